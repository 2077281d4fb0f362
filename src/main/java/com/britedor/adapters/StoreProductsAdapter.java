/*
 * Binds a list of BusinessProdOrServiceResponse items to grid cells held by
 * StoreProductsViewHolder. The cells are inflated from store_prod_grid_item. Each bind fills the
 * title, business name, image and price block, then sets the visibility of the badges: new tag,
 * discount, out-of-stock, likes, ad label, home delivery and wish pin. The adapter also tracks a
 * multi-selection keyed by adapter position, which drives the per-row overlay. Click, long-click
 * and wish taps are forwarded, with the position used at bind time, to a StoreProdsListener
 * supplied by the caller.
 */
package com.britedor.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.constants.Constants;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;

import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class StoreProductsAdapter extends RecyclerView.Adapter<StoreProductsViewHolder> {

    private Context context;
    private List <BusinessProdOrServiceResponse> productItems;
    /**
     * Holds only selected positions: selectView removes a key rather than storing false, so size()
     * is the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private StoreProdsListener storeProdsListener;

    public StoreProductsAdapter (Context context, List <BusinessProdOrServiceResponse> productItems, StoreProdsListener storeProdsListener) {
        this.context = context;
        this.productItems = productItems;
        this.storeProdsListener = storeProdsListener;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    /**
     * Counts selected positions; every stored value is true, so this is the number of highlighted
     * rows.
     */
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live instance. After removeSelection replaces it, a reference obtained earlier
     * keeps the old selection.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Replaces the map instead of clearing it and rebinds every row, so each overlay is hidden
     * again.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Any change triggers a full rebind, so the overlay of every visible row is set again from the
     * map.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // An absent key reads as false, so the first toggle of a position selects it and the
        // second removes it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    @Override
    public void onBindViewHolder(final StoreProductsViewHolder holder,final int position) {
        // The item is looked up by the position passed in; the listeners below capture that same
        // value, so they report the position as of this bind.
        final BusinessProdOrServiceResponse businessProd = productItems.get(position);
        TextView titleView;

        holder.getNewTagView().setVisibility(GONE);

        // A fixed remote image is loaded into the new-tag view on every bind; the view is then
        // shown or hidden from the item's properties.
        String urlForNew = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Fnew_icon.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        holder.getNewTagView().setImageURI(urlForNew);

        // With no selection at all, the overlay is hidden early; the check near the end of this
        // method sets it again for every case.
        if(mSelectedItemsIds.size()==0){
            holder.getOverlay().setVisibility(GONE);
        }

        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeProdsListener.onProductClick(position);
            }
        });


        titleView = holder.getTitleView();
        holder.getImageView().setImageURI(businessProd.getImageUrl());
        final ImageView imageOOS = holder.getImageOOS();
        // A null business name is replaced by an empty string so a recycled cell does not keep the
        // previous item's name.
        if(businessProd.getBusinessName() != null) {
            holder.getBusinessNameView().setText(businessProd.getBusinessName());
        } else {
            holder.getBusinessNameView().setText("");
        }
        TextView mrpPriceTextView = holder.getActualPriceView();
        TextView offerPriceTextView = holder.getOfferPriceView();
        titleView.setText(businessProd.getName());
        String currency = context.getString(R.string.Rs);
        // A zero MRP hides the MRP text; the price checks below can still show the starts-from
        // view in its place.
        if (businessProd.getMrpPrice() == 0) {
            mrpPriceTextView.setVisibility(GONE);
        }
        else {
            holder.getOfferPriceLayout().setVisibility(VISIBLE);
            mrpPriceTextView.setVisibility(VISIBLE);
        }

        //set product NEW tag if necessary
        holder.getNewTagView().setVisibility(GONE);
        holder.getNegotiableTextView().setVisibility(GONE);

        // Property names are compared case-insensitively, so "IS_NEW" and "is_new" both show the
        // tag.
        if(businessProd.getProductProperties() != null && !businessProd.getProductProperties().isEmpty()){
            for(ProductPropertyCategoryResponse prop : businessProd.getProductProperties()) {
                if ("is_new".equalsIgnoreCase(prop.getPropertyName())) {
                    holder.getNewTagView().setVisibility(VISIBLE);
                }
            }
        }

        holder.getOfferPriceLayout().setVisibility(VISIBLE);
        // Offer price 0: MRP is shown bold with the currency prefix, and strike-through is cleared
        // in case a recycled row had it. Otherwise the offer shows, e.g. currency then 450.0, and MRP
        // is struck through without the prefix.
        if (businessProd.getOfferPrice() == 0) {
            offerPriceTextView.setVisibility(GONE);
            mrpPriceTextView.setPaintFlags(mrpPriceTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mrpPriceTextView.setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
            mrpPriceTextView.setTypeface(null, Typeface.BOLD);
            mrpPriceTextView.setText(currency + String.valueOf(businessProd.getDoubleMrpPrice()) );
        } else {
            offerPriceTextView.setVisibility(VISIBLE);
            offerPriceTextView.setText(currency  + String.valueOf(businessProd.getDoubleOfferPrice()) );
            offerPriceTextView.setTypeface(null, Typeface.BOLD);
            mrpPriceTextView.setTypeface(null, Typeface.NORMAL);
            mrpPriceTextView.setText(String.valueOf(businessProd.getDoubleMrpPrice()));
            mrpPriceTextView.setTextColor(ContextCompat.getColor(context,R.color.toolbar_title_color));
            mrpPriceTextView.setPaintFlags(mrpPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // A starts-from price hides the whole offer price block. For example, 199 shows a bold
        // "Starts From" label followed by the currency string and 199.
        if (businessProd.getStartsFromPrice() != 0) {
            holder.getStartsFromPriceView().setVisibility(VISIBLE);
            String format = "<b>Starts From  </b>"+currency + String.valueOf(businessProd.getStartsFromPrice());
            holder.getStartsFromPriceView().setText(Html.fromHtml(format));
            holder.getOfferPriceLayout().setVisibility(GONE);
        } else {
            holder.getStartsFromPriceView().setVisibility(GONE);
        }

        // With no MRP and no starts-from price, the currency string plus " NA" is shown, unless a
        // minimum quantity below hides it.
        if(businessProd.getMrpPrice() == 0 && businessProd.getStartsFromPrice() == 0){
            holder.getStartsFromPriceView().setText(currency + " NA");
            holder.getStartsFromPriceView().setVisibility(VISIBLE);
        }

        // The quantity is joined to " @ Wholesale" before the bold label is added, giving, for 10,
        // "Min Qty: 10 @ Wholesale". A non-zero minimum always hides the starts-from view.
        if (businessProd.getMinQty() != 0) {
            holder.getMinQtyView().setVisibility(VISIBLE);
            String format = "<b>Min Qty: </b>"+ String.valueOf(businessProd.getMinQty()+" @ Wholesale");
            holder.getMinQtyView().setText(Html.fromHtml(format));
            holder.getStartsFromPriceView().setVisibility(GONE);
        } else {
            holder.getMinQtyView().setVisibility(GONE);
        }

        // A discount of 20 is shown as "( 20% Off )"; zero hides the view.
        if (businessProd.getActualDiscount() != 0) {
            holder.getOfferPercentView().setVisibility(VISIBLE);
            holder.getOfferPercentView().setText("( " + businessProd.getActualDiscount() + "% Off )");
        } else {
            holder.getOfferPercentView().setVisibility(GONE);
        }
        if (businessProd.isOutOfStock()) {
            imageOOS.setVisibility(VISIBLE);
        } else {
            imageOOS.setVisibility(GONE);
        }
        // The likes badge appears only for a non-zero count, showing the count as plain digits.
        if (businessProd.getNoOfLikes() != 0) {
            holder.getTopLikesLayout().setVisibility(VISIBLE);
            holder.getLikesTextView().setText(String.valueOf(businessProd.getNoOfLikes()));
        } else {
            holder.getTopLikesLayout().setVisibility(GONE);
        }

        //set product NEW tag if necessary
        if(businessProd.getProductProperties() != null && !businessProd.getProductProperties().isEmpty()){
            for(ProductPropertyCategoryResponse prop : businessProd.getProductProperties()) {
                if("is_new".equalsIgnoreCase(prop.getPropertyName())){
                    holder.getNewTagView().setVisibility(VISIBLE);
                    break;
                }else{
                    holder.getNewTagView().setVisibility(GONE);
                }
            }
        }

        if (mSelectedItemsIds.get(position)) {
            holder.getOverlay().setVisibility(VISIBLE);
        } else {
            holder.getOverlay().setVisibility(GONE);
        }
        // The ad label is shown when the item's type string equals the AD enum constant's name,
        // ignoring case.
        if (Constants.Type.AD.name().equalsIgnoreCase(businessProd.getBusinessOrAdv())) {
            holder.getOfferPercent().setVisibility(VISIBLE);
            holder.getOfferPercent().setText(R.string.ad);
        } else {
            holder.getOfferPercent().setVisibility(GONE);
        }

        // INVISIBLE, unlike GONE, keeps the delivery label's space in the cell, so rows with and
        // without home delivery keep the same layout.
        if (businessProd.isBritedorHomeDelivery()) {
            holder.getHomeDelTextView().setVisibility(VISIBLE);
        } else {
            holder.getHomeDelTextView().setVisibility(View.INVISIBLE);
        }

        // A wished item's pin is disabled and its image is left as it is. An unwished item gets
        // the pin drawable and stays tappable.
        if (businessProd.isProductWished() ) {
            holder.getWishImage().setEnabled(false);
        } else {
            holder.getWishImage().setEnabled(true);
            holder.getWishImage().setImageResource(R.drawable.ic_pin);
        }

        holder.getWishImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeProdsListener.onWishClicked(position);
            }
        });

        // Returning true consumes the long press, so the row's click listener does not also fire
        // for it.
        holder.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                storeProdsListener.onLongClicked(position);
                return true;
            }
        });
    }

    @Override
    public StoreProductsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_prod_grid_item,parent,false);
        return new StoreProductsViewHolder(v);
    }

    /**
     * Callbacks receive adapter positions as they were at bind time; the caller maps them back to
     * its own list.
     */
    public interface StoreProdsListener {
        void onProductClick(int position);
        void onLongClicked(int position);
        void onWishClicked(int position);
    }
}
