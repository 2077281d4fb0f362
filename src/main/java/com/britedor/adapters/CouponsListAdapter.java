/*
 * Shows one row per business, with its coupon codes listed one per line under the business name,
 * and reports a row tap with the position and business id. The row order comes from the
 * businessIds list, but the count comes from the map. So the list must hold at least as many ids
 * as the map has keys, and each id must map to a non-empty coupon list.
 */
package com.britedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.CouponItemResponse;

import java.util.List;
import java.util.TreeMap;

public class CouponsListAdapter extends RecyclerView.Adapter<CouponsListViewHolder> {
    private Context context;
    private CouponsListListener couponsListListener;
    private TreeMap<String, List<CouponItemResponse>> map;
    private List<String> businessIds;

    public CouponsListAdapter(Context context, List<String> businessIds, TreeMap<String, List<CouponItemResponse>> map,
            CouponsListListener couponsListListener) {
        super();
        this.context = context;
        this.map = map;
        this.businessIds = businessIds;
        this.couponsListListener = couponsListListener;
    }

    @Override
    public int getItemCount() {
        return map.size();
    }

    @Override
    public void onBindViewHolder(CouponsListViewHolder holder, final int position) {
        // The business name is read from the first coupon, so a missing key or an empty list
        // throws here or below.
        final String businessId = businessIds.get(position);
        List<CouponItemResponse> couponsList = map.get(businessId);
        StringBuilder sb = new StringBuilder();
        // Each code is followed by a newline, so codes A and B give "A\nB\n", with a trailing line
        // break.
        for (int i = 0; i < couponsList.size(); i++) {
            sb.append(couponsList.get(i).getCouponCode());
            sb.append("\n");
        }
        holder.getBusinessNameView().setText(couponsList.get(0).getBusinessName());
        holder.getCouponsListView().setText(sb);
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The business id is captured at bind time together with the position.
                couponsListListener.onBusinessCouponsClick(position, businessId);
            }
        });

    }

    @Override
    public CouponsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list_item, parent, false);
        return new CouponsListViewHolder(view);
    }

    public interface CouponsListListener {
        void onBusinessCouponsClick(int position, String businessId);
    }
}
