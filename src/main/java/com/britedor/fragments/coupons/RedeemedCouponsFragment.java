/*
 * Lists the businesses whose coupons have been redeemed, using a map and ordered ids supplied by
 * the hosting CustomerCouponsActivity. init replaces the contents of both collections in place.
 * setUpListView, run when the view is created, binds them to the RecyclerView through a shared
 * adapter and shows a no-data label when there are no ids. Tapping a row hands that business's
 * coupons and display name back to the activity.
 */
package com.britedor.fragments.coupons;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.CustomerCouponsActivity;
import com.britedor.adapters.CouponsListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.persistence.PersistenceManager;
import com.britedor.rest.response.CouponItemResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RedeemedCouponsFragment extends Fragment implements CouponsListAdapter.CouponsListListener {

    /**
     * Row order for the list. The adapter holds this same instance, so it is refilled rather than
     * reassigned.
     */
    private List<String> businessIds = new ArrayList<>();
    /**
     * Redeemed coupons keyed by business id, shared with the adapter like businessIds.
     */
    private TreeMap<String, List<CouponItemResponse>> map = new TreeMap<>();
    private PersistenceManager sharedPreferences;
    private CustomerCouponsActivity customerCouponsActivity;
    private RecyclerView recyclerView;
    private CouponsListAdapter couponsListAdapter;
    private LinearLayout topLayout;
    private TextView noDataTextView;


    public static RedeemedCouponsFragment newInstance() {
        return new RedeemedCouponsFragment();
    }

    /**
     * Reuses an adapter already attached to the RecyclerView and just notifies it. Otherwise it
     * creates the adapter and layout manager once. An empty id list shows the no-data label; any
     * ids hide it.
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
        }else {
            noDataTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing and refilling keeps the adapter's references valid. The list only changes on screen
     * when setUpListView runs again.
     */
    public void init(TreeMap<String, List<CouponItemResponse>> redeemedCouponMap, List<String> businessIds) {

        this.map.clear();
        this.businessIds.clear();
        if (!redeemedCouponMap.isEmpty()) {
            this.map.putAll(redeemedCouponMap);
        }
        if (!businessIds.isEmpty()) {
            this.businessIds.addAll(businessIds);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored only when the host is a CustomerCouponsActivity; otherwise it stays null.
        if (context instanceof CustomerCouponsActivity) {
            customerCouponsActivity = (CustomerCouponsActivity) context;
        }
    }

    @Override
    public void onBusinessCouponsClick(int position, String businessId) {

        // Requires a non-empty coupon list for businessId, because the title comes from the first
        // coupon. The list is cast to ArrayList for the activity.
        customerCouponsActivity.startCouponsDetailsActivity((ArrayList<CouponItemResponse>) map.get(businessId), map.get(businessId).get(0).getBusinessName());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeemed_coupons, container, false);
        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();

        recyclerView = (RecyclerView) view.findViewById(R.id.couponstList
        );
        topLayout = (LinearLayout) view.findViewById(R.id.topLayout);
        noDataTextView = (TextView) view.findViewById(R.id.no_data_View);
        // Called after the views are found, since setUpListView uses both the list and the label.
        setUpListView();

        return view;
    }

}
