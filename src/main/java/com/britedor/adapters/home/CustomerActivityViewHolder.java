/*
 * Caches the title, date, description and card views of one customer activity row. Each is looked
 * up once by id when the holder is built, so later binds reuse the references instead of searching
 * the layout again. The setters only replace a cached reference and do not change the layout.
 */
package com.britedor.adapters.home;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class CustomerActivityViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private TextView titleView;
    private TextView dateView;
    private TextView descriptionView;
    private CardView cardView;

    /**
     * Each id must exist in the inflated layout. A missing id leaves its field null, and the
     * adapter's setText or getLayoutParams call on that field would then throw.
     */
    public CustomerActivityViewHolder(View view) {
        super(view);
        this.view = view;

        this.titleView = view.findViewById(R.id.title);
        this.dateView = view.findViewById(R.id.date);
        this.descriptionView = view.findViewById(R.id.description);
        this.cardView = view.findViewById(R.id.card_image);
    }

    public View getView() {
        return view;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public void setDateView(TextView dateView) {
        this.dateView = dateView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public void setDescriptionView(TextView descriptionView) {
        this.descriptionView = descriptionView;
    }

    public CardView getCardView() {
        return cardView;
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
