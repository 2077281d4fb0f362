/*
 * Holds the three TextViews of one booked-date row, each found by id once when the row is inflated
 * so that each rebind reuses them instead of searching the view tree again. The setters replace a
 * held reference without changing the layout.
 */
package com.britedor.adapters.hall_booking;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class HallDateDetailsViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private TextView mrpPriceView;
    private TextView offerPriceView;

    public HallDateDetailsViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id absent from the inflated layout, and the matching
        // getter then returns that null.
        nameView = itemView.findViewById(R.id.name);
        mrpPriceView = itemView.findViewById(R.id.mrpPrice);
        offerPriceView = itemView.findViewById(R.id.offerPrice);
    }

    public TextView getMrpPriceView() {
        return mrpPriceView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getOfferPriceView() {
        return offerPriceView;
    }

    public void setMrpPriceView(TextView mrpPriceView) {
        this.mrpPriceView = mrpPriceView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public void setOfferPriceView(TextView offerPriceView) {
        this.offerPriceView = offerPriceView;
    }
}
