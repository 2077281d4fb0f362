/*
 * Shows the signed-in customer's orders in a paged list. Orders come from one of two order
 * endpoints, chosen by the ORDER_TYPE extra. load() starts every fresh first page: on start, on
 * connectivity change, on retry and after filters change. It resets paging and calls loadOrders(),
 * whose response refills the list through handleResponseData(). Reaching the list end calls
 * onLoadMore(), which sends the last nextToken through loadMoreOrders() and appends through
 * handleMoreResponseData(). One shared orderResponseList backs the adapter, and the layouts switch
 * among progress, data, empty, error and an overlay frame used for search.
 */
package com.britedor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.HomeDeliveryOrderDetailsActivity;
import com.britedor.adapters.orders.OrderListingAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.fliters.OrderFilterFragment;
import com.britedor.fragments.search.SearchFragment;
import com.britedor.listeners.BusinessSearchViewInterface;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.GetServiceOrderInputRequest;
import com.britedor.rest.request.OrderFilters;
import com.britedor.rest.response.orders.OrderListingResponse;
import com.britedor.rest.response.orders.OrderResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own connectivity, order-click, load-more and search-view listener, so each
 * callback below runs on this instance and reads the shared fields directly.
 */
public class OrderTrackingActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, OrderListingAdapter.OrderListingListener, OnLoadMoreListener, BusinessSearchViewInterface {

    /**
     * Intent extra key for the order type. The value "home_services" (any case) sends requests to
     * the home-service endpoint; any other value, including a missing extra, uses the general
     * service endpoint.
     */
    public static final String ORDER_TYPE = "ORDER_TYPE";
    private String orderType;
    private Paginate paginate;
    private ProgressBar fullScreenProgressBar;
    private RecyclerView recyclerView;
    private OrderListingAdapter orderListingAdapter;
    private TextView noDataTextView;
    private MaterialSearchView searchView;
    private Handler mHandler;
    /**
     * Tag of the fragment last put into the overlay frame, or null when none. loadFragment()
     * compares against it so the same fragment is not added twice.
     */
    private String currentFragmentTag;
    private RelativeLayout resultsLayout;
    private LinearLayout dataLayout;
    private FrameLayout frameLayout;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * Becomes true once a short or empty page arrives. onLoadMore() sends nothing while it is
     * true, and load() clears it.
     */
    private boolean isAllDataLoaded = false;
    private OrderFilters orderFilters;
    private Call<OrderListingResponse> searchOrdersCall;
    /**
     * Holds the latest first-page or next-page request so load() can cancel it before starting a
     * new first page.
     */
    private Call<OrderListingResponse> activeOrdersCall;
    /**
     * Only decides the empty-list message: APPLY_FILTERS gets the refine-filters text, the other
     * values get the general one.
     */
    private UserAction currentUserAction = UserAction.INITIAL;
    /**
     * Backing list handed to the adapter in setUpListView(). It is changed in place and never
     * reassigned, so the adapter always reads the current items.
     */
    private List<OrderResponse> orderResponseList = new ArrayList<>();
    /**
     * Paging cursor sent with each request. It starts at 1 for the first page and is replaced by
     * the token from each successful response.
     */
    private int nextToken=1;

    /**
     * Called with the filters chosen in the filter screen. The list is emptied and the adapter
     * notified at once, then load() fetches page one with the new filters in the request.
     */
    public void onApplyFilterClicked(OrderFilters orderFiltersGot) {
        orderFilters = orderFiltersGot;
        orderResponseList.clear();
        orderListingAdapter.notifyDataSetChanged();
        currentUserAction = UserAction.APPLY_FILTERS;
        nextToken = 1;
        load();
    }

    /**
     * Follows the same flow as applying filters, but records CLEAR_FILTERS so that an empty result
     * shows the general no-data message.
     */
    public void onResetFiltersApplied(OrderFilters orderFiltersGot) {
        orderFilters = orderFiltersGot;
        orderResponseList.clear();
        orderListingAdapter.notifyDataSetChanged();
        currentUserAction = UserAction.CLEAR_FILTERS;
        nextToken = 1;
        load();
    }

    /**
     * Last list-changing action by the user; handleResponseData() reads it only when a fresh load
     * returns no orders.
     */
    public enum UserAction {
        INITIAL, APPLY_FILTERS,
        CLEAR_FILTERS
    }


    /**
     * Starts a fresh first-page fetch when online, or shows the no-internet layout when offline.
     */
    private void load() {

        if (!ConnectivityReceiver.isConnected()) {

            handleNetworkErrorUI();
        } else {

            // skip reloading while a fragment overlays the list
            if (frameLayout.getVisibility() == View.VISIBLE) {
                return;
            }

            // Resets paging before the request: token back to 1, more pages allowed again, and the
            // paginator re-enabled after an earlier short page stopped it.
            nextToken = 1;
            isAllDataLoaded = false;
            paginate.setNoMoreItems(false);

            // Cancels the request in flight, whether first page or next page. loadOrders() ignores
            // failures of cancelled calls, so the cancelled request does not show the error
            // layout.
            if (activeOrdersCall != null) {
                activeOrdersCall.cancel();
            }
            showProgressUI();
            loadOrders();
        }
    }

    /**
     * Opens the filter fragment over the whole window, seeded with the current filters. It is
     * added without the back stack and outside the overlay frame, so load() is not blocked while
     * it is open.
     */
    private void onFilterButtonClicked() {
        OrderFilterFragment fragment = OrderFilterFragment.newInstance(orderFilters);
        FragmentTransaction action = getSupportFragmentManager().beginTransaction();
        action.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        action.add(android.R.id.content, fragment, "OrderFilterFragment").commit();
    }

    /**
     * Reads the order type and wires up the toolbar, list, retry button and search view, then
     * paging and connectivity. No data is requested here, because onStart() calls load().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);

        mHandler = new Handler();

        orderType = getIntent().getStringExtra(ORDER_TYPE);
        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.nav_orders);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        fullScreenProgressBar = findViewById(R.id.loadmore_progress);

        recyclerView = findViewById(R.id.list);

        noDataTextView = findViewById(R.id.no_data_View);

        resultsLayout = findViewById(R.id.resultLayout);
        dataLayout = findViewById(R.id.dataLayout);
        frameLayout = findViewById(R.id.frame);

        setUpListView();

        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button retryBtn = findViewById(R.id.tryAgain);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        searchView = findViewById(R.id.search_view);

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClicked() {

                // Skips everything, including the layout switch inside loadFragment(), when the
                // search fragment is already the overlay's current fragment.
                if (!"TAG_SEARCH".equals(currentFragmentTag))
                    loadFragment(SearchFragment.newInstance(), "TAG_SEARCH");
            }

            @Override
            public void onSearchViewClosed() {
                // Clears the tag first so the next open adds the search fragment again. It then
                // brings back the list and pops the search fragment off the back stack through
                // onBackPressed().
                currentFragmentTag = null;
                frameLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                onBackPressed();
            }

            @Override
            public void onSearchViewShown() {
                // Calls loadFragment() without checking; loadFragment() itself does nothing
                // further when the tag is already current.
                loadFragment(SearchFragment.newInstance(), "TAG_SEARCH");
            }
        });

        setupPagination();
        // Registered here and unregistered in onDestroy(), so connectivity changes reach
        // onNetworkConnectionChanged() for the whole life of the activity.
        registerConnectivityListener(this);
    }

    /**
     * On first call, creates the adapter over orderResponseList; if an adapter is already
     * attached, it is only refreshed. The layout animation and a new LinearLayoutManager are set
     * in both cases.
     */
    private void setUpListView() {

        OrderListingAdapter adapter = (OrderListingAdapter) recyclerView.getAdapter();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            orderListingAdapter = new OrderListingAdapter(this, orderResponseList, this);
            recyclerView.setAdapter(orderListingAdapter);
        }

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(animation);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);


    }

    /**
     * Each of the three UI helpers shows exactly one of the error, progress or data layouts and
     * hides the rest. This one also sets the no-internet text.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Registers this activity as the list's load-more listener with a trigger threshold of 0; the
     * paginator decides when onLoadMore() fires.
     */
    private void setupPagination() {
        paginate = new PaginateBuilder().with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0).build();

    }

    /**
     * Orders of type "home_delivery" or "self_order" (any case) open the home-delivery details
     * screen. Every other type, including null, opens the status details screen. The whole
     * OrderResponse is passed under the ORDER_ID key.
     */
    @Override
    public void onOrderClicked(int position) {
        OrderResponse orderResponse = orderResponseList.get(position);
        if ("home_delivery".equalsIgnoreCase(orderResponse.getOrderType()) || "self_order".equalsIgnoreCase(orderResponse.getOrderType())) {
            Intent intent = new Intent(this, HomeDeliveryOrderDetailsActivity.class);
            intent.putExtra("ORDER_ID", orderResponseList.get(position));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, OrderStatusDetailsActivity.class);
            intent.putExtra("ORDER_ID", orderResponseList.get(position));
            startActivity(intent);
        }


    }

    /**
     * The isAllDataLoaded check keeps requests from being sent after the last page has been
     * received.
     */
    @Override
    public void onLoadMore() {
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadMoreOrders();
        }
    }

    /**
     * Builds the same request as loadOrders() but with the current nextToken, and sends it with a
     * plain enqueue. A response with a body appends to the list; a missing body marks the list
     * complete.
     */
    private void loadMoreOrders() {

        String customerID = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        GetServiceOrderInputRequest getServiceOrdersInputRequest = new GetServiceOrderInputRequest();
        getServiceOrdersInputRequest.setCustomerId(customerID);
        getServiceOrdersInputRequest.setCustomerCity(city);
        getServiceOrdersInputRequest.setNext_token(nextToken);
        getServiceOrdersInputRequest.setOrderFilters(orderFilters);
        if ("home_services".equalsIgnoreCase(orderType)) {
            activeOrdersCall = MyApplication.getInstance().getOrderApiInterface().getHomeServiceOrders(getServiceOrdersInputRequest);
            activeOrdersCall.enqueue(new Callback<OrderListingResponse>() {
                @Override
                public void onFailure(Call<OrderListingResponse> call, Throwable t) {
                    // A failed next page only hides the footer spinner. isAllDataLoaded stays
                    // false, so a later onLoadMore() asks for the same token again.
                    paginate.showLoading(false);
                }

                @Override
                public void onResponse(Call<OrderListingResponse> call, Response<OrderListingResponse> response) {
                    if (response != null && response.body() != null) {
                        // Stores the token before appending, so the next onLoadMore() asks for the
                        // page after this one.
                        nextToken = response.body().getNextToken();
                        handleMoreResponseData(response.body());
                    } else {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                    }
                    paginate.showLoading(false);
                }
            });
        } else {
            activeOrdersCall = MyApplication.getInstance().getOrderApiInterface().getServiceOrders(getServiceOrdersInputRequest);
            activeOrdersCall.enqueue(new Callback<OrderListingResponse>() {
                @Override
                public void onFailure(Call<OrderListingResponse> call, Throwable t) {
                    paginate.showLoading(false);
                }

                @Override
                public void onResponse(Call<OrderListingResponse> call, Response<OrderListingResponse> response) {
                    if (response != null && response.body() != null) {
                        nextToken = response.body().getNextToken();
                        handleMoreResponseData(response.body());
                    } else {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                    }
                    paginate.showLoading(false);
                }
            });
        }

    }

    /**
     * Appends a page and notifies only the inserted range. Example: with 10 items shown and a page
     * of 4 arriving, positionStart is 10 and the count is 4; since 4 < 10, paging stops. A null
     * item list adds nothing and leaves paging on, while an empty list adds nothing and stops
     * paging.
     */
    private void handleMoreResponseData(OrderListingResponse orderListingResponse) {

        int positionStart = orderResponseList.size();
        if (orderListingResponse.getOrderResponseList() != null && !orderListingResponse.getOrderResponseList().isEmpty())
            orderResponseList.addAll(orderListingResponse.getOrderResponseList());

        // a page with fewer than 10 items is the last one
        if (orderListingResponse.getOrderResponseList() != null && orderListingResponse.getOrderResponseList().size()<10) {
            paginate.setNoMoreItems(true);
            paginate.showLoading(false);
            isAllDataLoaded=true;
        }
        orderListingAdapter.notifyItemRangeInserted(positionStart, orderResponseList.size() - positionStart);

    }

    /**
     * Switches to the overlay frame before the tag check, so the list is hidden even when the
     * requested fragment is already showing. The replace is posted to the main handler, put on the
     * back stack under its tag, and committed allowing state loss, so it does not throw if state
     * was saved before it runs.
     */
    public void loadFragment(final Fragment fragment, final String tag) {

        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);

        if ((currentFragmentTag != null) && tag.equals(currentFragmentTag)) {
            return;
        }
        currentFragmentTag = tag;
        final Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment, tag).addToBackStack(tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(mPendingRunnable);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
    }

    /**
     * Reloads page one each time the activity becomes visible, including on return from an order
     * details screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        load();
    }

    /**
     * Any connectivity change calls load(): online, it fetches page one again; offline, it shows
     * the no-internet layout.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    /**
     * The filter and home items use custom action views, so their clicks arrive at these
     * listeners, not at onOptionsItemSelected(). The home item starts the main screen and finishes
     * this one.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_home_menu, menu);
        menu.findItem(R.id.action_filter).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterButtonClicked();
            }
        });

        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderTrackingActivity.this,MainActivity.class));
                finish();
            }
        });
        return true;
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

    private void mockData() {
        orderResponseList.clear();
        orderResponseList.addAll(OrderResponse.createItems());
        orderListingAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses the network error layout, with its retry button, for a failed first-page request or
     * one that returned no body.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Fills the list from a first-page response; loadOrders() has already cleared it. A page with
     * fewer than 10 items stops paging. A result with no orders shows a message in place of the
     * list and also stops paging.
     */
    private void handleResponseData(OrderListingResponse orderListingResponse) {
        if (orderListingResponse.getOrderResponseList() != null && !orderListingResponse.getOrderResponseList().isEmpty())
            orderResponseList.addAll(orderListingResponse.getOrderResponseList());

        if (orderListingResponse.getOrderResponseList() != null && orderListingResponse.getOrderResponseList().size()<10) {
            paginate.setNoMoreItems(true);
            paginate.showLoading(false);
            isAllDataLoaded=true;
        }


        if (orderResponseList.isEmpty()) {
            mNetworkerrorLayout.setVisibility(View.GONE);
            fullScreenProgressBar.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            if (currentUserAction == UserAction.APPLY_FILTERS) {
                noDataTextView.setVisibility(View.VISIBLE);
                noDataTextView.setText("Sorry no results found. Please refine your search filters");
            } else {
                noDataTextView.setVisibility(View.VISIBLE);
                noDataTextView.setText("Sorry No Data Found");
            }
            paginate.setNoMoreItems(true);
            paginate.showLoading(false);
        } else {
            orderListingAdapter.notifyDataSetChanged();
            handleDataLoadUI();
        }


    }

    /**
     * Reads the customer id and city from shared preferences and builds the request with nextToken
     * (1 after load()) and the current filters. It sends the request through
     * APIHelper.enqueueWithRetry to the endpoint chosen by orderType.
     */
    private void loadOrders() {

        String customerID = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        GetServiceOrderInputRequest getServiceOrdersInputRequest = new GetServiceOrderInputRequest();
        getServiceOrdersInputRequest.setCustomerId(customerID);
        getServiceOrdersInputRequest.setCustomerCity(city);
        getServiceOrdersInputRequest.setNext_token(nextToken);
        getServiceOrdersInputRequest.setOrderFilters(orderFilters);
        if ("home_services".equalsIgnoreCase(orderType)) {
            activeOrdersCall = MyApplication.getInstance().getOrderApiInterface().getHomeServiceOrders(getServiceOrdersInputRequest);

            APIHelper.enqueueWithRetry(activeOrdersCall, new Callback<OrderListingResponse>() {
                @Override
                public void onFailure(Call<OrderListingResponse> call, Throwable t) {
                    // A cancelled call means load() has started a newer request, so it must not
                    // swap that request's progress layout for the error layout.
                    if (!call.isCanceled())
                        handleExceptionUI();
                }

                @Override
                public void onResponse(Call<OrderListingResponse> call, Response<OrderListingResponse> response) {
                    if (response != null && response.body() != null) {
                        // The list is cleared only once the new page has arrived, so earlier items
                        // stay in place until then.
                        orderResponseList.clear();
                        OrderListingResponse orderListingResponse = response.body();
                        nextToken = orderListingResponse.getNextToken();
                        handleResponseData(orderListingResponse);
                    } else {
                        handleExceptionUI();
                    }
                }
            });
        } else {
            // General service endpoint, used for any order type other than "home_services"; the
            // handling is the same.
            activeOrdersCall = MyApplication.getInstance().getOrderApiInterface().getServiceOrders(getServiceOrdersInputRequest);
            APIHelper.enqueueWithRetry(activeOrdersCall, new Callback<OrderListingResponse>() {
                @Override
                public void onFailure(Call<OrderListingResponse> call, Throwable t) {
                    if (!call.isCanceled())
                        handleExceptionUI();
                }

                @Override
                public void onResponse(Call<OrderListingResponse> call, Response<OrderListingResponse> response) {
                    if (response != null && response.body() != null) {
                        orderResponseList.clear();
                        OrderListingResponse orderListingResponse = response.body();
                        nextToken = orderListingResponse.getNextToken();
                        handleResponseData(orderListingResponse);
                    } else {
                        handleExceptionUI();
                    }
                }
            });
        }

    }

    /**
     * Supplies this activity as the Context for the search-view interface.
     */
    @Override
    public Context getBusinessContext() {
        return this;
    }

    /**
     * Pager adapter over two parallel lists; position i takes the fragment and the title at index
     * i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList;
        private List<String> mFragmentTitleList;

        protected ViewPagerAdapter() {
            super(null);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
