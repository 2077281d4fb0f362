package com.britedor.adapters;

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
 * Holds the views of one product grid row. Each view is looked up once here, so binding never
 * calls findViewById again.
 */
public class BusinessStoreProductsViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView actualPriceView;
    private TextView offerPriceView;
    private SimpleDraweeView imageView;
    private RelativeLayout overlay;
    private RelativeLayout topLikesLayout;
    private TextView likesTextView;
    private TextView offerPercent;
    private View view;
    private ImageView imageOOS;
    private TextView offerPercentView;
    private TextView startsFromPriceView;
    private TextView minQtyView;
    private RelativeLayout offerPriceLayout;
    private SimpleDraweeView newTagView;
    private SimpleDraweeView addButton;
    private ImageView minusView;
    private ImageView plusView;
    private EditText qtyView;
    private LinearLayout qtyLayout;
    private TextView negotiableTextView;
    private LinearLayout topLayout;
    private TextView brandName;

    /**
     * Every id must exist in business_store_prod_grid_item. A missing id leaves the field null,
     * and the adapter's first use of it would throw.
     */
    public BusinessStoreProductsViewHolder(View view) {
        super(view);
        this.view = view;
        titleView = view.findViewById(R.id.title);
        imageView = view.findViewById(R.id.image);
        // The MRP text is stored as actualPriceView. The adapter reads it through
        // getActualPriceView and treats it as the MRP.
        actualPriceView = view.findViewById(R.id.mrpPrice);
        offerPriceView = view.findViewById(R.id.offerPrice);
        overlay = view.findViewById(R.id.overlay);
        topLikesLayout = view.findViewById(R.id.topLikesLayout);
        likesTextView = view.findViewById(R.id.likes);
        // Two similar names point at different ids. offerPercent comes from ad_or_offer_percent
        // and shows the ad label. offerPercentView, below, comes from offerPercent and shows the
        // discount text.
        offerPercent = view.findViewById(R.id.ad_or_offer_percent);
        imageOOS = view.findViewById(R.id.imageOOS);
        offerPercentView = view.findViewById(R.id.offerPercent);
        startsFromPriceView = view.findViewById(R.id.startsFromPrice);
        minQtyView = view.findViewById(R.id.minQty);
        offerPriceLayout = view.findViewById(R.id.offerPriceLayout);
        // The new tag and the add button are SimpleDraweeViews, so the adapter sets their images
        // from URIs rather than from resources.
        newTagView = view.findViewById(R.id.new_tag);
        addButton = view.findViewById(R.id.add_button);
        minusView = view.findViewById(R.id.minus);
        plusView = view.findViewById(R.id.plus);
        // The quantity display is an EditText. The adapter only writes the chosen count into it.
        qtyView = view.findViewById(R.id.qty);
        qtyLayout = view.findViewById(R.id.qtyLayout);
        negotiableTextView = view.findViewById(R.id.negotiable);
        topLayout = view.findViewById(R.id.top_layout);
        brandName = view.findViewById(R.id.brand_name);
    }

    /**
     * @return offerPercent
     */
    public TextView getOfferPercent() {
        return offerPercent;
    }

    /**
     * @param offerPercent the offerPercent to set
     */
    public void setOfferPercent(TextView offerPercent) {
        // Setters swap only the cached reference. The row's view tree is not changed, and only
        // later getter calls see the new view.
        this.offerPercent = offerPercent;
    }

    /**
     * @return imageView
     */
    public SimpleDraweeView getImageView() {
        return imageView;
    }

    /**
     * @param imageView the imageView to set
     */
    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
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
     * @return overlay
     */
    public RelativeLayout getOverlay() {
        return overlay;
    }

    /**
     * @param overlay the overlay to set
     */
    public void setOverlay(RelativeLayout overlay) {
        this.overlay = overlay;
    }

    /**
     * @return topLikesLayout
     */
    public RelativeLayout getTopLikesLayout() {
        return topLikesLayout;
    }

    /**
     * @param topLikesLayout the topLikesLayout to set
     */
    public void setTopLikesLayout(RelativeLayout topLikesLayout) {
        this.topLikesLayout = topLikesLayout;
    }

    /**
     * @return likesTextView
     */
    public TextView getLikesTextView() {
        return likesTextView;
    }

    /**
     * @param likesTextView the likesTextView to set
     */
    public void setLikesTextView(TextView likesTextView) {
        this.likesTextView = likesTextView;
    }

    /**
     * @return titleView
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * @param titleView the titleView to set
     */
    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * @return actualPriceView
     */
    public TextView getActualPriceView() {
        return actualPriceView;
    }

    /**
     * @param actualPriceView the actualPriceView to set
     */
    public void setActualPriceView(TextView actualPriceView) {
        this.actualPriceView = actualPriceView;
    }

    /**
     * @return offerPriceView
     */
    public TextView getOfferPriceView() {
        return offerPriceView;
    }

    /**
     * @param offerPriceView the offerPriceView to set
     */
    public void setOfferPriceView(TextView offerPriceView) {
        this.offerPriceView = offerPriceView;
    }

    /**
     * @return imageOOS
     */
    public ImageView getImageOOS() {
        return imageOOS;
    }

    /**
     * @param imageOOS the imageOOS to set
     */
    public void setImageOOS(ImageView imageOOS) {
        this.imageOOS = imageOOS;
    }

    /**
     * @return offerPercentView
     */
    public TextView getOfferPercentView() {
        return offerPercentView;
    }

    /**
     * @param offerPercentView the offerPercentView to set
     */
    public void setOfferPercentView(TextView offerPercentView) {
        this.offerPercentView = offerPercentView;
    }

    /**
     * @return startsFromPriceView
     */
    public TextView getStartsFromPriceView() {
        return startsFromPriceView;
    }

    /**
     * @param startsFromPriceView the startsFromPriceView to set
     */
    public void setStartsFromPriceView(TextView startsFromPriceView) {
        this.startsFromPriceView = startsFromPriceView;
    }

    /**
     * @return minQtyView
     */
    public TextView getMinQtyView() {
        return minQtyView;
    }

    /**
     * @param minQtyView the minQtyView to set
     */
    public void setMinQtyView(TextView minQtyView) {
        this.minQtyView = minQtyView;
    }

    /**
     * @return offerPriceLayout
     */
    public RelativeLayout getOfferPriceLayout() {
        return offerPriceLayout;
    }

    /**
     * @param offerPriceLayout the offerPriceLayout to set
     */
    public void setOfferPriceLayout(RelativeLayout offerPriceLayout) {
        this.offerPriceLayout = offerPriceLayout;
    }

    /**
     * @return newTagView
     */
    public SimpleDraweeView getNewTagView() {
        return newTagView;
    }

    /**
     * @param newTagView the newTagView to set
     */
    public void setNewTagView(SimpleDraweeView newTagView) {
        this.newTagView = newTagView;
    }

    /**
     * @return addButton
     */
    public SimpleDraweeView getAddButton() {
        return addButton;
    }

    /**
     * @param addButton the addButton to set
     */
    public void setAddButton(SimpleDraweeView addButton) {
        this.addButton = addButton;
    }

    /**
     * @return minusView
     */
    public ImageView getMinusView() {
        return minusView;
    }

    /**
     * @param minusView the minusView to set
     */
    public void setMinusView(ImageView minusView) {
        this.minusView = minusView;
    }

    /**
     * @return plusView
     */
    public ImageView getPlusView() {
        return plusView;
    }

    /**
     * @param plusView the plusView to set
     */
    public void setPlusView(ImageView plusView) {
        this.plusView = plusView;
    }

    /**
     * @return qtyView
     */
    public EditText getQtyView() {
        return qtyView;
    }

    /**
     * @param qtyView the qtyView to set
     */
    public void setQtyView(EditText qtyView) {
        this.qtyView = qtyView;
    }

    /**
     * @return qtyLayout
     */
    public LinearLayout getQtyLayout() {
        return qtyLayout;
    }

    /**
     * @param qtyLayout the qtyLayout to set
     */
    public void setQtyLayout(LinearLayout qtyLayout) {
        this.qtyLayout = qtyLayout;
    }

    /**
     * @return negotiableTextView
     */
    public TextView getNegotiableTextView() {
        return negotiableTextView;
    }

    /**
     * @param negotiableTextView the negotiableTextView to set
     */
    public void setNegotiableTextView(TextView negotiableTextView) {
        this.negotiableTextView = negotiableTextView;
    }

    /**
     * @return topLayout
     */
    public LinearLayout getTopLayout() {
        return topLayout;
    }

    /**
     * @param topLayout the topLayout to set
     */
    public void setTopLayout(LinearLayout topLayout) {
        this.topLayout = topLayout;
    }

    /**
     * @return brandName
     */
    public TextView getBrandName() {
        return brandName;
    }

    /**
     * @param brandName the brandName to set
     */
    public void setBrandName(TextView brandName) {
        this.brandName = brandName;
    }
}
