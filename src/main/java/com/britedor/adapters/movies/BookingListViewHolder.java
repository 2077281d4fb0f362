/*
 * Caches the logo image view, the offer text view and the row root for one booking row, looked up
 * once in the constructor. BookingListAdapter reads them through the getters on each bind; the
 * setters only replace the stored references.
 */
package com.britedor.adapters.movies;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class BookingListViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView imageView;
    /**
     * The row's root view, which is what BookingListAdapter makes clickable.
     */
    private View view;
    private TextView offer;

    public BookingListViewHolder(View view) {
        super(view);
        this.view = view;
        imageView = view.findViewById(R.id.imageView);
        offer = view.findViewById(R.id.offer);
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getOffer() {
        return offer;
    }

    public View getView() {
        return view;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setOffer(TextView offer) {
        this.offer = offer;
    }

    public void setView(View view) {
        this.view = view;
    }
}
