/*
 * Binds each ordered product to a summary row showing its name, its chosen variable property
 * values, its add-ons grouped under bold headings, its quantity and a line total. The bind builds
 * two strings from the product and hides the matching views when nothing was appended. It adds the
 * add-on prices to the unit price before multiplying by quantity.
 */
package com.britedor.adapters.home_delivery;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.home_delivery.CartesianProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RestaurantOrderListAdapter extends RecyclerView.Adapter<RestaurantOrderListViewHolder> {

    private Context context;
    /**
     * The list is kept by reference, and getItemCount and binding read it directly, so the caller
     * must notify the adapter after changing it.
     */
    private List<BusinessProdOrServiceResponse> items;

    public RestaurantOrderListAdapter(Context context,List<BusinessProdOrServiceResponse> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RestaurantOrderListViewHolder holder, final int position) {

        final BusinessProdOrServiceResponse productsResponse = items.get(position);

        // Values are appended with no separator, so "Large" and "Spicy" display as "(LargeSpicy)".
        String apndProps = "";

        if (productsResponse.getVariableProperties() != null && !productsResponse.getVariableProperties().isEmpty()) {
            for (CartesianProperty property : productsResponse.getVariableProperties())
                apndProps += property.getValue();
        }

        // LinkedHashMap keeps groups in the order in which each group's first add-on appears, so
        // the headings follow the product's add-on list rather than being sorted.
        Map<String, List<AdditionalProperty>> propertyGroupMap = new LinkedHashMap<>();

        String apndAddOnPrps ="";
        double totalAdditionalProperties =0.0;

        if (productsResponse.getAdditionalProperties() != null && !productsResponse.getAdditionalProperties().isEmpty()) {
            for (AdditionalProperty item : productsResponse.getAdditionalProperties()) {

                if(propertyGroupMap.containsKey(item.getGroupName())) {
                    List<AdditionalProperty> additionalProperties = propertyGroupMap.get(item.getGroupName());
                    additionalProperties.add(item);
                    propertyGroupMap.put(item.getGroupName(), additionalProperties);
                }else{
                    List<AdditionalProperty> additionalProperties = new ArrayList<>();
                    additionalProperties.add(item);
                    propertyGroupMap.put(item.getGroupName(), additionalProperties);
                }
            }

            // idx counts the groups so that a blank line goes between groups but not after the
            // last one.
            int idx = 0;
            for(Map.Entry<String, List<AdditionalProperty>> entry : propertyGroupMap.entrySet()){
                // The group name is set in bold with a fixed dark color. Html.fromHtml below turns
                // these tags into styled text.
                apndAddOnPrps+="<b><font color='#212121'>"+entry.getKey()+"</font></b><br>";
                for (AdditionalProperty additionalProperty : entry.getValue()) {
                        apndAddOnPrps += additionalProperty.getName() + "<br>";
                    totalAdditionalProperties += additionalProperty.getPrice();
                }
                if(idx != propertyGroupMap.size()-1) {
                    apndAddOnPrps += "<br>";
                }
                idx++;
            }
        }

        // A new string is built only when at least one add-on exists; otherwise the value stays
        // the initial empty literal and the block is hidden. Hiding it also clears any visibility
        // left over on a recycled row.
        if (apndAddOnPrps != ""){
            holder.getAddOnsChosenView().setVisibility(View.VISIBLE);
            holder.getAddOnsChosenView().setText(Html.fromHtml(apndAddOnPrps));
        } else {
            holder.getAddOnsChosenView().setVisibility(View.GONE);
        }

        holder.getNameView().setText(productsResponse.getName());

        if (apndProps != "") {
            holder.getPropertiesView().setVisibility(View.VISIBLE);
            holder.getPropertiesView().setText("(" + apndProps + ")");
        } else {
            holder.getPropertiesView().setVisibility(View.GONE);
        }


        holder.getQtyView().setText((String.valueOf(productsResponse.getQtyChosen())));

        double price = 0.0;
        // An offer price of zero means no offer, so MRP is used. Example: MRP 120, offer 0,
        // add-ons 20 and 10, quantity 2 gives (120 + 30) * 2 = 300.00.
        if (productsResponse.getDoubleOfferPrice() == 0.0) {
            price = productsResponse.getDoubleMrpPrice();
        } else {
            price = productsResponse.getDoubleOfferPrice();
        }
        price+= totalAdditionalProperties;


        // String.format without a Locale uses the device's default locale, so the decimal
        // separator may not be a dot.
        holder.getPriceView().setText(context.getString(R.string.Rs) + String.format("%.2f", price * productsResponse.getQtyChosen()));

    }

    @Override
    public RestaurantOrderListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_ordered_list_item, parent, false);
        return new RestaurantOrderListViewHolder(view);
    }
}
