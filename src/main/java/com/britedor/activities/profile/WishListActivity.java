/*
 * Shows one business's pinned products for the signed-in customer as a paged list, with a delete
 * button per row, a delete-all button and an optional cart shortcut. onStart, the retry button and
 * connectivity changes all go through load(), which either redisplays the rows already held in
 * currentProds or resets paging and fetches the first page through getPinnedProducts. Later pages
 * arrive through onLoadMore and loadNextDataFromApi, which send the nextToken returned by the
 * previous response and append to currentProds. A successful delete empties currentProds and calls
 * load, so the list is fetched again from page one. A page of fewer than 10 rows is taken as the
 * last one, and every request reads the customer id and city from shared preferences.
 */
package com.britedor.activities.profile;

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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.ProductDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.BusinessProductsCartActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantProductsCartActivity;
import com.britedor.adapters.wish_list.WishListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.RemovePinnedProductPerBusinessRequest;
import com.britedor.rest.request.RemovePinnedProductsListRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.ProductsListingResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own connectivity listener, pagination load-more listener and row listener for the
 * adapter, so network changes, scroll-to-end events and row taps all arrive in the methods below.
 */
public class WishListActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, OnLoadMoreListener, WishListAdapter.WishListListener {


    /**
     * Intent extra keys read in onCreate. A missing BRITEDOR_HOME_DELIVERY extra defaults to
     * false, which hides the cart and skips the cart count.
     */
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_CITY = "BUSINESS_CITY";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";
    public static final String BRITEDOR_HOME_DELIVERY = "BRITEDOR_HOME_DELIVERY";

    /**
     * Assigned only in setUpListView when the RecyclerView has no adapter yet; the later methods
     * call it without a null check, so setUpListView must have run first.
     */
    private WishListAdapter wishListAdapter;
    private RecyclerView recyclerView;
    private Paginate paginate;
    /**
     * Set once a page brings fewer than 10 rows or a next-page response has no body. While true,
     * onLoadMore does nothing, and only load's refetch branch sets it back to false.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Page token sent with each pinned-products request. It is reset to 1 before a first-page
     * fetch and replaced by the token in every response body.
     */
    private int nextToken = 1;
    private ProgressBar fullScreenProgressBar;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private TextView noDataTextView;
    private LinearLayout dataLayout;
    /**
     * Rows shown in the list, handed to the adapter when it is built. Each first-page result and
     * each successful delete clears it, and next-page results append to it.
     */
    private List<BusinessProdOrServiceResponse> currentProds = new ArrayList<>();
    private String businessId;
    private String businessCity;
    private String businessName;
    /**
     * Holds the most recent pinned-products call, first page or next page, so onDestroy can cancel
     * it. Each new fetch overwrites the earlier reference.
     */
    private Call<ProductsListingResponse> call;
    /**
     * Stays null until onCreateOptionsMenu inflates the cart action view. getCartCount checks for
     * null because its response may arrive before the menu exists.
     */
    private TextView cartTextView = null;
    /**
     * Last cart count received. onCreateOptionsMenu writes it into the badge, so a count that
     * arrives before the menu is built still shows.
     */
    private int cartActiveCount = 0;
    private boolean isBritedorHomeDelivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        businessId = getIntent().getStringExtra(BUSINESS_ID);
        businessCity = getIntent().getStringExtra(BUSINESS_CITY);
        businessName = getIntent().getStringExtra(BUSINESS_NAME);
        isBritedorHomeDelivery = getIntent().getBooleanExtra(BRITEDOR_HOME_DELIVERY, false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView subtitle = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // The title and subtitle are drawn by the toolbar's own TextViews, so the action bar's
            // built-in title is turned off.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        title.setText(R.string.nav_wish_list);
        subtitle.setText(businessName);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        dataLayout = (LinearLayout) findViewById(R.id.data_layout);

        // recyclerView must already be found here; setupPagination below attaches to the same
        // view, and load, which runs later from onStart, calls wishListAdapter.
        setUpListView();
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = (FrameLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button tryAgainButton = (Button) findViewById(R.id.tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through load, which checks connectivity again and fetches only if no
                // rows are held.
                load();
            }
        });
        // paginate is created in onCreate, before onStart calls load, because load and the fetch
        // callbacks call paginate directly.
        setupPagination();
        TextView removeAllBtn = (TextView) findViewById(R.id.remove_all);
        removeAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllForBusiness();
            }
        });
        // Unregistered in onDestroy. In between, every connectivity change calls load.
        registerConnectivityListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.prod_list_menu, menu);
        // The menu resource is shared with other screens; search and wish-list actions are hidden
        // here.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_wish).setVisible(false);
        MenuItem menuItem = menu.findItem(R.id.action_cart);

        // The cart action shows only when the caller passed the home-delivery flag. Its click
        // listener is still attached when it is hidden.
        if (isBritedorHomeDelivery) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        View actionView = menuItem.getActionView();
        cartTextView = (TextView) actionView.findViewById(R.id.number);
        // Writes whatever count getCartCount has stored so far, or 0 if it has not answered yet.
        // Only getCartCount changes the badge's visibility.
        cartTextView.setText(String.valueOf(cartActiveCount));
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkToLoadRestaurantOrderPage();
            }
        });


        View homeView = menu.findItem(R.id.action_home).getActionView();
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity and closes this screen, so back does not return here.
                startActivity(new Intent(WishListActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    /**
     * Asks the server for short business details and opens one of two cart screens. A business
     * counts as a restaurant if any level-1 category equals "food_drinks_level1", ignoring case.
     * For example, categories ["FOOD_DRINKS_LEVEL1"] with delivery true open the restaurant cart,
     * and the same categories with delivery false open the business products cart.
     */
    private void checkToLoadRestaurantOrderPage() {

        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        MyApplication.getInstance().getApiInterface().getShortBusinessDetails(businessId, businessCity, customerId, customerName, city).enqueue(new Callback<BusinessShortDetailsResponse>() {
            @Override
            public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {
                // A response without a body does nothing at all: no screen opens and no toast is
                // shown.
                if (response != null && response.body() != null) {
                    BusinessShortDetailsResponse businessDetailsResponse = response.body();
                    boolean isRestaurant = false;
                    if (businessDetailsResponse.getLevel1Categories() != null && !businessDetailsResponse.getLevel1Categories().isEmpty()) {
                        for (String level1 : businessDetailsResponse.getLevel1Categories()) {
                            if ("food_drinks_level1".equalsIgnoreCase(level1)) {
                                isRestaurant = true;
                                break;
                            }
                        }
                    }
                    // The delivery flag tested here comes from the server response, not from the
                    // isBritedorHomeDelivery intent extra.
                    if (isRestaurant && businessDetailsResponse.isBritedorHomeDelivery()) {
                        Intent mRestaurantOrdersPageIntent = new Intent(WishListActivity.this, RestaurantProductsCartActivity.class);
                        mRestaurantOrdersPageIntent.putExtra(RestaurantProductsCartActivity.BUSINESS_ID, businessId);
                        mRestaurantOrdersPageIntent.putExtra(RestaurantProductsCartActivity.BUSINESS_CITY, businessCity);
                        mRestaurantOrdersPageIntent.putExtra(RestaurantProductsCartActivity.BUSINESS_NAME, businessName);
                        startActivity(mRestaurantOrdersPageIntent);
                    } else {
                        Intent mBusinessProductsPageIntent = new Intent(WishListActivity.this, BusinessProductsCartActivity.class);
                        // This branch uses literal key strings rather than constants from the
                        // target activity.
                        mBusinessProductsPageIntent.putExtra("BUSINESS_ID", businessId);
                        mBusinessProductsPageIntent.putExtra("BUSINESS_CITY", businessCity);
                        mBusinessProductsPageIntent.putExtra("BUSINESS_NAME", businessName);
                        startActivity(mBusinessProductsPageIntent);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
                Toast.makeText(WishListActivity.this, getString(R.string.exception_error_string), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes every pinned product of this business for the customer. On success, currentProds is
     * emptied so load takes its refetch branch: nextToken goes back to 1, the spinner shows and
     * page one is requested.
     */
    private void deleteAllForBusiness() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        RemovePinnedProductPerBusinessRequest removePinnedProductPerBusinessRequest = new RemovePinnedProductPerBusinessRequest();
        removePinnedProductPerBusinessRequest.setCity(city);
        removePinnedProductPerBusinessRequest.setCustomerId(customerId);
        removePinnedProductPerBusinessRequest.setBusinessId(businessId);
        removePinnedProductPerBusinessRequest.setBusinessCity(businessCity);
        Call<ApplicationResponse> applicationCall = MyApplication.getInstance().getApiInterface().removePinnedProductByBusiness(removePinnedProductPerBusinessRequest);
        APIHelper.enqueueWithRetry(applicationCall, new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // Success needs a body whose isSuccess is true. A body reporting false gets the
                // same toast as a network failure.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    currentProds.clear();
                    load();
                } else {
                    Toast.makeText(WishListActivity.this, getString(R.string.failed_delete_pinned_prod_msg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(WishListActivity.this, getString(R.string.failed_delete_pinned_prod_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the cart item count from the home-delivery API. It is called only from load's
     * refetch branch, and only when the home-delivery flag is set. For example, a body of 2 shows
     * the badge with "2", and a body of 0 hides it.
     */
    private void getCartCount() {
        Call<Integer> cartCountCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getCartCount(businessId, businessCity, MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"), MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        cartCountCall.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                // A null body keeps the previous count, and the badge is then refreshed from that
                // older value.
                if (response != null && response.body() != null) {
                    cartActiveCount = response.body();
                }
                if (cartTextView != null && cartActiveCount > 0) {
                    cartTextView.setVisibility(View.VISIBLE);
                    cartTextView.setText(String.valueOf(cartActiveCount));
                } else if (cartTextView != null) {
                    cartTextView.setVisibility(View.GONE);
                }
            }

            // On failure the stored count and the badge stay as they were.
            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

            }
        });

    }


    /**
     * Requests the first page. load sets nextToken to 1 just before calling this, so the token
     * sent here is always 1 on that path.
     */
    private void getPinnedProducts() {

        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        call = MyApplication.getInstance().getApiInterface().getPinnedProducts(customerId, city, businessCity, businessId, nextToken);
        APIHelper.enqueueWithRetry(call, new Callback<ProductsListingResponse>() {
            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                // Cleared before reading the body, so the result replaces the rows. A response
                // with no body also leaves the list empty and shows the no-data text.
                currentProds.clear();
                if (response != null && response.body() != null) {
                    // Kept for the next loadNextDataFromApi request.
                    nextToken = response.body().getNextToken();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }
                // The empty case hides the RecyclerView itself, not dataLayout, and shows the
                // no-data text. dataLayout keeps the GONE state that showProgressUI gave it.
                if (currentProds.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                } else {
                    handleDataLoadUI();
                    wishListAdapter.notifyDataSetChanged();
                    // Fewer than 10 rows means this is the last page. For example, 7 rows stop
                    // paging, while exactly 10 rows leave onLoadMore free to request the next
                    // token.
                    if (currentProds.size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);

                    }
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reuses an adapter already set on the RecyclerView, or builds one over currentProds. Each
     * call also adds one more divider decoration and replaces the layout manager; onCreate calls
     * it once.
     */
    private void setUpListView() {
        WishListAdapter adapter = (WishListAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            wishListAdapter = new WishListAdapter(this, currentProds, this);
            recyclerView.setAdapter(wishListAdapter);
        }
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(layoutAnimationController);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

    }


    /**
     * Same layout as handleNetworkErrorUI; only the message differs, a general error here instead
     * of no connection.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }


    /**
     * Attaches this activity as load-more listener on recyclerView with a trigger threshold of 0.
     * The returned object is then used to show or hide the loading row and to stop further
     * triggers.
     */
    private void setupPagination() {

        paginate = new PaginateBuilder()
                .with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();

    }

    /**
     * Shows dataLayout and hides the spinner, the error and the no-data text. It does not change
     * recyclerView's own visibility.
     */
    private void handleDataLoadUI() {

        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }


    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }


    /**
     * Works in three cases. Offline, it shows the network error. Online with rows held, it
     * redisplays them with no request: returning from details with 12 rows keeps paging open,
     * while 4 rows mark the end. Online with no rows, it resets paging and fetches page one, plus
     * the cart count when delivery is on.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            if (!currentProds.isEmpty()) {
                handleDataLoadUI();
                wishListAdapter.notifyDataSetChanged();
                if (currentProds.size() < 10) {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);

                }
            } else {
                // Needed because an earlier list may have ended paging; without this reset,
                // onLoadMore would stay blocked for the new list.
                nextToken = 1;
                isAllDataLoaded = false;
                paginate.setNoMoreItems(false);
                showProgressUI();
                getPinnedProducts();
                if (isBritedorHomeDelivery) {
                    getCartCount();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the call held in the call field is cancelled. Delete, cart-count and
        // business-detail requests are not stored, so they are not cancelled here.
        if (call != null) {
            call.cancel();
        }
        unregisterConnectivityListener(this);


    }

    /**
     * Shows only the full-screen spinner while the first page is loading.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible. Because currentProds survives between visits,
        // coming back from details reuses the rows instead of fetching again.
        load();
    }

    @Override
    public void onLoadMore() {
        // Ignored once the last page has been seen; otherwise it shows the loading row before the
        // request starts.
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }


    }

    /**
     * Fetches the page named by nextToken and appends it to currentProds, notifying only the
     * inserted range.
     */
    private void loadNextDataFromApi() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        call = MyApplication.getInstance().getApiInterface().getPinnedProducts(customerId, city, businessCity, businessId, nextToken);
        APIHelper.enqueueWithRetry(call, new Callback<ProductsListingResponse>() {
            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                // Failure only hides the loader. isAllDataLoaded stays false, so the next scroll
                // trigger tries the same token again.
                paginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    // Taken before the append so only the new rows are announced. For example, 10
                    // held plus 6 received gives notifyItemRangeInserted(10, 6), and because 6 <
                    // 10, paging then stops.
                    int insertStart = currentProds.size();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                    // A null product list also ends paging, and the range notified below then has
                    // length 0.
                    if (response.body().getProductResponses() == null || response.body().getProductResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;

                    }
                    wishListAdapter.notifyItemRangeInserted(insertStart, currentProds.size() - insertStart);
                } else {
                    // A response without a body ends paging too, so no further pages are
                    // requested.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                // The loader is hidden in every response case, whatever the page held.
                paginate.showLoading(false);
            }
        });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Going online with no rows fetches page one. Going offline shows the network error even
        // if rows were on screen.
        load();
    }

    @Override
    public void onItemClicked(int position) {
        // position indexes currentProds directly. The row object has its options flag cleared
        // before it is passed to the details screen.
        BusinessProdOrServiceResponse selectedItem = currentProds.get(position);
        selectedItem.setShouldShowOptions(false);
        Intent mProdDetailsPageIntent = new Intent(this, ProductDetailsActivity.class);
        mProdDetailsPageIntent.putExtra("INPUT", selectedItem);
        mProdDetailsPageIntent.putExtra("BUSINESS_ID", businessId);
        mProdDetailsPageIntent.putExtra("BUSINESS_CITY", businessCity);
        mProdDetailsPageIntent.putExtra("BUSINESS_NAME", businessName);
        mProdDetailsPageIntent.putExtra("IS_COMING_FROM_RECENT", false);
        mProdDetailsPageIntent.putExtra("SHOW_OPTIONS_LAYOUT", false);
        mProdDetailsPageIntent.putExtra("HOME_DELIVERY_FLAG", selectedItem.isBritedorHomeDelivery());
        startActivity(mProdDetailsPageIntent);
    }

    @Override
    public void onDeleteItemClicked(int position) {
        deleteProductList(position);
    }

    /**
     * Sends a removal for one product, identified by the row's level-3 category name and product
     * id, both read before the request. On success it clears the whole list and reloads from page
     * one instead of removing a single row, so paging starts over.
     */
    private void deleteProductList(int position) {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        RemovePinnedProductsListRequest removePinnedProductsListRequest = new RemovePinnedProductsListRequest();
        removePinnedProductsListRequest.setCity(city);
        removePinnedProductsListRequest.setCustomerId(customerId);
        removePinnedProductsListRequest.setBusinessId(businessId);
        removePinnedProductsListRequest.setBusinessCity(businessCity);
        removePinnedProductsListRequest.addCategory(currentProds.get(position).getCategoryLevel3().getName());
        removePinnedProductsListRequest.addProduct(currentProds.get(position).getProductId());
        Call<ApplicationResponse> applicationCall = MyApplication.getInstance().getApiInterface().removePinnedProductsList(removePinnedProductsListRequest);
        APIHelper.enqueueWithRetry(applicationCall, new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(WishListActivity.this, getString(R.string.failed_delete_pinned_prod_msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    currentProds.clear();
                    load();
                } else {
                    Toast.makeText(WishListActivity.this, getString(R.string.failed_delete_pinned_prod_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
