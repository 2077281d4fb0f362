/*
 * Binds store products to grid cells, showing name, brand, image, price variants, discount,
 * minimum quantity, likes, stock and ad labels, and a quantity picker. Selected positions are kept
 * in a sparse map, and selectView rebinds every row so the overlays follow that map. Taps, long
 * presses and add, minus and plus presses go to a StoreProdsListener with the position captured at
 * bind time. Quantity presses carry the new and previous quantity and set a block flag on the
 * item, so later presses are ignored until that flag is cleared.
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

public class BusinessStoreProductsAdapter extends RecyclerView.Adapter<BusinessStoreProductsViewHolder> {
    private Context context;
    private List<BusinessProdOrServiceResponse> productItems;
    /**
     * Holds only positions marked selected, because false values are deleted. A size of zero
     * therefore means nothing is selected, and get() of an absent position returns false.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private StoreProdsListener storeProdsListener;
    /**
     * When true, every row shows a disabled add button and no quantity picker, whatever its stock.
     */
    private boolean isOffline;

    public BusinessStoreProductsAdapter(Context context, List<BusinessProdOrServiceResponse> items,
                                        StoreProdsListener storeProdsListener, boolean isOffline) {
        super();
        this.context = context;
        // The list is kept by reference, so after changing it the caller must call a notify method
        // for the count and bindings to follow.
        this.productItems = items;
        this.storeProdsListener = storeProdsListener;
        mSelectedItemsIds = new SparseBooleanArray();
        this.isOffline = isOffline;
    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    /**
     * Passing false removes the entry rather than storing false. The whole list is rebound because
     * any row's overlay may change.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final BusinessStoreProductsViewHolder holder, final int position) {
        final BusinessProdOrServiceResponse item = productItems.get(position);
        if (mSelectedItemsIds.size() == 0)
            holder.getOverlay().setVisibility(View.GONE);

        // The listener gets the position captured in the final parameter when this row was bound.
        holder.getTopLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeProdsListener.onProductClick(position);
            }
        });

        holder.getNewTagView().setVisibility(View.GONE);
        holder.getNewTagView().setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/business_page_general_images%2Fnew_icon.png?alt=media&token=YOUR_ACCESS_TOKEN");
        // Only null hides the brand label; an empty string still shows it.
        if (item.getBrandName() != null) {
            holder.getBrandName().setVisibility(View.VISIBLE);
            holder.getBrandName().setText(item.getBrandName());
        } else
            holder.getBrandName().setVisibility(View.GONE);

        final TextView titleView = holder.getTitleView();
        holder.getImageView().setImageURI(item.getImageUrl());
        final ImageView imageOOS = holder.getImageOOS();
        final TextView mrpPrice = holder.getActualPriceView();
        final TextView offerPrice = holder.getOfferPriceView();
        titleView.setText(item.getName());
        String textCurrency = context.getString(R.string.Rs);
        // A zero MRP hides its text here; the NA fallback below covers the case where the
        // starts-from price is also zero.
        if (item.getMrpPrice() == 0)
            mrpPrice.setVisibility(View.GONE);
        else
            mrpPrice.setVisibility(View.VISIBLE);
        holder.getNewTagView().setVisibility(View.GONE);
        holder.getNegotiableTextView().setVisibility(View.GONE);
        // An is_new property shows the new tag, which was hidden just above so a reused cell does
        // not keep it. The literal is compared first, so a null property name simply fails to
        // match.
        if (item.getProductProperties() != null && !item.getProductProperties().isEmpty()) {
            for (ProductPropertyCategoryResponse propertyCategoryResponse : item.getProductProperties()) {
                if ("is_new".equalsIgnoreCase(propertyCategoryResponse.getPropertyName())) {
                    holder.getNewTagView().setVisibility(View.VISIBLE);
                } else if ("bargain_allowed".equalsIgnoreCase(propertyCategoryResponse.getPropertyName())) {
                    if (item.getOfferPrice() != 0d) {
                        item.getMrpPrice();
                    }
                }
            }
        }
        // Reset on every bind because a starts-from price below may hide this layout and the cell
        // may be reused.
        holder.getOfferPriceLayout().setVisibility(View.VISIBLE);
        // With no offer price, the MRP becomes the selling price: bold, title colour, no
        // strike-through, currency prefixed. Otherwise the offer price is bold with the prefix,
        // and the MRP is struck through without it. A bit mask sets or clears only the strike
        // flag.
        if (item.getOfferPrice() == 0) {
            offerPrice.setVisibility(View.GONE);
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mrpPrice.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
            mrpPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setText(textCurrency + String.valueOf(item.getDoubleMrpPrice()));

        } else {
            offerPrice.setVisibility(View.VISIBLE);
            offerPrice.setText(textCurrency + String.valueOf(item.getDoubleOfferPrice()));
            offerPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setTypeface(null, Typeface.NORMAL);
            mrpPrice.setText(String.valueOf(item.getDoubleMrpPrice()));
            mrpPrice.setTextColor(ContextCompat.getColor(context, R.color.toolbar_title_color));
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


        // The discount is wrapped as "( value% Off )"; a zero discount hides the view.
        if (item.getActualDiscount() != 0) {
            holder.getOfferPercentView().setVisibility(View.VISIBLE);
            holder.getOfferPercentView().setText("( " + item.getActualDiscount() + "% Off )");
        } else
            holder.getOfferPercentView().setVisibility(View.GONE);

        // A starts-from price replaces the offer/MRP block, with a bold "Starts From" label
        // rendered from HTML.
        if (item.getStartsFromPrice() != 0d) {
            holder.getStartsFromPriceView().setVisibility(View.VISIBLE);
            String price = "<b>Starts From  </b>" + textCurrency + String.valueOf(item.getStartsFromPrice());
            holder.getStartsFromPriceView().setText(Html.fromHtml(price));
            holder.getOfferPriceLayout().setVisibility(View.GONE);
        } else
            holder.getStartsFromPriceView().setVisibility(View.GONE);

        // With neither an MRP nor a starts-from price, the starts-from view is reused to show the
        // currency followed by NA.
        if (item.getMrpPrice() == 0 && item.getStartsFromPrice() == 0d) {
            holder.getStartsFromPriceView().setText(textCurrency + " NA");
            holder.getStartsFromPriceView().setVisibility(View.VISIBLE);
        }
        // This runs after the starts-from and NA steps, so a non-zero minimum quantity hides that
        // view and wins over both.
        if (item.getMinQty() != 0) {
            holder.getMinQtyView().setVisibility(View.VISIBLE);
            String qty = "<b>Min Qty: </b>" + String.valueOf(item.getMinQty() + " @ Wholesale");
            holder.getMinQtyView().setText(Html.fromHtml(qty));
            holder.getStartsFromPriceView().setVisibility(View.GONE);
        } else
            holder.getMinQtyView().setVisibility(View.GONE);

        if (item.isOutOfStock())
            imageOOS.setVisibility(View.VISIBLE);
        else
            imageOOS.setVisibility(View.GONE);

        if (item.getNoOfLikes() != 0) {
            holder.getTopLikesLayout().setVisibility(View.VISIBLE);
            holder.getLikesTextView().setText(String.valueOf(item.getNoOfLikes()));
        } else
            holder.getTopLikesLayout().setVisibility(View.GONE);


        // The overlay ends matching the selection map for this position on every bind.
        if (mSelectedItemsIds.get(position))
            holder.getOverlay().setVisibility(View.VISIBLE);
        else
            holder.getOverlay().setVisibility(View.GONE);

        // Calling equalsIgnoreCase on the constant name means a null business-or-advert field
        // gives no ad label instead of throwing.
        if (Constants.Type.AD.name().equalsIgnoreCase(item.getBusinessOrAdv())) {
            holder.getOfferPercent().setVisibility(View.VISIBLE);
            holder.getOfferPercent().setText(R.string.ad);
        } else
            holder.getOfferPercent().setVisibility(View.GONE);

        // Returning true consumes the long press, so Android does not also deliver a click for it.
        holder.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                storeProdsListener.onLongClicked(position);
                return true;
            }
        });
        // Without home delivery and while online, the add button is hidden. Out of stock or
        // offline rows show a disabled add image instead. The quantity picker is hidden in each of
        // these cases.
        if (item.isOutOfStock() || !item.isBritedorHomeDelivery() || isOffline) {
            if (!item.isBritedorHomeDelivery() && !isOffline)
                holder.getAddButton().setVisibility(View.GONE);
            else {
                holder.getAddButton().setVisibility(View.VISIBLE);
                holder.getAddButton().setEnabled(false);
                holder.getAddButton().setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/business_page_general_images%2Fadd_disabled.png?alt=media&token=YOUR_ACCESS_TOKEN");
            }
            holder.getQtyLayout().setVisibility(View.GONE);
        } else {
            // Reached only when the item is in stock, has home delivery and the adapter is online.
            holder.getAddButton().setEnabled(true);
            holder.getAddButton().setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/business_page_general_images%2Fadd_active.png?alt=media&token=YOUR_ACCESS_TOKEN");
            if (item.isBritedorHomeDelivery())
                holder.getQtyLayout().setVisibility(View.VISIBLE);
            else
                holder.getQtyLayout().setVisibility(View.GONE);
            holder.getAddButton().setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/business_page_general_images%2Fadd_active.png?alt=media&token=YOUR_ACCESS_TOKEN");
            holder.getAddButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Products with main or additional properties go to onProductClick instead of
                    // being added directly.
                    if (item.isMainPropertiesAvailable() || item.isAdditionalPropertiesAvailable())
                        storeProdsListener.onProductClick(position);
                    else {
                        // The block flag on the item is shared by add, minus and plus. It is set
                        // before the listener call, so a second tap is dropped until the flag is
                        // cleared. For example, quantity 0 sends 1 with previous 0.
                        if (item.isShouldBlockMinusPlusButton())
                            return;
                        item.setShouldBlockMinusPlusButton(true);
                        int qtyChosen = item.getQtyChosen();
                        storeProdsListener.onAddButtonClick(item, position, item.getQtyChosen() + 1, qtyChosen);
                    }
                }
            });
            holder.getMinusView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignored while blocked or at zero, so the quantity sent never drops below 0.
                    // For example, 3 sends 2 with previous 3.
                    if (item.isShouldBlockMinusPlusButton())
                        return;
                    else if (item.getQtyChosen() > 0) {
                        int qtyChosen = item.getQtyChosen();
                        item.setShouldBlockMinusPlusButton(true);
                        storeProdsListener.onMinusButtonClick(item, position, item.getQtyChosen() - 1, qtyChosen);
                    }
                }
            });
            holder.getPlusView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No upper bound is checked here; 3 sends 4 with previous 3.
                    if (item.isShouldBlockMinusPlusButton())
                        return;
                    else {
                        int qtyChosen = item.getQtyChosen();
                        item.setShouldBlockMinusPlusButton(true);
                        storeProdsListener.onPlusButtonClick(item, position, item.getQtyChosen() + 1, qtyChosen);
                    }
                }
            });
            // This sets the final visibility: a zero quantity shows the add button, and any other
            // quantity shows the picker with the count. The count read here only changes once the
            // item's quantity is updated and the row is rebound.
            if (item.getQtyChosen() == 0) {
                holder.getQtyLayout().setVisibility(View.GONE);
                holder.getAddButton().setVisibility(View.VISIBLE);
            } else {
                holder.getAddButton().setVisibility(View.GONE);
                holder.getQtyLayout().setVisibility(View.VISIBLE);
                holder.getQtyView().setText(String.valueOf(item.getQtyChosen()));
            }
        }
    }

    @Override
    public BusinessStoreProductsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_store_prod_grid_item, parent, false);
        return new BusinessStoreProductsViewHolder(view);
    }

    /**
     * Quantity callbacks pass the requested quantity and the quantity before the press.
     */
    public interface StoreProdsListener {
        void onProductClick(int position);

        void onLongClicked(int position);

        void onAddButtonClick(BusinessProdOrServiceResponse item, int position, int qty, int previousQty);

        void onMinusButtonClick(BusinessProdOrServiceResponse item, int position, int qty, int previousQty);

        void onPlusButtonClick(BusinessProdOrServiceResponse item, int position, int qty, int previousQty);
    }

}
