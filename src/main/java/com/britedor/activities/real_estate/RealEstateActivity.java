/*
 * Shows a paged list of real estate listings fetched from a remote API, in browse mode or, when
 * the launching intent carries a search input, in search mode. Starting the activity, a type
 * button, swipe refresh, retry or a filter change all go through load, which either redisplays the
 * cached list or resets paging and requests the first page; scrolling then calls onLoadMore to
 * append further pages. Every request shares the realEstateResponses list backing the adapter, the
 * nextToken cursor returned by the server and the isAllDataLoaded flag, and any page of fewer than
 * 10 items is taken as the last. A few UI helpers switch visibility between the list, progress
 * bar, no-data text and error layout.
 */
package com.britedor.activities.real_estate;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.real_estate.RealEstateListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.fliters.RealEstateFiltersFragment;
import com.britedor.fragments.search.RealEstateSearchFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.RealEstateSearchInput;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.real_estate.RealEstateFilters;
import com.britedor.rest.request.real_estate.RealEstateRequest;
import com.britedor.rest.response.real_estate.RealEstateListingResponse;
import com.britedor.rest.response.real_estate.RealEstateResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RealEstateActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener
        , RealEstateListAdapter.RealEstateListListener, OnLoadMoreListener {
    /**
     * Intent extra key for a serialized RealEstateSearchInput; when the extra is present the
     * activity runs in search mode and uses the search endpoints.
     */
    public static final String SEARCH_INPUT = "SEARCH_INPUT";
    /**
     * Backing list handed to the adapter in setUpListView; it is only ever cleared and refilled in
     * place, so the adapter keeps seeing the same instance.
     */
    private List<RealEstateResponse> realEstateResponses = new ArrayList<>();
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    private RecyclerView recyclerView;
    private ProgressBar fullScreenProgressBar;
    private TextView mErrorTextView;
    private TextView noDataTextView;
    private LinearLayout buttonsLayout;
    private RealEstateListAdapter realEstateListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mNetworkerrorLayout;
    private LinearLayout dataLayout;
    private RecyclerView customScrollView;
    private Toolbar toolbar;
    /**
     * Null means browse mode; non-null selects the search endpoints, hides the Buy/Rent/Commercial
     * buttons and changes what back does.
     */
    private RealEstateSearchInput realEstateSearchInput;
    private RealEstateSearchFragment realEstateSearchFragment;
    /**
     * Set to "TAG_SEARCH" while the search fragment is open so onBackPressed dismisses it instead
     * of leaving.
     */
    private String currentFragmentTag;
    private RealEstateFilters realEstateFilters;
    /**
     * Records why the last reload happened; only APPLY_FILTERS changes the text shown when no
     * results come back.
     */
    private UserAction currentUserAction;
    private CountDownLatch countDownLatch;
    /**
     * Listing category; its label is sent as the request's global type and compared
     * case-insensitively with the type echoed in each response.
     */
    private enum GlobalType {
        BUY("Buy"), RENT("Rent"), COMMERCIAL("Commercial");

        private String name;

        GlobalType(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Buy is the default, matching the button highlighted in onCreate.
     */
    private GlobalType currentGlobalType = GlobalType.BUY;


    private Paginate paginate;
    /**
     * Once true, onLoadMore requests nothing until load resets it for a fresh first page.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Paging cursor: 1 asks for the first page, and each response overwrites it with the server's
     * next token for the following request.
     */
    private int nextToken = 1;
    /**
     * Holds only the most recent request, so onDestroy can cancel just the latest in-flight call.
     */
    private Call<RealEstateListingResponse> realEstateListingResponseCall;
    private Button searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_estate);
        // Reads the optional search input; without the extra this is null and the screen works in
        // browse mode.
        realEstateSearchInput = (RealEstateSearchInput) getIntent().getSerializableExtra(SEARCH_INPUT);
        toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mTitle.setText(R.string.nav_real_estate);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        customScrollView = findViewById(R.id.list);
        final Button buyButton = findViewById(R.id.buy);
        final Button rentButton = findViewById(R.id.rent);
        final Button commercialButton = findViewById(R.id.commercial);

        // The swipe refresh resets the screen to the Buy category and reloads it from the first
        // page.
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        // Set up the refresh colors and listener
        mSwipeRefreshLayout.setColorSchemeResources(R.color.secondaryColor, R.color.secondaryColor,
                R.color.secondaryColor);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts the scroll back to the first item before the list is cleared and
                // refetched.
                scrollToTop();
                currentGlobalType = GlobalType.BUY;
                buyButton.setBackgroundResource(R.drawable.red_left_button);
                buyButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.white));
                rentButton.setBackgroundResource(R.drawable.white_middle_btn);
                rentButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.secondaryColor));
                commercialButton.setBackgroundResource(R.drawable.white_right_button);
                commercialButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.secondaryColor));
                // Clearing the list first forces load to take the network path instead of
                // redisplaying cached items.
                realEstateResponses.clear();
                nextToken = 1;
                load();
                // The spinner is stopped at once because load shows its own full-screen progress
                // bar while the request runs.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // customScrollView and recyclerView are both looked up from R.id.list, so they point at
        // the same view and a visibility change on one applies to the other.
        customScrollView.scrollTo(0, 0);
        buttonsLayout = findViewById(R.id.buttons_layout);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        noDataTextView = findViewById(R.id.no_data_View);

        recyclerView = findViewById(R.id.list);
        dataLayout = findViewById(R.id.data_layout);
        final Button retryButton = (Button) findViewById(R.id.tryAgain);

        // Retry simply reruns load, which checks connectivity again before requesting anything.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // The adapter must be attached before setupPagination hooks Paginate onto the same
        // RecyclerView.
        setUpListView();
        setupPagination();


        // No data is loaded here; onStart calls load once the activity becomes visible.
        currentUserAction = UserAction.INITIAL;

        searchButton = findViewById(R.id.search_button);
        // Opens the search fragment on top of the whole content area and marks it open so back can
        // close it.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFragmentTag = "TAG_SEARCH";
                realEstateSearchFragment = RealEstateSearchFragment.newInstance();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.add(android.R.id.content, realEstateSearchFragment, "RealEstateSearchFragment").commitAllowingStateLoss();
            }
        });

        // Starts with an empty filter object; the filter fragment later replaces it through
        // onApplyFiltersClicked or onResetFiltersApplied.
        realEstateFilters = new RealEstateFilters();

        // Highlights Buy to match the default currentGlobalType.
        buyButton.setBackgroundResource(R.drawable.red_left_button);
        buyButton.setTextColor(ContextCompat.getColor(this, R.color.white));

        // Each type button highlights itself, greys the other two, switches currentGlobalType and
        // refetches page one; clearing the list and resetting nextToken is what makes load go to
        // the network.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentGlobalType = GlobalType.BUY;
                buyButton.setBackgroundResource(R.drawable.red_left_button);
                buyButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.white));
                rentButton.setBackgroundResource(R.drawable.white_middle_btn);
                rentButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.secondaryColor));
                commercialButton.setBackgroundResource(R.drawable.white_right_button);
                commercialButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.secondaryColor));
                realEstateResponses.clear();
                nextToken = 1;
                load();
            }
        });

        // Rent uses the red middle drawable while the outer buttons go white.
        rentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentGlobalType = GlobalType.RENT;
                buyButton.setBackgroundResource(R.drawable.white_left_button);
                buyButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.secondaryColor));
                rentButton.setBackgroundResource(R.drawable.red_middle_btn);
                rentButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.white));
                commercialButton.setBackgroundResource(R.drawable.white_right_button);
                commercialButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.secondaryColor));
                realEstateResponses.clear();
                nextToken = 1;
                load();
            }
        });

        // Commercial uses the red right drawable while the other two go white.
        commercialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentGlobalType = GlobalType.COMMERCIAL;
                buyButton.setBackgroundResource(R.drawable.white_left_button);
                buyButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.secondaryColor));
                rentButton.setBackgroundResource(R.drawable.white_middle_btn);
                rentButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.secondaryColor));
                commercialButton.setBackgroundResource(R.drawable.red_right_button);
                commercialButton.setTextColor(ContextCompat.getColor(RealEstateActivity.this, R.color.white));
                realEstateResponses.clear();
                nextToken = 1;
                load();
            }
        });

        // Registers for connectivity changes, which arrive in onNetworkConnectionChanged.
        registerConnectivityListener(this);

    }

    /**
     * Replaces the list contents with locally built items from RealEstateResponse.createItems and
     * redraws the whole adapter.
     */
    private void createMockUpData() {
        realEstateResponses.clear();
        realEstateResponses.addAll(RealEstateResponse.createItems());
        realEstateListAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the first browse-mode page using the device's current locality and city plus
     * customer id, name and city read from shared preferences, with the current filters, type and
     * cursor.
     */
    private void getRealEstateListing() {
        final String area = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_ID");
        final String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_NAME");
        final String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_CITY");

        RealEstateRequest realEstateRequest = new RealEstateRequest();
        realEstateRequest.setRealEstateFilters(realEstateFilters);
        realEstateRequest.setNextToken(nextToken);
        realEstateRequest.setTargetCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        realEstateRequest.setGlobalType(currentGlobalType.toString());
        realEstateRequest.setCustomerId(customerId);
        realEstateRequest.setArea(area);
        realEstateRequest.setCustomerName(customerName);
        realEstateRequest.setCustomerCity(customerCity);

        this.realEstateListingResponseCall = MyApplication.getInstance().getRealEstateApiInterface().getRealEstateList(realEstateRequest);
        // APIHelper.enqueueWithRetry runs the call asynchronously; any failure reported to the
        // callback swaps the screen to the generic error layout.
        APIHelper.enqueueWithRetry(realEstateListingResponseCall, new Callback<RealEstateListingResponse>() {
            @Override
            public void onFailure(Call<RealEstateListingResponse> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<RealEstateListingResponse> call, Response<RealEstateListingResponse> response) {
                if (response != null && response.body() != null) {
                    // Drops a response whose type no longer matches the selected category; for
                    // example, if Rent is tapped while a Buy request is pending, the late response
                    // typed "Buy" is ignored and the Rent results are kept.
                    if (!currentGlobalType.toString().equalsIgnoreCase(response.body().getType())) {
                        return;
                    }
                    // The first page replaces whatever the list held, then the cursor advances to
                    // the server's next token.
                    realEstateResponses.clear();
                    nextToken = response.body().getNextToken();
                    if (response.body().getRealEstateResponses() != null && !response.body().getRealEstateResponses().isEmpty()) {
                        realEstateResponses.addAll(response.body().getRealEstateResponses());
                    }
                    // With no results, the list is hidden and the no-data text shown; the type
                    // buttons stay visible in browse mode so the user can switch category.
                    if (realEstateResponses == null || realEstateResponses.isEmpty()) {
                        if (currentUserAction == UserAction.APPLY_FILTERS) {
                            noDataTextView.setText(getString(R.string.no_data_search));
                        }
                        customScrollView.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.VISIBLE);
                        if (realEstateSearchInput == null) {
                            buttonsLayout.setVisibility(View.VISIBLE);
                        } else {
                            buttonsLayout.setVisibility(View.GONE);
                        }
                        // Closing pagination here stops an empty list from triggering onLoadMore.
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    } else {
                        // A short first page, for example 7 items, means there is nothing more to
                        // fetch, so paging is closed before the list is shown.
                        if (realEstateResponses.size() < 10) {
                            isAllDataLoaded = true;
                            paginate.setNoMoreItems(true);
                            paginate.showLoading(false);
                        }
                        handleDataLoadUI();
                        realEstateListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Search-mode first page: sends the keyword and tag from the search input along with filters,
     * type, cursor, current city and customer id and city from shared preferences, to the search
     * endpoint.
     */
    private void getRealEstateListingBySearch() {
        final String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_CITY");
        RealEstateRequest realEstateRequest = new RealEstateRequest();
        realEstateRequest.setRealEstateFilters(realEstateFilters);
        realEstateRequest.setNextToken(nextToken);
        realEstateRequest.setKeyword(realEstateSearchInput.getKeyword());
        realEstateRequest.setTag(realEstateSearchInput.getTag());
        realEstateRequest.setTargetCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        realEstateRequest.setGlobalType(currentGlobalType.toString());
        realEstateRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_ID"));
        realEstateRequest.setCustomerCity(customerCity);

        this.realEstateListingResponseCall = MyApplication.getInstance().getRealEstateApiInterface().getRealEstateListBySearch(realEstateRequest);
        APIHelper.enqueueWithRetry(realEstateListingResponseCall, new Callback<RealEstateListingResponse>() {
            @Override
            public void onFailure(Call<RealEstateListingResponse> call, Throwable t) {
                handleExceptionUI();

            }

            @Override
            public void onResponse(Call<RealEstateListingResponse> call, Response<RealEstateListingResponse> response) {
                // Unlike the browse variant, this handler checks no response type; any non-null
                // body replaces the list and advances the cursor.
                if (response != null && response.body() != null) {
                    realEstateResponses.clear();
                    if (response != null && response.body() != null) {
                        nextToken = response.body().getNextToken();
                        if (response.body().getRealEstateResponses() != null && !response.body().getRealEstateResponses().isEmpty()) {
                            realEstateResponses.addAll(response.body().getRealEstateResponses());
                        }
                    }
                }
                // This branch also runs when the body is null, since the list check sits outside
                // the body check, so a missing body shows the no-data state.
                if (realEstateResponses == null || realEstateResponses.isEmpty()) {
                    if (currentUserAction == UserAction.APPLY_FILTERS) {
                        noDataTextView.setText(getString(R.string.no_data_search));
                    }
                    // Here the whole swipe refresh container is hidden rather than just the list,
                    // which is why handleDataLoadUI makes it visible again.
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                } else {
                    // Same last-page rule as browse mode: fewer than 10 items closes pagination.
                    if (realEstateResponses.size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    }
                    handleDataLoadUI();
                    realEstateListAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Shows the list with its search button and hides progress, error and no-data views; the type
     * buttons show only in browse mode.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        customScrollView.setVisibility(View.VISIBLE);
        if (realEstateSearchInput == null) {
            buttonsLayout.setVisibility(View.VISIBLE);
        } else {
            buttonsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Error state for a failed request: hides the list, buttons and search button and shows the
     * error layout with the generic exception message and its retry button.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Same layout as handleExceptionUI but with the no-internet message, used when load finds no
     * connection.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Single entry point for (re)showing data: no connection shows the offline state, a non-empty
     * list is redisplayed without a request, and an empty list triggers a fresh first-page fetch.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        // Reached, for example, when onStart runs again after returning from a details screen: the
        // cached items are redrawn and no request is made.
        if (!realEstateResponses.isEmpty()) {
            handleDataLoadUI();
            realEstateListAdapter.notifyDataSetChanged();
            // Re-applies the last-page rule so a short cached list, say 5 items, keeps pagination
            // closed.
            if (realEstateResponses.size() < 10) {
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
            return;
        }

        // Resets paging so the new first page starts from token 1 and onLoadMore is allowed again
        // once it arrives.
        nextToken = 1;
        isAllDataLoaded = false;
        paginate.setNoMoreItems(false);
        showProgressUI();
        if (realEstateSearchInput == null) {
            getRealEstateListing();
        } else {
            getRealEstateListingBySearch();
        }
    }

    /**
     * Appends the next browse-mode page using the stored nextToken; unlike getRealEstateListing it
     * sends no customer city.
     */
    private void loadNextDataFromApi() {
        final String area = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_ID");
        final String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_NAME");

        RealEstateRequest realEstateRequest = new RealEstateRequest();
        realEstateRequest.setRealEstateFilters(realEstateFilters);
        realEstateRequest.setNextToken(nextToken);
        realEstateRequest.setTargetCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        realEstateRequest.setGlobalType(currentGlobalType.toString());
        realEstateRequest.setCustomerId(customerId);
        realEstateRequest.setArea(area);
        realEstateRequest.setCustomerName(customerName);

        this.realEstateListingResponseCall = MyApplication.getInstance().getRealEstateApiInterface().getRealEstateList(realEstateRequest);
        APIHelper.enqueueWithRetry(realEstateListingResponseCall, new Callback<RealEstateListingResponse>() {
            @Override
            public void onFailure(Call<RealEstateListingResponse> call, Throwable t) {
                // A failed page only hides the loading row; the items already shown stay.
                paginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<RealEstateListingResponse> call, Response<RealEstateListingResponse> response) {
                if (response != null && response.body() != null) {
                    // A page for a category the user has since left is discarded and only the
                    // loading row is removed.
                    if (!currentGlobalType.toString().equalsIgnoreCase(response.body().getType())) {
                        paginate.showLoading(false);
                        return;
                    }
                    nextToken = response.body().getNextToken();
                    // Remembers where the new items start so only they are announced; with 10
                    // items shown and a page of 4, this notifies 4 insertions at position 10.
                    int insertStart = realEstateResponses.size();
                    if (response.body().getRealEstateResponses() != null && !response.body().getRealEstateResponses().isEmpty()) {
                        realEstateResponses.addAll(response.body().getRealEstateResponses());
                    }
                    // A page under 10 items, such as the 4 above, closes pagination; a null item
                    // list inserts nothing and leaves paging open.
                    if (response.body().getRealEstateResponses() != null && response.body().getRealEstateResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    realEstateListAdapter.notifyItemRangeInserted(insertStart,
                            realEstateResponses.size() - insertStart);
                } else {
                    // A null body is treated as the end of the data.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                paginate.showLoading(false);
            }
        });
    }

    /**
     * Search-mode counterpart of loadNextDataFromApi: sends keyword, tag, filters, type, cursor,
     * current city and customer city to the search endpoint, with no customer id and no type check
     * on the response.
     */
    private void loadNextSearchDataFromApi() {
        final String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_CITY");
        RealEstateRequest realEstateRequest = new RealEstateRequest();
        realEstateRequest.setRealEstateFilters(realEstateFilters);
        realEstateRequest.setNextToken(nextToken);
        realEstateRequest.setKeyword(realEstateSearchInput.getKeyword());
        realEstateRequest.setTag(realEstateSearchInput.getTag());
        realEstateRequest.setTargetCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        realEstateRequest.setGlobalType(currentGlobalType.toString());
        realEstateRequest.setCustomerCity(customerCity);
        this.realEstateListingResponseCall = MyApplication.getInstance().getRealEstateApiInterface().getRealEstateListBySearch(realEstateRequest);
        APIHelper.enqueueWithRetry(realEstateListingResponseCall, new Callback<RealEstateListingResponse>() {
            @Override
            public void onFailure(Call<RealEstateListingResponse> call, Throwable t) {
                paginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<RealEstateListingResponse> call, Response<RealEstateListingResponse> response) {
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    // Same insertion bookkeeping as the browse variant, so only newly appended
                    // rows are animated in.
                    int insertStart = realEstateResponses.size();
                    if (response.body().getRealEstateResponses() != null && !response.body().getRealEstateResponses().isEmpty()) {
                        realEstateResponses.addAll(response.body().getRealEstateResponses());
                    }

                    if (response.body().getRealEstateResponses() != null && response.body().getRealEstateResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    realEstateListAdapter.notifyItemRangeInserted(insertStart,
                            realEstateResponses.size() - insertStart);
                } else {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                paginate.showLoading(false);
            }
        });
    }

    /**
     * Opens the filter fragment over the whole content area, passing it the currently active
     * filters.
     */
    private void onFilterButtonClicked() {
        final RealEstateFiltersFragment realEstateFiltersFragment = RealEstateFiltersFragment.newInstance(realEstateFilters);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, realEstateFiltersFragment, "EventFilterFragment").commit();
    }


    /**
     * Reuses an existing adapter if the RecyclerView already has one; otherwise binds a new
     * adapter to the shared list with this activity as its click listener.
     */
    private void setUpListView() {
        RealEstateListAdapter adapter =
                (RealEstateListAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            realEstateListAdapter = new RealEstateListAdapter(this, realEstateResponses, this);
            recyclerView.setAdapter(realEstateListAdapter);
        }
        // Loads the layout animation applied to the list and sets a vertical linear layout
        // manager.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(controller);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Attaches Paginate to the list with this activity as the load-more listener and a trigger
     * threshold of 0.
     */
    private void setupPagination() {
        paginate = new PaginateBuilder().with(recyclerView)
                .setOnLoadMoreListener(this).
                        setLoadingTriggerThreshold(0).build();
    }

    /**
     * Loading state: hides the list, error and no-data views and shows the full-screen progress
     * bar, leaving the type and search buttons as they are.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the chosen filters and refetches from page one; marking APPLY_FILTERS makes an empty
     * result show the search-specific no-data message.
     */
    public void onApplyFiltersClicked(RealEstateFilters realEstateFilters) {
        this.realEstateFilters = realEstateFilters;
        nextToken = 1;
        currentUserAction = UserAction.APPLY_FILTERS;
        realEstateResponses.clear();
        load();
    }

    @Override
    public void onBackPressed() {
        // An open search fragment is dismissed first; in search mode back relaunches this activity
        // without the extra, returning to the unfiltered browse list; otherwise normal back
        // handling applies.
        if ("TAG_SEARCH".equalsIgnoreCase(currentFragmentTag)) {
            currentFragmentTag = null;
            realEstateSearchFragment.dismiss();
        } else if (realEstateSearchInput != null) {
            final Intent intent = new Intent(this, RealEstateActivity.class);
            finish();
            startActivity(intent);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.filter_home_menu, menu);
        // The menu items use custom action views, so clicks are handled by listeners on those
        // views rather than through onOptionsItemSelected.
        menu.findItem(R.id.action_filter).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterButtonClicked();
            }
        });

        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home opens MainActivity and finishes this screen so it is not left on the back
                // stack.
                startActivity(new Intent(RealEstateActivity.this, MainActivity.class));
                finish();
            }
        });

        return true;
    }

    /**
     * Opens the details screen for the tapped row; the position indexes the shared list that backs
     * the adapter.
     */
    public void onEventClick(int position) {
        RealEstateResponse realEstateResponse = realEstateResponses.get(position);
        final Intent openRealEstateMoreDetails = new Intent(this, RealEstateMoreDetailsActivity.class);
        openRealEstateMoreDetails.putExtra("REAL_ESTATE_RESPONSE", realEstateResponse);
        startActivity(openRealEstateMoreDetails);
    }

    /**
     * Called by Paginate near the end of the list; shows the loading row and fetches the next page
     * from the endpoint matching the current mode, unless the last page was already seen.
     */
    public void onLoadMore() {
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            if (realEstateSearchInput == null) {
                loadNextDataFromApi();
            } else {
                loadNextSearchDataFromApi();
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        this.isNetworkConnected = isConnected;
        if (onNetworkConnectionChangeListener != null) {
            onNetworkConnectionChangeListener.onNetworkConnectionChanged(isConnected);
        } else {
            // With no listener, load either shows the offline state or redisplays or refetches the
            // list.
            load();
        }
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow enabled in onCreate arrives as android.R.id.home and simply
            // closes the activity.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Same reload as onApplyFiltersClicked but records CLEAR_FILTERS, so the no-data text is not
     * switched to the search message.
     */
    public void onResetFiltersApplied(RealEstateFilters realEstateFilters) {
        this.realEstateFilters = realEstateFilters;
        currentUserAction = UserAction.CLEAR_FILTERS;
        nextToken = 1;
        realEstateResponses.clear();
        load();
    }


    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    @Override
    public void onDestroy() {
        // Cancels the latest request so its callback does not touch views of a destroyed activity.
        if (realEstateListingResponseCall != null) {
            realEstateListingResponseCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns the list to its first item.
     */
    public void scrollToTop() {
        // Animates the list's scrollX and scrollY properties back to 0 together over 500 ms.
        ObjectAnimator xTranslate = ObjectAnimator.ofInt(customScrollView, "scrollX", 0);
        ObjectAnimator yTranslate = ObjectAnimator.ofInt(customScrollView, "scrollY", 0);

        AnimatorSet animators = new AnimatorSet();
        animators.setDuration(500);
        animators.playTogether(xTranslate, yTranslate);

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
        // scrollToPosition(0) runs right after the animation starts, not when it ends, so the
        // adapter position jumps to the first item at once.
        customScrollView.scrollToPosition(0);
    }

    /**
     * Lets another component take over connectivity handling; while set,
     * onNetworkConnectionChanged forwards to it instead of calling load.
     */
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }

    /**
     * INITIAL is set in onCreate, and the two filter callbacks set the other values.
     */
    private enum UserAction {
        INITIAL, APPLY_FILTERS, CLEAR_FILTERS;
    }
}
