/*
 * Loads the bill for a home-delivery order, turns the store's payment modes into a selectable
 * list, and submits the order with the chosen mode. load() picks between the no-internet panel,
 * the bill already held and a new checkout request. getCheckoutResponse() fills checkoutResponse,
 * and prepareData() then builds the list and its adapter from it. The choice is kept as a selected
 * flag on each PaymentItem: onPaymentClicked sets it and getSelectedPaymentItem reads it.
 * placeOrder writes the mode into the order request from the intent, then posts at once for cash
 * on delivery or goes through payOnline, which posts only after a token and a non-null transaction
 * id come back.
 */
package com.britedor.activities.home_delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.OrderTrackingActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.upi_payments.PaymentOptionsListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.model.PaymentItem;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.CheckoutRequest;
import com.britedor.rest.request.home_delivery.HomeDeliveryOrderRequest;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.home_delivery.CheckoutResponse;
import com.britedor.rest.response.home_delivery.OnlinePaymentMode;
import com.britedor.rest.response.home_delivery.PaymentTokenResponse;
import com.britedor.rest.response.home_delivery.PaymentTransactionDetailsResponse;
import com.britedor.rest.response.home_delivery.PlaceOrderResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment step of a home-delivery order. It prices the order again, lists the payment modes the
 * store accepts for it, and places the order with the chosen mode recorded. Cash on delivery is
 * placed at once; an online mode first takes a payment token and places the order only once the
 * payment gateway reports the transaction paid. A placed order opens the orders screen.
 */
public class PaymentActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        PaymentOptionsListAdapter.UPIPaymentListListener {

    /**
     * Intent extra keys, the same names the place-order screens use for their own extras.
     */
    public static String BUSINESS_ID = "BUSINESS_ID";
    public static String BUSINESS_CITY = "BUSINESS_CITY";
    public static String BUSINESS_NAME = "BUSINESS_NAME";
    public static final String DEL_TYPE = "DEL_TYPE";

    /**
     * Compared with each mode name from the server. It decides which enabled flag applies to a
     * mode in prepareData, and whether placeOrder posts directly or takes the online path.
     */
    private static final String CASH_ON_DELIVERY = "cash_on_delivery";

    /**
     * Set from the intent in onCreate. The business id and city go into both the checkout request
     * and the payment token request.
     */
    private String mBusinessId;
    private String mBusinessCity;
    private String businessName;
    /**
     * Only the value self_pick_up, in any case, marks the checkout as self pick-up; any other
     * value, null included, counts as delivery.
     */
    private String customerChosenDelType;
    /**
     * Built by the previous screen and passed as a serializable extra. Its coupon goes into the
     * checkout request, and placeOrder sets its payment mode just before posting.
     */
    private HomeDeliveryOrderRequest homeDeliveryOrderRequest;
    /**
     * The store's position, passed by the place-order screen for the delivery distance.
     */
    private double businessLatitude;
    /**
     * Both default to 0 when the extra is missing, and a 0 on either leaves the delivery distance
     * out of the checkout request.
     */
    private double businessLongitude;

    /**
     * Null until the first checkout arrives. load() treats a non-null value as data already loaded
     * and does not fetch it again.
     */
    private CheckoutResponse checkoutResponse;
    /**
     * The adapter is handed this same list, which is cleared and refilled in place; each item
     * carries its own selected flag.
     */
    private List<PaymentItem> paymentItems = new ArrayList<>();
    private PaymentOptionsListAdapter paymentOptionsListAdapter;
    private RecyclerView recyclerView;

    private LinearLayout dataLayout;
    private LinearLayout bottomLayout;
    private TextView noDataTextView;
    private TextView totalBillView;
    private RelativeLayout mNetworkerrorLayout;
    private ProgressBar fullScreenProgressBar;
    private TextView mErrorTextView;
    private AlertDialog progressDialog;

    /**
     * Kept so that onDestroy can cancel a checkout request that is still in flight.
     */
    private Call<CheckoutResponse> checkoutResponseCall;
    private Call<PlaceOrderResponse> placeOrderCall;

    /**
     * Asks for the bill of the order as it stands (coupon and delivery type included), since the
     * payment modes and their minimums come with it.
     */
    private void getCheckoutResponse() {
        // Customer id and city are read from shared preferences under these two keys, the same
        // ones payOnline reads.
        PersistenceManager persistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        CheckoutRequest checkoutRequest = new CheckoutRequest();
        checkoutRequest.setBusinessId(mBusinessId);
        checkoutRequest.setBusinessCity(mBusinessCity);
        checkoutRequest.setCustomerId(persistenceManager.getString("CUSTOMER_PROFILE_ID"));
        checkoutRequest.setCustomerCity(persistenceManager.getString("CUSTOMER_PROFILE_CITY"));
        checkoutRequest.setSelfPickUp("self_pick_up".equalsIgnoreCase(customerChosenDelType));
        checkoutRequest.setCouponCode(homeDeliveryOrderRequest.getCouponCode());
        checkoutRequest.setCouponId(homeDeliveryOrderRequest.getCouponId());
        Address address = MyApplication.getInstance().getDeliveryLocationAddress();
        // The distance is sent only when both ends have non-zero coordinates. A 0 latitude or
        // longitude counts as unknown, and the request then goes without delivery kilometres.
        if (address != null && address.getLatitude() != 0 && address.getLongitude() != 0
                && businessLatitude != 0 && businessLongitude != 0) {
            double distance = SphericalUtil.computeDistanceBetween(new LatLng(address.getLatitude(), address.getLongitude()),
                    new LatLng(businessLatitude, businessLongitude));
            // computeDistanceBetween returns metres on the sphere, so dividing by 1000 sends
            // kilometres: 2500 m becomes 2.5.
            checkoutRequest.setDeliveryKms(distance / 1000);
        }
        checkoutResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryCheckoutResponse(checkoutRequest);
        // A failure and a reply with no body both end in handleExceptionUI, which shows the error
        // panel whose Try Again button calls load() again.
        APIHelper.enqueueWithRetry(checkoutResponseCall, new Callback<CheckoutResponse>() {
            @Override
            public void onFailure(Call<CheckoutResponse> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<CheckoutResponse> call, Response<CheckoutResponse> response) {
                // Retrofit gives a null body for a non-2xx status, so a server error is handled
                // the same way as a transport failure.
                if (response == null || response.body() == null) {
                    handleExceptionUI();
                    return;
                }
                checkoutResponse = response.body();
                prepareData();
            }
        });
    }

    /**
     * One item per mode the store lists: cash on delivery when the store takes cash, the others
     * when it takes online payment.
     */
    private void prepareData() {
        // Cleared first so that building the list a second time does not duplicate any mode.
        paymentItems.clear();
        if (checkoutResponse.getOnlinePaymentModes() != null) {
            for (OnlinePaymentMode onlinePaymentMode : checkoutResponse.getOnlinePaymentModes()) {
                // A mode named cash_on_delivery is listed only if isCashOnDelEnabled() is true;
                // every other mode is listed only if isOnlinePaymentModeEnabled() is true. If
                // every mode is dropped, handleDataLoadUI shows the no-data text.
                boolean enabled = CASH_ON_DELIVERY.equals(onlinePaymentMode.getName())
                        ? checkoutResponse.isCashOnDelEnabled() : checkoutResponse.isOnlinePaymentModeEnabled();
                if (enabled) {
                    // The display label is derived from the raw name, and the icon is looked up by
                    // the raw name in the application's image mapping.
                    paymentItems.add(new PaymentItem(onlinePaymentMode.getName(), getDisplayName(onlinePaymentMode.getName()),
                            MyApplication.getInstance().getPaymentsImageMapping().get(onlinePaymentMode.getName())));
                }
            }
        }
        // The adapter reads the checkout for the cash minimum, so it is built once the checkout
        // is here.
        paymentOptionsListAdapter = new PaymentOptionsListAdapter(this, paymentItems, checkoutResponse, this);
        recyclerView.setAdapter(paymentOptionsListAdapter);
        // The total is shown right after the currency string resource, as plain concatenation of
        // whatever getTotal() returns.
        totalBillView.setText(getString(R.string.Rs) + checkoutResponse.getTotal());
        handleDataLoadUI();
    }

    /**
     * Shows the data area. With an empty list, the list and the bottom bar are hidden and the
     * no-data text takes their place.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        if (paymentItems.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "cash_on_delivery" becomes "Cash On Delivery".
     */
    private String getDisplayName(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder displayName = new StringBuilder();
        // Splitting on underscores and skipping empty pieces keeps extra underscores from adding
        // spaces: "_upi__pay_" gives "Upi Pay". Only the first letter of each word is raised; the
        // rest is kept as given.
        for (String word : name.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (displayName.length() > 0) {
                displayName.append(' ');
            }
            displayName.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return displayName.toString();
    }

    /**
     * Returns the first selected item, or null if none is. onPaymentClicked leaves at most one
     * item selected.
     */
    private PaymentItem getSelectedPaymentItem() {
        for (PaymentItem paymentItem : paymentItems) {
            if (paymentItem.isSelected()) {
                return paymentItem;
            }
        }
        return null;
    }

    /**
     * Uses the same panel as handleNetworkErrorUI and differs only in the message; Try Again calls
     * load() from either one.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Once the checkout is here, coming back or reconnecting only shows it again.
     */
    private void load() {
        // Connectivity is checked first, so while offline even a bill already loaded stays hidden
        // behind the no-internet panel.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else if (checkoutResponse != null) {
            handleDataLoadUI();
        } else {
            showProgressUI();
            getCheckoutResponse();
        }
    }

    /**
     * Called by the adapter with the tapped row's position. A disabled item is refused and the
     * current choice stays. Otherwise that item alone becomes selected and all the others are
     * cleared, matched by identity.
     */
    @Override
    public void onPaymentClicked(int position) {
        PaymentItem paymentItem = paymentItems.get(position);
        if (paymentItem.isDisabled()) {
            Toast.makeText(this, "Sorry! Minimum order value is not met for this payment option", Toast.LENGTH_SHORT).show();
            return;
        }
        for (PaymentItem item : paymentItems) {
            item.setSelected(item == paymentItem);
        }
        // Refreshes the whole list, since both the new choice and the old one change.
        paymentOptionsListAdapter.notifyDataSetChanged();
    }

    /**
     * Places the order with the chosen mode; a placed order opens the orders screen and closes
     * this one.
     */
    private void placeOrder() {
        PaymentItem paymentItem = getSelectedPaymentItem();
        if (paymentItem == null) {
            Toast.makeText(this, "Please choose a payment option", Toast.LENGTH_SHORT).show();
            return;
        }
        // The mode is written into the order request before either path, so an online payment also
        // posts with its mode name.
        homeDeliveryOrderRequest.setPaymentMode(paymentItem.getName());
        progressDialog.show();
        // Any mode other than cash on delivery goes online. The dialog is already showing and
        // stays up until payOnline ends one way or the other.
        if (!CASH_ON_DELIVERY.equals(paymentItem.getName())) {
            payOnline();
            return;
        }
        postOrder();
    }

    /**
     * Takes a payment token for the bill, then asks the gateway for the customer's transaction.
     * The gateway's own checkout is not part of this app, so the transaction is checked at once;
     * without a transaction id the payment did not go through and no order is placed.
     */
    private void payOnline() {
        final PersistenceManager persistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        final String customerId = persistenceManager.getString("CUSTOMER_PROFILE_ID");
        final String customerCity = persistenceManager.getString("CUSTOMER_PROFILE_CITY");
        // The amount asked for is the bill total. checkoutResponse is set by then, because a
        // selected item can exist only after prepareData has built the list.
        MyApplication.getInstance().getApiInterface().getToken(customerId, customerCity, checkoutResponse.getTotal(), mBusinessId, mBusinessCity)
                .enqueue(new Callback<PaymentTokenResponse>() {
                    @Override
                    public void onFailure(Call<PaymentTokenResponse> call, Throwable t) {
                        onPaymentNotCompleted();
                    }

                    @Override
                    public void onResponse(Call<PaymentTokenResponse> call, Response<PaymentTokenResponse> response) {
                        // A reply with no token ends the attempt without posting the order.
                        if (response == null || response.body() == null || response.body().getToken() == null) {
                            onPaymentNotCompleted();
                            return;
                        }
                        // The transaction lookup is keyed by customer id and city.
                        MyApplication.getInstance().getHomeDeliveryApiInterface().getPaymentTransactionDetails(customerId, customerCity)
                                .enqueue(new Callback<PaymentTransactionDetailsResponse>() {
                                    @Override
                                    public void onFailure(Call<PaymentTransactionDetailsResponse> call, Throwable t) {
                                        onPaymentNotCompleted();
                                    }

                                    @Override
                                    public void onResponse(Call<PaymentTransactionDetailsResponse> call, Response<PaymentTransactionDetailsResponse> response) {
                                        // Only a non-null txnId leads to postOrder; every other
                                        // outcome hides the dialog through onPaymentNotCompleted.
                                        if (response != null && response.body() != null && response.body().getTxnId() != null) {
                                            postOrder();
                                        } else {
                                            onPaymentNotCompleted();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Ends each failed online step: it hides the spinner so the customer can choose and try again.
     */
    private void onPaymentNotCompleted() {
        progressDialog.hide();
        Toast.makeText(this, "Payment was not completed, so the order was not placed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both payment paths end here, and the request already carries the payment mode.
     */
    private void postOrder() {
        placeOrderCall = MyApplication.getInstance().getHomeDeliveryApiInterface().placeOrder(homeDeliveryOrderRequest);
        placeOrderCall.enqueue(new Callback<PlaceOrderResponse>() {
            @Override
            public void onFailure(Call<PlaceOrderResponse> call, Throwable t) {
                progressDialog.hide();
                Toast.makeText(PaymentActivity.this, "Sorry! Something went wrong. Please place order in a while", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<PlaceOrderResponse> call, Response<PlaceOrderResponse> response) {
                progressDialog.hide();
                // Success needs a body with isSuccess() true. A false flag or a missing body gives
                // the same toast as a network failure, and the screen stays open for another try.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(PaymentActivity.this, "Order Placed Successfully", Toast.LENGTH_SHORT).show();
                    // The orders screen is started and this one is finished, so going back from it
                    // skips the payment step.
                    startActivity(new Intent(PaymentActivity.this, OrderTrackingActivity.class));
                    finish();
                } else {
                    Toast.makeText(PaymentActivity.this, "Sorry! Something went wrong. Please place order in a while", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        mBusinessId = getIntent().getStringExtra(BUSINESS_ID);
        mBusinessCity = getIntent().getStringExtra(BUSINESS_CITY);
        businessName = getIntent().getStringExtra(BUSINESS_NAME);
        customerChosenDelType = getIntent().getStringExtra(DEL_TYPE);
        // ORDER_REQUEST, LATITUDE and LONGITUDE are literal keys, unlike the public constants
        // above.
        homeDeliveryOrderRequest = (HomeDeliveryOrderRequest) getIntent().getSerializableExtra("ORDER_REQUEST");
        businessLatitude = getIntent().getDoubleExtra("LATITUDE", 0);
        businessLongitude = getIntent().getDoubleExtra("LONGITUDE", 0);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Payment");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView storeNameView = findViewById(R.id.store_name);
        if (businessName != null) {
            storeNameView.setText(businessName);
        }
        dataLayout = findViewById(R.id.dataLayout);
        noDataTextView = findViewById(R.id.no_data_View);
        bottomLayout = findViewById(R.id.bottomLayout);
        totalBillView = findViewById(R.id.total_bill);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button mTryAgain = findViewById(R.id.tryAgain);
        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // setCancelable(false) keeps a back press from dismissing the spinner while an order
        // request runs; every outcome of placeOrder hides it.
        progressDialog = new AlertDialog.Builder(this).setView(R.layout.spinner_dialog).setCancelable(false).create();

        TextView submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });

        // Paired with the unregister in onDestroy; each connectivity change then calls load().
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        // The home item uses its own action view, so its click is wired on that view rather than
        // handled in onOptionsItemSelected.
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only closes this screen and returns to the one before it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        // Dismissed so the dialog window is not left attached to a destroyed activity.
        progressDialog.dismiss();
        if (checkoutResponseCall != null) {
            checkoutResponseCall.cancel();
        }
    }
}
