/*
 * Binds product deal ads into grid cells, all sharing one cell layout, and passes taps on the
 * cell, the add button and the plus/minus counter to a StoreGridListener the caller supplies.
 * onBindViewHolder sets each view's text and visibility from the item and from three constructor
 * flags: whether to prefer the business name, whether to show cart controls, and whether the
 * screen is offline. Quantity taps don't change the count themselves. They set the item's block
 * flag and pass the proposed new quantity and the old one to the listener. Until something else
 * clears that flag, further add, plus and minus taps on that item are ignored.
 */
package com.britedor.adapters.home.seeMoreDealAd;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.ProductPropertyCategoryResponse;
import com.britedor.rest.response.home.HomeProductAdResponse;

import java.util.List;

public class SeeMoreDealAdsGridAdapter extends RecyclerView.Adapter<SeeMoreDealAdGridViewHolder> {
    private Context context;
    /**
     * The caller's list is stored by reference, not copied. getItemCount and onBindViewHolder read
     * it directly, so changes the caller makes show up after a notify call.
     */
    private List<HomeProductAdResponse> adItems;
    private StoreGridListener storeGridListener;
    /**
     * When true, the business name takes precedence over the brand name. The home-delivery label
     * also keeps its space (VISIBLE or INVISIBLE) instead of collapsing to GONE.
     */
    private boolean shouldShowBusinessName;
    /**
     * Controls the add button, the quantity counter and the out-of-stock overlay. When false, the
     * add button and counter always end up GONE and the overlay is not updated.
     */
    private boolean shouldShowCartLayout;
    /**
     * When true, the enabled add-controls branch is never taken. The row falls to the disabled
     * branch, where a greyed add button shows if cart layout is on.
     */
    private boolean isOffline;


    /**
     * Callbacks for cell taps. The quantity callbacks get the proposed quantity and the quantity
     * before the tap; for example, plus at 2 sends current 3 and previous 2. The adapter never
     * stores the new value itself.
     */
    public interface StoreGridListener {
        void onProductClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition);

        void onPlusButtonClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition, int currentQtyChosen, int previousQtyChosen);


        void onMinusButtonClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition, int currentQtyChosen, int previousQtyChosen);

        void onAddButtonClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition, int currentQtyChosen, int previousQtyChosen);
    }

    /**
     * getItemViewType returns only ITEM, so every row uses the same cell layout.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    public SeeMoreDealAdsGridAdapter(Context context, StoreGridListener storeGridListener, List<HomeProductAdResponse> newItems, boolean shouldShowBusinessName, boolean shouldShowCartLayout, boolean isOffline) {
        this.context = context;
        this.adItems = newItems;
        this.storeGridListener = storeGridListener;
        this.shouldShowBusinessName = shouldShowBusinessName;
        this.shouldShowCartLayout = shouldShowCartLayout;
        this.isOffline = isOffline;
    }


    @Override
    public SeeMoreDealAdGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored because there is only one layout. attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.see_more_ads_grid_item, parent, false);
        return new SeeMoreDealAdGridViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return adItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM;
    }


    @Override
    public void onBindViewHolder(SeeMoreDealAdGridViewHolder holder, int position) {
        // The item is final so the click listeners below can capture it. They also capture the
        // position the row was bound at and report that position to the listener.
        final HomeProductAdResponse item = adItems.get(position);
        final SeeMoreDealAdGridViewHolder selectedViewHolder = holder;
        // Holders are recycled, so every view touched here has to be set on every bind. The new
        // tag starts hidden and is shown only if an is_new property is found below.
        selectedViewHolder.getNewTagView().setVisibility(View.GONE);
        selectedViewHolder.getNewTagView().setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/business_page_general_images%2Fnew_icon.png?alt=media&token=YOUR_NEW_ICON_TOKEN");
        selectedViewHolder.getTopLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeGridListener.onProductClick(item, position);
            }
        });
        selectedViewHolder.getTitleView().setText(item.getProductName());
        selectedViewHolder.getImageView().setImageURI(item.getImageUrl());
        selectedViewHolder.getOfferTagView().setVisibility(View.GONE);
        selectedViewHolder.getRelativeLayout().setVisibility(View.VISIBLE);
        TextView mrpTextView = selectedViewHolder.getMrpTextView();
        TextView offerTextView = selectedViewHolder.getOfferTextView();
        // The business name is used only when it is non-null and shouldShowBusinessName is true.
        // Otherwise the brand name is used; if that is null too, the text is cleared so a recycled
        // cell shows no old label.
        if(item.getBusinessName()!=null && shouldShowBusinessName){
            selectedViewHolder.getBusinessNameView().setText(item.getBusinessName());
        }else if(item.getBrandName()!=null){
            selectedViewHolder.getBusinessNameView().setText(item.getBrandName());
        }else{
            selectedViewHolder.getBusinessNameView().setText(null);
        }
        String rsText = context.getString(R.string.Rs);

        // An MRP of zero hides the MRP text. Otherwise both the offer price row and the MRP text
        // are made visible.
        if (item.getMrpPrice() == 0) {
            mrpTextView.setVisibility(View.GONE);
        } else {
            selectedViewHolder.getOfferPriceLayout().setVisibility(View.VISIBLE);
            mrpTextView.setVisibility(View.VISIBLE);
        }


        selectedViewHolder.getNewTagView().setVisibility(View.GONE);
        selectedViewHolder.getNegotiableTextView().setVisibility(View.GONE);
        // Property names are matched case-insensitively. Any is_new entry shows the new tag.
        if (item.getProductProperties() != null && !item.getProductProperties().isEmpty()) {
            for (ProductPropertyCategoryResponse productProperty : item.getProductProperties()) {
                if ("is_new".equalsIgnoreCase(productProperty.getPropertyName())) {
                    selectedViewHolder.getNewTagView().setVisibility(View.VISIBLE);
                } else if ("bargain_allowed".equalsIgnoreCase(productProperty.getPropertyName())) {
                    if (item.getOfferPrice() != 0 && item.getMrpPrice() != 0) {
                    }
                }
            }
        }

        // The offer price row is forced visible here whatever the MRP is. Only a non-zero
        // starts-from price further down hides it again.
        selectedViewHolder.getOfferPriceLayout().setVisibility(View.VISIBLE);

        // With no offer price, the MRP becomes the main price: bold, in the title colour, with
        // strike-through removed by AND-ing with the inverted flag. With an offer price, the offer
        // is shown bold and the MRP is plain, muted and struck through by OR-ing the flag in.
        if (item.getOfferPrice() == 0) {
            offerTextView.setVisibility(View.GONE);
            mrpTextView.setPaintFlags(mrpTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mrpTextView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
            mrpTextView.setTypeface(null, Typeface.BOLD);
            mrpTextView.setText(rsText + String.valueOf(item.getDoubleMrpPrice()));
        } else {
            offerTextView.setVisibility(View.VISIBLE);
            offerTextView.setText(rsText + String.valueOf(item.getDoubleOfferPrice()));
            offerTextView.setTypeface(null, Typeface.BOLD);
            mrpTextView.setTypeface(null, Typeface.NORMAL);
            mrpTextView.setText(String.valueOf(item.getDoubleMrpPrice()));
            mrpTextView.setTextColor(ContextCompat.getColor(context, R.color.toolbar_title_color));
            mrpTextView.setPaintFlags(mrpTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // A non-zero starts-from price replaces the price row with an HTML line: a bold "Starts
        // From" label, then the currency string and the price.
        if (item.getStartsFromPrice() != 0) {
            selectedViewHolder.getStartsFromPriceView().setVisibility(View.VISIBLE);
            String publicFormattedString = "<b>Starts From  </b>" + rsText + String.valueOf(item.getStartsFromPrice());
            selectedViewHolder.getStartsFromPriceView().setText(Html.fromHtml(publicFormattedString));
            selectedViewHolder.getOfferPriceLayout().setVisibility(View.GONE);
        } else {
            selectedViewHolder.getStartsFromPriceView().setVisibility(View.GONE);
        }

        // When there is neither an MRP nor a starts-from price, the starts-from view is reused to
        // show the currency string followed by NA.
        if (item.getMrpPrice() == 0 && item.getStartsFromPrice() == 0) {
            selectedViewHolder.getStartsFromPriceView().setText(rsText + " NA");
            selectedViewHolder.getStartsFromPriceView().setVisibility(View.VISIBLE);

        }

        // A non-zero minimum quantity takes precedence over the starts-from line. The min-qty line
        // is shown and the starts-from view is hidden, even if it was set to NA just above.
        if (item.getMinQty() != 0) {
            selectedViewHolder.getMinQtyView().setVisibility(View.VISIBLE);

            String publicFormattedString = "<b>Min Qty: </b>" + String.valueOf(item.getMinQty() + " @ Wholesale");
            selectedViewHolder.getMinQtyView().setText(Html.fromHtml(publicFormattedString));
            selectedViewHolder.getStartsFromPriceView().setVisibility(View.GONE);
        } else {
            selectedViewHolder.getMinQtyView().setVisibility(View.GONE);
        }

        // A discount of 20 is shown as "( 20% Off )". Zero hides the view.
        if (item.getActualDiscount() != 0) {
            selectedViewHolder.getOfferPercentView().setVisibility(View.VISIBLE);
            selectedViewHolder.getOfferPercentView().setText("( " + item.getActualDiscount() + "% Off )");
        } else {
            selectedViewHolder.getOfferPercentView().setVisibility(View.GONE);
        }

        // The home-delivery label is VISIBLE when the item is delivered and business names are
        // shown. It is INVISIBLE (space kept) when names are shown but the item is not delivered,
        // and GONE otherwise.
        if(item.isBritedorHomeDelivery() && shouldShowBusinessName){
            selectedViewHolder.getHomeDelTextView().setVisibility(View.VISIBLE);
        }else if(shouldShowBusinessName){
            selectedViewHolder.getHomeDelTextView().setVisibility(View.INVISIBLE);
        }else{
            selectedViewHolder.getHomeDelTextView().setVisibility(View.GONE);
        }

        // Add controls are enabled only for in-stock, home-delivered items while online. Every
        // other case goes to the else branch, which shows a disabled button or hides it.
        if (!item.isOutOfStock() && item.isBritedorHomeDelivery() && !isOffline) {
            selectedViewHolder.getAddButton().setEnabled(true);
            selectedViewHolder.getAddButton().setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/business_page_general_images%2Fadd_active.png?alt=media&token=YOUR_ADD_ACTIVE_TOKEN");
            // This counter visibility is provisional. The block after the listeners sets the final
            // state.
            if (shouldShowCartLayout && item.isBritedorHomeDelivery()) {
                selectedViewHolder.getQtyLayout().setVisibility(View.VISIBLE);
            } else {
                selectedViewHolder.getQtyLayout().setVisibility(View.GONE);
            }

            selectedViewHolder.getAddButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items with main or additional properties are routed to onProductClick
                    // instead of being added. Other items request quantity plus one, with the
                    // block flag set first so repeated taps are dropped until it is cleared.
                    if (item.isMainPropertiesAvailable() || item.isAdditionalPropertiesAvailable()) {
                        storeGridListener.onProductClick(item, position);
                    } else {
                        if (!item.isShouldBlockMinusPlusButton()) {
                            item.setShouldBlockMinusPlusButton(true);
                            int previousQtyChosen = item.getQtyChosen();
                            storeGridListener.onAddButtonClick(item, position, item.getQtyChosen() + 1, previousQtyChosen);
                        }
                    }
                }
            });

            selectedViewHolder.getMinusView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.isShouldBlockMinusPlusButton()) {
                        // Minus never proposes a quantity below zero. At 0 the tap is ignored and
                        // the block flag stays unset.
                        if (item.getQtyChosen() > 0) {
                            int previousQtyChosen = item.getQtyChosen();
                            item.setShouldBlockMinusPlusButton(true);
                            storeGridListener.onMinusButtonClick(item, position, item.getQtyChosen() - 1, previousQtyChosen);
                        }
                    }
                }
            });

            selectedViewHolder.getPlusView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No upper limit is checked here; at 5, a tap sends 6 with previous 5.
                    if (!item.isShouldBlockMinusPlusButton()) {
                        int previousQtyChosen = item.getQtyChosen();
                        item.setShouldBlockMinusPlusButton(true);
                        storeGridListener.onPlusButtonClick(item, position, item.getQtyChosen() + 1, previousQtyChosen);
                    }
                }
            });

            // This decides the final visibility of the quantity layout. Without cart layout both
            // are hidden; otherwise a chosen quantity of zero shows the add button and anything
            // else shows the counter.
            if (!shouldShowCartLayout) {
                selectedViewHolder.getAddButton().setVisibility(View.GONE);
                selectedViewHolder.getQtyLayout().setVisibility(View.GONE);
            } else if (item.getQtyChosen() == 0) {
                selectedViewHolder.getQtyLayout().setVisibility(View.GONE);
                selectedViewHolder.getAddButton().setVisibility(View.VISIBLE);
            } else {
                selectedViewHolder.getAddButton().setVisibility(View.GONE);
                selectedViewHolder.getQtyLayout().setVisibility(View.VISIBLE);
                selectedViewHolder.getQtyView().setText(String.valueOf(item.getQtyChosen()));
            }

        } else {
            // A greyed, non-clickable add button shows for home-delivered or offline items when
            // cart layout is on. Otherwise the active image is set but the button is hidden. The
            // counter is hidden in both cases.
            if ((item.isBritedorHomeDelivery() || isOffline) && shouldShowCartLayout) {
                selectedViewHolder.getAddButton().setVisibility(View.VISIBLE);
                selectedViewHolder.getAddButton().setEnabled(false);
                selectedViewHolder.getAddButton().setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/business_page_general_images%2Fadd_disabled.png?alt=media&token=YOUR_ADD_DISABLED_TOKEN");
            } else {
                selectedViewHolder.getAddButton().setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/business_page_general_images%2Fadd_active.png?alt=media&token=YOUR_ADD_ACTIVE_TOKEN");
                selectedViewHolder.getAddButton().setVisibility(View.GONE);
            }
            selectedViewHolder.getQtyLayout().setVisibility(View.GONE);
        }

        // The out-of-stock overlay is updated only when cart layout is shown. Otherwise it keeps
        // whatever visibility the layout or an earlier bind gave it.
        if(shouldShowCartLayout){
            if (item.isOutOfStock()) {
                selectedViewHolder.getImageOOS().setVisibility(View.VISIBLE);
            } else {
                selectedViewHolder.getImageOOS().setVisibility(View.GONE);
            }
        }

    }


}
