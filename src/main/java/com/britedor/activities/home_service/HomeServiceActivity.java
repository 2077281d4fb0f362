/*
 * Runs the home-service screen: a horizontal strip of recently booked services, one titled row of
 * service cards per listing group below it, and a pending-orders badge in the toolbar. load
 * chooses between an offline error panel, a progress spinner that starts a fetch, or showing
 * content that is already built. A fetch sends three Retrofit requests while a background thread
 * waits on a shared CountDownLatch of three, then posts a runnable to the UI thread, so each
 * request's callbacks must count down exactly once, on success or failure. Tapping a recent
 * booking or a service card starts the booking or vendor-choice screen with the chosen item in the
 * intent.
 */
package com.britedor.activities.home_service;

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

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.OrderTrackingActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home_service.HomeServiceRecentlyBookedAdapter;
import com.britedor.application.MyApplication;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.home_service.HomeServiceListingResponse;
import com.britedor.rest.response.home_service.HomeServiceResponse;
import com.britedor.rest.response.home_service.HomeServiceVendorResponse;
import com.britedor.rest.response.home_service.RecentlyBookedServiceResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own connectivity listener and as the click listener for the recently booked adapter.
 */
public class HomeServiceActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, HomeServiceRecentlyBookedAdapter.HomeServiceRecentlyBookedListener {

    /**
     * Given to the adapter in setUpRecommendationsListViewNew and changed only in place with clear
     * and addAll before notifyDataSetChanged. onRecentlyBookedClicked indexes it by adapter
     * position.
     */
    private List<RecentlyBookedServiceResponse> recentlyBookedServiceResponses = new ArrayList<>();
    /**
     * load fetches only while this list is empty. The fetch path only appends to it, so once it
     * holds data, later loads just show the built content.
     */
    private List<HomeServiceListingResponse> homeServiceListingResponses = new ArrayList<>();

    private LinearLayout recommendationsCardLayout, mainLayout;

    private CustomScrollView customScrollView;

    private ProgressBar fullScreenProgressBar;

    private TextView noDataTextView, mErrorTextView;

    private RelativeLayout mNetworkerrorLayout;
    /**
     * Created with a count of three in waitForAllData. load reads null or a count of zero as "no
     * fetch running", so a second load during a fetch only shows the spinner.
     */
    private CountDownLatch countDownLatch;
    private RecyclerView recommendationsRecyclerViewNew;

    private HomeServiceRecentlyBookedAdapter homeServiceRecentlyBookedAdapter;

    /**
     * Stored so that onDestroy can cancel them. The pending-count call is a local in
     * getServiceData.
     */
    private Call<List<RecentlyBookedServiceResponse>> recentlyBookedServicesCall;
    private Call<List<HomeServiceListingResponse>> homeServicesCall;

    /**
     * Null until onCreateOptionsMenu runs, so the pending-count callback checks it before use.
     */
    private TextView ordersTextView = null;

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then finishes and opens MainActivity, so back from here
        // goes to the main screen.
        super.onBackPressed();
        finish();
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires views, the retry button, the adapter and the connectivity listener. No request
        // starts here: load runs from onStart and from connectivity changes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_service);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The title is shown in the toolbar's own TextView instead of the action bar title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        titleTextView.setText(R.string.nav_home_service);

        recommendationsCardLayout = findViewById(R.id.recommendationsCardLayout);

        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        customScrollView = findViewById(R.id.customScrollView);

        noDataTextView = findViewById(R.id.no_data_View);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button mTryAgain = findViewById(R.id.tryAgain);

        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through load, which checks connectivity again before fetching.
                load();
            }
        });

        mainLayout = findViewById(R.id.service_layout);


        recommendationsRecyclerViewNew = (RecyclerView) findViewById(R.id.recommendationsList);
        // Turned off so that this list does not take part in nested scrolling inside the enclosing
        // CustomScrollView.
        recommendationsRecyclerViewNew.setNestedScrollingEnabled(false);

        // The adapter must exist before any fetch finishes, because the completion runnable calls
        // notifyDataSetChanged on it.
        setUpRecommendationsListViewNew();

        // After this call, each connectivity change reaches onNetworkConnectionChanged. onDestroy
        // undoes it.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_service_menu, menu);

        MenuItem item = menu.findItem(R.id.order_item);

        View view = item.getActionView();
        ordersTextView = view.findViewById(R.id.order_number);
        // Hidden until the pending-count response reports more than zero. INVISIBLE keeps the
        // badge's space in the layout.
        ordersTextView.setVisibility(View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orderIntent = new Intent(HomeServiceActivity.this, OrderTrackingActivity.class);
                orderIntent.putExtra("ORDER_TYPE", "home_services");
                startActivity(orderIntent);
            }
        });

        MenuItem menuItem = menu.findItem(R.id.action_home);

        View view1 = menuItem.getActionView();
        // The home action opens MainActivity and finishes this screen.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeServiceActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recentlyBookedServicesCall != null) {
            recentlyBookedServicesCall.cancel();
        }
        // Only the two listing calls are cancelled here.
        if (homeServicesCall != null) {
            homeServicesCall.cancel();
        }
        unregisterConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Both connect and disconnect go through load. It shows the error panel when offline and
        // fetches on reconnect if the listing is still empty.
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRecentlyBookedClicked(int position) {
        // Copies the vendor fields of the tapped booking into a new HomeServiceVendorResponse. The
        // booking screen then gets it under VENDOR_RESPONSE, plus the category name, display name
        // and image URL. putExtra with an object needs it to be Serializable or Parcelable.
        Intent vendorIntent = new Intent(HomeServiceActivity.this, HomeServiceAppointmentBookingActivity.class);
        RecentlyBookedServiceResponse recentlyBookedServiceResponse = recentlyBookedServiceResponses.get(position);
        HomeServiceVendorResponse homeServiceVendorResponse = new HomeServiceVendorResponse();
        homeServiceVendorResponse.setBusinessId(recentlyBookedServiceResponse.getBusinessId());
        homeServiceVendorResponse.setBusinessCity(recentlyBookedServiceResponse.getBusinessCity());
        homeServiceVendorResponse.setBusinessName(recentlyBookedServiceResponse.getBusinessName());
        homeServiceVendorResponse.setBasicCharge(recentlyBookedServiceResponse.getBasicCharge());
        homeServiceVendorResponse.setBusinessDescription(recentlyBookedServiceResponse.getBusinessDescription());
        homeServiceVendorResponse.setRating(recentlyBookedServiceResponse.getRating());
        homeServiceVendorResponse.setOrdersServed(recentlyBookedServiceResponse.getOrdersServed());
        homeServiceVendorResponse.setImageUrl(recentlyBookedServiceResponse.getImageUrl());
        homeServiceVendorResponse.setPartnerPhoneNumber(recentlyBookedServiceResponse.getPartnerPhoneNumber());
        homeServiceVendorResponse.setNote(recentlyBookedServiceResponse.getNote());
        homeServiceVendorResponse.setBusinessPhoneNumber(recentlyBookedServiceResponse.getBusinessPhoneNumber());
        homeServiceVendorResponse.setPartnerId(recentlyBookedServiceResponse.getPartnerId());
        homeServiceVendorResponse.setPartnerCity(recentlyBookedServiceResponse.getPartnerCity());
        homeServiceVendorResponse.setCallEnabled(recentlyBookedServiceResponse.isCallEnabled());
        homeServiceVendorResponse.setScheduleEnabled(recentlyBookedServiceResponse.isScheduleEnabled());
        homeServiceVendorResponse.setDeliveryStartTime(recentlyBookedServiceResponse.getDeliveryStartTime());
        homeServiceVendorResponse.setDeliveryEndTime(recentlyBookedServiceResponse.getDeliveryEndTime());
        homeServiceVendorResponse.setOffline(recentlyBookedServiceResponse.isOffline());
        homeServiceVendorResponse.setLatitude(recentlyBookedServiceResponse.getLatitude());
        homeServiceVendorResponse.setLongitude(recentlyBookedServiceResponse.getLongitude());
        homeServiceVendorResponse.setServiceKmsRange(recentlyBookedServiceResponse.getServiceKmsRange());
        vendorIntent.putExtra("VENDOR_RESPONSE", homeServiceVendorResponse);
        vendorIntent.putExtra("ORDER_CATEGORY", recentlyBookedServiceResponse.getName());
        vendorIntent.putExtra("ORDER_CATEGORY_DISPLAY_NAME", recentlyBookedServiceResponse.getDisplayName());
        vendorIntent.putExtra("ORDER_CATEGORY_IMAGE_URL", recentlyBookedServiceResponse.getImageUrl());
        startActivity(vendorIntent);
    }

    @Override
    public void onStart() {
        // Runs on every return to the foreground. With the listing filled, this only switches to
        // the content view and sends no requests.
        super.onStart();
        load();
    }

    private void getServiceData() {
        // Must run before any request is enqueued, because the callbacks count down countDownLatch
        // and this call creates the new latch.
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                fullScreenProgressBar.setVisibility(View.GONE);
                if (!homeServiceListingResponses.isEmpty()) {
                    if (!recentlyBookedServiceResponses.isEmpty()) {
                        recommendationsCardLayout.setVisibility(View.VISIBLE);
                        homeServiceRecentlyBookedAdapter.notifyDataSetChanged();
                    } else {
                        recommendationsCardLayout.setVisibility(View.GONE);
                    }
                    setUpData();
                } else {
                    fullScreenProgressBar.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    customScrollView.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        // This holds the current city, and it is sent as the first argument of both listing
        // requests.
        final String locationCity = MyApplication.getInstance().getMyCurrentLocation().getCity();
        // The profile id and city come from shared preferences and are sent with all three
        // requests.
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        recentlyBookedServicesCall = MyApplication.getInstance().getHomeServiceApiInterface().getRecentlyBookedServices(locationCity, customerProfileId, customerCity);
        // Every path of this callback, whether a filled body, an empty body, a null response or a
        // failure, counts down once. Without that, the waiting thread would block and the spinner
        // would stay.
        APIHelper.enqueueWithRetry(recentlyBookedServicesCall, new Callback<List<RecentlyBookedServiceResponse>>() {
            @Override
            public void onResponse(Call<List<RecentlyBookedServiceResponse>> call, Response<List<RecentlyBookedServiceResponse>> response) {
                // Results are swapped in. A failure or an empty body leaves the list
                // untouched. load only calls this method while the listing is empty.
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    recentlyBookedServiceResponses.clear();
                    recentlyBookedServiceResponses.addAll(response.body());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<List<RecentlyBookedServiceResponse>> call, Throwable t) {
                // Failure still releases the latch. The listing outcome alone decides what is
                // shown.
                countDownLatch.countDown();
            }
        });

        homeServicesCall = MyApplication.getInstance().getHomeServiceApiInterface().getHomeServices(locationCity, customerProfileId, customerCity);
        APIHelper.enqueueWithRetry(homeServicesCall, new Callback<List<HomeServiceListingResponse>>() {
            @Override
            public void onResponse(Call<List<HomeServiceListingResponse>> call, Response<List<HomeServiceListingResponse>> response) {
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    // Added without clearing. A fetch only starts while this list is empty, so
                    // adding here fills it.
                    homeServiceListingResponses.addAll(response.body());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<List<HomeServiceListingResponse>> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        // Unlike the two listing requests, this one takes only the profile id and city. Its result
        // only drives the toolbar badge.
        Call<Integer> ordersCall = MyApplication.getInstance().getHomeServiceApiInterface().getPendingHomeServicesCount(customerProfileId, customerCity);
        APIHelper.enqueueWithRetry(ordersCall, new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                // The options menu may not be created yet
                if (response != null && response.body() != null && ordersTextView != null) {
                    // For example, a body of 3 shows the badge with "3", while a body of 0 hides
                    // it.
                    if (response.body() > 0) {
                        ordersTextView.setVisibility(View.VISIBLE);
                        ordersTextView.setText(String.valueOf(response.body()));
                    } else {
                        ordersTextView.setVisibility(View.INVISIBLE);
                    }
                }
                // Counts down even when the menu did not exist yet and the badge was skipped.
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                countDownLatch.countDown();
            }
        });
    }

    /**
     * Picks one of three states. Offline shows the error panel. Online with an empty listing shows
     * the spinner, and starts a fetch unless one is running. Online with a filled listing shows
     * the content.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        if (homeServiceListingResponses.isEmpty()) {
            showProgressUI();
            // A count of zero means the previous fetch finished, perhaps with an empty listing, so
            // a new fetch may start. For example, a count of 2 means one callback has arrived and
            // the others are pending, so no duplicate requests are sent.
            if (countDownLatch == null || countDownLatch.getCount() == 0) {
                getServiceData();
            }
            return;
        }
        handleDataLoadUI();
    }

    /**
     * Fills both lists from the createItems helpers and renders them without any network request.
     * The recommendations card is shown unconditionally.
     */
    private void mockData() {
        recentlyBookedServiceResponses.clear();
        recentlyBookedServiceResponses.addAll(RecentlyBookedServiceResponse.createItems());
        recommendationsCardLayout.setVisibility(View.VISIBLE);
        homeServiceRecentlyBookedAdapter.notifyDataSetChanged();

        homeServiceListingResponses.clear();
        homeServiceListingResponses.addAll(HomeServiceListingResponse.createItems());
        setUpData();
    }


    /**
     * Rebuilds every listing row from scratch. removeAllViews comes first so repeated calls do not
     * stack duplicate rows. Each group becomes one inflated row with its title and one card per
     * HomeServiceResponse in its scrollLayout. The method ends by switching to the content view.
     */
    private void setUpData() {
        mainLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < homeServiceListingResponses.size(); i++) {

            HomeServiceListingResponse listingResponse = homeServiceListingResponses.get(i);
            // Inflated with a null parent, so its layout parameters come from the addView call
            // below.
            View view = getLayoutInflater().inflate(R.layout.home_service_layout, null);
            TextView serviceTextView = view.findViewById(R.id.service_title);
            serviceTextView.setText(listingResponse.getServiceTitle());
            final LinearLayout linearLayout = view.findViewById(R.id.scrollLayout);
            for (int j = 0; j < listingResponse.getHomeServiceResponseList().size(); j++) {
                final HomeServiceResponse homeServiceResponse = listingResponse.getHomeServiceResponseList().get(j);

                CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.frequent_category_layout, null);
                TextView textView = cardView.findViewById(R.id.category_text);
                textView.setText(homeServiceResponse.getDisplay_name());
                SimpleDraweeView simpleDraweeView = cardView.findViewById(R.id.category);
                simpleDraweeView.setImageURI(homeServiceResponse.getImage_url());

                // The tag stores the card's index within its group, and the click handler reads it
                // back. For example, the third card gets tag 2, and a tap opens get(2) of the same
                // listingResponse.
                simpleDraweeView.setTag(j);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int k = (int) v.getTag();
                        // listingResponse is captured by the listener, so each card looks up the
                        // group it was built from.
                        HomeServiceResponse homeServiceResponse = listingResponse.getHomeServiceResponseList().get(k);
                        Intent intent = new Intent(HomeServiceActivity.this, HomeServiceChooseVendorActivity.class);
                        intent.putExtra("SERVICE_RESPONSE", homeServiceResponse);
                        intent.putExtra("ORDER_CATEGORY", homeServiceResponse.getName());
                        intent.putExtra("ORDER_CATEGORY_DISPLAY_NAME", homeServiceResponse.getDisplay_name());
                        intent.putExtra("ORDER_CATEGORY_IMAGE_URL", homeServiceResponse.getImage_url());
                        startActivity(intent);
                    }
                });
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each card gets the value of CommonUtils.getPxFromDp for 8 on its left and right,
                // with no top or bottom margin.
                layoutParams.setMargins(CommonUtils.getPxFromDp(this, 8), 0, CommonUtils.getPxFromDp(this, 8), 0);

                linearLayout.addView(cardView, layoutParams);
            }
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Group rows get the same side margins plus the same value at the bottom, which spaces
            // the rows vertically.
            layoutParams.setMargins(CommonUtils.getPxFromDp(this, 8), 0, CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8));
            mainLayout.addView(view, layoutParams);

        }

        handleDataLoadUI();
    }

    private void handleDataLoadUI() {
        // Shows the scroll content and hides the progress bar, the error panel and the no-data
        // text, so exactly one of these four views shows.
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }

    private void handleNetworkErrorUI() {
        // Leaves noDataTextView as it is.
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void handleExceptionUI() {
        // Uses the same panel as the offline state, with a general error message instead.
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void setUpRecommendationsListViewNew() {
        // Reuses the adapter if the RecyclerView already has one, and otherwise creates it over
        // recentlyBookedServiceResponses. The cast expects any existing adapter to be a
        // HomeServiceRecentlyBookedAdapter.
        HomeServiceRecentlyBookedAdapter viewPagerAdapter = (HomeServiceRecentlyBookedAdapter) recommendationsRecyclerViewNew.getAdapter();
        if (viewPagerAdapter != null) {
            viewPagerAdapter.notifyDataSetChanged();
        } else {
            homeServiceRecentlyBookedAdapter = new HomeServiceRecentlyBookedAdapter(this, recentlyBookedServiceResponses, this);
            // Set layout manager to position the items
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recommendationsRecyclerViewNew.setLayoutManager(mLayoutManager);
            recommendationsRecyclerViewNew.setAdapter(homeServiceRecentlyBookedAdapter);
        }
    }

    private void showProgressUI() {
        // Leaves noDataTextView as it is.
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void waitForAllData(final Runnable run) {
        // The count of three matches the three requests in getServiceData. Adding or removing a
        // request needs this number changed too, or the runnable fires too early or never.
        countDownLatch = new CountDownLatch(3);
        // await blocks, so it runs on its own thread to keep the UI thread free.
        Thread waitingThread = new Thread(new Runnable() {
            public void run() {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor", "All Reports Data Prepared Signal interrupted");
                }
                // Runs even after an interrupt, so the screen still leaves the spinner.
                // runOnUiThread is needed because the runnable touches views.
                runOnUiThread(run);
            }
        });
        waitingThread.start();
    }
}
