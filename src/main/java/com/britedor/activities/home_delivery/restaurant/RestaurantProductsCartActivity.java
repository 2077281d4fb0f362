/*
 * Shows a customer's cart for one restaurant and decides whether the order can go ahead. Each load
 * sends five requests at once (cart items, delivery profile, subtotal, saved delivery type,
 * business details) and applies them together on the UI thread once a five-count latch, awaited on
 * a worker thread, reaches zero. Quantity changes and deletions go to the server first, and each
 * success refreshes the item count and subtotal. The delivery or self pick-up choice is saved on
 * the server and sets isOffline through a delivery-range check and a serving-hours check, and
 * isOffline controls the checkout bar. Checkout first asks the server for out-of-stock items, then
 * shows a review dialog or opens the place-order screen.
 */
package com.britedor.activities.home_delivery.restaurant;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.NewPlacePickerActivity;
import com.britedor.activities.business.BusinessProductsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.CheckoutActivity;
import com.britedor.adapters.home_delivery.BusinessProductsCartAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.ProductSearchInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.CartProductRequest;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.Timing;
import com.britedor.rest.response.home_delivery.BusinessProductCartItemResponse;
import com.britedor.rest.response.home_delivery.CheckoutStockResponse;
import com.britedor.rest.response.home_delivery.HomeDeliveryProfileResponse;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.CustomScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own cart adapter listener, connectivity listener and search-view host, so adapter
 * row events, network changes and search callbacks all arrive as methods on this activity.
 */
public class RestaurantProductsCartActivity extends BaseWifiActivity implements ProductSearchViewInterface, ConnectivityReceiver.ConnectivityReceiverListener, BusinessProductsCartAdapter.BusinessProductsCartGridListener {

    /**
     * Intent extra keys read in onCreate: business id, city and name, an initial offline flag, and
     * whether the caller was the restaurant details screen, which changes what back does.
     */
    public static final String IS_COMING_FROM_DETAILS_PAGE = "IS_COMING_FROM_DETAILS_PAGE";
    public static String BUSINESS_ID = "BUSINESS_ID";
    public static String BUSINESS_CITY = "BUSINESS_CITY";
    public static String BUSINESS_NAME = "BUSINESS_NAME";
    public static final String OFFLINE_FLAG = "OFFLINE_FLAG";

    private CustomScrollView scrollView;
    private ProgressBar fullScreenProgressBar;
    private RecyclerView recyclerView;
    private LinearLayout bottomLayout;
    private RelativeLayout mNetworkerrorLayout;
    private TextView noDataTextView;
    private TextView cartCountView;
    /**
     * Last item count returned by the server. A failed or empty response leaves it unchanged, so
     * the label keeps showing the previous count.
     */
    private int cartActiveCount;
    private TextView mErrorTextView;
    private TextView totalView, checkoutView, minValueView, businessNameView;
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    /**
     * The one list shared with businessProductsCartAdapter. The adapter is built on this exact
     * instance, so the code changes it in place (clear, add, remove) and then notifies the adapter
     * instead of replacing it.
     */
    private List<BusinessProductCartItemResponse> businessProductCartItemResponses = new ArrayList<>();
    private BusinessProductsCartAdapter businessProductsCartAdapter;
    private Call<HomeDeliveryProfileResponse> homeDeliveryProfileResponseCall;
    private HomeDeliveryProfileResponse homeDeliveryProfileResponse;
    private Call<List<BusinessProductCartItemResponse>> call;
    private Call<BusinessShortDetailsResponse> businessDetailsCall;
    private Call<Double> subTotalCall;
    private Call<String> delTypeCall;
    /**
     * Cart subtotal from the server. Zero keeps the checkout bar hidden, and
     * startPlaceOrderActivity compares it with the minimum order and needs it to be above zero.
     */
    private double cartSubTotalValue = 0;
    /**
     * Latch of the most recent loadData call. waitForAllData compares its own latch with this
     * field, so a load that has been replaced by a newer one never applies its results.
     */
    private CountDownLatch countDownLatch;
    private String businessId, businessCity;
    /**
     * Set to "search" while the product search fragment is showing, so that back closes the
     * fragment instead of leaving the screen.
     */
    private String currentTag;
    private LinearLayout deliveryLayout, dataLayout;
    private RadioButton deliveryButton, selfPickUpButton;
    private RadioGroup deliveryGroup;
    private ImageView deliveryIcon;
    private TextView deliveryLocation, changeLocation;
    private boolean isComingFromDetailsPage;
    private String businessName;
    /**
     * True when the restaurant cannot take this order now: outside every serving window, flagged
     * offline in the profile, or (for delivery) out of range or without a location. It hides the
     * checkout bar and shows the offline text. It starts from the intent extra and is recomputed
     * by the two availability checks.
     */
    private boolean isOffline;
    private ProductSearchFragment productSearchFragment;
    /**
     * "delivery" or "self_pick_up" when set by the radio buttons, or whatever string
     * getDeliveryType returned. It is sent to the server, compared case-insensitively, and passed
     * on to later screens as DEL_TYPE.
     */
    private String customerChosenDelType;
    private BusinessShortDetailsResponse businessShortDetailsResponse;

    /**
     * Reads the intent extras, binds views and wires listeners. No data is fetched here because
     * onStart calls load every time the screen becomes visible.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_products_cart);
        businessId = getIntent().getStringExtra(BUSINESS_ID);
        businessCity = getIntent().getStringExtra(BUSINESS_CITY);
        businessName = getIntent().getStringExtra(BUSINESS_NAME);
        isOffline = getIntent().getBooleanExtra(OFFLINE_FLAG, false);
        isComingFromDetailsPage = getIntent().getBooleanExtra(IS_COMING_FROM_DETAILS_PAGE, false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView subTitleView = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true); //show the activity UP button
        }
        titleView.setText(R.string.nav_products_cart);
        // Without a name in the intent, the subtitle keeps whatever the layout gives it.
        if (businessName != null) {
            subTitleView.setText(businessName);
        }
        scrollView = (CustomScrollView) findViewById(R.id.scrollView);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        totalView = (TextView) findViewById(R.id.total);
        checkoutView = (TextView) findViewById(R.id.checkout);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        // The list sits inside CustomScrollView, so nested scrolling is turned off and the outer
        // view does all the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        cartCountView = (TextView) findViewById(R.id.cart_count);
        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        minValueView = (TextView) findViewById(R.id.min_order);
        businessNameView = (TextView) findViewById(R.id.business_name);
        // Retry goes through load, so connectivity is checked again before any request is sent.
        Button tryAgainButton = (Button) findViewById(R.id.tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // This must run after recyclerView has been found. It creates the adapter on
        // businessProductCartItemResponses, which later callbacks fill and notify.
        setUpListView();
        checkoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCheckout();
            }
        });
        deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);
        deliveryGroup = (RadioGroup) findViewById(R.id.deliveryGroup);
        deliveryButton = (RadioButton) findViewById(R.id.delivery);
        // The steps run in a fixed order: store the choice, save it on the server, recompute
        // isOffline through checkDeliveryAvailable, and only then decide the checkout bar.
        // Deciding the bar before the check would use the previous offline state.
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerChosenDelType = "delivery";
                updateDelType();
                deliveryButton.setChecked(true);
                deliveryLayout.setVisibility(View.VISIBLE);
                checkDeliveryAvailable();
                if (cartSubTotalValue != 0 && !isOffline) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                // The minimum-order label appears only when the profile has loaded and reports a
                // positive minimum, for example "Minimum Order : 150.0" for a minimum of 150.
                if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.getMinimumOrder() > 0) {
                    if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
                        minValueView.setVisibility(View.VISIBLE);
                        minValueView.setText(String.valueOf("Minimum Order : " + homeDeliveryProfileResponse.getMinimumOrder()));
                    } else {
                        minValueView.setVisibility(View.GONE);
                    }
                } else {
                    minValueView.setVisibility(View.GONE);
                }
                businessNameView.setText(businessName);
            }
        });
        selfPickUpButton = (RadioButton) findViewById(R.id.self_pick_up);
        // Self pick-up does not depend on the delivery range, so isOffline is reset to false
        // before checkClickCollectAvailable. That leaves only the profile's offline flag and the
        // serving hours to decide it. The minimum-order label is hidden because the minimum is
        // enforced only for delivery.
        selfPickUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryLayout.setVisibility(View.GONE);
                customerChosenDelType = "self_pick_up";
                updateDelType();
                isOffline = false;
                checkClickCollectAvailable();
                if (cartSubTotalValue != 0 && !isOffline) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                minValueView.setVisibility(View.GONE);
                businessNameView.setText(businessName);
            }
        });
        deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);
        deliveryIcon = (ImageView) findViewById(R.id.delivery_icon);
        deliveryLocation = (TextView) findViewById(R.id.delivery_location);
        changeLocation = (TextView) findViewById(R.id.change_location);
        // Adds the underline flag to the existing paint flags so the text reads as a link.
        changeLocation.setPaintFlags(changeLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // After a location is picked and this screen returns, onStart reloads, and loadData and
        // checkDeliveryAvailable read the new address from MyApplication.
        changeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RestaurantProductsCartActivity.this, NewPlacePickerActivity.class);
                startActivity(intent);
            }
        });
        // Passes this activity as the connectivity listener, which leads to
        // onNetworkConnectionChanged below.
        registerConnectivityListener(this);
    }

    /**
     * Decides isOffline for self pick-up. A value that is already true, or a profile marked
     * offline, skips the hours check completely. Otherwise each serving window is tested: the
     * first window containing the current time sets isOffline false and returns, and a window that
     * does not contain it sets true and moves on. The result is "open" if any window contains the
     * current time. Windows with missing or placeholder times, windows with equal start and end,
     * and unparseable times all leave the value unchanged. It expects homeDeliveryProfileResponse
     * to be loaded whenever isOffline is false here.
     */
    private void checkClickCollectAvailable() {
        if (!isOffline) {
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
                isOffline = true;
            }
        }
        if (!isOffline) {
            if (homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                for (Timing timings : homeDeliveryProfileResponse.getServingTimings()) {
                    if (timings.getStartTime() != null && timings.getEndTime() != null) {
                        // Skips a window if either end is the literal "- -", and also if either
                        // end is null.
                        if (!("- -".equalsIgnoreCase(timings.getStartTime()) || "- -".equalsIgnoreCase(timings.getEndTime()))) {
                            Date currentTime = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                            String time = simpleDateFormat.format(new Date());
                            try {
                                // A start time later than the end time means the window crosses
                                // midnight. For example, with 22:00–02:00 at 23:30, the current
                                // time is after the start, so the shop counts as open. At 01:00 it
                                // is before the end, so the shop counts as open as well.
                                if (simpleDateFormat.parse(timings.getStartTime()).after(simpleDateFormat.parse(timings.getEndTime()))) {
                                    // Formatting and then parsing the current time as HH:mm drops
                                    // the date, so it lands on the same base day as the parsed
                                    // start and end. The comparisons therefore look only at the
                                    // time of day.
                                    Date time2 = simpleDateFormat.parse(simpleDateFormat.format(currentTime));
                                    // after and before are strict, so the exact start minute
                                    // counts as closed. With 22:00–02:00, 22:00 itself fails both
                                    // tests, while 22:01 passes.
                                    if (time2.after(simpleDateFormat.parse(timings.getStartTime())) || time2.before(simpleDateFormat.parse(timings.getEndTime()))) {
                                        isOffline = false;
                                        return;
                                    } else {
                                        // Marks the shop offline for this window but keeps
                                        // looping, because a later window may still contain the
                                        // current time.
                                        isOffline = true;
                                    }
                                } else if (simpleDateFormat.parse(timings.getEndTime()).after(simpleDateFormat.parse(timings.getStartTime()))) {
                                    Date time2 = simpleDateFormat.parse(simpleDateFormat.format(currentTime));
                                    if (time2.after(simpleDateFormat.parse(timings.getStartTime())) && time2.before(simpleDateFormat.parse(timings.getEndTime()))) {
                                        isOffline = false;
                                        return;
                                    } else {
                                        isOffline = true;
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tapping a cart row does nothing on this screen.
     */
    @Override
    public void onItemClicked(int position) {

    }

    /**
     * Row edit taps are ignored here.
     */
    @Override
    public void onEditItemClicked(int position) {

    }

    /**
     * Minus and plus share one path. The adapter passes the new and the previous quantity, and the
     * server update works out the change from both.
     */
    @Override
    public void onMinusButtonClick(BusinessProductCartItemResponse businessProductCartItemResponse, int position, int newQuantity, int previousQuantity) {
        updateProductCart(businessProductCartItemResponse, newQuantity, previousQuantity);
    }

    @Override
    public void onPlusButtonClick(BusinessProductCartItemResponse businessProductCartItemResponse, int position, int newQuantity, int previousQuantity) {
        updateProductCart(businessProductCartItemResponse, newQuantity, previousQuantity);
    }

    /**
     * Deletes one line from the server cart. The line is identified by product id, variable
     * product id and creation time, and its current line price is sent as the total. The local
     * list changes only after the server reports success. A failure shows a toast and leaves the
     * row in place.
     */
    @Override
    public void onDeleteItemClicked(BusinessProductCartItemResponse businessProductCartItemResponse, int position, int newQuantity) {
        CartProductRequest cartProductRequest = new CartProductRequest();
        cartProductRequest.setBusinessId(businessId);
        cartProductRequest.setProductId(businessProductCartItemResponse.getProductString());
        cartProductRequest.setVariableProductId(businessProductCartItemResponse.getVariableProductId());
        cartProductRequest.setQuantity(newQuantity);
        // This is the item's current doubleMrpPrice, which updateProductCart may already have
        // multiplied by the chosen quantity.
        double totalPrice = businessProductCartItemResponse.getDoubleMrpPrice();
        cartProductRequest.setTotalPrice(totalPrice);
        cartProductRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        cartProductRequest.setCreatedTimeMilliSec(businessProductCartItemResponse.getCreatedTimeMilliSec());
        cartProductRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        MyApplication.getInstance().getHomeDeliveryApiInterface().deleteCartProduct(cartProductRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(RestaurantProductsCartActivity.this, "Sorry couldn't delete product. Please try again!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // A null body or an unsuccessful result changes nothing, and no message is shown.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    getCartCount();
                    getProductsCartSubTotal();
                    // Removes the row by object identity with the instance the adapter passed
                    // back. The count and subtotal were re-requested just before, and they update
                    // the labels asynchronously.
                    businessProductCartItemResponses.remove(businessProductCartItemResponse);
                    businessProductsCartAdapter.notifyDataSetChanged();
                    // When the last row is gone, only the no-data text stays visible.
                    if (businessProductCartItemResponses.isEmpty()) {
                        scrollView.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * Asks the server for the active item count of this business and customer, and writes it to
     * the "Total Items" label. A failure is ignored, and an empty response shows the previous
     * count.
     */
    private void getCartCount() {
        MyApplication.getInstance().getHomeDeliveryApiInterface().getCartCount(businessId, businessCity,
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY")).enqueue(new Callback<Integer>() {
            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response != null && response.body() != null) {
                    cartActiveCount = response.body();
                }
                if (cartCountView != null) {
                    cartCountView.setText("Total Items : " + cartActiveCount);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    /**
     * Without connectivity only the network-error view is shown and nothing is requested.
     * Otherwise the progress view covers the screen while the five-request load runs, and the item
     * count is fetched separately without the latch.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        showProgressUI();
        loadData();
        getCartCount();
    }

    /**
     * Hides every content and error view, so only the progress bar is visible until the latch
     * callback or an error handler changes the state.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * waitForAllData must run before any request is enqueued, because it creates the new latch and
     * stores it in countDownLatch, which the local copy below then reads. If the order were
     * reversed, these callbacks would count down the previous load's latch.
     */
    private void loadData() {
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // Without the delivery profile or the business details nothing below can be
                // decided, so a missing one shows the error view instead.
                if (homeDeliveryProfileResponse == null || businessShortDetailsResponse == null) {
                    handleExceptionUI();
                    return;
                }
                // The cart callback filled the shared list, so the adapter is notified before the
                // content view is shown.
                if (!businessProductCartItemResponses.isEmpty()) {
                    businessProductsCartAdapter.notifyDataSetChanged();
                    handleDataLoadUI();
                } else {
                    scrollView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                }
                // The minimum order applies to delivery only, so the label needs both a positive
                // minimum and "delivery" as the current choice.
                if(homeDeliveryProfileResponse.getMinimumOrder() > 0) {
                    if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
                        minValueView.setVisibility(View.VISIBLE);
                        minValueView.setText(String.valueOf("Minimum Order : " + homeDeliveryProfileResponse.getMinimumOrder()));
                    }else{
                        minValueView.setVisibility(View.GONE);
                    }
                }else{
                    minValueView.setVisibility(View.GONE);
                }
                // Sets the default "Delivering to" text whenever an address exists.
                // checkDeliveryAvailable may then replace it with the not-delivering or
                // unavailable state.
                if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                    String outText = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                    deliveryLocation.setText(Html.fromHtml(outText));
                    deliveryLayout.setVisibility(View.VISIBLE);
                }
                // The two business flags give four cases. With both delivery and pick-up, the
                // radio group is shown and the saved choice is restored along with its check. With
                // pick-up only, the group is hidden and isOffline is not recomputed. With delivery
                // only, the group is hidden and range and hours are checked. With neither, the
                // group is simply hidden.
                if(businessShortDetailsResponse.isBritedorHomeDelivery() && businessShortDetailsResponse.isSelfPickUpEnabled()){
                    deliveryGroup.setVisibility(View.VISIBLE);
                    // If the server returned no saved type, no button is checked and neither
                    // availability check runs, so isOffline keeps its earlier value.
                    if(customerChosenDelType != null){
                        if("delivery".equalsIgnoreCase(customerChosenDelType)){
                            deliveryButton.setChecked(true);
                            deliveryLayout.setVisibility(View.VISIBLE);
                            checkDeliveryAvailable();
                        }else{
                            selfPickUpButton.setChecked(true);
                            // Self pick-up ignores any earlier delivery-range result, so the
                            // offline state is cleared here and the hours are checked again.
                            deliveryLayout.setVisibility(View.GONE);
                            isOffline = false;
                            checkClickCollectAvailable();
                        }
                    }
                }else if(businessShortDetailsResponse.isSelfPickUpEnabled() && !businessShortDetailsResponse.isBritedorHomeDelivery()){
                    deliveryGroup.setVisibility(View.GONE);
                }else if(!businessShortDetailsResponse.isSelfPickUpEnabled() && businessShortDetailsResponse.isBritedorHomeDelivery()){
                    deliveryGroup.setVisibility(View.GONE);
                    checkDeliveryAvailable();
                }else{
                    deliveryGroup.setVisibility(View.GONE);
                }

                // The checkout bar needs a non-zero subtotal and an available shop. This replaces
                // the unconditional VISIBLE set by handleDataLoadUI above, so it has to come after
                // that call.
                if (cartSubTotalValue != 0 && !isOffline) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                businessNameView.setText(businessName);
                if (cartSubTotalValue != 0 && !isOffline) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }

                businessNameView.setText(businessName);
                // The offline notice follows the final isOffline value from the checks above.
                TextView offlineTextId = (TextView) findViewById(R.id.offline_text);
                if (isOffline) {
                    offlineTextId.setVisibility(View.VISIBLE);
                } else {
                    offlineTextId.setVisibility(View.GONE);
                }
            }
        });
        // The customer id and city from shared preferences identify the cart in all five requests.
        final String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        // The callbacks below count down the latch of this load, not one made by a later load.
        final CountDownLatch countDownLatch = this.countDownLatch;
        // One request object carries business and customer for both the cart and the subtotal
        // calls.
        DataRequest request = new DataRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerCity(customerCity);
        request.setCustomerId(customerProfileId);
        // The call is kept in a field, along with the other four, so the latest call objects stay
        // reachable from the activity.
        call = MyApplication.getInstance().getHomeDeliveryApiInterface().getBusinessProductsCart(request);
        APIHelper.enqueueWithRetry(call, new Callback<List<BusinessProductCartItemResponse>>() {
            @Override
            public void onFailure(Call<List<BusinessProductCartItemResponse>> call, Throwable t) {
                // Every failure callback counts down as well. Five callbacks each count down
                // exactly once, matching the latch count of five, so the UI step still runs and
                // its null checks pick the error view.
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<List<BusinessProductCartItemResponse>> call, Response<List<BusinessProductCartItemResponse>> response) {
                // Clearing first stops a reload from appending duplicates. An empty or null body
                // leaves the list empty, which makes loadData show the no-data text.
                businessProductCartItemResponses.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    for (BusinessProductCartItemResponse businessProductCartItemResponse : response.body()) {
                        // Stores the prices as received, because updateProductCart later
                        // multiplies these stored originals by the new quantity and sends them
                        // back to the server.
                        businessProductCartItemResponse.setOriginalDoubleMrpPrice(businessProductCartItemResponse.getDoubleMrpPrice());
                        businessProductCartItemResponse.setOriginalDoubleOfferPrice(businessProductCartItemResponse.getDoubleOfferPrice());
                        businessProductCartItemResponses.add(businessProductCartItemResponse);
                    }
                }
                countDownLatch.countDown();
            }
        });
        homeDeliveryProfileResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryProfile(businessId, businessCity, customerProfileId, customerCity);
        APIHelper.enqueueWithRetry(homeDeliveryProfileResponseCall, new Callback<HomeDeliveryProfileResponse>() {
            @Override
            public void onFailure(Call<HomeDeliveryProfileResponse> call, Throwable t) {
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<HomeDeliveryProfileResponse> call, Response<HomeDeliveryProfileResponse> response) {
                // A null body leaves any profile from an earlier load in place, so a reload that
                // returns nothing keeps the old profile.
                if (response != null && response.body() != null) {
                    homeDeliveryProfileResponse = response.body();
                }
                countDownLatch.countDown();
            }
        });
        request.setNewUser(true);
        subTotalCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductsCartSubTotal(request);
        APIHelper.enqueueWithRetry(subTotalCall, new Callback<Double>() {
            @Override
            public void onFailure(Call<Double> call, Throwable t) {
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<Double> call, Response<Double> response) {
                if (response != null && response.body() != null) {
                    cartSubTotalValue = response.body();
                }
                // The total label is written even when the body is null, and then it shows the
                // previous subtotal.
                totalView.setText("Total : " + getString(R.string.Rs) + String.valueOf(cartSubTotalValue));
                countDownLatch.countDown();
            }
        });
        delTypeCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType(businessId, customerProfileId, customerCity);
        APIHelper.enqueueWithRetry(delTypeCall, new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.body() != null) {
                    // The server's saved choice replaces the one held locally, so a choice made on
                    // another screen wins on reload.
                    customerChosenDelType = response.body();
                }
                countDownLatch.countDown();
            }
        });
        // Business details come from the general API interface, not the home-delivery one. They
        // supply the delivery and pick-up flags and the coordinates used by the range check.
        businessDetailsCall = MyApplication.getInstance().getApiInterface().getShortBusinessDetails(businessId, businessCity, customerProfileId, customerName, customerCity);
        APIHelper.enqueueWithRetry(businessDetailsCall, new Callback<BusinessShortDetailsResponse>() {
            @Override
            public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {
                if (response != null && response.body() != null) {
                    businessShortDetailsResponse = response.body();
                }
                countDownLatch.countDown();
            }
        });
    }

    private void mockData() {
        businessProductCartItemResponses.clear();
        businessProductCartItemResponses.addAll(BusinessProductCartItemResponse.createItems());
        businessProductsCartAdapter.notifyDataSetChanged();
        cartCountView.setText("Total Items : 10");
        handleDataLoadUI();
    }

    /**
     * Refreshes only the subtotal after a quantity change or a deletion, outside the latch. It
     * re-applies the checkout bar rule using the current isOffline without re-running any
     * availability check. A failure leaves the label and the bar as they were.
     */
    private void getProductsCartSubTotal() {
        final String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        DataRequest request = new DataRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerCity(customerProfileCity);
        request.setCustomerId(customerProfileId);
        request.setNewUser(true);
        subTotalCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductsCartSubTotal(request);
        APIHelper.enqueueWithRetry(subTotalCall, new Callback<Double>() {
            @Override
            public void onFailure(Call<Double> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<Double> call, Response<Double> response) {
                if (response != null && response.body() != null) {
                    cartSubTotalValue = response.body();
                }
                totalView.setText("Total : " + getString(R.string.Rs) + String.valueOf(cartSubTotalValue));
                if (cartSubTotalValue != 0 && !isOffline) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reuses the adapter if the RecyclerView already has one. Otherwise it creates one on the
     * shared list, with "restaurant" mode and the activity as row listener. The layout animation
     * and a fresh LinearLayoutManager are set in both cases.
     */
    private void setUpListView() {
        BusinessProductsCartAdapter categoryGridAdapter = (BusinessProductsCartAdapter) recyclerView.getAdapter();
        if (categoryGridAdapter != null) {
            categoryGridAdapter.notifyDataSetChanged();
        } else {
            businessProductsCartAdapter = new BusinessProductsCartAdapter(this, businessProductCartItemResponses, this, "restaurant", false);
            recyclerView.setAdapter(businessProductsCartAdapter);
        }
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(animation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows the list and the checkout bar without conditions. Callers that care about subtotal or
     * offline state must hide the bar again afterwards, as loadData does.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same error layout as the network case but with the general exception message. It
     * appears when the profile or the business details did not load.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Shown when load finds no connectivity, and the retry button on this layout calls load again.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Sends the new quantity together with the product's full details, the original prices and the
     * previous quantity. Nothing changes locally until the server reports success. Then the row's
     * quantity and line prices are updated, a zero-quantity row is removed, and count and subtotal
     * are fetched again. A failure is ignored, and the row keeps its old values.
     */
    private void updateProductCart(BusinessProductCartItemResponse businessProductCartItemResponse, final int newQuantity, int previousQuantity) {
        UpdateProductCartRequest updateProductCartRequest = new UpdateProductCartRequest();
        updateProductCartRequest.setBusinessId(businessId);
        updateProductCartRequest.setBusinessCity(businessCity);
        updateProductCartRequest.setProductId(businessProductCartItemResponse.getProductString());
        updateProductCartRequest.setQtyChosen(newQuantity);
        updateProductCartRequest.setActualDiscount(businessProductCartItemResponse.getActualDiscount());
        updateProductCartRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        updateProductCartRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        updateProductCartRequest.setBrandName(businessProductCartItemResponse.getBrandName());
        updateProductCartRequest.setName(businessProductCartItemResponse.getProductName());
        updateProductCartRequest.setDescription(businessProductCartItemResponse.getDescription());
        updateProductCartRequest.setOutOfStock(businessProductCartItemResponse.isOutOfStock());
        updateProductCartRequest.setImageUrl(businessProductCartItemResponse.getImageUrl());
        updateProductCartRequest.setBritedorHomeDelivery(businessProductCartItemResponse.isBritedorHomeDelivery());
        // The unscaled original prices are sent, not the line totals shown in the row.
        updateProductCartRequest.setDoubleActualPrice(businessProductCartItemResponse.getOriginalDoubleMrpPrice());
        updateProductCartRequest.setDoubleOfferPrice(businessProductCartItemResponse.getOriginalDoubleOfferPrice());
        updateProductCartRequest.setBusinessName(businessName);
        updateProductCartRequest.setOldQuantity(previousQuantity);
        updateProductCartRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        updateProductCartRequest.setCategory(businessProductCartItemResponse.getCategory());
        updateProductCartRequest.setMainPropertiesAvailable(businessProductCartItemResponse.isMainPropertiesAvailable());
        updateProductCartRequest.setPropertyIdentifier(businessProductCartItemResponse.getIdentifier());
        updateProductCartRequest.setVariableProductId(businessProductCartItemResponse.getVariableProductId());
        updateProductCartRequest.setAdditionalProperties(businessProductCartItemResponse.getAdditionalProperties());
        updateProductCartRequest.setVariableProperties(businessProductCartItemResponse.getVariableProperties());
        updateProductCartRequest.setVariableProperties(businessProductCartItemResponse.getVariableProperties());
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateRestaurantProductQuantity(updateProductCartRequest).enqueue(new Callback<UpdateProductQuantityResponse>() {
            @Override
            public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<UpdateProductQuantityResponse> call, Response<UpdateProductQuantityResponse> response) {
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    getCartCount();
                    getProductsCartSubTotal();
                    businessProductCartItemResponse.setQtyChosen(newQuantity);
                    // Clears the flag that blocks the row's plus and minus buttons, so they work
                    // again once the update has succeeded.
                    businessProductCartItemResponse.setShouldBlockMinusPlusButton(false);
                    if (newQuantity != 0) {
                        // The line price is the original times the quantity, rounded half up to
                        // two decimals. For example 0.125 × 3 = 0.375, which becomes 37.5 after
                        // ×100, 38 after Math.round, and 0.38 after /100.
                        double actualMrpPrice = businessProductCartItemResponse.getOriginalDoubleMrpPrice();
                        actualMrpPrice = actualMrpPrice * newQuantity;
                        actualMrpPrice = Math.round(actualMrpPrice * 100);
                        double actualOfferPrice = businessProductCartItemResponse.getOriginalDoubleOfferPrice();
                        actualOfferPrice = actualOfferPrice * newQuantity;
                        actualOfferPrice = Math.round(actualOfferPrice * 100);
                        businessProductCartItemResponse.setDoubleMrpPrice(actualMrpPrice / 100);
                        businessProductCartItemResponse.setDoubleOfferPrice(actualOfferPrice / 100);
                    } else {
                        businessProductCartItemResponse.setDoubleMrpPrice(businessProductCartItemResponse.getOriginalDoubleMrpPrice());
                        businessProductCartItemResponse.setDoubleOfferPrice(businessProductCartItemResponse.getOriginalDoubleOfferPrice());
                    }
                    if (newQuantity == 0) {
                        businessProductCartItemResponses.remove(businessProductCartItemResponse);
                    }
                    businessProductsCartAdapter.notifyDataSetChanged();
                    if (businessProductCartItemResponses.isEmpty()) {
                        scrollView.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Search is hidden on this screen. The home item's action view opens the main screen and
     * finishes this one, so the item must have an action view in the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.prod_list_menu, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        MenuItem item = menu.findItem(R.id.action_home);
        View view = item.getActionView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RestaurantProductsCartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }

    /**
     * A fragment such as the search view can claim connectivity events. While it holds them,
     * changes are forwarded to it instead of reloading the cart.
     */
    @Override
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener listener) {
        this.onNetworkConnectionChangeListener = listener;
    }

    /**
     * With no listener set, any connectivity change reloads the cart, and load shows the network
     * error if the connection is gone.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (onNetworkConnectionChangeListener != null) {
            onNetworkConnectionChangeListener.onNetworkConnectionChanged(isConnected);
        } else {
            load();
        }
    }

    /**
     * The search branch adds the search fragment over the whole content area and sets currentTag,
     * so back closes the fragment first. The up arrow goes through the same back logic.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            currentTag = "search";
            ProductSearchInput input = new ProductSearchInput();
            input.setBusinessId(businessId);
            input.setBusinessCity(businessCity);
            input.setStoreName(businessName);
            input.setBritedorHomeDelivery(true);
            productSearchFragment = ProductSearchFragment.newInstance(input);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // commitAllowingStateLoss lets the transaction go through even after the state has
            // been saved, at the cost of losing it if the activity is restored.
            transaction.add(android.R.id.content, productSearchFragment, "ProductSearchFragment").commitAllowingStateLoss();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the products screen from search and passes the current delivery type so that screen
     * knows whether it is delivery or self pick-up.
     */
    @Override
    public void loadProductListingActivity(InStoreProductSearchInput input) {
        Intent intent = new Intent(this, BusinessProductsActivity.class);
        intent.putExtra("INPUT", input);
        intent.putExtra("DEL_TYPE", customerChosenDelType);
        startActivity(intent);
    }

    @Override
    public void onBackSelected() {
        onBackPressed();
    }

    /**
     * Back has three cases. With search open, it only dismisses the fragment. When opened from the
     * details page, it finishes and opens the restaurant details screen with a category input.
     * Otherwise it finishes and leaves normally.
     */
    @Override
    public void onBackPressed() {
        if (currentTag != null && currentTag.equalsIgnoreCase("search")) {
            currentTag = null;
            if (productSearchFragment != null) {
                productSearchFragment.dismiss();
            }
        } else if (isComingFromDetailsPage) {
            // Finishing first keeps this cart out of the back stack, so the new details screen
            // replaces it.
            finish();
            InStoreProductSearchInput input = new InStoreProductSearchInput();
            input.setType("category");
            input.setBusinessId(businessId);
            input.setBusinessCity(businessCity);
            input.setCategory("restaurant_level2");
            input.setTitle("restaurant_level2");
            input.setBritedorHomeDelivery(true);
            Intent intent = new Intent(this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", businessId);
            intent.putExtra("STORE_CITY", businessCity);
            intent.putExtra("STORE_NAME", businessName);
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", input);
            startActivity(intent);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * The server returns the cart entries that are out of stock. A non-empty list goes to the
     * review dialog, and an empty or null body goes straight to place order. A failure does
     * nothing, and the button can be pressed again.
     */
    private void verifyCheckout() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        DataRequest request = new DataRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerCity(customerCity);
        request.setCustomerId(customerId);
        MyApplication.getInstance().getHomeDeliveryApiInterface().verifyCheckout(request).enqueue(new Callback<List<CheckoutStockResponse>>() {
            @Override
            public void onResponse(Call<List<CheckoutStockResponse>> call, Response<List<CheckoutStockResponse>> response) {
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    showPopUpScreen(response.body());
                } else {
                    startPlaceOrderActivity();
                }
            }

            @Override
            public void onFailure(Call<List<CheckoutStockResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * For delivery the subtotal must reach the profile's minimum. With a minimum of 200 and a
     * subtotal of 150, only the toast appears. After that a positive subtotal is required, and the
     * cart screen finishes before the place-order screen starts.
     */
    private void startPlaceOrderActivity() {
        if("delivery".equalsIgnoreCase(customerChosenDelType) && cartSubTotalValue < homeDeliveryProfileResponse.getMinimumOrder()){
            Toast.makeText(this, "Sorry! Minimum order value is not met to server you", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cartSubTotalValue > 0) {
            finish();
            Intent intent = new Intent(this, RestaurantPlaceOrderActivity.class);
            intent.putExtra(CheckoutActivity.BUSINESS_ID, businessId);
            intent.putExtra(CheckoutActivity.BUSINESS_CITY, businessCity);
            intent.putExtra(CheckoutActivity.BUSINESS_NAME, businessName);
            intent.putExtra("DEL_TYPE", customerChosenDelType);
            startActivity(intent);
        }
    }

    /**
     * Matches each out-of-stock entry to cart rows by product id, ignoring case. If the entry has
     * no identifier, every row with that product id is marked. If it has one, only rows with an
     * equal identifier (ignoring case) are marked, and rows without an identifier are not. For
     * example, entry P2 with identifier "L" marks row P2/"L" but not row P2/"M". Marked rows are
     * flagged out of stock in the shared list.
     */
    private void showPopUpScreen(List<CheckoutStockResponse> checkoutStockResponses) {

        List<BusinessProductCartItemResponse> outOfStocks = new ArrayList<>();
        for (int i = 0; i < checkoutStockResponses.size(); i++) {
            for (BusinessProductCartItemResponse businessProductCartItemResponse : businessProductCartItemResponses)
                if (checkoutStockResponses.get(i).getProductId().equalsIgnoreCase(businessProductCartItemResponse.getProductString())) {
                    if (checkoutStockResponses.get(i).getIdentifier() != null) {
                        String productIdentifier = "";
                        String checkoutIdentifier = "";
                        if (businessProductCartItemResponse.getIdentifier() != null) {
                            productIdentifier = businessProductCartItemResponse.getIdentifier();
                        }
                        if (checkoutStockResponses.get(i).getIdentifier() != null) {
                            checkoutIdentifier = checkoutStockResponses.get(i).getIdentifier();
                        }
                        if (productIdentifier != "") {
                            if (checkoutIdentifier != "") {
                                if (productIdentifier.equalsIgnoreCase(checkoutIdentifier)) {
                                    businessProductCartItemResponse.setOutOfStock(true);
                                    outOfStocks.add(businessProductCartItemResponse);
                                }
                            }
                        }
                    } else {
                        businessProductCartItemResponse.setOutOfStock(true);
                        outOfStocks.add(businessProductCartItemResponse);
                    }
                }
        }
        // No matched rows means nothing in this cart is affected, so checkout continues.
        if (outOfStocks.size() == 0) {
            startPlaceOrderActivity();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(R.layout.checkout_review_dialog);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            TextView title = (TextView) alertDialog.findViewById(R.id.title);
            RecyclerView listView = (RecyclerView) alertDialog.findViewById(R.id.list);
            ImageView closeImage = (ImageView) alertDialog.findViewById(R.id.close_image);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            Button proceedButton = (Button) alertDialog.findViewById(R.id.proceed_button);
            String message = "";
            // When every row is out of stock, the proceed button is hidden. With 2 of 5 rows out
            // of stock, the message reads "2 out of 5 items went out of stock" and proceed is
            // offered.
            if (outOfStocks.size() == businessProductCartItemResponses.size()) {
                proceedButton.setVisibility(View.GONE);
                message = outOfStocks.size() + " out of " + businessProductCartItemResponses.size() + " items went out of stock. There is nothing to checkout. Please shop more";
            } else {
                proceedButton.setVisibility(View.VISIBLE);
                message = outOfStocks.size() + " out of " + businessProductCartItemResponses.size() + " items went out of stock. Would you like to proceed with other items?";
            }
            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    startPlaceOrderActivity();
                }
            });
            title.setText(message);
            // The dialog lists only the out-of-stock rows in a separate adapter with the quantity
            // controls hidden.
            BusinessProductsCartAdapter adapter = new BusinessProductsCartAdapter(this, outOfStocks, this, "restaurant", false);
            listView.setAdapter(adapter);
            adapter.setShowQtyLayout(false);
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
            listView.setLayoutAnimation(animation);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            listView.setLayoutManager(layoutManager);
            alertDialog.show();
        }
    }

    /**
     * Creates a five-count latch and publishes it in countDownLatch before loadData enqueues its
     * requests. A worker thread blocks on it, so the UI thread is never held up, and then posts
     * the step back to the UI thread.
     */
    private void waitForAllData(Runnable runnable) {
        final CountDownLatch latch = new CountDownLatch(5);
        countDownLatch = latch;
        new Thread(new Runnable() {
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor", "All Reports Data Prepared Signal interrupted");
                }
                // This also runs after an interrupt, so the UI step can run with data that is only
                // partly loaded. A step whose load was replaced by a later one does not run.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A newer load replaces countDownLatch, so this identity check lets only
                        // the latest load apply its results.
                        if (latch == countDownLatch) {
                            runnable.run();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Saves the current choice on the server for this business and customer. The result and any
     * failure are ignored, so the local choice stays even if saving fails.
     */
    private void updateDelType() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateDeliveryType(businessId, MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"), customerChosenDelType, customerCity).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
            }
        });
    }

    /**
     * Decides isOffline for delivery in three stages. With no address or no profile, it marks
     * offline and shows the unavailable state. With an address whose coordinates are both
     * non-zero, it compares the straight-line distance to the profile's range in km. An address
     * with a zero coordinate skips the range check and keeps the earlier isOffline. Then the
     * profile's offline flag and the serving hours are checked as for pick-up, unless the shop is
     * already offline.
     */
    private void checkDeliveryAvailable() {
        if (MyApplication.getInstance().getDeliveryLocationAddress() == null || homeDeliveryProfileResponse == null) {
            isOffline = true;
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
            // Both unavailable branches use the same background colour and wrong icon, and the
            // in-range branch switches to the primary colour and right icon.
            deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
            deliveryLocation.setText(getString(R.string.delivery_location_unavailable));
            changeLocation.setText("LOCATION");
        } else {
            changeLocation.setText("CHANGE");
            double deliveryLat = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
            double deliveryLong = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();
            if ((deliveryLat != 0 && deliveryLong != 0)) {
                LatLng from = new LatLng(deliveryLat, deliveryLong);
                LatLng to = new LatLng(businessShortDetailsResponse.getLatitude(), businessShortDetailsResponse.getLongitude());
                // SphericalUtil returns the great-circle distance in metres. For example 3500 m is
                // 3.5 km, which is delivered with a range of 5 but refused with a range of 3.
                double distance = SphericalUtil.computeDistanceBetween(from, to);
                if (!(distance >= 0 && (distance / 1000) <= homeDeliveryProfileResponse.getDeliveryKmsRange())) {
                    isOffline = true;
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
                    deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String outText = "Not Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                        deliveryLocation.setText(Html.fromHtml(outText));
                    }
                } else {
                    // In range clears any earlier offline value, so the hours check below starts
                    // from available.
                    isOffline = false;
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryIcon.setBackgroundResource(R.drawable.hall_right);
                    deliveryLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String outText = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                        deliveryLocation.setText(Html.fromHtml(outText));
                    }
                }
            }
        }
        // A profile marked offline overrides an in-range result.
        if (!isOffline) {
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
                isOffline = true;
            }
        }
        // This is the same serving-window logic as in checkClickCollectAvailable. It runs only
        // while the shop is still available, and the first window containing the current time
        // returns with isOffline false.
        if (!isOffline) {
            if (homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                for (Timing timings : homeDeliveryProfileResponse.getServingTimings()) {
                    if (timings.getStartTime() != null && timings.getEndTime() != null) {
                        if (!("- -".equalsIgnoreCase(timings.getStartTime()) || "- -".equalsIgnoreCase(timings.getEndTime()))) {
                            Date currentTime = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                            String time = simpleDateFormat.format(new Date());
                            try {
                                // A start later than the end is handled as a window that crosses
                                // midnight, with the same strict edges as for pick-up.
                                if (simpleDateFormat.parse(timings.getStartTime()).after(simpleDateFormat.parse(timings.getEndTime()))) {
                                    Date time2 = simpleDateFormat.parse(simpleDateFormat.format(currentTime));
                                    if (time2.after(simpleDateFormat.parse(timings.getStartTime())) || time2.before(simpleDateFormat.parse(timings.getEndTime()))) {
                                        isOffline = false;
                                        // Returning here ends the whole check, so later windows
                                        // cannot set isOffline back to true.
                                        return;
                                    } else {
                                        isOffline = true;
                                    }
                                } else if (simpleDateFormat.parse(timings.getEndTime()).after(simpleDateFormat.parse(timings.getStartTime()))) {
                                    Date time2 = simpleDateFormat.parse(simpleDateFormat.format(currentTime));
                                    if (time2.after(simpleDateFormat.parse(timings.getStartTime())) && time2.before(simpleDateFormat.parse(timings.getEndTime()))) {
                                        isOffline = false;
                                        return;
                                    } else {
                                        isOffline = true;
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
