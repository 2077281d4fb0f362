/*
 * Caches the child views of one store listing row so binding code reads fields instead of
 * searching the view tree on each bind. The constructor resolves every widget by id from the
 * inflated row once. Getters hand those references to the binding code, and setters can swap any
 * of them. No state is shared beyond the row itself.
 */
package com.britedor.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class StoreListingViewHolder extends RecyclerView.ViewHolder{
    /**
     * This private field hides RecyclerView.ViewHolder's public itemView of the same name. Both
     * start as the inflated row, but setItemView changes only this one, so code reading
     * holder.itemView directly keeps seeing the original row.
     */
    private View itemView;
    private SimpleDraweeView displayImageView;
    /**
     * Text widgets come in label and description pairs (general with generalDesc, rating with
     * ratingDesc, time with timeDesc), resolved from matching ids such as R.id.rating and
     * R.id.rating_desc; area and distance stand alone.
     */
    private TextView shopNameTextView,adTextView, general, generalDesc, rating, ratingDesc ;
    private TextView time, timeDesc, area, distance;
    private RelativeLayout storeVerifiedLayout;
    private LinearLayout bottomOptionsLayout;
    private SimpleDraweeView offerImg;
    private TextView offerTextView;
    private LinearLayout offerLayout;
    private TextView offlineTextView;
    private ImageView shareButton;
    private ImageView generalIcon;
    private Button getDeal;
    private LinearLayout generalLayout;
    private RelativeLayout topLayout;

    /**
     * Every lookup runs once, when the row is inflated, so a recycled row reuses these references
     * on later binds. Each cast must match the widget type in the row layout or construction
     * throws ClassCastException. An id absent from the layout yields null, which fails only later,
     * when a getter's result is used.
     */
    public StoreListingViewHolder(View view) {
        super(view);
        itemView = view;
        // The image widgets are Fresco SimpleDraweeViews, which are given an image URI to load
        // rather than a bitmap.
        displayImageView =(SimpleDraweeView)itemView.findViewById(R.id.displayImage);
        shopNameTextView = (TextView)itemView.findViewById(R.id.titleView);
        adTextView = (TextView)itemView.findViewById(R.id.adText);
        general = (TextView)itemView.findViewById(R.id.general);
        generalDesc = (TextView)itemView.findViewById(R.id.general_desc);
        rating = (TextView)itemView.findViewById(R.id.rating);
        ratingDesc = (TextView)itemView.findViewById(R.id.rating_desc);
        time = (TextView)itemView.findViewById(R.id.time);
        timeDesc = (TextView)itemView.findViewById(R.id.time_desc);
        area = (TextView)itemView.findViewById(R.id.area);
        distance = (TextView)itemView.findViewById(R.id.distance);
        storeVerifiedLayout = (RelativeLayout)itemView.findViewById(R.id.storeVerifiedLayout);
        // The field name and the layout id differ here: bottomOptionsLayout is bound to
        // R.id.bottom_options_bar.
        bottomOptionsLayout = (LinearLayout) itemView.findViewById(R.id.bottom_options_bar);

        // The offer image, offer text and offer container are separate views, so binding code can
        // hide the whole offer block through offerLayout without touching its children.
        offerImg = (SimpleDraweeView)itemView.findViewById(R.id.offer_img);
        offerTextView = (TextView)itemView.findViewById(R.id.offer_information);
        offerLayout =(LinearLayout)itemView.findViewById(R.id.offer_layout);
        offlineTextView = (TextView) itemView.findViewById(R.id.offline_text);
        shareButton = (ImageView) itemView.findViewById(R.id.share);
        generalIcon = (ImageView)itemView.findViewById(R.id.general_icon);
        getDeal = (Button)itemView.findViewById(R.id.get_deal);
        generalLayout = (LinearLayout)itemView.findViewById(R.id.general_layout);
        topLayout = (RelativeLayout)itemView.findViewById(R.id.top_layout);
    }

    public TextView getAdTextView() {
        return adTextView;
    }

    public TextView getArea() {
        return area;
    }

    public LinearLayout getBottomOptionsLayout() {
        return bottomOptionsLayout;
    }

    public SimpleDraweeView getDisplayImageView() {
        return displayImageView;
    }

    public TextView getDistance() {
        return distance;
    }

    public TextView getGeneral() {
        return general;
    }

    public TextView getGeneralDesc() {
        return generalDesc;
    }

    public ImageView getGeneralIcon() {
        return generalIcon;
    }

    public LinearLayout getGeneralLayout() {
        return generalLayout;
    }

    public Button getGetDeal() {
        return getDeal;
    }

    /**
     * Returns the private field, which after setItemView may no longer be the row RecyclerView
     * holds in the base class's itemView.
     */
    public View getItemView() {
        return itemView;
    }

    public SimpleDraweeView getOfferImg() {
        return offerImg;
    }

    public LinearLayout getOfferLayout() {
        return offerLayout;
    }

    public TextView getOfferTextView() {
        return offerTextView;
    }

    public TextView getOfflineTextView() {
        return offlineTextView;
    }

    public TextView getRating() {
        return rating;
    }

    public TextView getRatingDesc() {
        return ratingDesc;
    }

    public ImageView getShareButton() {
        return shareButton;
    }

    public TextView getShopNameTextView() {
        return shopNameTextView;
    }

    public RelativeLayout getStoreVerifiedLayout() {
        return storeVerifiedLayout;
    }

    public TextView getTime() {
        return time;
    }

    public TextView getTimeDesc() {
        return timeDesc;
    }

    public RelativeLayout getTopLayout() {
        return topLayout;
    }

    /**
     * Each setter only swaps the stored reference and leaves the view tree as it is. Later updates
     * made through the getter go to the new widget, which shows them only if it is part of a
     * visible hierarchy.
     */
    public void setAdTextView(TextView adTextView) {
        this.adTextView = adTextView;
    }

    public void setArea(TextView area) {
        this.area = area;
    }

    public void setBottomOptionsLayout(LinearLayout bottomOptionsLayout) {
        this.bottomOptionsLayout = bottomOptionsLayout;
    }

    public void setDisplayImageView(SimpleDraweeView displayImageView) {
        this.displayImageView = displayImageView;
    }

    public void setDistance(TextView distance) {
        this.distance = distance;
    }

    public void setGeneral(TextView general) {
        this.general = general;
    }

    public void setGeneralDesc(TextView generalDesc) {
        this.generalDesc = generalDesc;
    }

    public void setGeneralIcon(ImageView generalIcon) {
        this.generalIcon = generalIcon;
    }

    public void setGeneralLayout(LinearLayout generalLayout) {
        this.generalLayout = generalLayout;
    }

    public void setGetDeal(Button getDeal) {
        this.getDeal = getDeal;
    }

    /**
     * Replacing this reference does not change the row RecyclerView lays out and recycles for this
     * holder.
     */
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public void setOfferImg(SimpleDraweeView offerImg) {
        this.offerImg = offerImg;
    }

    public void setOfferLayout(LinearLayout offerLayout) {
        this.offerLayout = offerLayout;
    }

    public void setOfferTextView(TextView offerTextView) {
        this.offerTextView = offerTextView;
    }

    public void setOfflineTextView(TextView offlineTextView) {
        this.offlineTextView = offlineTextView;
    }

    public void setRating(TextView rating) {
        this.rating = rating;
    }

    public void setRatingDesc(TextView ratingDesc) {
        this.ratingDesc = ratingDesc;
    }

    public void setShareButton(ImageView shareButton) {
        this.shareButton = shareButton;
    }

    public void setShopNameTextView(TextView shopNameTextView) {
        this.shopNameTextView = shopNameTextView;
    }

    public void setStoreVerifiedLayout(RelativeLayout storeVerifiedLayout) {
        this.storeVerifiedLayout = storeVerifiedLayout;
    }

    public void setTime(TextView time) {
        this.time = time;
    }

    public void setTimeDesc(TextView timeDesc) {
        this.timeDesc = timeDesc;
    }

    public void setTopLayout(RelativeLayout topLayout) {
        this.topLayout = topLayout;
    }
}
