/*
 * Caches the six text views of one coupon row, looked up once by id in the constructor, so
 * OrderCouponAdapter can fill them on every bind without searching the layout again. The getters
 * return those cached views and the setters only replace the stored references.
 */
package com.britedor.adapters.home_delivery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

/**
 * apply and more_amount hold the two alternative states that the adapter toggles for each coupon.
 */
public class OrderCouponViewHolder extends RecyclerView.ViewHolder {

    private TextView couponTitleView;
    private TextView applyView;
    private TextView descriptionView;
    private TextView couponCodeView;
    private TextView validityView;
    private TextView moreAmountView;

    /**
     * Each cast requires the view with that id to be a TextView; an id missing from the layout
     * leaves its field null.
     */
    public OrderCouponViewHolder(@NonNull View itemView) {
        super(itemView);
        couponTitleView =(TextView)itemView.findViewById(R.id.coupon_title);
        applyView = (TextView)itemView.findViewById(R.id.apply);
        descriptionView = (TextView)itemView.findViewById(R.id.description);
        couponCodeView = (TextView)itemView.findViewById(R.id.coupon);
        validityView = (TextView)itemView.findViewById(R.id.validity);
        moreAmountView = (TextView)itemView.findViewById(R.id.more_amount);
    }

    public TextView getApplyView() {
        return applyView;
    }

    public TextView getCouponCodeView() {
        return couponCodeView;
    }

    public TextView getCouponTitleView() {
        return couponTitleView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public TextView getMoreAmountView() {
        return moreAmountView;
    }

    public TextView getValidityView() {
        return validityView;
    }

    /**
     * Replacing a view here does not attach it to the row; the adapter just writes to the new
     * reference.
     */
    public void setApplyView(TextView applyView) {
        this.applyView = applyView;
    }

    public void setCouponCodeView(TextView couponCodeView) {
        this.couponCodeView = couponCodeView;
    }

    public void setCouponTitleView(TextView couponTitleView) {
        this.couponTitleView = couponTitleView;
    }

    public void setDescriptionView(TextView descriptionView) {
        this.descriptionView = descriptionView;
    }

    public void setMoreAmountView(TextView moreAmountView) {
        this.moreAmountView = moreAmountView;
    }

    public void setValidityView(TextView validityView) {
        this.validityView = validityView;
    }
}
