/*
 * Holds direct references to the widgets of one grid cell, so an adapter can fill them without
 * calling findViewById on every bind. The constructor looks up each widget once by id in the
 * inflated view. The getters hand those references out, and the setters let a caller replace any
 * stored reference. The holder sets no text, visibility or listeners itself; all of that is left
 * to the adapter that binds it.
 */
package com.britedor.adapters.home.seeMoreDealAd;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

/**
 * Extending RecyclerView.ViewHolder makes the root passed in the base class's itemView, which
 * RecyclerView uses for recycling and layout; the view field keeps the same root.
 */
public class SeeMoreDealAdGridViewHolder extends RecyclerView.ViewHolder {

  private View view;
  private TextView titleView;
  private SimpleDraweeView imageView;
  private TextView offerTagView;
  private TextView mrpTextView;
  private TextView offerTextView;
  private RelativeLayout relativeLayout;
  private TextView offerPercentView;
  private TextView businessNameView;
  private TextView startsFromPriceView;
  private TextView minQtyView;
  private RelativeLayout offerPriceLayout;
  private SimpleDraweeView addButton;
  private ImageView minusView;
  private ImageView plusView;
  private EditText qtyView;
  private LinearLayout qtyLayout;
  private RelativeLayout overlay;
  private ImageView imageOOS;
  private TextView homeDelTextView;
  private SimpleDraweeView newTagView;
  private TextView negotiableTextView;
  private LinearLayout topLayout;

  /**
   * Each lookup searches only the subtree of v. An id missing from that layout leaves its field
   * null. A widget whose type differs from the cast throws ClassCastException here, when the
   * holder is created, rather than at bind time.
   */
  public SeeMoreDealAdGridViewHolder(View v) {
    super(v);
    this.view = v;
    this.titleView = (TextView) v.findViewById(R.id.title);
    this.imageView = (SimpleDraweeView) v.findViewById(R.id.image);
    this.offerTagView = (TextView) v.findViewById(R.id.ad_or_offer_percent);
    this.mrpTextView = (TextView) v.findViewById(R.id.mrpPrice);
    this.offerTextView = (TextView) v.findViewById(R.id.offerPrice);
    // relativeLayout and offerPriceLayout both resolve R.id.offerPriceLayout, so their two getters
    // return the same widget until a setter replaces one of them.
    this.relativeLayout = (RelativeLayout) v.findViewById(R.id.offerPriceLayout);
    this.offerPercentView = (TextView) v.findViewById(R.id.offerPercent);
    this.businessNameView = (TextView) v.findViewById(R.id.business_name);
    this.startsFromPriceView = (TextView) v.findViewById(R.id.startsFromPrice);
    this.minQtyView = (TextView) v.findViewById(R.id.minQty);
    this.offerPriceLayout = (RelativeLayout) v.findViewById(R.id.offerPriceLayout);
    this.addButton = (SimpleDraweeView) v.findViewById(R.id.add_button);
    this.minusView = (ImageView) v.findViewById(R.id.minus);
    this.plusView = (ImageView) v.findViewById(R.id.plus);
    // qty is the only EditText here, so it accepts user input. Any listener the adapter adds to it
    // stays on the widget across recycling until the adapter replaces it.
    this.qtyView = (EditText) v.findViewById(R.id.qty);
    this.qtyLayout = (LinearLayout) v.findViewById(R.id.qtyLayout);
    this.overlay = (RelativeLayout) v.findViewById(R.id.overlay);
    this.imageOOS = (ImageView) v.findViewById(R.id.imageOOS);
    this.homeDelTextView = (TextView) v.findViewById(R.id.home_del_available);
    this.newTagView = (SimpleDraweeView) v.findViewById(R.id.new_tag);
    this.negotiableTextView = (TextView) v.findViewById(R.id.negotiable);
    this.topLayout = (LinearLayout) v.findViewById(R.id.top_layout);
  }

  /**
   * Each getter returns whatever reference is stored now: either the constructor's lookup or a
   * widget passed later to the matching setter.
   */
  public SimpleDraweeView getAddButton() {
    return addButton;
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

  public TextView getMinQtyView() {
    return minQtyView;
  }

  public ImageView getMinusView() {
    return minusView;
  }

  public TextView getMrpTextView() {
    return mrpTextView;
  }

  public TextView getNegotiableTextView() {
    return negotiableTextView;
  }

  public SimpleDraweeView getNewTagView() {
    return newTagView;
  }

  public TextView getOfferPercentView() {
    return offerPercentView;
  }

  /**
   * Returns the same widget as getRelativeLayout unless one of the two fields has been reassigned.
   */
  public RelativeLayout getOfferPriceLayout() {
    return offerPriceLayout;
  }

  public TextView getOfferTagView() {
    return offerTagView;
  }

  public TextView getOfferTextView() {
    return offerTextView;
  }

  public RelativeLayout getOverlay() {
    return overlay;
  }

  public ImageView getPlusView() {
    return plusView;
  }

  public LinearLayout getQtyLayout() {
    return qtyLayout;
  }

  public EditText getQtyView() {
    return qtyView;
  }

  public RelativeLayout getRelativeLayout() {
    return relativeLayout;
  }

  public TextView getStartsFromPriceView() {
    return startsFromPriceView;
  }

  public TextView getTitleView() {
    return titleView;
  }

  public LinearLayout getTopLayout() {
    return topLayout;
  }

  /**
   * Returns the root passed to the constructor; a click listener set on it covers the whole cell.
   */
  public View getView() {
    return view;
  }

  /**
   * Setters only swap the stored reference. They do not put the new widget into the cell or remove
   * the old one, and the old widget keeps whatever text and listeners it had, so the caller must
   * fill the new view itself.
   */
  public void setAddButton(SimpleDraweeView addButton) {
    this.addButton = addButton;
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

  public void setMinQtyView(TextView minQtyView) {
    this.minQtyView = minQtyView;
  }

  public void setMinusView(ImageView minusView) {
    this.minusView = minusView;
  }

  public void setMrpTextView(TextView mrpTextView) {
    this.mrpTextView = mrpTextView;
  }

  public void setNegotiableTextView(TextView negotiableTextView) {
    this.negotiableTextView = negotiableTextView;
  }

  public void setNewTagView(SimpleDraweeView newTagView) {
    this.newTagView = newTagView;
  }

  public void setOfferPercentView(TextView offerPercentView) {
    this.offerPercentView = offerPercentView;
  }

  /**
   * Reassigning offerPriceLayout leaves relativeLayout pointing at the original widget;
   * setRelativeLayout works the same way in reverse.
   */
  public void setOfferPriceLayout(RelativeLayout offerPriceLayout) {
    this.offerPriceLayout = offerPriceLayout;
  }

  public void setOfferTagView(TextView offerTagView) {
    this.offerTagView = offerTagView;
  }

  public void setOfferTextView(TextView offerTextView) {
    this.offerTextView = offerTextView;
  }

  public void setOverlay(RelativeLayout overlay) {
    this.overlay = overlay;
  }

  public void setPlusView(ImageView plusView) {
    this.plusView = plusView;
  }

  public void setQtyLayout(LinearLayout qtyLayout) {
    this.qtyLayout = qtyLayout;
  }

  public void setQtyView(EditText qtyView) {
    this.qtyView = qtyView;
  }

  public void setRelativeLayout(RelativeLayout relativeLayout) {
    this.relativeLayout = relativeLayout;
  }

  public void setStartsFromPriceView(TextView startsFromPriceView) {
    this.startsFromPriceView = startsFromPriceView;
  }

  public void setTitleView(TextView titleView) {
    this.titleView = titleView;
  }

  public void setTopLayout(LinearLayout topLayout) {
    this.topLayout = topLayout;
  }

  /**
   * Replaces only this field; the base class's itemView still refers to the original root, and
   * RecyclerView keeps working with that one.
   */
  public void setView(View view) {
    this.view = view;
  }
}
