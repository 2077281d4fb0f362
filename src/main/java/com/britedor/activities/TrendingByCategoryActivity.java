/*
 * Shows trending products for the customer's city one category at a time, as a row of category
 * buttons above a two-column product grid. The screen supports paged loading, a sort dialog, a
 * filter panel, pull-to-refresh and error screens. Every start or connectivity change runs load(),
 * which either redraws products already held or fetches the category list and then the first page
 * of the first category. First pages go through getProductsByCategory and replace currentProds,
 * while scrolling to the end reaches onLoadMore and appends later pages through
 * loadProductCategoriesNextDataFromApi. Both paths share nextToken, isAllDataLoaded, the paginator
 * and categoryChosen, so each action that starts a new listing first resets nextToken to 1 and
 * clears the end-of-data flags before asking for page one.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.StoreProductsAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.fragments.ProductFilterFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductFilterInterface;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.ProductFilters;
import com.britedor.rest.request.home.CityTrendingProductsRequest;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.ProductsListingResponse;
import com.britedor.rest.response.TrendingCategoryItemResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own callback target for connectivity changes, product taps from the adapter,
 * end-of-list scrolling and filter results, so all of these feed into the same shared paging
 * state.
 */
public class TrendingByCategoryActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, StoreProductsAdapter.StoreProdsListener, OnLoadMoreListener, ProductFilterInterface {

    /**
     * Categories as returned by the server, possibly without the first one, in the order their
     * buttons are drawn. Each button stores its index here as its tag, so the strip must be
     * rebuilt whenever this list changes.
     */
    private List<TrendingCategoryItemResponse> categoryTypes = new ArrayList<>();
    private Toolbar toolbar;
    private LinearLayout layout;
    private HorizontalScrollView horizontalScrollView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StoreProductsAdapter storeProductsAdapter;
    private TextView mErrorTextView, noDataTextView;
    private RelativeLayout mNetworkerrorLayout, dataLayout;
    /**
     * Stays null until the filter panel reports back; it is then sent unchanged with every
     * first-page and later-page product request.
     */
    private ProductFilters filters;
    private RecyclerView recyclerView;
    private ProgressBar fullScreenProgressBar;
    private LinearLayout sortFilterLayout;

    private enum SortOptions {
        /**
         * The strings are the labels the sort dialog shows, in the same order as its names array.
         * Requests do not send these labels: they send the constant's name, for example
         * "NEWARRIVALS".
         */
        POPULARITY("Popularity"), NEWARRIVALS("New Arrivals"), PRICELOWER("Low to High"), PRICEUPPER("High To Low"), DISTANCE("Distance");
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

    private SortOptions currentSortOption;
    /**
     * Records which user action started the current listing. Only APPLY_FILTERS changes behaviour:
     * an empty result after it shows the no-results text.
     */
    private enum UserAction {
        INITIAL, APPLY_FILTERS, CLEAR_FILTERS, APPLY_SORT;
    }
    private UserAction currentUserAction;

    private Handler mHandler;
    /**
     * Products currently shown. It is passed to the adapter, and each mutation here is followed by
     * a notify call on that adapter. A first page replaces its contents and later pages append,
     * and adapter positions index into it.
     */
    private List<BusinessProdOrServiceResponse> currentProds = new ArrayList<>();
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    private Paginate paginate;
    /**
     * Page cursor sent with each product request. A value of 1 asks for the first page, and after
     * every response it is replaced by the token the server returns.
     */
    private int nextToken = 1;
    /**
     * Set once a page comes back short or empty. While set, onLoadMore does nothing until an
     * action that starts a new listing clears it.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Category of the current listing, null until the first categories response yields one. While
     * null, the filter button and load-more both return without doing anything.
     */
    private TrendingCategoryItemResponse categoryChosen;
    /**
     * Kept so onDestroy can cancel a pending request. The field call is reused by both first-page
     * and later-page requests, so it holds whichever was started last.
     */
    private Call<List<TrendingCategoryItemResponse>> categoriesCall;
    private Call<ProductsListingResponse> call;
    private String currentFragmentTag;
    /**
     * Button currently highlighted in the category strip, so that a tap can un-highlight it
     * without redrawing the whole strip.
     */
    private Button prevCategoryChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_by_category);
        categoryTypes = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbarTitle.setText(R.string.trending_prods);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        final Button tryAgainBt = findViewById(R.id.tryAgain);
        tryAgainBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        dataLayout = findViewById(R.id.dataLayout);
        // This progress bar serves as the full-screen loader for initial and category loads; the
        // paginator shows its own indicator for later pages.
        fullScreenProgressBar = findViewById(com.britedor.R.id.loadmore_progress);
        mSwipeRefreshLayout = findViewById(com.britedor.R.id.swiperefresh);
        //set my colors to it
        mSwipeRefreshLayout.setColorSchemeResources(com.britedor.R.color.secondaryColor, com.britedor.R.color.secondaryColor, com.britedor.R.color.secondaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts the current category at page one with the current sort
                // and filters. The spinner is stopped at once instead of after the response, and
                // with no category chosen the request takes getProductsByCategory's null path.
                currentProds.clear();
                nextToken = 1;
                isAllDataLoaded = false;
                paginate.setNoMoreItems(false);
                getProductsByCategory(categoryChosen);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Paired with unregisterConnectivityListener in onDestroy; changes arrive in
        // onNetworkConnectionChanged.
        registerConnectivityListener(this);
        recyclerView = findViewById(R.id.list);
        layout = findViewById(R.id.scrollLayout);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        noDataTextView = findViewById(R.id.no_data_View);
        // The adapter and paginator are built here, before onStart runs load(), because load() and
        // every reload call into paginate.
        setUpListView();
        setupPagination();
        mHandler = new Handler();
        sortFilterLayout = findViewById(R.id.bottomFilterSortLayout);
        final Button sortButton = findViewById(R.id.sortButton);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortButtonClicked();
            }
        });

        final Button filterButton = findViewById(R.id.filterButton);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterButtonClicked();
            }
        });
        // These defaults are not restored from savedInstanceState, so a recreated activity sorts
        // by popularity again.
        currentSortOption = SortOptions.POPULARITY;
        currentUserAction = UserAction.INITIAL;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem homeItem = menu.findItem(R.id.action_home);
        View actionView = homeItem.getActionView();
        // The home action leaves this screen for MainActivity and finishes it, so back does not
        // return here.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TrendingByCategoryActivity.this,MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        // Cancelling pending requests keeps their callbacks from updating views after the activity
        // is gone.
        if (categoriesCall != null) {
            categoriesCall.cancel();
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onLoadMore() {
        // The flag stops requests past the last page. The loading row is shown before the request,
        // and the next-page callbacks hide it on both success and failure.
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadMoreData();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Stores the state in the field inherited from BaseWifiActivity. load() then checks
        // ConnectivityReceiver.isConnected() itself and shows either the no-internet screen or the
        // content.
        isNetworkConnected = isConnected;
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProductClick(int position) {
        // Position indexes currentProds. The item is changed in place before being sent: ad items
        // get shouldShowOptions false and all others true. The separate SHOW_OPTIONS_LAYOUT extra
        // is always false.
        BusinessProdOrServiceResponse prodOrServiceResponse = currentProds.get(position);
        Intent productIntent = new Intent(this, ProductDetailsActivity.class);
        String adString = prodOrServiceResponse.getBusinessOrAdv();
        if (Constants.Type.AD.name().equalsIgnoreCase(adString)) {
            prodOrServiceResponse.setShouldShowOptions(false);
        } else {
            prodOrServiceResponse.setShouldShowOptions(true);
        }
        productIntent.putExtra("INPUT", prodOrServiceResponse);
        productIntent.putExtra("BUSINESS_ID", prodOrServiceResponse.getBusinessId());
        productIntent.putExtra("BUSINESS_CITY", prodOrServiceResponse.getBusinessCity());
        productIntent.putExtra("BUSINESS_NAME", prodOrServiceResponse.getBusinessName());
        productIntent.putExtra("HURRY_UP_TEXT_VAL", false);
        productIntent.putExtra("ADV_STRING", prodOrServiceResponse.getBusinessOrAdv());
        productIntent.putExtra("SHOW_OPTIONS_LAYOUT", false);
        productIntent.putExtra("HOME_DELIVERY_FLAG",prodOrServiceResponse.isBritedorHomeDelivery());
        startActivity(productIntent);
    }

    @Override
    public void onResetFiltersApplied(ProductFilters filters) {
        // Stores whatever filters the panel returns on reset and reloads page one. The action is
        // marked CLEAR_FILTERS, so an empty result shows no message.
        this.filters = filters;
        currentProds.clear();
        currentUserAction = UserAction.CLEAR_FILTERS;
        nextToken = 1;
        isAllDataLoaded = false;
        paginate.setNoMoreItems(false);
        getProductsByCategory(categoryChosen);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible. When products are already held, for example
        // after returning from product details, no request is made.
        load();
    }

    @Override
    public void onWishClicked(int position) {

    }

    private void getCategories() {
        // Profile values come from shared preferences. Gender, id and city go to the categories
        // request; the subscription set only decides whether the first category is kept.
        String gender = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_GENDER");
        Set<String> subscribedCategories = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS");
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        categoriesCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getTrendingProductCategories(gender, customerId, customerCity);
        APIHelper.enqueueWithRetry(categoriesCall, new Callback<List<TrendingCategoryItemResponse>>() {
            @Override
            public void onFailure(Call<List<TrendingCategoryItemResponse>> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<List<TrendingCategoryItemResponse>> call, Response<List<TrendingCategoryItemResponse>> response) {
                // Cleared before the response is checked, so an empty or missing body leaves no
                // categories behind.
                categoryTypes.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    categoryTypes.addAll(response.body());
                    // Without subscriptions the first (subscription based) category is dropped
                    if (subscribedCategories == null || subscribedCategories.isEmpty()) {
                        categoryTypes.remove(0);
                    }
                    // Example: the server returns [A, B] and the customer has no subscriptions, so
                    // the list becomes [B] and B is loaded. If the server returns only [A], the
                    // list becomes empty, null is passed, and no product request is made.
                    getProductsByCategory(categoryTypes.isEmpty() ? null : categoryTypes.get(0));
                } else {
                    // An empty category list shows the data state with whatever the grid already
                    // holds. The strip is not redrawn, because prepareCategoryTypes only runs
                    // after a product response.
                    handleDataLoadUI();
                }
            }
        });
    }

    private void getProductsByCategory(TrendingCategoryItemResponse categoryChosen) {
        // No request is made for a null category. Paging is stopped when fewer than 10 products
        // are held, which with an empty list always happens.
        if (categoryChosen == null) {
            handleDataLoadUI();
            if (currentProds.size() < 10) {
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
                isAllDataLoaded = true;
            }
            return;
        }
        // Stored before the request, so the filter button and load-more use this category even if
        // the request fails.
        this.categoryChosen = categoryChosen;
        // City, locality and coordinates come from the app's current location, and profile values
        // come from shared preferences. The same set of fields is built again in
        // loadProductCategoriesNextDataFromApi, and the two must stay in step so later pages match
        // the first.
        String businessCity = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String businessArea = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        Set<String> categories = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS");
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        CityTrendingProductsRequest trendingProductsRequest = new CityTrendingProductsRequest();
        trendingProductsRequest.setArea(businessArea);
        trendingProductsRequest.setBusinessCity(businessCity);
        trendingProductsRequest.setCategory(categoryChosen.getCategory());
        trendingProductsRequest.setCustomerId(customerId);
        trendingProductsRequest.setCustomerName(customerName);
        trendingProductsRequest.setSubscribedCategories(categories);
        trendingProductsRequest.setLatitude(MyApplication.getInstance().getMyCurrentLocation().getLatitude());
        trendingProductsRequest.setLongitude(MyApplication.getInstance().getMyCurrentLocation().getLongitude());
        // Every caller resets nextToken to 1 beforehand, so this request always asks for the first
        // page.
        trendingProductsRequest.setNextToken(nextToken);
        trendingProductsRequest.setProductFilters(filters);
        // toString() of an enum constant without an override is its name, so PRICELOWER is sent as
        // "PRICELOWER", not as the label "Low to High".
        trendingProductsRequest.setSortType(currentSortOption.toString().toUpperCase());
        trendingProductsRequest.setCustomerCity(customerCity);
        call = MyApplication.getInstance().getSearchAndHomeApiInterface().getTrendingProductsByCategoryInCity(trendingProductsRequest);
        APIHelper.enqueueWithRetry(call, new Callback<ProductsListingResponse>() {
            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                // The response replaces the list even if the caller already cleared it. A null
                // body leaves it empty and leads to the empty branch, and nextToken is taken from
                // the body for the next load-more.
                currentProds.clear();
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }
                if (!currentProds.isEmpty()) {
                    // The strip is rebuilt in both branches so that the newly chosen category is
                    // highlighted.
                    prepareCategoryTypes();
                    handleDataLoadUI();
                    storeProductsAdapter.notifyDataSetChanged();
                    // A first page with fewer than 10 products is treated as the only page. For
                    // example, 6 products mark all data loaded and hide the loading row, while 10
                    // or more leave paging open.
                    if (currentProds.size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                } else {
                    // For an empty result, the grid is hidden but dataLayout stays visible so the
                    // category strip can still be tapped. The no-results text and the sort/filter
                    // bar are shown only after applying filters.
                    prepareCategoryTypes();
                    fullScreenProgressBar.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    if (currentUserAction == UserAction.APPLY_FILTERS) {
                        noDataTextView.setVisibility(View.VISIBLE);
                        sortFilterLayout.setVisibility(View.VISIBLE);
                        noDataTextView.setText(getString(R.string.no_data_search));
                    } else {
                        noDataTextView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Switches to the content state; it does not refresh the adapter, so callers notify it
     * themselves.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Request failure screen. Its Try again button calls load(), which fetches categories again if
     * no products are held.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Same layout as the failure screen, but with the no-internet message; load() shows it when
     * the connectivity check fails.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        // Products already held are redrawn without a request. Only the paginator is stopped when
        // fewer than 10 are held; isAllDataLoaded and nextToken keep their values.
        if (!currentProds.isEmpty()) {
            handleDataLoadUI();
            storeProductsAdapter.notifyDataSetChanged();
            if (currentProds.size() < 10) {
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
        } else {
            // With nothing held, the paging state is reset and the whole chain restarts from the
            // category list.
            showProgressUI();
            nextToken = 1;
            isAllDataLoaded = false;
            paginate.setNoMoreItems(false);
            horizontalScrollView.setVisibility(View.VISIBLE);
            getCategories();
        }
    }

    /**
     * Later pages always continue the current category with the current sort and filters.
     */
    private void loadMoreData() {
        loadProductCategoriesNextDataFromApi();
    }

    private void onFilterButtonClicked() {
        // Filtering needs a category. The panel is added over the activity's content view with the
        // current filters, the location's city and the category, and its results come back through
        // onApplyFilterClicked or onResetFiltersApplied.
        if (categoryChosen == null) {
            return;
        }
        final ProductFilterFragment productFilterFragment = ProductFilterFragment.newInstance(filters, MyApplication.getInstance().getMyCurrentLocation().getCity(), categoryChosen.getCategory(), null, "BUSINESS", null, null);
        FragmentTransaction fragmentTrans = getSupportFragmentManager().beginTransaction();
        fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTrans.add(android.R.id.content, productFilterFragment, "ProductFilterFragment").commit();
    }

    private void onSortButtonClicked() {
        // These names must keep the SortOptions order, because the switches below map constants to
        // indices both ways; for example, DISTANCE is index 4.
        final String[] names = new String[]{"Popularity", "New Arrivals", "Low to High", "High To Low", "Distance"};
        AlertDialog.Builder alertBoxMessage = new AlertDialog.Builder(this);
        int checkItem = 0;
        switch (currentSortOption) {
            case NEWARRIVALS:
                checkItem = 1;
                break;
            case PRICELOWER:
                checkItem = 2;
                break;
            case PRICEUPPER:
                checkItem = 3;
                break;
            case DISTANCE:
                checkItem = 4;
                break;
            case POPULARITY:
                checkItem = 0;
                break;
        }
        alertBoxMessage.setTitle(R.string.sort_by);
        alertBoxMessage.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                onSortClicked();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Tapping a row changes currentSortOption at once. OK then reloads through onSortClicked,
        // while Cancel only dismisses the dialog.
        alertBoxMessage.setSingleChoiceItems(names, checkItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        currentSortOption = SortOptions.POPULARITY;
                        break;
                    case 1:
                        currentSortOption = SortOptions.NEWARRIVALS;
                        break;
                    case 2:
                        currentSortOption = SortOptions.PRICELOWER;
                        break;
                    case 3:
                        currentSortOption = SortOptions.PRICEUPPER;
                        break;
                    case 4:
                        currentSortOption = SortOptions.DISTANCE;
                        break;
                    default:
                        break;
                }
            }
        });

        // The dialog is created before it is shown so that its list view can be reached to set a 3
        // px red divider.
        AlertDialog alertDialogObject = alertBoxMessage.create();
        ListView listView = alertDialogObject.getListView();
        listView.setDividerHeight(3);
        ColorDrawable colorDrawable = new ColorDrawable(Color.RED);
        listView.setDivider(colorDrawable);
        alertDialogObject.show();
    }

    private void onSortClicked() {
        // Restarts the listing at page one with the newly selected sort option, keeping the
        // current category and filters.
        currentProds.clear();
        currentUserAction = UserAction.APPLY_SORT;
        nextToken = 1;
        isAllDataLoaded = false;
        paginate.setNoMoreItems(false);
        getProductsByCategory(categoryChosen);
    }

    private void prepareCategoryTypes() {
        // Rebuilds every button from categoryTypes, so the tags and highlight always match the
        // current list and categoryChosen.
        layout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < categoryTypes.size(); i++) {
            Button button = (Button) getLayoutInflater().inflate(R.layout.prod_category_button_layout, null);
            // The button whose item equals categoryChosen is drawn selected and remembered as
            // prevCategoryChosen.
            if (categoryTypes.get(i).equals(categoryChosen)) {
                prevCategoryChosen = button;
                button.setBackgroundResource(R.drawable.selected_category_rounded_button);
                button.setTextColor(getResources().getColor(R.color.white));
            } else {
                button.setBackgroundResource(R.drawable.non_selected_category_rounded_bg);
                button.setTextColor(Color.parseColor("#acacac"));
            }
            button.setText(Html.fromHtml(categoryTypes.get(i).getDisplayName()));
            // The tag is the index into categoryTypes when the strip was built, and the click
            // handler reads it back to pick the category.
            button.setTag(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap moves the highlight and makes the tagged item the chosen category. It
                    // then resets paging and shows the loader over the grid while the strip stays
                    // visible. currentProds is not cleared here, because the first-page response
                    // replaces it.
                    if (prevCategoryChosen != null) {
                        prevCategoryChosen.setBackgroundResource(R.drawable.non_selected_category_rounded_bg);
                        prevCategoryChosen.setTextColor(Color.parseColor("#acacac"));
                    }
                    prevCategoryChosen = button;
                    int l = (int) v.getTag();
                    Log.d("BriteDor", "category clicked:" + categoryTypes.get(l));
                    button.setBackgroundResource(R.drawable.selected_category_rounded_button);
                    button.setTextColor(getResources().getColor(R.color.white));

                    categoryChosen = categoryTypes.get((Integer) button.getTag());
                    paginate.setNoMoreItems(false);
                    isAllDataLoaded = false;
                    showProdsLoadingUI();
                    nextToken = 1;
                    getProductsByCategory(categoryChosen);
                }
            });
            // Every button gets an 8 dp margin on each side, converted to pixels. The same params
            // object is reused for each button.
            layoutParams.setMargins(CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8));
            layout.addView(button, layoutParams);
        }
    }

    private void setUpListView() {
        // Any adapter already attached is notified before it is replaced by a new one over
        // currentProds in a two-column grid.
        StoreProductsAdapter storeProductsAdapter = (StoreProductsAdapter) recyclerView.getAdapter();
        if (storeProductsAdapter != null) {
            storeProductsAdapter.notifyDataSetChanged();
        }
        this.storeProductsAdapter = new StoreProductsAdapter(this, currentProds, this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(this.storeProductsAdapter);
    }

    private void setupPagination() {
        // The paginator calls onLoadMore on this activity when scrolling reaches the end of the
        // list, with a trigger threshold of 0.
        paginate = new PaginateBuilder().with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    /**
     * Used for a category tap: it hides only the grid, so the category strip inside dataLayout
     * stays usable.
     */
    private void showProdsLoadingUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used for a full reload: it hides the whole dataLayout, strip included, until categories and
     * products arrive.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    public void loadProductCategoriesNextDataFromApi() {
        // Without a chosen category there is nothing to continue.
        if (categoryChosen == null) {
            return;
        }
        String businessCity = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String businessArea = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        Set<String> categories = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS");
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        CityTrendingProductsRequest trendingProductsRequest = new CityTrendingProductsRequest();
        trendingProductsRequest.setArea(businessArea);
        trendingProductsRequest.setBusinessCity(businessCity);
        trendingProductsRequest.setCategory(categoryChosen.getCategory());
        trendingProductsRequest.setCustomerId(customerId);
        trendingProductsRequest.setCustomerName(customerName);
        trendingProductsRequest.setSubscribedCategories(categories);
        trendingProductsRequest.setLatitude(MyApplication.getInstance().getMyCurrentLocation().getLatitude());
        trendingProductsRequest.setLongitude(MyApplication.getInstance().getMyCurrentLocation().getLongitude());
        trendingProductsRequest.setNextToken(nextToken);
        trendingProductsRequest.setProductFilters(filters);
        trendingProductsRequest.setSortType(currentSortOption.toString().toUpperCase());
        trendingProductsRequest.setCustomerCity(customerCity);
        call = MyApplication.getInstance().getSearchAndHomeApiInterface().getTrendingProductsByCategoryInCity(trendingProductsRequest);
        APIHelper.enqueueWithRetry(call, new Callback<ProductsListingResponse>() {
            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                // A failed page only hides the loading row. isAllDataLoaded stays false, so
                // scrolling to the end again retries the same nextToken.
                paginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response != null && response.body() != null) {
                    // Appends start after the products already shown. For example, with 10 held
                    // and 7 arriving, insertStart is 10 and 7 rows are inserted at positions 10 to
                    // 16.
                    int insertStart = currentProds.size();
                    nextToken = response.body().getNextToken();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                    // The page size is checked, not the total held. In the example, 7 new products
                    // are fewer than 10, so this is the last page; an empty page also counts.
                    if (response.body().getProductResponses() != null && response.body().getProductResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        isAllDataLoaded = true;
                    }
                    storeProductsAdapter.notifyItemRangeInserted(insertStart, currentProds.size() - insertStart);
                } else {
                    // A missing body ends paging, so no further pages are requested for this
                    // listing.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                paginate.showLoading(false);
            }
        });
    }

    @Override
    public void onApplyFilterClicked(ProductFilters filters) {
        // Stores the chosen filters and reloads page one as APPLY_FILTERS, so an empty result
        // shows the no-results text.
        this.filters = filters;
        currentProds.clear();
        currentUserAction = UserAction.APPLY_FILTERS;
        nextToken = 1;
        isAllDataLoaded = false;
        paginate.setNoMoreItems(false);
        getProductsByCategory(categoryChosen);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onLongClicked(int position) {

    }
}
