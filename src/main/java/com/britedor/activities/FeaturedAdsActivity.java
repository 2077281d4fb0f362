/*
 * Shows a two-column, paged grid of featured business ads and opens a details screen when an ad is
 * tapped. The CATEGORY_INPUT extra picks the source: when it is absent the general business-ad
 * endpoint is used, and "health_care" selects the health care premium endpoint. Start-up,
 * connectivity changes, swipe refresh and the try-again button all go through load(). load()
 * either redraws the items already held or resets the paging state and fetches page one with
 * getFeaturedAds(). Scrolling to the end calls onLoadMore(), which appends pages through
 * loadNextDataFromApi(). Both fetch paths share adItems, nextToken, isAllDataLoaded and the stored
 * FEATURED_AD_QUERY value, and any page of fewer than 10 items ends paging.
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
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home.seeMoreFeaturedAd.SeeMoreFeaturedAdsGridAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home.BusinessAdvRequest;
import com.britedor.rest.response.health.HealthCarePremiumBusinessListing;
import com.britedor.rest.response.home.HomeFeaturedAdResponse;
import com.britedor.rest.response.home.HomeFeaturedAdResponseListing;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturedAdsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, SeeMoreFeaturedAdsGridAdapter.StoreGridListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private RelativeLayout dataLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar fullScreenProgressBar;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView, noDataTextView;
    private SeeMoreFeaturedAdsGridAdapter seeMoreFeaturedAdsGridAdapter;
    /**
     * List passed to the grid adapter. The first page replaces its contents, later pages append to
     * it, and a swipe refresh clears it so that load() fetches again.
     */
    private List<HomeFeaturedAdResponse> adItems = new ArrayList<>();
    private Paginate paginate;
    /**
     * Set to true once a page returns fewer than 10 items or an empty response; while it is true
     * onLoadMore() sends no request, and load() resets it before a fresh first page.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Page cursor sent with each request. It starts at 1, load() resets it to 1, and every
     * response with a body replaces it with the server's next token.
     */
    private int nextToken = 1;
    /**
     * Intent extra key. A null value selects the general ad request, "health_care" selects the
     * health care request, and any other value sends no request.
     */
    public static final String CATEGORY_INPUT = "CATEGORY_INPUT";
    private String category;
    /**
     * The latest request of each kind is kept here so onDestroy() can cancel it; each new request
     * overwrites the previous reference.
     */
    Call<HomeFeaturedAdResponseListing> businessAdvCall;
    Call<HealthCarePremiumBusinessListing> healthCareCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_ads);
        // Read before any load, because both fetch methods branch on it.
        category = getIntent().getStringExtra(CATEGORY_INPUT);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        TextView mToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        mToolbarTitle.setText(R.string.more_featured);
        // Registering here makes onNetworkConnectionChanged() trigger a reload whenever
        // connectivity changes.
        registerConnectivityListener(this);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.secondaryColor, R.color.secondaryColor, R.color.secondaryColor);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list makes load() take its fetch branch instead of just redrawing
                // the cached items.
                adItems.clear();
                load();
                // The swipe spinner is hidden at once; the full-screen progress bar from
                // showProgressUI() shows the fetch instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        Button mTryAgainButtonOnNetworkscreen = findViewById(R.id.tryAgain);
        mTryAgainButtonOnNetworkscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adItems is left untouched here, so a retry redraws any cached items and fetches
                // only when the list is empty.
                load();
            }
        });
        noDataTextView = findViewById(R.id.no_data_View);
        recyclerView = findViewById(R.id.list);
        dataLayout = findViewById(R.id.dataLayout);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        // Both setup steps run in onCreate so the adapter and paginate exist before onStart()
        // calls load(), which uses both. The adapter is set up first because the paginator is
        // built on the RecyclerView.
        setUpListView();
        setupPagination();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem item = menu.findItem(R.id.action_home);
        // The home action view opens MainActivity and finishes this screen, instead of only going
        // back like the up arrow.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeaturedAdsActivity.this, MainActivity.class);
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
        // Only the most recently stored call of each kind is cancelled.
        if (businessAdvCall != null) {
            businessAdvCall.cancel();
        }
        if (healthCareCall != null) {
            healthCareCall.cancel();
        }
    }

    @Override
    public void onLoadMore() {
        // showLoading(true) shows the paginator's loading row before the request, and every
        // callback path of loadNextDataFromApi() hides it again.
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isNetworkConnected) {
        // Stores the state in the field inherited from BaseWifiActivity. load() itself checks
        // ConnectivityReceiver.isConnected(), so a disconnect leads to the no-internet screen.
        this.isNetworkConnected = isNetworkConnected;
        load();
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

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen. Because adItems survives, coming back redraws the
        // existing grid without a new request.
        load();
    }

    @Override
    public void onStoreClick(HomeFeaturedAdResponse item) {
        // An ad counts as food when any of its level-1 categories equals "food_drinks_level1",
        // ignoring case. A null or empty category list means it is not food.
        boolean isFoodTypeCategory = false;
        if (item.getLevel1Categories() != null && !item.getLevel1Categories().isEmpty()) {
            for (String category : item.getLevel1Categories()) {
                if ("food_drinks_level1".equalsIgnoreCase(category)) {
                    isFoodTypeCategory = true;
                    break;
                }
            }
        }
        // Both conditions are needed for the restaurant screen. For example, a food ad without
        // home delivery opens BusinessDetailsActivity.
        if (isFoodTypeCategory&&item.isBritedorHomeDelivery()) {
            // Query passed as the INPUT extra; it asks for category "restaurant_level2" within
            // this store's id and city.
            InStoreProductSearchInput input = new InStoreProductSearchInput();
            input.setType("category");
            input.setBusinessId(item.getBusinessId());
            input.setBusinessCity(item.getBusinessCity());
            input.setCategory("restaurant_level2");
            input.setTitle("restaurant_level2");
            input.setBritedorHomeDelivery(item.isBritedorHomeDelivery());
            Intent intent = new Intent(this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", item.getBusinessId());
            intent.putExtra("STORE_CITY", item.getBusinessCity());
            intent.putExtra("STORE_NAME", item.getStoreName());
            // Both branches send the same store id, city, name and the BUSINESS type name as ADV.
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", input);
            startActivity(intent);
        } else {

            Intent intent = new Intent(this, BusinessDetailsActivity.class);
            intent.putExtra("STORE_ID", item.getBusinessId());
            intent.putExtra("STORE_CITY", item.getBusinessCity());
            intent.putExtra("STORE_NAME", item.getStoreName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(intent);
        }
    }

    /**
     * Fetches page one and replaces adItems with it. City and locality come from the app's current
     * location, and the profile values come from shared preferences. The query value is the one
     * load() has just reset to 0.
     */
    private void getFeaturedAds() {
        String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String area = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        int age =  MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getInt("CUSTOMER_AGE");
        String gender= MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_GENDER");
        int query= MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getInt("FEATURED_AD_QUERY");
        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        if(category==null) {
            BusinessAdvRequest businessAdvRequest = new BusinessAdvRequest();
            businessAdvRequest.setBusinessCity(city);
            businessAdvRequest.setNextToken(nextToken);
            businessAdvRequest.setCustomerAge(age);
            businessAdvRequest.setCustomerGender(gender);
            businessAdvRequest.setQuery(query);
            businessAdvRequest.setHomePage(false);
            businessAdvRequest.setCustomerId(profileId);
            businessAdvRequest.setCategory("General");
            businessAdvRequest.setArea(area);
            businessAdvRequest.setCustomerName(customerName);
            businessAdvRequest.setCustomerCity(customerCity);
            businessAdvCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessAdv(businessAdvRequest);
            APIHelper.enqueueWithRetry(businessAdvCall, new Callback<HomeFeaturedAdResponseListing>() {
                @Override
                public void onResponse(Call<HomeFeaturedAdResponseListing> call, Response<HomeFeaturedAdResponseListing> response) {
                    // Clearing before adding makes the first page replace the list rather than
                    // extend it, even when the body is null.
                    adItems.clear();
                    if (response != null && response.body() != null) {
                        // Stored so the next loadNextDataFromApi() call asks for the following
                        // page.
                        nextToken = response.body().getNextToken();
                        // The server's query value is saved and sent back with the next page
                        // request.
                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addInt("FEATURED_AD_QUERY",response.body().getQuery());
                        if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {
                            adItems.addAll(response.body().getBusinessListing());
                        }
                        // A short page is the last page. For example, a listing of 7 items stops
                        // paging at once. A null listing skips this check and leaves the decision
                        // to handleUI().
                        if (response.body().getBusinessListing() != null && response.body().getBusinessListing().size() < 10) {
                            isAllDataLoaded = true;
                            paginate.setNoMoreItems(true);
                            paginate.showLoading(false);
                        }
                    }
                    // Called even when the response or body is null; the list was just cleared, so
                    // that case shows the no-data text.
                    handleUI();
                }

                @Override
                public void onFailure(Call<HomeFeaturedAdResponseListing> call, Throwable t) {
                    // A failed request shows the error layout with the generic exception message,
                    // not the no-internet one.
                    handleExceptionUI();
                }
            });
        }else if("health_care".equalsIgnoreCase(category)){
            List<String> categoryList=new ArrayList<>();
            categoryList.add("health_care_level1");
            healthCareCall = MyApplication.getInstance().getHealthCareApiInterface().getPremiumBusinesses(city,nextToken,gender,age,query,false,profileId,categoryList,area,customerName,customerCity);
            APIHelper.enqueueWithRetry(healthCareCall, new Callback<HealthCarePremiumBusinessListing>() {
                @Override
                public void onResponse(Call<HealthCarePremiumBusinessListing> call, Response<HealthCarePremiumBusinessListing> response) {
                    adItems.clear();
                    if (response != null && response.body() != null) {
                        nextToken = response.body().getNext_token();
                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addInt("FEATURED_AD_QUERY",response.body().getQuery());
                        if (response.body().getHealthCarePremiumBusinessResponses() != null && !response.body().getHealthCarePremiumBusinessResponses().isEmpty()) {
                            adItems.addAll(response.body().getHealthCarePremiumBusinessResponses());
                        }
                        if (response.body().getHealthCarePremiumBusinessResponses() != null && response.body().getHealthCarePremiumBusinessResponses().size() < 10) {
                            isAllDataLoaded = true;
                            paginate.setNoMoreItems(true);
                            paginate.showLoading(false);
                        }
                    }
                    handleUI();
                }

                @Override
                public void onFailure(Call<HealthCarePremiumBusinessListing> call, Throwable t) {
                    handleExceptionUI();
                }
            });
        }
    }

    private void handleDataLoadUI() {
        // Shows the grid and hides the full-screen progress bar and error layout.
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        // Shares the error layout with handleNetworkErrorUI(); only the message differs.
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void handleUI() {
        // An empty list hides the grid, the error layout and the progress bar, and shows only the
        // no-data text.
        if (adItems.isEmpty()) {
            dataLayout.setVisibility(View.GONE);
            mNetworkerrorLayout.setVisibility(View.GONE);
            fullScreenProgressBar.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            handleDataLoadUI();
            seeMoreFeaturedAdsGridAdapter.notifyDataSetChanged();
            // Checks the total list size again. A first page of exactly 10 items keeps paging
            // open, while 9 items closes it.
            if (adItems.size() < 10) {
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
        }
    }

    private void load() {
        // Three outcomes: offline shows the no-internet layout, cached items are redrawn, and an
        // empty list starts a fresh fetch.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            // Redraws without any request, applying the same under-10 rule to the cached list.
            if (!adItems.isEmpty()) {
                handleDataLoadUI();
                seeMoreFeaturedAdsGridAdapter.notifyDataSetChanged();
                if (adItems.size() < 10) {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                }
            } else {
                showProgressUI();
                // The cursor, the done flag, the stored query value and the paginator are all
                // reset before getFeaturedAds() reads them, so a new first page never reuses an
                // old token or query.
                nextToken = 1;
                isAllDataLoaded = false;
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addInt("FEATURED_AD_QUERY",0);
                paginate.setNoMoreItems(false);
                getFeaturedAds();
            }
        }
    }

    /**
     * Replaces adItems with 20 generated items from HomeFeaturedAdResponse.createDummyItems
     * without notifying the adapter.
     */
    private void mockData() {
        adItems.clear();
        adItems.addAll(HomeFeaturedAdResponse.createDummyItems(20));
    }

    private void setUpListView() {
        // On the first call the RecyclerView has no adapter yet, so a new adapter is created over
        // adItems with this activity as its click listener.
        SeeMoreFeaturedAdsGridAdapter adapter = (SeeMoreFeaturedAdsGridAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            seeMoreFeaturedAdsGridAdapter = new SeeMoreFeaturedAdsGridAdapter(this, this, adItems);
            recyclerView.setAdapter(seeMoreFeaturedAdsGridAdapter);
        }
        // Two columns. The 30 dp spacing is converted to pixels before being handed to the
        // decoration.
        int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(seeMoreFeaturedAdsGridAdapter);
        float spacingInDp = 30.0F;
        int spacingInPixels = CommonUtils.getPxFromDp(this, spacingInDp);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacingInPixels, true));
    }

    private void setupPagination() {
        // With a trigger threshold of 0 and this activity as listener, onLoadMore() drives every
        // next-page request.
        paginate = new PaginateBuilder()
                .with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    /**
     * Used only for the first page; later pages show the paginator's loading row instead.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the page after nextToken and appends it to adItems. It reads the same location and
     * profile values as getFeaturedAds(), including the query value saved by the previous
     * response.
     */
    public void loadNextDataFromApi() {
        String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String area = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        int age =  MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getInt("CUSTOMER_AGE");
        String gender= MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_GENDER");
        int query= MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getInt("FEATURED_AD_QUERY");
        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        if(category==null) {
            BusinessAdvRequest businessAdvRequest = new BusinessAdvRequest();
            businessAdvRequest.setBusinessCity(city);
            businessAdvRequest.setNextToken(nextToken);
            businessAdvRequest.setCustomerAge(age);
            businessAdvRequest.setCustomerGender(gender);
            businessAdvRequest.setQuery(query);
            businessAdvRequest.setHomePage(false);
            businessAdvRequest.setCustomerId(profileId);
            businessAdvRequest.setCategory("General");
            businessAdvRequest.setArea(area);
            businessAdvRequest.setCustomerName(customerName);
            businessAdvCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessAdv(businessAdvRequest);
            APIHelper.enqueueWithRetry(businessAdvCall, new Callback<HomeFeaturedAdResponseListing>() {
                @Override
                public void onResponse(Call<HomeFeaturedAdResponseListing> call, Response<HomeFeaturedAdResponseListing> response) {
                    // Unlike the first-page callback, nothing is cleared here, so items accumulate
                    // across pages.
                    if (response != null && response.body() != null) {
                        nextToken = response.body().getNextToken();
                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addInt("FEATURED_AD_QUERY",response.body().getQuery());
                        if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {
                            adItems.addAll(response.body().getBusinessListing());
                        }
                        seeMoreFeaturedAdsGridAdapter.notifyDataSetChanged();
                    }
                    if (response != null && response.body() != null) {
                        // A null listing or one under 10 items marks the last page. For example, 4
                        // items closes paging after they are appended.
                        if (response.body().getBusinessListing() == null || response.body().getBusinessListing().size() < 10) {
                            isAllDataLoaded = true;
                            paginate.setNoMoreItems(true);
                        }
                        seeMoreFeaturedAdsGridAdapter.notifyItemRangeInserted(seeMoreFeaturedAdsGridAdapter.getItemCount(), adItems.size() - 1);
                    } else {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                    }
                    // The loading row is hidden on every response outcome.
                    paginate.showLoading(false);
                }

                @Override
                public void onFailure(Call<HomeFeaturedAdResponseListing> call, Throwable t) {
                    // A failure only hides the loading row. isAllDataLoaded stays false, so the
                    // next scroll to the end asks for the same page again.
                    paginate.showLoading(false);
                }
            });
        }else if("health_care".equalsIgnoreCase(category)){
            List<String> categoryList=new ArrayList<>();
            categoryList.add("health_care_level1");
            healthCareCall = MyApplication.getInstance().getHealthCareApiInterface().getPremiumBusinesses(city,nextToken,gender,age,query,false,profileId,categoryList,area,customerName,customerCity);
            APIHelper.enqueueWithRetry(healthCareCall, new Callback<HealthCarePremiumBusinessListing>() {
                @Override
                public void onResponse(Call<HealthCarePremiumBusinessListing> call, Response<HealthCarePremiumBusinessListing> response) {
                    if (response != null && response.body() != null) {
                        nextToken = response.body().getNext_token();
                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addInt("FEATURED_AD_QUERY",response.body().getQuery());
                        if (response.body().getHealthCarePremiumBusinessResponses() != null && !response.body().getHealthCarePremiumBusinessResponses().isEmpty()) {
                            adItems.addAll(response.body().getHealthCarePremiumBusinessResponses());
                        }
                        seeMoreFeaturedAdsGridAdapter.notifyDataSetChanged();
                    }
                    if (response != null && response.body() != null) {
                        if (response.body().getHealthCarePremiumBusinessResponses() == null || response.body().getHealthCarePremiumBusinessResponses().size() < 10) {
                            isAllDataLoaded = true;
                            paginate.setNoMoreItems(true);
                        }
                        seeMoreFeaturedAdsGridAdapter.notifyItemRangeInserted(seeMoreFeaturedAdsGridAdapter.getItemCount(), adItems.size() - 1);
                    } else {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                    }
                    paginate.showLoading(false);
                }

                @Override
                public void onFailure(Call<HealthCarePremiumBusinessListing> call, Throwable t) {
                    paginate.showLoading(false);
                }
            });
        }
    }
}
