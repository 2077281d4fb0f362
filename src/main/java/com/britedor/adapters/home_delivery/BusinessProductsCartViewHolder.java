/*
 * Holds the child views of one cart row so the adapter's bind step can reach them without
 * searching the view tree each time. The constructor looks each view up once by id in the inflated
 * row; the adapter then reads them through the getters while binding and attaching listeners. An
 * id absent from the row leaves its field null, and the matching getter returns null. The setters
 * swap a stored reference only and do not touch the view tree, so a replaced view is not what the
 * row actually displays.
 */
package com.britedor.adapters.home_delivery;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class BusinessProductsCartViewHolder extends RecyclerView.ViewHolder {
    /**
     * The row's root view, the same one handed to the superclass as itemView.
     */
    private View view;
    private TextView titleView;
    private SimpleDraweeView imageView;
    /**
     * Minus and plus are image views whose click listeners the adapter sets again on each bind.
     */
    private ImageView minusView;
    private ImageView plusView;
    /**
     * An EditText into which the adapter writes the quantity as text.
     */
    private EditText qtyView;
    /**
     * Toggled as a unit by the adapter for out-of-stock and frozen-price rows; the quantity field
     * has its own visibility.
     */
    private LinearLayout qtyLayout;
    private TextView mrpTextView;
    private TextView offerTextView;
    private RelativeLayout offerPriceLayout;
    private TextView offerPercentView;
    /**
     * Overlay image the adapter shows on out-of-stock rows.
     */
    private SimpleDraweeView imageOOSView;
    private TextView propChosenView;
    private TextView deleteView;
    private TextView negotiableTextView;
    /**
     * Read-only count the adapter shows instead of the plus/minus layout when an item's price is
     * frozen.
     */
    private TextView qtyChosenView;
    private TextView editView;
    private CardView cardImg;
    /**
     * Click target for opening the item; the adapter ignores clicks on it for editable items.
     */
    private RelativeLayout topLayout;
    /**
     * Outer block the adapter hides when an item has neither a photo nor a message; imgLayout and
     * textLayout are toggled separately in the other case.
     */
    private RelativeLayout imgTextLayout;
    private LinearLayout imgLayout;
    private SimpleDraweeView uploadedImg;
    private LinearLayout textLayout;
    private TextView msgView;
    /**
     * Shows the grouped add-on list as HTML-formatted text.
     */
    private TextView addOnsChosenView;

    /**
     * Expects the inflated cart row; each lookup below runs once per holder, and RecyclerView
     * reuses the holder for other positions.
     */
    public BusinessProductsCartViewHolder(@NonNull View itemView) {
        super(itemView);
        view = itemView;
        titleView = itemView.findViewById(R.id.title);
        imageView = itemView.findViewById(R.id.image);
        minusView = itemView.findViewById(R.id.minus);
        plusView = itemView.findViewById(R.id.plus);
        qtyView = itemView.findViewById(R.id.qty);
        qtyLayout = itemView.findViewById(R.id.qtyLayout);
        mrpTextView = itemView.findViewById(R.id.mrpPrice);
        offerTextView = itemView.findViewById(R.id.offerPrice);
        offerPriceLayout = itemView.findViewById(R.id.offerPriceLayout);
        offerPercentView = itemView.findViewById(R.id.offerPercent);
        imageOOSView = itemView.findViewById(R.id.imageOOS);
        propChosenView = itemView.findViewById(R.id.prop_chosen);
        deleteView = itemView.findViewById(R.id.delete);
        negotiableTextView = itemView.findViewById(R.id.negotiable);
        qtyChosenView = itemView.findViewById(R.id.qtyChosen);
        editView = itemView.findViewById(R.id.edit);
        imgTextLayout = itemView.findViewById(R.id.imgTextLayout);
        imgLayout = itemView.findViewById(R.id.imgLayout);
        uploadedImg = itemView.findViewById(R.id.uploadedImg);
        msgView = itemView.findViewById(R.id.msg);
        textLayout = itemView.findViewById(R.id.textLayout);
        cardImg = itemView.findViewById(R.id.card_image);
        topLayout = itemView.findViewById(R.id.top_layout);
        addOnsChosenView = itemView.findViewById(R.id.add_ons_chosen);
    }

    /**
     * Getters return the references found in the constructor, or whatever a setter last stored.
     */
    public TextView getAddOnsChosenView() {
        return addOnsChosenView;
    }

    public CardView getCardImg() {
        return cardImg;
    }

    public TextView getDeleteView() {
        return deleteView;
    }

    public TextView getEditView() {
        return editView;
    }

    public SimpleDraweeView getImageOOSView() {
        return imageOOSView;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public LinearLayout getImgLayout() {
        return imgLayout;
    }

    public RelativeLayout getImgTextLayout() {
        return imgTextLayout;
    }

    public ImageView getMinusView() {
        return minusView;
    }

    public TextView getMrpTextView() {
        return mrpTextView;
    }

    public TextView getMsgView() {
        return msgView;
    }

    public TextView getNegotiableTextView() {
        return negotiableTextView;
    }

    public TextView getOfferPercentView() {
        return offerPercentView;
    }

    public RelativeLayout getOfferPriceLayout() {
        return offerPriceLayout;
    }

    public TextView getOfferTextView() {
        return offerTextView;
    }

    public ImageView getPlusView() {
        return plusView;
    }

    public TextView getPropChosenView() {
        return propChosenView;
    }

    public TextView getQtyChosenView() {
        return qtyChosenView;
    }

    public LinearLayout getQtyLayout() {
        return qtyLayout;
    }

    public EditText getQtyView() {
        return qtyView;
    }

    public LinearLayout getTextLayout() {
        return textLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RelativeLayout getTopLayout() {
        return topLayout;
    }

    public SimpleDraweeView getUploadedImg() {
        return uploadedImg;
    }

    public View getView() {
        return view;
    }

    /**
     * Setters only replace the stored field; the view passed in is not added to the row, so it is
     * on screen only if it already belongs to the displayed hierarchy.
     */
    public void setAddOnsChosenView(TextView addOnsChosenView) {
        this.addOnsChosenView = addOnsChosenView;
    }

    public void setCardImg(CardView cardImg) {
        this.cardImg = cardImg;
    }

    public void setDeleteView(TextView deleteView) {
        this.deleteView = deleteView;
    }

    public void setEditView(TextView editView) {
        this.editView = editView;
    }

    public void setImageOOSView(SimpleDraweeView imageOOSView) {
        this.imageOOSView = imageOOSView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setImgLayout(LinearLayout imgLayout) {
        this.imgLayout = imgLayout;
    }

    public void setImgTextLayout(RelativeLayout imgTextLayout) {
        this.imgTextLayout = imgTextLayout;
    }

    public void setMinusView(ImageView minusView) {
        this.minusView = minusView;
    }

    public void setMrpTextView(TextView mrpTextView) {
        this.mrpTextView = mrpTextView;
    }

    public void setMsgView(TextView msgView) {
        this.msgView = msgView;
    }

    public void setNegotiableTextView(TextView negotiableTextView) {
        this.negotiableTextView = negotiableTextView;
    }

    public void setOfferPercentView(TextView offerPercentView) {
        this.offerPercentView = offerPercentView;
    }

    public void setOfferPriceLayout(RelativeLayout offerPriceLayout) {
        this.offerPriceLayout = offerPriceLayout;
    }

    public void setOfferTextView(TextView offerTextView) {
        this.offerTextView = offerTextView;
    }

    public void setPlusView(ImageView plusView) {
        this.plusView = plusView;
    }

    public void setPropChosenView(TextView propChosenView) {
        this.propChosenView = propChosenView;
    }

    public void setQtyChosenView(TextView qtyChosenView) {
        this.qtyChosenView = qtyChosenView;
    }

    public void setQtyLayout(LinearLayout qtyLayout) {
        this.qtyLayout = qtyLayout;
    }

    public void setQtyView(EditText qtyView) {
        this.qtyView = qtyView;
    }

    public void setTextLayout(LinearLayout textLayout) {
        this.textLayout = textLayout;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setTopLayout(RelativeLayout topLayout) {
        this.topLayout = topLayout;
    }

    public void setUploadedImg(SimpleDraweeView uploadedImg) {
        this.uploadedImg = uploadedImg;
    }

    public void setView(View view) {
        this.view = view;
    }
}
