/*
 * Shows a two-column, paginated grid of product deal ads and fetches them from one of three
 * backends chosen by the intent extras. A TYPE equal to RECENT (case-insensitive) loads
 * last-visited products. Otherwise a null category loads general product ads and "health_care"
 * loads health-care premium products. load() is the single entry point, reached from onStart,
 * swipe refresh, the retry button and connectivity changes; it either redraws items already held
 * or resets paging and calls getProductDealAds for the first page. Reaching the end of the grid
 * makes Paginate call onLoadMore, which appends later pages through loadNextDataFromApi. Both
 * paths share adItems, nextToken, isAllDataLoaded and the stored DEAL_AD_QUERY value, and tapping
 * an item opens ProductDetailsActivity with a copy of its fields.
 */
package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home.seeMoreDealAd.SeeMoreDealAdsGridAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.CustomerKey;
import com.britedor.rest.request.home.ProductAdvRequest;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.health.HealthCarePremiumProductsListing;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.rest.response.home.HomeProductAdResponseListing;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own connectivity listener, grid item listener and load-more listener, so every
 * callback lands on this one instance and shares its fields.
 */
public class DealAdsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, SeeMoreDealAdsGridAdapter.StoreGridListener, OnLoadMoreListener {
    /**
     * Intent extra key for the category; null selects general ads, "health_care" selects
     * health-care ads, and only those two values lead to a request when TYPE is not RECENT.
     */
    public static final String CATEGORY_INPUT = "CATEGORY_INPUT";
    /**
     * Intent extra key compared case-insensitively with the RECENT constant name; a match takes
     * precedence over the category in both loading and item clicks.
     */
    public static final String TYPE = "TYPE";
    private String category;
    private String type;
    private TextView mErrorTextView;
    private RecyclerView recyclerView;
    private RelativeLayout mNetworkerrorLayout, dataLayout;
    private SeeMoreDealAdsGridAdapter seeMoreDealAdsGridAdapter;
    private List<HomeProductAdResponse> adItems = new ArrayList<>();
    /**
     * Page cursor sent with each request; load() resets it to 1 and every response with a body
     * replaces it with the server's next token.
     */
    private int nextToken = 1;
    private Paginate paginate;
    private ProgressBar fullScreenProgressBar;
    private TextView noDataTextView;
    /**
     * Blocks onLoadMore once a short page has arrived; only load() clears it, when it starts again
     * from the first page.
     */
    private boolean isAllDataLoaded = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Latest recent or general request, overwritten by each new one and cancelled in onDestroy.
     */
    Call<HomeProductAdResponseListing> adsCall;
    /**
     * Latest health-care request; it is overwritten by each new health-care fetch.
     */
    Call<HealthCarePremiumProductsListing> healthCareCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_ads);
        // Both extras may be absent and then stay null, which the equalsIgnoreCase calls and the
        // null check on category tolerate.
        category = getIntent().getStringExtra(CATEGORY_INPUT);
        type = getIntent().getStringExtra(DealAdsActivity.TYPE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The toolbar title follows the same RECENT test used to pick the backend.
        if(Constants.ProductType.RECENT.name().equalsIgnoreCase(type)) {
            mTitle.setText(R.string.recent_prod_views_near_you);
        } else {
            mTitle.setText(R.string.more_deals);
        }
        // Paired with unregisterConnectivityListener in onDestroy; each connectivity change ends
        // in load().
        registerConnectivityListener(this);
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.secondaryColor, R.color.secondaryColor, R.color.secondaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first is what makes the refresh fetch again, because load() only
                // redraws and returns when adItems already holds items.
                adItems.clear();
                load();
                // The swipe spinner is stopped at once; the full-screen progress bar set by
                // showProgressUI stands in while the new first page loads.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        dataLayout = (RelativeLayout) findViewById(R.id.dataLayout);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button mTryAgain = (Button) findViewById(R.id.tryAgain);
        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through load(), so it re-checks connectivity and fetches only when no
                // items are held.
                load();
            }
        });
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        // The adapter is attached before setupPagination builds Paginate on the same RecyclerView,
        // and both exist before onStart calls load(), which uses paginate.
        setUpListView();
        setupPagination();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem item = menu.findItem(R.id.action_home);
        // The home item uses an action view, so its clicks arrive here rather than in
        // onOptionsItemSelected; it opens MainActivity and closes this screen.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DealAdsActivity.this , MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        // Stops a pending recent or general request.
        if(adsCall != null) {
            adsCall.cancel();
        }
    }

    /**
     * The quantity button callbacks required by StoreGridListener have no effect on this screen.
     */
    @Override
    public void onAddButtonClick(HomeProductAdResponse productResponse, int finalDistance, int targetQty, int scrollToPosition) {

    }

    @Override
    public void onLoadMore() {
        // The flag keeps further requests from going out after the last page; Paginate's loading
        // footer is shown before the request starts.
        if(!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The base class field is updated, but load() checks ConnectivityReceiver.isConnected()
        // itself and shows the no-internet layout when offline.
        this.isNetworkConnected = isConnected;
        load();
    }

    @Override
    public void onMinusButtonClick(HomeProductAdResponse productResponse, int finalDistance, int minValue, int scrollToPosition) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlusButtonClick(HomeProductAdResponse productResponse, int finalDistance, int maxValue, int scrollToPosition) {

    }

    @Override
    public void onProductClick(HomeProductAdResponse item, int positionClicked) {
        // Copies the ad's fields into a BusinessProdOrServiceResponse, the object
        // ProductDetailsActivity receives as the "INPUT" extra.
        BusinessProdOrServiceResponse cartItem = new BusinessProdOrServiceResponse();
        cartItem.setShouldShowOptions(true);
        cartItem.setImageUrl(item.getImageUrl());
        cartItem.setAdditinalImageUrls(item.getAdditinalImageUrls());
        cartItem.setProductId(item.getProductString());
        cartItem.setName(item.getProductName());
        cartItem.setActualDiscount(item.getActualDiscount());
        cartItem.setBrandName(item.getBrandName());
        cartItem.setBusinessOrAdv(item.getBusinessOrAdv());
        cartItem.setDescription(item.getDescription());
        cartItem.setMinQty(item.getMinQty());
        cartItem.setCategoryLevel3(item.getCategoryLevel3());
        cartItem.setMrpPrice(item.getMrpPrice());
        cartItem.setOfferPrice(item.getOfferPrice());
        cartItem.setStartsFromPrice(item.getStartsFromPrice());
        cartItem.setProductProperties(item.getProductProperties());
        cartItem.setQtyChosen(item.getQtyChosen());
        cartItem.setBritedorHomeDelivery(item.isBritedorHomeDelivery());
        cartItem.setOutOfStock(item.isOutOfStock());
        cartItem.setDoubleMrpPrice(item.getDoubleMrpPrice());
        cartItem.setDoubleOfferPrice(item.getDoubleOfferPrice());
        cartItem.setBritedorHomeDelivery(item.isBritedorHomeDelivery());
        Intent intent = new Intent(this , ProductDetailsActivity.class);
        // All three branches put the same extras; only the last one adds IS_FEATURED_PROD_AD.
        // RECENT is tested first, so TYPE wins over the category just as it does when loading.
        if(Constants.ProductType.RECENT.name().equalsIgnoreCase(type)) {
            intent.putExtra("INPUT", cartItem);
            intent.putExtra("BUSINESS_ID", item.getBusinessId());
            intent.putExtra("BUSINESS_CITY", item.getBusinessCity());
            intent.putExtra("BUSINESS_NAME", item.getBusinessName());
            intent.putExtra("HURRY_UP_TEXT_VAL", true);
            intent.putExtra("ADV_STRING", item.getBusinessOrAdv());
            intent.putExtra("IS_COMING_FROM_RECENT", false);
            intent.putExtra("SHOW_OPTIONS_LAYOUT", false);
            intent.putExtra("HOME_DELIVERY_FLAG", item.isBritedorHomeDelivery());
        } else if("health_care".equalsIgnoreCase(category)) {
            intent.putExtra("INPUT", cartItem);
            intent.putExtra("BUSINESS_ID", item.getBusinessId());
            intent.putExtra("BUSINESS_CITY", item.getBusinessCity());
            intent.putExtra("BUSINESS_NAME", item.getBusinessName());
            intent.putExtra("HURRY_UP_TEXT_VAL", true);
            intent.putExtra("ADV_STRING", item.getBusinessOrAdv());
            intent.putExtra("IS_COMING_FROM_RECENT", false);
            intent.putExtra("SHOW_OPTIONS_LAYOUT", false);
            intent.putExtra("HOME_DELIVERY_FLAG", item.isBritedorHomeDelivery());
        } else {
            intent.putExtra("INPUT", cartItem);
            intent.putExtra("BUSINESS_ID", item.getBusinessId());
            intent.putExtra("BUSINESS_CITY", item.getBusinessCity());
            intent.putExtra("BUSINESS_NAME", item.getBusinessName());
            intent.putExtra("HURRY_UP_TEXT_VAL", true);
            intent.putExtra("ADV_STRING", item.getBusinessOrAdv());
            intent.putExtra("IS_COMING_FROM_RECENT", false);
            intent.putExtra("SHOW_OPTIONS_LAYOUT", false);
            intent.putExtra("HOME_DELIVERY_FLAG", item.isBritedorHomeDelivery());
            intent.putExtra("IS_FEATURED_PROD_AD", true);
        }
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible; coming back from the details screen with
        // items held only redraws them and sends no request.
        load();
    }

    /**
     * Fetches the first page: reads location and stored customer values, sends them with the
     * current nextToken (1 after load()), and on success replaces adItems before handleUI updates
     * the views.
     */
    private void getProductDealAds() {
        String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String area = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        int age = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getInt("CUSTOMER_AGE");
        String gender = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_GENDER");
        // load() has just stored 0 here, so the first request sends 0; each response stores the
        // server's value, which the next page request reads back.
        int query = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getInt("DEAL_AD_QUERY");
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_CITY");
        // The RECENT type sends a CustomerKey to the last-visited endpoint using the stored
        // profile city, while the others use the current location.
        if(Constants.ProductType.RECENT.name().equalsIgnoreCase(type)) {
            CustomerKey customerKey = new CustomerKey();
            customerKey.setCustomer_id(customerId);
            customerKey.setCity(customerCity);
            customerKey.setNextToken(nextToken);
            customerKey.setHomePage(false);
            adsCall = MyApplication.getInstance().getApiInterface().getLastVisitedProducts(customerKey);
            APIHelper.enqueueWithRetry(adsCall, new Callback<HomeProductAdResponseListing>() {
                @Override
                public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {
                    handleExceptionUI();
                }

                @Override
                public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
                    // A first page replaces the list rather than appending, so a refresh never
                    // shows old and new items together.
                    adItems.clear();
                    if(response != null && response.body() != null) {
                        // The token and query from this response are what loadNextDataFromApi
                        // sends for page two.
                        nextToken = response.body().getNextToken();
                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                                addInt("DEAL_AD_QUERY", response.body().getQuery());
                        if(response.body().getProdListing() != null && !response.body().getProdListing().isEmpty()) {
                            adItems.clear();
                            adItems.addAll(response.body().getProdListing());
                        }
                    }
                    // For recent products a first page under 20 items ends pagination; for example
                    // 15 items closes it, and handleUI then applies its own test of under 10 to
                    // the total.
                    if(response.body() != null && response.body().getProdListing() != null && response.body().getProdListing().size() < 20) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    // handleUI also runs when the body is null, leaving adItems empty and showing
                    // the no-data text.
                    handleUI();
                }
            });
        } else {
            // A null category means general ads, requested with the fixed category "General".
            if(category == null) {
                ProductAdvRequest productAdvRequest = new ProductAdvRequest();
                productAdvRequest.setTargetAudienceCity(city);
                productAdvRequest.setNextToken(nextToken);
                productAdvRequest.setCustomerAge(age);
                productAdvRequest.setCustomerGender(gender);
                productAdvRequest.setQuery(query);
                productAdvRequest.setHomePage(false);
                productAdvRequest.setCustomerId(customerId);
                productAdvRequest.setCategory("General");
                productAdvRequest.setArea(area);
                productAdvRequest.setCustomerName(customerName);
                adsCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getProductAdv(productAdvRequest);
                APIHelper.enqueueWithRetry(adsCall, new Callback<HomeProductAdResponseListing>() {
                    @Override
                    public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {
                        handleExceptionUI();
                    }

                    @Override
                    public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
                        adItems.clear();
                        if(response != null && response.body() != null) {
                            nextToken = response.body().getNextToken();
                            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                                    addInt("DEAL_AD_QUERY", response.body().getQuery());
                            if(response.body().getProdListing() != null && !response.body().getProdListing().isEmpty()) {
                                adItems.clear();
                                adItems.addAll(response.body().getProdListing());
                            }
                        }
                        // General ads end pagination when the first page holds fewer than 10
                        // items, e.g. 6.
                        if(response.body() != null && response.body().getProdListing() != null && response.body().getProdListing().size() < 10) {
                            paginate.setNoMoreItems(true);
                            paginate.showLoading(false);
                            isAllDataLoaded = true;
                        }
                        handleUI();
                    }
                });
            } else if("health_care".equalsIgnoreCase(category)) {
                // The health-care endpoint takes its values as positional arguments with the fixed
                // level "health_care_level1" instead of a request object.
                healthCareCall = MyApplication.getInstance().getHealthCareApiInterface().getPremiumProducts(city, nextToken, gender, age, query, false, customerId,
                "health_care_level1", area, customerName, customerCity);
                APIHelper.enqueueWithRetry(healthCareCall, new Callback<HealthCarePremiumProductsListing>() {
                    @Override
                    public void onFailure(Call<HealthCarePremiumProductsListing> call, Throwable t) {
                        handleExceptionUI();
                    }

                    @Override
                    public void onResponse(Call<HealthCarePremiumProductsListing> call, Response<HealthCarePremiumProductsListing> response) {
                        adItems.clear();
                        if(response != null && response.body() != null) {
                            nextToken = response.body().getNext_token();
                            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                                    addInt("DEAL_AD_QUERY", response.body().getQuery());
                            if(response.body().getHealthCarePremiumProductResponseList() != null && !response.body().getHealthCarePremiumProductResponseList().isEmpty()) {
                                adItems.clear();
                                adItems.addAll(response.body().getHealthCarePremiumProductResponseList());
                            }
                            // Here the short-page test sits inside the body check, so it only runs
                            // when a body arrived.
                            if(response.body().getHealthCarePremiumProductResponseList() != null && response.body().getHealthCarePremiumProductResponseList().size() < 10) {
                                paginate.setNoMoreItems(true);
                                paginate.showLoading(false);
                                isAllDataLoaded = true;
                            }
                        }
                        handleUI();
                    }
                });
            }
        }
    }

    /**
     * Shows the grid and hides both the progress bar and the error layout.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the shared error layout with the general failure message; the retry button there calls
     * load().
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Same layout as handleExceptionUI but with the no-internet message.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Renders adItems: an empty list shows the no-data text, otherwise the grid is redrawn in
     * full. A total under 10 items also closes pagination; for example 7 items ends the list,
     * while 25 leaves it open.
     */
    private void handleUI() {
        if(adItems.isEmpty()) {
            dataLayout.setVisibility(View.GONE);
            mNetworkerrorLayout.setVisibility(View.GONE);
            fullScreenProgressBar.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            handleDataLoadUI();
            seeMoreDealAdsGridAdapter.notifyDataSetChanged();
            if(adItems.size() < 10) {
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
        }
    }

    /**
     * Offline, only the no-internet layout is shown and nothing is fetched.
     */
    private void load() {
        if(!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        // Items already held are redrawn without a request, applying the same under-10 rule as
        // handleUI; this is why refresh clears the list first.
        if(!adItems.isEmpty()) {
            handleDataLoadUI();
            seeMoreDealAdsGridAdapter.notifyDataSetChanged();
            if(adItems.size() < 10) {
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
            return;
        }
        showProgressUI();
        // Resets the paging state before the first request: token back to 1, stored query to 0,
        // and pagination reopened in case an earlier short page closed it.
        nextToken = 1;
        isAllDataLoaded = false;
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                addInt("DEAL_AD_QUERY", 0);
        paginate.setNoMoreItems(false);
        getProductDealAds();
    }

    /**
     * Replaces adItems with 20 dummy items from HomeProductAdResponse.createDummyItems.
     */
    private void mockData() {
        adItems.clear();
        adItems.addAll(HomeProductAdResponse.createDummyItems(20));
    }

    /**
     * When the RecyclerView already holds an adapter it is only refreshed and
     * seeMoreDealAdsGridAdapter is left as is; otherwise a new adapter is built over adItems.
     * Either way the field is then set on a two-column grid.
     */
    private void setUpListView() {
        SeeMoreDealAdsGridAdapter adapter = (SeeMoreDealAdsGridAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            seeMoreDealAdsGridAdapter = new SeeMoreDealAdsGridAdapter(this, this, adItems,
                    true,false, true);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(seeMoreDealAdsGridAdapter);
    }

    /**
     * Builds Paginate on the RecyclerView with this activity as the load-more listener and a
     * trigger threshold of 0.
     */
    private void setupPagination() {
        paginate = new PaginateBuilder()
                .with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    /**
     * Hides the grid and the error layout while the full-screen progress bar is shown.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Appends the next page using the nextToken and DEAL_AD_QUERY left by the previous response;
     * called from onLoadMore after the loading footer is shown.
     */
    public void loadNextDataFromApi() {
        String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String area = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        int age = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getInt("CUSTOMER_AGE");
        String gender = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_GENDER");
        int query = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getInt("DEAL_AD_QUERY");
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_CITY");
        if(Constants.ProductType.RECENT.name().equalsIgnoreCase(type)) {
            CustomerKey customerKey = new CustomerKey();
            customerKey.setCustomer_id(customerId);
            customerKey.setCity(customerCity);
            customerKey.setNextToken(nextToken);
            customerKey.setHomePage(false);
            adsCall = MyApplication.getInstance().getApiInterface().getLastVisitedProducts(customerKey);
            APIHelper.enqueueWithRetry(adsCall, new Callback<HomeProductAdResponseListing>() {
                @Override
                public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {
                    // A failed recent page shows the full-screen error layout, while the general
                    // and health-care paths below only hide the loading footer.
                    handleExceptionUI();
                }

                @Override
                public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
                    if(response != null && response.body() != null) {
                        nextToken = response.body().getNextToken();
                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                                addInt("DEAL_AD_QUERY", response.body().getQuery());
                        if (response.body().getProdListing() != null && !response.body().getProdListing().isEmpty()) {
                            // Recent pages are appended and then the whole grid is redrawn through
                            // handleUI rather than by a ranged insert.
                            adItems.addAll(response.body().getProdListing());
                        }
                    }
                    // For recent products any next page of 20 or fewer items ends pagination.
                    if(response.body() != null && response.body().getProdListing() != null && response.body().getProdListing().size() <= 20) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    handleUI();
                }
            });
        } else {
            if(category == null) {
                ProductAdvRequest productAdvRequest = new ProductAdvRequest();
                productAdvRequest.setTargetAudienceCity(city);
                productAdvRequest.setNextToken(nextToken);
                productAdvRequest.setCustomerAge(age);
                productAdvRequest.setCustomerGender(gender);
                productAdvRequest.setQuery(query);
                productAdvRequest.setHomePage(false);
                productAdvRequest.setCustomerId(customerId);
                productAdvRequest.setCategory("General");
                productAdvRequest.setArea(area);
                productAdvRequest.setCustomerName(customerName);
                productAdvRequest.setCustomerCity(customerCity);
                adsCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getProductAdv(productAdvRequest);
                APIHelper.enqueueWithRetry(adsCall, new Callback<HomeProductAdResponseListing>() {
                    @Override
                    public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {
                        // A failed page only hides the footer; isAllDataLoaded stays false, so
                        // scrolling to the end again retries the same token.
                        paginate.showLoading(false);
                    }

                    @Override
                    public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
                        if(response != null && response.body() != null) {
                            nextToken = response.body().getNextToken();
                            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                                    addInt("DEAL_AD_QUERY", response.body().getQuery());
                            // The size is taken before appending so the insert notice covers only
                            // new rows; e.g. 10 held plus a page of 10 notifies positions 10 to
                            // 19, and an empty page notifies a count of 0.
                            int insertStart = adItems.size();
                            if(response.body().getProdListing() != null && !response.body().getProdListing().isEmpty()) {
                                adItems.addAll(response.body().getProdListing());
                            }
                            // A page with fewer than 10 items, e.g. 4, ends pagination; its items
                            // are still inserted below.
                            if(response.body().getProdListing().size() < 10) {
                                isAllDataLoaded = true;
                                paginate.setNoMoreItems(true);
                            }
                            seeMoreDealAdsGridAdapter.notifyItemRangeInserted(insertStart, adItems.size() - insertStart);
                        } else {
                            // A response without a body ends pagination.
                            isAllDataLoaded = true;
                            paginate.setNoMoreItems(true);
                        }
                        // The footer is hidden in every response case.
                        paginate.showLoading(false);
                    }
                });
            } else if("health_care".equalsIgnoreCase(category)) {
                healthCareCall = MyApplication.getInstance().getHealthCareApiInterface().getPremiumProducts(city, nextToken, gender, age, query, false, customerId,
                "health_care_level1", area, customerName, customerCity);
                APIHelper.enqueueWithRetry(healthCareCall, new Callback<HealthCarePremiumProductsListing>() {
                    @Override
                    public void onFailure(Call<HealthCarePremiumProductsListing> call, Throwable t) {
                        paginate.showLoading(false);
                    }

                    @Override
                    public void onResponse(Call<HealthCarePremiumProductsListing> call, Response<HealthCarePremiumProductsListing> response) {
                        if(response != null && response.body() != null) {
                            nextToken = response.body().getNext_token();
                            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                                    addInt("DEAL_AD_QUERY", response.body().getQuery());
                            // Captured before appending for the same ranged insert as in the
                            // general path.
                            int insertStart = adItems.size();
                            if (response.body().getHealthCarePremiumProductResponseList() != null && !response.body().getHealthCarePremiumProductResponseList().isEmpty()) {
                                adItems.addAll(response.body().getHealthCarePremiumProductResponseList());
                            }
                            // Fewer than 10 health-care items on a page ends pagination.
                            if(response.body().getHealthCarePremiumProductResponseList().size() < 10) {
                                isAllDataLoaded = true;
                                paginate.setNoMoreItems(true);
                            }
                            seeMoreDealAdsGridAdapter.notifyItemRangeInserted(insertStart, adItems.size() - insertStart);
                        } else {
                            // A health-care response without a body also ends pagination.
                            isAllDataLoaded = true;
                            paginate.setNoMoreItems(true);
                        }
                        paginate.showLoading(false);
                    }
                });
            }
        }
    }
}
