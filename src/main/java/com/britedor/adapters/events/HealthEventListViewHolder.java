/*
 * Caches the child views of one event_list_item row for HealthEventListAdapter. The constructor
 * looks each view up once by id. Getters give the views to onBindViewHolder on every bind, and
 * setters replace a cached reference without changing the layout. It uses the same ids as
 * EventsListViewHolder, since both adapters inflate that layout.
 */
package com.britedor.adapters.events;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class HealthEventListViewHolder extends RecyclerView.ViewHolder {

    /**
     * The row root, the same object handed to super; the adapter attaches the row click listener
     * to it.
     */
    private View itemView;
    private SimpleDraweeView displayImageView;
    private TextView titleView;
    private TextView informationView;
    private TextView venueNameView;
    private TextView dateMonthView;
    private TextView dateDayView;
    private TextView priceView;
    private CardView imageCardView;

    public HealthEventListViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // If the view with this id has another type, the cast throws ClassCastException; if the id
        // is absent, the field stays null.
        displayImageView = (SimpleDraweeView) itemView.findViewById(R.id.displayImage);
        titleView = (TextView) itemView.findViewById(R.id.titleView);
        informationView = (TextView) itemView.findViewById(R.id.information);
        venueNameView = (TextView) itemView.findViewById(R.id.venueName);
        // Filled with the month and the day of month taken from the health event's start date.
        dateMonthView = (TextView) itemView.findViewById(R.id.date_month);
        dateDayView = (TextView) itemView.findViewById(R.id.date_day);
        priceView = (TextView) itemView.findViewById(R.id.price);
        // The adapter sets this card's height to a quarter of the application height, and leaves
        // displayImage's height alone.
        imageCardView = (CardView) itemView.findViewById(R.id.card_image);
    }

    public TextView getDateDayView() {
        return dateDayView;
    }

    public TextView getDateMonthView() {
        return dateMonthView;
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

    /**
     * Swaps the cached reference only; the view tree and any text already shown are left as they
     * were.
     */
    public void setDateDayView(TextView dateDayView) {
        this.dateDayView = dateDayView;
    }

    public void setDateMonthView(TextView dateMonthView) {
        this.dateMonthView = dateMonthView;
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
