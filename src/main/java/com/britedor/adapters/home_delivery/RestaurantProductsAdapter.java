/*
 * Fills each grid cell of a restaurant menu with the product's image, name, prices, discount, ad
 * label, diet marker, new tag, description and ordering controls. Which controls appear depends on
 * stock, the home-delivery flag, self-order availability and the offline flag. When the item can
 * be ordered, add, minus and plus taps read the current quantity. They then report the item, its
 * position, the old and proposed quantities and this adapter to a RestaurantProdsListener. The
 * adapter never writes a quantity back to the item. Each tap sets a per-item block flag first, and
 * this adapter never clears it.
 */
package com.britedor.adapters.home_delivery;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;

import java.io.Serializable;
import java.util.List;

public class RestaurantProductsAdapter extends RecyclerView.Adapter<RestaurantProductsViewHolder> implements Serializable {

    private Context context;
    private List<BusinessProdOrServiceResponse> productItems;
    private RestaurantProdsListener storeProdsListener;
    /**
     * When true, quantities are read from the item's self-order quantity instead of its chosen
     * quantity. Ordering controls are then enabled even without home delivery.
     */
    private boolean isSelfOrderAvailable;
    /**
     * When true, an in-stock item shows a disabled add button instead of the ordering controls.
     */
    private boolean isOffline;

    public RestaurantProductsAdapter(Context ctx, List<BusinessProdOrServiceResponse> productItems,
                                   RestaurantProdsListener storeProdsListener, boolean isOffline, boolean isSelfOrderAvailable) {
        this.context = ctx;
        this.productItems = productItems;
        this.storeProdsListener = storeProdsListener;
        this.isOffline = isOffline;
        this.isSelfOrderAvailable = isSelfOrderAvailable;
    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    public boolean isOffline() {
        return isOffline;
    }

    /**
     * This only affects rows bound after the change. Rows already on screen keep their controls
     * until the adapter rebinds them.
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    @Override
    public void onBindViewHolder(RestaurantProductsViewHolder holder, int position) {
        final BusinessProdOrServiceResponse item = productItems.get(position);
        // The new tag starts hidden and is shown only if the product properties below include
        // is_new. The reset matters because holders are reused across products.
        holder.getNewTagView().setVisibility(View.GONE);
        holder.getNewTagView().setImageURI("https://media.example/business_page_general_images/new_indication_image/new_img.png");

        // Tapping the cell opens the product only when it is in stock. The position passed is the
        // one captured when this bind ran.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!item.isOutOfStock()) {
                    storeProdsListener.onProductClick(position);
                }
            }
        });

        // If item has additional or main properties,display customizable text else remove it
        if (item.isAdditionalPropertiesAvailable() || item.isMainPropertiesAvailable()) {
            holder.getCustomizableText().setVisibility(View.VISIBLE);
        } else {
            holder.getCustomizableText().setVisibility(View.GONE);
        }

        TextView name = holder.getTitleView();
        SimpleDraweeView image = holder.getImageView();
        RelativeLayout imageLayout = holder.getImageLayout();

        // A null URL, or one containing no_product_image, hides the image area. Otherwise Fresco
        // decodes the image resized to half the application's reported width by a third of its
        // height, for example 540 by 640 for 1080 by 1920.
        if (item.getImageUrl() != null) {
            if (item.getImageUrl().contains("no_product_image")) {
                imageLayout.setVisibility(View.GONE);
            } else {
                imageLayout.setVisibility(View.VISIBLE);
                image.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getImageUrl()))
                        .setResizeOptions(new ResizeOptions( MyApplication.getInstance().getWidth()/2,MyApplication.getInstance().getHeight()/3))
                        .build());
            }
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        TextView mrp_price = holder.getActualPriceView();
        TextView offerPrice = holder.getOfferPriceView();
        name.setText(item.getName());
        String rupee = context.getString(R.string.Rs);


        if (item.getMrpPrice() == 0) {
            mrp_price.setVisibility(View.GONE);
        } else {
            mrp_price.setVisibility(View.VISIBLE);
        }


        holder.getOfferPriceLayout().setVisibility(View.VISIBLE);
        // With no offer, MRP is the main price. Strikethrough is cleared and the normal color
        // restored, because a recycled holder may still carry struck styling from a discounted
        // product. String.valueOf on a double prints 120.0, not 120.00.
        if (item.getOfferPrice() == 0) {
            offerPrice.setVisibility(View.GONE);
            mrp_price.setPaintFlags(mrp_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mrp_price.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
            mrp_price.setText(rupee + String.valueOf(item.getDoubleMrpPrice()));
        } else {
            // With an offer, the offer price gets the currency prefix from R.string.Rs. The MRP is
            // shown without the prefix, struck through, in the toolbar title color.
            offerPrice.setVisibility(View.VISIBLE);
            offerPrice.setText(rupee + String.valueOf(item.getDoubleOfferPrice()));
            mrp_price.setTypeface(null, Typeface.NORMAL);
            mrp_price.setText(String.valueOf(item.getDoubleMrpPrice()));
            mrp_price.setTextColor(ContextCompat.getColor(context, R.color.toolbar_title_color));
            mrp_price.setPaintFlags(mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // A discount of 15 shows as "( 15% Off )". Zero hides the label.
        if (item.getActualDiscount() != 0) {
            holder.getOfferPercentView().setVisibility(View.VISIBLE);
            holder.getOfferPercentView().setText("( " + item.getActualDiscount() + "% Off )");
        } else {
            holder.getOfferPercentView().setVisibility(View.GONE);
        }
        holder.getTopLikesLayout().setVisibility(View.VISIBLE);


        // The check compares against the AD constant's name ignoring case, so "ad" or "Ad" from
        // the response also marks the cell. The label goes in the view from getOfferPercent(),
        // which is separate from getOfferPercentView() used for the discount.
        if (Constants.Type.AD.name().equalsIgnoreCase(item.getBusinessOrAdv())) {
            holder.getOfferPercent().setVisibility(View.VISIBLE);
            holder.getOfferPercent().setText(R.string.ad);
        } else {
            holder.getOfferPercent().setVisibility(View.GONE);
        }

        // Clearing the diet image first stops a recycled holder from showing the previous
        // product's marker. If several diet properties are present, the last one in the list wins.
        holder.getVegIndicationImg().setImageURI((Uri) null);
        if (item.getProductProperties() != null && !item.getProductProperties().isEmpty()) {
            for (ProductPropertyCategoryResponse productPropertyCategoryResponse : item.getProductProperties()) {
                if ("is_new".equalsIgnoreCase(productPropertyCategoryResponse.getPropertyName())) {
                    holder.getNewTagView().setVisibility(View.VISIBLE);
                } else if ("non_veg".equalsIgnoreCase(productPropertyCategoryResponse.getPropertyName())) {
                    holder.getVegIndicationImg().setImageURI("https://media.example/business_page_general_images/ic_non_veg.png");
                } else if ("veg".equalsIgnoreCase(productPropertyCategoryResponse.getPropertyName())) {
                    holder.getVegIndicationImg().setImageURI("https://media.example/business_page_general_images/ic_veg.png");
                } else if ("egg".equalsIgnoreCase(productPropertyCategoryResponse.getPropertyName())) {
                    holder.getVegIndicationImg().setImageURI("https://media.example/business_page_general_images/ic_egg.png");
                }
            }
        }

        // An item is orderable only when it is in stock, online, and has either home delivery or
        // self-order; an in-stock item without home delivery still gets controls when
        // isSelfOrderAvailable is true. Enabled is set back to true because the last branch below
        // may have disabled this reused button.
        if( !item.isOutOfStock() && (item.isBritedorHomeDelivery() || isSelfOrderAvailable) && !isOffline ) {
            holder.getSoldOutView().setVisibility(View.GONE);
            holder.getAddButton().setEnabled(true);
            holder.getAddButton().setImageURI("https://media.example/business_page_general_images/add_active.png");
            holder.getAddButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored while the item's block flag is set. The flag is set
                    // before the listener call, so a fast second tap returns here.
                    if (item.isShouldBlockMinusPlusButton()) {
                        return;
                    }
                    item.setShouldBlockMinusPlusButton(true);
                    int qtyChosen = isSelfOrderAvailable ? item.getSelfOrderQuantity() : item.getQtyChosen();
                    // Proposes a quantity one above the current one. The current quantity and this
                    // adapter are passed to the listener along with it.
                    storeProdsListener.onAddButtonClick(item,position,qtyChosen + 1,qtyChosen,RestaurantProductsAdapter.this);
                }
            });

            holder.getMinusView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isShouldBlockMinusPlusButton()) {
                        return;
                    }
                    int qtyChosen = isSelfOrderAvailable ? item.getSelfOrderQuantity() : item.getQtyChosen();
                    // At zero, nothing is sent and the flag stays unset, so this button never
                    // requests a negative quantity. For example, a quantity of 3 becomes a request
                    // for 2.
                    if (qtyChosen > 0) {
                        item.setShouldBlockMinusPlusButton(true);

                        storeProdsListener.onMinusButtonClick(item,position,qtyChosen - 1,qtyChosen,RestaurantProductsAdapter.this);
                        if (qtyChosen == 0) {
                            holder.getQtyLayout().setVisibility(View.GONE);
                            holder.getAddButton().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            holder.getPlusView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isShouldBlockMinusPlusButton()) {
                        return;
                    }
                    int qtyChosen = isSelfOrderAvailable ? item.getSelfOrderQuantity() : item.getQtyChosen();

                    item.setShouldBlockMinusPlusButton(true);
                    storeProdsListener.onPlusButtonClick(item,position,qtyChosen + 1,qtyChosen,RestaurantProductsAdapter.this);
                    holder.getQtyView().setText(String.valueOf(qtyChosen));
                }
            });


            // A quantity of zero shows the add button. Any other value shows the stepper with the
            // count, so 2 hides add and displays "2".
            int qtyChosen = isSelfOrderAvailable ? item.getSelfOrderQuantity() : item.getQtyChosen();
            if (qtyChosen == 0 ) {
                holder.getQtyLayout().setVisibility(View.GONE);
                holder.getAddButton().setVisibility(View.VISIBLE);
            } else {
                holder.getAddButton().setVisibility(View.GONE);
                holder.getQtyLayout().setVisibility(View.VISIBLE);
                holder.getQtyView().setText(String.valueOf(qtyChosen));
            }

        } else if(item.isOutOfStock()){
            // Out-of-stock items hide both the add button and the stepper and show the sold-out
            // image. The cell click above also does nothing for them.
            holder.getAddButton().setVisibility(View.GONE);
            holder.getQtyLayout().setVisibility(View.GONE);
            holder.getSoldOutView().setVisibility(View.VISIBLE);
            holder.getSoldOutView().setImageURI("https://media.example/business_page_general_images/sold%20out.png");
        } else {
            // The item is in stock but not orderable. With home delivery or offline set, the add
            // button stays visible but disabled, using the disabled image; otherwise it is hidden.
            // For example, home delivery on and offline true shows the disabled button.
            if(item.isBritedorHomeDelivery() || isOffline) {
                holder.getAddButton().setVisibility(View.VISIBLE);
                holder.getAddButton().setEnabled(false);
                holder.getAddButton().setImageURI("https://media.example/business_page_general_images/add_disabled.png");
            } else {
                holder.getAddButton().setImageURI("https://media.example/business_page_general_images/add_active.png");
                holder.getAddButton().setVisibility(View.GONE);
            }
            holder.getQtyLayout().setVisibility(View.GONE);
            holder.getSoldOutView().setVisibility(View.GONE);
        }

        // Only a null description hides the view. An empty string keeps it visible with no text.
        if (item.getDescription() != null) {
            holder.getDescriptionView().setVisibility(View.VISIBLE);
            holder.getDescriptionView().setText(item.getDescription());
        } else{
            holder.getDescriptionView().setVisibility(View.GONE);

        }


    }

    @Override
    public RestaurantProductsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_prods_grid_item, parent, false);
        return new RestaurantProductsViewHolder(view);
    }

    /**
     * Every quantity callback carries the item, its bound position, the proposed and current
     * quantities, and this adapter. Add and plus propose current + 1. Minus proposes current - 1
     * and fires only when current is above zero. The interface extends Serializable, as the
     * adapter does.
     */
    public interface RestaurantProdsListener extends Serializable {
        void onProductClick(int position);
        void onAddButtonClick(BusinessProdOrServiceResponse item, int position, int newQuantity, int oldQuantity, RestaurantProductsAdapter adapter);
        void onMinusButtonClick(BusinessProdOrServiceResponse item, int position, int newQuantity, int oldQuantity, RestaurantProductsAdapter adapter);
        void onPlusButtonClick(BusinessProdOrServiceResponse item, int position, int newQuantity, int oldQuantity, RestaurantProductsAdapter adapter);
    }
}
