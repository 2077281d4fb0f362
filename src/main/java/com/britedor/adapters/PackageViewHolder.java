/*
 * Caches the views of one package row, looked up once at construction, so PackageAdapter can set
 * the name, prices and item list without repeated findViewById calls. The setters only replace a
 * cached reference and do not change the layout.
 */
package com.britedor.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class PackageViewHolder extends RecyclerView.ViewHolder {


    private TextView name;
    private TextView mrpPrice;
    private TextView offerPrice;
    /**
     * Container that the adapter empties and refills with one text line per package item.
     */
    private LinearLayout items;
    /**
     * Made visible by the adapter when the package has a non-zero MRP.
     */
    private RelativeLayout offerPriceLayout;

    /**
     * Expects a view inflated from the package row layout; any ID missing from it leaves the
     * matching field null.
     */
    public PackageViewHolder(View currentView)
    {

        super(currentView);
        this.name = (TextView)currentView.findViewById(R.id.name);
        this.mrpPrice = (TextView)currentView.findViewById(R.id.mrpPrice);
        this.offerPrice = (TextView) currentView.findViewById(R.id.offerPrice) ;
        this.items = currentView.findViewById(R.id.items);
        this.offerPriceLayout = currentView.findViewById(R.id.offerPriceLayout);

    }

    public LinearLayout getItems() {
        return items;
    }

    public void setItems(LinearLayout items) {
        this.items = items;
    }

    public TextView getMrpPrice() {
        return mrpPrice;
    }

    public void setMrpPrice(TextView mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public TextView getName() {
        return name;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public TextView getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(TextView offerPrice) {
        this.offerPrice = offerPrice;
    }

    public RelativeLayout getOfferPriceLayout() {
        return offerPriceLayout;
    }

    public void setOfferPriceLayout(RelativeLayout offerPriceLayout) {
        this.offerPriceLayout = offerPriceLayout;
    }


}
