/*
 * Shows the vendors for one home-service category, plus a horizontal strip of the customer's
 * recently booked vendors for it, and opens the booking screen when either is tapped. onStart,
 * connectivity changes and the retry button all go through load(), which shows the network error,
 * keeps vendors already loaded, or starts getVendorsData. That method fires two Retrofit requests
 * in parallel, and a background thread waits on a two-count latch before choosing, on the UI
 * thread, between the list, the error layout and the empty message. Later pages come from
 * loadNextDataFromApi when the pagination helper asks for more, using the token from the previous
 * page. Pending requests are cancelled in onDestroy.
 */
package com.britedor.activities.home_service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home_service.HomeServiceRecentlyBookedAdapter;
import com.britedor.adapters.home_service.VendorListingAdapter;
import com.britedor.application.MyApplication;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.home_service.HomeServiceResponse;
import com.britedor.rest.response.home_service.HomeServiceVendorResponse;
import com.britedor.rest.response.home_service.HomeServiceVendorResponseListing;
import com.britedor.rest.response.home_service.RecentlyBookedServiceResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.CustomScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeServiceChooseVendorActivity extends BaseWifiActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener, OnLoadMoreListener,
        HomeServiceRecentlyBookedAdapter.HomeServiceRecentlyBookedListener, VendorListingAdapter.VendorListingListener {
    /**
     * Intent extra keys read in onCreate and passed on unchanged to the booking screen along with
     * the chosen vendor.
     */
    public static final String ORDER_CATEGORY = "ORDER_CATEGORY";
    public static final String ORDER_CATEGORY_DISPLAY_NAME = "ORDER_CATEGORY_DISPLAY_NAME";
    public static final String ORDER_CATEGORY_IMAGE_URL = "ORDER_CATEGORY_IMAGE_URL";
    private RecyclerView recommendationsRecyclerViewNew;
    /**
     * Created with a count of two by waitForAllData for each full load; each of the two callbacks
     * in getVendorsData counts it down once, on success or failure. load() treats a non-zero count
     * as a full load still running.
     */
    private CountDownLatch countDownLatch;
    /**
     * Category received under "SERVICE_RESPONSE"; its display name titles the toolbar and its name
     * is sent with every request. onCreate dereferences it, so the extra must be present.
     */
    private HomeServiceResponse serviceResponse;
    private RecyclerView recyclerView;
    private ProgressBar fullScreenProgressBar;
    private CustomScrollView customScrollView;
    private TextView noDataTextView, mErrorTextView;
    private Paginate paginate;
    /**
     * Set once a page yields fewer than ten vendors or no body; onLoadMore then stops requesting
     * pages.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Lets the completion handler tell a failed vendor request apart from a successful one that
     * returned no vendors.
     */
    private boolean vendorsLoadFailed = false;
    /**
     * Page token sent with each vendor request; starts at 1 and is replaced by the token from
     * every response that has a body.
     */
    private int nextToken = 1;
    private RelativeLayout mNetworkerrorLayout;
    /**
     * Held so onDestroy can cancel them; homeServiceVendorsCall is overwritten by each page
     * request, so only the latest vendor call is cancelled.
     */
    private Call<List<RecentlyBookedServiceResponse>> recentlyBookedServicesCall;
    private Call<HomeServiceVendorResponseListing> homeServiceVendorsCall;
    private String orderName, orderDisplayName, orderDisplayUrl;
    private LinearLayout recommendationsCardLayout;
    private Button seemorecommendations;

    private VendorListingAdapter vendorListingAdapter;
    private HomeServiceRecentlyBookedAdapter homeServiceRecentlyBookedAdapter;

    /**
     * Both lists are handed to the adapters by reference, so they are filled in place and the
     * adapters are notified afterwards. Click indexes from the adapters are looked up in these
     * same lists.
     */
    private List<RecentlyBookedServiceResponse> recentlyBookedServiceResponses = new ArrayList<>();
    private List<HomeServiceVendorResponse> homeServiceVendorResponses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_service_choose_vendor);
        serviceResponse = (HomeServiceResponse) getIntent().getSerializableExtra("SERVICE_RESPONSE");
        orderName = getIntent().getStringExtra(ORDER_CATEGORY);
        orderDisplayName = getIntent().getStringExtra(ORDER_CATEGORY_DISPLAY_NAME);
        orderDisplayUrl = getIntent().getStringExtra(ORDER_CATEGORY_IMAGE_URL);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mActionbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Fails if the "SERVICE_RESPONSE" extra was absent, since serviceResponse is used without
        // a null check.
        mActionbarTitle.setText(serviceResponse.getDisplay_name());
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        recommendationsCardLayout = findViewById(R.id.recommendationsCardLayout);
        customScrollView = findViewById(R.id.customScrollView);
        noDataTextView = findViewById(R.id.no_data_View);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);

        // Retry goes back through load(), so connectivity is rechecked before any request is sent.
        Button mRetryButton = findViewById(R.id.tryAgain);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        recommendationsRecyclerViewNew = findViewById(R.id.recommendationsList);
        // The strip sits inside customScrollView; nested scrolling is turned off so it does not
        // dispatch nested scroll events to that parent.
        recommendationsRecyclerViewNew.setNestedScrollingEnabled(false);
        setUpRecommendationsListViewNew();
        recyclerView = findViewById(R.id.vendorsList);
        setUpListView();

        // Pagination is built on recyclerView, so it has to come after the list is found and set
        // up above.
        setupPagination();
        // Registers for onNetworkConnectionChanged; the matching unregister is in onDestroy.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        // The home item uses a custom action view, so its taps arrive through this listener rather
        // than onOptionsItemSelected.
        View homeView = menu.findItem(R.id.action_home).getActionView();
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeServiceChooseVendorActivity.this, MainActivity.class));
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
        if (homeServiceVendorsCall != null) {
            homeServiceVendorsCall.cancel();
        }
        unregisterConnectivityListener(this);
    }

    @Override
    public void onLoadMore() {
        // The loading row is shown before the request; either callback of loadNextDataFromApi
        // hides it again.
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called on both connect and disconnect; load() shows the no-internet layout when offline
        // and fetches again when online with an empty vendor list.
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRecentlyBookedClicked(int index) {
        Intent intent = new Intent(HomeServiceChooseVendorActivity.this, HomeServiceAppointmentBookingActivity.class);
        RecentlyBookedServiceResponse recentlyBookedServiceResponse = recentlyBookedServiceResponses.get(index);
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

        intent.putExtra("VENDOR_RESPONSE", homeServiceVendorResponse);
        intent.putExtra(ORDER_CATEGORY, orderName);
        intent.putExtra(ORDER_CATEGORY_DISPLAY_NAME, orderDisplayName);
        intent.putExtra(ORDER_CATEGORY_IMAGE_URL, orderDisplayUrl);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the booking screen; once vendors are
        // loaded, load() just redisplays them without a new request.
        load();
    }

    @Override
    public void onVendorClicked(int index) {
        Intent intent = new Intent(HomeServiceChooseVendorActivity.this, HomeServiceAppointmentBookingActivity.class);
        // index is the adapter position, which matches the shared list's order.
        intent.putExtra("VENDOR_RESPONSE", homeServiceVendorResponses.get(index));
        intent.putExtra(HomeServiceChooseVendorActivity.ORDER_CATEGORY, orderName);
        intent.putExtra(ORDER_CATEGORY_DISPLAY_NAME, orderDisplayName);
        intent.putExtra(ORDER_CATEGORY_IMAGE_URL, orderDisplayUrl);
        startActivity(intent);
    }

    private void getVendorsData() {
        // Reset before the requests so a failure from an earlier load does not decide this load's
        // result.
        vendorsLoadFailed = false;
        // Runs once both the recently booked and the vendor requests have finished
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // Vendors present: show the list, with the strip only if recently booked items
                // exist. No vendors and a failure: show the error layout. No vendors otherwise:
                // show the empty message. A failure of the recently booked request alone never
                // changes which case is taken.
                if (!homeServiceVendorResponses.isEmpty()) {
                    if (!recentlyBookedServiceResponses.isEmpty()) {
                        recommendationsCardLayout.setVisibility(View.VISIBLE);
                        homeServiceRecentlyBookedAdapter.notifyDataSetChanged();
                    } else {
                        recommendationsCardLayout.setVisibility(View.GONE);
                    }
                    handleDataLoadUI();
                    vendorListingAdapter.notifyDataSetChanged();
                } else if (vendorsLoadFailed) {
                    noDataTextView.setVisibility(View.GONE);
                    handleExceptionUI();
                } else {
                    fullScreenProgressBar.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    customScrollView.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Location and profile values are read again for every load, so a changed city or profile
        // applies on the next fetch.
        String locationCity = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String userLocality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String userCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String userName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        recentlyBookedServicesCall = MyApplication.getInstance().getHomeServiceApiInterface().getCategoryRecentlyBookedServices(locationCity, customerId, userCity, serviceResponse.getName());
        APIHelper.enqueueWithRetry(recentlyBookedServicesCall, new Callback<List<RecentlyBookedServiceResponse>>() {
            @Override
            public void onResponse(Call<List<RecentlyBookedServiceResponse>> call, Response<List<RecentlyBookedServiceResponse>> response) {
                // A missing or empty body leaves the previous strip contents as they are; the
                // latch is counted down in every case.
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    recentlyBookedServiceResponses.clear();
                    recentlyBookedServiceResponses.addAll(response.body());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<List<RecentlyBookedServiceResponse>> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        homeServiceVendorsCall = MyApplication.getInstance().getHomeServiceApiInterface().getVendors(locationCity, serviceResponse.getName(), nextToken, customerId, userLocality, userName, userCity);
        APIHelper.enqueueWithRetry(homeServiceVendorsCall, new Callback<HomeServiceVendorResponseListing>() {
            @Override
            public void onResponse(Call<HomeServiceVendorResponseListing> call, Response<HomeServiceVendorResponseListing> response) {
                if (response != null && response.body() != null) {
                    // Stored before the size check so the next page request continues from this
                    // response.
                    nextToken = response.body().getNextToken();
                    if (response.body().getHomeServiceVendorResponses() != null && !response.body().getHomeServiceVendorResponses().isEmpty()) {
                        homeServiceVendorResponses.addAll(response.body().getHomeServiceVendorResponses());
                    }
                    // Checks the whole accumulated list: a first page of 7 vendors gives 7 < 10
                    // and ends pagination at once, while a page of 10 leaves it open.
                    if (homeServiceVendorResponses != null && (homeServiceVendorResponses.size() < 10)) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                } else if (response == null || !response.isSuccessful()) {
                    vendorsLoadFailed = true;
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<HomeServiceVendorResponseListing> call, Throwable t) {
                // On failure the list stays empty, so the completion handler shows the error
                // layout with its retry button.
                vendorsLoadFailed = true;
                countDownLatch.countDown();
            }
        });
    }

    /**
     * Content state: only customScrollView stays visible among the four views these UI helpers
     * toggle.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Error state for a failed request; it shares the layout and retry button with the no-internet
     * state and differs only in the message.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Order matters: offline wins, then already-loaded data, then a load in progress, and only
     * then a new fetch. Because getVendorsData appends, the data check keeps a repeated load from
     * adding the same page twice.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        if (!homeServiceVendorResponses.isEmpty()) {
            handleDataLoadUI();
            return;
        }
        // A full load already in flight is left to finish.
        if (countDownLatch != null && countDownLatch.getCount() > 0) {
            showProgressUI();
            return;
        }
        showProgressUI();
        getVendorsData();
    }

    /**
     * Requests the next page with the current nextToken and appends it to the list; unlike a full
     * load it uses no latch and touches only the pagination state and the adapter.
     */
    private void loadNextDataFromApi() {
        String locationCity = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String userLocality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String userName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String userCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        homeServiceVendorsCall = MyApplication.getInstance().getHomeServiceApiInterface().getVendors(locationCity, serviceResponse.getName(), nextToken, customerId, userLocality, userName, userCity);
        APIHelper.enqueueWithRetry(homeServiceVendorsCall, new Callback<HomeServiceVendorResponseListing>() {
            @Override
            public void onResponse(Call<HomeServiceVendorResponseListing> call, Response<HomeServiceVendorResponseListing> response) {
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    if (response.body().getHomeServiceVendorResponses() != null && !response.body().getHomeServiceVendorResponses().isEmpty()) {
                        homeServiceVendorResponses.addAll(response.body().getHomeServiceVendorResponses());
                    }
                    // Here the size of this page alone decides: a page of 4 vendors ends
                    // pagination, a page of 10 keeps it open.
                    if (response.body().getHomeServiceVendorResponses() != null && (response.body().getHomeServiceVendorResponses().size() < 10)) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    // After addAll the new items sit at the end: a list grown from 10 to 14 with 4
                    // new vendors notifies a range starting at 10 with count 4.
                    int insertedCount = response.body().getHomeServiceVendorResponses() != null ? response.body().getHomeServiceVendorResponses().size() : 0;
                    vendorListingAdapter.notifyItemRangeInserted(homeServiceVendorResponses.size() - insertedCount, insertedCount);
                } else {
                    // A response without a body ends pagination, so no further pages are
                    // requested.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<HomeServiceVendorResponseListing> call, Throwable t) {
                // isAllDataLoaded is left unchanged, so the next scroll to the end requests the
                // same page again with the same nextToken.
                paginate.showLoading(false);
            }
        });
    }

    private void mockData() {
        recentlyBookedServiceResponses.clear();
        recentlyBookedServiceResponses.addAll(RecentlyBookedServiceResponse.createItems());
        recommendationsCardLayout.setVisibility(View.VISIBLE);
        homeServiceRecentlyBookedAdapter.notifyDataSetChanged();
        homeServiceVendorResponses.clear();
        homeServiceVendorResponses.addAll(HomeServiceVendorResponse.createItems());
        homeServiceRecentlyBookedAdapter.notifyDataSetChanged();
    }

    private void setUpListView() {
        // Reuses an adapter already set on the list; otherwise creates one over the shared vendor
        // list with this activity as click listener.
        VendorListingAdapter adapter = (VendorListingAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            vendorListingAdapter = new VendorListingAdapter(this, homeServiceVendorResponses, this);
            recyclerView.setAdapter(vendorListingAdapter);
        }

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(controller);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setUpRecommendationsListViewNew() {
        // Same reuse rule as setUpListView, for the recently booked strip, which scrolls
        // horizontally.
        HomeServiceRecentlyBookedAdapter adapter = (HomeServiceRecentlyBookedAdapter) recommendationsRecyclerViewNew.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            homeServiceRecentlyBookedAdapter = new HomeServiceRecentlyBookedAdapter(this, recentlyBookedServiceResponses, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recommendationsRecyclerViewNew.setLayoutManager(linearLayoutManager);
            recommendationsRecyclerViewNew.setAdapter(homeServiceRecentlyBookedAdapter);
        }

    }


    private void setupPagination() {
        // The pagination helper reports reaching the end of recyclerView through onLoadMore, which
        // is where page requests start.
        paginate = new PaginateBuilder().with(recyclerView).setOnLoadMoreListener(this).setLoadingTriggerThreshold(0).build();
    }

    /**
     * Loading state: hides the content and error views and shows the full-screen progress bar.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the latch with a fresh one of count two, then starts a new plain thread that blocks
     * until both request callbacks have counted down. The blocking wait stays off the UI thread,
     * and the handler is posted back to it because it changes views.
     */
    private void waitForAllData(final Runnable onAllDataReady) {
        countDownLatch = new CountDownLatch(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor", "All Reports Data Prepared Signal interrupted");
                }
                // Runs even after an interrupt, so the screen still leaves its progress state; the
                // handler then sees whatever data has arrived so far.
                runOnUiThread(onAllDataReady);
            }
        }).start();
    }


}
