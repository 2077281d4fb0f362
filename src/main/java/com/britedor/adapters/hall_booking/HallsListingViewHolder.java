/*
 * Holds the views of one hall row, each found by id once when the row is inflated so that the
 * listing adapter's binding reuses them instead of searching the view tree again. Getters hand the
 * views to the adapter, and setters swap a held reference without changing the layout. The private
 * itemView field keeps the row root alongside the base class's field of the same name.
 */
package com.britedor.adapters.hall_booking;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class HallsListingViewHolder extends RecyclerView.ViewHolder {

    /**
     * Hides the public itemView field of RecyclerView.ViewHolder inside this class; both point to
     * the same row after construction, but setItemView changes only this one.
     */
    private View itemView;
    private SimpleDraweeView displayImageView;
    private TextView openCloseStatus;
    private TextView shopNameTextView;
    private TextView adTextView;
    private TextView area;
    private TextView distance;
    private TextView rating;
    private TextView storeInformationTextView;
    private TextView hallCapacityView;

    public TextView getHallCapacityView() {
        return hallCapacityView;
    }

    public void setHallCapacityView(TextView hallCapacityView) {
        this.hallCapacityView = hallCapacityView;
    }

    public HallsListingViewHolder(View itemView) {
        super(itemView);
        this.itemView=itemView;
        // The adapter calls methods on the image, status, title, information, rating and capacity
        // views on every bind. Those ids must therefore exist in the row layout, or findViewById
        // returns null and binding throws.
        displayImageView = (SimpleDraweeView) itemView.findViewById( R.id.displayImage);
        openCloseStatus= (TextView) itemView.findViewById(R.id.openCloseStatus);
        shopNameTextView= (TextView) itemView.findViewById(R.id.titleView);
        storeInformationTextView = itemView.findViewById(R.id.information);
        adTextView= (TextView) itemView.findViewById( R.id.adText);
        area= (TextView) itemView.findViewById( R.id.area);
        distance= (TextView) itemView.findViewById( R.id.distance);
        rating= (TextView) itemView.findViewById( R.id.rating);
        hallCapacityView = itemView.findViewById(R.id.hall_capacity);
    }

    public TextView getAdTextView() {
        return adTextView;
    }

    public TextView getArea() {
        return area;
    }

    public SimpleDraweeView getDisplayImageView() {
        return displayImageView;
    }

    public TextView getDistance() {
        return distance;
    }

    public View getItemView() {
        return itemView;
    }

    public TextView getOpenCloseStatus() {
        return openCloseStatus;
    }

    public TextView getRating() {
        return rating;
    }

    public TextView getShopNameTextView() {
        return shopNameTextView;
    }

    public void setAdTextView(TextView adTextView) {
        this.adTextView = adTextView;
    }

    public void setArea(TextView area) {
        this.area = area;
    }

    public void setDisplayImageView(SimpleDraweeView displayImageView) {
        this.displayImageView = displayImageView;
    }

    public void setDistance(TextView distance) {
        this.distance = distance;
    }

    /**
     * The adapter attaches its click listener to getItemView on each bind, so a replaced view
     * receives clicks from the next bind on.
     */
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public void setOpenCloseStatus(TextView openCloseStatus) {
        this.openCloseStatus = openCloseStatus;
    }

    public void setRating(TextView rating) {
        this.rating = rating;
    }

    public void setShopNameTextView(TextView shopNameTextView) {
        this.shopNameTextView = shopNameTextView;
    }

    public TextView getStoreInformationTextView() {
        return storeInformationTextView;
    }

    public void setStoreInformationTextView(TextView storeInformationTextView) {
        this.storeInformationTextView = storeInformationTextView;
    }
}
