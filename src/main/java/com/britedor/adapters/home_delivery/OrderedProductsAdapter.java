/*
 * Shows the products of a placed order as read-only rows: name, image, chosen variants, grouped
 * add-ons, quantity, line total and any uploaded photo or message. onBindViewHolder first styles
 * the MRP and offer prices, then works out the line total from the net price, the add-on prices
 * and the quantity. Last, it turns the price views into a single bold total and hides the quantity
 * editing controls. The adapter keeps no state beyond the caller's list and context.
 */
package com.britedor.adapters.home_delivery;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.home_delivery.CartesianProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderedProductsAdapter extends RecyclerView.Adapter<OrderedProductsViewHolder> {

    private Context context;
    /**
     * The default empty list is always replaced by the constructor's argument, which is kept by
     * reference.
     */
    private List<BusinessProdOrServiceResponse> businessProdOrServiceResponses =new ArrayList<>();

    public OrderedProductsAdapter(Context context,List<BusinessProdOrServiceResponse> businessProdOrServiceResponses){
        this.context = context;
        this.businessProdOrServiceResponses= businessProdOrServiceResponses;
    }
    @Override
    public int getItemCount() {
        return businessProdOrServiceResponses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OrderedProductsViewHolder orderedProductsViewHolder, int i) {
        BusinessProdOrServiceResponse businessProdOrServiceResponse = businessProdOrServiceResponses.get(i);
        orderedProductsViewHolder.getTitleView().setText(businessProdOrServiceResponse.getName());
        orderedProductsViewHolder.getImageView().setImageURI(businessProdOrServiceResponse.getImageUrl());

        TextView mrpTextView = orderedProductsViewHolder.getMrpTextView();


        TextView offerTextView = orderedProductsViewHolder.getOfferTextView();

        // An MRP of 0 hides the MRP view; a non-zero MRP also makes the offer price layout
        // visible.
        if(businessProdOrServiceResponse.getDoubleMrpPrice()==0){
            mrpTextView.setVisibility(View.GONE);
        }
        else
        {
            orderedProductsViewHolder.getOfferPriceLayout().setVisibility(View.VISIBLE);
            mrpTextView.setVisibility(View.VISIBLE);
        }
        String currencySymbol = context.getString(R.string.Rs);

        // The unit price used for the total is the offer price unless it is 0, e.g. MRP 200 with
        // offer 150 gives 150, and MRP 200 with offer 0 gives 200.
        double netPrice = businessProdOrServiceResponse.getDoubleOfferPrice()==0?businessProdOrServiceResponse.getDoubleMrpPrice():businessProdOrServiceResponse.getDoubleOfferPrice();
        orderedProductsViewHolder.getOfferPriceLayout().setVisibility(View.VISIBLE);
        // With no offer the MRP shows plain and bold; with an offer the MRP is struck through and
        // the offer shown bold next to it.
        if(businessProdOrServiceResponse.getDoubleOfferPrice()==0){
            offerTextView.setVisibility(View.GONE);
            mrpTextView.setPaintFlags(mrpTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mrpTextView.setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
            mrpTextView.setTypeface(null, Typeface.BOLD);
            mrpTextView.setText(currencySymbol+String.valueOf(businessProdOrServiceResponse.getDoubleMrpPrice()));
        }
        else {
            offerTextView.setVisibility(View.VISIBLE);
            offerTextView.setText(currencySymbol+String.valueOf(businessProdOrServiceResponse.getDoubleOfferPrice()));
            offerTextView.setTypeface(null, Typeface.BOLD);
            mrpTextView.setTypeface(null, Typeface.NORMAL);
            mrpTextView.setText(String.valueOf(businessProdOrServiceResponse.getDoubleMrpPrice()));
            mrpTextView.setTextColor(ContextCompat.getColor(context,R.color.toolbar_title_color));
            mrpTextView.setPaintFlags(mrpTextView.getPaintFlags() |      Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // A non-zero discount shows as, e.g. for 20, "( 20% Off )"; zero hides the view.
        if(businessProdOrServiceResponse.getActualDiscount()!=0){
            orderedProductsViewHolder.getOfferPercentView().setVisibility(View.VISIBLE);
            orderedProductsViewHolder.getOfferPercentView().setText("( "+businessProdOrServiceResponse.getActualDiscount()+"% Off )");
        }
        else {
            orderedProductsViewHolder.getOfferPercentView().setVisibility(View.GONE);
        }

        TextView propChosenView = orderedProductsViewHolder.getPropChosenView();
        String cartesianChosen= "";
        // Variant values are joined with " | " in list order, e.g. Red and XL give "Red | XL"; a
        // null or empty list leaves the text empty.
        if (businessProdOrServiceResponse.getVariableProperties() != null && !businessProdOrServiceResponse.getVariableProperties().isEmpty()) {
            int c = 0;
            for (CartesianProperty cartesianProperty : businessProdOrServiceResponse.getVariableProperties()) {
                if (c == 0) {
                    cartesianChosen += cartesianProperty.getValue();
                } else {
                    cartesianChosen += " | " + cartesianProperty.getValue();
                }
                c++;
            }
        }

        // A LinkedHashMap groups the add-ons by group name while keeping the order in which each
        // group first appears.
        Map<String, List<AdditionalProperty>> additionalPropertyes = new LinkedHashMap<>();
        double addOnsPrice = 0.0;
        String addOnsChosen = "";
        if (businessProdOrServiceResponse.getAdditionalProperties() != null && !businessProdOrServiceResponse.getAdditionalProperties().isEmpty()) {
            for (AdditionalProperty additionalProperty : businessProdOrServiceResponse.getAdditionalProperties()) {
                // Add-ons of a group already seen are added to that group's existing list, so
                // duplicates within a group are kept.
                if (additionalPropertyes.containsKey(additionalProperty.getGroupName())) {
                    List<AdditionalProperty> addOn = additionalPropertyes.get(additionalProperty.getGroupName());
                    addOn.add(additionalProperty);
                    additionalPropertyes.put(additionalProperty.getGroupName(), addOn);
                } else {
                    List<AdditionalProperty> addOn = new ArrayList<>();
                    addOn.add(additionalProperty);
                    additionalPropertyes.put(additionalProperty.getGroupName(), addOn);
                }
            }

            int c = 0;
            // Each group becomes a bold, coloured heading and then one line per add-on name; all
            // add-on prices are summed whatever their group.
            for (Map.Entry<String, List<AdditionalProperty>> entry : additionalPropertyes.entrySet()) {
                addOnsChosen += "<b><font color='#212121'>" + entry.getKey() + "</font></b>" + "<br>";
                for (AdditionalProperty additionalProperty : entry.getValue()) {
                    addOnsChosen += additionalProperty.getName() + "<br>";
                    addOnsPrice +=  additionalProperty.getPrice();
                }
                // A blank line goes between groups but not after the last one; e.g. Toppings with
                // Cheese and Olives, then Size with Large, gives heading, two names, a blank line,
                // heading, one name.
                if (c != additionalPropertyes.size() - 1) {
                    addOnsChosen += "<br>";
                }
                c++;
            }
        }

        if (addOnsChosen != "") {
            orderedProductsViewHolder.getAddOnsChosenView().setVisibility(View.VISIBLE);
            // The add-on text is HTML markup, so it goes through Html.fromHtml to show the bold
            // headings and line breaks.
            orderedProductsViewHolder.getAddOnsChosenView().setText(Html.fromHtml(addOnsChosen));
        } else {
            orderedProductsViewHolder.getAddOnsChosenView().setVisibility(View.GONE);
        }
        if (cartesianChosen != "") {
            propChosenView.setVisibility(View.VISIBLE);
            propChosenView.setText(cartesianChosen);
        } else {
            propChosenView.setVisibility(View.GONE);
        }
        // Line total is (net price + add-on sum) × quantity, e.g. (150 + 100) × 2 = 500, which
        // shows as "500.00" after "%.2f" formatting in the default locale.
        double total = (netPrice+addOnsPrice)*businessProdOrServiceResponse.getQtyChosen();
        // Whatever the steps above set, the price row ends with only the MRP view shown, unstruck
        // and bold, holding the line total.
        offerTextView.setVisibility(View.GONE);
        mrpTextView.setVisibility(View.VISIBLE);
        mrpTextView.setPaintFlags(mrpTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        mrpTextView.setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
        mrpTextView.setTypeface(null, Typeface.BOLD);
        mrpTextView.setText(currencySymbol+String.format("%.2f",total));
        // The plus, minus, delete and quantity layout views are hidden, and a read-only "Qty : n"
        // label is shown instead.
        orderedProductsViewHolder.getMinusView().setVisibility(View.GONE);
        orderedProductsViewHolder.getPlusView().setVisibility(View.GONE);
        orderedProductsViewHolder.getDeleteView().setVisibility(View.GONE);
        orderedProductsViewHolder.getQtyLayout().setVisibility(View.GONE);
        orderedProductsViewHolder.getQtyOrderedView().setVisibility(View.VISIBLE);
        orderedProductsViewHolder.getQtyOrderedView().setText("Qty : "+String.valueOf(businessProdOrServiceResponse.getQtyChosen()));
        // The photo-and-message area is shown if either is present; each inner part is shown or
        // hidden for its own field.
        if(businessProdOrServiceResponse.getPhotoImageUrl()!=null || businessProdOrServiceResponse.getMessage()!=null){
            if(businessProdOrServiceResponse.getPhotoImageUrl()!=null){
                orderedProductsViewHolder.getImgTextLayout().setVisibility(View.VISIBLE);
                orderedProductsViewHolder.getImgLayout().setVisibility(View.VISIBLE);
                orderedProductsViewHolder.getUploadedImg().setImageURI(businessProdOrServiceResponse.getPhotoImageUrl());
            }
            else {
                orderedProductsViewHolder.getImgLayout().setVisibility(View.GONE);
            }
            if(businessProdOrServiceResponse.getMessage()!=null){
                orderedProductsViewHolder.getImgTextLayout().setVisibility(View.VISIBLE);
                orderedProductsViewHolder.getTextLayout().setVisibility(View.VISIBLE);
                orderedProductsViewHolder.getMsgView().setText(businessProdOrServiceResponse.getMessage());
            }
            else {
                orderedProductsViewHolder.getTextLayout().setVisibility(View.GONE);
            }
        }
        else {
            orderedProductsViewHolder.getImgTextLayout().setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public OrderedProductsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Rows reuse the cart_product_list_item layout, which is why the cart's editing controls
        // are hidden during binding.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_product_list_item, viewGroup, false);
        return new OrderedProductsViewHolder(view);
    }


}
