/*
 * Shows the customer's pinned businesses as a paged list, with a cart-count badge in the toolbar.
 * load() starts every fresh fetch: it checks connectivity, shows the full-screen progress, resets
 * the page token and pagination flags, then requests the first page and the cart count. It runs on
 * start, on connectivity changes, from the retry button and after a successful removal. Later
 * pages arrive through the Paginate onLoadMore callback into loadNextDataFromApi, which appends to
 * the same list the adapter draws from. Every request reads the customer id and city from shared
 * preferences, and the list, nextToken and isAllDataLoaded are state shared by both fetch paths.
 */
package com.britedor.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.BusinessesCartActivity;
import com.britedor.adapters.PinnedBusinessListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.RemovePinnedProductPerBusinessRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.CustomerPinnedProductsCount;
import com.britedor.rest.response.PinnedBusinessListingResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives row clicks from the adapter, connectivity changes from the receiver and load-more
 * requests from Paginate.
 */
public class PinnedBusinessesActivity extends BaseWifiActivity implements PinnedBusinessListAdapter.BusinessClickListener, ConnectivityReceiver.ConnectivityReceiverListener, OnLoadMoreListener {
    /**
     * The same instance is handed to the adapter in setUpListView and is never reassigned, only
     * cleared and appended to, so the adapter sees each change once it is notified.
     */
    private List<CustomerPinnedProductsCount> pinnedBusinessItemResponses = new ArrayList<>();
    private PinnedBusinessListAdapter pinnedBusinessListAdapter;
    private RecyclerView recyclerView;
    private ProgressBar fullScreenProgressBar;
    private TextView mErrorTextView;
    private RelativeLayout mNetworkerrorLayout;
    private TextView noDataTextView;
    private Menu menu;
    /**
     * Page token sent with each listing request: 1 for the first page, then replaced by the token
     * the server returns in each response.
     */
    private int nextToken = 1;
    /**
     * Set once a page comes back with fewer than 10 items or with no body; onLoadMore checks it
     * before requesting another page.
     */
    private boolean isAllDataLoaded = false;
    private Paginate paginate;
    /**
     * Holds only the most recent listing call, first page or next page, so onDestroy can cancel
     * it.
     */
    private Call<PinnedBusinessListingResponse> call;
    /**
     * Null until onCreateOptionsMenu runs; the cart-count callback may arrive before then, so it
     * checks for null.
     */
    private TextView cartTextView = null;
    /**
     * Last known cart count; it keeps its previous value when a response has no body, and
     * onCreateOptionsMenu copies it into the badge.
     */
    private int cartActiveCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinned_businesses);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTV = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        titleTV.setText(R.string.nav_wish_list);
        // After this, each connectivity change calls onNetworkConnectionChanged, which reloads the
        // list.
        registerConnectivityListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button tryAgain = findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        noDataTextView = findViewById(R.id.no_data_View);
        recyclerView = findViewById(R.id.recycler_view);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        // The adapter must be set before pagination is built on the same RecyclerView, and
        // paginate must exist before onStart calls load, which uses it.
        setUpListView();
        setupPagination();
    }

    /**
     * Asks the server to remove every pinned product of one business; on success the list is
     * rebuilt from page 1 through load.
     */
    private void deleteAllForBusiness(String business_id, String business_city) {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customer_city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        RemovePinnedProductPerBusinessRequest request = new RemovePinnedProductPerBusinessRequest();
        request.setCity(customer_city);
        request.setCustomerId(customerId);
        request.setBusinessId(business_id);
        request.setBusinessCity(business_city);

        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface()
                .removePinnedProductByBusiness(request), new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // Success needs both a body and its success flag; a missing body or a false flag
                // shows the same toast as a transport failure, and the list is left as it was.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    pinnedBusinessItemResponses.clear();
                    load();
                } else {
                    Toast.makeText(PinnedBusinessesActivity.this, PinnedBusinessesActivity.this.getString(R.string.failed_delete_pinned_prod_msg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(PinnedBusinessesActivity.this, PinnedBusinessesActivity.this.getString(R.string.failed_delete_pinned_prod_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the customer's cart count and updates the toolbar badge; it runs alongside the
     * first-page fetch in load.
     */
    private void getCartCount() {
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getBusinessesCartCount(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                        .getString("CUSTOMER_PROFILE_ID"), MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                        .getString("CUSTOMER_PROFILE_CITY")), new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response != null && response.body() != null) {
                    cartActiveCount = response.body();
                }
                // A count of zero or less hides the badge instead of showing "0".
                if (cartActiveCount > 0) {
                    if (cartTextView != null) {
                        cartTextView.setVisibility(View.VISIBLE);
                        cartTextView.setText(String.valueOf(cartActiveCount));
                    }
                } else {
                    if (cartTextView != null) {
                        cartTextView.setVisibility(View.GONE);
                    }
                }
            }

            // Failures are ignored, so the badge keeps whatever it showed before.
            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
            }
        });
    }

    /**
     * Requests the first page (nextToken is 1 when called from load) and replaces the list with
     * its items.
     */
    private void getPinnedBusinessListing() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customer_city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        call = MyApplication.getInstance().getApiInterface().getPinnedBusiness(customerId, customer_city, nextToken);
        APIHelper.enqueueWithRetry(call, new Callback<PinnedBusinessListingResponse>() {
            @Override
            public void onFailure(Call<PinnedBusinessListingResponse> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<PinnedBusinessListingResponse> call, Response<PinnedBusinessListingResponse> response) {
                // Clearing on every response stops items from before the reload from remaining; if
                // the body is null, the list ends up empty and the no-data view is shown.
                pinnedBusinessItemResponses.clear();
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();

                    if (response.body().getPinned_product_count_list() != null && !response.body().getPinned_product_count_list().isEmpty()) {
                        pinnedBusinessItemResponses.addAll(response.body().getPinned_product_count_list());
                    }

                }
                // An empty first page shows the no-data text instead of the list, without changing
                // the pagination flags.
                if (pinnedBusinessItemResponses.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                } else {
                    handleDataLoadUI();
                    pinnedBusinessListAdapter.notifyDataSetChanged();
                    // A first page shorter than 10 items is taken as the last one: for example, 7
                    // items stops further loading, while exactly 10 leaves pagination open for the
                    // next onLoadMore.
                    if (pinnedBusinessItemResponses.size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    }
                }
            }
        });
    }

    /**
     * The helpers below each make one of four views visible (list, error layout, no-data text or
     * progress) and hide the others.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the listing request itself fails; only the message differs from the offline case.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Used when load finds no connection, before any request is sent.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Called from onStart, connectivity changes, the retry button and after a removal.
     */
    private void load() {
        // When offline, nothing is requested and the list, token and flags are left unchanged.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            showProgressUI();

            // Resets paging so that a list which previously reached its end can page again after a
            // reload.
            nextToken = 1;
            isAllDataLoaded = false;
            paginate.setNoMoreItems(false);

            getPinnedBusinessListing();
            getCartCount();
        }
    }

    private void setUpListView() {
        // Reuses an adapter that is already attached; otherwise it builds the adapter over the
        // shared list and configures the RecyclerView once.
        PinnedBusinessListAdapter adapter = (PinnedBusinessListAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            pinnedBusinessListAdapter = new PinnedBusinessListAdapter(this, this, pinnedBusinessItemResponses);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
            // A zero change duration makes row updates redraw at once instead of animating.
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.setAdapter(pinnedBusinessListAdapter);
        }
    }

    private void setupPagination() {
        // Paginate calls onLoadMore on this activity when the list is scrolled to its trigger
        // point, here set with a threshold of 0.
        paginate = new PaginateBuilder()
                .with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the page for the current nextToken and appends it to the list; it is only reached
     * through onLoadMore.
     */
    public void loadNextDataFromApi() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customer_city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        call = MyApplication.getInstance().getApiInterface().getPinnedBusiness(customerId, customer_city, nextToken);
        APIHelper.enqueueWithRetry(call, new Callback<PinnedBusinessListingResponse>() {
            @Override
            public void onFailure(Call<PinnedBusinessListingResponse> call, Throwable t) {
                // Only the spinner is hidden; isAllDataLoaded stays false, so further scrolling
                // can retry the same token.
                paginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<PinnedBusinessListingResponse> call, Response<PinnedBusinessListingResponse> response) {
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    // The size is taken before appending so that only the new rows are reported:
                    // with 10 rows shown and 4 received, the insert starts at index 10 with a
                    // count of 4.
                    int previousSize = pinnedBusinessItemResponses.size();

                    if (response.body().getPinned_product_count_list() != null && !response.body().getPinned_product_count_list().isEmpty()) {
                        pinnedBusinessItemResponses.addAll(response.body().getPinned_product_count_list());
                    }
                    // A missing or short page (fewer than 10 items) marks the end, and no further
                    // load-more requests are made.
                    if (response.body().getPinned_product_count_list() == null || response.body().getPinned_product_count_list().size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    }
                    pinnedBusinessListAdapter.notifyItemRangeInserted(previousSize, pinnedBusinessItemResponses.size() - previousSize);
                } else {
                    // A response without a body also ends pagination, and nothing is appended.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }

                paginate.showLoading(false);
            }
        });
    }

    /**
     * Hides search and wish items and shows the cart button, whose badge takes the last known
     * count; the cart opens BusinessesCartActivity, and home opens MainActivity and closes this
     * screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.prod_list_menu, menu);

        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_wish).setVisible(false);

        MenuItem cartButton = menu.findItem(R.id.action_cart);
        cartButton.setVisible(true);
        View cartButtonView = cartButton.getActionView();
        cartTextView = cartButtonView.findViewById(R.id.number);
        cartTextView.setText(String.valueOf(cartActiveCount));
        cartButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PinnedBusinessesActivity.this, BusinessesCartActivity.class);
                startActivity(intent);
            }
        });
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PinnedBusinessesActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    /**
     * Cancelling the last listing call keeps its callback from updating views after the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        if (call != null)
            call.cancel();
    }

    @Override
    public void onLoadMore() {
        // The guard prevents a request once the last page has arrived; the spinner is shown before
        // the request starts.
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reloads on every change; if the device is offline, load just shows the error layout.
        isNetworkConnected = isConnected;
        load();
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
    public void onRemoveAllClicked(int position) {
        // The position indexes the shared list, so it matches what the adapter shows.
        CustomerPinnedProductsCount selectedItem = pinnedBusinessItemResponses.get(position);
        deleteAllForBusiness(selectedItem.getBusiness_id(), selectedItem.getBusiness_city());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading each time the screen becomes visible refreshes the list after returning from
        // WishListActivity or the cart.
        load();
    }

    @Override
    public void onViewAllClicked(int position) {
        // Opens the pinned products of one business, passing its id, city, name and home-delivery
        // flag as extras.
        CustomerPinnedProductsCount selectedItem = pinnedBusinessItemResponses.get(position);
        Intent wishListIntent = new Intent(this, WishListActivity.class);
        wishListIntent.putExtra("BUSINESS_ID", selectedItem.getBusiness_id());
        wishListIntent.putExtra("BUSINESS_CITY", selectedItem.getBusiness_city());
        wishListIntent.putExtra("BUSINESS_NAME", selectedItem.getBusiness_name());
        wishListIntent.putExtra("BRITEDOR_HOME_DELIVERY", selectedItem.isBritedorHomeDelivery());
        startActivity(wishListIntent);
    }
}
