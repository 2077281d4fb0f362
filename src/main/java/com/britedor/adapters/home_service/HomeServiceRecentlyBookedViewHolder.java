/*
 * Caches the image, name and offer text views of one recently booked service row. The constructor
 * looks each one up once by id, and the getters return them on every bind. The setters replace
 * only the stored references.
 */
package com.britedor.adapters.home_service;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class HomeServiceRecentlyBookedViewHolder extends RecyclerView.ViewHolder {

    private View view;
    private SimpleDraweeView image;
    private TextView nameView;

    private TextView offerTextView;

    public HomeServiceRecentlyBookedViewHolder(View v) {
        super(v);
        view = v;
        // The image comes from the adImage id and the name line from name. An id missing from the
        // layout leaves its field null.
        image = v.findViewById(R.id.adImage);
        nameView = v.findViewById(R.id.name);
        offerTextView = v.findViewById(R.id.offerText);
    }

    public SimpleDraweeView getImage() {
        return image;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getOfferTextView() {
        return offerTextView;
    }

    public View getView() {
        return view;
    }

    public void setImage(SimpleDraweeView image) {
        this.image = image;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public void setOfferTextView(TextView offerTextView) {
        this.offerTextView = offerTextView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
