/*
 * Holds the Fresco image view and offer text of one payment row, found once when the holder is
 * built, for PaymentListAdapter to fill on every bind.
 */
package com.britedor.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class PaymentListViewHolder extends RecyclerView.ViewHolder {

    /**
     * A SimpleDraweeView, so the adapter can pass it an ImageRequest directly.
     */
    private SimpleDraweeView imageView;
    private TextView offer;

    public PaymentListViewHolder(View currentView)
    {

        super(currentView);

        this.imageView = (SimpleDraweeView)currentView.findViewById(R.id.imageView);

        this.offer = (TextView) currentView.findViewById(R.id.offer) ;

    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public TextView getOffer() {
        return offer;
    }

    public void setOffer(TextView offer) {
        this.offer = offer;
    }
}
