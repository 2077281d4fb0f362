/*
 * Shows offers for the user's current city in a paginated list, with filters, offer collection and
 * links to each offer's store. load() is the single entry point, run from onStart, the retry
 * button, connectivity changes and filter changes: it shows an offline message, fetches the first
 * page when the list is empty, or redisplays the offers already held. getCityOffers() fills the
 * first page and loadNextDataFromApi() appends later ones when Paginate asks for more, both
 * sharing cityOffers, nextToken, isAllDataLoaded and cityOffersCall. A page with fewer than 10
 * offers ends pagination. Views and paginate are set up in onCreate, which must run before load()
 * touches them.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.cityoffer.CityOfferListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.fragments.coupons.CityCouponFilterFragment;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.CityOfferFilters;
import com.britedor.rest.request.CityOfferRequest;
import com.britedor.rest.request.CollectOfferRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.CityOfferResponse;
import com.britedor.rest.response.CityOffersResponseListing;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays three listener roles: connectivity changes rerun load(), the adapter's row buttons open a
 * store or collect an offer, and load-more requests fetch the next page.
 */
public class CityOffersActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, CityOfferListAdapter.CityOfferListListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private LinearLayout dataLayout;
    private FrameLayout mNetworkerrorLayout;
    private ProgressBar fullScreenProgressBar;
    private TextView noDataTextView;
    private TextView mErrorTextView;

    /**
     * Handed to the adapter at creation; every change to it here is followed by a notify call so
     * the rows match. An empty list is what makes load() fetch the first page instead of
     * redisplaying.
     */
    private List<CityOfferResponse> cityOffers = new ArrayList<>();
    private CityOfferListAdapter cityOfferListAdapter;

    /**
     * Holds the most recent offers request, whether for the first or a later page; onDestroy and
     * onApplyFilterClicked cancel whichever one it holds.
     */
    private Call<CityOffersResponseListing> cityOffersCall;

    private Paginate paginate;
    /**
     * Set once a page comes back with fewer than 10 offers or without a body; onLoadMore returns
     * early while it is true.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Page token sent with each request: 1 for the first page, then the value the server returned
     * with the previous page.
     */
    private int nextToken = 1;
    /**
     * Null until filters are applied or reset, and sent unchanged with every first-page and
     * next-page request.
     */
    private CityOfferFilters cityOfferFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_offers);

        //action bar layout title
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        titleTextView.setText(R.string.nav_offers);

        recyclerView = findViewById(R.id.list);
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        // Runs only after recyclerView is found, since it attaches the adapter, animation and
        // layout manager to it.
        setUpListView();
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        dataLayout = findViewById(R.id.dataLayout);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button tryAgain = findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying goes through load(), so connectivity is checked again before any
                // request is made.
                load();
            }
        });
        // paginate has to exist before onStart calls load(), which calls setNoMoreItems on it.
        setupPagination();
        //Register Connectionlistener
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_home_menu, menu);

        MenuItem filterMenuItem = menu.findItem(R.id.action_filter);
        // These menu items use action views, so their clicks are caught by listeners on those
        // views rather than through onOptionsItemSelected.
        filterMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterButtonClicked();
            }
        });

        MenuItem homeMenuItem = menu.findItem(R.id.action_home);
        homeMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the main screen removes this screen from the back
                // stack.
                startActivity(new Intent(CityOffersActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuOption) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and simply closes this
        // screen.
        if (menuOption.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(menuOption);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the screen; when offers are already held, load() only redisplays
        // them instead of fetching again.
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterConnectivityListener(this);
        if (cityOffersCall != null) {
            // Stops the latest offers request held in cityOffersCall, whichever page it was for.
            cityOffersCall.cancel();
        }
    }

    /**
     * Chooses one of three paths. Offline: the error layout with the no-internet text. Empty list:
     * reset the token and pagination state, show the full-screen spinner and fetch page one.
     * Otherwise: show the held offers again and, if there are fewer than 10, keep pagination
     * stopped; for example after a first page of 7 the footer stays hidden.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else if (cityOffers.isEmpty()) {
            // Resetting here lets a list emptied by a filter change start over, even if the
            // previous filter had already reached the last page.
            nextToken = 1;
            isAllDataLoaded = false;
            paginate.setNoMoreItems(false);
            showProgressUI();
            getCityOffers();
        } else {
            handleDataLoadUI();
            cityOfferListAdapter.notifyDataSetChanged();
            if (cityOffers.size() < 10) {
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
        }
    }

    /**
     * Fetches page one for the current location's city and replaces the contents of cityOffers
     * with it.
     */
    private void getCityOffers() {
        String partnerCity = MyApplication.getInstance().getMyCurrentLocation().getCity();
        // Forced to 1 so this request always asks for the first page, whatever token an earlier
        // page left behind.
        nextToken = 1;
        CityOfferRequest cityOfferRequest = new CityOfferRequest();
        cityOfferRequest.setCity(partnerCity);
        cityOfferRequest.setNextToken(nextToken);
        cityOfferRequest.setCityOfferFilters(cityOfferFilters);

        // Customer identity is read from shared preferences on each request and sent with it.
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        cityOfferRequest.setCustomer_id(customerId);
        cityOfferRequest.setCustomerName(customerName);
        cityOfferRequest.setCustomerCity(customerCity);

        cityOffersCall = MyApplication.getInstance().getApiInterface().getCityOffers(cityOfferRequest);
        APIHelper.enqueueWithRetry(cityOffersCall, new Callback<CityOffersResponseListing>() {
            @Override
            public void onResponse(Call<CityOffersResponseListing> call, Response<CityOffersResponseListing> response) {
                // Cleared on any response, even one without a body, so offers from an earlier load
                // never mix with the new first page.
                cityOffers.clear();
                if (response != null && response.body() != null) {
                    CityOffersResponseListing cityOffersResponseListing = response.body();
                    // Stored before the offers are examined, so the next-page request uses the
                    // token the server sent with this page.
                    nextToken = cityOffersResponseListing.getNextToken();
                    if (cityOffersResponseListing.getOfferResponses() != null && !cityOffersResponseListing.getOfferResponses().isEmpty()) {
                        cityOffers.addAll(cityOffersResponseListing.getOfferResponses());
                    }
                    // An empty first page shows the no-data text in place of the list and stops
                    // pagination.
                    if (cityOffers.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    } else {
                        handleDataLoadUI();
                        cityOfferListAdapter.notifyDataSetChanged();

                        // A first page of fewer than 10 means there is nothing further: 6 offers
                        // set isAllDataLoaded and hide the footer, while exactly 10 leave loading
                        // enabled for the next page.
                        if (cityOffers.size() < 10) {
                            isAllDataLoaded = true;
                            paginate.setNoMoreItems(true);
                            paginate.showLoading(false);
                        }
                    }
                } else {
                    handleExceptionUI();
                }

            }

            @Override
            public void onFailure(Call<CityOffersResponseListing> call, Throwable t) {
                // A failed first-page request shows the generic error text, not the no-internet
                // one.
                handleExceptionUI();
            }
        });
    }

    /**
     * Requests the page named by nextToken and appends it; unlike getCityOffers it keeps the token
     * it was given and never clears the list. It runs from onLoadMore after the footer is shown.
     */
    private void loadNextDataFromApi() {
        String partnerCity = MyApplication.getInstance().getMyCurrentLocation().getCity();
        CityOfferRequest cityOfferRequest = new CityOfferRequest();
        cityOfferRequest.setCity(partnerCity);
        cityOfferRequest.setNextToken(nextToken);
        cityOfferRequest.setCityOfferFilters(cityOfferFilters);

        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        cityOfferRequest.setCustomer_id(customerId);
        cityOfferRequest.setCustomerName(customerName);
        cityOfferRequest.setCustomerCity(customerCity);

        cityOffersCall = MyApplication.getInstance().getApiInterface().getCityOffers(cityOfferRequest);
        APIHelper.enqueueWithRetry(cityOffersCall, new Callback<CityOffersResponseListing>() {
            @Override
            public void onResponse(Call<CityOffersResponseListing> call, Response<CityOffersResponseListing> response) {
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    // The size before appending gives the insert range: 10 held offers plus 7 new
                    // ones notify positions 10 to 16.
                    int previousSize = cityOffers.size();
                    if (response.body().getOfferResponses() != null && !response.body().getOfferResponses().isEmpty()) {
                        cityOffers.addAll(response.body().getOfferResponses());
                    }
                    // A short page ends pagination: with 25 offers in total, pages of 10, 10 and 5
                    // stop after the third, and with exactly 20 a third request that returns an
                    // empty list stops it.
                    if (response.body().getOfferResponses() != null && response.body().getOfferResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    cityOfferListAdapter.notifyItemRangeInserted(previousSize, cityOffers.size() - previousSize);
                } else {
                    // A response without a body is treated as the end of the data, so reaching the
                    // end of the list asks for no more.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                // The footer is hidden on every response path, including the ones above that
                // already hid it.
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<CityOffersResponseListing> call, Throwable t) {
                // A failure only hides the footer; isAllDataLoaded stays false, so the next
                // load-more request asks again with the same token.
                paginate.showLoading(false);
            }
        });
    }

    private void mockData() {
        cityOffers.clear();
        cityOffers.addAll(CityOfferResponse.createItems());
        cityOfferListAdapter.notifyDataSetChanged();
    }

    /**
     * Each of the four UI helpers sets the same five views, so exactly one of list, error layout
     * or progress bar is visible afterwards.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the first-page request fails or returns no body.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Same layout as handleExceptionUI, differing only in the message shown.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A new adapter is made only when the list has none, passing this activity both as the context
     * and again as the listener; the layout animation plays when rows are laid out.
     */
    private void setUpListView() {
        CityOfferListAdapter adapter = (CityOfferListAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            cityOfferListAdapter = new CityOfferListAdapter(this, cityOffers, this);
            recyclerView.setAdapter(cityOfferListAdapter);
        }
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(controller);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void setupPagination() {
        // Registers this activity as the load-more listener on recyclerView, with a trigger
        // threshold of 0.
        paginate = new PaginateBuilder().with(recyclerView)
            .setOnLoadMoreListener(this)
            .setLoadingTriggerThreshold(0)
            .build();
    }

    @Override
    public void onVisitStorePageClicked(int position) {
        // The offer is read by position now, and the captured object is used in the callback,
        // since the list may change before the reply arrives.
        final CityOfferResponse selectedCityOffer = cityOffers.get(position);
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // The short details decide which store screen opens; a failed call or empty body leaves
        // the user on this screen with an error message.
        Call<BusinessShortDetailsResponse> call = MyApplication.getInstance().getApiInterface().getShortBusinessDetails(selectedCityOffer.getBusinessId(), selectedCityOffer.getBusinessCity(), customerId, customerName, customerCity);
        APIHelper.enqueueWithRetry(call, new Callback<BusinessShortDetailsResponse>() {
            @Override
            public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {
                if (response != null && response.body() != null) {
                    BusinessShortDetailsResponse businessShortDetailsResponse = response.body();
                    startStoreDetails(selectedCityOffer.getBusinessId(), selectedCityOffer.getBusinessCity(), selectedCityOffer.getBusinessName(), businessShortDetailsResponse.isBritedorHomeDelivery(), businessShortDetailsResponse.getLevel1Categories());
                } else {
                    Toast.makeText(CityOffersActivity.this, getString(R.string.exception_error_dialog_string), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
                Toast.makeText(CityOffersActivity.this, getString(R.string.exception_error_dialog_string), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCollectOfferClicked(int position) {
        // Captured as final so the rollback in the callback reverts this exact offer, even if the
        // list is reloaded while the request is pending.
        final CityOfferResponse selectedCollectableOffer = cityOffers.get(position);
        // Mark the offer as collected
        selectedCollectableOffer.setOfferCollected(true);
        // The flag is set before the request below and is cleared again if the request fails or
        // the server rejects it.
        cityOfferListAdapter.notifyDataSetChanged();

        CollectOfferRequest collectOfferRequest = new CollectOfferRequest();
        collectOfferRequest.setOfferId(selectedCollectableOffer.getOfferId());
        collectOfferRequest.setBusinessId(selectedCollectableOffer.getBusinessId());
        collectOfferRequest.setBusinessCity(selectedCollectableOffer.getBusinessCity());
        collectOfferRequest.setPartnerId(selectedCollectableOffer.getPartnerId());
        collectOfferRequest.setPartnerCity(selectedCollectableOffer.getPartnerCity());
        // The target audience city is the current location's city, while the customer city below
        // comes from the saved profile.
        collectOfferRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());

        collectOfferRequest.setBusinessName(selectedCollectableOffer.getBusinessName());
        collectOfferRequest.setCategory(selectedCollectableOffer.getOfferCategoryName());
        collectOfferRequest.setOfferEndDate(selectedCollectableOffer.getOfferEndDate());
        collectOfferRequest.setDescription(selectedCollectableOffer.getDescription());
        collectOfferRequest.setOfferTitle(selectedCollectableOffer.getTitle());
        collectOfferRequest.setOfferTermsAndConditions(selectedCollectableOffer.getTerms());
        collectOfferRequest.setCouponCode(selectedCollectableOffer.getCouponCode());

        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        collectOfferRequest.setCustomerId(customerId);
        collectOfferRequest.setCustomerCity(customerCity);

        // Sent with a plain enqueue rather than APIHelper.enqueueWithRetry, so a single failed
        // attempt reverts the collected flag.
        MyApplication.getInstance().getApiInterface().collectOffer(collectOfferRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // Any response without a body, or with a body that is not successful, counts as a
                // rejection.
                if (response == null || response.body() == null || !response.body().isSuccess()) {
                    selectedCollectableOffer.setOfferCollected(false);
                    cityOfferListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                selectedCollectableOffer.setOfferCollected(false);
                cityOfferListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the restaurant screen only for a store that both lists the food category and offers
     * home delivery; every other store opens the general business screen. For example categories
     * ["FOOD_DRINKS_LEVEL1"] with delivery false still go to business details.
     */
    public void startStoreDetails(String storeId, String storeCity, String storeName, boolean isBritedorHomeDelivery, List<String> level1CategoriesList) {
        boolean isFood = false;
        if (level1CategoriesList != null && !level1CategoriesList.isEmpty()) {
            for (String level1Category : level1CategoriesList) {
                // The match ignores case and the loop stops at the first hit; a null or empty list
                // leaves isFood false.
                if ("food_drinks_level1".equalsIgnoreCase(level1Category)) {
                    isFood = true;
                    break;
                }
            }
        }
        if (isFood && isBritedorHomeDelivery) {
            // The restaurant screen additionally receives a category search input fixed to the
            // restaurant category, carrying the same store id, city and delivery flag.
            InStoreProductSearchInput productSearchInput = new InStoreProductSearchInput();
            productSearchInput.setType("category");
            productSearchInput.setBusinessId(storeId);
            productSearchInput.setBusinessCity(storeCity);
            productSearchInput.setCategory("restaurant_level2");
            productSearchInput.setTitle("restaurant_level2");
            productSearchInput.setBritedorHomeDelivery(isBritedorHomeDelivery);

            Intent categoryIntent = new Intent(this, RestaurantDetailsActivity.class);
            categoryIntent.putExtra("STORE_ID", storeId);
            categoryIntent.putExtra("STORE_CITY", storeCity);
            categoryIntent.putExtra("STORE_NAME", storeName);
            categoryIntent.putExtra("ADV", Constants.Type.BUSINESS.name());
            categoryIntent.putExtra("INPUT", productSearchInput);
            startActivity(categoryIntent);
        } else {
            Intent mainIntent = new Intent(this, BusinessDetailsActivity.class);
            mainIntent.putExtra("STORE_ID", storeId);
            mainIntent.putExtra("STORE_CITY", storeCity);
            mainIntent.putExtra("STORE_NAME", storeName);
            mainIntent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(mainIntent);
        }
    }

    @Override
    public void onLoadMore() {
        // Stops further requests once a short or bodiless page has ended the data.
        if (isAllDataLoaded) {
            return;
        }
        // The footer is shown before the request, and each response or failure hides it again.
        paginate.showLoading(true);
        loadNextDataFromApi();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Any connectivity change reruns load(); losing the connection shows the offline layout
        // even when offers are already listed.
        load();
    }

    private void onFilterButtonClicked() {
        // Adds the filter fragment over the whole content area, seeded with the current filters,
        // which are null before any are chosen.
        CityCouponFilterFragment cityCouponFilterFragment = CityCouponFilterFragment.newInstance(cityOfferFilters);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, cityCouponFilterFragment, "CityCouponFilterFragment").commit();
    }

    /**
     * Stores the filters and empties the list so that load() fetches page one with them.
     */
    public void onResetFiltersApplied(CityOfferFilters cityOfferFilters) {
        this.cityOfferFilters = cityOfferFilters;
        cityOffers.clear();
        nextToken = 1;
        load();
    }

    /**
     * Cancels the request still held in cityOffersCall, then reloads the same way as
     * onResetFiltersApplied.
     */
    public void onApplyFilterClicked(CityOfferFilters cityOfferFilters) {
        this.cityOfferFilters = cityOfferFilters;
        if (cityOffersCall != null) {
            cityOffersCall.cancel();
        }
        cityOffers.clear();
        nextToken = 1;
        load();
    }
}
