/*
 * Shows a paged list of activities for the user's current city, grouped into category tabs. Entry
 * into loading always goes through load(), which runs from onStart, a connectivity change, the
 * retry button, a tab click or a filter change. When no rows are cached, load() fetches the city's
 * categories first, and that response both reveals the matching tabs and starts
 * getActivitiesByType for page one. Scrolling to the end calls onLoadMore, which appends further
 * pages through loadNextDataFromApi. The requests share nextToken, isAllDataLoaded and
 * activityResponses, and each checks activitiesCall so a superseded response is ignored.
 */
package com.britedor.activities.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.activities.CityActivityAdapter;
import com.britedor.adapters.events.EventsListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.fliters.EventFilterFragment;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.EventFilters;
import com.britedor.rest.request.activities.ActivityRequest;
import com.britedor.rest.response.activities.ActivityCategoryItemResponse;
import com.britedor.rest.response.activities.ActivityResponse;
import com.britedor.rest.response.activities.ActivityResponseListing;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityActivitiesActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, OnLoadMoreListener, CityActivityAdapter.ActivityListListener {

    private RecyclerView recyclerView;
    private TextView noDataTextView, mErrorTextView;
    private FrameLayout mNetworkerrorLayout;
    private ProgressBar fullScreenProgressBar;
    private LinearLayout dataLayout;
    private Paginate paginate;
    /**
     * Becomes true once a page returns fewer than 10 rows, or a next-page response has no body;
     * while true, onLoadMore requests nothing.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Page cursor sent with each activities request; reset to 1 before a fresh load, then replaced
     * by the value the server returns.
     */
    private int nextToken = 1;
    /**
     * The adapter renders this very list, so every change to it must be followed by a notify call
     * on activityAdapter.
     */
    private List<ActivityResponse> activityResponses = new ArrayList<>();
    private CityActivityAdapter activityAdapter;
    /**
     * While NONE, load() returns without doing anything; onCreate switches it to ALL before the
     * first load.
     */
    private ActivityType currentActivityType = ActivityType.NONE;
    /**
     * The most recently started activities request, for either the first page or a later one;
     * callbacks compare their own call against it to drop stale results.
     */
    private Call<ActivityResponseListing> activitiesCall;
    private Call<List<ActivityCategoryItemResponse>> activityCategoriesCall;
    private LinearLayout allView, gamingView, adventureView, amusementView, food_drinksView, tourismView;
    private EventFilters eventFilters;
    /**
     * Only APPLY_FILTERS has an effect, swapping the empty-list message for the search-specific
     * one.
     */
    private UserAction currentUserAction;

    /**
     * Fetches the first page for currentActivityType and replaces the list contents with it.
     */
    private void getActivitiesByType() {
        ActivityRequest request = new ActivityRequest();
        // On this path nextToken is 1, because load() resets it before requesting categories,
        // which then call this method.
        request.setNextToken(nextToken);
        request.setActivityType(currentActivityType.name());
        // The target city comes from the current location, while the customer fields are read from
        // shared preferences.
        request.setTargetAudienceCity(MyApplication
                .getInstance()
                .getMyCurrentLocation()
                .getCity());
        request.setCustomerId(MyApplication
                .getInstance()
                .getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_ID"));

        request.setCustomerName(MyApplication
                .getInstance()
                .getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager()
                .getString("CUSTOMER_NAME"));

        request.setCustomerCity(MyApplication
                .getInstance()
                .getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY"));
        activitiesCall = MyApplication.getInstance().getApiInterface().getCityActivities(request);
        // Captured so the callback can tell whether a newer request has replaced activitiesCall in
        // the meantime.
        final Call<ActivityResponseListing> requestCall = activitiesCall;
        APIHelper.enqueueWithRetry(activitiesCall, new Callback<ActivityResponseListing>() {

            @Override
            public void onResponse(Call<ActivityResponseListing> call, Response<ActivityResponseListing> response) {
                // If the user switched tabs or a next-page request started after this one, this
                // response is discarded, so an older result cannot overwrite newer rows.
                if (requestCall != activitiesCall) {
                    return;
                }
                // Cleared before the body is checked, so a missing body leads to the no-data panel
                // instead of leaving old rows on screen.
                activityResponses.clear();
                if (response != null && response.body() != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    if (response.body().getEventResponseList() != null && !response.body().getEventResponseList().isEmpty()) {
                        activityResponses.addAll(response.body().getEventResponseList());
                    }
                }
                // An empty first page shows the no-data panel and switches pagination off, so
                // scrolling triggers no further requests.
                if (activityResponses.isEmpty()) {
                    // Any other user action leaves the no-data text unchanged.
                    if (currentUserAction == UserAction.APPLY_FILTERS) {
                        noDataTextView.setText(getString(R.string.no_data_search));
                    }
                    recyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataTextView.setVisibility(View.VISIBLE);
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                } else {
                    handleDataLoadUI();
                    activityAdapter.notifyDataSetChanged();
                    // Fewer than 10 rows is treated as the last page: 7 rows ends paging here,
                    // while exactly 10 leaves it on, and a later request that returns fewer rows
                    // ends it.
                    if (activityResponses.size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ActivityResponseListing> call, Throwable e) {
                // Shows the generic error panel; the retry button calls load() again, and load()
                // refetches because the list is still empty.
                handleExceptionUI();
            }
        });
    }


    /**
     * Fetches the category list for the current city, reveals a tab and loads its icon for each
     * recognised category, and only then requests the first page of activities.
     */
    private void getActivityCategories() {
        String customerId = MyApplication
                .getInstance()
                .getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication
                .getInstance()
                .getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY");
        activityCategoriesCall = MyApplication.getInstance().getApiInterface().getCityActivitiesCategories(MyApplication
                .getInstance()
                .getMyCurrentLocation()
                .getCity(), customerId, customerCity);

        APIHelper.enqueueWithRetry(activityCategoriesCall, new Callback<List<ActivityCategoryItemResponse>>() {

            @Override
            public void onResponse(Call<List<ActivityCategoryItemResponse>> call, Response<List<ActivityCategoryItemResponse>> response) {
                // An empty or missing list means the city has no activities, so the no-data panel
                // is shown and no activities request is made.
                if (response != null && response.body() != null && !response.body().isEmpty()) {

                    // Show only the category tabs returned for this city, with their icons
                    for (ActivityCategoryItemResponse activityItem : response.body()) {
                        int position = -1;
                        // Names are upper-cased before matching, so "Gaming" becomes "GAMING" and
                        // maps to position 1, the gaming tab; a name matching no case keeps
                        // position -1 and is skipped by the second switch.
                        switch (activityItem.getName().toUpperCase()){
                            case "ALL":
                               position = 0;
                               break;
                            case "GAMING":
                                position = 1;
                                break;
                            case "ADVENTURE":
                                position = 2;
                                break;
                            case "AMUSEMENT":
                                position = 3;
                                break;
                            case "FOOD":
                                position = 4;
                                break;
                            case "TOURIST_ATTRACTIONS":
                                position = 5;
                                break;
                        }
                        switch (position){
                            case 0:
                                allView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.allImgView), activityItem.getImageUrl());
                                break;
                            case 1:
                                gamingView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.gamingImgView), activityItem.getImageUrl());
                                break;
                            case 2:
                                adventureView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.adventureImgView), activityItem.getImageUrl());
                                break;
                            case 3:
                                amusementView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.amusementImgView), activityItem.getImageUrl());
                                break;
                            case 4:
                                food_drinksView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.foodImgView), activityItem.getImageUrl());
                                break;
                            case 5:
                                tourismView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.touristImgView), activityItem.getImageUrl());
                                break;
                        }
                    }
                    // The first page is requested whether or not the selected tab was among the
                    // returned categories.
                    getActivitiesByType();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataTextView.setVisibility(View.VISIBLE);
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                }
            }

            @Override
            public void onFailure(Call<List<ActivityCategoryItemResponse>> call, Throwable e) {
                handleExceptionUI();
            }
        });
    }

    /**
     * Shows the list and hides the progress, error and no-data views; callers notify the adapter
     * separately.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Differs from handleNetworkErrorUI only in the message shown on the shared error panel.
     */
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
     * All six highlights are cleared before the caller shows the selected one, so exactly one tab
     * appears selected.
     */
    private void hideCurrentHighLighter(){
        findViewById(R.id.allHighlight).setVisibility(View.GONE);
        findViewById(R.id.gamingHighlight).setVisibility(View.GONE);
        findViewById(R.id.adventureHighlight).setVisibility(View.GONE);
        findViewById(R.id.amusementHighlight).setVisibility(View.GONE);
        findViewById(R.id.food_drinksHighlight).setVisibility(View.GONE);
        findViewById(R.id.touristHighlight).setVisibility(View.GONE);
    }

    /**
     * A null menu is ignored; the item with the given id must exist in the inflated menu.
     */
    private void hideOption(Menu menu, int id) {
        if (menu != null) {
            menu.findItem(id).setVisible(false);
        }
    }

    /**
     * Checks run in a fixed order: connectivity first, then a selected type, then cached rows, and
     * only then a network fetch.
     */
    private void load() {
        // While offline nothing is requested; onNetworkConnectionChanged calls load() again when
        // the connection state changes.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        if(currentActivityType == ActivityType.NONE){
            return;
        }
        // Cached rows are shown again without a request, for example when onStart runs on
        // returning to this screen; the same under-10 rule turns paging off.
        if (!activityResponses.isEmpty()) {
            handleDataLoadUI();
            activityAdapter.notifyDataSetChanged();
            if (activityResponses.size() < 10) {
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
            return;
        }
        // A fresh load starts from page 1 with pagination re-enabled, undoing any earlier
        // setNoMoreItems(true).
        nextToken = 1;
        isAllDataLoaded = false;
        paginate.setNoMoreItems(false);
        showProgressUI();
        // Categories are fetched again on every fresh load, and their callback then requests the
        // activities page.
        getActivityCategories();
    }

    /**
     * Clearing the list first makes load() take the fetch branch rather than redisplaying cached
     * rows; the tab listeners call this after changing currentActivityType.
     */
    private void loadData() {
        nextToken = 1;
        activityResponses.clear();
        load();
    }

    /**
     * Fresco loads and displays the image from the URL string.
     */
    private void loadIcons(SimpleDraweeView eventIconView, String url) {
        eventIconView.setImageURI(url);
    }

    /**
     * Opens the filter screen as a fragment over the whole content area, tagged
     * "EventFilterFragment" and seeded with the current filters.
     */
    private void onFilterButtonClicked() {
        EventFilterFragment eventFilterFragment = EventFilterFragment.newInstance(eventFilters);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, eventFilterFragment, "EventFilterFragment").commit();
    }

    private void prepareData() {
        activityResponses.clear();
        activityResponses.addAll(ActivityResponse.createItems());
        activityAdapter.notifyDataSetChanged();
    }

    /**
     * On the first call the recycler has no adapter, so a CityActivityAdapter is created over
     * activityResponses with this activity as its click listener.
     */
    private void setUpListView() {
        EventsListAdapter eventsListAdapter = (EventsListAdapter) recyclerView.getAdapter();

        if (eventsListAdapter != null) {
            eventsListAdapter.notifyDataSetChanged();
        } else {
            activityAdapter = new CityActivityAdapter(this, activityResponses, this);
            recyclerView.setAdapter(activityAdapter);
        }
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(animation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Binds pagination to the recycler with this activity as the load-more listener and a trigger
     * threshold of 0; recyclerView must already be found when this runs.
     */
    private void setupPagination() {
        paginate = new PaginateBuilder().with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    private void showOption(Menu menu, int id) {
        if (menu != null) {
            menu.findItem(id).setVisible(true);
        }
    }

    /**
     * dataLayout keeps its current visibility, so the progress bar must sit outside it to be seen.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the same request as getActivitiesByType, but with the cursor returned by the previous
     * page, and appends the new rows instead of replacing them.
     */
    public void loadNextDataFromApi() {
        ActivityRequest request = new ActivityRequest();
        request.setNextToken(nextToken);
        request.setActivityType(currentActivityType.name());
        request.setTargetAudienceCity(MyApplication
                .getInstance()
                .getMyCurrentLocation()
                .getCity());
        request.setCustomerId(MyApplication
                .getInstance()
                .getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_ID"));

        request.setCustomerName(MyApplication
                .getInstance()
                .getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager()
                .getString("CUSTOMER_NAME"));

        request.setCustomerCity(MyApplication
                .getInstance()
                .getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY"));
        activitiesCall = MyApplication.getInstance().getApiInterface().getCityActivities(request);
        final Call<ActivityResponseListing> requestCall = activitiesCall;
        APIHelper.enqueueWithRetry(activitiesCall, new Callback<ActivityResponseListing>() {

            @Override
            public void onResponse(Call<ActivityResponseListing> call, Response<ActivityResponseListing> response) {
                // A newer request has taken over, so the loading footer is hidden and the rows are
                // discarded.
                if (requestCall != activitiesCall) {
                    paginate.showLoading(false);
                    return;
                }
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    // Records where new rows begin: with 10 rows already shown and 10 arriving,
                    // the adapter is told about 10 insertions from index 10.
                    int insertStart = activityResponses.size();
                    if (response.body().getEventResponseList() != null && !response.body().getEventResponseList().isEmpty()) {
                        activityResponses.addAll(response.body().getEventResponseList());
                    }
                    // A null list does not end paging here; only a list of fewer than 10 rows
                    // does.
                    if (response.body().getEventResponseList() != null && response.body().getEventResponseList().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    activityAdapter.notifyItemRangeInserted(insertStart, activityResponses.size() - insertStart);
                } else {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);

                }
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<ActivityResponseListing> call, Throwable e) {
                // isAllDataLoaded is left unchanged, so the next scroll to the end tries the same
                // page again.
                paginate.showLoading(false);
            }
        });
    }

    /**
     * position indexes activityResponses directly; the id, type and city are passed to the details
     * screen as extras.
     */
    @Override
    public void onActivityClick(int position) {
        ActivityResponse activityResponse = activityResponses.get(position);
        Intent intent = new Intent(this, CityActivityMoreDetailsActivity.class);
        intent.putExtra("ACTIVITY_ID", activityResponse.getActivityId());
        intent.putExtra("ACTIVITY_TYPE", activityResponse.getActivityType());
        intent.putExtra("ACTIVITY_TARGET_CITY", activityResponse.getCity());
        startActivity(intent);

    }

    /**
     * Clearing the list forces load() to refetch, and APPLY_FILTERS makes an empty result show the
     * search message.
     */
    public void onApplyFilterClicked(EventFilters eventFilters) {
        this.eventFilters = eventFilters;
        activityResponses.clear();
        currentUserAction = UserAction.APPLY_FILTERS;
        nextToken = 1;
        load();
    }

    /**
     * Views are looked up and the adapter and pagination set up here, with the ALL tab selected;
     * no data is requested until onStart calls load().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_activities);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // enable the back button on actionbar
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mTitle.setText(R.string.activities);

        recyclerView = findViewById(R.id.list);
        noDataTextView = findViewById(R.id.no_data_View);
        // Runs before setupPagination, so the adapter is already attached when pagination is bound
        // to the recycler.
        setUpListView();
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        dataLayout = findViewById(R.id.dataLayout);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button tryButton = findViewById(R.id.tryAgain);
        // Retries through load(), which checks connectivity again and refetches only if the list
        // is empty.
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        setupPagination();

        allView = findViewById(R.id.all);

        // Each tab listener follows the same steps: set the type, move the highlight to this tab,
        // then reload from page 1.
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActivityType = ActivityType.ALL;
                hideCurrentHighLighter();
                v.findViewById(R.id.allHighlight).setVisibility(View.VISIBLE);
                loadData();

            }
        });

        gamingView = findViewById(R.id.gaming);
        gamingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActivityType = ActivityType.GAMING;
                hideCurrentHighLighter();
                v.findViewById(R.id.gamingHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });

        adventureView = findViewById(R.id.adventure);

        adventureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActivityType = ActivityType.ADVENTURE;
                hideCurrentHighLighter();
                v.findViewById(R.id.adventureHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });

        amusementView = findViewById(R.id.amusement);

        amusementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActivityType = ActivityType.AMUSEMENT;
                hideCurrentHighLighter();
                v.findViewById(R.id.amusementHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });

        food_drinksView = findViewById(R.id.food_drinks);
        food_drinksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentActivityType = ActivityType.FOOD;
                hideCurrentHighLighter();
                v.findViewById(R.id.food_drinksHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });

        tourismView = findViewById(R.id.tourist);
        tourismView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentActivityType = ActivityType.TOURIST_ATTRACTIONS;
                hideCurrentHighLighter();
                v.findViewById(R.id.touristHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });
        // Selecting ALL by default keeps load() from returning early on the NONE check.
        currentActivityType = ActivityType.ALL;
        hideCurrentHighLighter();
        findViewById(R.id.allHighlight).setVisibility(View.VISIBLE);
        currentUserAction = UserAction.INITIAL;
        eventFilters = new EventFilters();
        // After this, connectivity changes arrive in onNetworkConnectionChanged.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_home_menu, menu);
        // The filter and home items use action views, so their clicks are handled by these view
        // listeners instead of onOptionsItemSelected.
        menu.findItem(R.id.action_filter).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterButtonClicked();
            }
        });
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen and finishes this one.
                Intent intent = new Intent(CityActivitiesActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The filter item is hidden right after its listener is wired, so the filter screen cannot
        // be reached from this menu.
        hideOption(menu, R.id.action_filter);
        return true;
    }

    /**
     * Cancels the latest activities request; the connectivity listener is unregistered after that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activitiesCall != null) {
            activitiesCall.cancel();
        }
        unregisterConnectivityListener(this);
    }

    @Override
    public void onLoadMore() {
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here; it finishes the screen.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Works like onApplyFilterClicked, but CLEAR_FILTERS leaves the no-data text as it is.
     */
    public void onResetFiltersApplied(EventFilters eventFilters) {
        this.eventFilters = eventFilters;
        activityResponses.clear();
        currentUserAction = UserAction.CLEAR_FILTERS;
        nextToken = 1;
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    /**
     * The constant's name() is sent as the request's activity type; NONE is only the value held
     * before onCreate selects a tab.
     */
    public enum ActivityType {
        NONE,
        ALL,
        GAMING,
        ADVENTURE,
        AMUSEMENT,
        FOOD,
        TOURIST_ATTRACTIONS
    }

    /**
     * Records which action led to the current load, so the empty-result message can depend on it.
     */
    private enum UserAction {
        INITIAL,
        APPLY_FILTERS,
        CLEAR_FILTERS
    }
}
