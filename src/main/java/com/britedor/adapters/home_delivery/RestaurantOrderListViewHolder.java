/*
 * Holds the name, quantity, price, properties and add-ons views of one row in the ordered-items
 * summary. The constructor looks each view up once from the inflated item view, and the getters
 * return them for the list adapter to fill.
 */
package com.britedor.adapters.home_delivery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class RestaurantOrderListViewHolder extends RecyclerView.ViewHolder {


       private TextView nameView;
    private TextView qtyView;
    private TextView priceView;

    /**
     * Every view here is a plain TextView. A null field means the inflated layout has no view with
     * that id.
     */
    public RestaurantOrderListViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
        qtyView = itemView.findViewById(R.id.qty);
        priceView = itemView.findViewById(R.id.price);
        propertiesView = itemView.findViewById(R.id.properties);
        addOnsChosenView= itemView.findViewById(R.id.add_ons_chosen);

    }

    public TextView getAddOnsChosenView() {
        return addOnsChosenView;
    }

    public void setAddOnsChosenView(TextView addOnsChosenView) {
        this.addOnsChosenView = addOnsChosenView;
    }

    /**
     * Declared after its accessors, like propertiesView. Field order has no effect because no
     * field has an initializer.
     */
    private TextView addOnsChosenView;

    public TextView getPropertiesView() {
        return propertiesView;
    }

    public void setPropertiesView(TextView propertiesView) {
        this.propertiesView = propertiesView;
    }

    private TextView propertiesView;

    public TextView getNameView() {
        return nameView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public TextView getQtyView() {
        return qtyView;
    }

    public void setQtyView(TextView qtyView) {
        this.qtyView = qtyView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public void setPriceView(TextView priceView) {
        this.priceView = priceView;
    }
}
