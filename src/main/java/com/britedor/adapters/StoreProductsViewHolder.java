/*
 * Caches the widgets of one store product grid cell, which StoreProductsAdapter fills on each
 * bind. The constructor finds every child by id from the inflated store_prod_grid_item layout
 * once, so rebinding a recycled cell only reads fields. Getters give the adapter those references,
 * and setters can replace any of them without touching the view tree.
 */
package com.britedor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class StoreProductsViewHolder extends RecyclerView.ViewHolder{

    /**
     * The whole cell; the adapter attaches its click and long-click listeners to this view.
     */
    private View view;

    private TextView titleView;

    private SimpleDraweeView imageView;

    /**
     * Shows the MRP. The adapter strikes it through when an offer price exists and shows it bold
     * otherwise.
     */
    private TextView actualPriceView;

    private TextView offerPriceView;

    /**
     * Shown over a cell whose position is in the adapter's selection map, hidden for every other
     * cell.
     */
    private RelativeLayout overlay;

    private RelativeLayout topLikesLayout;

    private TextView likesTextView;

    /**
     * Despite its name, the adapter uses this view for the ad label, bound to
     * R.id.ad_or_offer_percent. The discount text goes to offerPercentView instead.
     */
    private TextView offerPercent;

    /**
     * Made visible for out-of-stock items and hidden otherwise.
     */
    private ImageView imageOOS;

    private TextView businessNameView;

    private TextView offerPercentView;

    /**
     * Shared by the starts-from price and the "NA" fallback text, so whichever the adapter writes
     * last is what appears.
     */
    private TextView startsFromPriceView;

    private TextView minQtyView;

    /**
     * Holds the offer and MRP prices; the adapter hides it whenever a starts-from price is shown.
     */
    private RelativeLayout  offerPriceLayout;

    /**
     * A Fresco view, so the adapter sets its image by URI; shown only for items with an "is_new"
     * property.
     */
    private SimpleDraweeView newTagView;

    private TextView homeDelTextView;

    /**
     * Disabled once an item is wished, so taps reach the listener only for unwished items.
     */
    private ImageView wishImage;

    /**
     * The adapter only ever hides this view.
     */
    private TextView negotiableTextView;

    /**
     * Each cast must match the widget type in store_prod_grid_item or construction throws
     * ClassCastException. An id absent from the layout leaves its field null, and the adapter's
     * first call through that getter then fails.
     */
    public StoreProductsViewHolder(View view) {
        super(view);
        this.view = view;
        titleView = (TextView) view.findViewById(R.id.title);
        imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        actualPriceView = (TextView) view.findViewById(R.id.mrpPrice);
        offerPriceView = (TextView) view.findViewById(R.id.offerPrice);
        overlay = (RelativeLayout) view.findViewById(R.id.overlay);
        topLikesLayout = (RelativeLayout) view.findViewById(R.id.topLikesLayout);
        likesTextView = (TextView) view.findViewById(R.id.likes);
        offerPercent = (TextView) view.findViewById(R.id.ad_or_offer_percent);
        imageOOS = (ImageView) view.findViewById(R.id.imageOOS);
        businessNameView = (TextView) view.findViewById(R.id.business_name);
        offerPercentView = (TextView) view.findViewById(R.id.offerPercent);
        startsFromPriceView = (TextView) view.findViewById(R.id.startsFromPrice);
        minQtyView = (TextView) view.findViewById(R.id.minQty);
        offerPriceLayout = (RelativeLayout) view.findViewById(R.id.offerPriceLayout);
        newTagView = (SimpleDraweeView)view.findViewById(R.id.new_tag);
        homeDelTextView = (TextView) view.findViewById(R.id.home_del_available);
        wishImage = (ImageView) view.findViewById(R.id.wish_img);
        negotiableTextView = (TextView) view.findViewById(R.id.negotiable);
    }

    public TextView getActualPriceView() {
        return actualPriceView;
    }

    public TextView getBusinessNameView() {
        return businessNameView;
    }

    public TextView getHomeDelTextView() {
        return homeDelTextView;
    }

    public ImageView getImageOOS() {
        return imageOOS;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getLikesTextView() {
        return likesTextView;
    }

    public TextView getMinQtyView() {
        return minQtyView;
    }

    public TextView getNegotiableTextView() {
        return negotiableTextView;
    }

    public SimpleDraweeView getNewTagView() {
        return newTagView;
    }

    public TextView getOfferPercent() {
        return offerPercent;
    }

    public TextView getOfferPercentView() {
        return offerPercentView;
    }

    public RelativeLayout getOfferPriceLayout() {
        return offerPriceLayout;
    }

    public TextView getOfferPriceView() {
        return offerPriceView;
    }

    public RelativeLayout getOverlay() {
        return overlay;
    }

    public TextView getStartsFromPriceView() {
        return startsFromPriceView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RelativeLayout getTopLikesLayout() {
        return topLikesLayout;
    }

    public View getView() {
        return view;
    }

    public ImageView getWishImage() {
        return wishImage;
    }

    /**
     * Setters change only the stored reference; later binds write to the new widget, which shows
     * the changes only if it is part of the displayed cell.
     */
    public void setActualPriceView(TextView actualPriceView) {
        this.actualPriceView = actualPriceView;
    }

    public void setBusinessNameView(TextView businessNameView) {
        this.businessNameView = businessNameView;
    }

    public void setHomeDelTextView(TextView homeDelTextView) {
        this.homeDelTextView = homeDelTextView;
    }

    public void setImageOOS(ImageView imageOOS) {
        this.imageOOS = imageOOS;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setLikesTextView(TextView likesTextView) {
        this.likesTextView = likesTextView;
    }

    public void setMinQtyView(TextView minQtyView) {
        this.minQtyView = minQtyView;
    }

    public void setNegotiableTextView(TextView negotiableTextView) {
        this.negotiableTextView = negotiableTextView;
    }

    public void setNewTagView(SimpleDraweeView newTagView) {
        this.newTagView = newTagView;
    }

    public void setOfferPercent(TextView offerPercent) {
        this.offerPercent = offerPercent;
    }

    public void setOfferPercentView(TextView offerPercentView) {
        this.offerPercentView = offerPercentView;
    }

    public void setOfferPriceLayout(RelativeLayout offerPriceLayout) {
        this.offerPriceLayout = offerPriceLayout;
    }

    public void setOfferPriceView(TextView offerPriceView) {
        this.offerPriceView = offerPriceView;
    }

    public void setOverlay(RelativeLayout overlay) {
        this.overlay = overlay;
    }

    public void setStartsFromPriceView(TextView startsFromPriceView) {
        this.startsFromPriceView = startsFromPriceView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setTopLikesLayout(RelativeLayout topLikesLayout) {
        this.topLikesLayout = topLikesLayout;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setWishImage(ImageView wishImage) {
        this.wishImage = wishImage;
    }
}
