/*
 * Holds references to the views of one review row, looked up by id once in the constructor so that
 * each bind in CustomerReviewCommentAdapter does not repeat findViewById. The adapter reads the
 * views through the getters. The setters only swap a stored reference, so a later bind writes to
 * whatever view was set last.
 */
package com.britedor.adapters.review;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class CustomerReviewCommentViewHolder extends RecyclerView.ViewHolder {

  /**
   * The same view passed to super, kept so getView can return it.
   */
  private View view;
  private TextView rating;
  private TextView customerNameView;
  private TextView dateView;
  private TextView verifyPurchaseView;
  private TextView titleView;
  private TextView descriptionView;
  /**
   * Swapped with thankYouView by the adapter: one is visible and the other GONE.
   */
  private Button helpfulButtonView;
  private TextView thankYouView;
  private TextView helpCountView;
  /**
   * Wraps the business name, reply date and reply text so the adapter can hide the whole reply
   * with one visibility change.
   */
  private LinearLayout businessCommentLayout;
  private TextView businessNameView;
  private TextView replyDateView;
  private TextView replyCommentsView;
  /**
   * The horizontal strip that holds the review's image cards; the adapter gives it a new adapter
   * on each bind.
   */
  private RecyclerView imagesList;

  /**
   * Each cast must match the widget type in the layout, or construction throws ClassCastException.
   * An id absent from the layout gives null, which casts without error and only fails later, when
   * the adapter uses that view.
   */
  public CustomerReviewCommentViewHolder(@NonNull View view) {
    super(view);
    this.view = view;
    customerNameView = (TextView) view.findViewById(R.id.customer_name);
    dateView = (TextView) view.findViewById(R.id.date);
    verifyPurchaseView = (TextView) view.findViewById(R.id.verify_purchase);
    rating = (TextView) view.findViewById(R.id.rating);
    titleView = (TextView) view.findViewById(R.id.title);
    descriptionView = (TextView) view.findViewById(R.id.description);
    helpfulButtonView = (Button) view.findViewById(R.id.helpful_button);
    thankYouView = (TextView) view.findViewById(R.id.thank_you_response);
    helpCountView = (TextView) view.findViewById(R.id.helpful_count);
    businessNameView = (TextView) view.findViewById(R.id.business_name);
    replyDateView = (TextView) view.findViewById(R.id.reply_date);
    // The business_comment id holds the reply text and is read through getReplyCommentsView.
    replyCommentsView = (TextView) view.findViewById(R.id.business_comment);
    // The layout id business_comment_layout maps to the container hidden when a review has no
    // reply.
    businessCommentLayout = (LinearLayout) view.findViewById(R.id.business_comment_layout);
    // The id is imagesList, in camel case unlike the other ids here.
    imagesList = (RecyclerView) view.findViewById(R.id.imagesList);
  }

  public LinearLayout getBusinessCommentLayout() {
    return businessCommentLayout;
  }

  public TextView getBusinessNameView() {
    return businessNameView;
  }

  public TextView getCustomerNameView() {
    return customerNameView;
  }

  public TextView getDateView() {
    return dateView;
  }

  public TextView getDescriptionView() {
    return descriptionView;
  }

  public TextView getHelpCountView() {
    return helpCountView;
  }

  public Button getHelpfulButtonView() {
    return helpfulButtonView;
  }

  public RecyclerView getImagesList() {
    return imagesList;
  }

  public TextView getRating() {
    return rating;
  }

  public TextView getReplyCommentsView() {
    return replyCommentsView;
  }

  public TextView getReplyDateView() {
    return replyDateView;
  }

  public TextView getThankYouView() {
    return thankYouView;
  }

  public TextView getTitleView() {
    return titleView;
  }

  public TextView getVerifyPurchaseView() {
    return verifyPurchaseView;
  }

  public View getView() {
    return view;
  }

  /**
   * Setters store only the new reference. They do not add the view to the row's layout or remove
   * the old one.
   */
  public void setBusinessCommentLayout(
      LinearLayout businessCommentLayout) {
    this.businessCommentLayout = businessCommentLayout;
  }

  public void setBusinessNameView(TextView businessNameView) {
    this.businessNameView = businessNameView;
  }

  public void setCustomerNameView(TextView customerNameView) {
    this.customerNameView = customerNameView;
  }

  public void setDateView(TextView dateView) {
    this.dateView = dateView;
  }

  public void setDescriptionView(TextView descriptionView) {
    this.descriptionView = descriptionView;
  }

  public void setHelpCountView(TextView helpCountView) {
    this.helpCountView = helpCountView;
  }

  public void setHelpfulButtonView(Button helpfulButtonView) {
    this.helpfulButtonView = helpfulButtonView;
  }

  public void setImagesList(RecyclerView imagesList) {
    this.imagesList = imagesList;
  }

  public void setRating(TextView rating) {
    this.rating = rating;
  }

  public void setReplyCommentsView(TextView replyCommentsView) {
    this.replyCommentsView = replyCommentsView;
  }

  public void setReplyDateView(TextView replyDateView) {
    this.replyDateView = replyDateView;
  }

  public void setThankYouView(TextView thankYouView) {
    this.thankYouView = thankYouView;
  }

  public void setTitleView(TextView titleView) {
    this.titleView = titleView;
  }

  public void setVerifyPurchaseView(TextView verifyPurchaseView) {
    this.verifyPurchaseView = verifyPurchaseView;
  }

  /**
   * Changes only what getView returns; itemView, set by super, stays the original row.
   */
  public void setView(View view) {
    this.view = view;
  }
}
