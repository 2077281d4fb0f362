/*
 * Holds the views of one coupon row, looked up once by id when the holder is created, so each bind
 * reuses them instead of searching the layout again.
 */
package com.britedor.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class CouponsListViewHolder extends RecyclerView.ViewHolder {
    private TextView businessNameView;
    private TextView couponsListView;
    /**
     * The row's root view, kept so the adapter can attach a click listener to the whole row.
     */
    private View view;
    private TextView moreDetailsView;

    /**
     * Each id must exist in the inflated coupon layout; findViewById returns null for a missing
     * one, and the getters would return that null.
     */
    public CouponsListViewHolder(View view) {
        super(view);
        this.view = view;
        businessNameView = view.findViewById(R.id.businessName);
        couponsListView = view.findViewById(R.id.couponsList);
        moreDetailsView = view.findViewById(R.id.couponDetails);
    }

    /**
     * @return businessNameView
     */
    public TextView getBusinessNameView() {
        return businessNameView;
    }

    /**
     * @param businessNameView the businessNameView to set
     */
    public void setBusinessNameView(TextView businessNameView) {
        this.businessNameView = businessNameView;
    }

    /**
     * @return couponsListView
     */
    public TextView getCouponsListView() {
        return couponsListView;
    }

    /**
     * @param couponsListView the couponsListView to set
     */
    public void setCouponsListView(TextView couponsListView) {
        this.couponsListView = couponsListView;
    }

    /**
     * @return view
     */
    public View getView() {
        return view;
    }

    /**
     * @param view the view to set
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * @return moreDetailsView
     */
    public TextView getMoreDetailsView() {
        return moreDetailsView;
    }

    /**
     * @param moreDetailsView the moreDetailsView to set
     */
    public void setMoreDetailsView(TextView moreDetailsView) {
        this.moreDetailsView = moreDetailsView;
    }
}
