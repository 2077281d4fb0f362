/*
 * Caches the views of a payment option row: the icon, the name, the selected marker and the root
 * view. PaymentOptionsListAdapter fills the first three on each bind and sets the tap listener on
 * the root.
 */
package com.britedor.adapters.upi_payments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class PaymentOptionsListViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView imageView;

    /**
     * The root is kept in its own field, the same view passed to the superclass, so the adapter
     * can attach the row-wide click listener.
     */
    private View view;
    private TextView nameView;

    private SimpleDraweeView selectedImageView;

    public PaymentOptionsListViewHolder(View view) {
        super(view);

        this.imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
        this.view = view;
        this.nameView = (TextView) view.findViewById(R.id.payment_name);
        // The adapter reads this view only as an ImageView, to show or hide it by selection.
        this.selectedImageView = (SimpleDraweeView) view.findViewById(R.id.selectedImage);
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public SimpleDraweeView getSelectedImageView() {
        return selectedImageView;
    }

    public View getView() {
        return view;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public void setSelectedImageView(SimpleDraweeView selectedImageView) {
        this.selectedImageView = selectedImageView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
