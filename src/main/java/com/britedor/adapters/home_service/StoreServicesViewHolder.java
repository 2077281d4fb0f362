/*
 * Keeps the name, list price and offer price views of one service rate row. They are looked up
 * once in the constructor and read back by the rate adapter on every bind, and the setters replace
 * only the stored reference.
 */
package com.britedor.adapters.home_service;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class StoreServicesViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView mrpPriceView;

    private TextView offerPriceView;



    public StoreServicesViewHolder(View v) {
        super(v);

        // The ids name, mrpPrice and offerPrice must exist in the inflated layout; otherwise the
        // matching field stays null.
        nameView = v.findViewById(R.id.name);
        mrpPriceView = v.findViewById(R.id.mrpPrice);
        offerPriceView = v.findViewById(R.id.offerPrice);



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
