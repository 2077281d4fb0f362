/*
 * Binds a list of menu products into grid rows: image, name, price with a struck-through MRP when
 * an offer price exists, discount percentage, an ad label, new and veg, non-veg or egg markers
 * taken from product properties, and either an add button with a quantity stepper or a sold-out
 * image. Taps on the row and on the add, plus and minus buttons go to a RestaurantProdsListener
 * with the product, its position, the proposed and previous quantity, and this adapter. The
 * quantity read is the self-order quantity when self order is available, otherwise the chosen
 * quantity. Before calling the listener each button sets the product's block flag, and taps are
 * ignored while it is set; nothing in this adapter clears it.
 */
package com.britedor.adapters.restaurant.category_items;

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
import com.britedor.adapters.home_delivery.RestaurantProductsViewHolder;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;

import java.io.Serializable;
import java.util.List;

public class RestaurantMenuProductsAdapter extends RecyclerView.Adapter<RestaurantProductsViewHolder> implements Serializable {
    /**
     * An image URL containing this substring means the product has no image, and the row hides its
     * image area.
     */
    private static final String APP_CRITERIA_NO_PROD_IMAGE = "no_product_image";
    private static final String URI_NEW_INDICATION_IMAGE = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/business_page_general_images%2Fnew_indication_image%2Fnew_img.png?alt=media&token=YOUR_FIREBASE_TOKEN";
    private static final String URI_NON_VEG_INDICATION_IMAGE = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/business_page_general_images%2Fic_non_veg.png?alt=media&token=YOUR_FIREBASE_TOKEN";
    private static final String URI_VEG_INDICATION_IMAGE = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/business_page_general_images%2Fic_veg.png?alt=media&token=YOUR_FIREBASE_TOKEN";
    private static final String URI_EGG_INDICATION_IMAGE = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/business_page_general_images%2Fic_egg.png?alt=media&token=YOUR_FIREBASE_TOKEN";
    private static final String URI_ADD_ENABLE_IMAGE = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/business_page_general_images%2Fadd_active.png?alt=media&token=YOUR_FIREBASE_TOKEN";
    private static final String URI_ADD_DISABLE_IMAGE = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/business_page_general_images%2Fadd_disabled.png?alt=media&token=YOUR_FIREBASE_TOKEN";
    private static final String URI_SOLD_OUT = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/business_page_general_images%2Fsold%20out.png?alt=media&token=YOUR_FIREBASE_TOKEN";

    /**
     * Held as given, not copied; positions passed to the listener index this same list.
     */
    private List<BusinessProdOrServiceResponse> productItems;
    private Context context;
    private RestaurantProdsListener storeProdsListener;

    //constructor
    public RestaurantMenuProductsAdapter(Context context, List<BusinessProdOrServiceResponse> productItems, RestaurantProdsListener storeProdsListener) {
        this.context = context;
        this.productItems = productItems;
        this.storeProdsListener = storeProdsListener;
    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    @Override
    public void onBindViewHolder(RestaurantProductsViewHolder holder, int position) {
        final BusinessProdOrServiceResponse productsResponse = productItems.get(position);
        // Reset on every bind because holders are recycled; the property loop below shows it again
        // only for a product carrying an is_new property.
        holder.getNewTagView().setVisibility(View.GONE);
        holder.getNewTagView().setImageURI(URI_NEW_INDICATION_IMAGE);
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Out-of-stock rows ignore taps, so the listener is never told about them.
                if(!productsResponse.isOutOfStock())
                    storeProdsListener.onProductClick(position);
            }
        });

        // The customizable label shows when either the main or the additional properties flag is
        // set.
        if (productsResponse.isAdditionalPropertiesAvailable() || productsResponse.isMainPropertiesAvailable()) {
            holder.getCustomizableText().setVisibility(View.VISIBLE);
        } else {
            holder.getCustomizableText().setVisibility(View.GONE);
        }


        TextView titleView = holder.getTitleView();
        SimpleDraweeView imageView = holder.getImageView();
        RelativeLayout imageLayout = holder.getImageLayout();

        /*
            Check Image URL
         */

        if (productsResponse.getImageUrl() != null) {

            /* Imageview should be gone when no image available */
            if (productsResponse.getImageUrl().contains(APP_CRITERIA_NO_PROD_IMAGE)) {
                imageLayout.setVisibility(View.GONE);
            } else {
                imageLayout.setVisibility(View.VISIBLE);
                // Fresco decodes the image at most half the screen width by a third of its height,
                // so on a 1080 by 1920 screen the decode target is 540 by 640.
                imageView.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(productsResponse.getImageUrl()))
                        .setResizeOptions(
                                new ResizeOptions(
                                        MyApplication.getInstance().getWidth() / 2, MyApplication.getInstance().getHeight() / 3)).build());
            }
        } else {
            // A null URL is treated like the no-image marker.
            imageLayout.setVisibility(View.GONE);
        }

        TextView priceView = holder.getActualPriceView();
        TextView mrpView = holder.getOfferPriceView();
        // Stays 0 unless the MRP is 0, in which case it takes the add-on price, the self-order
        // add-on price being used when self order is available.
        double finalPrice = 0;

        titleView.setText(productsResponse.getName());

        String mCurrency = context.getString(R.string.Rs);

        // Example: MRP 0, self order available, self-order add-on price 120 gives finalPrice 120
        // and a visible price; if that add-on price is also 0, the price view is hidden.
        if (productsResponse.getDoubleMrpPrice() == 0) {
            if (productsResponse.isSelfOrderAvailable()) {
                finalPrice = productsResponse.getAddon_self_order_price();
            } else {
                finalPrice = productsResponse.getAddonPrice();

            }
            if (finalPrice == 0) {
                priceView.setVisibility(View.GONE);
            } else {
                priceView.setVisibility(View.VISIBLE);
            }
        } else {
            priceView.setVisibility(View.VISIBLE);
        }

        holder.getOfferPriceLayout().setVisibility(View.VISIBLE);

        // With no offer price a single plain price is shown, and the strike-through flag is
        // cleared because a recycled holder may still carry it from an offer row.
        if (productsResponse.getOfferPrice() == 0) {//no offer price
            mrpView.setVisibility(View.GONE);
            priceView.setPaintFlags(priceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            priceView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));

            // finalPrice is 0 whenever the MRP is non-zero, so an MRP of 250 shows the currency
            // string followed by 250.0, as String.valueOf formats a double that way.
            if (finalPrice == 0)
                priceView.setText(mCurrency + String.valueOf(productsResponse.getDoubleMrpPrice()));
            else
                priceView.setText(mCurrency + String.valueOf(finalPrice));
        } else {
            // With an offer price, the second view shows the currency and the offer price, while
            // the price view shows the MRP in the title colour with strike-through.
            mrpView.setVisibility(View.VISIBLE);
            mrpView.setText(mCurrency + String.valueOf(productsResponse.getDoubleOfferPrice()));

            priceView.setTypeface(null, Typeface.NORMAL);

            priceView.setText(String.valueOf(productsResponse.getDoubleMrpPrice()));


            priceView.setTextColor(ContextCompat.getColor(context, R.color.toolbar_title_color));
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // A discount of 20 shows as "( 20% Off )"; zero hides the view.
        if (productsResponse.getActualDiscount() != 0) {
            holder.getOfferPercentView().setVisibility(View.VISIBLE);
            holder.getOfferPercentView().setText("( " + productsResponse.getActualDiscount() + "% Off )");
        } else {
            holder.getOfferPercentView().setVisibility(View.GONE);
        }

        holder.getTopLikesLayout().setVisibility(View.VISIBLE);

        // The type string is compared case-insensitively with the AD enum name, so any casing of
        // it shows the ad label.
        if (Constants.Type.AD.name().equalsIgnoreCase(productsResponse.getBusinessOrAdv())) {
            holder.getOfferPercent().setVisibility(View.VISIBLE);
            holder.getOfferPercent().setText(R.string.ad);
        } else {
            holder.getOfferPercent().setVisibility(View.GONE);
        }

        // Cleared first so a recycled holder does not keep the previous product's marker; if
        // several of veg, non_veg and egg are listed, the last one in the list wins.
        holder.getVegIndicationImg().setImageURI((Uri) null);
        if (productsResponse.getProductProperties() != null && !productsResponse.getProductProperties().isEmpty()) {
            for (ProductPropertyCategoryResponse response : productsResponse.getProductProperties()) {
                if ("is_new".equalsIgnoreCase(response.getPropertyName())) {
                    holder.getNewTagView().setVisibility(View.VISIBLE);
                } else if ("non_veg".equalsIgnoreCase(response.getPropertyName())) {
                    holder.getVegIndicationImg().setImageURI(URI_NON_VEG_INDICATION_IMAGE);
                } else if ("veg".equalsIgnoreCase(response.getPropertyName())) {
                    holder.getVegIndicationImg().setImageURI(URI_VEG_INDICATION_IMAGE);
                } else if ("egg".equalsIgnoreCase(response.getPropertyName())) {
                    holder.getVegIndicationImg().setImageURI(URI_EGG_INDICATION_IMAGE);
                }
            }
        }

        // The row is orderable only when the product is in stock, offered for home delivery or
        // self order, and not offline.
        if (!productsResponse.isOutOfStock() && (productsResponse.isBritedorHomeDelivery() || productsResponse.isSelfOrderAvailable()) && !productsResponse.isOffline()) {
            holder.getSoldOutView().setVisibility(View.GONE);
            holder.getAddButton().setEnabled(true);
            holder.getAddButton().setImageURI(URI_ADD_ENABLE_IMAGE);
            holder.getAddButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ignores the tap while an earlier add, plus or minus for this product is
                    // still blocked.
                    if (productsResponse.isShouldBlockMinusPlusButton())
                        return;

                    // The flag is set before the callback, so a second tap arriving during the
                    // callback is dropped.
                    productsResponse.setShouldBlockMinusPlusButton(true);
                    int choosenQty = productsResponse.isSelfOrderAvailable() ? productsResponse.getSelfOrderQuantity() : productsResponse.getQtyChosen();
                    // Proposed and previous quantity differ by one; a current quantity of 0 sends
                    // 1 and 0.
                    storeProdsListener.onAddButtonClick(productsResponse, position, choosenQty + 1, choosenQty, RestaurantMenuProductsAdapter.this);

                }
            });

            holder.getMinusView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (productsResponse.isShouldBlockMinusPlusButton())
                        return;

                    int choosenQty = productsResponse.isSelfOrderAvailable() ? productsResponse.getSelfOrderQuantity() : productsResponse.getQtyChosen();
                    // Only a quantity above zero is decremented, so 1 sends 0 and 1; at 0 the tap
                    // does nothing and the block flag is not set.
                    if (choosenQty > 0) {
                        productsResponse.setShouldBlockMinusPlusButton(true);
                        storeProdsListener.onMinusButtonClick(productsResponse, position, choosenQty - 1, choosenQty, RestaurantMenuProductsAdapter.this);
                        if (choosenQty == 0) {
                            holder.getQtyLayout().setVisibility(View.GONE);
                            holder.getAddButton().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            holder.getPlusView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (productsResponse.isShouldBlockMinusPlusButton())
                        return;

                    int choosenQty = productsResponse.isSelfOrderAvailable() ? productsResponse.getSelfOrderQuantity() : productsResponse.getQtyChosen();
                    productsResponse.setShouldBlockMinusPlusButton(true);
                    // A current quantity of 2 sends 3 and 2 to the listener.
                    storeProdsListener.onPlusButtonClick(productsResponse, position, choosenQty + 1, choosenQty, RestaurantMenuProductsAdapter.this);
                    holder.getQtyView().setText(String.valueOf(choosenQty));
                }
            });

            // set quantity chosen
            int choosenQty = productsResponse.isSelfOrderAvailable() ? productsResponse.getSelfOrderQuantity() : productsResponse.getQtyChosen();
            // Quantity 0 shows the add button alone; any other value hides it and shows the
            // stepper with that count.
            if (choosenQty == 0) {
                holder.getQtyLayout().setVisibility(View.GONE);
                holder.getAddButton().setVisibility(View.VISIBLE);
            } else {
                holder.getAddButton().setVisibility(View.GONE);
                holder.getQtyLayout().setVisibility(View.VISIBLE);
                holder.getQtyView().setText(String.valueOf(choosenQty));
            }
        } else {


            // Being out of stock outranks the other flags: only the sold-out image shows.
            if (productsResponse.isOutOfStock()) {
                holder.getAddButton().setVisibility(View.GONE);
                holder.getQtyLayout().setVisibility(View.GONE);
                holder.getSoldOutView().setVisibility(View.VISIBLE);
                holder.getSoldOutView().setImageURI(URI_SOLD_OUT);
            } else if (productsResponse.isBritedorHomeDelivery() || productsResponse.isOffline()) {

                holder.getAddButton().setVisibility(View.VISIBLE);
                holder.getAddButton().setEnabled(false);
                holder.getAddButton().setImageURI(URI_ADD_DISABLE_IMAGE);

                holder.getQtyLayout().setVisibility(View.GONE);
                holder.getSoldOutView().setVisibility(View.GONE);
            } else {
                // Reached for an in-stock, online product with neither home delivery nor self
                // order, so no ordering control is shown.
                holder.getAddButton().setImageURI(URI_ADD_ENABLE_IMAGE);
                holder.getAddButton().setVisibility(View.GONE);
                holder.getQtyLayout().setVisibility(View.GONE);
                holder.getSoldOutView().setVisibility(View.GONE);
            }
        }

        // Shown whenever the description is non-null, including an empty one.
        if (productsResponse.getDescription() != null) {
            holder.getDescriptionView().setVisibility(View.VISIBLE);
            holder.getDescriptionView().setText(productsResponse.getDescription());
        } else {
            holder.getDescriptionView().setVisibility(View.GONE);
        }
    }

    @Override
    public RestaurantProductsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout params, with attachToRoot false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurant_prods_grid_item, viewGroup, false);
        return new RestaurantProductsViewHolder(view);
    }

    /**
     * Serializable, like the adapter that holds it; each quantity callback also receives this
     * adapter, giving the receiver a handle to it.
     */
    public interface RestaurantProdsListener extends Serializable {
        /**
         * choosenQty is the proposed new quantity and previousQty the one read before the tap.
         */
        void onAddButtonClick(BusinessProdOrServiceResponse productsResponse, int position, int choosenQty, int previousQty, RestaurantMenuProductsAdapter adapter);

        void onPlusButtonClick(BusinessProdOrServiceResponse productsResponse, int position, int choosenQty, int previousQty, RestaurantMenuProductsAdapter adapter);

        void onMinusButtonClick(BusinessProdOrServiceResponse productsResponse, int position, int choosenQty, int previousQty, RestaurantMenuProductsAdapter adapter);

        void onProductClick(int position);
    }
}
