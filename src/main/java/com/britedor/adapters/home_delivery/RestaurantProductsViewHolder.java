/*
 * Holds direct references to the child views of one restaurant product row so that an adapter can
 * fill them without looking them up again. The constructor resolves each child once from the
 * inflated row, and the getters return those same references on every bind. The setters only swap
 * the stored reference. They neither add the new view to the row nor remove the old one, so later
 * reads of a field return whatever was last set.
 */
package com.britedor.adapters.home_delivery;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

import java.io.Serializable;

public class RestaurantProductsViewHolder extends RecyclerView.ViewHolder implements Serializable {

    private SimpleDraweeView newTagView;

    /**
     * Root of the row as passed to the constructor. It is the same object RecyclerView keeps as
     * itemView unless setView later replaces this field.
     */
    private View view;
    private TextView titleView;
    private SimpleDraweeView imageView;
    /**
     * Bound to the layout id mrpPrice, so this holds the list price view despite the field name.
     */
    private TextView actualPriceView;
    private TextView offerPriceView;
    private RelativeLayout overlay;
    private RelativeLayout topLikesLayout;
    private TextView likesTextView;
    /**
     * Bound to ad_or_offer_percent. It is a separate view from offerPercentView below, which is
     * bound to offerPercent, so the two getters are not interchangeable.
     */
    private TextView offerPercent;
    private TextView offerPercentView;
    private TextView startsFromPriceView;
    private TextView minQtyView;
    private RelativeLayout offerPriceLayout;
    /**
     * The add control and the quantity group are separate references. Nothing in this class shows
     * one while hiding the other; whoever binds the row sets each visibility.
     */
    private SimpleDraweeView addButton;
    private LinearLayout qtyLayout;
    private ImageView minusView;
    private ImageView plusView;
    /**
     * An EditText, so the user can type a quantity directly. This class attaches no listener to
     * it.
     */
    private EditText qtyView;
    private SimpleDraweeView vegIndicationImg;
    private SimpleDraweeView soldOutView;

    private TextView descriptionView;

    private TextView customizableText;

    /**
     * The image area has two holders: a RelativeLayout from imageLayout and a CardView from
     * card_image. Each is looked up independently.
     */
    private RelativeLayout imageLayout;
    private CardView cardImageView;

    /**
     * Each findViewById searches v's subtree for the id. An id absent from the inflated layout
     * leaves its field null, and the matching getter then returns null instead of failing here.
     * The lookups run once per holder rather than once per bind, which is why the results are kept
     * in fields.
     */
    public RestaurantProductsViewHolder(View v) {
        super(v);
        view = v;
        titleView = v.findViewById(R.id.title);
        descriptionView = v.findViewById(R.id.description);
        imageView = v.findViewById(R.id.image);
        actualPriceView = v.findViewById(R.id.mrpPrice);
        offerPriceView = v.findViewById(R.id.offerPrice);
        overlay = v.findViewById(R.id.overlay);
        topLikesLayout = v.findViewById(R.id.topLikesLayout);
        likesTextView = v.findViewById(R.id.likes);
        offerPercent = v.findViewById(R.id.ad_or_offer_percent);
        offerPercentView = v.findViewById(R.id.offerPercent);
        startsFromPriceView = v.findViewById(R.id.startsFromPrice);
        minQtyView = v.findViewById(R.id.minQty);
        newTagView = v.findViewById(R.id.new_tag);
        offerPriceLayout = v.findViewById(R.id.offerPriceLayout);
        cardImageView = v.findViewById(R.id.card_image);
        addButton = v.findViewById(R.id.add_button);
        qtyLayout = v.findViewById(R.id.qtyLayout);
        minusView = v.findViewById(R.id.minus);
        plusView = v.findViewById(R.id.plus);
        qtyView = v.findViewById(R.id.qty);
        vegIndicationImg = v.findViewById(R.id.veg_indication_image);
        soldOutView = v.findViewById(R.id.sold_out_button);
        imageLayout = v.findViewById(R.id.imageLayout);
        customizableText = v.findViewById(R.id.customizable_text);

    }

    public TextView getActualPriceView() {
        return actualPriceView;
    }

    public SimpleDraweeView getAddButton() {
        return addButton;
    }

    public CardView getCardImageView() {
        return cardImageView;
    }

    public TextView getCustomizableText() {
        return customizableText;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public RelativeLayout getImageLayout() {
        return imageLayout;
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

    public ImageView getMinusView() {
        return minusView;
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

    public ImageView getPlusView() {
        return plusView;
    }

    public LinearLayout getQtyLayout() {
        return qtyLayout;
    }

    public EditText getQtyView() {
        return qtyView;
    }

    public SimpleDraweeView getSoldOutView() {
        return soldOutView;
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

    public SimpleDraweeView getVegIndicationImg() {
        return vegIndicationImg;
    }

    /**
     * Returns the root stored in view, which follows setView rather than RecyclerView's own
     * itemView.
     */
    public View getView() {
        return view;
    }

    /**
     * This setter, like the others below, replaces only the cached reference. The row layout keeps
     * showing the child it was inflated with.
     */
    public void setActualPriceView(TextView actualPriceView) {
        this.actualPriceView = actualPriceView;
    }

    public void setAddButton(SimpleDraweeView addButton) {
        this.addButton = addButton;
    }

    public void setCardImageView(CardView cardImageView) {
        this.cardImageView = cardImageView;
    }

    public void setCustomizableText(TextView customizableText) {
        this.customizableText = customizableText;
    }

    public void setDescriptionView(TextView descriptionView) {
        this.descriptionView = descriptionView;
    }

    public void setImageLayout(RelativeLayout imageLayout) {
        this.imageLayout = imageLayout;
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

    public void setMinusView(ImageView minusView) {
        this.minusView = minusView;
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

    public void setPlusView(ImageView plusView) {
        this.plusView = plusView;
    }

    public void setQtyLayout(LinearLayout qtyLayout) {
        this.qtyLayout = qtyLayout;
    }

    public void setQtyView(EditText qtyView) {
        this.qtyView = qtyView;
    }

    public void setSoldOutView(SimpleDraweeView soldOutView) {
        this.soldOutView = soldOutView;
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

    public void setVegIndicationImg(SimpleDraweeView vegIndicationImg) {
        this.vegIndicationImg = vegIndicationImg;
    }

    public void setView(View view) {
        this.view = view;
    }
}
