/*
 * Binds a list of customer reviews into RecyclerView rows, each inflated from
 * customer_review_comment_row and held by a CustomerReviewCommentViewHolder. onCreateViewHolder
 * builds a row, and onBindViewHolder fills it from the CustomerReviewResponse at that position,
 * hiding sections that have no data. The caller supplies the list, the business name shown on
 * replies, and a listener that receives the row position when the helpful button is tapped.
 * Tapping a review image opens BusinessImagesNavActivity with that review's image list. Holders
 * are recycled, so every bind sets each view's text or visibility again instead of relying on what
 * an earlier row left.
 */
package com.britedor.adapters.review;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.adapters.activities.GalleryAdapter;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerReviewCommentAdapter
    extends RecyclerView.Adapter<CustomerReviewCommentViewHolder> {

  /**
   * The constructor replaces this initializer with the caller's own list reference, so
   * getItemCount reports the caller's list as it currently stands.
   */
  private List<CustomerReviewResponse> customerReviewResponseList = new ArrayList<>();
  private Context context;
  private CustomerReviewCommentListener customerReviewCommentListener;
  private String businessName;

  /**
   * Implemented by the owning screen and called with the row position captured when that row was
   * bound.
   */
  public interface CustomerReviewCommentListener {

    public void onReportHelpful(int position);
  }

  public CustomerReviewCommentAdapter(
      Context context,
      List<CustomerReviewResponse> customerReviewResponseList,
      String businessName,
      CustomerReviewCommentListener customerReviewCommentListener) {
    this.context = context;
    this.customerReviewResponseList = customerReviewResponseList;
    this.customerReviewCommentListener = customerReviewCommentListener;
    this.businessName = businessName;
  }

  @Override
  public int getItemCount() {
    return customerReviewResponseList.size();
  }

  @Override
  public void onBindViewHolder(final CustomerReviewCommentViewHolder holder, final int position) {
    final CustomerReviewResponse response = customerReviewResponseList.get(position);

    holder.getRating().setText(String.valueOf(response.getRating()));
    if (response.getCustomerName() != null) {
      // Masking applies only to names longer than two characters. maskString gets start 0, end
      // length minus 2 and 'X'; for a seven-character name the end is 5. If the call throws, the
      // plain name is shown instead.
      if (response.isMaskRequired() && response.getCustomerName().length() > 2) {
        try {
          holder.getCustomerNameView()
              .setText(CommonUtils.maskString(response.getCustomerName(), 0, response.getCustomerName().length() - 2, 'X'));
        } catch (Exception e) {
          holder.getCustomerNameView().setText((response.getCustomerName()));
        }
      } else {
        holder.getCustomerNameView().setText((response.getCustomerName()));
      }
    } else {
      // Empty text clears whatever name a recycled holder showed for an earlier row.
      holder.getCustomerNameView().setText("");
    }
    if (response.getDate() != null) {
      holder.getDateView().setText(CommonUtils.getCommentDateFormat(response.getDate()));
    } else {
      holder.getDateView().setText("");
    }
    if (response.getTitle() != null) {
      holder.getTitleView().setText(response.getTitle());
    } else {
      holder.getTitleView().setText("");
    }
    if (response.getComments() != null) {
      holder.getDescriptionView().setText(response.getComments());
    } else {
      holder.getDescriptionView().setText("");
    }
    if (response.isVerifiedPurchase()) {
      holder.getVerifyPurchaseView().setVisibility(View.VISIBLE);
    } else {
      // GONE rather than INVISIBLE, so the badge takes no space in the row.
      holder.getVerifyPurchaseView().setVisibility(View.GONE);
    }

    if (response.getBusinessReply() != null) {
      holder.getBusinessCommentLayout().setVisibility(View.VISIBLE);
      // The reply is labelled with the adapter's business name, not a name taken from the review.
      holder.getBusinessNameView().setText(businessName);
      holder.getReplyDateView()
          .setText(CommonUtils.getCommentDateFormat(response.getBusinessReply().getComment_date()));
      holder.getReplyCommentsView().setText(response.getBusinessReply().getComment());
    } else {
      holder.getBusinessCommentLayout().setVisibility(View.GONE);
    }

    // A count of 3 shows "3 people found this helpful"; zero or a negative count hides the line.
    if (response.getHelpfulCount() > 0) {
      holder.getHelpCountView().setVisibility(View.VISIBLE);
      holder.getHelpCountView()
          .setText(response.getHelpfulCount() + " people found this helpful");
    } else {
      holder.getHelpCountView().setVisibility(View.GONE);
    }

    // Reset on every bind because a recycled holder may still show the thank-you text from a tap
    // on another row.
    holder.getHelpfulButtonView().setVisibility(View.VISIBLE);
    holder.getThankYouView().setVisibility(View.GONE);
    holder.getHelpfulButtonView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        holder.getHelpfulButtonView().setVisibility(View.GONE);
        holder.getThankYouView().setVisibility(View.VISIBLE);
        // The tap swaps the button for the thank-you text before reporting, so the row changes
        // even if the listener does nothing visible.
        customerReviewCommentListener.onReportHelpful(position);
      }
    });

    // A null or empty list hides the image strip.
    if (response.getImageUrls() != null && !response.getImageUrls().isEmpty()) {
      RecyclerView imagesList = holder.getImagesList();
      imagesList.setVisibility(View.VISIBLE);
      // The card position passed to this listener is the gallery's own index and hides the outer
      // row position.
      GalleryAdapter galleryAdapter = new GalleryAdapter(context,
          response.getImageUrls(),
          null, new GalleryAdapter.GalleryAdapterListener() {
        @Override
        public void onGalleryCardClicked(int position) {
          Intent intent = new Intent(context, BusinessImagesNavActivity.class);
          // The cast needs getImageUrls to be an ArrayList at runtime; any other List type throws
          // ClassCastException here.
          intent.putStringArrayListExtra("IMAGE_URL_LIST",
              (ArrayList<String>) response.getImageUrls());
          intent.putExtra("NAME", "Images");
          intent.putExtra("SELECTED_POSITION", position);
          intent.putExtra("BUSINESS_NAME", businessName);
          context.startActivity(intent);
        }
      });
      // Each bind sets a new horizontal layout manager and gallery adapter, replacing those left
      // by the row this holder showed before.
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
      imagesList.setLayoutManager(layoutManager);
      imagesList.setAdapter(galleryAdapter);
    } else {
      holder.getImagesList().setVisibility(View.GONE);
    }
  }

  @Override
  public CustomerReviewCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.customer_review_comment_row, parent, false);
    return new CustomerReviewCommentViewHolder(view);
  }

}
