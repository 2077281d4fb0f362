/*
 * Runs a dine-in restaurant ordering screen with two pages, the current cart and an order summary,
 * plus a bottom bar whose buttons depend on the page and the state. On each start, retry or
 * connectivity change, it fetches the home-delivery profile and the cart subtotal at the same
 * time. A background thread waits on a CountDownLatch and updates the UI once both requests have
 * answered. The cached subtotal decides whether an order can be placed, and the order id (from the
 * intent or the place-order reply) decides whether it can be completed. Placing an order
 * relaunches this activity with the order id, and completing it goes back to the main activity.
 */
package com.britedor.activities.home_delivery.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.business.BusinessProductsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.fragments.restaurant_self_order.CurrentSelfOrderFragment;
import com.britedor.fragments.restaurant_self_order.SelfOrderSummaryFragment;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.ProductSearchInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.request.self_order.RestaurantPlaceOrderRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.home_delivery.HomeDeliveryProfileResponse;
import com.britedor.rest.response.home_delivery.PlaceOrderResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the search-view interface for the search overlay's callbacks (back and product
 * listing) and the connectivity listener that triggers reloads.
 */
public class RestaurantSelfOrderActivity extends BaseWifiActivity implements ProductSearchViewInterface, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Keys for the intent extras read in onCreate. When placeOrder relaunches this activity it
     * writes all of them except IS_COMING_FROM_DETAILS_PAGE, so on the relaunched screen back
     * simply finishes.
     */
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_CITY = "BUSINESS_CITY";
    public static final String PARTNER_PROFILE_ID = "PARTNER_PROFILE_ID";
    public static final String PARTNER_CITY = "PARTNER_CITY";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";
    public static final String TABLE_NO = "TABLE_NO";
    public static final String BUSINESS_PH_NO = "BUSINESS_PH_NO";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String OFFLINE_FLAG = "OFFLINE_FLAG";
    public static final String IS_COMING_FROM_DETAILS_PAGE = "IS_COMING_FROM_DETAILS_PAGE";
    /**
     * Search overlay added by onOptionsItemSelected. onBackPressed dismisses it while currentTag
     * is "search".
     */
    private ProductSearchFragment productSearchFragment;
    private Call<Double> subTotalCall;
    private Call<HomeDeliveryProfileResponse> homeDeliveryProfileResponseCall;
    /**
     * Set to "search" while the search overlay is open and reset to null by onBackPressed, which
     * compares it case-insensitively.
     */
    private String currentTag;
    private TextView total, businessName, order, noDataTextView, tableNumber;
    private LinearLayout dataLayout, currentOrderBottomLayout, summaryOrderBottomLayout, bottomLayout;
    private String businessId, businessCity, partnerProfileId, partnerCity, businessNameString, businessPhNoString, tableNoString, orderIdString;
    private RelativeLayout mNetworkerrorLayout;
    private ProgressBar fullScreenProgressBar;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Holds the two pager fragments in page order: index 0 is the current order and index 1 is the
     * summary. setUpViewPager fills it once.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Last known cart subtotal. It starts at 0, so the order button refuses to place an order
     * until a subtotal reply above zero arrives. A reply with no body keeps the previous value.
     */
    private double cartSubTotalValue = 0;
    private Button continueButton, finishedButton;
    /**
     * Latch of the most recent load. waitForAllData compares against it so that only the newest
     * load updates the UI.
     */
    private CountDownLatch countDownLatch;
    private TextView mErrorTextView;
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    /**
     * Non-cancelable spinner dialog shown while placeOrder or completeOrder waits for the server.
     */
    private AlertDialog progressDialog;
    /**
     * isOffline is only passed on to the current-order fragment and to the relaunch in placeOrder.
     * isComingFromDetailsPage picks the back behavior in onBackPressed.
     */
    private boolean isOffline, isComingFromDetailsPage;
    /**
     * Set by any profile reply that has a body and not cleared in this class, so after one
     * successful load a later load passes the null check even if its own profile request fails.
     */
    private HomeDeliveryProfileResponse homeDeliveryProfileResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_self_order);

        // Any extra may be absent. Missing strings stay null, and the code below and in loadData
        // handles a null business name, table number and order id separately.
        businessId = getIntent().getStringExtra(BUSINESS_ID);
        businessCity = getIntent().getStringExtra(BUSINESS_CITY);
        partnerProfileId = getIntent().getStringExtra(PARTNER_PROFILE_ID);
        partnerCity = getIntent().getStringExtra(PARTNER_CITY);
        businessNameString = getIntent().getStringExtra(BUSINESS_NAME);
        tableNoString = getIntent().getStringExtra(TABLE_NO);
        businessPhNoString = getIntent().getStringExtra(BUSINESS_PH_NO);
        orderIdString = getIntent().getStringExtra(ORDER_ID);
        isOffline = getIntent().getBooleanExtra(OFFLINE_FLAG, false);
        isComingFromDetailsPage = getIntent().getBooleanExtra(IS_COMING_FROM_DETAILS_PAGE, false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        TextView subLessTitle = toolbar.findViewById(R.id.toolbar_sub_title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        title.setText("Place Order");
        // With no business name, the subtitle keeps the visibility set in the layout.
        if (businessNameString != null) {
            subLessTitle.setVisibility(View.VISIBLE);
            subLessTitle.setText(businessNameString);
        }

        progressDialog = new AlertDialog.Builder(this)
                .setView(R.layout.spinner_dialog)
                .setCancelable(false)
                .create();

        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        total = (TextView) findViewById(R.id.total);
        order = (TextView) findViewById(R.id.order);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        businessName = (TextView) findViewById(R.id.business_name);
        tableNumber = findViewById(R.id.table_number);
        currentOrderBottomLayout = findViewById(R.id.current_order_bottom_layout);
        summaryOrderBottomLayout = findViewById(R.id.order_summary_bottom_layout);

        Button tryAgain = (Button) findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // The order button only proceeds on a positive subtotal. Example: before the first
        // subtotal reply the value is still 0, so a tap shows the toast and sends nothing.
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartSubTotalValue > 0) {
                    // The dialog goes up before the request so it covers the whole call. Both
                    // placeOrder callbacks dismiss it.
                    showLoadingUI();
                    placeOrder();
                } else {
                    Toast.makeText(RestaurantSelfOrderActivity.this, "You have no items to place order!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Registers this activity as the connectivity listener. onNetworkConnectionChanged below
        // reloads on each report.
        registerConnectivityListener(this);

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Picks the bottom bar for each page. Page 0 (current order) shows the order bar only for
        // a nonzero subtotal. Page 1 (summary) shows the finish bar only once an order id is
        // known. Otherwise both bars are hidden.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("BriteDor", "Position page selected : " + position);
                if (position == 0) {
                    if (cartSubTotalValue != 0) {
                        showCurrentOrderBottomLayout();
                    } else {
                        currentOrderBottomLayout.setVisibility(View.GONE);
                        summaryOrderBottomLayout.setVisibility(View.GONE);
                    }
                } else if (position == 1) {
                    if (orderIdString != null) {
                        showOrderSummaryBottomLayout();
                    } else {
                        currentOrderBottomLayout.setVisibility(View.GONE);
                        summaryOrderBottomLayout.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The fragments are created here, but the adapter is attached to the pager only after the
        // first successful load in loadData.
        setUpViewPager();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Initial bar state. The surrounding bottomLayout stays hidden by showProgressUI until
        // handleDataLoadUI shows it.
        showCurrentOrderBottomLayout();

        continueButton = (Button) findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and reopens the restaurant details page for the same business
                // and table. It uses the same input and extras as the details branch of
                // onBackPressed.
                finish();

                InStoreProductSearchInput input = new InStoreProductSearchInput();
                input.setType("category");
                input.setBusinessId(businessId);
                input.setBusinessCity(businessCity);
                input.setCategory("restaurant_level2");
                input.setTitle("restaurant_level2");
                input.setBritedorHomeDelivery(true);
                Intent launchIntent = new Intent(RestaurantSelfOrderActivity.this, RestaurantDetailsActivity.class);
                launchIntent.putExtra("STORE_ID", businessId);
                launchIntent.putExtra("STORE_CITY", businessCity);
                launchIntent.putExtra("STORE_NAME", businessNameString);
                launchIntent.putExtra("ADV", Constants.Type.BUSINESS.name());
                launchIntent.putExtra("INPUT", input);
                launchIntent.putExtra("TABLE_NO", tableNoString);
                startActivity(launchIntent);
            }
        });

        finishedButton = (Button) findViewById(R.id.finished_button);
        finishedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an order id the finish button does nothing, so from here completeOrder
                // is only reached with an id to send.
                if (orderIdString != null) {
                    showLoadingUI();
                    completeOrder();
                }
            }
        });
    }

    /**
     * Each of the four state helpers (progress, data, exception, network error) sets every
     * top-level view, so only one of the progress bar, data layout or error layout shows. The
     * no-data view stays hidden in all four.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when a load ends without a profile. The error layout gets the generic exception text,
     * and its retry button calls load.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Same layout as handleExceptionUI but with the no-connection text.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Entry point for every reload: onStart, the retry button and connectivity changes. When
     * offline it only shows the error state and sends no requests.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            showProgressUI();
            loadData();
        }
    }

    private void loadData() {
        // The latch is created here, before either request is enqueued, because both callbacks
        // count down the latch captured for this load. Callbacks from an earlier load count down
        // their own latch, and only the latest load runs its action.
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // A missing profile shows the error state even when the subtotal arrived.
                if (homeDeliveryProfileResponse == null) {
                    handleExceptionUI();
                } else {
                    businessName.setText(businessNameString);
                    if (cartSubTotalValue == 0) {
                        hideCurrentOrderBottomLayout();
                        hideOrderSummaryBottomLayout();
                    }

                    // The first successful load attaches the adapter. Later loads only notify it,
                    // because the fragment list does not change after setUpViewPager.
                    if (viewPager.getAdapter() == null) {
                        viewPager.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    Log.d("dev", "View Pager Current Item : " + viewPager.getCurrentItem());
                    // Repeats the page rules from onPageSelected for the page already on screen,
                    // because that listener only fires when the page changes.
                    if (viewPager.getCurrentItem() == 0) {
                        if (cartSubTotalValue != 0) {
                            showCurrentOrderBottomLayout();
                        } else {
                            currentOrderBottomLayout.setVisibility(View.GONE);
                            summaryOrderBottomLayout.setVisibility(View.GONE);
                        }
                    } else if (viewPager.getCurrentItem() == 1) {
                        if (orderIdString != null) {
                            showOrderSummaryBottomLayout();
                        } else {
                            currentOrderBottomLayout.setVisibility(View.GONE);
                            summaryOrderBottomLayout.setVisibility(View.GONE);
                        }

                    }

                    // Example: with table "7" the label reads "Table No: 7", and without the extra
                    // it reads "Table No: NA".
                    if (tableNoString != null) {
                        tableNumber.setText("Table No: " + tableNoString);
                    } else {
                        tableNumber.setText("Table No: NA");
                    }
                    handleDataLoadUI();
                }
            }
        });
        // Must be read right after waitForAllData, because that call is what assigns the field.
        // The callbacks below use this local copy rather than the field.
        final CountDownLatch latch = countDownLatch;
        // Both requests below send the customer id and city from shared preferences, not the
        // partner values from the intent, which placeOrder sends as partner fields.
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        DataRequest homeDeliveryProfileRequest = new DataRequest();
        homeDeliveryProfileRequest.setBusinessId(businessId);
        homeDeliveryProfileRequest.setBusinessCity(businessCity);
        homeDeliveryProfileRequest.setCustomerCity(customerCity);
        homeDeliveryProfileRequest.setCustomerId(customerProfileId);
        homeDeliveryProfileResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryProfile(businessId, businessCity, customerProfileId, customerCity);
        // Each callback counts down exactly once, so the latch reaches zero after both requests
        // end, whether they succeed or fail. A reply without a body leaves the stored profile as
        // it was.
        APIHelper.enqueueWithRetry(homeDeliveryProfileResponseCall, new Callback<HomeDeliveryProfileResponse>() {
            @Override
            public void onFailure(Call<HomeDeliveryProfileResponse> call, Throwable t) {
                latch.countDown();
            }

            @Override
            public void onResponse(Call<HomeDeliveryProfileResponse> call, Response<HomeDeliveryProfileResponse> response) {
                if (response != null && response.body() != null) {
                    homeDeliveryProfileResponse = response.body();
                }
                latch.countDown();
            }
        });

        DataRequest request = new DataRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerCity(customerCity);
        request.setCustomerId(customerProfileId);
        request.setTableNo(tableNoString);
        request.setNewUser(true);
        subTotalCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getSelfOrderProductsCartSubTotal(request);

        APIHelper.enqueueWithRetry(subTotalCall, new Callback<Double>() {
            @Override
            public void onFailure(Call<Double> call, Throwable t) {
                latch.countDown();
            }

            @Override
            public void onResponse(Call<Double> call, Response<Double> response) {
                if (response != null && response.body() != null) {
                    // The boxed Double is unboxed into the field that decides whether ordering is
                    // allowed.
                    cartSubTotalValue = response.body();
                }
                // The label is written even when the body is null, in which case it shows the
                // previous value. Example: a body of 250.0 gives "Total : " plus the Rs string
                // plus "250.0". A zero subtotal prints "0.0".
                total.setText("Total : " + getString(R.string.Rs) + String.valueOf(cartSubTotalValue));
                latch.countDown();
            }
        });
    }

    /**
     * The order of the adds fixes the page positions: 0 is the current order and 1 is the summary,
     * which onPageSelected and loadData rely on. The fragments receive the intent values once,
     * including orderIdString as it was at creation.
     */
    private void setUpViewPager() {
        fragmentList.add(CurrentSelfOrderFragment.newInstance(businessId, businessCity, businessNameString, partnerProfileId, partnerCity, tableNoString, businessPhNoString, orderIdString, isOffline));
        fragmentList.add(SelfOrderSummaryFragment.newInstance(businessId, businessCity, businessNameString, tableNoString));

        adapter.addFragment(fragmentList.get(0), getString(R.string.current_order));
        adapter.addFragment(fragmentList.get(1), getString(R.string.order_summary));
    }

    /**
     * Shown while both requests run. bottomLayout is hidden, so its buttons cannot be tapped
     * during the load.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    // Runs the action on the UI thread once both requests have finished.
    private void waitForAllData(final Runnable action) {
        // The count is 2, one for each request in loadData. Storing the new latch in the field
        // makes any earlier load's latch stale.
        final CountDownLatch latch = new CountDownLatch(2);
        countDownLatch = latch;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the wait is interrupted, the action is still posted, and the identity
                    // check below decides whether it runs.
                    latch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor", "All Reports Data Prepared Signal interrupted");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a retry starts load B while load A is still pending. When A's
                        // latch reaches zero, countDownLatch already points to B's latch, so A's
                        // action is skipped and only B's runs.
                        if (latch == countDownLatch) {
                            action.run();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the activity becomes visible, so the subtotal and profile are fetched
        // again after returning from another screen.
        load();
    }

    @Override
    public void onBackPressed() {
        // Back works in this order: close an open search overlay first. Otherwise, for a screen
        // opened from the details page, finish and reopen that page. Otherwise just leave.
        if (currentTag != null && currentTag.equalsIgnoreCase("search")) {
            currentTag = null;
            if (productSearchFragment != null) {
                productSearchFragment.dismiss();
            }
        } else if (isComingFromDetailsPage) {
            finish();
            InStoreProductSearchInput input = new InStoreProductSearchInput();
            input.setType("category");
            input.setBusinessId(businessId);
            input.setBusinessCity(businessCity);
            input.setCategory("restaurant_level2");
            input.setTitle("restaurant_level2");
            input.setBritedorHomeDelivery(true);
            Intent launchIntent = new Intent(this, RestaurantDetailsActivity.class);
            launchIntent.putExtra("STORE_ID", businessId);
            launchIntent.putExtra("STORE_CITY", businessCity);
            launchIntent.putExtra("STORE_NAME", businessNameString);
            launchIntent.putExtra("ADV", Constants.Type.BUSINESS.name());
            launchIntent.putExtra("INPUT", input);
            launchIntent.putExtra("TABLE_NO", tableNoString);
            startActivity(launchIntent);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.prod_list_menu, menu);
        // The search action is hidden. The home action view opens the main activity and closes
        // this screen.
        menu.findItem(R.id.action_search).setVisible(false);
        MenuItem item = menu.findItem(R.id.action_home);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RestaurantSelfOrderActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same path as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            // Marks search as open before adding the overlay so that back closes it first.
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved.
            currentTag = "search";
            ProductSearchInput input = new ProductSearchInput();
            input.setBusinessId(businessId);
            input.setBusinessCity(businessCity);
            input.setStoreName(businessNameString);
            input.setBritedorHomeDelivery(true);

            productSearchFragment = ProductSearchFragment.newInstance(input);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, productSearchFragment, "ProductSearchFragment").commitAllowingStateLoss();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackSelected() {
        // Back from the search interface runs the same path, which dismisses the overlay while
        // currentTag is "search".
        onBackPressed();
    }

    @Override
    public void loadProductListingActivity(InStoreProductSearchInput promoProdSearchInput) {
        // Hands the search input it receives to the product listing screen unchanged.
        final Intent launchIntent = new Intent(this, BusinessProductsActivity.class);
        launchIntent.putExtra("INPUT", promoProdSearchInput);
        startActivity(launchIntent);
    }

    @Override
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    /**
     * Updates both the label and the cached subtotal. A zero hides both bars. A nonzero value does
     * not show them again here; the page rules in onPageSelected and loadData do that later.
     */
    public void updateSubTotalUI(double cartSubTotalValue) {
        total.setText("Total : " + getString(R.string.Rs) + String.valueOf(cartSubTotalValue));
        this.cartSubTotalValue = cartSubTotalValue;
        if (cartSubTotalValue == 0) {
            hideCurrentOrderBottomLayout();
            hideOrderSummaryBottomLayout();
        }
    }

    public void hideCurrentOrderBottomLayout() {
        currentOrderBottomLayout.setVisibility(View.GONE);
    }

    public void showCurrentOrderBottomLayout() {
        currentOrderBottomLayout.setVisibility(View.VISIBLE);
        summaryOrderBottomLayout.setVisibility(View.GONE);
    }

    public void hideOrderSummaryBottomLayout() {
        summaryOrderBottomLayout.setVisibility(View.GONE);
    }

    public void showOrderSummaryBottomLayout() {
        summaryOrderBottomLayout.setVisibility(View.VISIBLE);
        currentOrderBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the cart as an order. Customer id, city, name and phone come from shared preferences;
     * business, partner and table values come from the intent. The order id is set only when
     * known, so a first order goes without one and later orders reuse it.
     */
    public void placeOrder() {
        RestaurantPlaceOrderRequest placeOrderRequest = new RestaurantPlaceOrderRequest();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        long customerPhoneNo = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        placeOrderRequest.setCustomerId(customerProfileId);
        placeOrderRequest.setCustomerCity(customerCity);
        placeOrderRequest.setCustomerName(customerName);
        placeOrderRequest.setBusinessId(businessId);
        placeOrderRequest.setBusinessCity(businessCity);
        placeOrderRequest.setPartnerProfileId(partnerProfileId);
        placeOrderRequest.setPartnerCity(partnerCity);
        placeOrderRequest.setTableNo(tableNoString);
        placeOrderRequest.setCustomerPhoneNumber(customerPhoneNo);
        if (orderIdString != null) {
            placeOrderRequest.setOrderId(orderIdString);
        }
        placeOrderRequest.setBusinessPhoneNumber(businessPhNoString);

        MyApplication.getInstance().getHomeDeliveryApiInterface().placeRestaurantOrder(placeOrderRequest).enqueue(new Callback<PlaceOrderResponse>() {
            @Override
            public void onFailure(Call<PlaceOrderResponse> call, Throwable t) {
                hideLoadingUI();
                Toast.makeText(RestaurantSelfOrderActivity.this, "Sorry! Something went wrong. Please place order in a while", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<PlaceOrderResponse> call, Response<PlaceOrderResponse> response) {
                hideLoadingUI();

                // Only a success body replaces the order id. Any other reply keeps the old one,
                // which may be null.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    orderIdString = response.body().getOrderId();
                    Toast.makeText(RestaurantSelfOrderActivity.this, "Order Placed Successfully. You will be served in a while", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RestaurantSelfOrderActivity.this, "Sorry! Something went wrong. Please place order in a while", Toast.LENGTH_SHORT).show();
                }

                // On success and failure alike, the screen is rebuilt as a fresh instance carrying
                // the current order id. After a successful first order, the new screen's summary
                // page can therefore show the finish bar.
                Intent launchIntent = new Intent(RestaurantSelfOrderActivity.this, RestaurantSelfOrderActivity.class);
                launchIntent.putExtra(BUSINESS_ID, businessId);
                launchIntent.putExtra(BUSINESS_CITY, businessCity);
                launchIntent.putExtra(BUSINESS_NAME, businessNameString);
                launchIntent.putExtra(TABLE_NO, tableNoString);
                launchIntent.putExtra(PARTNER_CITY, partnerCity);
                launchIntent.putExtra(PARTNER_PROFILE_ID, partnerProfileId);
                launchIntent.putExtra(BUSINESS_PH_NO, businessPhNoString);
                launchIntent.putExtra(ORDER_ID, orderIdString);
                launchIntent.putExtra(OFFLINE_FLAG, isOffline);

                // Pauses 2000 ms inside the callback, after the toast is shown and before this
                // screen closes and the relaunch starts.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
                startActivity(launchIntent);
            }
        });
    }

    /**
     * Builds the same request as placeOrder but sends it to the completed-order endpoint. The
     * finish button calls it only when an order id is set.
     */
    public void completeOrder() {
        RestaurantPlaceOrderRequest placeOrderRequest = new RestaurantPlaceOrderRequest();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        long customerPhoneNo = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        placeOrderRequest.setCustomerId(customerProfileId);
        placeOrderRequest.setCustomerCity(customerCity);
        placeOrderRequest.setCustomerName(customerName);
        placeOrderRequest.setBusinessId(businessId);
        placeOrderRequest.setBusinessCity(businessCity);
        placeOrderRequest.setPartnerProfileId(partnerProfileId);
        placeOrderRequest.setPartnerCity(partnerCity);
        placeOrderRequest.setTableNo(tableNoString);
        placeOrderRequest.setCustomerPhoneNumber(customerPhoneNo);
        if (orderIdString != null) {
            placeOrderRequest.setOrderId(orderIdString);
        }
        placeOrderRequest.setBusinessPhoneNumber(businessPhNoString);

        MyApplication.getInstance().getHomeDeliveryApiInterface().placeRestaurantCompletedOrder(placeOrderRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                hideLoadingUI();
                Toast.makeText(RestaurantSelfOrderActivity.this, "Sorry! Something went wrong. Please place order in a while", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                hideLoadingUI();

                // Only a success body leads home: after a 1000 ms pause this screen closes and the
                // main activity starts. On any other reply the screen stays as it is, with the
                // finish bar still available.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(RestaurantSelfOrderActivity.this, "Successfully Placed request!", Toast.LENGTH_SHORT).show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();
                    startActivity(new Intent(RestaurantSelfOrderActivity.this, MainActivity.class));
                } else {
                    Toast.makeText(RestaurantSelfOrderActivity.this, "Sorry! Something went wrong. Please place order in a while", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. The dialog is shared with
     * hideLoadingUI.
     */
    public void showLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });

    }

    /**
     * Both callbacks of placeOrder and completeOrder call this, including on failure, so the
     * non-cancelable dialog is dismissed after every reply.
     */
    public void hideLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position. addFragment
     * appends to both so they stay aligned, and getCount follows the fragment list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // Returns the stored instance, so the pager uses the fragments built in setUpViewPager
            // rather than creating new ones.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels through tabLayout.setupWithViewPager in onCreate.
            return mFragmentTitleList.get(position);
        }
    }
}
