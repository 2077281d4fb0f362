/*
 * Shows a two-column grid of products for one keyword search or one category, loaded page by page
 * from the server, with sort and filter controls, a cart badge and an overlay frame for starting a
 * new search. Each page is built by two chained requests: an ad request whose rows are appended to
 * currentProds first, then the regular product request whose rows are appended after them. load()
 * is the single entry point: it shows a network error, redisplays the rows already held, or resets
 * every page token and starts the first-page chain again. onStart, Retry, swipe refresh, sort,
 * filter and connectivity changes all go through it. Reaching the end of the grid calls
 * onLoadMore, which runs the same two-step chain with the saved tokens until a product response
 * brings fewer than ten items. The visibility of the fragment frame works as a mode flag: while
 * the frame is visible, load() does nothing and back navigation leaves for MainActivity.
 */
package com.britedor.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.BusinessesCartActivity;
import com.britedor.adapters.StoreProductsAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.fragments.ProductFilterFragment;
import com.britedor.fragments.search.SearchFragment;
import com.britedor.listeners.BusinessSearchViewInterface;
import com.britedor.listeners.EndlessRecyclerViewScrollListener;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductFilterInterface;
import com.britedor.listeners.SearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.PremiumProductsByCategoryInput;
import com.britedor.rest.request.ProductFilters;
import com.britedor.rest.request.ProductListingRequest;
import com.britedor.rest.request.ProductsByCategoryRequest;
import com.britedor.rest.request.SearchPremiumProductsRequest;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.ProductsListingResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the callback target for the product adapter, the pagination helper, the search and
 * filter fragments and the connectivity receiver. Several of these interfaces call back into it,
 * so much of its state is changed from listener methods rather than from a single flow.
 */
public class ProductsListingActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, StoreProductsAdapter.StoreProdsListener, OnLoadMoreListener, SearchViewInterface, ProductFilterInterface, BusinessSearchViewInterface {
    /**
     * Intent extra key for the InStoreProductSearchInput that drives the whole screen. The extra
     * must be present, because onCreate reads its keyword at once to build the title.
     */
    public static final String INPUT = "INPUT";
    /**
     * Intent extra key for the starting ProductFilters. If the extra is absent, filters starts as
     * null and is passed to the product requests unchanged until the filter sheet supplies a
     * value.
     */
    public static final String FILTER_INPUT = "FILTER_INPUT";
    private RelativeLayout mNetworkerrorLayout;
    private RelativeLayout dataLayout;
    private RelativeLayout resultsLayout;
    private TextView noDataTextView;
    private TextView mErrorTextView;
    private ProgressBar fullScreenProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private StoreProductsAdapter storeProductsAdapter;
    /**
     * Rows shown by the grid, with ads and regular products in the order they arrived. The list is
     * handed to the adapter and then changed in place, so each change is followed by a notify
     * call. Clearing it is what makes load() take its fresh-fetch branch.
     */
    private List<BusinessProdOrServiceResponse> currentProds = new ArrayList<>();
    /**
     * Page token for the keyword product request. It starts at 1, is replaced by the server's next
     * token after each response, and is reset to 1 by load() before a fresh fetch.
     */
    private int next_token = 1;
    /**
     * Page token for the keyword ad request. Each of the four endpoints keeps its own token, and
     * load() resets all four to 1 together, so ad paging and product paging advance independently
     * of each other.
     */
    private int adsNextToken = 1;
    private int adsCategoriesNextToken = 1;
    private int categoriesNextToken = 1;
    /**
     * Set once a product response marks the end of the list. While it is set, onLoadMore sends no
     * request. Only load() clears it, when it starts a fresh fetch.
     */
    private boolean isAllDataLoaded = false;
    private Paginate paginate;
    private InStoreProductSearchInput inStoreProductSearchInput;
    /**
     * Latest keyword product request, kept so that onDestroy can cancel it.
     */
    private Call<ProductsListingResponse> searchCall;
    /**
     * Listener registered by the overlay fragment. While the frame is visible, connectivity
     * changes are passed to this listener instead of reloading the grid.
     */
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    private FrameLayout frameLayout;
    private LinearLayout sortFilterLayout;
    /**
     * Tag of the fragment last put into the frame. loadFragment uses it to skip a transaction when
     * the same tag is requested again, and closing the search view clears it.
     */
    private String currentFragmentTag;
    /**
     * Checked when a scroll ends, to decide whether the sort/filter bar is shown again.
     */
    private boolean shouldShowSortFilterLayout = true;
    /**
     * Created in onCreate on the main thread; fragment transactions are posted to it.
     */
    private Handler mHandler;
    private MaterialSearchView searchView;
    private Toolbar toolbar;
    private Call<ProductsListingResponse> adsSearchCall;
    private Call<ProductsListingResponse> adsCategoriesCall;
    private Call<ProductsListingResponse> categoriesCall;
    private ProductFilters filters;
    /**
     * Sort order sent with every product request. onCreate sets it from the input's new-arrivals
     * flag, and the sort dialog changes it.
     */
    private SortOptions currentSortOption;
    /**
     * Count badge inside the cart menu item. It stays null until onCreateOptionsMenu runs, which
     * is why getCartCount checks it before use.
     */
    private TextView cartTextView = null;
    /**
     * Last cart count received from the server. It is kept so that onCreateOptionsMenu can show
     * the count even when the count arrived before the menu was built.
     */
    private int cartActiveCount = 0;
    /**
     * Value returned by the keyword product endpoint and sent back unchanged with the next page
     * request. It is reset to 0 whenever the search starts over.
     */
    private int query = 0;

    /**
     * Records why the list was last reloaded. Of the four values, only APPLY_FILTERS changes what
     * an empty result shows.
     */
    private UserAction currentUserAction;

    /**
     * While the overlay frame is visible, back closes this screen and opens MainActivity instead
     * of popping the fragment. Otherwise the default back handling runs, which pops the fragment
     * back stack or finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (frameLayout.getVisibility() == View.VISIBLE) {
            finish();
            Intent intent = new Intent(ProductsListingActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            frameLayout.setVisibility(View.GONE);
            super.onBackPressed();
        }
    }

    /**
     * Reads the intent extras, wires views and listeners, and sets the starting sort order. No
     * data is fetched here: onStart follows onCreate and calls load(), which makes the first
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_listing);
        inStoreProductSearchInput = (InStoreProductSearchInput) getIntent().getSerializableExtra(INPUT);
        filters = (ProductFilters) getIntent().getSerializableExtra(FILTER_INPUT);
        toolbar = findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Capitalises the first letter of the keyword for the title, so "shoes" becomes "Shoes".
        // The keyword must be non-null and at least one character long, or substring throws.
        mTitle.setText(inStoreProductSearchInput.getKeyword().substring(0, 1).toUpperCase() + inStoreProductSearchInput.getKeyword().substring(1));
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button retryButton = findViewById(R.id.tryAgain);
        // Retry only reruns load(), which picks the error, cached or fresh-fetch state from the
        // current conditions.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        dataLayout = findViewById(R.id.dataLayout);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.secondaryColor, R.color.secondaryColor, R.color.secondaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the rows first makes load() take its fresh-fetch branch and reset every
                // token. The swipe spinner is stopped at once, because the full-screen progress
                // bar shows the reload instead.
                currentProds.clear();
                load();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Registers for connectivity callbacks; onDestroy unregisters them.
        registerConnectivityListener(ProductsListingActivity.this);
        recyclerView = findViewById(R.id.list);
        resultsLayout = findViewById(R.id.resultLayout);
        noDataTextView = findViewById(R.id.no_data_View);
        // Sets the adapter and a two-column grid on the RecyclerView before the pagination helper
        // is attached to the same view.
        setUpListView();
        setupPagination();
        frameLayout = findViewById(R.id.frame);
        // Created here on the main thread, so runnables posted by loadFragment run on the UI
        // thread.
        mHandler = new Handler();
        searchView = findViewById(R.id.search_view);
        // Opening the search view puts SearchFragment into the frame. Closing it restores the grid
        // and then calls onBackPressed. Because the frame is already hidden at that point,
        // onBackPressed takes the default path and pops the fragment.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                loadFragment(SearchFragment.newInstance(), "TAG_SEARCH");
            }

            @Override
            public void onSearchViewClosed() {
                currentFragmentTag = null;
                frameLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                sortFilterLayout.setVisibility(View.VISIBLE);
                onBackPressed();
            }

            @Override
            public void onSearchViewClicked() {
                // Prevents a second search fragment from being loaded when the view is tapped
                // while one is already showing.
                if (!"TAG_SEARCH".equals(currentFragmentTag)) {
                    loadFragment(SearchFragment.newInstance(), "TAG_SEARCH");
                }
            }
        });
        sortFilterLayout = findViewById(R.id.bottomFilterSortLayout);
        Button sortButton = findViewById(R.id.sortButton);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSortButtonClicked();
            }
        });
        Button filterButton = findViewById(R.id.filterButton);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterButtonClicked();
            }
        });
        // Listings opened as new arrivals start sorted by NEWARRIVALS; every other listing starts
        // sorted by POPULARITY.
        if (inStoreProductSearchInput != null && inStoreProductSearchInput.isNewArrivals()) {
            currentSortOption = SortOptions.NEWARRIVALS;
        } else {
            currentSortOption = SortOptions.POPULARITY;
        }
        currentUserAction = UserAction.INITIAL;
    }

    /**
     * Opens the business listing, passing the input under the same "INPUT" key string that this
     * class uses for its own extra.
     */
    @Override
    public void loadBusinessListingActivity(SearchAndCategoryInput searchAndCategoryInput) {
        Intent intent = new Intent(ProductsListingActivity.this, BusinessListingActivity.class);
        intent.putExtra("INPUT", searchAndCategoryInput);
        startActivity(intent);
    }

    /**
     * Switches the screen to overlay mode by hiding every content layout and showing the frame.
     * The visible frame is what makes load() and onBackPressed behave differently. The layouts are
     * hidden even when the same tag is already present; only after that does the method return
     * without a new transaction.
     */
    public void loadFragment(final Fragment fragment, final String tag) {
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        if (null != currentFragmentTag) {
            if (tag.equals(currentFragmentTag)) {
                return;
            }
        }
        currentFragmentTag = tag;
        // The transaction is posted to the handler instead of running inline, so it executes after
        // the current callback returns. commitAllowingStateLoss avoids an exception if the
        // activity state has already been saved, and the back stack entry lets back navigation
        // remove the fragment.
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment, tag).addToBackStack(tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(pendingRunnable);

    }

    @Override
    public void loadBusinessListingActivity(String title, String titleDisplayCategory, String type) {
        //not used in this activity
    }

    /**
     * Starts another instance of this activity for a new input. The did-you-mean link calls it,
     * and so can the search overlay through the interface.
     */
    @Override
    public void loadProductListingActivity(InStoreProductSearchInput inStoreProductSearchInput) {
        Intent intent = new Intent(ProductsListingActivity.this, ProductsListingActivity.class);
        intent.putExtra(ProductsListingActivity.INPUT, inStoreProductSearchInput);
        startActivity(intent);
    }

    /**
     * Hands the toolbar owned by this activity to callers of the interface.
     */
    @Override
    public Toolbar getToolBar() {
        return toolbar;
    }


    @Override
    public MaterialSearchView getSearchView() {
        return searchView;
    }

    @Override
    public Context getContext() {
        return ProductsListingActivity.this;
    }

    /**
     * Unregisters the connectivity listener and cancels the latest keyword product call if one was
     * made. The ad, category and cart calls are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(ProductsListingActivity.this);
        if (null != searchCall) {
            searchCall.cancel();
        }
    }

    /**
     * Fetches the next page of keyword products, using next_token and query from the previous
     * response. It runs after getMoreProductAdsFromSearch has appended that page's ads. Unlike the
     * first-page version, it inserts rows incrementally and never changes the empty-state views.
     */
    public void loadSearchProductsNextDataFromApi() {
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        ProductListingRequest searchReq = new ProductListingRequest();
        searchReq.setBusinessCity(myCurrentLocation.getCity());
        searchReq.setKeyword(inStoreProductSearchInput.getKeyword());
        searchReq.setLatitude(myCurrentLocation.getLatitude());
        searchReq.setLongitude(myCurrentLocation.getLongitude());
        searchReq.setNext_token(next_token);
        // The sort is sent as the constant's name, for example PRICELOWER; upper-casing leaves the
        // name as it is.
        searchReq.setSortType(currentSortOption.name().toUpperCase());
        searchReq.setCategory(inStoreProductSearchInput.getCategory());
        searchReq.setFilters(filters);
        searchReq.setQuery(query);
        searchReq.setCustomerId(customerId);
        searchReq.setCustomerName(customerName);
        searchReq.setCustomerCity(customerCity);
        searchCall = MyApplication.getInstance().getApiInterface().getProductsBySearch(searchReq);
        APIHelper.enqueueWithRetry(searchCall, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                // A response without a body is treated as the end of the list, so paging stops.
                if (response != null && response.body() != null) {
                    next_token = response.body().getNextToken();
                    query = response.body().getQuery();
                    // The position is taken before this response's products are appended, so the
                    // inserted range covers them. For example, with 24 rows held and 10 products
                    // returned, the call is notifyItemRangeInserted(24, 10).
                    int insertStart = currentProds.size();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                    // A page with fewer than 10 products is taken as the last one. A page of
                    // exactly 10 lets paging continue, even if the following page turns out to be
                    // empty.
                    if (null != response.body().getProductResponses() && response.body().getProductResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        isAllDataLoaded = true;
                    }
                    storeProductsAdapter.notifyItemRangeInserted(insertStart, currentProds.size() - insertStart);
                } else {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                // Hides the footer spinner that onLoadMore showed, after a response of any kind;
                // onFailure below does the same.
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                paginate.showLoading(false);
            }
        });
    }

    /**
     * Opens the details screen for the tapped row. A row whose businessOrAdv equals the AD
     * constant name, ignoring case, is marked to hide options; any other row is marked to show
     * them. The flag is set on the list item itself before the item is put into the intent.
     */
    @Override
    public void onProductClick(int position) {
        BusinessProdOrServiceResponse businessProdOrServiceResponse = currentProds.get(position);
        Intent intent = new Intent(ProductsListingActivity.this, ProductDetailsActivity.class);
        if (Constants.Type.AD.name().equalsIgnoreCase(businessProdOrServiceResponse.getBusinessOrAdv())) {
            businessProdOrServiceResponse.setShouldShowOptions(false);
        } else {
            businessProdOrServiceResponse.setShouldShowOptions(true);
        }
        intent.putExtra("INPUT", businessProdOrServiceResponse);
        intent.putExtra("BUSINESS_ID", businessProdOrServiceResponse.getBusinessId());
        intent.putExtra("BUSINESS_CITY", businessProdOrServiceResponse.getBusinessCity());
        intent.putExtra("BUSINESS_NAME", businessProdOrServiceResponse.getBusinessName());
        intent.putExtra("HURRY_UP_TEXT_VAL", true);
        intent.putExtra("ADV_STRING", businessProdOrServiceResponse.getBusinessOrAdv());
        intent.putExtra("SHOW_OPTIONS_LAYOUT", false);
        intent.putExtra("HOME_DELIVERY_FLAG", businessProdOrServiceResponse.isBritedorHomeDelivery());
        startActivity(intent);
    }

    @Override
    public void onWishClicked(int position) {
        //not used in this activity
    }

    @Override
    public void onLongClicked(int position) {
        //not used in this activity
    }

    /**
     * Shows a single-choice dialog with the current sort preselected. The row labels are in the
     * same order as the SortOptions constants, because the chosen row is mapped back to a constant
     * by its ordinal.
     */
    private void onSortButtonClicked() {
        final String[] listItems = {"Popularity", "New Arrivals", "Low to High", "High To Low", "Distance"};
        int selectedItemIndex = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(ProductsListingActivity.this);
        // Captured before the dialog opens, so Cancel can undo a row picked in the meantime.
        final SortOptions previousSortOption = currentSortOption;
        // Maps the current option to its row. POPULARITY falls through to the default and keeps
        // row 0, and PRICEUPPER selects row 3, "High To Low".
        switch (currentSortOption) {
            case NEWARRIVALS:
                selectedItemIndex = 1;
                break;
            case PRICELOWER:
                selectedItemIndex = 2;
                break;
            case PRICEUPPER:
                selectedItemIndex = 3;
                break;
            case DISTANCE:
                selectedItemIndex = 4;
                break;
            default:
                break;
        }
        builder.setTitle(R.string.sort_by);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onSortClicked();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentSortOption = previousSortOption;
                dialog.dismiss();
            }
        });
        // Picking a row sets currentSortOption at once. Only the OK button calls onSortClicked to
        // refetch, and Cancel restores the earlier option.
        builder.setSingleChoiceItems(listItems, selectedItemIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the row index to a constant by ordinal: row 2 gives values()[2], which is
                // PRICELOWER. If constants are added or reordered, listItems must change to match.
                currentSortOption = SortOptions.values()[which];
            }
        });

        // The dialog is created first so that its list view can be styled before the dialog is
        // shown.
        AlertDialog dialog = builder.create();
        ListView listView = dialog.getListView();
        listView.setDividerHeight(3);
        listView.setDivider(new ColorDrawable(Color.RED));
        dialog.show();
    }

    /**
     * Loads the first page for a keyword. It requests ads, appends any ads returned, then calls
     * getProductsBySearch for regular products, even when the ad body was empty. If the ad request
     * fails, the error layout is shown and no product request follows. With no category, no
     * request is made and the no-results message for the keyword is shown at once.
     */
    private void getProductListingAdsAndDataFromSearch() {

        if (inStoreProductSearchInput.getCategory() == null) {
            frameLayout.setVisibility(View.GONE);
            fullScreenProgressBar.setVisibility(View.GONE);
            mNetworkerrorLayout.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.GONE);
            resultsLayout.setVisibility(View.VISIBLE);
            TextView searchResultTextView = findViewById(R.id.searchResults);
            searchResultTextView.setVisibility(View.VISIBLE);
            // The keyword is wrapped in bold tags, which Html.fromHtml turns into styled text.
            searchResultTextView.setText(Html.fromHtml(getString(R.string.no_search_results) + " <b>" + inStoreProductSearchInput.getKeyword() + "</b>"));
            return;
        }
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        SearchPremiumProductsRequest searchPremiumProductsRequest = new SearchPremiumProductsRequest();
        searchPremiumProductsRequest.setBusinessCity(myCurrentLocation.getCity());
        searchPremiumProductsRequest.setCustomerId(customerId);
        searchPremiumProductsRequest.setCategory(inStoreProductSearchInput.getCategory());
        searchPremiumProductsRequest.setNextToken(adsNextToken);
        searchPremiumProductsRequest.setCustomerName(customerName);
        searchPremiumProductsRequest.setArea(myCurrentLocation.getLocality());
        searchPremiumProductsRequest.setCustomerCity(customerCity);
        adsSearchCall = MyApplication.getInstance().getApiInterface().getProductAdvBySearch(searchPremiumProductsRequest);
        APIHelper.enqueueWithRetry(adsSearchCall, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response != null && response.body() != null) {
                    ProductsListingResponse adProdResponse = response.body();
                    adsNextToken = adProdResponse.getNextToken();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }
                // Called from inside the ad callback, so the products are appended after the ads.
                getProductsBySearch();
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });

    }

    /**
     * Category-mode counterpart of getProductListingAdsAndDataFromSearch: ads for the category
     * first, then getProductsByCategory. It has the same early exit for a missing category and the
     * same error handling.
     */
    private void getProductListingByCategoryAdsAndDataByCategory() {

        if (inStoreProductSearchInput.getCategory() == null) {
            frameLayout.setVisibility(View.GONE);
            fullScreenProgressBar.setVisibility(View.GONE);
            mNetworkerrorLayout.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.GONE);
            resultsLayout.setVisibility(View.VISIBLE);
            TextView searchResultTextView = findViewById(R.id.searchResults);
            searchResultTextView.setVisibility(View.VISIBLE);
            searchResultTextView.setText(Html.fromHtml(getString(R.string.no_search_results) + " <b>" + inStoreProductSearchInput.getKeyword() + "</b>"));
            return;
        }
        // Derives the level from the category text, and the first match wins in the order level1,
        // level2, level3. A category containing "level2" but not "level1" gives "LEVEL2"; a
        // category with none of the three sends null.
        String level = null;
        if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level1")) {
            level = "LEVEL1";
        } else if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level2")) {
            level = "LEVEL2";
        } else if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level3")) {
            level = "LEVEL3";
        }
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        PremiumProductsByCategoryInput premiumProductsByCategoryInput = new PremiumProductsByCategoryInput();
        premiumProductsByCategoryInput.setBusinessCity(myCurrentLocation.getCity());
        premiumProductsByCategoryInput.setCategory(inStoreProductSearchInput.getCategory());
        premiumProductsByCategoryInput.setCategoryLevel(level);
        premiumProductsByCategoryInput.setCustomerId(customerId);
        premiumProductsByCategoryInput.setNextToken(adsCategoriesNextToken);
        premiumProductsByCategoryInput.setCustomerName(customerName);
        premiumProductsByCategoryInput.setArea(myCurrentLocation.getLocality());
        premiumProductsByCategoryInput.setCustomerCity(customerCity);
        adsCategoriesCall = MyApplication.getInstance().getApiInterface().getPremiumProductsByCategoryInCity(premiumProductsByCategoryInput);
        APIHelper.enqueueWithRetry(adsCategoriesCall, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response != null && response.body() != null) {
                    ProductsListingResponse productsListingResponse = response.body();
                    adsCategoriesNextToken = productsListingResponse.getNextToken();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }
                // Called from inside the ad callback, so category products follow the ads in the
                // list.
                getProductsByCategory();
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });
    }


    /**
     * Requests regular products for the first keyword page, appends them after any ads, and sets
     * the final screen state for the first load.
     */
    private void getProductsBySearch() {
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        ProductListingRequest searchReq = new ProductListingRequest();
        searchReq.setBusinessCity(myCurrentLocation.getCity());
        searchReq.setKeyword(inStoreProductSearchInput.getKeyword());
        searchReq.setLatitude(myCurrentLocation.getLatitude());
        searchReq.setLongitude(myCurrentLocation.getLongitude());
        searchReq.setNext_token(next_token);
        searchReq.setCategory(inStoreProductSearchInput.getCategory());
        searchReq.setSortType(currentSortOption.toString().toUpperCase());
        searchReq.setFilters(filters);
        searchReq.setQuery(query);
        searchReq.setCustomerId(customerId);
        searchReq.setCustomerName(customerName);
        searchReq.setCustomerCity(customerCity);
        searchCall = MyApplication.getInstance().getApiInterface().getProductsBySearch(searchReq);
        APIHelper.enqueueWithRetry(searchCall, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response != null && response.body() != null) {
                    next_token = response.body().getNextToken();
                    query = response.body().getQuery();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }
                // Emptiness is checked on currentProds, which includes ads, so a page that has ads
                // but no products still shows the grid.
                if (currentProds.isEmpty()) {
                    // When a suggestion is available, only the spinner is hidden and the
                    // did-you-mean text is shown; the other layouts keep the state that
                    // showProgressUI left.
                    if (inStoreProductSearchInput.isShouldShowDidYouMean()) {
                        fullScreenProgressBar.setVisibility(View.GONE);
                        showDidYouMeanResultString();
                    } else {
                        frameLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.GONE);
                        // After filters are applied, a short no-data text is shown and the
                        // sort/filter bar stays reachable, so the filters can be changed again.
                        // After the initial load, a sort or a filter reset, the no-results message
                        // naming the keyword is shown instead.
                        if (currentUserAction == UserAction.APPLY_FILTERS) {
                            noDataTextView.setVisibility(View.VISIBLE);
                            sortFilterLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataTextView.setVisibility(View.GONE);
                            resultsLayout.setVisibility(View.VISIBLE);
                            TextView searchResultTextView = findViewById(R.id.searchResults);
                            searchResultTextView.setVisibility(View.VISIBLE);
                            searchResultTextView.setText(Html.fromHtml(getString(R.string.no_search_results) + " <b>" + inStoreProductSearchInput.getKeyword() + "</b>"));
                        }
                    }
                } else {
                    // The end-of-list check counts only this response's products, not the ads. For
                    // example, 4 products plus 3 ads still counts as a short page and stops
                    // paging.
                    if (null != response.body() && null != response.body().getProductResponses() && response.body().getProductResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    // The whole data set is refreshed, because both ads and products may have been
                    // appended since the last notify.
                    storeProductsAdapter.notifyDataSetChanged();
                    handleDataLoadUI();
                }
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });
    }


    /**
     * Requests regular products for the first category page. It is paged by categoriesNextToken
     * and sends the level derived from the category. It sends neither keyword nor query, and it
     * reads back no query value.
     */
    private void getProductsByCategory() {
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        String level = null;
        if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level1")) {
            level = "LEVEL1";
        } else if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level2")) {
            level = "LEVEL2";
        } else if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level3")) {
            level = "LEVEL3";
        }

        ProductsByCategoryRequest productsByCategoryRequest = new ProductsByCategoryRequest();
        productsByCategoryRequest.setBusinessCity(myCurrentLocation.getCity());
        productsByCategoryRequest.setLatitude(myCurrentLocation.getLatitude());
        productsByCategoryRequest.setLongitude(myCurrentLocation.getLongitude());
        productsByCategoryRequest.setCategory(inStoreProductSearchInput.getCategory());
        productsByCategoryRequest.setLevel(level);
        productsByCategoryRequest.setNextToken(categoriesNextToken);
        productsByCategoryRequest.setFilters(filters);
        productsByCategoryRequest.setSortType(currentSortOption.toString().toUpperCase());
        productsByCategoryRequest.setCustomerName(customerName);
        productsByCategoryRequest.setCustomerId(customerId);
        productsByCategoryRequest.setCustomerCity(customerCity);
        categoriesCall = MyApplication.getInstance().getApiInterface().getProductsByAllCategoryLevels(productsByCategoryRequest);
        APIHelper.enqueueWithRetry(categoriesCall, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response != null && response.body() != null) {
                    ProductsListingResponse productsListingResponse = response.body();
                    categoriesNextToken = productsListingResponse.getNextToken();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }
                // The empty-result handling matches getProductsBySearch; the no-results message
                // still names the keyword from the input.
                if (currentProds.isEmpty()) {
                    if (inStoreProductSearchInput.isShouldShowDidYouMean()) {
                        fullScreenProgressBar.setVisibility(View.GONE);
                        showDidYouMeanResultString();
                    } else {
                        frameLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.GONE);
                        if (currentUserAction == UserAction.APPLY_FILTERS) {
                            noDataTextView.setVisibility(View.VISIBLE);
                            sortFilterLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataTextView.setVisibility(View.GONE);
                            resultsLayout.setVisibility(View.VISIBLE);
                            TextView searchResultTextView = findViewById(R.id.searchResults);
                            searchResultTextView.setVisibility(View.VISIBLE);
                            searchResultTextView.setText(Html.fromHtml(getString(R.string.no_search_results) + " <b>" + inStoreProductSearchInput.getKeyword() + "</b>"));
                        }
                    }
                } else {
                    // As in the keyword flow, only this response's product count decides whether
                    // paging ends.
                    if (null != response.body() && null != response.body().getProductResponses() && response.body().getProductResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    storeProductsAdapter.notifyDataSetChanged();
                    handleDataLoadUI();
                }
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });
    }

    /**
     * Appends the next page of keyword ads and then asks for the next page of products. A response
     * without a body still continues to the product request.
     */
    private void getMoreProductAdsFromSearch() {
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        SearchPremiumProductsRequest searchPremiumProductsRequest = new SearchPremiumProductsRequest();
        searchPremiumProductsRequest.setBusinessCity(myCurrentLocation.getCity());
        searchPremiumProductsRequest.setCustomerId(customerId);
        searchPremiumProductsRequest.setCategory(inStoreProductSearchInput.getCategory());
        searchPremiumProductsRequest.setNextToken(adsNextToken);
        searchPremiumProductsRequest.setCustomerName(customerName);
        searchPremiumProductsRequest.setArea(myCurrentLocation.getLocality());
        searchPremiumProductsRequest.setCustomerCity(customerCity);
        adsSearchCall = MyApplication.getInstance().getApiInterface().getProductAdvBySearch(searchPremiumProductsRequest);
        APIHelper.enqueueWithRetry(adsSearchCall, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response != null && response.body() != null) {
                    ProductsListingResponse productsListingResponse = response.body();
                    adsNextToken = productsListingResponse.getNextToken();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }
                loadSearchProductsNextDataFromApi();
            }

            // On failure the chain ends here, and no product page is requested.
            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Appends the next page of category ads and then calls getMoreProductsByCategory. It derives
     * the level the same way as the first-page methods. On failure, no product page is requested.
     */
    private void getMoreProductAdsAndDataFromCategory() {
        String level = null;
        if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level1")) {
            level = "LEVEL1";
        } else if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level2")) {
            level = "LEVEL2";
        } else if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level3")) {
            level = "LEVEL3";
        }
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        PremiumProductsByCategoryInput premiumProductsByCategoryInput = new PremiumProductsByCategoryInput();
        premiumProductsByCategoryInput.setBusinessCity(myCurrentLocation.getCity());
        premiumProductsByCategoryInput.setCategory(inStoreProductSearchInput.getCategory());
        premiumProductsByCategoryInput.setCategoryLevel(level);
        premiumProductsByCategoryInput.setCustomerId(customerId);
        premiumProductsByCategoryInput.setNextToken(adsCategoriesNextToken);
        premiumProductsByCategoryInput.setArea(myCurrentLocation.getLocality());
        premiumProductsByCategoryInput.setCustomerCity(customerCity);
        adsCategoriesCall = MyApplication.getInstance().getApiInterface().getPremiumProductsByCategoryInCity(premiumProductsByCategoryInput);
        APIHelper.enqueueWithRetry(adsCategoriesCall, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response != null && response.body() != null) {
                    ProductsListingResponse productsListingResponse = response.body();
                    adsCategoriesNextToken = productsListingResponse.getNextToken();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }
                getMoreProductsByCategory();
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the next page of category products with categoriesNextToken and inserts the new rows
     * incrementally, the same way loadSearchProductsNextDataFromApi does for keywords.
     */
    private void getMoreProductsByCategory() {
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        String level = null;
        if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level1")) {
            level = "LEVEL1";
        } else if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level2")) {
            level = "LEVEL2";
        } else if (inStoreProductSearchInput.getCategory() != null && inStoreProductSearchInput.getCategory().contains("level3")) {
            level = "LEVEL3";
        }

        ProductsByCategoryRequest productsByCategoryRequest = new ProductsByCategoryRequest();
        productsByCategoryRequest.setBusinessCity(myCurrentLocation.getCity());
        productsByCategoryRequest.setLatitude(myCurrentLocation.getLatitude());
        productsByCategoryRequest.setLongitude(myCurrentLocation.getLongitude());
        productsByCategoryRequest.setCategory(inStoreProductSearchInput.getCategory());
        productsByCategoryRequest.setLevel(level);
        productsByCategoryRequest.setNextToken(categoriesNextToken);

        productsByCategoryRequest.setFilters(filters);
        productsByCategoryRequest.setSortType(currentSortOption.toString().toUpperCase());
        productsByCategoryRequest.setCustomerName(customerName);
        productsByCategoryRequest.setCustomerId(customerId);
        productsByCategoryRequest.setCustomerCity(customerCity);
        categoriesCall = MyApplication.getInstance().getApiInterface().getProductsByAllCategoryLevels(productsByCategoryRequest);
        APIHelper.enqueueWithRetry(categoriesCall, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response != null && response.body() != null) {
                    ProductsListingResponse productsListingResponse = response.body();
                    categoriesNextToken = productsListingResponse.getNextToken();
                    // Taken before appending, so a response of 10 products onto 30 rows gives
                    // notifyItemRangeInserted(30, 10).
                    int insertStart = currentProds.size();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                    if (null != response.body().getProductResponses() && response.body().getProductResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        isAllDataLoaded = true;
                    }
                    storeProductsAdapter.notifyItemRangeInserted(insertStart, currentProds.size() - insertStart);
                } else {
                    // A response without a body ends paging, the same as a short page.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                paginate.showLoading(false);
            }
        });
    }

    /**
     * Clears the rows and resets keyword paging. load() then sees an empty list, resets every
     * token and fetches again with the currentSortOption that the dialog left.
     */
    private void onSortClicked() {
        currentProds.clear();
        currentUserAction = UserAction.APPLY_SORT;
        next_token = 1;
        query = 0;
        load();
    }

    /**
     * Adds the filter fragment over the whole content view, not into the frame. The frame
     * therefore stays hidden and load() keeps working once filters come back through
     * onApplyFilterClicked or onResetFiltersApplied. The transaction is not added to the back
     * stack.
     */
    private void onFilterButtonClicked() {
        ProductFilterFragment productFilterFragment = ProductFilterFragment.newInstance(filters, MyApplication.getInstance().getMyCurrentLocation().getCity(), inStoreProductSearchInput.getCategory(), inStoreProductSearchInput.getBrand(), "CITY", null, null);
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragTransaction.add(android.R.id.content, productFilterFragment, "ProductFilterFragment").commit();
    }

    private void setUpListView() {
        // If an adapter is already attached, it is refreshed before it is replaced by the new one.
        StoreProductsAdapter productsAdapter = (StoreProductsAdapter) recyclerView.getAdapter();
        if (productsAdapter != null) {
            productsAdapter.notifyDataSetChanged();
        }
        // The new adapter gets currentProds. Later code changes that list and calls the adapter's
        // notify methods, so the two must stay paired.
        storeProductsAdapter = new StoreProductsAdapter(ProductsListingActivity.this, currentProds, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ProductsListingActivity.this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(storeProductsAdapter);
        // The scroll listener only hides the sort/filter bar while the grid scrolls and shows it
        // again when scrolling stops. Loading more rows is handled by the Paginate helper instead.
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onScrollStarted(RecyclerView recyclerView) {
                sortFilterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onScrollEnded(RecyclerView recyclerView) {
                if (shouldShowSortFilterLayout) {
                    sortFilterLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                //not used here.

            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }



    /**
     * Called by the pagination helper. isAllDataLoaded stops any further request after the last
     * page. The input type is compared ignoring case, so "Search" and "search" take the same
     * branch.
     */
    @Override
    public void onLoadMore() {
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            if ("search".equalsIgnoreCase(inStoreProductSearchInput.getType())) {
                getMoreProductAdsFromSearch();
            } else if ("category".equalsIgnoreCase(inStoreProductSearchInput.getType())) {
                getMoreProductAdsAndDataFromCategory();
            }
        }
    }

    /**
     * Stores the new state in the connectivity flag from BaseWifiActivity. In overlay mode, when a
     * fragment has registered a listener, only that listener is told. Otherwise load() runs: with
     * rows already held it redisplays them, and with no rows it starts a fresh fetch.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        isNetworkConnected = isConnected;
        if (frameLayout.getVisibility() == View.VISIBLE) {
            if (null != onNetworkConnectionChangeListener) {
                onNetworkConnectionChangeListener.onNetworkConnectionChanged(isNetworkConnected);
                return;
            }
        }
        load();

    }

    /**
     * Calls load() each time the screen becomes visible. Rows already held are redisplayed without
     * a request, so coming back from the details screen keeps the current list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        load();
    }

    /**
     * Chooses one of four paths. With no connection it shows the error layout. With the overlay
     * frame visible it does nothing. With rows already held it shows them again. Otherwise it
     * resets all paging state and starts the first-page chain.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else if (frameLayout.getVisibility() == View.VISIBLE) {
            return;
        } else if (!currentProds.isEmpty()) {
            handleDataLoadUI();
            storeProductsAdapter.notifyDataSetChanged();
            // For held rows, paging is turned off when fewer than 10 are present. For example, 6
            // rows held means no further page is requested.
            if (currentProds.size() < 10) {
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
        } else {
            // All four tokens, the end flag, the helper's no-more state and query are reset before
            // the first-page chain starts and the cart count is requested.
            showProgressUI();
            adsNextToken = 1;
            next_token = 1;
            adsCategoriesNextToken = 1;
            categoriesNextToken = 1;
            isAllDataLoaded = false;
            paginate.setNoMoreItems(false);
            query = 0;
            getProductsListing();
            getCartCount();
        }
    }


    /**
     * Shows only the error layout, with the no-connection message. handleExceptionUI uses the same
     * layout and Retry button with a different message.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Used when a first-page request fails. Failures while paging only hide the footer spinner.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Shows the grid and the sort/filter bar. resultsLayout and frameLayout are left as they are.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        sortFilterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every other layout and shows only the full-screen spinner while a first page loads.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Attaches the pagination helper to the grid with a trigger threshold of 0 and makes this
     * activity its load-more listener.
     */
    private void setupPagination() {
        paginate = new PaginateBuilder().with(recyclerView).setOnLoadMoreListener(ProductsListingActivity.this).setLoadingTriggerThreshold(0).build();
    }

    /**
     * Picks the first-page chain by input type. A type other than "search" or "category" makes no
     * request.
     */
    private void getProductsListing() {
        if ("search".equalsIgnoreCase(inStoreProductSearchInput.getType())) {
            getProductListingAdsAndDataFromSearch();
        } else if ("category".equalsIgnoreCase(inStoreProductSearchInput.getType())) {
            getProductListingByCategoryAdsAndDataByCategory();
        }
    }

    private void showDidYouMeanResultString() {
        // Builds the did-you-mean text from the input's title and suggested word. The clickable
        // span covers the last n characters of this formatted string, where n is the length of the
        // suggested word. For example, a 28-character string and a 5-letter word give offsets 23
        // to 28.
        final String didYouMeanString = String.format(getString(R.string.did_you_mean), inStoreProductSearchInput.getTitle(), inStoreProductSearchInput.getDidYouMeanWord());
        Spannable wordtoSpan = new SpannableString(Html.fromHtml(didYouMeanString));
        // the suggested word at the end of the text opens a new search for it
        wordtoSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Builds a plain keyword search for the suggested word, with did-you-mean turned
                // off, so the next screen does not offer another suggestion.
                InStoreProductSearchInput inStoreProductSearchInputNew = new InStoreProductSearchInput();
                inStoreProductSearchInputNew.setTitle(inStoreProductSearchInput.getDidYouMeanWord());
                inStoreProductSearchInputNew.setType("search");
                inStoreProductSearchInputNew.setKeyword(inStoreProductSearchInput.getDidYouMeanWord());
                inStoreProductSearchInputNew.setDidYouMeanWord(null);
                inStoreProductSearchInputNew.setDidYouMeanWordSelectedTag(null);
                inStoreProductSearchInputNew.setShouldShowDidYouMean(false);
                loadProductListingActivity(inStoreProductSearchInputNew);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, didYouMeanString.length() - inStoreProductSearchInput.getDidYouMeanWord().length(), didYouMeanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView didYouMeanTextView = findViewById(R.id.didYouMeanResults);
        didYouMeanTextView.setVisibility(View.VISIBLE);
        didYouMeanTextView.setText(wordtoSpan);
        // LinkMovementMethod is what lets the ClickableSpan receive taps in a TextView.
        didYouMeanTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called by the overlay fragment; onNetworkConnectionChanged forwards changes to this listener
     * while the frame is visible.
     */
    @Override
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }

    /**
     * Binds the search view to its menu item and fills the cart badge from cartActiveCount, which
     * may already hold a count fetched before the menu existed. The cart and home items use action
     * views, so their clicks are handled by listeners on those views.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.prod_list_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        MenuItem itemCart = menu.findItem(R.id.action_cart);
        itemCart.setVisible(true);
        View cartView = itemCart.getActionView();
        cartTextView = (TextView) cartView.findViewById(R.id.number);
        cartTextView.setText(String.valueOf(cartActiveCount));
        cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductsListingActivity.this, BusinessesCartActivity.class);
                startActivity(intent);
            }
        });

        MenuItem itemHome = menu.findItem(R.id.action_home);
        View homeView = itemHome.getActionView();
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home action opens MainActivity and finishes this screen.
                Intent intent = new Intent(ProductsListingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it follows the same overlay rule as the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onApplyFilterClicked(ProductFilters filters) {
        this.filters = filters;
        currentProds.clear();
        currentUserAction = UserAction.APPLY_FILTERS;
        next_token = 1;
        query = 0;
        load();
    }

    @Override
    public void onResetFiltersApplied(ProductFilters filters) {
        this.filters = filters;
        currentProds.clear();
        currentUserAction = UserAction.CLEAR_FILTERS;
        next_token = 1;
        categoriesNextToken = 1;
        query = 0;
        load();
    }

    /**
     * Lets callers of the interface run a Runnable on this activity's UI thread.
     */
    @Override
    public void runOnUI(Runnable runnable) {
        this.runOnUiThread(runnable);
    }


    /**
     * Fetches the cart count for the stored customer id and city. The badge is shown only for a
     * count above zero; a count of 0 hides it. On failure the previous count and badge stay as
     * they are.
     */
    private void getCartCount() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getBusinessesCartCount(customerId, customerCity), new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response != null && response.body() != null) {
                    cartActiveCount = response.body();
                }
                // Runs even when the body is missing, using whatever count is already held.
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

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
            }
        });
    }


    @Override
    public Context getBusinessContext() {
        return ProductsListingActivity.this;
    }

    /**
     * Sort choices. The order of the constants must match listItems in the sort dialog. Requests
     * send the upper-cased constant name, for example "DISTANCE". The id text mirrors the dialog
     * label.
     */
    private enum SortOptions {
        POPULARITY("Popularity"),
        NEWARRIVALS("New Arrivals"),
        PRICELOWER("Low to High"),
        PRICEUPPER("High To Low"),
        DISTANCE("Distance");

        /**
         * Although setId can change the label, enum constants are single shared instances, so any
         * change applies everywhere the constant is used.
         */
        private String id;

        SortOptions(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


    /**
     * Reasons for a reload. getProductsBySearch and getProductsByCategory check this value when
     * the result is empty.
     */
    private enum UserAction {
        INITIAL,
        APPLY_FILTERS,
        CLEAR_FILTERS,
        APPLY_SORT
    }
}
