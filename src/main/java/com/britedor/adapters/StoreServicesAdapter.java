/*
 * Binds a list of product or service responses into RecyclerView rows, each showing a capitalised
 * name, an MRP price and an offer price. The row count comes from the separate size field, not
 * from the list's length. The owner can therefore show only the first items and change that number
 * with setSize. The size must not exceed the list's length, or onBindViewHolder reads past its
 * end. A price view is hidden when its value is zero, and the MRP is struck through only when an
 * offer price is also present.
 */
package com.britedor.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.BusinessProdOrServiceResponse;

import java.util.List;

public class StoreServicesAdapter extends RecyclerView.Adapter<StoreServicesViewHolder> {

    private Context context;
    private List<BusinessProdOrServiceResponse> serviceItems;
    /**
     * Row count reported to RecyclerView, kept apart from serviceItems.size().
     */
    private int size;

    public StoreServicesAdapter(Context context, List<BusinessProdOrServiceResponse> serviceItems, int size) {
        this.context = context;
        this.serviceItems = serviceItems;
        this.size = size;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Only stores the new count; this adapter sends no change notification, so RecyclerView does
     * not re-query until the caller notifies it.
     */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void onBindViewHolder(StoreServicesViewHolder holder, int position) {
        BusinessProdOrServiceResponse businessProdOrServiceResponse = serviceItems.get(position);
        TextView nameView = holder.getNameView();
        TextView mrpPriceView = holder.getMrpPriceView();
        TextView offerPriceView = holder.getOfferPriceView();
        // Upper-cases only the first character, so "haircut" becomes "Haircut". An empty name
        // makes substring(0, 1) throw.
        nameView.setText(businessProdOrServiceResponse.getName().substring(0, 1).toUpperCase()
                + businessProdOrServiceResponse.getName().substring(1));
        // A zero MRP means none is shown; GONE also removes the view from layout space.
        if (businessProdOrServiceResponse.getMrpPrice() == 0) {
            mrpPriceView.setVisibility(View.GONE);
        } else {
            mrpPriceView.setVisibility(View.VISIBLE);
            mrpPriceView.setText(context.getString(R.string.Rs) + " " + businessProdOrServiceResponse.getMrpPrice());
            // Both branches set the strike-through flag explicitly, because a recycled view keeps
            // the paint flags of the row it showed before.
            if (businessProdOrServiceResponse.getOfferPrice() != 0) {
                mrpPriceView.setPaintFlags(mrpPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mrpPriceView.setPaintFlags(mrpPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        if (businessProdOrServiceResponse.getOfferPrice() == 0) {
            offerPriceView.setVisibility(View.GONE);
        } else {
            offerPriceView.setVisibility(View.VISIBLE);
            // The offer price is shown as a bare number, without the currency prefix the MRP gets.
            offerPriceView.setText(String.valueOf(businessProdOrServiceResponse.getOfferPrice()));
        }
    }

    @Override
    public StoreServicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_services_list_item, parent, false);
        return new StoreServicesViewHolder(view);
    }
}
