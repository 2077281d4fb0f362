/*
 * Fills rate card rows with a service name, a list price and an offer price, treating zero as "no
 * price". Each row is inflated from the store services item layout and its views are held by
 * StoreServicesViewHolder.
 */
package com.britedor.adapters.home_service;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.home_service.HomeServiceRateCardResponse;

import java.util.List;

public class HomeServicesRateAdapter extends RecyclerView.Adapter<StoreServicesViewHolder> {

    private List<HomeServiceRateCardResponse> serviceItems;

    private Context context;



    public HomeServicesRateAdapter(Context context, List<HomeServiceRateCardResponse> serviceItems){

        this.context = context;
        this.serviceItems = serviceItems;
    }

    @Override
    public int getItemCount() {
        return serviceItems.size();
    }

    @Override
    public void onBindViewHolder(StoreServicesViewHolder holder, int i) {

        HomeServiceRateCardResponse item = serviceItems.get(i);

        TextView nameView = holder.getNameView();
        TextView mrpPriceView = holder.getMrpPriceView();
        TextView offerPriceView = holder.getOfferPriceView();

        nameView.setText(item.getServiceName());

        // A zero list price hides its view. A non-zero one gets the currency string prefix and is
        // struck through only when an offer price exists. For example, list 500 with offer 400
        // shows a struck 500 beside 400, while offer 0 shows 500 unstruck and hides the offer
        // view.
        if(item.getServiceMrpPrice() == 0) {
            mrpPriceView.setVisibility(View.GONE);
        } else {
            mrpPriceView.setVisibility(View.VISIBLE);
            mrpPriceView.setText(context.getString(R.string.Rs) + " " + item.getServiceMrpPrice());
            if(item.getServiceOfferPrice() != 0) {
                mrpPriceView.setPaintFlags(mrpPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Clearing the flag matters because holders are recycled. Without it, a row that
                // earlier showed a struck price would keep the line.
                mrpPriceView.setPaintFlags(mrpPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        if(item.getServiceOfferPrice() == 0) {
            offerPriceView.setVisibility(View.GONE);
        } else {
            offerPriceView.setVisibility(View.VISIBLE);
            // Unlike the list price, the offer price is shown without the currency prefix.
            offerPriceView.setText(String.valueOf(item.getServiceOfferPrice()));
        }

    }

    @Override
    public StoreServicesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_services_list_item, viewGroup, false);

        return new StoreServicesViewHolder(v);
    }




}
