/*
 * Shows restaurants near the user's current location: a horizontal strip of frequent food
 * categories above a paged list of popular food businesses. onStart calls load, which either
 * redisplays the list already held or, when that list is empty, shows a progress view and calls
 * getData. getData arms a two-count latch through waitForAllData and then sends the categories
 * request and the first listing request; each callback counts down once, so the screen only leaves
 * the progress view after both have answered or failed. Later pages come through onLoadMore and
 * loadNextDataFromApi, which append to the same list the adapter was built over and carry
 * nextToken forward. The adapter's listener methods open a detail screen, share a link, or post a
 * deal request after the user consents.
 */
package com.britedor.activities.intermittent_category_pages;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home.FavouriteListingAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessListingRequest;
import com.britedor.rest.request.Filters;
import com.britedor.rest.request.enquiry.BusinessDealEnquiryRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.BusinessListingResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own connectivity, list-item and load-more listener, so the connectivity receiver,
 * the adapter and Paginate all call back into this one instance.
 */
public class RestaurantIntermittentActivity extends BaseWifiActivity implements ConnectivityReceiver
        .ConnectivityReceiverListener, FavouriteListingAdapter.StoreListListener, OnLoadMoreListener {

    private HorizontalScrollView frequentCategoriesHorizontalScrollView;
    private LinearLayout frequentCategoriesHorizontalLayout;
    private TextView noDataTextView;
    private CustomScrollView scrollView;
    private RecyclerView recyclerView;
    private ProgressBar fullScreenProgressBar;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;

    /**
     * Kept as fields; topStoresCall is reassigned by every listing request, first page and later
     * pages alike.
     */
    private Call<List<CategoryItemResponse>> categoriesCall;
    private Call<BusinessListingResponse> topStoresCall;

    /**
     * Holds the latch armed by the latest waitForAllData. getData copies it into a local so that
     * one round's callbacks count down that round's latch even if a later round replaces the
     * field.
     */
    private CountDownLatch countDownLatch;

    /**
     * Filled only by the categories callback, which clears it first, so a repeat fetch never
     * doubles the strip.
     */
    private List<CategoryItemResponse> categoryItemResponseList = new ArrayList<>();
    /**
     * This same list instance is handed to the adapter in setUpListView, so it is only ever
     * changed in place with clear and addAll. The adapter notifications elsewhere rely on that.
     */
    private List<BusinessListItemResponse> businessListItemResponseList = new ArrayList<>();

    private FavouriteListingAdapter favListingAdapter;

    private Paginate paginate;
    /**
     * Set once a page returns fewer than 10 businesses or no usable body; while true, onLoadMore
     * sends nothing.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Page token sent with each listing request. load resets it to 1 before a first-page fetch,
     * and each response replaces it with the server's next token.
     */
    private int nextToken = 1;
    /**
     * Written by the first-page callbacks and read by the latch action to choose between the error
     * view and the content view.
     */
    private boolean listingFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_intermittent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.nav_restaurants_around_you);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        frequentCategoriesHorizontalScrollView = findViewById(R.id.frequentCategoriesHorizontalScrollView);
        frequentCategoriesHorizontalLayout = findViewById(R.id.frequentCategoriesHorizontalLayout);
        noDataTextView = findViewById(R.id.no_data_View);
        scrollView = findViewById(R.id.scrollView);
        recyclerView = findViewById(R.id.businessesList);
        // The list sits inside the scroll view that the UI methods show and hide; turning off
        // nested scrolling leaves scrolling to that outer view.
        recyclerView.setNestedScrollingEnabled(false);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button retry = findViewById(R.id.tryAgain);
        // Retry goes through load, so connectivity is checked again before anything is fetched.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // The adapter and Paginate must exist before onStart or a connectivity change runs load,
        // because load uses both. Registering this instance routes connectivity changes to
        // onNetworkConnectionChanged.
        setUpListView();
        setupPagination();
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_home);
        View homeItem = menuItem.getActionView();

        // The home action view jumps to MainActivity and finishes this screen, so back does not
        // return here.
        homeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RestaurantIntermittentActivity.this,
                        MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. Coming back to the screen redisplays the businesses already held
        // instead of refetching them.
        load();
    }

    private void load() {
        // When offline, the error view is shown even if businesses are already held.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            // Held data is shown as is. If it holds fewer than 10 items, it was a short single
            // page, so pagination is closed; for example, 7 held items mean no further request.
            if (!businessListItemResponseList.isEmpty()) {
                handleDataLoadUI();
                favListingAdapter.notifyDataSetChanged();
                if (businessListItemResponseList.size() < 10) {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                }
            } else {
                // Nothing held: restart from page 1, hide the load-more footer, show the
                // full-screen progress view, and fetch both data sets.
                nextToken = 1;
                isAllDataLoaded = false;
                paginate.showLoading(false);
                showProgressUI();
                getData();
            }
        }
    }

    private void getData() {
        // The action runs on the UI thread after both callbacks below have counted down. It
        // rebuilds the strip and the list from whatever those callbacks stored.
        waitForAllData(new Runnable() {
            public void run() {

                // The strip is rebuilt only when categories came back; a failed or empty
                // categories call leaves the strip as it was.
                if (!categoryItemResponseList.isEmpty()) {
                    setUpFrequentCategories();
                }
                // A first page under 10 items means there is no second page, so pagination is
                // closed before the adapter refresh.
                if (!businessListItemResponseList.isEmpty()) {
                    if (businessListItemResponseList.size() < 10) {
                        isAllDataLoaded = true;
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    }
                    favListingAdapter.notifyDataSetChanged();
                }
                // Only the listing outcome decides between the error view and the content view; a
                // categories failure alone still shows content.
                if (listingFailed) {
                    handleExceptionUI();
                } else {
                    handleDataLoadUI();
                }
            }
        });
        // This line must come after waitForAllData, because that call is what stores the new latch
        // in countDownLatch.
        final CountDownLatch latch = countDownLatch;

        // Customer id and city come from shared preferences. The store city comes from the current
        // location object.
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String userCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY");
        String storeCity = MyApplication.getInstance().getMyCurrentLocation().getCity();

        categoriesCall = MyApplication.getInstance().getApiInterface().getRestaurantFrequentCategories
                (storeCity, customerId, userCity);

        APIHelper.enqueueWithRetry(categoriesCall, new Callback<List<CategoryItemResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<CategoryItemResponse>> call, @NonNull Response<List<CategoryItemResponse>> response) {
                // Clear first, then add only a non-empty body. A null or empty reply leaves the
                // strip's data empty.
                categoryItemResponseList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    categoryItemResponseList.addAll(response.body());
                }
                // Both callbacks count down so the latch reaches zero even when the call fails;
                // otherwise the waiting thread would block forever.
                latch.countDown();
            }

            @Override
            public void onFailure(@NonNull Call<List<CategoryItemResponse>> call, @NonNull Throwable t) {
                latch.countDown();
            }
        });

        MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_NAME");

        // First-page listing request for the fixed food level-1 category, sorted by popularity,
        // with home delivery set to false. nextToken is 1 here because load reset it.
        BusinessListingRequest businessListingRequest = new BusinessListingRequest();
        businessListingRequest.setBusinessCity(location.getCity());
        businessListingRequest.setCategory("food_drinks_level1");
        businessListingRequest.setCategoryLevel("LEVEL1");
        businessListingRequest.setLatitude(location.getLatitude());
        businessListingRequest.setLongitude(location.getLongitude());
        businessListingRequest.setNext_token(nextToken);
        businessListingRequest.setSortType("popularity");
        businessListingRequest.setBritedorHomeDelivery(false);
        businessListingRequest.setCustomerId(customerId);
        businessListingRequest.setCustomerName(customerName);
        businessListingRequest.setCustomerCity(userCity);

        topStoresCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessesByCategory(businessListingRequest);
        APIHelper.enqueueWithRetry(topStoresCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(@NonNull Call<BusinessListingResponse> call, @NonNull Response<BusinessListingResponse> response) {
                // A missing response or body marks failure. A body with an empty listing is not a
                // failure; it leaves the list empty.
                businessListItemResponseList.clear();
                listingFailed = response == null || response.body() == null;
                if (response != null && response.body() != null) {
                    BusinessListingResponse businessListingResponse = response.body();
                    // Saved for loadNextDataFromApi, which sends it as the next page's token.
                    nextToken = businessListingResponse.getNextToken();
                    if (businessListingResponse.getBusinessListing() != null && !businessListingResponse.getBusinessListing().isEmpty()) {
                        businessListItemResponseList.addAll(businessListingResponse.getBusinessListing());
                    }
                }
                latch.countDown();
            }

            @Override
            public void onFailure(@NonNull Call<BusinessListingResponse> call, @NonNull Throwable t) {
                // Flagged before counting down, so the latch action already sees the failure when
                // it runs.
                listingFailed = true;
                latch.countDown();
            }
        });
    }

    private void setUpListView() {
        // Reuses an adapter that is already attached. Otherwise it builds one over
        // businessListItemResponseList, with this activity as both the context and the item
        // listener.
        if (recyclerView.getAdapter() != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            adapter.notifyDataSetChanged();
        } else {
            favListingAdapter = new FavouriteListingAdapter(this, this, businessListItemResponseList);
            recyclerView.setAdapter(favListingAdapter);
        }
        // Plays the list entry animation; the vertical LinearLayoutManager below lays out the
        // rows.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(animation);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void setupPagination() {
        // Paginate watches recyclerView and calls onLoadMore on this activity with a trigger
        // threshold of 0. onLoadMore decides whether a request is actually sent.
        paginate = new PaginateBuilder()
                .with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    // Runs the action on the UI thread once both initial requests have completed.
    private void waitForAllData(final Runnable action) {
        // Count of 2, one for each request that getData sends.
        final CountDownLatch latch = new CountDownLatch(2);
        countDownLatch = latch;
        // The wait runs on a background thread so the UI thread is never blocked on await.
        new Thread(new Runnable() {
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // If interrupted, it only logs and still posts the action, so the UI leaves
                    // the progress state either way.
                    Log.d("BriteDor", "All Data Prepared Signal interrupted");
                }
                RestaurantIntermittentActivity.this.runOnUiThread(action);
            }
        }).start();
    }

    /**
     * Every UI method sets all four views, so just one of progress, content or error shows at a
     * time.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);

    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Shares the error layout with handleExceptionUI; the two differ only in the message, and the
     * retry button in that layout calls load.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Both gaining and losing the connection call load. Offline shows the error view; online
     * either reuses the held list or refetches it.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    private void postDealRequestForBusiness(BusinessListItemResponse businessListItemResponse) {
        // Customer id and city come from shared preferences, and business id and city come from
        // the tapped item. This call uses plain enqueue rather than APIHelper.enqueueWithRetry.
        BusinessDealEnquiryRequest businessDealEnquiryRequest = new BusinessDealEnquiryRequest();
        businessDealEnquiryRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        businessDealEnquiryRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        businessDealEnquiryRequest.setBusinessId(businessListItemResponse.getBusinessId());
        businessDealEnquiryRequest.setBusinessCity(businessListItemResponse.getBusinessCity());
        MyApplication.getInstance().getApiInterface().getBusinessDeal(businessDealEnquiryRequest).
                enqueue(new Callback<ApplicationResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ApplicationResponse>
                                                   call, @NonNull Response<ApplicationResponse> response) {
                        // Shows the failure toast when there is no body or the body's isSuccess is
                        // false, the same message as onFailure.
                        if (response == null || response.body() == null || !response.body().isSuccess()) {
                            Toast.makeText(RestaurantIntermittentActivity.this, "Sorry! Couldn't place request. Please try in sometime",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RestaurantIntermittentActivity.this, "Successfully placed request! Store will contact you shortly",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApplicationResponse> call, @NonNull Throwable t) {
                        Toast.makeText(RestaurantIntermittentActivity.this, "Sorry! Couldn't place request. Please try in sometime",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onStoreClicked(BusinessListItemResponse businessListItemResponse) {
        // True when any of the item's level-1 categories equals food_drinks_level1, ignoring case.
        // A null or empty category list leaves it false.
        boolean isBusinessCafe = false;
        if (businessListItemResponse.getLevel1Categories() != null && !businessListItemResponse.getLevel1Categories().isEmpty()) {
            for (String level1Category : businessListItemResponse.getLevel1Categories()) {
                if ("food_drinks_level1".equalsIgnoreCase(level1Category)) {
                    isBusinessCafe = true;
                    break;
                }
            }
        }

        // Both conditions are needed to open RestaurantDetailsActivity with an extra INPUT for the
        // restaurant_level2 category. For example, a food business without home delivery goes to
        // BusinessDetailsActivity with just the four shared extras.
        if (isBusinessCafe && businessListItemResponse.isBritedorHomeDelivery()) {
            InStoreProductSearchInput inStoreProductSearchInput = new InStoreProductSearchInput();
            inStoreProductSearchInput.setType("category");
            inStoreProductSearchInput.setBusinessId(businessListItemResponse.getBusinessId());
            inStoreProductSearchInput.setBusinessCity(businessListItemResponse.getBusinessCity());
            inStoreProductSearchInput.setCategory("restaurant_level2");
            inStoreProductSearchInput.setTitle("restaurant_level2");
            inStoreProductSearchInput.setBritedorHomeDelivery(businessListItemResponse.isBritedorHomeDelivery());

            Intent in = new Intent(RestaurantIntermittentActivity.this, RestaurantDetailsActivity.class);
            in.putExtra("STORE_ID", businessListItemResponse.getBusinessId());
            in.putExtra("STORE_CITY", businessListItemResponse.getBusinessCity());
            in.putExtra("STORE_NAME", businessListItemResponse.getBusinessName());
            in.putExtra("ADV", Constants.Type.BUSINESS.name());
            in.putExtra("INPUT", inStoreProductSearchInput);
            startActivity(in);
        } else {
            Intent in = new Intent(RestaurantIntermittentActivity.this, BusinessDetailsActivity.class);
            in.putExtra("STORE_ID", businessListItemResponse.getBusinessId());
            in.putExtra("STORE_CITY", businessListItemResponse.getBusinessCity());
            in.putExtra("STORE_NAME", businessListItemResponse.getBusinessName());
            in.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(in);
        }
    }

    @Override
    public void onShareClicked(BusinessListItemResponse businessListItemResponse) {
        // Sends a plain-text ACTION_SEND with the share link as the text and the business name as
        // the subject, started directly rather than through a chooser.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, businessListItemResponse.getShareLink());
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, businessListItemResponse.getBusinessName());
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    @Override
    public void onDealClicked(final BusinessListItemResponse businessListItemResponse) {
        // The dialog cannot be cancelled by tapping outside it. The deal request is posted only
        // from the positive button; the negative button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(RestaurantIntermittentActivity.this);
        String message = "Your NAME and CONTACT NO will be shared with " + businessListItemResponse.getBusinessName() +
                ". Please provide your consent to proceed further";
        builder.setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postDealRequestForBusiness(businessListItemResponse);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpFrequentCategories() {
        // Cleared first so repeated rebuilds do not stack duplicate tiles.
        frequentCategoriesHorizontalLayout.removeAllViews();
        // One LayoutParams object is reused for every tile; each pass sets the same 10 dp right
        // margin before addView.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < categoryItemResponseList.size(); i++) {
            final CategoryItemResponse category = categoryItemResponseList.get(i);
            // Inflated with no parent; the layout params are supplied when the tile is added.
            View rowView = getLayoutInflater().inflate(R.layout.restaurant_cuisine_layout, null);
            LinearLayout layout1 = rowView.findViewById(R.id.layout);
            layout1.setBackgroundColor(ContextCompat.getColor(RestaurantIntermittentActivity.this, R.color.white));
            TextView cuisineName = rowView.findViewById(R.id.category_text);
            SimpleDraweeView cuisineImg = rowView.findViewById(R.id.category_img);
            // The image is set only for a non-empty URL, so a blank URL leaves the view's default
            // image.
            if (!StringUtils.isEmpty(categoryItemResponseList.get(i).getImageUrl())) {
                cuisineImg.setImageURI(categoryItemResponseList.get(i).getImageUrl());
            }
            cuisineName.setText(categoryItemResponseList.get(i).getDisplayName());
            // Only the image is clickable, not the name text.
            cuisineImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchAndCategoryInput info = new SearchAndCategoryInput();
                    // Maps the category to the listing title: cakes_desserts gives bakery_level1,
                    // sweets_and_snacks gives sweets_level1, and anything else gives
                    // food_drinks_level1.
                    if ("cakes_desserts".equalsIgnoreCase(category.getName())) {
                        info.setTitle("bakery_level1");
                    } else if ("sweets_and_snacks".equalsIgnoreCase(category.
                            getName())) {
                        info.setTitle("sweets_level1");
                    } else {
                        info.setTitle("food_drinks_level1");
                    }
                    info.setType("category");
                    info.setTitleDisplayName(category.getDisplayName());
                    Filters filterInput = new Filters();
                    // The listing screen is filtered on this one category name as its only
                    // cuisine.
                    List<String> cuisinesList = new ArrayList<>();
                    cuisinesList.add(category.getName());
                    filterInput.setCuisinesCategory(cuisinesList);
                    Intent intent = new Intent(RestaurantIntermittentActivity.this, BusinessListingActivity.class);
                    intent.putExtra("INPUT", info);
                    intent.putExtra("FILTER_INPUT", filterInput);
                    startActivity(intent);
                }
            });
            lparams.setMargins(0, 0, CommonUtils.getPxFromDp(RestaurantIntermittentActivity.this, 10.0F), 0);
            frequentCategoriesHorizontalLayout.addView(rowView, lparams);
        }
    }

    @Override
    public void onLoadMore() {
        // Once isAllDataLoaded is set, Paginate's load-more calls do nothing.
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    public void loadNextDataFromApi() {

        final MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String userCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY");
        // Same request as the first page except that nextToken comes from the last response.
        BusinessListingRequest businessListingRequest = new BusinessListingRequest();
        businessListingRequest.setBusinessCity(myCurrentLocation.getCity());
        businessListingRequest.setCategory("food_drinks_level1");
        businessListingRequest.setCategoryLevel("LEVEL1");
        businessListingRequest.setLatitude(myCurrentLocation.getLatitude());
        businessListingRequest.setLongitude(myCurrentLocation.getLongitude());
        businessListingRequest.setNext_token(nextToken);
        businessListingRequest.setSortType("popularity");
        businessListingRequest.setBritedorHomeDelivery(false);
        businessListingRequest.setCustomerId(customerId);
        businessListingRequest.setCustomerName(customerName);
        businessListingRequest.setCustomerCity(userCity);

        topStoresCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessesByCategory(businessListingRequest);
        APIHelper.enqueueWithRetry(topStoresCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(@NonNull Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {

                if (response != null && response.body() != null) {
                    // Taken before addAll so the insert notification covers only the new rows; for
                    // example, 10 held plus 6 new gives an insert at 10 of 6 rows, and since 6 is
                    // under 10 pagination then closes.
                    int previousSize = businessListItemResponseList.size();
                    nextToken = response.body().getNextToken();
                    if (response.body().getBusinessListing() != null &&
                            !response.body().getBusinessListing().isEmpty()) {
                        businessListItemResponseList.addAll(response.body().getBusinessListing());
                    }
                    // A null listing or one under 10 items is treated as the last page.
                    if (response.body().getBusinessListing() == null
                            || response.body().getBusinessListing().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    favListingAdapter.notifyItemRangeInserted(previousSize,
                            businessListItemResponseList.size() - previousSize);
                } else {
                    // A reply with no body also ends pagination, with no retry.
                    paginate.setNoMoreItems(true);
                    isAllDataLoaded = true;
                }
                // The load-more footer is hidden on every response path.
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(@NonNull Call<BusinessListingResponse> call, @NonNull Throwable t) {
                // Failure only hides the footer. isAllDataLoaded stays false and nextToken is
                // unchanged, so the next onLoadMore asks for the same page again.
                paginate.showLoading(false);
            }
        });

    }
}
