/*
 * Shows a paged list of health events for the user's current city, with filter support and
 * network-aware loading. load() is the single entry point, called from onStart, retry,
 * connectivity changes and filter callbacks; it either re-shows rows already held in
 * healthResponses or resets paging and fetches page one through getEventsByType. Scrolling
 * triggers onLoadMore, which calls loadNextDataFromApi to append further pages using the nextToken
 * returned by the previous response. A page with fewer than 10 items sets isAllDataLoaded, which
 * stops onLoadMore from asking for more.
 */
package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.events.HealthEventListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.EventFilters;
import com.britedor.rest.request.EventRequest;
import com.britedor.rest.response.HealthResponse;
import com.britedor.rest.response.HealthResponseListing;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthListingActivity extends BaseWifiActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener,
        OnLoadMoreListener, HealthEventListAdapter.HealthEventListListener {
    private LinearLayout dataLayout;
    private RecyclerView recyclerView;
    private FrameLayout mNetworkerrorLayout;
    private ProgressBar fullScreenProgressBar;
    private TextView mErrorTextView;
    private TextView noDataTextView;
    /**
     * Set once a page shorter than 10 items arrives; onLoadMore checks it before requesting, and
     * load() clears it only when it starts a fresh first-page fetch.
     */
    private boolean isAllDataLoaded = false;
    private EventFilters eventFilters;

    private HealthEventListAdapter healthEventListAdapter;
    /**
     * Backing list for the adapter; the same instance is handed to it in setUpListView, and it is
     * cleared or appended in place rather than reassigned.
     */
    private List<HealthResponse> healthResponses = new ArrayList<>();
    private Paginate paginate;
    /**
     * Holds only the most recently enqueued request, so onDestroy can cancel that one.
     */
    private Call<HealthResponseListing> healthEventsCall;
    /**
     * Paging cursor sent with each request; reset to 1 for a fresh listing and overwritten by each
     * successful response's getNextToken().
     */
    private int nextToken = 1;
    /**
     * Decides which empty-list message getEventsByType shows.
     */
    private UserAction currentUserAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_listing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        title.setText(R.string.health);

        recyclerView = findViewById(R.id.list);
        noDataTextView = findViewById(R.id.no_data_View);
        // Runs before setupPagination, which needs the adapter and layout manager already attached
        // to recyclerView.
        setUpListView();


        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        dataLayout = findViewById(R.id.dataLayout);

        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button retryBtn = findViewById(R.id.tryAgain);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        setupPagination();
        currentUserAction = UserAction.INITIAL;
        eventFilters = new EventFilters();
        // Registered last so connectivity callbacks, which call load(), find all views, paginate
        // and eventFilters already set up.
        registerConnectivityListener(this);
    }

    /**
     * Fetches the first page and replaces the whole list with it. The request takes the lowercased
     * current city plus customer id, name and city read from shared preferences.
     */
    private void getEventsByType() {
        EventRequest eventRequest = new EventRequest();
        eventRequest.setNextToken(nextToken);
        eventRequest.setEventType("HEALTH");
        eventRequest.setEventFilters(eventFilters);
        eventRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity().toLowerCase());
        eventRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        eventRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        eventRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        healthEventsCall = MyApplication.getInstance().getApiInterface().getHealthEventsByCity(eventRequest);
        APIHelper.enqueueWithRetry(healthEventsCall, new Callback<HealthResponseListing>() {
            @Override
            public void onResponse(Call<HealthResponseListing> call, Response<HealthResponseListing> response) {
                // Clearing first means a retried or filtered fetch never mixes with rows from an
                // earlier listing.
                healthResponses.clear();
                if (null != response && null != response.body()) {
                    nextToken = response.body().getNextToken();
                    if (null != response.body().getHealthResponseList() && !response.body().getHealthResponseList().isEmpty())
                        healthResponses.addAll(response.body().getHealthResponseList());
                }
                // An empty first page hides the list and shows the no-data view; the
                // search-specific text is set only after applying filters, so other empty results
                // keep the layout's default text.
                if (healthResponses.isEmpty()) {
                    if (currentUserAction == UserAction.APPLY_FILTERS)
                        noDataTextView.setText(getString(R.string.no_data_search));
                    recyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataTextView.setVisibility(View.VISIBLE);
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                } else {
                    handleDataLoadUI();
                    healthEventListAdapter.notifyDataSetChanged();
                    // Page size threshold: a first page of 7 items marks the data as complete,
                    // while a full page of 10 leaves paging open for onLoadMore.
                    if (healthResponses.size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<HealthResponseListing> call, Throwable t) {
                // Any failure after APIHelper's retry logic shows the generic error layout, whose
                // Try again button calls load().
                handleExceptionUI();
            }
        });
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * With no connection, the network error layout is shown and nothing is requested. If rows are
     * already held, as after returning to the screen or a connectivity change, they are re-shown
     * without a new request. Only an empty list resets paging state and fetches page one.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        // Filter callbacks clear healthResponses before calling load(), which forces them into the
        // fetch branch below.
        if (!healthResponses.isEmpty()) {
            handleDataLoadUI();
            healthEventListAdapter.notifyDataSetChanged();
            if (healthResponses.size() < 10) {
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
        } else {
            nextToken = 1;
            isAllDataLoaded = false;
            paginate.setNoMoreItems(false);
            showProgressUI();
            getEventsByType();
        }
    }

    private void prepareData() {
        healthResponses.clear();
        healthResponses.addAll(HealthResponse.createItems());
        healthEventListAdapter.notifyDataSetChanged();
    }

    /**
     * recyclerView has no adapter on the first call from onCreate, so a new adapter is created
     * over healthResponses with this activity as click listener.
     */
    private void setUpListView() {
        HealthEventListAdapter healthEventListAdapter = (HealthEventListAdapter) recyclerView.getAdapter();
        if (healthEventListAdapter != null) {
            healthEventListAdapter.notifyDataSetChanged();
        } else {
            this.healthEventListAdapter = new HealthEventListAdapter(this, healthResponses, this);
            recyclerView.setAdapter(this.healthEventListAdapter);
        }
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(controller);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setupPagination() {
        // Threshold 0 asks for the next page only when the last row is reached; paginate calls
        // back onLoadMore on this activity.
        paginate = new PaginateBuilder().with(recyclerView).setOnLoadMoreListener(this).setLoadingTriggerThreshold(0).build();

    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the next page after the rows already shown, using the same request fields as
     * getEventsByType but the current nextToken.
     */
    public void loadNextDataFromApi() {
        EventRequest eventRequest = new EventRequest();
        eventRequest.setNextToken(nextToken);
        eventRequest.setEventType("HEALTH");
        eventRequest.setEventFilters(eventFilters);
        eventRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity().toLowerCase());
        eventRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        eventRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        eventRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        healthEventsCall = MyApplication.getInstance().getApiInterface().getHealthEventsByCity(eventRequest);
        APIHelper.enqueueWithRetry(healthEventsCall, new Callback<HealthResponseListing>() {
            @Override
            public void onFailure(Call<HealthResponseListing> call, Throwable t) {
                // Only the loading row is hidden; isAllDataLoaded stays false, so the next scroll
                // to the end triggers another attempt.
                paginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<HealthResponseListing> call, Response<HealthResponseListing> response) {
                if (null != response && null != response.body()) {
                    nextToken = response.body().getNextToken();
                    // first position of the newly appended page
                    int insertStart = healthResponses.size();
                    if (null != response.body().getHealthResponseList()) {
                        if (!response.body().getHealthResponseList().isEmpty())
                            healthResponses.addAll(response.body().getHealthResponseList());
                    }
                    if (null != response.body().getHealthResponseList()) {
                        // A short or empty page ends paging; a page of exactly 10 leaves it open,
                        // so the next request may return zero items and end it then.
                        if (response.body().getHealthResponseList().size() < 10) {
                            paginate.setNoMoreItems(true);
                            paginate.showLoading(false);
                            isAllDataLoaded = true;
                        }
                    }
                    healthEventListAdapter.notifyItemRangeInserted(insertStart, healthResponses.size() - insertStart);
                } else {
                    // A missing body is treated as the end of the data so scrolling stops
                    // requesting pages.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                paginate.showLoading(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.home_buttton_menu, menu);

        MenuItem homeItem = menu.findItem(R.id.action_home);
        // The home item uses a custom action view, so the click listener goes on that view rather
        // than through onOptionsItemSelected.
        homeItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity and closes this screen so it is not left on the back stack
                // behind it.
                startActivity(new Intent(HealthListingActivity.this, MainActivity.class));
                finish();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the pending first-page or next-page request so its callback does not run against
        // this destroyed activity's views.
        if (healthEventsCall != null)
            healthEventsCall.cancel();

        // Pairs with registerConnectivityListener in onCreate.
        unregisterConnectivityListener(this);
    }

    @Override
    public void onEventClick(int idx) {
        // idx is the adapter position and indexes healthResponses directly; the item is passed as
        // the "INPUT" extra, so HealthResponse must be a type putExtra accepts, such as
        // Serializable or Parcelable.
        HealthResponse healthResponse = healthResponses.get(idx);
        Intent intent = new Intent(this, HealthMoreDetailsActivity.class);
        intent.putExtra("INPUT", healthResponse);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Called by paginate at the end of the list; once a short page has arrived no further
        // request is made.
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Regaining connectivity fetches if the list is empty, and losing it shows the offline
        // layout.
        load();
    }

    /**
     * Stores the new filters, empties the list and resets the cursor so load() fetches page one
     * with them; an empty result then shows the search no-data message.
     */
    public void onApplyFilterClicked(EventFilters eventFilters) {
        this.eventFilters = eventFilters;
        healthResponses.clear();
        currentUserAction = UserAction.APPLY_FILTERS;
        nextToken = 1;
        load();
    }

    /**
     * Same reset as applying filters, but marked CLEAR_FILTERS so an empty result keeps the
     * default no-data text.
     */
    public void onResetFiltersApplied(EventFilters eventFilters) {
        this.eventFilters = eventFilters;
        healthResponses.clear();
        currentUserAction = UserAction.CLEAR_FILTERS;
        nextToken = 1;
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a screen that already holds rows re-shows them without
        // refetching.
        load();
    }

    /**
     * Records what triggered the latest listing; getEventsByType reads it only to pick the
     * empty-result message.
     */
    private enum UserAction {
        INITIAL,
        APPLY_FILTERS,
        CLEAR_FILTERS
    }
}
