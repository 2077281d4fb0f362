/*
 * Binds a list of cart items to RecyclerView rows: each bind recomputes the item's quantity-scaled
 * prices, shows stock state, chosen options, grouped add-ons and any uploaded photo or message,
 * and wires the row's buttons to a listener. The item objects in the list are shared with the
 * caller and are written during binding (editable flag, derived prices), so their state after a
 * bind depends on the current quantity. Quantity comes from the self-order count when the adapter
 * was built for a self order, and from the chosen count otherwise. That source drives pricing, the
 * quantity field and the quantity callbacks. The adapter never changes quantities itself: plus,
 * minus and delete only report the requested value to the listener, so new quantities appear only
 * once the items are changed and the rows are bound again.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.response.ProductPropertyCategoryResponse;
import com.britedor.rest.response.home_delivery.BusinessProductCartItemResponse;
import com.britedor.rest.response.home_delivery.CartesianProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BusinessProductsCartAdapter extends RecyclerView.Adapter<BusinessProductsCartViewHolder> {
    /**
     * When false, every row hides its quantity controls and delete button on its next bind; the
     * setter does not refresh rows already on screen, so a caller needs to notify the adapter
     * after changing it.
     */
    private boolean showQtyLayout = true;

    /**
     * Used for the currency string and the title color resource.
     */
    private Context context;
    /**
     * Holds the caller's list by reference: the adapter reads items by position and also writes to
     * them while binding, so the caller's objects change too.
     */
    private List<BusinessProductCartItemResponse> businessProductCartItemResponses;
    private BusinessProductsCartGridListener businessProductsCartGridListener;
    /**
     * Business type; only "restaurant" and "store", in any case, pick an out-of-stock overlay
     * image, and a null type matches neither.
     */
    private String type;
    /**
     * Selects which quantity drives prices and callbacks: the self-order quantity when true, the
     * chosen quantity otherwise.
     */
    private boolean isSelfOrder;

    public BusinessProductsCartAdapter(Context context, List<BusinessProductCartItemResponse> businessProductCartItemResponses,
                                       BusinessProductsCartGridListener businessProductsCartGridListener, String type, boolean isSelfOrder) {
        this.context = context;
        this.businessProductCartItemResponses = businessProductCartItemResponses;
        this.businessProductsCartGridListener = businessProductsCartGridListener;
        this.type = type;
        this.isSelfOrder = isSelfOrder;
        // Without stable ids, RecyclerView identifies rows only by position, which matches the
        // listeners below that report the bound position.
        setHasStableIds(false);
    }

    @Override
    public int getItemCount() {
        return businessProductCartItemResponses.size();
    }

    public boolean isShowQtyLayout() {
        return showQtyLayout;
    }

    public void setShowQtyLayout(boolean showQtyLayout) {
        this.showQtyLayout = showQtyLayout;
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessProductsCartViewHolder viewHolder, final int position) {
        final BusinessProductCartItemResponse businessProductCartItemResponse = businessProductCartItemResponses.get(position);
        // Reset before the property scan further down, which sets the flag again only for items
        // carrying a photo or message property; the top-layout listener reads the flag when
        // clicked, after bind has finished, so it sees the final value.
        businessProductCartItemResponse.setProductEditable(false);
        viewHolder.getTopLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editable rows do not open the item on a top-layout click; they are reached
                // through the edit view instead.
                if(!businessProductCartItemResponse.isProductEditable()) {
                    businessProductsCartGridListener.onItemClicked(position);
                }
            }
        });
        viewHolder.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessProductsCartGridListener.onEditItemClicked(position);
            }
        });
        viewHolder.getTitleView().setText(businessProductCartItemResponse.getProductName());
        SimpleDraweeView imageView = viewHolder.getImageView();
        String imageURL = businessProductCartItemResponse.getImageUrl();
        // Only a null URL falls back to the placeholder; an empty string is passed to the image
        // view as is.
        if (imageURL != null) {
            imageView.setImageURI(imageURL);
        } else {
            String defaultImage = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/business_page_general_images%2Fno%20image%20available.png?alt=media&token=YOUR_NO_IMAGE_TOKEN";
            imageView.setImageURI(defaultImage);
        }
        // Scales the original unit prices by the quantity and stores them on the item, rounded to
        // two places; for example an original offer of 49.99 and quantity 3 gives 149.97. A zero
        // quantity stores the unit prices unchanged.
        if(isSelfOrder) {
            if (businessProductCartItemResponse.getSelfOrderQuantity() != 0) {
                double mrpPrice = businessProductCartItemResponse.getOriginalDoubleMrpPrice();
                int selfOrderQty = businessProductCartItemResponse.getSelfOrderQuantity();
                mrpPrice = mrpPrice * selfOrderQty;
                // Multiplying by 100, rounding to the nearest whole number and dividing back keeps
                // two decimal places, so 33.333 becomes 33.33.
                mrpPrice = Math.round(mrpPrice * 100D) / 100D;

                double offerPrice = businessProductCartItemResponse.getOriginalDoubleOfferPrice();
                offerPrice = offerPrice * selfOrderQty;
                offerPrice = Math.round(offerPrice * 100D) / 100D;

                businessProductCartItemResponse.setDoubleMrpPrice(mrpPrice);
                businessProductCartItemResponse.setDoubleOfferPrice(offerPrice);
            } else {
                businessProductCartItemResponse.setDoubleMrpPrice(businessProductCartItemResponse.getOriginalDoubleMrpPrice());
                businessProductCartItemResponse.setDoubleOfferPrice(businessProductCartItemResponse.getOriginalDoubleOfferPrice());
            }
        } else {
            // Same scaling as the self-order branch, using the chosen quantity.
            if(businessProductCartItemResponse.getQtyChosen() != 0) {
                double mrpPrice = businessProductCartItemResponse.getOriginalDoubleMrpPrice();
                int qtyChosen = businessProductCartItemResponse.getQtyChosen();
                mrpPrice = mrpPrice * qtyChosen;
                mrpPrice = Math.round(mrpPrice * 100D) / 100D;

                double offerPrice = businessProductCartItemResponse.getOriginalDoubleOfferPrice();
                offerPrice = offerPrice * qtyChosen;
                offerPrice = Math.round(offerPrice * 100D) / 100D;

                businessProductCartItemResponse.setDoubleMrpPrice(mrpPrice);
                businessProductCartItemResponse.setDoubleOfferPrice(offerPrice);
            } else {
                businessProductCartItemResponse.setDoubleMrpPrice(businessProductCartItemResponse.getOriginalDoubleMrpPrice());
                businessProductCartItemResponse.setDoubleOfferPrice(businessProductCartItemResponse.getOriginalDoubleOfferPrice());
            }
        }
        TextView mrpTextView = viewHolder.getMrpTextView();
        TextView offerTextView = viewHolder.getOfferTextView();
        String Rs = context.getString(R.string.Rs);
        // The displayed unit price does not use the scaled prices just stored; they only decide
        // the case: a zero stored offer, which a zero original offer gives at any quantity, falls
        // back to the original MRP, otherwise the original offer price is used.
        double offerPrice = 0;
        if(businessProductCartItemResponse.getDoubleOfferPrice() == 0) {
            offerPrice = businessProductCartItemResponse.getOriginalDoubleMrpPrice();
        } else {
            offerPrice = businessProductCartItemResponse.getOriginalDoubleOfferPrice();
        }

        viewHolder.getOfferPriceLayout().setVisibility(View.VISIBLE);

        if(businessProductCartItemResponse.isBargainAllowed()) {
            viewHolder.getNegotiableTextView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getNegotiableTextView().setVisibility(View.GONE);
        }

        viewHolder.getOfferPercentView().setVisibility(View.GONE);
        SimpleDraweeView imageOOSView;
        // Out-of-stock rows lose the quantity and delete controls and show an overlay; the overlay
        // image is set only for the restaurant and store types, so for any other type the overlay
        // becomes visible with whatever image the view already holds.
        if(businessProductCartItemResponse.isOutOfStock()) {
            viewHolder.getQtyLayout().setVisibility(View.GONE);
            viewHolder.getDeleteView().setVisibility(View.GONE);
            if("restaurant".equalsIgnoreCase(type)) {
                imageOOSView = viewHolder.getImageOOSView();
                String soImageURL = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/business_page_general_images%2Fsold_out.png?alt=media&token=YOUR_SOLD_OUT_TOKEN";
                imageOOSView.setImageURI(soImageURL);
            } else if("store".equalsIgnoreCase(type)) {
                imageOOSView = viewHolder.getImageOOSView();
                String oosImageURL = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/business_page_general_images%2Fout_of_stock.png?alt=media&token=YOUR_OUT_OF_STOCK_TOKEN";
                imageOOSView.setImageURI(oosImageURL);
            }
            viewHolder.getImageOOSView().setVisibility(View.VISIBLE);

        } else {
            viewHolder.getQtyLayout().setVisibility(View.VISIBLE);
            viewHolder.getImageOOSView().setVisibility(View.GONE);
            viewHolder.getDeleteView().setVisibility(View.VISIBLE);
        }

        // Any property named photo_image_url or message, compared case-insensitively, makes the
        // item editable; that flag shows the edit view and suppresses the top-layout click.
        if(businessProductCartItemResponse.getProductProperties() != null && !businessProductCartItemResponse.getProductProperties().isEmpty()) {
            for(ProductPropertyCategoryResponse productPropertyCategoryResponse : businessProductCartItemResponse.getProductProperties()) {
                if("photo_image_url".equalsIgnoreCase(productPropertyCategoryResponse.getPropertyName())) {
                    businessProductCartItemResponse.setProductEditable(true);
                } else if("message".equalsIgnoreCase(productPropertyCategoryResponse.getPropertyName())) {
                    businessProductCartItemResponse.setProductEditable(true);
                }
            }
        }

        if(businessProductCartItemResponse.isProductEditable()) {
            viewHolder.getEditView().setVisibility(View.VISIBLE);
        }else{
            viewHolder.getEditView().setVisibility(View.GONE);
        }

        TextView propChosenView = viewHolder.getPropChosenView();
        String propChosenText = "";
        // Joins the chosen variant values with " | " in list order, for example Red and XL give
        // "Red | XL".
        if(businessProductCartItemResponse.getVariableProperties() != null && !businessProductCartItemResponse.getVariableProperties().isEmpty()) {
            int i = 0;
            for(CartesianProperty cartesianProperty : businessProductCartItemResponse.getVariableProperties()) {
                if(i == 0) {
                    propChosenText = propChosenText + cartesianProperty.getValue();
                } else {
                    propChosenText = propChosenText + " | " + cartesianProperty.getValue();
                }
                i++;
            }
        }

        double addOnTotalPrice = 0;
        String addOnsChosenText = "";
        // Groups add-ons by group name in first-seen order, so entries of one group stay together
        // even when they are apart in the list; for example Sauce:Mayo 10, Size:Large 30,
        // Sauce:Ketchup 5 give a Sauce block with Mayo and Ketchup, then a Size block with Large,
        // and an add-on total of 45.
        Map<String, List<AdditionalProperty>> propertyGroupMap = new LinkedHashMap<>();
        if(businessProductCartItemResponse.getAdditionalProperties() != null && !businessProductCartItemResponse.getAdditionalProperties().isEmpty()) {
            for(AdditionalProperty additionalProperty : businessProductCartItemResponse.getAdditionalProperties()) {
                if(propertyGroupMap.containsKey(additionalProperty.getGroupName())) {
                    List<AdditionalProperty> list = propertyGroupMap.get(additionalProperty.getGroupName());
                    list.add(additionalProperty);
                    propertyGroupMap.put(additionalProperty.getGroupName(), list);
                } else {
                    List<AdditionalProperty> list = new ArrayList<>();
                    list.add(additionalProperty);
                    propertyGroupMap.put(additionalProperty.getGroupName(), list);
                }

            }

            int i = 0;
            for(Map.Entry<String, List<AdditionalProperty>> entry : propertyGroupMap.entrySet()) {
                // Each group becomes a bold heading followed by one line per add-on name, all
                // rendered as HTML below.
                addOnsChosenText += "<b><font color='#212121'>" +  entry.getKey() + ":</font></b>" + "<br>";
                for(AdditionalProperty additionalProperty : entry.getValue()) {
                    addOnsChosenText = addOnsChosenText + additionalProperty.getName() + "<br>";
                    addOnTotalPrice = addOnTotalPrice + additionalProperty.getPrice();
                }
                // A blank line separates groups but is not added after the last one.
                if(i != propertyGroupMap.size() - 1) {
                    addOnsChosenText += "<br>";
                }
                i++;
            }
        }

        if(addOnsChosenText != "") {
            viewHolder.getAddOnsChosenView().setVisibility(View.VISIBLE);
            viewHolder.getAddOnsChosenView().setText(Html.fromHtml(addOnsChosenText));
        } else {
            viewHolder.getAddOnsChosenView().setText(Html.fromHtml(addOnsChosenText));
            viewHolder.getAddOnsChosenView().setVisibility(View.GONE);
        }

        // Same quantity source as the pricing above.
        int qty = 0;
        if(isSelfOrder) {
            qty = businessProductCartItemResponse.getSelfOrderQuantity();
        } else {
            qty = businessProductCartItemResponse.getQtyChosen();
        }

        // Row total is the unit price plus the sum of add-on prices, times quantity; for example
        // (120.00 + 45.00) × 2 = 330.00, shown with two decimals after the currency string, and a
        // zero quantity shows 0.00.
        double totalPrice = offerPrice;
        totalPrice = totalPrice + addOnTotalPrice;
        totalPrice = totalPrice * qty;
        // Only one price is shown: the offer view and discount percentage stay hidden and the MRP
        // view carries the total in bold.
        offerTextView.setVisibility(View.GONE);
        // Clears just the strike-through bit with an AND against its complement, leaving the other
        // paint flags of a possibly recycled view as they were.
        mrpTextView.setPaintFlags(mrpTextView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        mrpTextView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
        mrpTextView.setTypeface(null, Typeface.BOLD);
        mrpTextView.setText(Rs + String.format("%.2f", totalPrice));

        if(propChosenText != "") {
            propChosenView.setVisibility(View.VISIBLE);
            propChosenView.setText(propChosenText);
        } else {
            propChosenView.setVisibility(View.GONE);
        }

        // Runs after the stock check and overrides its visibility choices: controls appear only if
        // the adapter allows them and the item is in stock. A frozen price replaces the plus/minus
        // layout with a read-only count, which shows the chosen quantity even in self-order mode.
        if(showQtyLayout && !businessProductCartItemResponse.isOutOfStock()) {
            viewHolder.getQtyView().setVisibility(View.VISIBLE);
            viewHolder.getDeleteView().setVisibility(View.VISIBLE);
            if(businessProductCartItemResponse.isPriceFreezed()) {
                viewHolder.getQtyLayout().setVisibility(View.GONE);
                viewHolder.getQtyChosenView().setVisibility(View.VISIBLE);
                viewHolder.getQtyChosenView().setText(String.valueOf(businessProductCartItemResponse.getQtyChosen()));
            } else {
                viewHolder.getQtyLayout().setVisibility(View.VISIBLE);
                viewHolder.getQtyChosenView().setVisibility(View.GONE);
            }
        } else {
            viewHolder.getQtyLayout().setVisibility(View.GONE);
            viewHolder.getQtyView().setVisibility(View.GONE);
            viewHolder.getDeleteView().setVisibility(View.GONE);
        }
        // The editable quantity field is filled even when it is hidden.
        viewHolder.getQtyView().setText(String.valueOf(qty));

        // Listeners are created again on every bind and close over this item and position, so a
        // click reports the position as it was at bind time.
        viewHolder.getMinusView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set just before each plus or minus callback and never cleared in this adapter,
                // the block flag drops further plus or minus taps on this item until it is reset
                // on the item.
                if(businessProductCartItemResponse.isShouldBlockMinusPlusButton()) {
                    return;
                }
                int qty = 0;
                if(isSelfOrder) {
                    qty = businessProductCartItemResponse.getSelfOrderQuantity();
                } else {
                    qty = businessProductCartItemResponse.getQtyChosen();
                }
                // Minus only fires for a positive quantity, so the requested value is never below
                // zero; the listener gets the new value and then the old one, so 3 gives (2, 3).
                if(qty > 0) {
                    businessProductCartItemResponse.setShouldBlockMinusPlusButton(true);
                    businessProductsCartGridListener.onMinusButtonClick(businessProductCartItemResponse, position,
                            qty - 1, qty);
                    if(qty == 0) {
                        viewHolder.getQtyLayout().setVisibility(View.GONE);
                    }
                }
            }
        });

        viewHolder.getPlusView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(businessProductCartItemResponse.isShouldBlockMinusPlusButton()) {
                    return;
                }
                int qty = 0;
                if(isSelfOrder) {
                    qty = businessProductCartItemResponse.getSelfOrderQuantity();
                } else {
                    qty = businessProductCartItemResponse.getQtyChosen();
                }
                // Plus has no upper bound here; any limit is up to the listener.
                businessProductCartItemResponse.setShouldBlockMinusPlusButton(true);
                businessProductsCartGridListener.onPlusButtonClick(businessProductCartItemResponse,position,
                        qty + 1, qty);
            }
        });

        viewHolder.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete ignores the block flag and passes the current quantity.
                int qty = 0;
                if(isSelfOrder) {
                    qty = businessProductCartItemResponse.getSelfOrderQuantity();
                } else {
                    qty = businessProductCartItemResponse.getQtyChosen();
                }
                businessProductsCartGridListener.onDeleteItemClicked(businessProductCartItemResponse, position, qty);
            }
        });

        // The photo/message section is hidden when there is no photo URL and the message is null
        // or empty; otherwise both sub-layouts are hidden first and each is shown only if its own
        // data is present, so a recycled row does not keep a block from an earlier item.
        if(businessProductCartItemResponse.getPhotoImageUrl() == null && (businessProductCartItemResponse.getMessage() == null ||
                (StringUtils.isEmpty(businessProductCartItemResponse.getMessage())))) {
            viewHolder.getImgTextLayout().setVisibility(View.GONE);
        }
        else {
            viewHolder.getImgLayout().setVisibility(View.GONE);
            viewHolder.getTextLayout().setVisibility(View.GONE);
            if (businessProductCartItemResponse.getPhotoImageUrl() != null) {
                viewHolder.getImgTextLayout().setVisibility(View.VISIBLE);
                viewHolder.getImgLayout().setVisibility(View.VISIBLE);
                String photoImageURL = businessProductCartItemResponse.getPhotoImageUrl();
                viewHolder.getUploadedImg().setImageURI(photoImageURL);
            }

            if (businessProductCartItemResponse.getMessage() != null && !(StringUtils.isEmpty(businessProductCartItemResponse.getMessage()))) {
                viewHolder.getImgTextLayout().setVisibility(View.VISIBLE);
                viewHolder.getTextLayout().setVisibility(View.VISIBLE);
                viewHolder.getMsgView().setText(businessProductCartItemResponse.getMessage());
            }
        }
    }

    @NonNull
    @Override
    public BusinessProductsCartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's parameters are applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_product_list_item, viewGroup, false);
        return new BusinessProductsCartViewHolder(view);
    }

    /**
     * Callbacks for row actions: plus and minus pass the requested quantity first and the current
     * one second, delete passes the current quantity, and item and edit clicks pass only the bound
     * position.
     */
    public interface BusinessProductsCartGridListener {
        void onPlusButtonClick(BusinessProductCartItemResponse businessProductCartItemResponse, int position,
                               int qty, int oldQty);
        void onMinusButtonClick(BusinessProductCartItemResponse businessProductCartItemResponse, int position,
                                int qty, int oldQty);
        void onDeleteItemClicked(BusinessProductCartItemResponse businessProductCartItemResponse, int position, int qty);
        void onItemClicked(int pos);
        void onEditItemClicked(int pos);
    }
}
