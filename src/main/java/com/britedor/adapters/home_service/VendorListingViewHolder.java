/*
 * Caches the views of one vendor row: title, image, description, orders served, rating and the
 * offline label. The constructor looks each one up once by id from the row root, and the vendor
 * listing adapter reads them through the getters on every bind. The setters replace only the
 * stored field and leave the row layout untouched.
 */
package com.britedor.adapters.home_service;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class VendorListingViewHolder extends RecyclerView.ViewHolder {

    private View view;
    private TextView titleView;
    private SimpleDraweeView imageView;
    private TextView descriptionView;
    /**
     * rating is a TextView that holds the rating as text, not a numeric rating widget.
     */
    private TextView ordersServedView, rating;
    private TextView offlineTextView;

    /**
     * The parameter shadows the field, so this.view is needed to store the root. The lookups that
     * follow search that same root.
     */
    public VendorListingViewHolder(View view) {
        super(view);
        this.view = view;
        titleView = view.findViewById(R.id.title);
        imageView = view.findViewById(R.id.image);
        descriptionView = view.findViewById(R.id.description);
        ordersServedView = view.findViewById(R.id.orders_served);
        rating = view.findViewById(R.id.rating);
        offlineTextView = view.findViewById(R.id.offline_text);
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    /**
     * The offline label, which the adapter shows or hides according to the vendor's offline state
     * on each bind.
     */
    public TextView getOfflineTextView() {
        return offlineTextView;
    }

    public TextView getOrdersServedView() {
        return ordersServedView;
    }

    public TextView getRating() {
        return rating;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getView() {
        return view;
    }

    public void setDescriptionView(TextView descriptionView) {
        this.descriptionView = descriptionView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setOfflineTextView(TextView offlineTextView) {
        this.offlineTextView = offlineTextView;
    }

    public void setOrdersServedView(TextView ordersServedView) {
        this.ordersServedView = ordersServedView;
    }

    public void setRating(TextView rating) {
        this.rating = rating;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
