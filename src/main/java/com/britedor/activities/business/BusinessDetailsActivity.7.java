package com.britedor.activities.business;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.PackagesListActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.PackageAdapter;
import com.britedor.adapters.PaymentListAdapter;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.VariationPropertiesAvailableRequest;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.BusinessOfferResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, StoreSpecialsMenuAdapter.StoreMenuListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, ProductSearchViewInterface, WorkHistoryAdapter.WorkHistoryListener, CustomerReviewCommentAdapter.CustomerReviewCommentListener {

    private RecyclerView packagesRecyclerView;
    BusinessDetailsPageResponse businessItem;
    private LinearLayout secondProdLayout, offerCardLayout;
    private PaymentListAdapter paymentListAdapter;
    private RecyclerView paymentsRecyclerView;
    private Call<BusinessDetailsPageResponse> call;
    private boolean isFashion, isGrocery;
    private RelativeLayout prod1, prod2, prod3, prod4;
    private String customerChosenDelType, businessId, businessCity;
    private boolean isOffline;
    String storeName;
    private List<HomeProductAdResponse> prods = new ArrayList<>();
    List<CustomerReviewResponse> customerReviewResponses = new ArrayList<>();

    private RecentlyAddedPropertiesResponse recentlyAddedPropertiesResponse;

    /**
     * Removes old cards first so repeated calls do not stack duplicates. One card is added per
     * offer in list order, and offerList must not be null.
     */
    private void setUpOffers() {
        LinearLayout offerLayout = (LinearLayout) findViewById(R.id.offerLayout);
        offerLayout.setVisibility(View.VISIBLE);
        offerCardLayout.removeAllViews();
        final List<BusinessOfferResponse> offerList = businessItem.getOfferItems();
        SimpleDraweeView offerImage = (SimpleDraweeView) offerLayout.findViewById(R.id.offer_header);
        // The header size comes from passing 554 and 101 through convertPixelsToDp and then
        // getPxFromDp.
        offerImage.getLayoutParams().width = CommonUtils.getPxFromDp(BusinessDetailsActivity.this, CommonUtils.convertPixelsToDp(554, BusinessDetailsActivity.this));
        offerImage.getLayoutParams().height = CommonUtils.getPxFromDp(BusinessDetailsActivity.this, CommonUtils.convertPixelsToDp(101, BusinessDetailsActivity.this));
        offerImage.setImageURI("https://firebasestorage.googleapis.com/v0/b/shop-app.example/o/business_page_general_images%2Firresiistible.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        for (int i = 0; i < offerList.size(); i++) {
            LayoutInflater offerInflater = getLayoutInflater();
            // Inflated without a parent, so the root's XML layout parameters are not applied.
            // offerParams supplies the wrap-content size and margins instead.
            final View offerCard = offerInflater.inflate(R.layout.offer_card_layout, null);
            final LinearLayout.LayoutParams offerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            final TextView offerText = (TextView) offerCard.findViewById(R.id.offerTitle);
            // The title takes half the application width, so 1080 gives 540.
            offerText.getLayoutParams().width = MyApplication.getInstance().getWidth() / 2;
            String validity = getString(R.string.all_days);
            // Offers valid on some days only have their dates parsed as yyyy/MM/dd and reformatted
            // day-first as dd/MM/yyyy. Only the end date reaches the card, and the start date is
            // just logged.
            if (!offerList.get(i).isAllDaysValid()) {
                SimpleDateFormat format= new SimpleDateFormat("yyyy/MM/dd");
                java.util.Date startDate = null;
                java.util.Date endDate = null;
                try {
                    startDate = format.parse(offerList.get(i).getStartDate());
                    endDate = format.parse(offerList.get(i).getEndDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String startDateString = dateFormat.format(startDate);
                String endDateString = dateFormat.format(endDate);
                Log.d("ShopApp", "Date is :" + startDateString + "  " + endDateString);
                validity = "Validity: " +  endDateString;
            }
            ((TextView) offerCard.findViewById(R.id.validityTitle)).setText(validity);
            offerText.setText(offerList.get(i).getTitle());
            // 8dp gap above and 16dp after each card, none on the other sides.
            offerParams.setMargins(0, CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 16), 0);
            // The index in the tag is read back at click time, so startOfferActivity gets the
            // card's position in offerList.
            offerCard.setTag(i);
            offerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = (Integer) offerCard.getTag();
                    startOfferActivity(position);
                }
            });
            offerCardLayout.addView(offerCard, offerParams);
        }
    }

    /**
     * On later calls the existing adapter is only notified, so it keeps showing the same list
     * instance and its first see-more count. On the first call at most two packages are shown.
     * With 5 packages, 2 show and the "more" text gets 3.
     */
    private void setUpPackagesLayout() {
        LinearLayout packagesLayout = (LinearLayout) findViewById(R.id.packagesLayout);
        packagesLayout.setVisibility(View.VISIBLE);
        TextView seeMorePackages = (TextView) findViewById(R.id.see_more_packages);
        PackageAdapter packageAdapter = (PackageAdapter) packagesRecyclerView.getAdapter();
        if (packageAdapter != null) {
            packageAdapter.notifyDataSetChanged();
        } else {
            int viewCount = businessItem.getPackageItems().size();
            if (viewCount <= 2) {
                seeMorePackages.setVisibility(View.GONE);
            } else {
                seeMorePackages.setVisibility(View.VISIBLE);
                viewCount = 2;
                seeMorePackages.setText(getString(R.string.more, businessItem.getPackageItems().size() - viewCount));
            }
            packageAdapter = new PackageAdapter(this, businessItem.getPackageItems(), viewCount);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            packagesRecyclerView.setLayoutManager(layoutManager);
            packagesRecyclerView.setAdapter(packageAdapter);
        }
        seeMorePackages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessDetailsActivity.this, PackagesListActivity.class);
                // getPackageItems must return an ArrayList of Parcelable items, or this cast
                // throws when tapped.
                intent.putParcelableArrayListExtra("PACKAGE_LIST", (ArrayList<? extends Parcelable>) businessItem.getPackageItems());
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows every payment mode in a horizontal list. On later calls the existing adapter is only
     * notified.
     */
    private void setUpPayments() {
        LinearLayout paymentsLayout = (LinearLayout) findViewById(R.id.paymentsLayout);
        paymentsLayout.setVisibility(View.VISIBLE);
        TextView seeMorePayments = (TextView) findViewById(R.id.seemorepayments);
        PaymentListAdapter currentAdapter = (PaymentListAdapter) paymentsRecyclerView.getAdapter();
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        } else {
            int viewCount = businessItem.getPaymentModes().size();
            paymentListAdapter = new PaymentListAdapter(this, businessItem.getPaymentModes(), viewCount);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            paymentsRecyclerView.setLayoutManager(layoutManager);
            paymentsRecyclerView.setAdapter(paymentListAdapter);
        }
    }

    /**
     * Fills at most four fixed slots, prod1 to prod4, in list order. With three products, prod1 to
     * prod3 show and prod4 keeps its earlier visibility.
     */
    private void setUpProdLayout() {

        // A null or empty list leaves the whole product section untouched.
        if (prods != null && !prods.isEmpty()) {
            int count = 4;
            RelativeLayout dealLayout;
            if (prods.size() < 4) {
                count = prods.size();
            }
            for (int i = 0; i < count; i++) {
                dealLayout = null;
                switch (i) {
                    case 0:
                        prod1.setVisibility(View.VISIBLE);
                        dealLayout = prod1;
                        break;
                    case 1:
                        prod2.setVisibility(View.VISIBLE);
                        dealLayout = prod2;
                        break;
                    case 2:
                        // The second row container is revealed only when a third product exists.
                        secondProdLayout.setVisibility(View.VISIBLE);
                        prod3.setVisibility(View.VISIBLE);
                        dealLayout = prod3;
                        break;
                    case 3:
                        prod4.setVisibility(View.VISIBLE);
                        dealLayout = prod4;
                        break;
                }
                if (dealLayout != null) {
                    setUpProdsLayout(i, dealLayout);
                }
            }
        }

    }

    /**
     * Binds prods[position] into one product slot. It runs once per slot, so section-wide views
     * are set again on every call: the section layout, its background, the trending header and
     * see-more.
     */
    private void setUpProdsLayout(final int position, final RelativeLayout dealLayout) {

        final HomeProductAdResponse prodOrServiceResponse = prods.get(position);
        LinearLayout prodLayout = (LinearLayout) findViewById(R.id.productsLayout);
        prodLayout.setVisibility(View.VISIBLE);
        LinearLayout prodLay = (LinearLayout) findViewById(R.id.prod_lay);
        // The background depends on the store category. Grocery wins when both flags are set.
        if (isGrocery) {
            prodLay.setBackgroundColor(Color.parseColor("#ccff90"));
        } else if (isFashion) {
            prodLay.setBackgroundColor(Color.parseColor("#fadbd3"));
        } else {
            prodLay.setBackgroundColor(Color.parseColor("#d7ccc8"));
        }

        TextView featuredProdsText = (TextView) findViewById(R.id.featuredProdsTextNew);
        featuredProdsText.setVisibility(View.VISIBLE);
        featuredProdsText.setText(getString(R.string.trending));
        TextView seemoreProds = (TextView) findViewById(R.id.seemoreProds);
        seemoreProds.setVisibility(View.VISIBLE);

        TextView title = (TextView) dealLayout.findViewById(R.id.title);
        final SimpleDraweeView image = (SimpleDraweeView) dealLayout.findViewById(R.id.image);
        if (prodOrServiceResponse.getImageUrl() != null) {
            image.setImageURI(prodOrServiceResponse.getImageUrl());
        }
        final TextView mrpPrice = (TextView) dealLayout.findViewById(R.id.mrpPrice);
        final TextView offerPrice = (TextView) dealLayout.findViewById(R.id.offerPrice);
        final RelativeLayout offerPriceLayout = (RelativeLayout) dealLayout.findViewById(R.id.offerPriceLayout);
        title.setText(prodOrServiceResponse.getProductName());
        String currency = getString(R.string.Rs);
        if (prodOrServiceResponse.getMrpPrice() == 0) {
            mrpPrice.setVisibility(View.GONE);
        } else {
            mrpPrice.setVisibility(View.VISIBLE);
        }
        SimpleDraweeView newTag = (SimpleDraweeView) dealLayout.findViewById(R.id.new_tag);
        TextView negotiate = (TextView) dealLayout.findViewById(R.id.negotiable);
        // Both tags are hidden before the property loop because slot views keep earlier state.
        // Only an "is_new" property makes the new tag visible again.
        newTag.setVisibility(View.GONE);
        negotiate.setVisibility(View.GONE);
        if (prodOrServiceResponse.getProductProperties() != null && !prodOrServiceResponse.getProductProperties().isEmpty()) {
            List<ProductPropertyCategoryResponse> productPropertiesList = prodOrServiceResponse.getProductProperties();
            for (ProductPropertyCategoryResponse elements : productPropertiesList) {
                if ("is_new".equalsIgnoreCase(elements.getPropertyName())) {
                    newTag.setVisibility(View.VISIBLE);
                } else if ("bargain_allowed".equalsIgnoreCase(elements.getPropertyName())) {
                    if (prodOrServiceResponse.getOfferPrice() != 0 && prodOrServiceResponse.getMrpPrice() != 0) {

                    }
                }
            }
        }

        // Strike-through is set or cleared explicitly in both branches because the same TextView
        // is reused. With no offer price, the MRP shows bold with the currency. Otherwise the
        // offer price is bold and the MRP is struck through without the currency.
        if (prodOrServiceResponse.getOfferPrice() == 0) {
            offerPrice.setVisibility(View.GONE);
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            mrpPrice.setTextColor(ContextCompat.getColor(BusinessDetailsActivity.this, R.color.list_item_title_color));
            mrpPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setText(currency + String.valueOf(prodOrServiceResponse.getDoubleMrpPrice()));
        } else {
            offerPrice.setVisibility(View.VISIBLE);
            offerPrice.setText(currency + String.valueOf(prodOrServiceResponse.getDoubleOfferPrice()));
            offerPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setTypeface(null, Typeface.NORMAL);
            mrpPrice.setText(String.valueOf(prodOrServiceResponse.getDoubleMrpPrice()));
            mrpPrice.setTextColor(ContextCompat.getColor(BusinessDetailsActivity.this, R.color.toolbar_title_color));
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        TextView startsFromPrice = (TextView) dealLayout.findViewById(R.id.startsFromPrice);
        TextView minQty = (TextView) dealLayout.findViewById(R.id.minQty);

        // A non-zero starts-from price replaces the whole offer/MRP price block.
        if (prodOrServiceResponse.getStartsFromPrice() != 0.00) {
            startsFromPrice.setVisibility(View.VISIBLE);
            startsFromPrice.setText(Html.fromHtml("<b>Starts From  </b>" + currency + String.valueOf(prodOrServiceResponse.getStartsFromPrice())));
            offerPriceLayout.setVisibility(View.GONE);
        } else {
            startsFromPrice.setVisibility(View.GONE);
        }
        // When both the MRP and the starts-from price are zero, "NA" is shown after the currency
        // in the starts-from view.
        if (prodOrServiceResponse.getMrpPrice() == 0 && prodOrServiceResponse.getStartsFromPrice() == 0.00) {
            startsFromPrice.setText(currency + " NA");
            startsFromPrice.setVisibility(View.VISIBLE);
        }
        // A minimum quantity takes precedence and hides the starts-from view, including the "NA"
        // text. A quantity of 10 reads "Min Qty: 10 @ Wholesale".
        if (prodOrServiceResponse.getMinQty() != 0) {
            minQty.setVisibility(View.VISIBLE);
            minQty.setText(Html.fromHtml("<b>Min Qty: </b>" + String.valueOf(prodOrServiceResponse.getMinQty() + " @ Wholesale")));
            startsFromPrice.setVisibility(View.GONE);
        } else {
            minQty.setVisibility(View.GONE);
        }

        ImageView oosImage = (ImageView) dealLayout.findViewById(R.id.imageOOS);
        if (prodOrServiceResponse.isOutOfStock()) {
            oosImage.setVisibility(View.VISIBLE);
        } else {
            oosImage.setVisibility(View.GONE);
        }

        RelativeLayout topLikesLayout = (RelativeLayout) dealLayout.findViewById(R.id.topLikesLayout);
        TextView likes = (TextView) dealLayout.findViewById(R.id.likes);
        if (prodOrServiceResponse.getNoOfLikes() != 0) {
            topLikesLayout.setVisibility(View.VISIBLE);
            likes.setText(String.valueOf(prodOrServiceResponse.getNoOfLikes()));
        } else {
            topLikesLayout.setVisibility(View.GONE);
        }

        TextView offerPercent = (TextView) dealLayout.findViewById(R.id.offerPercent);

        // A discount of 15 is shown as "( 15% Off )".
        if (prodOrServiceResponse.getActualDiscount() != 0) {
            offerPercent.setVisibility(View.VISIBLE);
            offerPercent.setText("( " + prodOrServiceResponse.getActualDiscount() + "% Off )");
        } else {
            offerPercent.setVisibility(View.GONE);
        }

        TextView adView = (TextView) dealLayout.findViewById(R.id.ad_or_offer_percent);
        if (Constants.Type.AD.name().equalsIgnoreCase(prodOrServiceResponse.getBusinessOrAdv())) {
            adView.setVisibility(View.VISIBLE);
            adView.setText(R.string.ad);
        } else {
            adView.setVisibility(View.GONE);
        }

        final SimpleDraweeView addButton = (SimpleDraweeView) dealLayout.findViewById(R.id.add_button);
        final LinearLayout qtyLayout = (LinearLayout) dealLayout.findViewById(R.id.qtyLayout);
        final ImageView minus = (ImageView) dealLayout.findViewById(R.id.minus);
        final ImageView plus = (ImageView) dealLayout.findViewById(R.id.plus);
        final EditText qtyView = (EditText) dealLayout.findViewById(R.id.qty);
        // Reset to "0" first, because a slot may still show a previous product's count. The real
        // count is restored further down when one exists.
        qtyView.setText("0");

        // Add button states: for a product without home delivery while online, the button is
        // hidden. For out-of-stock or offline, it stays visible but disabled with the disabled
        // image. The quantity controls are hidden in both cases.
        if (prodOrServiceResponse.isOutOfStock() || !prodOrServiceResponse.isBritedorHomeDelivery() || isOffline) {
            if (!prodOrServiceResponse.isBritedorHomeDelivery() && !isOffline) {
                addButton.setImageURI("https://firebasestorage.googleapis.com/v0/b/shop-app.example/o/business_page_general_images%2Fadd_active.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.VISIBLE);
                addButton.setEnabled(false);
                addButton.setImageURI("https://firebasestorage.googleapis.com/v0/b/shop-app.example/o/business_page_general_images%2Fadd_disabled.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            }
            qtyLayout.setVisibility(View.GONE);
        } else {
            addButton.setEnabled(true);
            addButton.setImageURI("https://firebasestorage.googleapis.com/v0/b/shop-app.example/o/business_page_general_images%2Fadd_active.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            if (prodOrServiceResponse.isBritedorHomeDelivery()) {
                qtyLayout.setVisibility(View.VISIBLE);
            } else {
                qtyLayout.setVisibility(View.GONE);
            }
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared before every add, plus or minus so no earlier selection carries over
                    // into this action.
                    recentlyAddedPropertiesResponse = null;
                    // Products with main or additional properties open their detail page so a
                    // variation can be chosen, instead of being added directly.
                    if (prodOrServiceResponse.isMainPropertiesAvailable() || prodOrServiceResponse.isAdditionalPropertiesAvailable()) {
                        onProductClicked(prodOrServiceResponse);
                    } else {
                        // shouldBlockMinusPlusButton works as an in-flight guard: it is set before
                        // every cart update from add, plus or minus, and taps are ignored while it
                        // is set. The variation callbacks below clear it when they decide not to
                        // update the cart.
                        if (!prodOrServiceResponse.isShouldBlockMinusPlusButton()) {
                            addButton.setVisibility(View.GONE);
                            qtyLayout.setVisibility(View.VISIBLE);
                            prodOrServiceResponse.setShouldBlockMinusPlusButton(true);
                            int qtyChosen = prodOrServiceResponse.getQtyChosen();
                            // Adding sends the pair 1, 0, as plus does. Removing one unit sends 0,
                            // 1.
                            updateProductCart(prodOrServiceResponse, 1, 0, qtyView, position, dealLayout);
                        }
                    }
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!prodOrServiceResponse.isShouldBlockMinusPlusButton()) {
                        recentlyAddedPropertiesResponse = null;
                        // Above one unit, the server is asked first. A true answer shows the
                        // delete dialog instead of decreasing. At exactly one unit the decrease
                        // happens at once with no request.
                        if (prodOrServiceResponse.getQtyChosen() > 1) {
                            // Ask the server whether the cart holds variations of this product before decreasing
                            String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
                            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
                            VariationPropertiesAvailableRequest variationPropertiesAvailableRequest = new VariationPropertiesAvailableRequest();
                            variationPropertiesAvailableRequest.setBusinessId(prodOrServiceResponse.getBusinessId());
                            variationPropertiesAvailableRequest.setCustomerId(customerId);
                            variationPropertiesAvailableRequest.setProductId(prodOrServiceResponse.getProductString());
                            variationPropertiesAvailableRequest.setType("home_delivery");
                            variationPropertiesAvailableRequest.setCustomerCity(customerCity);
                            MyApplication.getInstance().getHomeDeliveryApiInterface().isVariationPropertiesAvailable(variationPropertiesAvailableRequest).enqueue(new Callback<Boolean>() {
                                @Override
                                public void onFailure(Call<Boolean> call, Throwable t) {
                                    // A failed request only releases the guard, so the quantity
                                    // stays as it was and the user can tap again.
                                    prodOrServiceResponse.setShouldBlockMinusPlusButton(false);
                                }

                                @Override
                                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                                    // A null response, a null body or false all count as no
                                    // variations, and one unit is removed.
                                    if (response != null && response.body() != null && response.body()) {
                                        prodOrServiceResponse.setShouldBlockMinusPlusButton(false);
                                        showDeleteAlertDialog();
                                    } else {
                                        if (prodOrServiceResponse.getQtyChosen() > 0) {
                                            int qtyChosen = prodOrServiceResponse.getQtyChosen();
                                            prodOrServiceResponse.setShouldBlockMinusPlusButton(true);
                                            updateProductCart(prodOrServiceResponse, 0, 1, qtyView, position, dealLayout);
                                            // The add button comes back only if the quantity reads
                                            // zero right after updateProductCart returns.
                                            if (prodOrServiceResponse.getQtyChosen() == 0) {
                                                qtyLayout.setVisibility(View.GONE);
                                                addButton.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    }
                                }
                            });
                        } else {
                            if (prodOrServiceResponse.getQtyChosen() > 0) {
                                int qtyChosen = prodOrServiceResponse.getQtyChosen();
                                prodOrServiceResponse.setShouldBlockMinusPlusButton(true);
                                updateProductCart(prodOrServiceResponse, 0, 1, qtyView, position, dealLayout);
                                if (prodOrServiceResponse.getQtyChosen() == 0) {
                                    qtyLayout.setVisibility(View.GONE);
                                    addButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });

            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!prodOrServiceResponse.isShouldBlockMinusPlusButton()) {
                        recentlyAddedPropertiesResponse = null;
                        // A product with properties that is already in the cart goes through
                        // getRecentlyAddedProperties for this slot. With none in the cart it opens
                        // the product page instead.
                        if (prodOrServiceResponse.isMainPropertiesAvailable() || prodOrServiceResponse.isAdditionalPropertiesAvailable()) {
                            if (prodOrServiceResponse.getQtyChosen() > 0) {
                                getRecentlyAddedProperties(prodOrServiceResponse, qtyView, position, dealLayout);
                            } else {
                                onProductClicked(prodOrServiceResponse);
                            }
                        } else {
                            int qtyChosen = prodOrServiceResponse.getQtyChosen();
                            prodOrServiceResponse.setShouldBlockMinusPlusButton(true);
                            updateProductCart(prodOrServiceResponse, 1, 0, qtyView, position, dealLayout);
                        }
                    }
                }
            });
            // The final add/quantity state comes from qtyChosen. With zero, the add button shows.
            // Otherwise the quantity row shows with the stored count, replacing the "0" set
            // earlier.
            if (prodOrServiceResponse.isBritedorHomeDelivery()) {
                if (prodOrServiceResponse.getQtyChosen() == 0) {
                    qtyLayout.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                    qtyLayout.setVisibility(View.VISIBLE);
                    qtyView.setText(String.valueOf(prodOrServiceResponse.getQtyChosen()));
                }
            }
        }

        // The product is read from prods at click time rather than captured, so the click follows
        // whatever item sits at this index then.
        dealLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HomeProductAdResponse homeProdOrServiceResponse = prods.get(position);
                onProductClicked(homeProdOrServiceResponse);
            }
        });

        seemoreProds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newIntent = new Intent(BusinessDetailsActivity.this, BusinessTrendingProductsActivity.class);
                newIntent.putExtra("STORE_ID", businessId);
                newIntent.putExtra("STORE_CITY", businessCity);
                newIntent.putExtra("STORE_NAME", storeName);
                // The home-delivery flag passed on is the store's own flag, not this product's.
                newIntent.putExtra("HOME_DELIVERY_FLAG", businessItem.isBritedorHomeDelivery());
                newIntent.putExtra("OFFLINE_FLAG", isOffline);
                newIntent.putExtra("DEL_TYPE", customerChosenDelType);
                startActivity(newIntent);
            }
        });
    }
}
