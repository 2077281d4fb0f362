/*
 * Shows the businesses that have active coupons, using data supplied by the hosting
 * CustomerCouponsActivity. The activity passes a map from business id to coupons and an ordered
 * list of ids through init. init copies both into fields that the list adapter holds by reference.
 * When the view is built, setUpListView either refreshes an existing adapter or creates one over
 * those same collections, and shows a no-data label if no ids are present. Tapping a business row
 * sends that business's coupons and the first coupon's business name back to the activity.
 */
package com.britedor.fragments.coupons;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.CustomerCouponsActivity;
import com.britedor.adapters.CouponsListAdapter;
import com.britedor.rest.response.CouponItemResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ActiveCouponsFragment extends Fragment implements CouponsListAdapter.CouponsListListener {
    /**
     * Ordered business ids, one per row. The adapter is given this same instance, so it is cleared
     * and refilled rather than replaced.
     */
    private List<String> businessIds = new ArrayList<>();

    /**
     * Coupons grouped by business id. The adapter shares this instance in the same way as
     * businessIds.
     */
    private TreeMap<String, List<CouponItemResponse>> map = new TreeMap<>();
    private CustomerCouponsActivity customerCouponsActivity;
    private RecyclerView recyclerView;
    private CouponsListAdapter couponsListAdapter;
    private TextView noDataTextView;


    public static ActiveCouponsFragment newInstance() {
        return new ActiveCouponsFragment();
    }

    /**
     * An adapter already set on the RecyclerView is only notified, so repeated calls don't create
     * another adapter or layout manager. Otherwise a new adapter is built over the shared
     * collections. The label follows businessIds: zero ids shows it, one or more hides it.
     */
    private void setUpListView() {
        CouponsListAdapter couponsListAdapter = (CouponsListAdapter) recyclerView.getAdapter();
        if (couponsListAdapter != null) {
            couponsListAdapter.notifyDataSetChanged();
        } else {
            this.couponsListAdapter = new CouponsListAdapter(customerCouponsActivity, businessIds, map, this);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(customerCouponsActivity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(this.couponsListAdapter);
        }
        if (businessIds.isEmpty()) {
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Contents are replaced in place so the adapter's references stay valid. The view is not
     * redrawn here; new data appears on the next setUpListView. Empty inputs just leave both
     * fields cleared.
     */
    public void init(TreeMap<String, List<CouponItemResponse>> ongoingOffersMap, List<String> businessIds) {
        this.map.clear();
        this.businessIds.clear();
        if (!ongoingOffersMap.isEmpty()) {
            this.map.putAll(ongoingOffersMap);
        }
        if (!businessIds.isEmpty()) {
            this.businessIds.addAll(businessIds);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only if it is a CustomerCouponsActivity; otherwise the field stays
        // null.
        if (context instanceof CustomerCouponsActivity) {
            customerCouponsActivity = (CustomerCouponsActivity) context;
        }
    }

    @Override
    public void onBusinessCouponsClick(int position, String businessId) {
        // Expects the map to hold a non-empty list for businessId, because the display name comes
        // from its first coupon. The list is cast to ArrayList for the activity call.
        customerCouponsActivity.startCouponsDetailsActivity((ArrayList<CouponItemResponse>) map.get(businessId), map.get(businessId).get(0).getBusinessName());

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_coupons, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.couponstList
        );
        noDataTextView = (TextView) view.findViewById(R.id.no_data_View);
        // Runs only after both views above are found, since it uses each of them.
        setUpListView();

        return view;
    }


}
