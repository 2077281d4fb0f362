/*
 * Holds the views of one featured-ad grid cell, each found by id once when the holder is built, so
 * binding only calls getters. The adapter reads these references through the getters. The setters
 * only replace the stored references and leave the inflated layout unchanged.
 */
package com.britedor.adapters.home.seeMoreFeaturedAd;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class SeeMoreFeaturedAdGridViewHolder extends RecyclerView.ViewHolder {

    //-------------------------------------------------------------------------------------
    // Instance variables
    //-------------------------------------------------------------------------------------
    private View view;
    private CardView cardView;
    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView informationView;

    //-------------------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------------------
    public SeeMoreFeaturedAdGridViewHolder(View view) {
        super(view);
        // The root view is kept so the adapter can attach a click listener to the whole cell.
        this.view = view;
        titleView = (TextView) view.findViewById(R.id.name);
        imageView = (SimpleDraweeView) view.findViewById(R.id.adImage);
        // This field is bound to the offerTag id; the adapter fills it with the ad's offer tag
        // text.
        informationView = (TextView) view.findViewById(R.id.offerTag);
        // The casts assume the layout's ids have these view types. A missing id returns null, and
        // a mismatched type throws ClassCastException.
        cardView = (CardView) view.findViewById(R.id.card_image);
    }
    //-------------------------------------------------------------------------------------
    // Getters and setters
    //-------------------------------------------------------------------------------------
    public CardView getCardView() {
        return cardView;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getInformationView() {
        return informationView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getView() {
        return view;
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setInformationView(TextView informationView) {
        this.informationView = informationView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setView(View view) {
        this.view = view;
    }

}
