/*
 * Holds the views of one activity card, found by id once in the constructor, for
 * CityActivityAdapter to fill. It keeps its own itemView field alongside the one inherited from
 * RecyclerView.ViewHolder, and the adapter attaches its click listener through that field. The
 * getters return the cached views and the setters only replace these references.
 */
package com.britedor.adapters.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class CityActivityViewHolder extends RecyclerView.ViewHolder {

    /**
     * This field hides the inherited itemView of the same name. setItemView changes only this
     * field, not the one RecyclerView itself uses.
     */
    private View itemView;
    private SimpleDraweeView displayImageView;
    private TextView informationView;
    private TextView priceView;
    private TextView venueNameView;
    private TextView titleView;
    /**
     * Card around the display image; the adapter gives it the same height as the image.
     */
    private CardView imageCardView;

    public CityActivityViewHolder(@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        // The generic findViewById needs no cast; an id missing from the layout yields null.
        this.displayImageView = itemView.findViewById(R.id.displayImage);
        this.titleView = itemView.findViewById(R.id.titleView);
        this.informationView = itemView.findViewById(R.id.information);
        this.venueNameView = itemView.findViewById(R.id.venueName);
        this.priceView = itemView.findViewById(R.id.price);
        this.imageCardView = itemView.findViewById(R.id.card_image);
    }

    public SimpleDraweeView getDisplayImageView() {
        return displayImageView;
    }

    public CardView getImageCardView() {
        return imageCardView;
    }

    public TextView getInformationView() {
        return informationView;
    }

    public View getItemView() {
        return itemView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getVenueNameView() {
        return venueNameView;
    }

    public void setDisplayImageView(SimpleDraweeView displayImageView) {
        this.displayImageView = displayImageView;
    }

    public void setImageCardView(CardView imageCardView) {
        this.imageCardView = imageCardView;
    }

    public void setInformationView(TextView informationView) {
        this.informationView = informationView;
    }

    /**
     * Replaces only this holder's reference, so a different view here would receive the adapter's
     * click listener while RecyclerView keeps the original.
     */
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public void setPriceView(TextView priceView) {
        this.priceView = priceView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setVenueNameView(TextView venueNameView) {
        this.venueNameView = venueNameView;
    }

}
