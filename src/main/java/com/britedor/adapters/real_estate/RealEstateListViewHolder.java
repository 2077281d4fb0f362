/*
 * Caches the views of one real-estate list row, found by id once when the holder is built, so
 * RealEstateListAdapter can set text, the click handler, the card height and the image on each
 * bind. Getters return those cached references, and setters only swap the stored reference.
 */
package com.britedor.adapters.real_estate;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class RealEstateListViewHolder extends RecyclerView.ViewHolder {

    /**
     * This private field hides the base ViewHolder itemView; both refer to the same inflated row
     * after construction, but setItemView changes only this one.
     */
    private View itemView;
    private CardView imageCardView;
    private SimpleDraweeView displayImageView;
    private TextView titleView;
    private TextView informationView;
    private TextView venueNameView;
    private TextView priceView;

    /**
     * Field-to-id mapping is not name-for-name: informationView reads sft_information,
     * displayImageView reads displayImage and imageCardView reads card_image. Each cast throws
     * ClassCastException if the view under that id has another type.
     */
    public RealEstateListViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.displayImageView = (SimpleDraweeView) itemView.findViewById(R.id.displayImage);
        this.titleView = (TextView) itemView.findViewById(R.id.titleView);
        this.informationView = (TextView) itemView.findViewById(R.id.sft_information);
        this.venueNameView = (TextView) itemView.findViewById(R.id.venueName);
        this.priceView = (TextView) itemView.findViewById(R.id.price);
        this.imageCardView=(CardView)itemView.findViewById(R.id.card_image);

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
     * The base class's itemView keeps the inflated row; only what getItemView returns changes.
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
