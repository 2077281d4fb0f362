/*
 * Holds direct references to the views of one ordered-product row, so an adapter can bind product
 * data without calling findViewById on every bind. The constructor resolves each view once from
 * the inflated item view, and the getters return those same references. The setters only swap a
 * stored reference and change nothing on screen. Any id missing from the inflated layout leaves
 * its field null, because findViewById returns null when no matching view exists.
 */
package com.britedor.adapters.home_delivery;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class OrderedProductsViewHolder extends RecyclerView.ViewHolder {


    /**
     * Field declarations are spread through the class, but none has an initializer, so their
     * position has no effect. Every field starts null and gets its value only in the constructor.
     */
    private TextView titleView;
    private SimpleDraweeView imageView;
    private EditText qtyView;
    private TextView mrpTextView;
    private TextView offerTextView;

    /**
     * Expects the view inflated for an ordered-product row. super(itemView) must run first, and
     * every lookup below searches only inside that item view.
     */
    public OrderedProductsViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView= itemView.findViewById(R.id.title);
        imageView = itemView.findViewById(R.id.image);
        // This is the editable quantity field under R.id.qty. The read-only quantity text is a
        // separate view under R.id.qtyView, looked up further down.
        qtyView = itemView.findViewById(R.id.qty);
        mrpTextView = itemView.findViewById(R.id.mrpPrice);

        // The offer price text, the layout around it and the discount percentage are three
        // separate references, so each can be shown or hidden on its own.
        offerTextView = itemView.findViewById(R.id.offerPrice);
        offerPriceLayout = itemView.findViewById(R.id.offerPriceLayout);
        offerPercentView = itemView.findViewById(R.id.offerPercent);

        minusView = itemView.findViewById(R.id.minus);
        plusView = itemView.findViewById(R.id.plus);

        propChosenView = itemView.findViewById(R.id.prop_chosen);
        deleteView = itemView.findViewById(R.id.delete);
        qtyOrderedView = itemView.findViewById(R.id.qtyView);
        qtyLayout = itemView.findViewById(R.id.qtyLayout);
        // There are two image containers, imgTextLayout as a RelativeLayout and imgLayout as a
        // LinearLayout. uploadedImg is a second Fresco SimpleDraweeView, distinct from the product
        // image under R.id.image.
        imgTextLayout = itemView.findViewById(R.id.imgTextLayout);
        imgLayout = itemView.findViewById(R.id.imgLayout);
        uploadedImg = itemView.findViewById(R.id.uploadedImg);
        msgView = itemView.findViewById(R.id.msg);
        textLayout = itemView.findViewById(R.id.textLayout);
        // The add-ons field is declared below the accessors that use it, which Java allows for
        // instance fields.
        addOnsChosenView= itemView.findViewById(R.id.add_ons_chosen);
    }

    public TextView getAddOnsChosenView() {
        return addOnsChosenView;
    }

    /**
     * Like every setter here, this replaces only the stored reference. The view already in the row
     * stays in the layout, and later getter calls return the new object.
     */
    public void setAddOnsChosenView(TextView addOnsChosenView) {
        this.addOnsChosenView = addOnsChosenView;
    }

    private TextView addOnsChosenView;


    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public EditText getQtyView() {
        return qtyView;
    }

    public void setQtyView(EditText qtyView) {
        this.qtyView = qtyView;
    }

    public TextView getMrpTextView() {
        return mrpTextView;
    }

    public void setMrpTextView(TextView mrpTextView) {
        this.mrpTextView = mrpTextView;
    }

    public TextView getOfferTextView() {
        return offerTextView;
    }

    public void setOfferTextView(TextView offerTextView) {
        this.offerTextView = offerTextView;
    }

    public RelativeLayout getOfferPriceLayout() {
        return offerPriceLayout;
    }

    public void setOfferPriceLayout(RelativeLayout offerPriceLayout) {
        this.offerPriceLayout = offerPriceLayout;
    }

    /**
     * Typed as RelativeLayout, so the layout XML must declare offerPriceLayout as a RelativeLayout
     * or a subclass. Any other type throws ClassCastException when the constructor assigns it.
     */
    private RelativeLayout offerPriceLayout;

    public TextView getOfferPercentView() {
        return offerPercentView;
    }

    public void setOfferPercentView(TextView offerPercentView) {
        this.offerPercentView = offerPercentView;
    }

    private TextView offerPercentView;

    public ImageView getMinusView() {
        return minusView;
    }

    public void setMinusView(ImageView minusView) {
        this.minusView = minusView;
    }

    public ImageView getPlusView() {
        return plusView;
    }

    public void setPlusView(ImageView plusView) {
        this.plusView = plusView;
    }

    private ImageView minusView;
    private ImageView plusView;


    public TextView getPropChosenView() {
        return propChosenView;
    }

    public void setPropChosenView(TextView propChosenView) {
        this.propChosenView = propChosenView;
    }

    private TextView propChosenView;


    public TextView getDeleteView() {
        return deleteView;
    }

    public void setDeleteView(TextView deleteView) {
        this.deleteView = deleteView;
    }

    private TextView deleteView;


    public TextView getQtyOrderedView() {
        return qtyOrderedView;
    }

    public void setQtyOrderedView(TextView qtyOrderedView) {
        this.qtyOrderedView = qtyOrderedView;
    }

    private TextView qtyOrderedView;

    public LinearLayout getQtyLayout() {
        return qtyLayout;
    }

    public void setQtyLayout(LinearLayout qtyLayout) {
        this.qtyLayout = qtyLayout;
    }

    /**
     * qtyLayout, imgLayout and textLayout must be LinearLayouts in the XML for the constructor's
     * implicit casts to succeed.
     */
    private LinearLayout qtyLayout;

    public RelativeLayout getImgTextLayout() {
        return imgTextLayout;
    }

    public void setImgTextLayout(RelativeLayout imgTextLayout) {
        this.imgTextLayout = imgTextLayout;
    }

    private RelativeLayout imgTextLayout;

    public LinearLayout getImgLayout() {
        return imgLayout;
    }

    public void setImgLayout(LinearLayout imgLayout) {
        this.imgLayout = imgLayout;
    }

    private LinearLayout imgLayout;


    public SimpleDraweeView getUploadedImg() {
        return uploadedImg;
    }

    public void setUploadedImg(SimpleDraweeView uploadedImg) {
        this.uploadedImg = uploadedImg;
    }

    private SimpleDraweeView uploadedImg;


    public TextView getMsgView() {
        return msgView;
    }

    public void setMsgView(TextView msgView) {
        this.msgView = msgView;
    }

    private TextView msgView;

    public LinearLayout getTextLayout() {
        return textLayout;
    }

    public void setTextLayout(LinearLayout textLayout) {
        this.textLayout = textLayout;
    }

    private LinearLayout textLayout;
}
