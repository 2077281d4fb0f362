/*
 * Shows the customer's notifications in a list split between a general tab and an offers tab,
 * fetching them page by page from the notification API. load() is the entry point used on start,
 * on connectivity changes and by the retry button: it reuses items already fetched, starts the
 * first-page request through init(), or shows the offline screen. Each page is appended to
 * notificationItems and sorted by type into generalItems or offerItems. currentItems, the list the
 * adapter renders, is refilled from whichever of those the selected tab names. Later pages come
 * from Paginate calling onLoadMore, chained through nextToken until a page holds fewer than ten
 * items.
 */
package com.britedor.activities;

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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.notification.NotificationAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.fragments.NotificationFullScreenDialog;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.NotificationItemResponse;
import com.britedor.rest.response.NotificationsListingResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        OnLoadMoreListener, NotificationAdapter.NotificationListener {
    private ProgressBar fullScreenProgressBar;
    private RecyclerView mRecyclerView;
    /**
     * Every item fetched so far across all pages, in arrival order; whether it is empty decides in
     * load() if a first-page request is needed.
     */
    private List<NotificationItemResponse> notificationItems = new ArrayList<>();
    /**
     * Items whose type equals GENERAL ignoring case go here; every other type goes to offerItems.
     */
    private List<NotificationItemResponse> generalItems = new ArrayList<>();
    private List<NotificationItemResponse> offerItems = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    private PersistenceManager persistenceManager;
    private TextView noDataTextView;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private Call<NotificationsListingResponse> call;
    /**
     * Set once a page comes back short, empty or without a body; the shown code never clears it,
     * so onLoadMore stops requesting for the life of the activity.
     */
    private boolean isAllDataLoaded = false;
    /**
     * True while the first-page request is in flight, so repeated load() calls do not send a
     * second one.
     */
    private boolean isFirstPageLoading = false;
    private Paginate paginate;
    /**
     * Page token for the next request: reset to 1 before the first page and replaced by the token
     * each response returns.
     */
    private int nextToken = 1;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list here would leave the adapter rendering the old one.
     */
    private List<NotificationItemResponse> currentItems = new ArrayList<>();
    private TabLayout tabLayout;
    /**
     * Starts as GENERAL to match the first tab added in setUpTabs; later holds the selected tab's
     * tag.
     */
    private String currentTab = TabIdentifier.GENERAL.name();

    private enum TabIdentifier {
        GENERAL,
        OFFERS
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText(R.string.notification);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        noDataTextView = findViewById(R.id.no_data_View);
        mRecyclerView = findViewById(R.id.list);
        persistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        tabLayout = findViewById(R.id.tabs);
        // The tab listener uses notificationAdapter, which setUpListView creates afterwards, so no
        // tab change may run before that call.
        setUpTabs();
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button mTryAgainButton = findViewById(R.id.tryAgain);
        mTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        setUpListView();
        // Registered here and removed in onDestroy; connectivity changes arrive in
        // onNetworkConnectionChanged.
        registerConnectivityListener(this);
        // Paginate is attached only after the RecyclerView has its adapter and layout manager.
        setupPagination();
    }

    private void mockData() {
        notificationItems.clear();
        notificationItems.addAll(NotificationItemResponse.createItems());
        notificationAdapter.notifyDataSetChanged();
        if (notificationItems.size() < 10) {
            paginate.setNoMoreItems(true);
            paginate.showLoading(false);
        }
    }

    private void setUpListView() {
        // An existing adapter is only refreshed; otherwise a new one is built around currentItems,
        // so later changes to that list plus a notify call update the screen.
        NotificationAdapter mAdapter = (NotificationAdapter) mRecyclerView.getAdapter();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            notificationAdapter = new NotificationAdapter(this, this, currentItems);
            mRecyclerView.setAdapter(notificationAdapter);
        }
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(NotificationsActivity.this, R.anim.list_view_animation);
        mRecyclerView.setLayoutAnimation(animation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(NotificationsActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(NotificationsActivity.this, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // A zero change duration makes item change animations instant.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
    }

    private void setUpTabs() {
        TabLayout.Tab generalTabItem = tabLayout.newTab();
        tabLayout.addTab(generalTabItem.setText(Constants.NotificationType.GENERAL.name()).
                setTag(Constants.NotificationType.GENERAL.name()));
        TabLayout.Tab offersTabItem = tabLayout.newTab();
        tabLayout.addTab(offersTabItem.setText(Constants.NotificationType.OFFERS.name()).
                setTag(Constants.NotificationType.OFFERS.name()));
        // On selection the tag (the NotificationType name) is stored and currentItems rebuilt from
        // the matching list, so switching tabs needs no new request; any tag other than GENERAL
        // shows offerItems.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = (String) tab.getTag();
                currentItems.clear();
                if (TabIdentifier.GENERAL.name().equalsIgnoreCase(currentTab)) {
                    currentItems.addAll(generalItems);
                } else {
                    currentItems.addAll(offerItems);
                }
                notificationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupPagination() {
        // Paginate watches mRecyclerView and calls onLoadMore on this activity to request the next
        // page.
        paginate = new PaginateBuilder()
                .with(mRecyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible; once items are cached, load() redraws them
        // instead of fetching again.
        load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        // The home entry is a custom action view, so its click is handled on the view itself
        // rather than in onOptionsItemSelected.
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NotificationsActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    /**
     * One of four exclusive screen states (progress, list, exception, offline); each helper hides
     * the views the others show, while the no-data state is set inline in init.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Loads the first page of notifications.
     */
    private void init() {
        // Set before the request is sent so any load() call made while it runs skips starting
        // another.
        isFirstPageLoading = true;
        call = MyApplication.getInstance().getNotificationApiInterface().getNotifications(persistenceManager.getString("CUSTOMER_PROFILE_ID"),
                persistenceManager.getString("CUSTOMER_PROFILE_CITY"), nextToken);
        APIHelper.enqueueWithRetry(call, new Callback<NotificationsListingResponse>() {
            @Override
            public void onFailure(Call<NotificationsListingResponse> call, Throwable t) {
                // Cleared on failure so the retry button's load() can send the first page again.
                isFirstPageLoading = false;
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<NotificationsListingResponse> call, Response<NotificationsListingResponse> response) {
                // A response without a body adds nothing and keeps nextToken; with no items at all
                // the no-data text is shown below.
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    if (response.body().getNotificationItemResponses() != null) {
                        if (!response.body().getNotificationItemResponses().isEmpty()) {
                            notificationItems.addAll(response.body().getNotificationItemResponses());
                        }
                    }
                }
                isFirstPageLoading = false;
                if (notificationItems.isEmpty()) {
                    fullScreenProgressBar.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                } else {
                    // Sorting the whole of notificationItems works here because init only runs
                    // when that list was empty, so it now holds just this page.
                    for (NotificationItemResponse notificationItemResponse : notificationItems) {
                        if (notificationItemResponse.getNotificationType().equalsIgnoreCase(Constants.NotificationType.GENERAL.name())) {
                            generalItems.add(notificationItemResponse);
                        } else {
                            offerItems.add(notificationItemResponse);
                        }
                    }
                    // currentItems is not cleared first because, like the tab lists, it is empty
                    // before the first page arrives.
                    if (TabIdentifier.GENERAL.name().equalsIgnoreCase(currentTab)) {
                        currentItems.addAll(generalItems);
                    } else {
                        currentItems.addAll(offerItems);
                    }
                    handleDataLoadUI();
                    notificationAdapter.notifyDataSetChanged();
                    // Pages hold at most ten items, so a first page of, say, 7 means there is no
                    // next page: paging is switched off and its loading row hidden.
                    if (notificationItems.size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    }
                }
            }
        });
    }

    /**
     * Loads the next page of notifications.
     */
    public void loadNextDataFromApi() {
        call = MyApplication.getInstance().getNotificationApiInterface().getNotifications(persistenceManager.getString("CUSTOMER_PROFILE_ID"),
                persistenceManager.getString("CUSTOMER_PROFILE_CITY"), nextToken);
        APIHelper.enqueueWithRetry(call, new Callback<NotificationsListingResponse>() {
            @Override
            public void onFailure(Call<NotificationsListingResponse> call, Throwable t) {
                // A failure only hides the loading row; isAllDataLoaded stays false, so the next
                // onLoadMore asks again with the same nextToken.
                paginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<NotificationsListingResponse> call, Response<NotificationsListingResponse> response) {
                if (response != null && response.body() != null) {
                    // Taken before currentItems is rebuilt so the notify call below reports only
                    // the added tail as inserted.
                    int previousCount = currentItems.size();
                    nextToken = response.body().getNextToken();
                    if (response.body().getNotificationItemResponses() != null) {
                        if (!response.body().getNotificationItemResponses().isEmpty()) {
                            notificationItems.addAll(response.body().getNotificationItemResponses());
                            // Only the items of the new page still need sorting into the tabs
                            for (NotificationItemResponse notificationItemResponse : response.body().getNotificationItemResponses()) {
                                if (notificationItemResponse.getNotificationType().equalsIgnoreCase(Constants.NotificationType.GENERAL.name())) {
                                    generalItems.add(notificationItemResponse);
                                } else {
                                    offerItems.add(notificationItemResponse);
                                }
                            }
                            // The whole list is rebuilt from the tab's list because the new page's
                            // items may belong to either tab.
                            currentItems.clear();
                            if (TabIdentifier.GENERAL.name().equalsIgnoreCase(currentTab)) {
                                currentItems.addAll(generalItems);
                            } else {
                                currentItems.addAll(offerItems);
                            }
                        }
                    }
                    // A null or short page ends paging: 10 items keeps it on, 9 stops it, and the
                    // 9 are still shown above.
                    if (response.body().getNotificationItemResponses() == null
                            || response.body().getNotificationItemResponses().size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                    }

                    // Example: the general tab shows 6 items and the page brings 4 general and 6
                    // offers, so currentItems grows to 10 and items 6 to 9 are inserted; if every
                    // new item were an offer, or the page empty, the count is 0.
                    notificationAdapter.notifyItemRangeInserted(previousCount, currentItems.size() - previousCount);
                } else {
                    // A response without a body is treated as the end of the list.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                // The loading row shown by onLoadMore is hidden on every response path.
                paginate.showLoading(false);
            }
        });
    }

    private void load() {
        if (ConnectivityReceiver.isConnected()) {
            // Cached path: items fetched earlier are redrawn without a request, and the
            // end-of-list state is reapplied when fewer than ten exist.
            if (!notificationItems.isEmpty()) {
                handleDataLoadUI();
                notificationAdapter.notifyDataSetChanged();
                if (notificationItems.size() < 10) {
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                }
            } else {
                showProgressUI();
                // If a first-page request is already running, only the progress screen is shown
                // and its callback will replace it.
                if (!isFirstPageLoading) {
                    // The first page always starts from token 1, whatever token a previous attempt
                    // left behind.
                    nextToken = 1;
                    init();
                }
            }
        } else {
            // Offline replaces the screen even when items are already loaded.
            handleNetworkErrorUI();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // isNetworkConnected is inherited; load() then re-chooses the screen, so regaining a
        // connection starts the first fetch if nothing has loaded yet.
        this.isNetworkConnected = isConnected;
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow only closes this activity, unlike the home menu button, which also
        // starts MainActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onKnowMoreClicked(int position) {
        // position indexes currentItems, the adapter's list, so it names the item in the tab
        // currently shown; the dialog is added as a fragment over android.R.id.content.
        NotificationFullScreenDialog notificationFullScreenDialog = NotificationFullScreenDialog.newInstance(currentItems.get(position));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, notificationFullScreenDialog, "NotificationFullScreenDialog").commit();
    }

    @Override
    public void onLoadMore() {
        // Once the last page has arrived no more requests are made; otherwise the loading row is
        // shown until the request's callback hides it.
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }
}
