/*
 * Shows a list of events for the current city, one category at a time, with optional filters and
 * scroll paging. Every fresh load first fetches the category list, reveals a tab for each category
 * the server returns, then requests the first page of events for the selected category. Further
 * pages are requested as the list scrolls, each passing the token returned by the previous reply.
 * The activity, its network callbacks and the pager share mutable state (the event list, the next
 * token, the all-loaded flag and the latest request), and a page with fewer than 10 events ends
 * paging.
 */
package com.britedor.activities.event;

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
import com.britedor.adapters.events.EventsListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.fliters.EventFilterFragment;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.EventFilters;
import com.britedor.rest.request.EventRequest;
import com.britedor.rest.response.events.EventCategoryItemResponse;
import com.britedor.rest.response.events.EventResponse;
import com.britedor.rest.response.events.EventResponseListing;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * load() is the single entry point for refreshing. It is reached from onStart, a connectivity
 * change, the try-again button, a category tap, and applying or resetting filters, and it fetches
 * only when the event list is empty.
 */
public class EventsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, OnLoadMoreListener, EventsListAdapter.EventListListener {
    /**
     * Records what started the current load; it only decides which empty-result message the
     * first-page callback shows.
     */
    private enum UserAction {INITIAL, APPLY_FILTERS, CLEAR_FILTERS}

    /**
     * The selected category. Its name() is sent as the event type in every events request.
     */
    public enum EventType {NONE, ALL, EXHIBITION, PARTY, PERFORMANCE, FOOD, CONFERENCE, WORKSHOP, HEALTH, DIVINE, EDUCATION}

    /**
     * Set to INITIAL in onCreate and changed only by the two filter callbacks; category taps leave
     * it as it is.
     */
    private UserAction currentUserAction;

    private RecyclerView mRecyclerView;

    /**
     * Once true, onLoadMore asks for no more pages. It is set after a short or missing page and
     * reset only in the fresh-fetch branch of load().
     */
    private boolean isAllDataLoaded = false;

    /**
     * Paging token for the next events request. It starts at 1 for every fresh load and is then
     * replaced by the token in each successful reply.
     */
    private int nextToken = 1;
    /**
     * Latest events request, written by both the first-page and the next-page methods. Callbacks
     * compare their own request with this field to ignore replies that have since been replaced.
     */
    private Call<EventResponseListing> eventsCall;
    /**
     * Built in setupPagination. load() and every events callback call it, so it must exist before
     * the first load().
     */
    private Paginate mPaginate;

    private ProgressBar pagerProgressBar;
    private TextView noDataTextView;

    private FrameLayout mNetworkerrorLayout;

    private TextView mErrorTextView;

    private LinearLayout dataLayout;

    private EventsListAdapter mEventsListAdapter;

    /**
     * The event list that backs the adapter. Each change to it in this class is followed by a
     * notify call on mEventsListAdapter.
     */
    private List<EventResponse> mEventResponses = new ArrayList<>();

    /**
     * Current filters, sent with every events request and handed to the filter screen. It starts
     * empty in onCreate and is replaced by the filter callbacks.
     */
    private EventFilters eventFilters;

    /**
     * NONE makes load() do nothing past its connectivity check; onCreate sets ALL before the first
     * load.
     */
    private EventType currentEventType = EventType.NONE;

    /**
     * Category request. Unlike eventsCall, it is not checked for staleness or cancelled here.
     */
    private Call<List<EventCategoryItemResponse>> eventCategoriesCall;
    /**
     * Category tabs, looked up in onCreate. getEventCategories makes visible those the server
     * lists.
     */
    private LinearLayout allView;
    private LinearLayout exhibitionView;
    private LinearLayout partyView;
    private LinearLayout healthView;
    private LinearLayout divineView;
    private LinearLayout performanceView;
    private LinearLayout food_drinksView;
    private LinearLayout conferenceView;
    private LinearLayout workshopView;
    private LinearLayout educationView;

    /**
     * First step of every fresh fetch. On a non-empty category reply it chains into
     * getEventsByType, so the events request is sent only after the category tabs are updated. The
     * request is sent with both the device's current city and the stored profile city.
     */
    private void getEventCategories() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        eventCategoriesCall = MyApplication.getInstance().getApiInterface().getEventCategories(MyApplication.getInstance().getMyCurrentLocation().getCity(), customerId, customerCity);
        APIHelper.enqueueWithRetry(eventCategoriesCall, new Callback<List<EventCategoryItemResponse>>() {
            @Override
            public void onFailure(Call<List<EventCategoryItemResponse>> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<List<EventCategoryItemResponse>> call, Response<List<EventCategoryItemResponse>> response) {
                // A null or empty category list is treated like an empty result. The no-data view
                // shows and paging is switched off, and no events request is made.
                if (response == null || response.body() == null || response.body().isEmpty()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    pagerProgressBar.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataTextView.setVisibility(View.VISIBLE);
                    mPaginate.setNoMoreItems(true);
                    mPaginate.showLoading(false);
                } else {
                    for (EventCategoryItemResponse eventCategoryItemResponse : response.body()) {
                        // Names are matched case-insensitively against fixed labels, and unknown
                        // names fall through to the empty default. This method only makes tabs
                        // visible and never hides one, so a tab revealed earlier stays visible.
                        switch (eventCategoryItemResponse.getName().toUpperCase()) {
                            case "ALL":
                                allView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.allImgView), eventCategoryItemResponse.getImageUrl());
                                break;
                            case "EXHIBITION":
                                exhibitionView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.exhibitionImgView), eventCategoryItemResponse.getImageUrl());
                                break;
                            case "PARTY":
                                partyView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.partyImgView), eventCategoryItemResponse.getImageUrl());
                                break;
                            case "PERFORMANCE":
                                performanceView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.performanceImgView), eventCategoryItemResponse.getImageUrl());
                                break;
                            case "FOOD":
                                food_drinksView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.foodImgView), eventCategoryItemResponse.getImageUrl());
                                break;
                            case "CONFERENCE":
                                conferenceView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.conferenceImgView), eventCategoryItemResponse.getImageUrl());
                                break;
                            case "WORKSHOP":
                                workshopView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.workshopImgView), eventCategoryItemResponse.getImageUrl());
                                break;
                            case "HEALTH":
                                healthView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.healthImgView), eventCategoryItemResponse.getImageUrl());
                                break;
                            case "DIVINE":
                                divineView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.divineImgView), eventCategoryItemResponse.getImageUrl());
                                break;
                            case "EDUCATION":
                                educationView.setVisibility(View.VISIBLE);
                                loadIcons((SimpleDraweeView) findViewById(R.id.educationImgView), eventCategoryItemResponse.getImageUrl());
                                break;
                            default:
                        }
                    }
                    // Runs after the loop, so all returned tabs are shown before events load.
                    getEventsByType();
                }
            }
        });
    }

    /**
     * First-page request. Failure shows the error view unless the request was cancelled or
     * replaced; success replaces the list contents rather than appending.
     */
    private void getEventsByType() {
        // The request carries nextToken, which the fresh-fetch branch of load() has just reset to
        // 1, plus the filters, the event type and the customer details read from shared
        // preferences.
        EventRequest eventRequest = new EventRequest();
        eventRequest.setNextToken(nextToken);
        eventRequest.setEventFilters(eventFilters);
        eventRequest.setEventType(currentEventType.name());
        eventRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        eventRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        eventRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        eventRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        eventsCall = MyApplication.getInstance().getApiInterface().getEventsByCity(eventRequest);
        // The callbacks capture this local copy because eventsCall may be reassigned by a later
        // load or page request before the reply arrives.
        final Call<EventResponseListing> requestCall = eventsCall;
        APIHelper.enqueueWithRetry(eventsCall, new Callback<EventResponseListing>() {
            @Override
            public void onFailure(Call<EventResponseListing> call, Throwable t) {
                // A cancelled request also reaches onFailure, so this check stops a cancellation
                // in load() or onDestroy from showing the error screen.
                if (requestCall != eventsCall || requestCall.isCanceled()) {
                    return;
                }
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<EventResponseListing> call, Response<EventResponseListing> response) {
                if (requestCall != eventsCall || requestCall.isCanceled()) {
                    return;
                }
                // The list is cleared before the reply's items are added, so the first page
                // replaces any old contents. A null body leaves the list empty and nextToken
                // unchanged.
                mEventResponses.clear();
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    if (response.body().getEventResponseList() != null && !response.body().getEventResponseList().isEmpty()) {
                        mEventResponses.addAll(response.body().getEventResponseList());
                    }
                }
                if (mEventResponses.isEmpty()) {
                    // Only a filter search changes the message. Other actions leave the text
                    // view's current text in place.
                    if (currentUserAction == UserAction.APPLY_FILTERS) {
                        noDataTextView.setText(getString(R.string.no_data_search));
                    }
                    mRecyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    pagerProgressBar.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataTextView.setVisibility(View.VISIBLE);
                    mPaginate.setNoMoreItems(true);
                    mPaginate.showLoading(false);
                } else {
                    handleDataLoadUI();
                    mEventsListAdapter.notifyDataSetChanged();
                    // Fewer than 10 items is read as the last page. For example, 7 events set
                    // isAllDataLoaded and stop paging, while exactly 10 keep paging on so that
                    // scrolling requests the next page with the token just stored.
                    if (mEventResponses.size() < 10) {
                        isAllDataLoaded = true;
                        mPaginate.setNoMoreItems(true);
                        mPaginate.showLoading(false);
                    }
                }
            }
        });
    }

    private void loadIcons(SimpleDraweeView view, String imageUrl) {
        view.setImageURI(imageUrl);
    }

    /**
     * Shows the list and hides progress, error and no-data views. The fresh-fetch callbacks and
     * the re-display branch of load() use it.
     */
    private void handleDataLoadUI() {
        pagerProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Used for request failures. It shares the error layout with handleNetworkErrorUI and differs
     * only in the message, and the try-again button inside that layout calls load().
     */
    private void handleExceptionUI() {
        pagerProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Shown when load() finds no connection; no request is made in that case.
     */
    private void handleNetworkErrorUI() {
        pagerProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Hides all ten highlight markers, so the caller can then show only the selected tab's marker.
     */
    private void hideCurrentHighLighter() {
        findViewById(R.id.allHighlight).setVisibility(View.GONE);
        findViewById(R.id.partyHighlight).setVisibility(View.GONE);
        findViewById(R.id.healthHighlight).setVisibility(View.GONE);
        findViewById(R.id.divineHighlight).setVisibility(View.GONE);
        findViewById(R.id.performanceHighlight).setVisibility(View.GONE);
        findViewById(R.id.exhibitionHighlight).setVisibility(View.GONE);
        findViewById(R.id.food_drinksHighlight).setVisibility(View.GONE);
        findViewById(R.id.conferenceHighlight).setVisibility(View.GONE);
        findViewById(R.id.workshopHighlight).setVisibility(View.GONE);
        findViewById(R.id.educationHighlight).setVisibility(View.GONE);
    }

    /**
     * When a category is selected and the list already holds events, such as on returning to this
     * screen, the data is shown again without a request. Only an empty list triggers a fetch,
     * which is why loadData and the filter callbacks clear the list before calling this.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else if (currentEventType != EventType.NONE) {
            // Repeats the short-page check so a list of, say, 4 cached events keeps paging off
            // after being redrawn.
            if (!mEventResponses.isEmpty()) {
                handleDataLoadUI();
                mEventsListAdapter.notifyDataSetChanged();
                if (mEventResponses.size() < 10) {
                    isAllDataLoaded = true;
                    mPaginate.setNoMoreItems(true);
                    mPaginate.showLoading(false);
                }
            } else {
                // Fresh fetch: cancel the pending events request, so its late reply cannot fill the
                // list or move the token, then restart at token 1 and re-enable paging, because an
                // earlier short page may have set isAllDataLoaded and the no-more-items flag.
                if (eventsCall != null) {
                    eventsCall.cancel();
                }
                nextToken = 1;
                isAllDataLoaded = false;
                mPaginate.setNoMoreItems(false);
                showProgressUI();
                getEventCategories();
            }
        }
    }

    /**
     * Clearing the list forces load() into its fresh-fetch branch for the newly selected category.
     */
    private void loadData() {
        nextToken = 1;
        mEventResponses.clear();
        load();
    }

    /**
     * Opens the filter screen with the current filters. Results come back through
     * onApplyFilterClicked or onResetFiltersApplied.
     */
    private void onFilterButtonClicked() {
        EventFilterFragment newFragment = EventFilterFragment.newInstance(eventFilters);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Add the fragment on top of the activity content.
        ft.add(android.R.id.content, newFragment, "EventFilterFragment");
        ft.commit();
    }

    /**
     * Replaces the list contents with whatever EventResponse.createItems() returns and redraws the
     * whole list.
     */
    private void prepareData() {
        mEventResponses.clear();
        mEventResponses.addAll(EventResponse.createItems());
        mEventsListAdapter.notifyDataSetChanged();
    }

    /**
     * On the first call the RecyclerView has no adapter, so mEventsListAdapter is created here
     * over mEventResponses with this activity as the click listener. A later call only refreshes
     * the existing adapter.
     */
    private void setUpListView() {
        EventsListAdapter adapter = (EventsListAdapter) mRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            mEventsListAdapter = new EventsListAdapter(this, mEventResponses, this);
            mRecyclerView.setAdapter(mEventsListAdapter);
        }

        // The layout animation is applied when the RecyclerView lays out its items. The linear
        // manager gives a vertical list.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(EventsActivity.this, R.anim.list_view_animation);
        mRecyclerView.setLayoutAnimation(controller);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Registers onLoadMore as the paging callback with a trigger threshold of 0. It needs
     * mRecyclerView, so onCreate calls it after setUpListView.
     */
    private void setupPagination() {
        mPaginate = new PaginateBuilder()
                .with(mRecyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    /**
     * Leaves dataLayout as it is and shows the progress bar in place of the list, error and
     * no-data views.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        pagerProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the page after the loaded ones using the stored nextToken with the same filters,
     * type and customer details as the first page. The reply is appended rather than replacing the
     * list.
     */
    public void loadNextDataFromApi() {
        EventRequest eventRequest = new EventRequest();
        eventRequest.setNextToken(nextToken);
        eventRequest.setEventFilters(eventFilters);
        eventRequest.setEventType(currentEventType.name());
        eventRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        eventRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        eventRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        eventRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        eventsCall = MyApplication.getInstance().getApiInterface().getEventsByCity(eventRequest);
        // Local copy kept so the reply can be compared with the latest request.
        final Call<EventResponseListing> requestCall = eventsCall;
        APIHelper.enqueueWithRetry(eventsCall, new Callback<EventResponseListing>() {
            @Override
            public void onFailure(Call<EventResponseListing> call, Throwable t) {
                // Hides only the loading row. isAllDataLoaded stays false, so a later scroll to
                // the end calls onLoadMore again.
                mPaginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<EventResponseListing> call, Response<EventResponseListing> response) {
                // A replaced or cancelled page reply is dropped, but the loading row is still
                // hidden.
                if (requestCall != eventsCall || requestCall.isCanceled()) {
                    mPaginate.showLoading(false);
                    return;
                }
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    // Start of the new items, taken before appending. For example, with 10 events
                    // loaded and a reply of 4, items are inserted at position 10 with a count of
                    // 4.
                    int insertStart = mEventResponses.size();
                    if (response.body().getEventResponseList() != null && !response.body().getEventResponseList().isEmpty()) {
                        mEventResponses.addAll(response.body().getEventResponseList());
                    }

                    // Same rule as the first page: a page with fewer than 10 items, including an
                    // empty one, ends paging. A null item list skips this check and inserts
                    // nothing.
                    if (response.body().getEventResponseList() != null && response.body().getEventResponseList().size() < 10) {
                        mPaginate.setNoMoreItems(true);
                        mPaginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    // Notifies only the added range, so existing rows are not rebound. The count
                    // is 0 when the reply had no items.
                    mEventsListAdapter.notifyItemRangeInserted(insertStart, mEventResponses.size() - insertStart);
                } else {
                    // A missing body is treated as the end of the data.
                    isAllDataLoaded = true;
                    mPaginate.setNoMoreItems(true);
                }
                mPaginate.showLoading(false);
            }
        });
    }

    /**
     * Stores the new filters, clears the list so load() fetches afresh, and marks the action so an
     * empty result shows the search message.
     */
    public void onApplyFilterClicked(EventFilters eventFilters) {
        this.eventFilters = eventFilters;
        mEventResponses.clear();
        currentUserAction = UserAction.APPLY_FILTERS;
        nextToken = 1;
        load();
    }

    /**
     * Order matters here: views and the adapter are set up first, then the pager, then the tab
     * listeners. The defaults at the end select ALL so the load() in onStart has a category to
     * fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//Show Back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tv.setText(R.string.events);

        // Both the list and the no-data view must be found before setUpListView, which uses
        // mRecyclerView.
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        setUpListView();

        //loading progress bar
        pagerProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        mNetworkerrorLayout = (FrameLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);

        Button tryAgainBtn = (Button) findViewById(R.id.tryAgain);
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // Built after the list has its adapter and layout manager, and before any load() can run.
        setupPagination();

        // Each tab handler follows the same steps: set the category, clear all highlights, show
        // the tapped tab's own highlight (found inside the tapped view), then reload from the
        // first page through loadData.
        allView = (LinearLayout) findViewById(R.id.all);
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEventType = EventType.ALL;
                hideCurrentHighLighter();
                view.findViewById(R.id.allHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });

        exhibitionView = (LinearLayout) findViewById(R.id.exhibition);
        exhibitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEventType = EventType.EXHIBITION;
                hideCurrentHighLighter();
                view.findViewById(R.id.exhibitionHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });
        partyView = (LinearLayout) findViewById(R.id.party);
        partyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEventType = EventType.PARTY;
                hideCurrentHighLighter();
                view.findViewById(R.id.partyHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });
        performanceView = (LinearLayout) findViewById(R.id.performance);
        performanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEventType = EventType.PERFORMANCE;
                hideCurrentHighLighter();
                view.findViewById(R.id.performanceHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });
        food_drinksView = (LinearLayout) findViewById(R.id.food_drinks);
        food_drinksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEventType = EventType.FOOD;
                hideCurrentHighLighter();
                view.findViewById(R.id.food_drinksHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });
        conferenceView = (LinearLayout) findViewById(R.id.conference);
        conferenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEventType = EventType.CONFERENCE;
                hideCurrentHighLighter();
                view.findViewById(R.id.conferenceHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });
        workshopView = (LinearLayout) findViewById(R.id.workshop);
        workshopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEventType = EventType.WORKSHOP;
                hideCurrentHighLighter();
                view.findViewById(R.id.workshopHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });
        healthView = (LinearLayout) findViewById(R.id.health);
        healthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEventType = EventType.HEALTH;
                hideCurrentHighLighter();
                view.findViewById(R.id.healthHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });
        divineView = (LinearLayout) findViewById(R.id.divine);
        divineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEventType = EventType.DIVINE;
                hideCurrentHighLighter();
                view.findViewById(R.id.divineHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });
        educationView = (LinearLayout) findViewById(R.id.education);
        educationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEventType = EventType.EDUCATION;
                hideCurrentHighLighter();
                view.findViewById(R.id.educationHighlight).setVisibility(View.VISIBLE);
                loadData();
            }
        });
        // Initial selection, matching a tap on the ALL tab but without loading; the first load
        // comes from onStart.
        currentEventType = EventType.ALL;
        hideCurrentHighLighter();
        findViewById(R.id.allHighlight).setVisibility(View.VISIBLE);
        currentUserAction = EventsActivity.UserAction.INITIAL;
        eventFilters = new EventFilters();
        // Registers for connectivity changes, which call onNetworkConnectionChanged. onDestroy
        // unregisters it.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_home_menu, menu);

        // The filter and home items use custom action views, so their clicks are handled by
        // listeners on those views.
        menu.findItem(R.id.action_filter).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterButtonClicked();
            }
        });

        // Opens the main screen and finishes this one, so going back does not return here.
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        return true;
    }

    /**
     * Cancels the latest events request so its callbacks return early or only hide the loading
     * row.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventsCall != null) {
            eventsCall.cancel();
        }
        unregisterConnectivityListener(this);
    }

    /**
     * The position indexes mEventResponses, and the event is passed to the details screen under
     * the "INPUT" key.
     */
    @Override
    public void onEventClick(int position) {
        EventResponse eventResponse = mEventResponses.get(position);
        Intent intent = new Intent(EventsActivity.this, EventMoreDetailsActivity.class);
        intent.putExtra("INPUT", eventResponse);
        startActivity(intent);
    }

    /**
     * Called by the pager as the list nears its end. Once a short page has been seen, it does
     * nothing until a fresh fetch resets the flag.
     */
    @Override
    public void onLoadMore() {
        if (!isAllDataLoaded) {
            mPaginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    /**
     * Reloads whether the connection came or went; load() itself shows the no-internet view when
     * offline.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    /**
     * android.R.id.home is the toolbar back button enabled in onCreate, and it simply closes this
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Same as applying filters except for the action mark, so an empty result keeps the no-data
     * view's current text.
     */
    public void onResetFiltersApplied(EventFilters eventFilters) {
        this.eventFilters = eventFilters;
        mEventResponses.clear();
        currentUserAction = EventsActivity.UserAction.CLEAR_FILTERS;
        nextToken = 1;
        load();
    }

    /**
     * Runs each time the activity becomes visible; with events already loaded, load() only redraws
     * them.
     */
    @Override
    public void onStart() {
        super.onStart();
        load();
    }
}
