/*
 * Builds a stores page with a horizontal strip of frequent store categories and, below it, one
 * section of up to four popular businesses for each category. load checks connectivity, shows the
 * progress state and calls getData, which sends two requests: one for the categories and one for
 * their background colours. Each callback counts down a shared two-count latch, and a background
 * thread waiting on that latch posts the rendering task to the UI thread. That task draws the
 * strip, and prepareDetails sends one business request per category, with each response adding a
 * section. Every load bumps a generation counter, so callbacks and tasks from a superseded load
 * drop their results.
 */
package com.britedor.activities.intermittent_category_pages;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessListingRequest;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.BusinessListingResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.intermittent_page.CategoryBgColor;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The page moves through four mutually exclusive UI states (progress, content, exception error,
 * network error). Loading starts from onStart, from a connectivity change or from the try-again
 * button.
 */
public class StoresIntermittentActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private HorizontalScrollView frequentCategoriesHorizontalScrollView;
    private LinearLayout frequentCategoriesHorizontalLayout, trendingBusinessesLayout;
    /**
     * Shared between the categories callback, the strip builder and prepareDetails; it is refilled
     * on each successful categories response of the current generation.
     */
    private List<CategoryItemResponse> categoryItemResponseList = new ArrayList<>();
    private List<CategoryBgColor> categoryBgColorsList = new ArrayList<>();
    /**
     * Maps a category name to a colour string for Color.parseColor, rebuilt from
     * categoryBgColorsList by the colours callback.
     */
    private Map<String, String> categoryBgColorsMap = new HashMap<>();
    private TextView noDataTextView, mErrorTextView;
    private ProgressBar fullScreenProgressBar;
    private CustomScrollView customScrollView;
    private FrameLayout mNetworkerrorLayout;
    /**
     * Holds the latch of the most recent load; getData copies it into a local right away so its
     * callbacks keep counting down their own latch even after a later load replaces this field.
     */
    private CountDownLatch countDownLatch;
    /**
     * Incremented by every getData call; callbacks and tasks compare their captured value with it
     * and do nothing once a newer load has started.
     */
    private int loadGeneration;

    // APIs
    private Call<List<CategoryItemResponse>> categoriesCall;
    private Call<List<CategoryBgColor>> categoryBgColorsCall;
    /**
     * Reassigned for every category in prepareDetails, so it only ever references the request for
     * the last category in the list.
     */
    private Call<BusinessListingResponse> topStoresCall;

    private void getData() {
        final int generation = ++loadGeneration;
        // A one-element array so the anonymous callbacks can set a flag that the task later reads;
        // a new array per load keeps one load's failure from affecting another.
        final boolean[] categoriesFailed = {false};
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A newer load has started since this one, so its own task will render; this stale
                // task must not touch the views or the shared lists.
                if (generation != loadGeneration) {
                    return;
                }
                // Only a failure of the categories request switches to the error state; a failed
                // colours request just leaves sections uncoloured or with colours an earlier load
                // stored.
                if (categoriesFailed[0]) {
                    handleExceptionUI();
                    return;
                }
                // An empty categories response skips the strip rebuild, so chips from an earlier
                // load stay where they were.
                if (!categoryItemResponseList.isEmpty()) {
                    setUpFrequentCategories();
                }
                // Clears sections from any earlier load before prepareDetails requests new ones.
                trendingBusinessesLayout.removeAllViews();
                prepareDetails();
            }
        };
        // The latch is created here, before either request is enqueued, because both callbacks
        // count down the latch read from countDownLatch right after it is created.
        waitForAllData(r);
        final CountDownLatch latch = countDownLatch;

        // The same profile id, profile city and selected city are sent to both requests so the
        // colours match the returned categories.
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String selectedCity = MyApplication.getInstance().getMyCurrentLocation().getCity();

        categoriesCall = MyApplication.getInstance().getApiInterface().getStoreFrequentCategories(selectedCity, customerProfileId, customerProfileCity);
        // Whether this call succeeds or fails, exactly one countDown runs per attempt outcome,
        // which the two-count latch relies on.
        APIHelper.enqueueWithRetry(categoriesCall, new Callback<List<CategoryItemResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryItemResponse>> call, Response<List<CategoryItemResponse>> response) {
                // A stale response still counts down its own latch so that load's waiting thread
                // can finish and its task exits on the generation check.
                if (generation != loadGeneration) {
                    latch.countDown();
                    return;
                }
                // The list is cleared before refilling so a null or empty body leaves no
                // categories rather than those of a previous load.
                categoryItemResponseList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    categoryItemResponseList.addAll(response.body());
                }
                latch.countDown();
            }

            @Override
            public void onFailure(Call<List<CategoryItemResponse>> call, Throwable t) {
                // Count down on failure too so that the waiting task still runs
                categoriesFailed[0] = true;
                latch.countDown();
            }
        });

        categoryBgColorsCall = MyApplication.getInstance().getApiInterface().getStoreFrequentCategoriesBgColors(selectedCity, customerProfileId, customerProfileCity);
        // Sent without the retry helper, so a single failure leaves the colour map unchanged.
        categoryBgColorsCall.enqueue(new Callback<List<CategoryBgColor>>() {
            @Override
            public void onResponse(Call<List<CategoryBgColor>> call, Response<List<CategoryBgColor>> response) {
                if (generation != loadGeneration) {
                    latch.countDown();
                    return;
                }
                // Both the list and the name-to-colour map are reset together; with duplicate
                // names in the body the last colour wins in the map.
                categoryBgColorsList.clear();
                categoryBgColorsMap.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    categoryBgColorsList.addAll(response.body());
                    for (CategoryBgColor categoryBgColorResponse : categoryBgColorsList) {
                        categoryBgColorsMap.put(categoryBgColorResponse.getName(), categoryBgColorResponse.getColor());
                    }
                }
                latch.countDown();
            }

            @Override
            public void onFailure(Call<List<CategoryBgColor>> call, Throwable t) {
                // No flag is set here, so the page still renders when only the colours fail.
                latch.countDown();
            }
        });
    }

    /**
     * Content state: hides progress, the error layout and the no-data text, and shows the scroll
     * view.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Error state for a failed categories request; it shares the error layout with the network
     * state and differs only in its message.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Shown by load when there is no connection; the try-again button in this layout calls load
     * again.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Each call starts a fresh generation when connected, so repeated calls (onStart plus a
     * connectivity change) make earlier in-flight results ignored.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            showProgressUI();
            getData();
        }
    }

    /**
     * Sends one popular-business request per category and shows the content state at once, without
     * waiting; sections appear later as responses arrive.
     */
    private void prepareDetails() {
        // Captured once so every section callback created by this pass can be dropped if another
        // load starts before it returns.
        final int generation = loadGeneration;
        for (int i = 0; i < categoryItemResponseList.size(); i++) {
            CategoryItemResponse categoryItemResponse = categoryItemResponseList.get(i);

            MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();

            String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
            String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
            String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
            // The level is chosen by the first matching substring in the order level1, level2,
            // level3; for example "food_drinks_level1" gives LEVEL1, and a name with none of them
            // leaves it null.
            String categoryLevel = null;
            if (categoryItemResponse.getName() != null && categoryItemResponse.getName().contains("level1")) {
                categoryLevel = "LEVEL1";
            } else if (categoryItemResponse.getName() != null && categoryItemResponse.getName().contains("level2")) {
                categoryLevel = "LEVEL2";
            } else if (categoryItemResponse.getName() != null && categoryItemResponse.getName().contains("level3")) {
                categoryLevel = "LEVEL3";
            }

            BusinessListingRequest businessListingRequest = new BusinessListingRequest();
            businessListingRequest.setBusinessCity(myCurrentLocation.getCity());
            businessListingRequest.setCategory(categoryItemResponse.getName());
            businessListingRequest.setCategoryLevel(categoryLevel);
            businessListingRequest.setLatitude(myCurrentLocation.getLatitude());
            businessListingRequest.setLongitude(myCurrentLocation.getLongitude());
            // Asks for the first page of results sorted by popularity, as a home-page request
            // without home-delivery filtering.
            businessListingRequest.setNext_token(1);
            businessListingRequest.setSortType("popularity");
            businessListingRequest.setBritedorHomeDelivery(false);
            businessListingRequest.setCustomerId(customerProfileId);
            businessListingRequest.setCustomerName(customerName);
            businessListingRequest.setHomePage(true);
            businessListingRequest.setCustomerCity(customerProfileCity);

            topStoresCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessesByCategory(businessListingRequest);
            // Sections are appended in the order responses arrive, which need not follow the
            // category order of the strip.
            APIHelper.enqueueWithRetry(topStoresCall, new Callback<BusinessListingResponse>() {
                @Override
                public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                    // Null bodies, empty listings and responses from a superseded load add no
                    // section.
                    if (generation == loadGeneration && response != null && response.body() != null) {
                        BusinessListingResponse response1 = response.body();
                        if (response1.getBusinessListing() != null && !response1.getBusinessListing().isEmpty()) {
                            prepareIndividualBusinessCategoryLayout(response1.getBusinessListing(), categoryItemResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BusinessListingResponse> call, Throwable t) {

                }
            });
        }
        // With an empty category list no requests are sent and the scroll view is shown with no
        // sections.
        handleDataLoadUI();
    }

    /**
     * Inflates one section for a category, fills up to four business cards from the listing and
     * appends it below earlier sections with a 16 dp bottom margin.
     */
    private void prepareIndividualBusinessCategoryLayout(List<BusinessListItemResponse> businessListItemResponses, CategoryItemResponse categoryItemResponse) {
        LinearLayout.LayoutParams sectionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        View sectionLayout = getLayoutInflater().inflate(R.layout.stores_intermittent_businesses_layout, null);
        LinearLayout featuredCardLayout = sectionLayout.findViewById(R.id.featuredCardLayout);
        // The background is set only when the colours response named this category; the stored
        // string must be parseable by Color.parseColor, which throws IllegalArgumentException
        // otherwise.
        if (categoryBgColorsMap.containsKey(categoryItemResponse.getName())) {
            featuredCardLayout.setBackgroundColor(Color.parseColor(categoryBgColorsMap.get(categoryItemResponse.getName())));
        }
        Button seemorefeatured = sectionLayout.findViewById(R.id.seemorefeatured);
        // See more opens the full business listing for this category, using its name as the title
        // and its display name for display.
        seemorefeatured.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
                searchAndCategoryInput.setTitle(categoryItemResponse.getName());
                searchAndCategoryInput.setType("category");
                searchAndCategoryInput.setTitleDisplayName(categoryItemResponse.getDisplayName());

                Intent navigateIntent = new Intent(StoresIntermittentActivity.this, BusinessListingActivity.class);
                navigateIntent.putExtra("INPUT", searchAndCategoryInput);
                startActivity(navigateIntent);
            }
        });
        TextView titleTextView = sectionLayout.findViewById(R.id.title);
        titleTextView.setText(categoryItemResponse.getDisplayName());
        RelativeLayout businessCardLayout1 = sectionLayout.findViewById(R.id.feature1);
        RelativeLayout businessCardLayout2 = sectionLayout.findViewById(R.id.feature2);
        RelativeLayout businessCardLayout3 = sectionLayout.findViewById(R.id.feature3);
        RelativeLayout businessCardLayout4 = sectionLayout.findViewById(R.id.feature4);
        LinearLayout featureRow2 = sectionLayout.findViewById(R.id.featurerow2);


        // Positions 0 and 1 fill the first row and 2 and 3 the second row; for example 3
        // businesses fill cards 1–3, reveal the second row and leave card 4 as inflated.
        if (!businessListItemResponses.isEmpty()) {
            for (int featuredBusinessPosition = 0; featuredBusinessPosition < businessListItemResponses.size(); featuredBusinessPosition++) {
                BusinessListItemResponse businessListItemResponse = businessListItemResponses.get(featuredBusinessPosition);
                switch (featuredBusinessPosition) {
                    case 0:
                        setUpFeaturedData(businessListItemResponse, featuredBusinessPosition, businessCardLayout1);
                        break;
                    case 1:
                        setUpFeaturedData(businessListItemResponse, featuredBusinessPosition, businessCardLayout2);
                        break;
                    case 2:
                        // The second row is made visible only when a third business exists, so
                        // lists of one or two businesses show a single row.
                        featureRow2.setVisibility(View.VISIBLE);
                        setUpFeaturedData(businessListItemResponse, featuredBusinessPosition, businessCardLayout3);
                        break;
                    case 3:
                        setUpFeaturedData(businessListItemResponse, featuredBusinessPosition, businessCardLayout4);
                        break;
                    // Businesses after the fourth are ignored, since the section has only four
                    // cards.
                    default:
                        break;
                }
            }
        }

        // Margins are converted from dp to pixels so spacing is density independent.
        sectionLayoutParams.setMargins(0, 0, 0, CommonUtils.getPxFromDp(this, 16));
        trendingBusinessesLayout.addView(sectionLayout, sectionLayoutParams);
    }

    /**
     * Fills one business card with its image and name, hides the offer tag, and makes a tap open
     * either the restaurant page or the generic business page.
     */
    private void setUpFeaturedData(BusinessListItemResponse businessListItemResponse, int featuredBusinessPosition, RelativeLayout featuredBusinessLayout) {
        SimpleDraweeView businessImageView = featuredBusinessLayout.findViewById(R.id.simple_drawee_view);
        businessImageView.setImageURI(businessListItemResponse.getImageUrl());

        TextView name = featuredBusinessLayout.findViewById(R.id.name);
        TextView offerTag = featuredBusinessLayout.findViewById(R.id.offerTag);
        offerTag.setVisibility(View.GONE);

        //set business name
        name.setText(businessListItemResponse.getBusinessName());

        featuredBusinessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restaurant page is chosen only when a level-1 category equals
                // "food_drinks_level1" ignoring case and the business offers home delivery; every
                // other case, including null or empty categories, goes to the business details
                // page.
                boolean shouldOpenRestuarantPage = false;
                if (businessListItemResponse.getLevel1Categories() != null && !businessListItemResponse.getLevel1Categories().isEmpty()) {
                    for (String businessCategory : businessListItemResponse.getLevel1Categories()) {
                        if ("food_drinks_level1".equalsIgnoreCase(businessCategory)) {
                            shouldOpenRestuarantPage = true;
                            break;
                        }
                    }
                }
                if (shouldOpenRestuarantPage && businessListItemResponse.isBritedorHomeDelivery()) {
                    // The restaurant screen also receives a search input fixed to the
                    // restaurant_level2 category, besides the same store extras passed to the
                    // details screen.
                    InStoreProductSearchInput inStoreProductSearchInput = new InStoreProductSearchInput();
                    inStoreProductSearchInput.setType("category");
                    inStoreProductSearchInput.setBusinessId(businessListItemResponse.getBusinessId());
                    inStoreProductSearchInput.setBusinessCity(businessListItemResponse.getBusinessCity());
                    inStoreProductSearchInput.setCategory("restaurant_level2");
                    inStoreProductSearchInput.setTitle("restaurant_level2");
                    inStoreProductSearchInput.setBritedorHomeDelivery(businessListItemResponse.isBritedorHomeDelivery());

                    Intent navigateIntent = new Intent(StoresIntermittentActivity.this, RestaurantDetailsActivity.class);
                    navigateIntent.putExtra("STORE_ID", businessListItemResponse.getBusinessId());
                    navigateIntent.putExtra("STORE_CITY", businessListItemResponse.getBusinessCity());
                    navigateIntent.putExtra("STORE_NAME", businessListItemResponse.getBusinessName());
                    navigateIntent.putExtra("ADV", Constants.Type.BUSINESS.name());
                    navigateIntent.putExtra("INPUT", inStoreProductSearchInput);
                    startActivity(navigateIntent);
                } else {
                    Intent navigateIntent = new Intent(StoresIntermittentActivity.this, BusinessDetailsActivity.class);
                    navigateIntent.putExtra("STORE_ID", businessListItemResponse.getBusinessId());
                    navigateIntent.putExtra("STORE_CITY", businessListItemResponse.getBusinessCity());
                    navigateIntent.putExtra("STORE_NAME", businessListItemResponse.getBusinessName());
                    navigateIntent.putExtra("ADV", Constants.Type.BUSINESS.name());
                    startActivity(navigateIntent);
                }
            }
        });
    }

    /**
     * Rebuilds the category strip from categoryItemResponseList, with one white chip per category
     * whose icon opens that category's business listing.
     */
    private void setUpFrequentCategories() {
        // Removing the old chips first keeps a reload from duplicating the strip.
        frequentCategoriesHorizontalLayout.removeAllViews();
        // One LayoutParams object is shared by every chip; each iteration sets the same 10 dp side
        // margins on it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < categoryItemResponseList.size(); i++) {
            final CategoryItemResponse category = categoryItemResponseList.get(i);
            View categoryTrendingLayoutView = getLayoutInflater().inflate(R.layout.store_frequent_category, null);
            LinearLayout categoryLayout = categoryTrendingLayoutView.findViewById(R.id.layout);
            categoryLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            SimpleDraweeView categoryIcon = categoryTrendingLayoutView.findViewById(R.id.category_img);
            // The icon URL is set only when non-empty, so a chip without an image keeps the view's
            // default look.
            if (!StringUtils.isEmpty(categoryItemResponseList.get(i).getImageUrl())) {
                categoryIcon.setImageURI(categoryItemResponseList.get(i).getImageUrl());
            }

            categoryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
                    searchAndCategoryInput.setTitle(category.getName());
                    searchAndCategoryInput.setType("category");
                    searchAndCategoryInput.setTitleDisplayName(category.getDisplayName());

                    Intent navigateIntent = new Intent(StoresIntermittentActivity.this, BusinessListingActivity.class);
                    navigateIntent.putExtra("INPUT", searchAndCategoryInput);
                    startActivity(navigateIntent);
                }
            });

            layoutParams.setMargins(CommonUtils.getPxFromDp(this, 10), 0, CommonUtils.getPxFromDp(this, 10), 0);

            frequentCategoriesHorizontalLayout.addView(categoryTrendingLayoutView, layoutParams);
        }
    }

    /**
     * Progress state: only the full-screen progress bar is visible while both initial requests are
     * pending.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the latch, publishes it in countDownLatch and starts a thread that blocks until both
     * initial callbacks have counted down, then runs the task on the UI thread.
     */
    private void waitForAllData(final Runnable task) {
        // Must equal the number of requests getData sends; a lower value runs the task too early,
        // and a higher one leaves the thread waiting forever.
        final int callsCount = 2;
        final CountDownLatch latch = new CountDownLatch(callsCount);
        countDownLatch = latch;
        // A separate thread is used because await blocks, and blocking the UI thread would freeze
        // the screen while the callbacks still need to run.
        new Thread(new Runnable() {
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // On interruption the task still runs; its generation and failure checks
                    // decide what it draws.
                    Log.d("BriteDor", "All Data Prepared Signal interrupted");
                } // waits for the latch to count down
                // The task changes views, so it is posted to the UI thread instead of running on
                // this worker thread.
                runOnUiThread(task);
                //Called after all counts are completed from enque call responses
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_intermittent);
        Toolbar toolbar = (Toolbar) findViewById(com.britedor.R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.nav_stores_around_you);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        frequentCategoriesHorizontalScrollView = findViewById(R.id.frequentCategoriesHorizontalScrollView);
        frequentCategoriesHorizontalLayout = findViewById(R.id.frequentCategoriesHorizontalLayout);
        noDataTextView = findViewById(R.id.no_data_View);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        customScrollView = findViewById(R.id.scrollView);
        trendingBusinessesLayout = findViewById(R.id.trending_businesses_layout);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button mTryAgain = findViewById(R.id.tryAgain);

        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // This activity is registered as the listener, so onNetworkConnectionChanged is invoked on
        // connectivity changes.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoresIntermittentActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        load();
    }
}
