/*
 * Holds references to every view of one offer row, each looked up once in the constructor so the
 * adapter can set them on every bind without searching the tree. The ids must exist in the
 * city_offer_item layout that CityOfferListAdapter inflates. A missing id leaves the matching
 * field null, since findViewById returns null for an absent view. CityOfferListAdapter works
 * through the getters. The setters only replace the cached references and do not touch the view
 * hierarchy.
 */
package com.britedor.adapters.cityoffer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class CityOfferListViewHolder extends RecyclerView.ViewHolder {

    /**
     * This is the row's root view, as passed to RecyclerView.ViewHolder.
     */
    private View view;
    /**
     * Shows the offer logo when a URL is present, and is hidden otherwise.
     */
    private SimpleDraweeView imageView;
    /**
     * Row container whose background the adapter alternates between two colours by position.
     */
    private LinearLayout backgroundImgView;
    /**
     * Stands in for the logo, showing the business name with optional text and background colours.
     */
    private TextView headerTextView;
    private TextView titleView;
    private TextView termsView;
    /**
     * Its text, enabled state and visibility are all set again on every bind.
     */
    private Button collectOfferButton;
    /**
     * Visible only for certain flag combinations, and reports taps as a visit-store request.
     */
    private Button visitStoreButton;
    /**
     * Wraps termsView so the whole terms block can be hidden at once.
     */
    private LinearLayout termsLayout;
    /**
     * Shows the HTML-formatted redemption count and is hidden for some flag combinations.
     */
    private TextView redemptionTextView;



    public CityOfferListViewHolder(View view) {
        super(view);
        this.view = view;

        imageView = view.findViewById(R.id.simple_drawee_view);
        backgroundImgView = view.findViewById(R.id.background_img);
        titleView = view.findViewById(R.id.title);
        termsView = view.findViewById(R.id.terms);
        collectOfferButton = view.findViewById(R.id.collect_offer);
        visitStoreButton = view.findViewById(R.id.visit_store);
        termsLayout = view.findViewById(R.id.termsLayout);
        redemptionTextView = view.findViewById(R.id.redemptionText);
        headerTextView = view.findViewById(R.id.header_text_view);

    }

    public LinearLayout getBackgroundImgView() {
        return backgroundImgView;
    }

    public Button getCollectOfferButton() {
        return collectOfferButton;
    }

    public TextView getHeaderTextView() {
    return headerTextView;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getRedemptionTextView() {
        return redemptionTextView;
    }

    public LinearLayout getTermsLayout() {
        return termsLayout;
    }

    public TextView getTermsView() {
        return termsView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getView() {
        return view;
    }

    public Button getVisitStoreButton() {
        return visitStoreButton;
    }

    public void setBackgroundImgView(LinearLayout backgroundImgView) {
        this.backgroundImgView = backgroundImgView;
    }

    public void setCollectOfferButton(Button collectOfferButton) {
        this.collectOfferButton = collectOfferButton;
    }

    public void setHeaderTextView(TextView headerTextView) {
        this.headerTextView = headerTextView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setRedemptionTextView(TextView redemptionTextView) {
        this.redemptionTextView = redemptionTextView;
    }

    public void setTermsLayout(LinearLayout termsLayout) {
        this.termsLayout = termsLayout;
    }

    public void setTermsView(TextView termsView) {
        this.termsView = termsView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setVisitStoreButton(Button visitStoreButton) {
        this.visitStoreButton = visitStoreButton;
    }
}
