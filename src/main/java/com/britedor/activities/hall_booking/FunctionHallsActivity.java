/*
 * Shows a paged list of function halls fetched from the backend with Retrofit, optionally narrowed
 * by a search keyword passed in the launching intent and by filters chosen in a filter fragment.
 * load() is the common entry point: it checks connectivity, redisplays items already held, or
 * resets paging and requests the first page through getHalls or getHallsBySearch. Later pages
 * arrive through Paginate's onLoadMore and are appended to the same hallItems list the adapter
 * renders. The fields nextToken, isAllDataLoaded and call carry paging state between requests, and
 * a page with fewer than 10 items ends paging. The handle*UI helpers switch the screen between
 * progress, list, no-data and error layouts.
 */
package com.britedor.activities.hall_booking;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.hall_booking.HallsListingAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.fliters.HallBookingFilterFragment;
import com.britedor.fragments.search.HallsSearchFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.HallsInputSearchModel;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.hall_booking.HallFilters;
import com.britedor.rest.request.hall_booking.HallListingRequest;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.BusinessListingResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives list item clicks through onStoreClicked, connectivity changes through
 * onNetworkConnectionChanged, and scroll-end events through onLoadMore.
 */
public class FunctionHallsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, HallsListingAdapter.StoreListListener,
        OnNetworkConnectionChangeListener, OnLoadMoreListener {

    private TextView mErrorTextView;
    private Toolbar toolbar;
    private TextView noDataTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout mNetworkerrorLayout;
    private ProgressBar fullScreenProgressBar;
    /**
     * Intent extra key whose value, a serialized HallsInputSearchModel, switches every request to
     * the search endpoint and changes what back does.
     */
    public static final String SEARCH_INPUT = "SEARCH_INPUT";
    /**
     * Set to "TAG_SEARCH" when the search fragment is added, so that onBackPressed dismisses that
     * fragment before doing anything else.
     */
    private String currentFragmentTag;
    /**
     * Null when the screen was started without search input; every request method branches on
     * this.
     */
    private HallsInputSearchModel hallsInputSearchModel;
    private HallsListingAdapter hallsListingAdapter;
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    private CountDownLatch countDownLatch;
    /**
     * The adapter is built around this exact list and it is never reassigned, only cleared and
     * refilled, so each change must be followed by an adapter notification.
     */
    private List<BusinessListItemResponse> hallItems = new ArrayList<>();
    private Paginate paginate;
    /**
     * Sent with every request; replaced whenever filters are applied or reset.
     */
    private HallFilters hallFilters;
    /**
     * True once a short page or a missing body has been seen; onLoadMore does nothing while it is
     * true, and load() clears it before a fresh first page.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Most recent request, kept so load() and onDestroy can cancel it.
     */
    private Call<BusinessListingResponse> call;
    /**
     * Paging cursor that starts at 1, is replaced by the server's value after each response and is
     * reset to 1 before a fresh first page.
     */
    private int nextToken = 1;
    private Button searchButton;
    private HallsSearchFragment hallsSearchFragment;

    /**
     * Only APPLY_FILTERS changes behaviour, by switching the empty-result text to the search
     * message.
     */
    private enum UserAction {
        INITIAL, APPLY_FILTERS, CLEAR_FILTERS
    }

    private UserAction currentUserAction;

    /**
     * Starts with a default HallFilters so requests made before the user opens the filter screen
     * still carry a filter object.
     */
    public FunctionHallsActivity() {

        hallFilters = new HallFilters();
    }


    /**
     * Requests the first page for the current location's city, the fixed category, the current
     * token and filters, plus the customer id, name and city read from shared preferences.
     * Example: a response of 7 items fills the list, and because 7 < 10 paging stops; 10 items
     * leave paging enabled for onLoadMore.
     */
    private void getHalls() {

        HallListingRequest hallListingRequest = new HallListingRequest();
        hallListingRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        hallListingRequest.setCategory("venue_banquet_hall_level1");
        hallListingRequest.setNextToken(nextToken);
        hallListingRequest.setHallFilters(hallFilters);
        hallListingRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        hallListingRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        hallListingRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        call = MyApplication.getInstance().getApiInterface().getHalls(hallListingRequest);
        call.enqueue(new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                // Clearing first means this response replaces whatever was listed rather than
                // adding to it.
                hallItems.clear();
                if (response != null && response.body() != null) {
                    // The token is taken from the body even when the listing is empty or null.
                    nextToken = response.body().getNextToken();
                    if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {
                        hallItems.addAll(response.body().getBusinessListing());
                    }
                }

                // An empty or missing result hides every other layout, shows the no-data text and
                // disables pagination so scrolling cannot start a load.
                if (hallItems.isEmpty()) {

                    // For the other actions the no-data text keeps whatever it already shows.
                    if (currentUserAction == UserAction.APPLY_FILTERS) {

                        noDataTextView.setText(getString(R.string.no_data_search));
                    }
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);

                } else {

                    handleDataLoadUI();
                    hallsListingAdapter.notifyDataSetChanged();
                    // A page with fewer than 10 items is the last one
                    if (hallItems.size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                // A cancelled call comes from load() starting a newer request or from onDestroy;
                // returning here keeps the error layout from covering the newer request or a
                // screen that is closing.
                if (call.isCanceled()) {
                    return;
                }
                handleExceptionUI();
            }
        });

    }

    /**
     * Same flow as getHalls but adds the search keyword and uses the search endpoint; load() calls
     * it only when hallsInputSearchModel is non-null, which the keyword lookup requires.
     */
    private void getHallsBySearch() {

        HallListingRequest hallListingRequest = new HallListingRequest();
        hallListingRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        hallListingRequest.setKeyword(hallsInputSearchModel.getKeyword());
        hallListingRequest.setCategory("venue_banquet_hall_level1");
        hallListingRequest.setNextToken(nextToken);
        hallListingRequest.setHallFilters(hallFilters);
        hallListingRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        hallListingRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        hallListingRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        call = MyApplication.getInstance().getApiInterface().getHallsBySearch(hallListingRequest);
        call.enqueue(new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {

                hallItems.clear();
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {
                        hallItems.addAll(response.body().getBusinessListing());
                    }
                }

                if (hallItems.isEmpty()) {

                    if (currentUserAction == UserAction.APPLY_FILTERS) {

                        noDataTextView.setText(getString(R.string.no_data_search));
                    }
                    recyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                } else {
                    handleDataLoadUI();
                    hallsListingAdapter.notifyDataSetChanged();
                    if (hallItems.size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                handleExceptionUI();
            }
        });
    }

    /**
     * Shows the list, its swipe container and the search button, and hides progress, error and
     * no-data views.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the shared error layout with the generic failure message and hides the list and search
     * button; the try-again button in that layout calls load().
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Uses the same error layout as handleExceptionUI but with the no-internet message, for when
     * load() finds no connection.
     */
    private void handleNetworkErrorUI() {

        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);

    }

    /**
     * The order matters: connectivity is checked first, held items are redisplayed without a
     * request, and only an empty list leads to cancelling, resetting and a new first-page request.
     */
    private void load() {

        if (!ConnectivityReceiver.isConnected()) {

            handleNetworkErrorUI();
            return;
        }

        // Swipe refresh and the filter callbacks clear hallItems before calling load() so they
        // reach the network path; onStart and connectivity changes keep the items already loaded.
        if (!hallItems.isEmpty()) {
            handleDataLoadUI();
            hallsListingAdapter.notifyDataSetChanged();
            // This branch only ever sets the flag: with 4 held items paging is stopped, while with
            // 25 the earlier value of isAllDataLoaded is kept.
            if (hallItems.size() < 10) {
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
            return;
        }

        // Cancelling first stops an older response from clearing and refilling hallItems after the
        // new one; its callback sees isCanceled() and returns.
        if (call != null) {
            call.cancel();
        }
        nextToken = 1;
        isAllDataLoaded = false;
        // Re-enables pagination that an earlier empty or short page switched off.
        paginate.setNoMoreItems(false);
        showProgressUI();
        if (hallsInputSearchModel == null) {
            getHalls();
        } else {
            getHallsBySearch();
        }
    }

    /**
     * Adds HallBookingFilterFragment over the whole content area, seeded with the current filters.
     */
    private void onFilterButtonClicked() {

        HallBookingFilterFragment fragment = HallBookingFilterFragment.newInstance(hallFilters);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, fragment, "HallBookingFilterFragment").commit();
    }

    /**
     * Reuses an existing adapter if the list has one, otherwise creates one bound to hallItems,
     * then sets the item animation and a new vertical layout manager.
     */
    private void setUpListView() {
        HallsListingAdapter adapter = (HallsListingAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            hallsListingAdapter = new HallsListingAdapter(this, this, hallItems);
            recyclerView.setAdapter(hallsListingAdapter);
        }

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(controller);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Must run after setUpListView because it attaches to recyclerView, and before onStart's
     * load() because every response handler uses paginate.
     */
    private void setupPagination() {
        paginate = new PaginateBuilder().with(recyclerView).setOnLoadMoreListener(this).setLoadingTriggerThreshold(0).build();
    }

    /**
     * Replaces all content with the full-screen progress bar while a first page loads.
     */
    private void showProgressUI() {

        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the next page. Example: with 10 items held and 7 returned, hallItems grows to 17,
     * rows 10 to 16 are announced as inserted, and because 7 < 10 paging ends. A null listing
     * counts as 0 inserted and also ends paging; a missing body ends paging without touching the
     * list.
     */
    public void loadNextHallsData() {

        HallListingRequest hallListingRequest = new HallListingRequest();
        hallListingRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        hallListingRequest.setCategory("venue_banquet_hall_level1");
        hallListingRequest.setNextToken(nextToken);
        hallListingRequest.setHallFilters(hallFilters);
        hallListingRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        hallListingRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        hallListingRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        call = MyApplication.getInstance().getApiInterface().getHalls(hallListingRequest);
        call.enqueue(new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {

                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();

                    if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {
                        hallItems.addAll(response.body().getBusinessListing());
                    }

                    // A null listing is treated the same as a short page, as the last one.
                    if (response.body().getBusinessListing() == null || response.body().getBusinessListing().size() < 10) {

                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }

                    // The count is taken after addAll, so hallItems.size() - insertedCount is the
                    // index of the first new row.
                    int insertedCount = response.body().getBusinessListing() == null ? 0 : response.body().getBusinessListing().size();
                    hallsListingAdapter.notifyItemRangeInserted(hallItems.size() - insertedCount, insertedCount);

                } else {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                // Hides the loading footer after every response, whatever branch ran.
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                // Failure only hides the footer; isAllDataLoaded stays false and nextToken is
                // unchanged, so a later onLoadMore requests the same page again.
                paginate.showLoading(false);
            }
        });
    }

    /**
     * Search counterpart of loadNextHallsData with the same append and end-of-paging rules; it
     * relies on hallsInputSearchModel being non-null.
     */
    public void loadNextHallsDataBySearch() {

        HallListingRequest hallListingRequest = new HallListingRequest();
        hallListingRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        hallListingRequest.setKeyword(hallsInputSearchModel.getKeyword());
        hallListingRequest.setCategory("venue_banquet_hall_level1");
        hallListingRequest.setNextToken(nextToken);
        hallListingRequest.setHallFilters(hallFilters);
        hallListingRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        hallListingRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        hallListingRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        call = MyApplication.getInstance().getApiInterface().getHallsBySearch(hallListingRequest);
        call.enqueue(new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {

                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();

                    if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {
                        hallItems.addAll(response.body().getBusinessListing());
                    }

                    if (response.body().getBusinessListing() == null || response.body().getBusinessListing().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    int insertedCount = response.body().getBusinessListing() == null ? 0 : response.body().getBusinessListing().size();
                    hallsListingAdapter.notifyItemRangeInserted(hallItems.size() - insertedCount, insertedCount);
                } else {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                paginate.showLoading(false);
            }
        });
    }

    /**
     * Clearing the list forces load() to fetch page 1 with the new filters, and APPLY_FILTERS
     * makes an empty result show the search message.
     */
    public void onApplyFiltersClicked(HallFilters hallFilters) {

        this.hallFilters = hallFilters;
        nextToken = 1;
        currentUserAction = UserAction.APPLY_FILTERS;
        hallItems.clear();
        load();
    }

    /**
     * Back first closes the open search fragment, then leaves search mode by restarting this
     * screen without the extra, and only otherwise does the default back action.
     */
    @Override
    public void onBackPressed() {

        // Calling equalsIgnoreCase on the literal means a null tag simply fails the test.
        if ("TAG_SEARCH".equalsIgnoreCase(currentFragmentTag)) {
            currentFragmentTag = null;
            // hallsSearchFragment is assigned in the same click that sets the tag, so it is
            // non-null here.
            hallsSearchFragment.dismiss();
        } else if (hallsInputSearchModel != null) {

            // Restart without the search input to show the full listing
            final Intent intent = new Intent(this, FunctionHallsActivity.class);
            this.finish();
            startActivity(intent);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_function_halls);
        toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        // Null when launched without search input, as happens after the restart in onBackPressed.
        hallsInputSearchModel = (HallsInputSearchModel) getIntent().getSerializableExtra(SEARCH_INPUT);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mTitle.setText(R.string.nav_halls);

        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        recyclerView = findViewById(R.id.list);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        noDataTextView = findViewById(R.id.no_data_View);
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.secondaryColor, R.color.secondaryColor, R.color.secondaryColor);
        // Refresh scrolls up, empties the list so load() refetches page 1, and stops the swipe
        // spinner at once because load() shows its own full-screen progress.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                scrollToTop();
                hallItems.clear();
                nextToken = 1;
                load();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        currentUserAction = UserAction.INITIAL;

        // After a failed first page hallItems is still empty, so retrying goes back to the
        // network.
        Button tryAgain = findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                load();
            }
        });

        // The list and adapter are set up before pagination, which attaches to the same
        // RecyclerView.
        setUpListView();
        setupPagination();
        searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFragmentTag = "TAG_SEARCH";
                hallsSearchFragment = HallsSearchFragment.newInstance();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // commitAllowingStateLoss lets the fragment be added even if the activity state
                // has already been saved, where commit() would throw.
                ft.add(android.R.id.content, hallsSearchFragment, "HallsSearchFragment").commitAllowingStateLoss();
            }
        });
        // Registers this activity with the base class's connectivity handling; the first load
        // itself happens in onStart.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_home_menu, menu);
        // Clicks are set on the action views directly, because items with a custom action view do
        // not deliver their clicks to onOptionsItemSelected.
        menu.findItem(R.id.action_filter).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onFilterButtonClicked();
            }
        });

        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Home goes to MainActivity and closes this screen instead of returning through
                // the back stack.
                startActivity(new Intent(FunctionHallsActivity.this, MainActivity.class));
                finish();

            }
        });

        return true;
    }

    @Override
    public void onLoadMore() {

        if (!isAllDataLoaded) {
            paginate.showLoading(true);

            if (hallsInputSearchModel == null) {
                loadNextHallsData();
            } else {
                loadNextHallsDataBySearch();
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow also goes to MainActivity and finishes; the superclass is still
            // called afterwards.
            case android.R.id.home:

                startActivity(new Intent(FunctionHallsActivity.this, MainActivity.class));
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Works like onApplyFiltersClicked, but CLEAR_FILTERS leaves the no-data text unchanged on an
     * empty result.
     */
    public void onResetFiltersApplied(HallFilters hallFilters) {

        this.hallFilters = hallFilters;
        currentUserAction = UserAction.CLEAR_FILTERS;
        nextToken = 1;
        hallItems.clear();
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    @Override
    public void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStoreClicked(BusinessListItemResponse responseItem) {

        Intent intent = new Intent(this, BusinessDetailsActivity.class);
        intent.putExtra("STORE_ID", responseItem.getBusinessId());
        intent.putExtra("STORE_CITY", responseItem.getBusinessCity());
        intent.putExtra("STORE_NAME", responseItem.getBusinessName());
        startActivity(intent);
    }

    /**
     * Returns the list to its first item.
     */
    public void scrollToTop() {
        // Animates the list's scrollX and scrollY properties to 0 over 500 ms and then also calls
        // scrollToPosition(0) directly on the list.
        ObjectAnimator xTranslation = ObjectAnimator.ofInt(recyclerView, "scrollX", 0);
        ObjectAnimator yTranslation = ObjectAnimator.ofInt(recyclerView, "scrollY", 0);
        AnimatorSet animators = new AnimatorSet();
        animators.setDuration(500);
        animators.playTogether(xTranslation, yTranslation);
        animators.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animators.start();
        recyclerView.scrollToPosition(0);
    }

    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }


}
