/*
 * Caches the name, MRP and offer price TextViews of one services row, found by id once in the
 * constructor, so StoreServicesAdapter can bind them without repeated lookups.
 */
package com.britedor.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class StoreServicesViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView mrpPriceView;
    private TextView offerPriceView;

    public StoreServicesViewHolder(View itemView) {
        super(itemView);
        // A layout without one of these ids yields null here, and the adapter fails when it sets
        // text on it.
        nameView = (TextView) itemView.findViewById(R.id.name);
        mrpPriceView = (TextView) itemView.findViewById(R.id.mrpPrice);
        offerPriceView = (TextView) itemView.findViewById(R.id.offerPrice);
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

    /**
     * The setters replace only this holder's cached references and leave the inflated layout
     * untouched.
     */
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
