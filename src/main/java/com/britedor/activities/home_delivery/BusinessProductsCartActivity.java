/*
 * Shows a customer's cart for one business and takes it through to checkout. Each time the screen
 * starts, load sends six requests: cart lines, delivery profile, subtotal, phone numbers, saved
 * delivery type and business details. Every reply counts down a six-count latch, and a background
 * thread waits on it before applying all results on the UI thread. That step picks delivery or
 * self pick-up and sets isOffline, which decides whether the checkout bar appears. Quantity
 * changes, deletions and the delivery-type buttons send updates and then refresh the count and
 * subtotal. Checkout first checks stock and zero-price lines, then opens the checkout screen.
 */
package com.britedor.activities.home_delivery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.NewPlacePickerActivity;
import com.britedor.activities.business.BusinessProductDetailsActivity;
import com.britedor.activities.business.BusinessProductsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home_delivery.BusinessProductsCartAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.ProductSearchInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessEnquiryRequest;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.request.home_delivery.CartProductRequest;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.Timing;
import com.britedor.rest.response.home_delivery.BusinessProductCartItemResponse;
import com.britedor.rest.response.home_delivery.CartesianProperty;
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
 * Acts as the search view's host, the connectivity listener and the cart adapter's row listener.
 * The adapter calls the plus, minus, delete, edit and item callbacks with the row's item or
 * position.
 */
public class BusinessProductsCartActivity extends BaseWifiActivity implements ProductSearchViewInterface, ConnectivityReceiver.ConnectivityReceiverListener, BusinessProductsCartAdapter.BusinessProductsCartGridListener {


    /**
     * Intent extra keys read in onCreate and reused when opening the product details screen, so
     * both screens read the business from the same keys.
     */
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";
    public static final String BUSINESS_CITY = "BUSINESS_CITY";

    /**
     * Business identity taken from the launching intent; every request sent from this screen is
     * keyed on businessId and businessCity.
     */
    private String businessId;
    private String businessName;
    private String businessCity;
    private ProductSearchFragment productSearchFragment;
    /**
     * Holds "search" while the search fragment is open, so onBackPressed closes the fragment
     * instead of leaving the screen.
     */
    private String currentTag;
    private TextView businessNameView;
    private CustomScrollView scrollView;
    private ProgressBar fullScreenProgressBar;
    private LinearLayout bottomLayout;
    private TextView total;
    private TextView checkout;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private TextView no_data_View;
    private RecyclerView list;
    private LinearLayout dataLayout;
    /**
     * Request code for CALL_PHONE; onRequestPermissionsResult acts only on this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    private Call<List<BusinessProductCartItemResponse>> call;
    private BusinessProductsCartAdapter businessProductsCartAdapter;
    /**
     * Cart lines shown in the main list. The adapter built in setUpListView is given this list,
     * and the load, update and delete callbacks change it before calling notifyDataSetChanged.
     */
    private List<BusinessProductCartItemResponse> businessProductCartItemResponses = new ArrayList<>();
    /**
     * When set, connectivity changes are forwarded to it instead of triggering a reload.
     */
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    private TextView cartCountView;
    /**
     * Item count from getCartCount; keeps its last value when a reply has no body.
     */
    private int cartActiveCount;
    private Call<Double> subTotalCall;
    /**
     * Server subtotal of the cart. Zero hides the checkout bar and makes startPlaceOrderActivity
     * do nothing.
     */
    private double cartSubTotalValue = 0;
    private TextView minValueView;
    public static final String OFFLINE_FLAG = "OFFLINE_FLAG";
    /**
     * True when ordering is not possible right now: delivery address out of range or missing,
     * profile marked offline, or now outside every serving window. It starts from the intent's
     * OFFLINE_FLAG and is recomputed by the availability checks. It hides the checkout bar and is
     * passed on to the details and search screens.
     */
    private boolean isOffline;
    private LinearLayout callNegotiateLayout;
    private Button callButton;
    /**
     * Phone numbers for the call button, replaced on each successful load. The first entry is
     * dialled when only one is known, or after a permission grant.
     */
    private List<String> phoneNos = new ArrayList<>();
    private Call<List<String>> phoneNosCall;
    /**
     * Replaced on each load. Callbacks count down the latch of the load that enqueued them.
     */
    private CountDownLatch countDownLatch;
    private RadioGroup deliveryGroup;
    private RadioButton deliveryButton;
    private RadioButton selfPickUpButton;
    private Call<String> delTypeCall;
    /**
     * Either "delivery" or "self_pick_up" from the radio buttons, or the string the server
     * returned on load; null until one of these happens. Comparisons against it ignore case.
     */
    private String customerChosenDelType;
    private Call<HomeDeliveryProfileResponse> homeDeliveryProfileResponseCall;
    private HomeDeliveryProfileResponse homeDeliveryProfileResponse;
    private ImageView deliveryIcon;
    private LinearLayout deliveryLayout;
    private TextView deliveryLocation;
    private TextView changeLocation;
    private Call<BusinessShortDetailsResponse> businessDetailsCall;
    private BusinessShortDetailsResponse businessShortDetailsResponse;
    /**
     * Set during the cart load when any line allows bargaining; decides whether the
     * call-to-negotiate panel is visible.
     */
    private boolean isNegotiableProductAvailable;
    /**
     * Lines whose MRP was exactly zero when loaded. A non-empty list opens the zero-price review
     * dialog before ordering.
     */
    private List<BusinessProductCartItemResponse> zeroMrpProductCartItemResponses = new ArrayList<>();

    /**
     * Recomputes isOffline for self pick-up, where location plays no part. The profile's offline
     * flag wins; otherwise the serving timings decide. Reaching the timings loop needs
     * homeDeliveryProfileResponse to be non-null.
     */
    private void checkClickCollectAvailable() {
        this.isOffline = false;

        if (!this.isOffline) {
            if (this.homeDeliveryProfileResponse != null && this.homeDeliveryProfileResponse.isOffline()) {
                this.isOffline = true;
            }
        }

        if (!this.isOffline) {
            // Null or empty timings leave isOffline false, so a profile with no windows counts as
            // open at any hour.
            if (this.homeDeliveryProfileResponse.getServingTimings() != null && !this.homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                for (Timing timing : this.homeDeliveryProfileResponse.getServingTimings()) {
                    if (timing.getStartTime() != null && timing.getEndTime() != null) {

                        // Entries whose start or end is the placeholder "- -" are skipped, the
                        // same as null ones.
                        if (!"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {

                            Date today = new Date();

                            // Both window times and the current time go through the same HH:mm
                            // pattern, so all land on the same base day and only hour and minute
                            // are compared.
                            SimpleDateFormat mdyFormat = new SimpleDateFormat("HH:mm");

                            Date currentTime = new Date();
                            mdyFormat.format(currentTime);
                            try {
                                // The first window that contains now returns with isOffline false.
                                // A window that does not contain now sets it true, but a later
                                // window can still return false. When start equals end, neither
                                // branch matches and isOffline is left as it was.
                                if (mdyFormat.parse(timing.getStartTime()).after(mdyFormat.parse(timing.getEndTime()))) {

                                    // Start later than end, for example 22:00 to 02:00: the window
                                    // counts as open when now is after the start or before the end.
                                    if (mdyFormat.parse(mdyFormat.format(today)).after(mdyFormat.parse(timing.getStartTime())) ||
                                            mdyFormat.parse(mdyFormat.format(today)).before(mdyFormat.parse(timing.getEndTime()))) {
                                        this.isOffline = false;
                                        return;
                                    }

                                    this.isOffline = true;

                                } else if (mdyFormat.parse(timing.getEndTime()).after(mdyFormat.parse(timing.getStartTime()))) {

                                    // Same-day window, strict at both ends. For 09:00 to 21:00,
                                    // 14:30 is open, while exactly 09:00 and exactly 21:00 are
                                    // not.
                                    if (mdyFormat.parse(mdyFormat.format(today)).after(mdyFormat.parse(timing.getStartTime())) &&
                                            mdyFormat.parse(mdyFormat.format(today)).before(mdyFormat.parse(timing.getEndTime()))) {

                                        this.isOffline = false;
                                        return;
                                    }
                                    this.isOffline = true;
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
     * Recomputes isOffline for delivery and updates the delivery banner. The saved address must
     * lie within the profile's range of the business; then the same offline-flag and
     * serving-window rules as for self pick-up apply. Needs businessShortDetailsResponse to be set
     * whenever an address and a profile are both present.
     */
    private void checkDeliveryAvailable() {
        this.isOffline = false;
        if (MyApplication.getInstance().getDeliveryLocationAddress() != null && this.homeDeliveryProfileResponse != null) {

            // The link reads CHANGE when an address exists and LOCATION when it does not, and it
            // opens the place picker in both cases.
            changeLocation.setText("CHANGE");

            double lat = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
            double lan = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();

            // A latitude or longitude of exactly 0.0 skips the range check. isOffline stays false
            // and the banner is left as it was, so only the offline flag and the timings decide.
            if (lat != 0.0 && lan != 0.0) {

                LatLng latLng = new LatLng(lat, lan);

                LatLng centerLatLng = new LatLng(this.businessShortDetailsResponse.getLatitude(), this.businessShortDetailsResponse.getLongitude());

                // Great-circle distance in meters, divided by 1000 to compare with the range in
                // kilometers. For example, 3,500 m is 3.5 km, which passes a 5 km range and fails
                // a 3 km one.
                double distanceInMeters = SphericalUtil.computeDistanceBetween(latLng, centerLatLng);

                if (distanceInMeters >= 0.0 && (distanceInMeters / 1000) <= this.homeDeliveryProfileResponse.getDeliveryKmsRange()) {
                    this.isOffline = false;
                    this.deliveryLayout.setVisibility(View.VISIBLE);
                    this.deliveryIcon.setBackgroundResource(R.drawable.hall_right);
                    this.deliveryLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String deliveryText = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                        this.deliveryLocation.setText(Html.fromHtml(deliveryText));
                    }

                } else {
                    // Out of range: the banner gets the hall_wrong icon and the parsed background
                    // color, and the address is shown as not served.
                    this.isOffline = true;
                    this.deliveryLayout.setVisibility(View.VISIBLE);
                    this.deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
                    this.deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String deliveryText = "Not Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                        this.deliveryLocation.setText(Html.fromHtml(deliveryText));
                    }

                }

            }
        } else {
            // No saved address or no profile: delivery is treated as unavailable, and the banner
            // asks for a location.
            this.isOffline = true;
            this.deliveryLayout.setVisibility(View.VISIBLE);
            this.deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
            this.deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
            this.deliveryLocation.setText(getString(R.string.delivery_location_unavailable));
            changeLocation.setText("LOCATION");
        }

        // A profile flagged offline overrides an address that is within range.
        if (!this.isOffline) {
            if (this.homeDeliveryProfileResponse != null && this.homeDeliveryProfileResponse.isOffline()) {
                this.isOffline = true;
            }
        }

        // Same serving-window evaluation as checkClickCollectAvailable. An early return here keeps
        // the banner already set above.
        if (!this.isOffline) {
            if (this.homeDeliveryProfileResponse.getServingTimings() != null && !this.homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                for (Timing timing : this.homeDeliveryProfileResponse.getServingTimings()) {
                    if (timing.getStartTime() != null && timing.getEndTime() != null) {

                        if (!"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {

                            Date today = new Date();

                            SimpleDateFormat mdyFormat = new SimpleDateFormat("HH:mm");

                            Date currentTime = new Date();
                            mdyFormat.format(currentTime);
                            try {
                                if (mdyFormat.parse(timing.getStartTime()).after(mdyFormat.parse(timing.getEndTime()))) {

                                    if (mdyFormat.parse(mdyFormat.format(today)).after(mdyFormat.parse(timing.getStartTime())) ||
                                            mdyFormat.parse(mdyFormat.format(today)).before(mdyFormat.parse(timing.getEndTime()))) {
                                        this.isOffline = false;
                                        return;
                                    }

                                    this.isOffline = true;

                                } else if (mdyFormat.parse(timing.getEndTime()).after(mdyFormat.parse(timing.getStartTime()))) {

                                    if (mdyFormat.parse(mdyFormat.format(today)).after(mdyFormat.parse(timing.getStartTime())) &&
                                            mdyFormat.parse(mdyFormat.format(today)).before(mdyFormat.parse(timing.getEndTime()))) {

                                        this.isOffline = false;
                                        return;
                                    }
                                    this.isOffline = true;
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
     * Fetches the item count outside the load latch, so it may finish before or after the rest of
     * the load. A failure leaves the last count on screen.
     */
    private void getCartCount() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        MyApplication.getInstance().getHomeDeliveryApiInterface().getCartCount(businessId, businessCity, customerId, customerCity).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call2, Response<Integer> response) {
                if (response != null && response.body() != null) {
                    cartActiveCount = response.body();
                }
                if (cartCountView != null) {
                    cartCountView.setText("Total Items : " + cartActiveCount);
                }
            }

            @Override
            public void onFailure(Call<Integer> call2, Throwable t) {
            }
        });
    }

    /**
     * Re-fetches the subtotal after a quantity change or deletion and re-applies the checkout bar
     * rule using the current isOffline. A failed call leaves both the total and the bar as they
     * were.
     */
    private void getProductsCartSubTotal() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        DataRequest request = new DataRequest();
        request.setBusinessId(this.businessId);
        request.setBusinessCity(this.businessCity);
        request.setCustomerCity(customerCity);
        request.setCustomerId(customerId);
        // newUser is set to true on every subtotal request, both here and in loadData.
        request.setNewUser(true);
        this.subTotalCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductsCartSubTotal(request);
        APIHelper.enqueueWithRetry(subTotalCall, new Callback<Double>() {
            @Override
            public void onResponse(Call<Double> call, Response<Double> response) {
                if (response != null && response.body() != null) {
                    cartSubTotalValue = response.body();
                }
                total.setText("Total : " + getString(R.string.Rs) + String.valueOf(cartSubTotalValue));
                // The bar shows only for a non-zero subtotal while ordering is available. For
                // example, a subtotal of 0.0 after deleting the last line hides it.
                if (cartSubTotalValue != 0 && !isOffline) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Double> call, Throwable throwable) {

            }
        });
    }

    /**
     * Shows the loaded list and turns the bottom bar on. loadData then re-applies its own rule,
     * which hides the bar again for a zero subtotal or when isOffline is true.
     */
    private void handleDataLoadUI() {
        this.fullScreenProgressBar.setVisibility(View.GONE);
        this.mNetworkerrorLayout.setVisibility(View.GONE);
        this.no_data_View.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Error panel for a load where the profile or the business details did not arrive.
     */
    private void handleExceptionUI() {
        this.fullScreenProgressBar.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.GONE);
        this.no_data_View.setVisibility(View.GONE);
        this.mNetworkerrorLayout.setVisibility(View.VISIBLE);
        this.mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Error panel shown when load finds no connection; the try-again button calls load again.
     */
    private void handleNetworkErrorUI() {
        this.fullScreenProgressBar.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        this.no_data_View.setVisibility(View.GONE);
        this.mNetworkerrorLayout.setVisibility(View.VISIBLE);
        this.mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * With more than one number, the user picks from a list, and the call starts only if
     * CALL_PHONE is already granted. With exactly one number, the enquiry is tracked and the call
     * starts directly. With no numbers, the enquiry is still tracked but nothing is dialled.
     */
    private void launchPhoneDialog() {
        if (this.phoneNos.size() > 1) {
            List<String> phones = new ArrayList<>();
            for (String phoneNo : this.phoneNos) {
                phones.add(phoneNo);
            }
            // Converted to an array because setItems takes an array, and the click index points
            // into that same array.
            final String[] phoneArray = new String[phones.size()];
            phones.toArray(phoneArray);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.choose_phone_no).setItems(phoneArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without CALL_PHONE, ACTION_CALL cannot start, so permission is requested with code 0.
                    if (ContextCompat.checkSelfPermission(BusinessProductsCartActivity.this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(BusinessProductsCartActivity.this, "android.permission.CALL_PHONE")) {
                            ActivityCompat.requestPermissions(BusinessProductsCartActivity.this, new String[]{"android.permission.CALL_PHONE"}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        } else {
                            ActivityCompat.requestPermissions(BusinessProductsCartActivity.this, new String[]{"android.permission.CALL_PHONE"}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }
                    } else {
                        // Records the enquiry first, then dials the number the user picked, using
                        // its index.
                        trackBusinessEnquiryByPhone();
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneArray[which]));
                        startActivity(intent);
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }
        // Single-number path. The call button reaches this method only after its own permission
        // check, so no check is repeated here.
        trackBusinessEnquiryByPhone();
        if (!this.phoneNos.isEmpty()) {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phoneNos.get(0)));
            startActivity(intent);
        }
    }

    /**
     * Common refresh path for onStart, the try-again button, closing the stock dialog and
     * connectivity changes. Without a connection, it shows the network error and sends no
     * requests.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        showProgressUI();
        loadData();
        // The count request runs alongside the latch and does not hold back the main UI update.
        getCartCount();
    }

    /**
     * Registers the UI update first, then sends exactly six requests. The success and failure
     * callbacks of each one count the latch down once, so the update runs after all six have
     * replied, even if some fail.
     */
    private void loadData() {
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // Cart lines alone are not enough: if the profile or the business details are
                // missing, the screen falls back to the error panel.
                if (homeDeliveryProfileResponse == null || businessShortDetailsResponse == null) {
                    handleExceptionUI();
                    return;
                }
                // An empty cart shows the no-data view instead of the list and the bottom bar.
                if (!businessProductCartItemResponses.isEmpty()) {
                    businessProductsCartAdapter.notifyDataSetChanged();
                    handleDataLoadUI();
                } else {
                    scrollView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    no_data_View.setVisibility(View.VISIBLE);
                }
                // The minimum order is shown only when it is positive and the type is delivery;
                // self pick-up hides it.
                if (homeDeliveryProfileResponse.getMinimumOrder() > 0) {
                    if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
                        minValueView.setVisibility(View.VISIBLE);
                        minValueView.setText(String.valueOf("Minimum Order : " + homeDeliveryProfileResponse.getMinimumOrder()));
                    } else {
                        minValueView.setVisibility(View.GONE);
                    }
                } else {
                    minValueView.setVisibility(View.GONE);
                }

                // Pre-fills the banner from the saved address; checkDeliveryAvailable below may
                // rewrite it as not delivering.
                if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                    String deliveryText = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                    deliveryLocation.setText(Html.fromHtml(deliveryText));
                    deliveryLayout.setVisibility(View.VISIBLE);
                }

                // Both modes enabled: the radio group appears, and the saved type picks which
                // availability check runs. With no saved type, neither button is checked, no check
                // runs and isOffline keeps its earlier value.
                if (businessShortDetailsResponse.isBritedorHomeDelivery() && businessShortDetailsResponse.isSelfPickUpEnabled()) {
                    deliveryGroup.setVisibility(View.VISIBLE);
                    if (customerChosenDelType != null) {
                        if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
                            deliveryButton.setChecked(true);
                            deliveryLayout.setVisibility(View.VISIBLE);
                            checkDeliveryAvailable();
                        } else {
                            selfPickUpButton.setChecked(true);
                            deliveryLayout.setVisibility(View.GONE);
                            // On load, as in the radio click handler, self pick-up clears
                            // isOffline and then checks the serving timings.
                            isOffline = false;
                            checkClickCollectAvailable();
                        }
                    }

                } else if (businessShortDetailsResponse.isSelfPickUpEnabled() && !businessShortDetailsResponse.isBritedorHomeDelivery()) {
                    deliveryGroup.setVisibility(View.GONE);
                } else if (!businessShortDetailsResponse.isSelfPickUpEnabled() && businessShortDetailsResponse.isBritedorHomeDelivery()) {
                    deliveryGroup.setVisibility(View.GONE);
                    checkDeliveryAvailable();
                } else {
                    deliveryGroup.setVisibility(View.GONE);
                }

                // Evaluated after the availability checks, so the bar reflects the final isOffline
                // for this load.
                if (cartSubTotalValue != 0 && !isOffline) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }

                businessNameView.setText(businessName);

                if (isNegotiableProductAvailable) {
                    callNegotiateLayout.setVisibility(View.VISIBLE);
                } else {
                    callNegotiateLayout.setVisibility(View.GONE);
                }


            }
        });
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        DataRequest request = new DataRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerCity(customerCity);
        request.setCustomerId(customerId);
        // Read after waitForAllData has stored the new latch, so these callbacks count down this
        // load's latch even if a later load replaces the field. Reading it before waitForAllData
        // would make them count down the previous load's latch.
        final CountDownLatch countDownLatch = this.countDownLatch;
        this.call = MyApplication.getInstance().getHomeDeliveryApiInterface().getBusinessProductsCart(request);
        APIHelper.enqueueWithRetry(call, new Callback<List<BusinessProductCartItemResponse>>() {

            @Override
            public void onFailure(Call<List<BusinessProductCartItemResponse>> call2, Throwable t) {
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<List<BusinessProductCartItemResponse>> call2, Response<List<BusinessProductCartItemResponse>> response) {
                // Both lists and the negotiable flag are reset first, so a reload does not
                // duplicate lines. A null or empty body leaves the cart empty; a failed call keeps
                // the previous lines.
                businessProductCartItemResponses.clear();
                zeroMrpProductCartItemResponses.clear();
                isNegotiableProductAvailable = false;
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    for (BusinessProductCartItemResponse businessProductCartItemResponse : response.body()) {


                        // Server prices are stored as originals, so updateProductCart can
                        // recompute line totals from them and send them back unchanged.
                        businessProductCartItemResponse.setOriginalDoubleMrpPrice(businessProductCartItemResponse.getDoubleMrpPrice());
                        businessProductCartItemResponse.setOriginalDoubleOfferPrice(businessProductCartItemResponse.getDoubleOfferPrice());
                        businessProductCartItemResponses.add(businessProductCartItemResponse);
                        // An MRP of exactly 0 puts the line into the zero-price review before
                        // ordering.
                        if (businessProductCartItemResponse.getDoubleMrpPrice() == 0) {

                            zeroMrpProductCartItemResponses.add(businessProductCartItemResponse);

                        }

                        if (businessProductCartItemResponse.isBargainAllowed()) {
                            isNegotiableProductAvailable = true;
                        }
                    }
                }
                countDownLatch.countDown();
            }
        });

        // The profile supplies the offline flag, serving timings, delivery range and minimum order
        // used after the latch. A null body keeps any profile from an earlier load.
        this.homeDeliveryProfileResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryProfile(businessId, businessCity, customerId, customerCity);
        APIHelper.enqueueWithRetry(this.homeDeliveryProfileResponseCall, new Callback<HomeDeliveryProfileResponse>() {
            @Override
            public void onResponse(Call<HomeDeliveryProfileResponse> call, Response<HomeDeliveryProfileResponse> response) {

                if (response != null && response.body() != null) {
                    homeDeliveryProfileResponse = response.body();
                }
                countDownLatch.countDown();

            }

            @Override
            public void onFailure(Call<HomeDeliveryProfileResponse> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        // Reuses the cart request object, with newUser switched on for the subtotal call.
        request.setNewUser(true);
        subTotalCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductsCartSubTotal(request);
        APIHelper.enqueueWithRetry(subTotalCall, new Callback<Double>() {
            @Override
            public void onResponse(Call<Double> call, Response<Double> response) {

                if (response != null && response.body() != null) {
                    cartSubTotalValue = response.body();
                }
                // The total text is set as soon as the subtotal arrives, while the bottom bar
                // waits for the latch.
                total.setText("Total : " + getString(R.string.Rs) + String.valueOf(cartSubTotalValue));

                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<Double> call, Throwable throwable) {
                countDownLatch.countDown();
            }
        });

        this.phoneNosCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getBusinessPhoneNumbers(businessCity, businessId, customerId, customerCity);
        APIHelper.enqueueWithRetry(this.phoneNosCall, new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // Replaced on each reply: a null body leaves no numbers, while a failed call keeps
                // the previous ones.
                phoneNos.clear();
                if (response != null && response.body() != null) {
                    phoneNos.addAll(response.body());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        // The saved type decides which radio button is checked after the latch; a null body keeps
        // the previous choice.
        this.delTypeCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType(businessId, customerId, customerCity);
        APIHelper.enqueueWithRetry(this.delTypeCall, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.body() != null) {
                    customerChosenDelType = response.body();
                }

                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        // Business details carry the location used by the range check and the two mode flags used
        // after the latch. This request goes through the general API interface rather than the
        // home-delivery one.
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        this.businessDetailsCall = MyApplication.getInstance().getApiInterface().getShortBusinessDetails(businessId, businessCity, customerId, customerName, customerCity);
        APIHelper.enqueueWithRetry(this.businessDetailsCall, new Callback<BusinessShortDetailsResponse>() {
            @Override
            public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {

                if (response != null && response.body() != null) {
                    businessShortDetailsResponse = response.body();
                }
                countDownLatch.countDown();

            }

            @Override
            public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
                countDownLatch.countDown();
            }
        });
    }

    /**
     * Fills the list from createItems with a fixed count of 10 and shows it without sending any
     * request.
     */
    private void mockData() {
        this.businessProductCartItemResponses.clear();
        this.businessProductCartItemResponses.addAll(BusinessProductCartItemResponse.createItems());
        this.businessProductsCartAdapter.notifyDataSetChanged();
        this.cartCountView.setText("Total Items : 10");
        handleDataLoadUI();
    }

    /**
     * Opens the details screen for the tapped line by rebuilding a product object from the cart
     * line. When isEdit is true, the line's chosen options are also passed as text, and the line
     * is identified by its variable product id and creation time.
     */
    private void onProductNavigate(int adapterPosition, boolean isEdit) {
        BusinessProductCartItemResponse elem = this.businessProductCartItemResponses.get(adapterPosition);
        BusinessProdOrServiceResponse prodOrServiceResponse = new BusinessProdOrServiceResponse();
        prodOrServiceResponse.setShouldShowOptions(true);
        prodOrServiceResponse.setImageUrl(elem.getImageUrl());
        prodOrServiceResponse.setProductId(elem.getProductString());
        prodOrServiceResponse.setName(elem.getProductName());
        prodOrServiceResponse.setActualDiscount(elem.getActualDiscount());
        prodOrServiceResponse.setBrandName(elem.getBrandName());
        prodOrServiceResponse.setBusinessOrAdv("BUSINESS");
        prodOrServiceResponse.setDescription(elem.getDescription());
        prodOrServiceResponse.setOutOfStock(elem.isOutOfStock());
        prodOrServiceResponse.setBritedorHomeDelivery(elem.isBritedorHomeDelivery());
        // After a local quantity change, these are the quantity-scaled line totals rather than
        // unit prices.
        prodOrServiceResponse.setDoubleMrpPrice(elem.getDoubleMrpPrice());
        prodOrServiceResponse.setDoubleOfferPrice(elem.getDoubleOfferPrice());
        CategoryItemResponse cateogry = new CategoryItemResponse();
        cateogry.setName(elem.getCategory());
        prodOrServiceResponse.setCategoryLevel3(cateogry);

        Intent intent = new Intent(this, BusinessProductDetailsActivity.class);
        prodOrServiceResponse.setShouldShowOptions(true);
        intent.putExtra("INPUT", prodOrServiceResponse);
        intent.putExtra(BUSINESS_ID, businessId);
        intent.putExtra(BUSINESS_CITY, businessCity);
        intent.putExtra(BUSINESS_NAME, businessName);
        intent.putExtra("HOME_DELIVERY_FLAG", elem.isBritedorHomeDelivery());
        intent.putExtra("SHOW_OPTIONS_LAYOUT", true);
        intent.putExtra(OFFLINE_FLAG, isOffline);
        intent.putExtra("EDIT_PRODUCT", isEdit);
        intent.putExtra("VARIABLE_PRODUCT_ID", elem.getVariableProductId());
        intent.putExtra("DEL_TYPE", customerChosenDelType);
        // The line's creation time is sent under the key for the variable line's unique
        // identifier.
        intent.putExtra("VARIABLE_UNIQUE_IDENTIFIER", businessProductCartItemResponses.get(adapterPosition).getCreatedTimeMilliSec());

        if (isEdit) {
            // Option text is built only when variable properties exist; additional properties on
            // their own add nothing. For example, Size L, Color Red and an extra named Cheese
            // produce "Size: L   Color: Red   Cheese   ".
            if (elem.getVariableProperties() != null && !elem.getVariableProperties().isEmpty()) {
                String property = "";
                if (elem.getVariableProperties() != null && !elem.getVariableProperties().isEmpty()) {
                    for (CartesianProperty property2 : elem.getVariableProperties()) {
                        property = property + property2.getTitle() + ": " + property2.getValue()
                                + "   ";
                    }
                }
                if (elem.getAdditionalProperties() != null && !elem.getAdditionalProperties().isEmpty()) {
                    for (AdditionalProperty property3 : elem.getAdditionalProperties()) {
                        property = property + property3.getName() + "   ";
                    }
                }

                intent.putExtra("VARIABLE_PROPERTY", property);
            }
        }

        startActivity(intent);
    }

    /**
     * Reuses the list's adapter if one is set; otherwise creates it over
     * businessProductCartItemResponses and stores it in the field the callbacks use. onCreate
     * calls this once, before any load.
     */
    private void setUpListView() {
        BusinessProductsCartAdapter adapter = (BusinessProductsCartAdapter) this.list.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            BusinessProductsCartAdapter businessProductsCartAdapter = new BusinessProductsCartAdapter(this, this.businessProductCartItemResponses, this, "store", false);
            this.businessProductsCartAdapter = businessProductsCartAdapter;
            this.list.setAdapter(businessProductsCartAdapter);
        }
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        this.list.setLayoutAnimation(controller);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A new LinearLayoutManager is set on each call, whether or not the adapter was reused.
        this.list.setLayoutManager(layoutManager);
    }

    /**
     * Marks the cart lines named by the stock check as out of stock. A stock entry matches lines
     * by product id, ignoring case. If the entry carries an identifier, only lines with the same
     * non-empty identifier match; otherwise every line of that product matches. With no match at
     * all, ordering starts directly.
     */
    private void showPopUpScreen(List<CheckoutStockResponse> stockItems) {
        List<BusinessProductCartItemResponse> outOfStockProducts = new ArrayList<>();
        for (int i = 0; i < stockItems.size(); i++) {
            for (BusinessProductCartItemResponse prod : this.businessProductCartItemResponses) {
                if (stockItems.get(i).getProductId().equalsIgnoreCase(prod.getProductString())) {
                    if (stockItems.get(i).getIdentifier() != null) {
                        String stockIdentifier = "";
                        if (prod.getIdentifier() != null) {
                            stockIdentifier = prod.getIdentifier();
                        }
                        String responseIdentifier = "";
                        if (stockItems.get(i).getIdentifier() != null) {
                            responseIdentifier = stockItems.get(i).getIdentifier();
                        }
                        if (!stockIdentifier.isEmpty() && !responseIdentifier.isEmpty() && stockIdentifier.equalsIgnoreCase(responseIdentifier)) {
                            prod.setOutOfStock(true);
                            outOfStockProducts.add(prod);
                        }
                    } else {
                        prod.setOutOfStock(true);
                        outOfStockProducts.add(prod);
                    }

                }
            }
        }
        if (outOfStockProducts.size() == 0) {
            startPlaceOrderActivity();
            return;
        }
        // The dialog is shown before findViewById because AlertDialog sets up its custom view only
        // when shown. show is called again at the end, after the list is filled.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(R.layout.checkout_review_dialog);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.title);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
        ImageView close_button = (ImageView) dialog.findViewById(R.id.close_image);
        final androidx.appcompat.app.AlertDialog finalDialog = dialog;
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                // Closing the dialog reloads the cart, so the lines just marked out of stock are
                // refreshed from the server.
                load();

            }
        });
        Button proceed_button = (Button) dialog.findViewById(R.id.proceed_button);
        String titleText;
        // When every line is out of stock, the proceed button is hidden because nothing is left to
        // order. For example, 2 of 5 out reads "2 out of 5 items went out of stock. Would you like
        // to proceed with other items?" and keeps proceed.
        if (outOfStockProducts.size() == this.businessProductCartItemResponses.size()) {
            proceed_button.setVisibility(View.GONE);
            titleText = outOfStockProducts.size() + " out of " + this.businessProductCartItemResponses.size()
                    + " items went out of stock. There is nothing to checkout. Please shop more";
        } else {
            proceed_button.setVisibility(View.VISIBLE);
            titleText = outOfStockProducts.size() + " out of " + this.businessProductCartItemResponses.size() + " items went out of stock. Would you like to proceed with other items?";
        }
        final androidx.appcompat.app.AlertDialog finalDialog2 = dialog;
        proceed_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog2.dismiss();
                // Proceeding still goes through the minimum-order and subtotal checks in
                // startPlaceOrderActivity.
                startPlaceOrderActivity();
            }
        });
        title.setText(titleText);
        // A separate adapter over only the out-of-stock lines, with its quantity layout turned
        // off.
        BusinessProductsCartAdapter adapter = new BusinessProductsCartAdapter(this, outOfStockProducts, this, "store", false);
        list.setAdapter(adapter);
        adapter.setShowQtyLayout(false);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        list.setLayoutAnimation(controller);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        dialog.show();
    }

    /**
     * Hides every panel except the full-screen progress bar while the six requests are
     * outstanding.
     */
    private void showProgressUI() {
        this.mNetworkerrorLayout.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.GONE);
        this.no_data_View.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        this.fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The same review dialog, listing lines whose MRP was zero at load. Closing it only dismisses
     * it and does not reload.
     */
    private void showZeroMrpItemsPopUpScreen() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(R.layout.checkout_review_dialog);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.title);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
        ImageView close_button = (ImageView) dialog.findViewById(R.id.close_image);
        final androidx.appcompat.app.AlertDialog finalDialog2 = dialog;
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog2.dismiss();
            }
        });
        Button proceed_button = (Button) dialog.findViewById(R.id.proceed_button);
        String titleText;
        // When every line is zero-priced, proceed is hidden. For 1 of 4, the title reads "1 out of
        // 4 items have no price freezed by Store. Would you like to proceed with other items?" and
        // proceed stays available.
        if (zeroMrpProductCartItemResponses.size() == this.businessProductCartItemResponses.size()) {
            proceed_button.setVisibility(View.GONE);
            titleText = zeroMrpProductCartItemResponses.size() + " out of " + this.businessProductCartItemResponses.size()
                    + " items have no price freezed by Store. There is nothing to checkout. Please shop more";
        } else {
            proceed_button.setVisibility(View.VISIBLE);
            titleText = zeroMrpProductCartItemResponses.size() + " out of " + this.businessProductCartItemResponses.size() + " items have no price freezed by Store. Would you like to proceed with other items?";
        }
        final androidx.appcompat.app.AlertDialog finalDialog3 = dialog;
        proceed_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog3.dismiss();
                startPlaceOrderActivity();
            }
        });
        title.setText(titleText);
        BusinessProductsCartAdapter adapter = new BusinessProductsCartAdapter(this, zeroMrpProductCartItemResponses, this, "store", false);
        list.setAdapter(adapter);
        adapter.setShowQtyLayout(false);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        list.setLayoutAnimation(controller);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        dialog.show();
    }

    /**
     * Final gate before checkout. For delivery, the subtotal must reach the profile's minimum,
     * which needs homeDeliveryProfileResponse to be set; for example, 180 against a minimum of 200
     * shows a toast and stops. Self pick-up skips that check, and a subtotal of zero does nothing.
     */
    private void startPlaceOrderActivity() {
        if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
            if (cartSubTotalValue < homeDeliveryProfileResponse.getMinimumOrder()) {
                Toast.makeText(this, "Sorry! Minimum order value is not met to server you", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (this.cartSubTotalValue > 0.0d) {
            // This screen finishes before the checkout screen starts, so going back from checkout
            // does not return to this cart.
            finish();
            Intent intent = new Intent(this, CheckoutActivity.class);
            intent.putExtra(CheckoutActivity.BUSINESS_ID, this.businessId);
            intent.putExtra(CheckoutActivity.BUSINESS_CITY, this.businessCity);
            intent.putExtra(CheckoutActivity.BUSINESS_NAME, this.businessName);
            intent.putExtra("DEL_TYPE", customerChosenDelType);
            startActivity(intent);
        }
    }

    /**
     * Records that the customer called the business; the reply and any failure are ignored.
     */
    private void trackBusinessEnquiryByPhone() {
        BusinessEnquiryRequest request = new BusinessEnquiryRequest();
        request.setPhone_number(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
        request.setBusiness_id(this.businessId);
        request.setBusiness_city(this.businessCity);
        request.setBusinessName(this.businessName);
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        request.setCustomerId(customerId);
        request.setCustomerCity(customerCity);
        MyApplication.getInstance().getApiInterface().trackBusinessEnquiryByPhone(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
            }
        });
    }

    /**
     * Saves the chosen type on the server. The local choice and the availability checks go ahead
     * without waiting, and a failure is not reported.
     */
    private void updateDelType() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        MyApplication.getInstance().getHomeDeliveryApiInterface().updateDeliveryType(businessId, customerId, customerChosenDelType, customerCity).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
            }
        });
    }

    /**
     * Sends the new quantity for one line and applies it locally only after a successful reply.
     * The request carries the original unit prices, not the scaled totals shown in the list.
     */
    private void updateProductCart(final BusinessProductCartItemResponse dealAdItem, final int qtyChosen, int oldQuantity) {
        UpdateProductCartRequest request = new UpdateProductCartRequest();
        request.setBusinessId(this.businessId);
        request.setBusinessCity(this.businessCity);
        request.setProductId(dealAdItem.getProductString());
        request.setQtyChosen(qtyChosen);
        request.setActualDiscount(dealAdItem.getActualDiscount());
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setBrandName(dealAdItem.getBrandName());
        request.setName(dealAdItem.getProductName());
        request.setDescription(dealAdItem.getDescription());
        request.setOutOfStock(dealAdItem.isOutOfStock());
        request.setImageUrl(dealAdItem.getImageUrl());
        request.setBritedorHomeDelivery(dealAdItem.isBritedorHomeDelivery());
        request.setDoubleActualPrice(dealAdItem.getOriginalDoubleMrpPrice());
        request.setDoubleOfferPrice(dealAdItem.getOriginalDoubleOfferPrice());
        request.setBusinessName(this.businessName);
        request.setOldQuantity(oldQuantity);
        request.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        request.setCategory(dealAdItem.getCategory());
        request.setMainPropertiesAvailable(dealAdItem.isMainPropertiesAvailable());
        request.setPropertyIdentifier(dealAdItem.getIdentifier());
        request.setVariableProductId(dealAdItem.getVariableProductId());
        request.setVariableProperties(dealAdItem.getVariableProperties());
        request.setAdditionalProperties(dealAdItem.getAdditionalProperties());
        request.setCreatedTimeMilliSec(dealAdItem.getCreatedTimeMilliSec());
        request.setMessage(dealAdItem.getMessage());
        request.setPhotoImageUrl(dealAdItem.getPhotoImageUrl());
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateStoreProductQuantity(request).enqueue(new Callback<UpdateProductQuantityResponse>() {
            @Override
            public void onResponse(Call<UpdateProductQuantityResponse> call, Response<UpdateProductQuantityResponse> response) {
                // An unsuccessful or failed reply leaves the line's quantity, prices and
                // button-block state as they were; the block is cleared only here.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    getCartCount();
                    getProductsCartSubTotal();
                    dealAdItem.setQtyChosen(qtyChosen);
                    dealAdItem.setShouldBlockMinusPlusButton(false);
                    // Line totals are unit price times quantity, rounded to two decimals. For
                    // example, 49.99 × 3 gives 14997 hundredths and shows 149.97, while 33.333 × 3
                    // = 99.999 rounds to 10000 and shows 100.0.
                    if (qtyChosen != 0) {

                        double mrpPrice = Math.round((dealAdItem.getOriginalDoubleMrpPrice() * qtyChosen) * 100.0);
                        double offerPrice = Math.round((dealAdItem.getOriginalDoubleOfferPrice() * qtyChosen) * 100.0);

                        dealAdItem.setDoubleMrpPrice(mrpPrice / 100.0);
                        dealAdItem.setDoubleOfferPrice(offerPrice / 100.0);

                    } else {
                        // At quantity 0, the unit prices are restored before the line is dropped
                        // from both lists below.
                        dealAdItem.setDoubleMrpPrice(dealAdItem.getOriginalDoubleMrpPrice());
                        dealAdItem.setDoubleOfferPrice(dealAdItem.getOriginalDoubleOfferPrice());
                    }
                    if (qtyChosen == 0) {
                        businessProductCartItemResponses.remove(dealAdItem);
                        zeroMrpProductCartItemResponses.remove(dealAdItem);
                    }
                    businessProductsCartAdapter.notifyDataSetChanged();
                    // Removing the last line switches to the no-data view, just as the load does
                    // for an empty cart.
                    if (businessProductCartItemResponses.isEmpty()) {
                        scrollView.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        no_data_View.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Asks the server which lines are out of stock. Reported lines open the stock dialog, which
     * goes to ordering without a zero-price review. With none reported, zero-price lines open
     * their own dialog; otherwise ordering starts. A failed call does nothing.
     */
    private void verifyCheckout() {

        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        DataRequest request = new DataRequest();
        request.setBusinessId(this.businessId);
        request.setBusinessCity(this.businessCity);
        request.setCustomerCity(customerCity);
        request.setCustomerId(customerId);
        MyApplication.getInstance().getHomeDeliveryApiInterface().verifyCheckout(request).enqueue(new Callback<List<CheckoutStockResponse>>() {
            @Override
            public void onResponse(Call<List<CheckoutStockResponse>> call, Response<List<CheckoutStockResponse>> response) {
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    showPopUpScreen(response.body());
                } else if (!zeroMrpProductCartItemResponses.isEmpty()) {
                    showZeroMrpItemsPopUpScreen();
                } else {
                    startPlaceOrderActivity();
                }
            }

            @Override
            public void onFailure(Call<List<CheckoutStockResponse>> call, Throwable t) {
            }
        });
    }

    // Runs thenAction on the UI thread once all six load calls have reported back.
    private void waitForAllData(final Runnable thenAction) {

        // A fresh latch for each load, stored in the field before any request is sent. Its count
        // of 6 must equal the number of requests loadData sends; otherwise the update never runs
        // or runs early.
        final CountDownLatch countDownLatch = new CountDownLatch(6);
        this.countDownLatch = countDownLatch;

        // A plain thread blocks on await, so the UI thread is never held. An interrupt is logged
        // and the update still runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor", "All Reports Data Prepared Signal interrupted");
                }
                // Switches back to the UI thread because thenAction changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        thenAction.run();
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the product list chosen from search, passing along the current delivery type.
     */
    @Override
    public void loadProductListingActivity(InStoreProductSearchInput input) {
        Intent intent = new Intent(this, BusinessProductsActivity.class);
        intent.putExtra("INPUT", input);
        intent.putExtra("DEL_TYPE", customerChosenDelType);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // While search is open, back closes the search fragment and clears the tag instead of
        // leaving. The tag is cleared even when no fragment is held.
        if (this.currentTag != null && this.currentTag.equalsIgnoreCase("search")) {
            this.currentTag = null;
            DialogFragment dialog = this.productSearchFragment;
            if (dialog != null) {
                dialog.dismiss();
                return;
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBackSelected() {
        onBackPressed();
    }

    /**
     * Reads the business and the initial offline state from the intent, binds views and listeners,
     * and registers for connectivity changes. Loading itself starts in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_products_cart);
        this.businessId = getIntent().getStringExtra(BUSINESS_ID);
        this.businessCity = getIntent().getStringExtra(BUSINESS_CITY);
        this.businessName = getIntent().getStringExtra(BUSINESS_NAME);

        // Used as isOffline until the first load's availability checks replace it.
        this.isOffline = getIntent().getBooleanExtra(OFFLINE_FLAG, false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView toolBarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolBarTitle.setText(R.string.nav_products_cart);
        if (this.businessName != null) {
            toolBarSubTitle.setText(this.businessName);
        }
        this.scrollView = (CustomScrollView) findViewById(R.id.scrollView);
        this.fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        this.bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        this.total = (TextView) findViewById(R.id.total);
        this.checkout = (TextView) findViewById(R.id.checkout);
        this.mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        this.mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        this.no_data_View = (TextView) findViewById(R.id.no_data_View);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        this.list = recyclerView;
        // Nested scrolling is turned off, so the list moves with the surrounding scroll view.
        recyclerView.setNestedScrollingEnabled(false);
        this.cartCountView = (TextView) findViewById(R.id.cart_count);
        this.dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        this.minValueView = (TextView) findViewById(R.id.min_order);

        this.businessNameView = (TextView) findViewById(R.id.business_name);
        this.deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);

        ((Button) findViewById(R.id.tryAgain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // Creates the adapter here, before onStart calls load, so the load and update callbacks
        // find it set.
        this.setUpListView();
        // Checkout begins with the server stock check rather than going straight to ordering.
        this.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCheckout();
            }
        });

        this.callNegotiateLayout = (LinearLayout) findViewById(R.id.call_negotiate_layout);
        this.callButton = (Button) findViewById(R.id.call_view);
        this.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, a request is made and the call continues in
                // onRequestPermissionsResult; both branches request it the same way.
                if (ContextCompat.checkSelfPermission(BusinessProductsCartActivity.this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(BusinessProductsCartActivity.this, "android.permission.CALL_PHONE")) {
                        ActivityCompat.requestPermissions(BusinessProductsCartActivity.this, new String[]{"android.permission.CALL_PHONE"}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        ActivityCompat.requestPermissions(BusinessProductsCartActivity.this, new String[]{"android.permission.CALL_PHONE"}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    launchPhoneDialog();
                }
            }
        });


        this.deliveryGroup = (RadioGroup) findViewById(R.id.deliveryGroup);

        this.deliveryButton = (RadioButton) findViewById(R.id.delivery);
        // Choosing delivery saves the type, runs the range and timing check, then re-applies the
        // checkout bar and minimum-order rules using the new isOffline.
        this.deliveryButton.setOnClickListener(new View.OnClickListener() {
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

                businessNameView.setText(businessName);
                // The profile may still be null if the load has not finished; in that case the
                // minimum order is hidden.
                if (homeDeliveryProfileResponse != null) {
                    if (homeDeliveryProfileResponse.getMinimumOrder() > 0) {
                        if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
                            minValueView.setVisibility(View.VISIBLE);
                            minValueView.setText(String.valueOf("Minimum Order : " + homeDeliveryProfileResponse.getMinimumOrder()));
                        } else {
                            minValueView.setVisibility(View.GONE);
                        }
                    } else {
                        minValueView.setVisibility(View.GONE);
                    }
                } else {
                    minValueView.setVisibility(View.GONE);
                }


            }
        });
        this.selfPickUpButton = (RadioButton) findViewById(R.id.self_pick_up);
        // Choosing self pick-up hides the delivery banner and the minimum order, and evaluates
        // only the offline flag and the serving timings.
        this.selfPickUpButton.setOnClickListener(new View.OnClickListener() {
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

        this.deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);
        this.deliveryIcon = (ImageView) findViewById(R.id.delivery_icon);
        this.deliveryLocation = (TextView) findViewById(R.id.delivery_location);
        this.changeLocation = (TextView) findViewById(R.id.change_location);
        this.changeLocation.setPaintFlags(this.changeLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // After returning from the place picker, onStart reloads and runs the delivery check again
        // against the saved address.
        this.changeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusinessProductsCartActivity.this, NewPlacePickerActivity.class));

            }
        });
        // Connectivity changes arrive in onNetworkConnectionChanged.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.prod_list_menu, menu);
        // The home action's view gets its own click listener, which opens the main screen and
        // finishes this one.
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusinessProductsCartActivity.this, MainActivity.class));
                finish();
            }
        });

        return true;
    }

    /**
     * Deletes one line on the server, sending its quantity and its current MRP value as the total
     * price. Only a successful reply removes the line locally and refreshes the count and
     * subtotal. A failed call shows a toast; an unsuccessful reply changes nothing.
     */
    @Override
    public void onDeleteItemClicked(final BusinessProductCartItemResponse dealAdItem, int adapterPosition, int quantity) {
        CartProductRequest request = new CartProductRequest();
        request.setBusinessId(this.businessId);
        request.setProductId(dealAdItem.getProductString());
        request.setVariableProductId(dealAdItem.getVariableProductId());
        request.setQuantity(quantity);
        request.setTotalPrice(dealAdItem.getDoubleMrpPrice());
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCreatedTimeMilliSec(dealAdItem.getCreatedTimeMilliSec());
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        MyApplication.getInstance().getHomeDeliveryApiInterface().deleteCartProduct(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    getCartCount();
                    getProductsCartSubTotal();
                    businessProductCartItemResponses.remove(dealAdItem);
                    businessProductsCartAdapter.notifyDataSetChanged();
                    if (!zeroMrpProductCartItemResponses.isEmpty()) {

                        if (zeroMrpProductCartItemResponses.contains(dealAdItem)) {

                            zeroMrpProductCartItemResponses.remove(dealAdItem);
                        }
                    }


                    if (businessProductCartItemResponses.isEmpty()) {
                        scrollView.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        no_data_View.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(BusinessProductsCartActivity.this, "Sorry couldn't delete product. Please try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onEditItemClicked(int adapterPosition) {
        onProductNavigate(adapterPosition, true);
    }

    @Override
    public void onItemClicked(int adapterPosition) {
        onProductNavigate(adapterPosition, false);
    }

    /**
     * Plus and minus both send the adapter's new quantity through the same update, which handles
     * either direction; a quantity of 0 removes the line.
     */
    @Override
    public void onMinusButtonClick(BusinessProductCartItemResponse dealAdItem, int adapterPosition, int qtyChosen, int oldQuantity) {
        updateProductCart(dealAdItem, qtyChosen, oldQuantity);
    }

    /**
     * Without a forwarded listener, every connectivity change, connected or not, runs load, which
     * shows the network error when there is no connection.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        OnNetworkConnectionChangeListener onNetworkConnectionChangeListener = this.onNetworkConnectionChangeListener;
        if (onNetworkConnectionChangeListener != null) {
            onNetworkConnectionChangeListener.onNetworkConnectionChanged(isConnected);
        } else {
            load();
        }
    }

    /**
     * Search opens ProductSearchFragment over the content area with this business and the current
     * offline state. commitAllowingStateLoss lets the add go through even after the state has been
     * saved.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            this.currentTag = "search";
            ProductSearchInput input = new ProductSearchInput();
            input.setBusinessId(businessId);
            input.setBusinessCity(businessCity);
            input.setStoreName(businessName);
            input.setBritedorHomeDelivery(true);
            input.setOffline(isOffline);
            this.productSearchFragment = ProductSearchFragment.newInstance(input);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(4097);
            transaction.add(android.R.id.content, this.productSearchFragment, "ProductSearchFragment").commitAllowingStateLoss();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlusButtonClick(BusinessProductCartItemResponse dealAdItem, int adapterPosition, int qtyChosen, int oldQuantity) {
        updateProductCart(dealAdItem, qtyChosen, oldQuantity);
    }


    /**
     * Acts only on a grant for this request code and dials the first number in phoneNos; a denial
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            trackBusinessEnquiryByPhone();
            if (!this.phoneNos.isEmpty()) {
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phoneNos.get(0)));
                if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        }
    }


    /**
     * Reloads each time the screen becomes visible, so returning from details, the place picker or
     * search shows fresh cart data.
     */
    @Override
    public void onStart() {
        super.onStart();
        load();
    }


    /**
     * Once set, connectivity changes go to this listener and no longer reload the cart.
     */
    @Override
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }
}
