/*
 * Prices one store's cart for the customer and turns it into an order for PaymentActivity. A load
 * sends three requests together (coupons, store details and the stored delivery type) and chains
 * the checkout behind store details, because its distance needs the store's position. A
 * CountDownLatch, counted down once per branch, releases a background thread that runs the result
 * handler on the UI thread. The handler fills the screen, shows an error, or starts the load again
 * if the delivery type changed after pricing. Applying or removing a coupon reprices with one
 * checkout call.
 */
package com.britedor.activities.home_delivery;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home_delivery.OrderedProductsAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.coupons.PlaceOrderCouponsFragment;
import com.britedor.model.CouponOfferModel;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.CheckoutRequest;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.request.home_delivery.HomeDeliveryOrderRequest;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.home_delivery.CheckoutResponse;
import com.britedor.rest.response.home_delivery.CouponOfferResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout of one store's cart: the ordered products, the bill the server computes for the chosen
 * delivery type, the delivery address and the customer's coupons. Proceeding builds the order and
 * hands it to PaymentActivity.
 */
public class CheckoutActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Intent extra keys. RestaurantProductsCartActivity also uses them for
     * RestaurantPlaceOrderActivity, which reads the same names.
     */
    public static String BUSINESS_ID = "BUSINESS_ID";
    public static String BUSINESS_CITY = "BUSINESS_CITY";
    public static String BUSINESS_NAME = "BUSINESS_NAME";
    public static final String DEL_TYPE = "DEL_TYPE";

    /**
     * Store keys and name read from the intent in onCreate and sent with every request.
     */
    private String mBusinessId;
    private String mBusinessCity;
    private String businessName;
    /**
     * Starts as the cart's choice and is replaced by the server's stored delivery type.
     */
    private String customerChosenDelType;
    /**
     * The delivery type the first checkout was priced for.
     */
    private String pricedDelType;

    private ScrollView scrollView;
    private LinearLayout bottomLayout;
    private RelativeLayout mNetworkerrorLayout;
    private ProgressBar fullScreenProgressBar;
    private TextView mErrorTextView;

    private TextView deliveryLocation;
    private LinearLayout deliveryLayout;
    private TextView totalItemsView, subTotalView, deliveryChargeView, totalView, otherLayoutValueView,
            taxView, packageView, discountView;
    private RelativeLayout otherLayout, taxLayout, packageLayout, discountLayout;
    private TextView totalBillView;
    private TextView disclaimerView;
    private LinearLayout couponLayout;
    private TextView applyCouponView;
    private TextView removeCouponView;
    private LinearLayout scheduleBookingLayout;
    private Button dateButton, timeButton;
    private String date, time;

    private RecyclerView recyclerView;
    private OrderedProductsAdapter orderedProductsAdapter;
    private List<BusinessProdOrServiceResponse> orderedItems = new ArrayList<>();

    /**
     * Latest bill from the server; null until a checkout answers with a body, then replaced by
     * each repricing. Both ordering and opening the coupon list need it set.
     */
    private CheckoutResponse checkoutResponse;
    private BusinessShortDetailsResponse businessShortDetailsResponse;
    /**
     * Coupons offered for this store, refilled on each load and handed to the coupon fragment
     * through CouponOfferModel.
     */
    private List<CouponOfferResponse> couponOfferResponses = new ArrayList<>();
    /**
     * Coupon currently applied, or null; while set, its code and id go with every checkout and
     * with the order.
     */
    private CouponOfferResponse selectedCouponOfferResponse;

    /**
     * Set once the first load has answered; load() then only shows the screen again.
     */
    private boolean isDataLoaded;
    /**
     * Latch of the latest load, counting its three branches; load() reads its count to tell
     * whether that load is still waiting.
     */
    private CountDownLatch countDownLatch;

    /**
     * Handles of the latest requests; each load or repricing replaces them.
     */
    private Call<List<CouponOfferResponse>> couponsCall;
    private Call<BusinessShortDetailsResponse> businessDetailsCall;
    private Call<CheckoutResponse> checkoutResponseCall;
    private Call<String> delTypeCall;

    /**
     * Builds the pricing request from the intent's store, the saved customer profile, the current
     * delivery type and coupon, and the distance to the store. postOrderRequest also calls it, but
     * only to recompute deliveryKms.
     */
    private CheckoutRequest getCheckoutRequest() {
        PersistenceManager persistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        CheckoutRequest checkoutRequest = new CheckoutRequest();
        checkoutRequest.setBusinessId(mBusinessId);
        checkoutRequest.setBusinessCity(mBusinessCity);
        checkoutRequest.setCustomerId(persistenceManager.getString("CUSTOMER_PROFILE_ID"));
        checkoutRequest.setCustomerCity(persistenceManager.getString("CUSTOMER_PROFILE_CITY"));
        // Any delivery type other than self_pick_up (compared ignoring case), including null, is
        // priced as delivery.
        checkoutRequest.setSelfPickUp("self_pick_up".equalsIgnoreCase(customerChosenDelType));
        if (selectedCouponOfferResponse != null) {
            checkoutRequest.setCouponCode(selectedCouponOfferResponse.getCouponCode());
            checkoutRequest.setCouponId(selectedCouponOfferResponse.getCouponId());
        }
        // The delivery charge depends on the distance from the store to the delivery address, in
        // kilometres. A zero coordinate means the address has no position and no distance is sent.
        Address address = MyApplication.getInstance().getDeliveryLocationAddress();
        if (address != null && businessShortDetailsResponse != null && address.getLatitude() != 0 && address.getLongitude() != 0) {
            double distance = SphericalUtil.computeDistanceBetween(new LatLng(address.getLatitude(), address.getLongitude()),
                    new LatLng(businessShortDetailsResponse.getLatitude(), businessShortDetailsResponse.getLongitude()));
            // SphericalUtil returns metres, so 2500 m becomes 2.5 km. Without store details or a
            // positioned address, deliveryKms is not set at all.
            checkoutRequest.setDeliveryKms(distance / 1000);
        }
        return checkoutRequest;
    }

    /**
     * Three branches (coupons, store details followed by the checkout, delivery type) each count
     * the latch down once; the screen is filled when all have answered.
     */
    private void getCheckoutResponse() {
        // The latch is created before any request is sent, because every callback counts down
        // whatever latch the countDownLatch field holds at that moment.
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // Example: the cart passes delivery and the checkout is priced with it, then the
                // stored type self_pick_up arrives. The names differ, so all three requests run
                // again, this time priced with self_pick_up. StringUtils.equalsIgnoreCase treats
                // two nulls as equal.
                if (isDataLoaded && !StringUtils.equalsIgnoreCase(pricedDelType, customerChosenDelType)) {
                    // The server's delivery type answered after the checkout was priced; load again.
                    isDataLoaded = false;
                    getCheckoutResponse();
                } else if (isDataLoaded) {
                    prepareData();
                } else {
                    // isDataLoaded stays false when store details failed (no checkout is then
                    // sent), or when the checkout failed or came back without a body.
                    handleExceptionUI();
                }
            }
        }, 3);
        PersistenceManager persistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        String mCustomerId = persistenceManager.getString("CUSTOMER_PROFILE_ID");
        String mCustomerCity = persistenceManager.getString("CUSTOMER_PROFILE_CITY");
        String mCustomerName = persistenceManager.getString("CUSTOMER_NAME");

        DataRequest dataRequest = new DataRequest();
        dataRequest.setBusinessId(mBusinessId);
        dataRequest.setBusinessCity(mBusinessCity);
        dataRequest.setCustomerId(mCustomerId);
        dataRequest.setCustomerCity(mCustomerCity);
        // A failed coupon call keeps the previous list and still counts down, so the latch can
        // open.
        couponsCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getPlaceOrderCoupons(dataRequest);
        APIHelper.enqueueWithRetry(couponsCall, new Callback<List<CouponOfferResponse>>() {
            @Override
            public void onFailure(Call<List<CouponOfferResponse>> call, Throwable t) {
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<List<CouponOfferResponse>> call, Response<List<CouponOfferResponse>> response) {
                // Cleared first so a repeated load does not duplicate coupons; an empty body
                // leaves the list empty.
                couponOfferResponses.clear();
                if (response != null && response.body() != null) {
                    couponOfferResponses.addAll(response.body());
                }
                countDownLatch.countDown();
            }
        });

        businessDetailsCall = MyApplication.getInstance().getApiInterface().getShortBusinessDetails(mBusinessId, mBusinessCity, mCustomerId, mCustomerName, mCustomerCity);
        APIHelper.enqueueWithRetry(businessDetailsCall, new Callback<BusinessShortDetailsResponse>() {
            @Override
            public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
                // No checkout is requested after this failure, so the load ends unpriced and the
                // handler shows the error screen.
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {
                if (response != null && response.body() != null) {
                    businessShortDetailsResponse = response.body();
                }
                // The checkout needs the store's position for the delivery distance, so it is
                // asked for only now; its callback counts this branch down.
                pricedDelType = customerChosenDelType;
                // pricedDelType, set just above, lets the handler spot a delivery type that
                // arrives after this request is built. If store details came back empty, the
                // checkout is still sent, just without a distance.
                checkoutResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryCheckoutResponse(getCheckoutRequest());
                APIHelper.enqueueWithRetry(checkoutResponseCall, new Callback<CheckoutResponse>() {
                    @Override
                    public void onFailure(Call<CheckoutResponse> call, Throwable t) {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onResponse(Call<CheckoutResponse> call, Response<CheckoutResponse> response) {
                        // Only an answer with a body marks the load as done. An empty answer keeps
                        // the old checkoutResponse but leaves isDataLoaded false, so the handler
                        // shows the error screen.
                        if (response != null && response.body() != null) {
                            checkoutResponse = response.body();
                            isDataLoaded = true;
                        }
                        countDownLatch.countDown();
                    }
                });
            }
        });

        // The stored delivery type replaces the cart's choice only when the server answers with a
        // body.
        delTypeCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType(mBusinessId, mCustomerId, mCustomerCity);
        APIHelper.enqueueWithRetry(delTypeCall, new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure the cart's delivery type stays, and the branch still counts down.
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.body() != null) {
                    customerChosenDelType = response.body();
                }
                countDownLatch.countDown();
            }
        });
    }

    /**
     * Prices the order again after a coupon is applied or removed. On failure the bill on screen
     * stays as it was.
     */
    private void getCheckoutAfterApplyCoupon() {
        checkoutResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryCheckoutResponse(getCheckoutRequest());
        APIHelper.enqueueWithRetry(checkoutResponseCall, new Callback<CheckoutResponse>() {
            @Override
            public void onFailure(Call<CheckoutResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<CheckoutResponse> call, Response<CheckoutResponse> response) {
                if (response != null && response.body() != null) {
                    checkoutResponse = response.body();
                }
                // prepareData runs even for an empty body and then redraws the previous bill; the
                // coupon label has already been changed by the caller.
                prepareData();
            }
        });
    }

    /**
     * Each of these four screen states shows exactly one of the progress bar, the error layout, or
     * the content (scroll view plus bottom bar).
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        // Uses the same layout as the network error; the two differ only in the message.
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onStart, on connectivity changes and by Try again, so it has to be safe to
     * repeat. Offline shows the network error, a finished load only shows the content, a waiting
     * load only shows progress, and requests are sent only in the last case.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else if (isDataLoaded) {
            handleDataLoadUI();
        } else if (countDownLatch != null && countDownLatch.getCount() > 0) {
            // A load is still waiting for its answers.
            showProgressUI();
        } else {
            // A new load replaces countDownLatch, which is why the branch above must not start one
            // while answers are still pending.
            showProgressUI();
            getCheckoutResponse();
        }
    }

    /**
     * Called by PlaceOrderCouponsFragment. The coupon's value is the minimum subtotal it needs, and
     * an online redemption minimum above zero applies as well; a coupon that fails either is not
     * kept.
     */
    public void onCouponsApplyClicked(CouponOfferResponse response) {
        // Example: a subtotal of 300 with a coupon value of 500 is refused, and a value of 200
        // with an online minimum of 400 is refused too; an online minimum of 0 is ignored.
        // checkoutResponse is set here because the coupon list opens only once a checkout exists.
        if (checkoutResponse.getSubTotal() < response.getValue()
                || (response.getOnlineRedemptionMinimumAmount() > 0 && checkoutResponse.getSubTotal() < response.getOnlineRedemptionMinimumAmount())) {
            Toast.makeText(this, "Sorry! minimum amount criteria to apply coupon is not met.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The coupon is stored before repricing so that getCheckoutRequest sends its code and id.
        selectedCouponOfferResponse = response;
        applyCouponView.setText(response.getCouponCode());
        removeCouponView.setVisibility(View.VISIBLE);
        getCheckoutAfterApplyCoupon();
    }

    /**
     * Draws the latest checkoutResponse onto the screen; a null response, as when no checkout ever
     * answered, shows the error screen instead.
     */
    private void prepareData() {
        if (checkoutResponse == null) {
            handleExceptionUI();
            return;
        }
        if (checkoutResponse.isScheduleEnabled()) {
            scheduleBookingLayout.setVisibility(View.VISIBLE);
        } else {
            scheduleBookingLayout.setVisibility(View.GONE);
        }
        totalItemsView.setText(String.valueOf(checkoutResponse.getTotalItems()));
        subTotalView.setText(String.valueOf(checkoutResponse.getSubTotal()));
        deliveryChargeView.setText(String.valueOf(checkoutResponse.getDeliveryCharge()));
        totalView.setText(String.valueOf(checkoutResponse.getTotal()));
        // The total bill is the currency string followed by the raw total, with no number
        // formatting.
        totalBillView.setText(getString(R.string.Rs) + checkoutResponse.getTotal());
        // Optional charges show only when above zero.
        if (checkoutResponse.getAdditionalCharge() > 0) {
            otherLayout.setVisibility(View.VISIBLE);
            otherLayoutValueView.setText(String.valueOf(checkoutResponse.getAdditionalCharge()));
        } else {
            otherLayout.setVisibility(View.GONE);
        }
        if (checkoutResponse.getTax() > 0) {
            taxLayout.setVisibility(View.VISIBLE);
            taxView.setText(String.valueOf(checkoutResponse.getTax()));
        } else {
            taxLayout.setVisibility(View.GONE);
        }
        if (checkoutResponse.getParcelCharge() > 0) {
            packageLayout.setVisibility(View.VISIBLE);
            packageView.setText(String.valueOf(checkoutResponse.getParcelCharge()));
        } else {
            packageLayout.setVisibility(View.GONE);
        }
        if (checkoutResponse.getDiscount() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            // The discount arrives as a positive amount and is shown with a leading minus.
            discountView.setText("-" + checkoutResponse.getDiscount());
        } else {
            discountLayout.setVisibility(View.GONE);
        }
        // A null disclaimer leaves whatever text the view already holds.
        if (checkoutResponse.getDisclaimerText() != null) {
            disclaimerView.setText(checkoutResponse.getDisclaimerText());
        }
        // The coupon row hides when the coupon call returned nothing or failed, so no coupon can
        // be applied then.
        couponLayout.setVisibility(couponOfferResponses.isEmpty() ? View.GONE : View.VISIBLE);

        // The list is refilled in place because the adapter was built on this same list object.
        orderedItems.clear();
        if (checkoutResponse.getBusinessProdOrServiceResponses() != null) {
            orderedItems.addAll(checkoutResponse.getBusinessProdOrServiceResponses());
        }
        orderedProductsAdapter.notifyDataSetChanged();

        // Delivery shows the customer's address; self pick-up shows the store's.
        if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
            // deliveryLayout is only ever made visible in this method; when no address is known it
            // keeps its previous state.
            if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                String text = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                deliveryLocation.setText(Html.fromHtml(text));
                deliveryLayout.setVisibility(View.VISIBLE);
            }
        } else if (businessShortDetailsResponse != null && businessShortDetailsResponse.getAddress() != null) {
            String text = "Picking from <b>" + businessShortDetailsResponse.getAddress().getHouseDetails() + "</b>";
            deliveryLocation.setText(Html.fromHtml(text));
            deliveryLayout.setVisibility(View.VISIBLE);
        }
        handleDataLoadUI();
    }

    /**
     * Date and time are optional, but choosing one makes the other required.
     */
    private boolean isValid() {
        boolean result = true;
        // Example: a date with no time marks the time button and returns false; with neither
        // chosen the result is true.
        if (StringUtils.isNotEmpty(date) || StringUtils.isNotEmpty(time)) {
            if (StringUtils.isEmpty(date)) {
                dateButton.setError("Date Cannot be left Blank");
                result = false;
            }
            if (StringUtils.isEmpty(time)) {
                timeButton.setError("Time Cannot be left Blank");
                result = false;
            }
        }
        return result;
    }

    /**
     * Builds the order from the profile, the delivery address and the latest checkout, and opens
     * the payment screen with it.
     */
    private void postOrderRequest() {
        if (checkoutResponse == null || !isValid()) {
            return;
        }
        PersistenceManager persistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        HomeDeliveryOrderRequest homeDeliveryOrderRequest = new HomeDeliveryOrderRequest();
        homeDeliveryOrderRequest.setBusinessId(mBusinessId);
        homeDeliveryOrderRequest.setBusinessCity(mBusinessCity);
        Address deliveryAddress = MyApplication.getInstance().getDeliveryLocationAddress();
        // A fresh Address takes the phone and name from the profile and, when a delivery location
        // exists, its position and text. The location is copied even for self pick-up.
        Address address = new Address();
        address.setPhoneNumber(persistenceManager.getLong("CUSTOMER_PHONE_NO"));
        address.setCustomerName(persistenceManager.getString("CUSTOMER_NAME"));
        if (deliveryAddress != null) {
            address.setLatitude(deliveryAddress.getLatitude());
            address.setLongitude(deliveryAddress.getLongitude());
            address.setHouseDetails(deliveryAddress.getHouseDetails());
            address.setCity(deliveryAddress.getCity());
            address.setArea(deliveryAddress.getArea());
        }
        homeDeliveryOrderRequest.setAddress(address);
        homeDeliveryOrderRequest.setAddressType("Default");
        homeDeliveryOrderRequest.setBusinessPhoneNumber(checkoutResponse.getPhoneNumber());
        homeDeliveryOrderRequest.setPartnerProfileId(checkoutResponse.getPartnerProfileId());
        homeDeliveryOrderRequest.setPartnerCity(checkoutResponse.getPartnerCity());
        homeDeliveryOrderRequest.setCustomerId(persistenceManager.getString("CUSTOMER_PROFILE_ID"));
        homeDeliveryOrderRequest.setCustomerCity(persistenceManager.getString("CUSTOMER_PROFILE_CITY"));
        // date and time stay null until picked, so an unscheduled order carries neither.
        if (date != null) {
            homeDeliveryOrderRequest.setDate(date);
        }
        if (time != null) {
            homeDeliveryOrderRequest.setTime(time);
        }
        homeDeliveryOrderRequest.setScheduleEnabled(checkoutResponse.isScheduleEnabled());
        homeDeliveryOrderRequest.setPickUpEnabled("self_pick_up".equalsIgnoreCase(customerChosenDelType));
        if (selectedCouponOfferResponse != null) {
            homeDeliveryOrderRequest.setCouponCode(selectedCouponOfferResponse.getCouponCode());
            homeDeliveryOrderRequest.setCouponId(selectedCouponOfferResponse.getCouponId());
        }
        // getCheckoutRequest is called only for its distance, so the order carries the same
        // deliveryKms the bill was priced with, as long as the address and store position have not
        // changed.
        CheckoutRequest checkoutRequest = getCheckoutRequest();
        homeDeliveryOrderRequest.setDeliveryKms(checkoutRequest.getDeliveryKms());

        Intent intent = new Intent(CheckoutActivity.this, PaymentActivity.class);
        // The delivery type travels under DEL_TYPE, while the store values use PaymentActivity's
        // key names.
        intent.putExtra(DEL_TYPE, customerChosenDelType);
        intent.putExtra("ORDER_REQUEST", homeDeliveryOrderRequest);
        intent.putExtra(PaymentActivity.BUSINESS_ID, mBusinessId);
        intent.putExtra(PaymentActivity.BUSINESS_CITY, mBusinessCity);
        intent.putExtra(PaymentActivity.BUSINESS_NAME, businessName);
        // The store's position is added only when its details loaded.
        if (businessShortDetailsResponse != null) {
            intent.putExtra("LATITUDE", businessShortDetailsResponse.getLatitude());
            intent.putExtra("LONGITUDE", businessShortDetailsResponse.getLongitude());
        }
        startActivity(intent);
    }

    private void setUpListView() {
        // The adapter is given orderedItems, the list that prepareData refills before notifying
        // it.
        orderedProductsAdapter = new OrderedProductsAdapter(this, orderedItems);
        recyclerView.setAdapter(orderedProductsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        // Opens on today's date and stores the choice as day/month/year without zero padding; for
        // example, day 5 with month index 0 gives 5/1 followed by the year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based.
                date = day + "/" + (month + 1) + "/" + year;
                dateButton.setText(date);
                dateButton.setError(null);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Today stays selectable, earlier days do not.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    private void showTimeDialog() {
        Calendar calendar = Calendar.getInstance();
        // The final false asks for a 12-hour clock; CommonUtils.getPickedTimeString turns the
        // picked hour and minute into the stored text.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                time = CommonUtils.getPickedTimeString(hour, minute);
                timeButton.setText(time);
                timeButton.setError(null);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    // Runs the given task on the UI thread once dataCount requests have finished
    private void waitForAllData(final Runnable runnable, int dataCount) {
        // Each call makes a fresh latch, and the wait happens on a new thread so the UI thread
        // never blocks.
        countDownLatch = new CountDownLatch(dataCount);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the wait is interrupted, the task still runs, even though some answers
                    // may be missing.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor", "Checkout Data Prepared Signal interrupted");
                }
                // The task touches views, so it is posted back to the UI thread.
                runOnUiThread(runnable);
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        // The extras are read here, before onStart calls load(), so the first requests already see
        // them.
        mBusinessId = getIntent().getStringExtra(BUSINESS_ID);
        mBusinessCity = getIntent().getStringExtra(BUSINESS_CITY);
        businessName = getIntent().getStringExtra(BUSINESS_NAME);
        customerChosenDelType = getIntent().getStringExtra(DEL_TYPE);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Checkout");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        scrollView = findViewById(R.id.scrollView);
        bottomLayout = findViewById(R.id.bottomLayout);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        Button mTryAgain = findViewById(R.id.tryAgain);
        // Try again goes through load(), so it starts nothing while a load is still waiting.
        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        TextView storeNameView = findViewById(R.id.store_name);
        if (businessName != null) {
            storeNameView.setText(businessName);
        }
        deliveryLocation = findViewById(R.id.delivery_location);
        deliveryLayout = findViewById(R.id.deliveryLayout);
        totalItemsView = findViewById(R.id.total_items);
        subTotalView = findViewById(R.id.sub_total);
        deliveryChargeView = findViewById(R.id.delivery_charge);
        totalView = findViewById(R.id.total);
        packageView = findViewById(R.id.package_value);
        taxView = findViewById(R.id.tax_value);
        discountView = findViewById(R.id.discount_value);
        otherLayoutValueView = findViewById(R.id.other_value);
        otherLayout = findViewById(R.id.otherLayout);
        taxLayout = findViewById(R.id.taxLayout);
        packageLayout = findViewById(R.id.packageLayout);
        discountLayout = findViewById(R.id.discountLayout);
        disclaimerView = findViewById(R.id.disclaimer);
        totalBillView = findViewById(R.id.total_bill);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter must exist before any prepareData call notifies it.
        setUpListView();

        scheduleBookingLayout = findViewById(R.id.schedule_booking);
        dateButton = findViewById(R.id.dateButton);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        timeButton = findViewById(R.id.timeButton);
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });

        couponLayout = findViewById(R.id.coupons_layout);
        applyCouponView = findViewById(R.id.coupon_title);
        applyCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chosen coupon has to be removed before another can be picked.
                if (selectedCouponOfferResponse != null || checkoutResponse == null) {
                    return;
                }
                CouponOfferModel couponOfferModel = new CouponOfferModel();
                couponOfferModel.setCouponOfferResponseList(couponOfferResponses);
                // The fragment gets the coupons, the current subtotal and the store name, and it
                // is added over the whole content area; it reports a choice through
                // onCouponsApplyClicked.
                PlaceOrderCouponsFragment couponsFragment = PlaceOrderCouponsFragment.newInstance(couponOfferModel, checkoutResponse.getSubTotal(), businessName);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.add(android.R.id.content, couponsFragment, "PlaceOrderCouponsFragment").commit();
            }
        });
        removeCouponView = findViewById(R.id.remove_coupon);
        removeCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reprices without the coupon; getCheckoutRequest then sends no coupon code or id.
                selectedCouponOfferResponse = null;
                removeCouponView.setVisibility(View.GONE);
                applyCouponView.setText(R.string.apply_coupon);
                getCheckoutAfterApplyCoupon();
            }
        });

        TextView submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postOrderRequest();
            }
        });

        // From here on, connectivity changes arrive at onNetworkConnectionChanged; the listener is
        // removed in onDestroy.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        // The home action opens MainActivity and closes this screen.
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckoutActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Both connecting and disconnecting go through load(), which picks the error, content or
        // progress state.
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the screen returns; after a successful load it only shows the content
        // again.
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
    }
}
