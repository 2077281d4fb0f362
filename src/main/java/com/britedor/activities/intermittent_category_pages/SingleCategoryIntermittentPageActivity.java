/*
 * Builds a landing page for the single category passed in the launching Intent. The page has
 * shop-by-subcategory tiles, up to three offer banners, one card of up to four products per
 * subcategory, a horizontal list of top stores, and an expandable list of subcategories with their
 * children. Each load (from onStart, the retry button or a connectivity change) goes through
 * load(), which checks connectivity, shows a progress view and calls getData(). getData fires four
 * Retrofit requests whose callbacks fill shared fields and count down one CountDownLatch. A
 * background thread waits on that latch, then posts the UI-building runnable to the main thread.
 * Per-subcategory product requests start only after that, and a generation counter drops responses
 * from an earlier load.
 */
package com.britedor.activities.intermittent_category_pages;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.ProductDetailsActivity;
import com.britedor.activities.ProductsListingActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home.HomeRecommendationsAdapter;
import com.britedor.adapters.intermittent.IntermittentCategoryExpandableListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessListingRequest;
import com.britedor.rest.request.ProductFilters;
import com.britedor.rest.request.ProductsByCategoryRequest;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.BusinessListingResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.ProductsListingResponse;
import com.britedor.rest.response.intermittent_page.CategoryBgColor;
import com.britedor.rest.response.intermittent_page.CategoryLevel23Response;
import com.britedor.rest.response.intermittent_page.Level1IntermittentCategoryResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;
import com.britedor.views.NoScrollExListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleCategoryIntermittentPageActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Intent extra key for the serialized CategoryItemResponse this page shows. The same value is
     * also reused as the search type set on every InStoreProductSearchInput built here.
     */
    public static final String CATEGORY = "CATEGORY";
    /**
     * Intent extra key for a string that onCreate stores in mappedCategory.
     */
    public static final String MAPPED_CATEGORY = "MAPPED_CATEGORY";
    /**
     * Category read from the Intent in onCreate. Its display name becomes the toolbar title and
     * its name is sent with every request getData makes, so onCreate cannot proceed without this
     * extra.
     */
    private CategoryItemResponse categoryItemResponse;
    private LinearLayout offersLayout;
    private LinearLayout categoryLevelTwoProductsLayout;
    private NoScrollExListView categoriesExpView;
    private LinearLayout topStoresCardLayout;
    /**
     * Subcategories returned by getLevel2CategoriesByCity. This list drives both the tile row and
     * the one-request-per-subcategory product cards.
     */
    private List<CategoryItemResponse> categoryItemResponseList = new ArrayList<>();
    /**
     * Maps a subcategory name to a color string taken from the level-1 response. A product card is
     * tinted only when its category name is a key here, and the value is handed to
     * Color.parseColor.
     */
    private Map<String, String> categoryBgColorsMap = new HashMap<>();
    private IntermittentCategoryExpandableListAdapter categoryExpandableListAdapter;
    private HomeRecommendationsAdapter homeRecommendationsAdapter;
    private RecyclerView recommendationsRecyclerView;
    /**
     * Latch of the most recent load. waitForAllData replaces it on every call, and getData copies
     * it into a local so each load's callbacks count down their own latch rather than a newer one.
     */
    private CountDownLatch countDownLatch;
    /**
     * Counter bumped once per prepareLevel2CategoriesProds call. Each product callback compares
     * its captured copy against the current value. For example, load one sets it to 1 and a retry
     * sets it to 2, so a late response still carrying 1 is ignored and adds no card.
     */
    private int level2ProdsGeneration;
    private ProgressBar fullScreenProgressBar;
    private TextView noDataTextView;
    private LinearLayout categoriesLayout;
    /**
     * Level-1 page details. Only the level-1 callback sets this field, and only when a response
     * body arrives; the UI runnable treats null as a failed load.
     */
    private Level1IntermittentCategoryResponse level1IntermittentCategoryResponse;
    private Call<Level1IntermittentCategoryResponse> level1IntermittentCategoryResponseCall;
    /**
     * The same list instance is handed to HomeRecommendationsAdapter in
     * setUpRecommendationsListView. The shown code therefore changes it only in place (clear,
     * addAll) and notifies the adapter, instead of assigning a new list.
     */
    private List<BusinessListItemResponse> topStores = new ArrayList<>();
    /**
     * Shared in place with IntermittentCategoryExpandableListAdapter in the same way as topStores.
     * The child-click listener indexes into it by group position.
     */
    private List<CategoryLevel23Response> categoryLevel23ResponseList = new ArrayList<>();
    /**
     * Each pass of the product loop reassigns this field, so it refers to the request for the last
     * subcategory only.
     */
    private Call<ProductsListingResponse> categoriesProdsCall;
    private Call<List<CategoryItemResponse>> categoryItemResponseListCall;
    private Call<List<CategoryLevel23Response>> categoryLevel23ResponseListCall;
    private Call<com.britedor.rest.response.BusinessListingResponse> topStoresCall;
    private CustomScrollView customScrollView;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private Button seeMoreTopStores;
    private String mappedCategory;

    /**
     * Starts one full load. waitForAllData is called first so countDownLatch already holds the
     * fresh four-count latch before any request is enqueued. Each of the four requests counts down
     * exactly once, in onResponse or in onFailure. The runnable handed over here only runs after
     * all four have done so. A callback path that skipped countDown would leave the page on the
     * progress view.
     */
    private void getData() {

        waitForAllData(new Runnable() {
            @Override
            public void run() {

                // Without the level-1 details there are no colors, header image or offer images to
                // draw. The exception view is shown and the other three lists, even if filled, are
                // not rendered.
                if (level1IntermittentCategoryResponse == null) {
                    handleExceptionUI();
                    return;
                }

                // An empty subcategory list hides the whole tile section.
                // prepareLevel2CategoriesUI is reached only with at least one subcategory.
                if (!categoryItemResponseList.isEmpty()) {
                    prepareLevel2CategoriesUI();
                } else {
                    categoriesLayout.setVisibility(View.GONE);
                }
                prepareOffersLayout();
                // Old product cards are removed before new requests are sent, because each
                // response appends its own card. Without this, a reload would stack a second set
                // of cards below the first.
                categoryLevelTwoProductsLayout.removeAllViews();
                prepareLevel2CategoriesProds();

                if (!topStores.isEmpty()) {
                    // The top-stores card color comes from the level-1 response as a string in the
                    // form Color.parseColor accepts, such as #RRGGBB. Like the other background
                    // colors here, it is applied only when there is something to show.
                    topStoresCardLayout.setBackgroundColor(Color.parseColor(level1IntermittentCategoryResponse.getTopStoresBgColor()));
                    homeRecommendationsAdapter.notifyDataSetChanged();
                    // The "see more" button appears only above five stores. With 6 stores it is
                    // visible; with exactly 5 it is hidden.
                    if (topStores.size() > 5) {
                        seeMoreTopStores.setVisibility(View.VISIBLE);
                    } else {
                        seeMoreTopStores.setVisibility(View.GONE);
                    }
                }

                if (!categoryLevel23ResponseList.isEmpty()) {
                    categoryExpandableListAdapter.notifyDataSetChanged();
                }
                // The scroll view is revealed once the latch-gated parts are in place. Product
                // cards keep arriving afterwards as their own requests return and are appended to
                // the already visible layout.
                handleDataLoadUI();

            }
        });

        // The latch is captured in a final local so that the anonymous callbacks below count down
        // this load's latch even if a later load replaces the field.
        final CountDownLatch latch = countDownLatch;
        // Customer id and city come from shared preferences, while userCity comes from the current
        // location. All three are sent with the category name on the two category requests and the
        // level-2/3 request.
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String userCity = MyApplication.getInstance().getMyCurrentLocation().getCity();

        categoryItemResponseListCall = MyApplication.getInstance().getApiInterface().getLevel2CategoriesByCity(userCity, categoryItemResponse.getName(), customerId, customerCity);
        APIHelper.enqueueWithRetry(categoryItemResponseListCall, new Callback<List<CategoryItemResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryItemResponse>> call, Response<List<CategoryItemResponse>> response) {
                // The list is cleared before the body is checked, so an empty or missing body
                // leaves it empty. onFailure does not clear it, so a failed request keeps the
                // previous load's entries.
                categoryItemResponseList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    categoryItemResponseList.addAll(response.body());
                }
                latch.countDown();
            }

            @Override
            public void onFailure(Call<List<CategoryItemResponse>> call, Throwable t) {
                latch.countDown();
            }
        });

        level1IntermittentCategoryResponseCall = MyApplication.getInstance().getApiInterface().getLevel1CategoryIntermittentPageDetails(userCity, categoryItemResponse.getName(), customerId, customerCity);
        APIHelper.enqueueWithRetry(level1IntermittentCategoryResponseCall, new Callback<Level1IntermittentCategoryResponse>() {
            @Override
            public void onResponse(Call<Level1IntermittentCategoryResponse> call, Response<Level1IntermittentCategoryResponse> response) {
                // Only a non-null body replaces the level-1 field and rebuilds the color map. The
                // map is cleared first, so names missing from the new response lose their old
                // color.
                if (response != null && response.body() != null) {
                    level1IntermittentCategoryResponse = response.body();
                    if (level1IntermittentCategoryResponse != null) {
                        categoryBgColorsMap.clear();
                        for (CategoryBgColor categoryBgColor : level1IntermittentCategoryResponse.getLevel2BgColor()) {
                            categoryBgColorsMap.put(categoryBgColor.getName(), categoryBgColor.getColor());
                        }
                    }
                }
                latch.countDown();
            }

            @Override
            public void onFailure(Call<Level1IntermittentCategoryResponse> call, Throwable t) {
                latch.countDown();
            }
        });


        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        // The category level is derived from the name by substring, checked in the order level1,
        // level2, level3. For example, a name containing "level2" gives LEVEL2, and one containing
        // both "level1" and "level2" gives LEVEL1. A name with none of the three leaves the level
        // null.
        String level = null;
        String category = categoryItemResponse.getName();
        if (category != null && category.contains("level1")) {
            level = "LEVEL1";
        } else if (category != null && category.contains("level2")) {
            level = "LEVEL2";
        } else if (category != null && category.contains("level3")) {
            level = "LEVEL3";
        }

        // Asks for the first page (next token 1) of businesses in the current city for this
        // category, sorted by popularity, with the home delivery flag set to false, and with the
        // user's coordinates and profile fields attached.
        BusinessListingRequest getAllBusinessRequest = new BusinessListingRequest();
        getAllBusinessRequest.setBusinessCity(myCurrentLocation.getCity());
        getAllBusinessRequest.setCategory(categoryItemResponse.getName());
        getAllBusinessRequest.setCategoryLevel(level);
        getAllBusinessRequest.setLatitude(myCurrentLocation.getLatitude());
        getAllBusinessRequest.setLongitude(myCurrentLocation.getLongitude());
        getAllBusinessRequest.setNext_token(1);
        getAllBusinessRequest.setSortType("popularity");
        getAllBusinessRequest.setBritedorHomeDelivery(false);
        getAllBusinessRequest.setCustomerId(customerId);
        getAllBusinessRequest.setCustomerName(customerName);
        getAllBusinessRequest.setCustomerCity(customerCity);

        topStoresCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessesByCategory(getAllBusinessRequest);
        APIHelper.enqueueWithRetry(topStoresCall, new Callback<com.britedor.rest.response.BusinessListingResponse>() {
            @Override
            public void onResponse(Call<com.britedor.rest.response.BusinessListingResponse> call, Response<com.britedor.rest.response.BusinessListingResponse> response) {
                // As with the subcategory list, the stores are cleared before the body is checked,
                // so an empty response shows no stores. A failure leaves the previous stores in
                // place.
                topStores.clear();
                if (response != null && response.body() != null) {
                    com.britedor.rest.response.BusinessListingResponse businessListingResponse = response.body();
                    if (businessListingResponse.getBusinessListing() != null && !businessListingResponse.getBusinessListing().isEmpty()) {
                        topStores.addAll(businessListingResponse.getBusinessListing());
                    }
                    if (!topStores.isEmpty()) {
                        // The adapter is notified here as soon as stores arrive. The UI runnable
                        // notifies it again after all four requests finish.
                        homeRecommendationsAdapter.notifyDataSetChanged();
                    }
                }
                latch.countDown();
            }

            @Override
            public void onFailure(Call<com.britedor.rest.response.BusinessListingResponse> call, Throwable t) {
                latch.countDown();
            }
        });

        categoryLevel23ResponseListCall = MyApplication.getInstance().getApiInterface().getLevel2Level3Categories(userCity, categoryItemResponse.getName(), customerId, customerCity);
        APIHelper.enqueueWithRetry(categoryLevel23ResponseListCall, new Callback<List<CategoryLevel23Response>>() {
            @Override
            public void onResponse(Call<List<CategoryLevel23Response>> call, Response<List<CategoryLevel23Response>> response) {
                // Cleared and refilled in the same way as the other two lists. The expandable
                // adapter reads this list directly and is refreshed by the UI runnable only when
                // it is not empty.
                categoryLevel23ResponseList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    categoryLevel23ResponseList.addAll(response.body());
                }
                latch.countDown();
            }

            @Override
            public void onFailure(Call<List<CategoryLevel23Response>> call, Throwable t) {
                latch.countDown();
            }
        });


    }

    /**
     * Success state: hides the progress bar, error layout and no-data text, and shows the
     * scrolling content.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Failure state for a load that finished without level-1 details. It shares the error layout
     * with the offline state and differs only in the message text.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Offline state: the same error layout as handleExceptionUI but with the no-internet message.
     * The retry button inside that layout calls load again.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Entry point for every load. When offline, it shows the network error and sends no request.
     * Because onStart, the retry button and connectivity changes all call it, loads can overlap;
     * each one has its own latch, and the generation counter drops stale product responses.
     */
    private void load() {

        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        } else {
            showProgressUI();
            getData();
        }

    }

    /**
     * Inflates one product card for a subcategory, fills up to four slots and appends the card to
     * the products layout. It runs from each product response, so cards appear in the order
     * responses arrive rather than the order of categoryItemResponseList.
     */
    private void prepareIndividualLevel2ProdsDetails(List<BusinessProdOrServiceResponse> trendingProds, final CategoryItemResponse category) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View individualCatLayout = getLayoutInflater().inflate(R.layout.intermittent_category_trending_prods_layout, null);
        LinearLayout dealsCardLayout = individualCatLayout.findViewById(R.id.dealsCardLayout);
        // Cards are tinted only for subcategories that have a color entry. Others keep the
        // background from the layout.
        if (categoryBgColorsMap.containsKey(category.getName())) {
            dealsCardLayout.setBackgroundColor(Color.parseColor(categoryBgColorsMap.get(category.getName())));
        }
        TextView title = individualCatLayout.findViewById(R.id.title);
        title.setText(category.getDisplayName());
        // "See more" opens the product listing for this subcategory. Unlike the subcategory tiles,
        // it does not set the new-arrivals flag.
        Button seeMoreOffers = individualCatLayout.findViewById(R.id.seemoreoffers);
        seeMoreOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SingleCategoryIntermittentPageActivity.this, ProductsListingActivity.class);
                InStoreProductSearchInput input = new InStoreProductSearchInput();
                input.setType(CATEGORY);
                input.setTitle(category.getDisplayName());
                input.setKeyword(category.getDisplayName());
                input.setCategory(category.getName());
                input.setDidYouMeanWord(null);
                input.setDidYouMeanWordSelectedTag(null);
                input.setShouldShowDidYouMean(false);
                intent.putExtra("INPUT", input);
                startActivity(intent);
            }
        });

        View dividerline = individualCatLayout.findViewById(R.id.proddiv);
        LinearLayout prodrow2 = individualCatLayout.findViewById(R.id.prodrow2);

        RelativeLayout prod1 = individualCatLayout.findViewById(R.id.deal1);
        RelativeLayout prod2 = individualCatLayout.findViewById(R.id.deal2);
        RelativeLayout prod3 = individualCatLayout.findViewById(R.id.deal3);
        RelativeLayout prod4 = individualCatLayout.findViewById(R.id.deal4);


        // Only indexes 0 to 3 have a slot, so products beyond the fourth are ignored by the
        // switch. For example, two products fill the first row only, while three or more also make
        // the divider and second row visible when index 2 is reached.
        if (!trendingProds.isEmpty()) {
            for (int i = 0; i < trendingProds.size(); i++) {
                switch (i) {
                    case 0:
                        setUpProductData(trendingProds, i, prod1);
                        break;

                    case 1:
                        setUpProductData(trendingProds, i, prod2);
                        break;

                    case 2:
                        dividerline.setVisibility(View.VISIBLE);
                        prodrow2.setVisibility(View.VISIBLE);
                        setUpProductData(trendingProds, i, prod3);
                        break;

                    case 3:

                        setUpProductData(trendingProds, i, prod4);
                        break;
                }

            }
        }
        // The 16 dp bottom margin is converted to pixels so consecutive cards are spaced apart.
        lp.setMargins(0, 0, 0, CommonUtils.getPxFromDp(this, 16));
        categoryLevelTwoProductsLayout.addView(individualCatLayout, lp);
    }

    /**
     * Sends one product request per subcategory. Each callback adds a card only if the generation
     * it captured is still current.
     */
    private void prepareLevel2CategoriesProds() {
        final int generation = ++level2ProdsGeneration;

        for (int i = 0; i < categoryItemResponseList.size(); i++) {

            // Location and profile fields are read again on each iteration and sent with every
            // product request.
            final MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
            final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
            final String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
            final String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");


            String level = null;
            final CategoryItemResponse homeFrequentCategory = categoryItemResponseList.get(i);
            // The level is derived with the same substring rule as in getData. The category object
            // is captured final so the callback can pass it to the card builder.
            if (homeFrequentCategory != null && homeFrequentCategory.getName().contains("level1")) {
                level = "LEVEL1";
            } else if (homeFrequentCategory != null && homeFrequentCategory.getName().contains("level2")) {
                level = "LEVEL2";
            } else if (homeFrequentCategory != null && homeFrequentCategory.getName().contains("level3")) {
                level = "LEVEL3";
            }

            ProductsByCategoryRequest request = new ProductsByCategoryRequest();
            request.setBusinessCity(myCurrentLocation.getCity());
            request.setLatitude(myCurrentLocation.getLatitude());
            request.setLongitude(myCurrentLocation.getLongitude());
            request.setCategory(homeFrequentCategory.getName());
            request.setLevel(level);
            request.setNextToken(1);
            request.setCustomerName(customerName);
            request.setCustomerId(customerId);
            request.setCustomerCity(customerCity);
            // Requests the first page with the home-page flag set. The response's product list
            // fills the card's slots.
            request.setHomePage(true);

            categoriesProdsCall = MyApplication.getInstance().getApiInterface().getProductsByAllCategoryLevels(request);
            APIHelper.enqueueWithRetry(categoriesProdsCall, new Callback<ProductsListingResponse>() {
                @Override
                public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {

                    // A stale generation, a missing body or an empty product list all produce no
                    // card, so subcategories without products simply do not appear. onFailure does
                    // nothing, so a failed request also leaves no card.
                    if (generation == level2ProdsGeneration && response != null && response.body() != null) {
                        if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {

                            List<BusinessProdOrServiceResponse> trendingProds = response.body().getProductResponses();
                            prepareIndividualLevel2ProdsDetails(trendingProds, homeFrequentCategory);

                        }
                    }
                }

                @Override
                public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Fills the horizontal subcategory tile row, setting the section background and header image
     * from the level-1 details. It returns early if those details are missing.
     */
    private void prepareLevel2CategoriesUI() {

        if (level1IntermittentCategoryResponse == null) return;

        LinearLayout bglayout = findViewById(R.id.cat_bg);
        bglayout.setBackgroundColor(Color.parseColor(level1IntermittentCategoryResponse.getShopCategoryBgColor()));
        SimpleDraweeView categoriesHeaderImg = categoriesLayout.findViewById(R.id.categoriesHeaderImg);
        String url = level1IntermittentCategoryResponse.getHeaderImage();
        categoriesHeaderImg.setImageURI(url);

        LinearLayout layoutForItems = categoriesLayout.findViewById(R.id.scroll_categories_layout);
        // Old tiles are removed first so that a reload replaces the row instead of extending it.
        layoutForItems.removeAllViews();
        // One LayoutParams object is shared by all tiles. Each pass sets the same 16 dp right
        // margin on it before adding the tile.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < categoryItemResponseList.size(); i++) {

            final CategoryItemResponse category = categoryItemResponseList.get(i);

            View shopByCategoryLayout = getLayoutInflater().inflate(R.layout.intermittent_shop_by_category, null);
            SimpleDraweeView simpleDraweeView = shopByCategoryLayout.findViewById(R.id.img);
            simpleDraweeView.setImageURI(category.getImageUrl());
            TextView row1TextView = shopByCategoryLayout.findViewById(R.id.row1);
            row1TextView.setText(category.getDisplayName());
            lp.setMargins(0, 0, CommonUtils.getPxFromDp(this, 16), 0);
            layoutForItems.addView(shopByCategoryLayout, lp);
            shopByCategoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SingleCategoryIntermittentPageActivity.this, ProductsListingActivity.class);
                    InStoreProductSearchInput input = new InStoreProductSearchInput();
                    input.setType(CATEGORY);
                    input.setTitle(category.getDisplayName());
                    input.setKeyword(category.getDisplayName());
                    input.setCategory(category.getName());
                    input.setDidYouMeanWord(null);
                    input.setDidYouMeanWordSelectedTag(null);
                    input.setShouldShowDidYouMean(false);
                    // Tile taps open the listing for the tapped subcategory with the new-arrivals
                    // flag set.
                    input.setNewArrivals(true);
                    intent.putExtra("INPUT", input);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Binds up to three offer banners by position from the level-1 offer image list. Every banner
     * opens the listing for this page's own category, not a subcategory. Entries past the third
     * are ignored by the switch.
     */
    private void prepareOffersLayout() {

        SimpleDraweeView offer1 = offersLayout.findViewById(R.id.one);
        SimpleDraweeView offer2 = offersLayout.findViewById(R.id.two);
        SimpleDraweeView offer3 = offersLayout.findViewById(R.id.three);

        if (!level1IntermittentCategoryResponse.getOfferImages().isEmpty()) {

            for (int i = 0; i < level1IntermittentCategoryResponse.getOfferImages().size(); i++) {
                CategoryItemResponse offer = level1IntermittentCategoryResponse.getOfferImages().get(i);
                switch (i) {
                    case 0:
                        offer1.setImageURI(offer.getImageUrl());
                        offer1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SingleCategoryIntermittentPageActivity.this, ProductsListingActivity.class);
                                InStoreProductSearchInput input = new InStoreProductSearchInput();
                                input.setType(CATEGORY);
                                input.setTitle(categoryItemResponse.getDisplayName());
                                input.setKeyword(categoryItemResponse.getDisplayName());
                                input.setCategory(categoryItemResponse.getName());
                                input.setDidYouMeanWord(null);
                                input.setDidYouMeanWordSelectedTag(null);
                                input.setShouldShowDidYouMean(false);
                                // The first banner sets the new-arrivals flag.
                                input.setNewArrivals(true);
                                intent.putExtra("INPUT", input);
                                startActivity(intent);
                            }
                        });
                        break;

                    case 1:
                        offer2.setImageURI(offer.getImageUrl());
                        offer2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SingleCategoryIntermittentPageActivity.this, ProductsListingActivity.class);
                                InStoreProductSearchInput input = new InStoreProductSearchInput();
                                input.setType(CATEGORY);
                                input.setTitle(categoryItemResponse.getDisplayName());
                                input.setKeyword(categoryItemResponse.getDisplayName());
                                input.setCategory(categoryItemResponse.getName());
                                input.setDidYouMeanWord(null);
                                input.setDidYouMeanWordSelectedTag(null);
                                input.setShouldShowDidYouMean(false);
                                intent.putExtra("INPUT", input);
                                // The second banner also passes a ProductFilters extra whose
                                // offers list holds the single value 10. The third banner passes
                                // neither extra setting.
                                ArrayList<Integer> filters = new ArrayList<>();
                                ProductFilters productFilters = new ProductFilters();
                                filters.add(10);
                                productFilters.setOffers(filters);
                                intent.putExtra("FILTER_INPUT", productFilters);

                                startActivity(intent);
                            }
                        });
                        break;

                    case 2:
                        offer3.setImageURI(offer.getImageUrl());
                        offer3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SingleCategoryIntermittentPageActivity.this, ProductsListingActivity.class);
                                InStoreProductSearchInput input = new InStoreProductSearchInput();
                                input.setType(CATEGORY);
                                input.setTitle(categoryItemResponse.getDisplayName());
                                input.setKeyword(categoryItemResponse.getDisplayName());
                                input.setCategory(categoryItemResponse.getName());
                                input.setDidYouMeanWord(null);
                                input.setDidYouMeanWordSelectedTag(null);
                                input.setShouldShowDidYouMean(false);
                                intent.putExtra("INPUT", input);
                                startActivity(intent);
                            }
                        });
                        break;
                }

            }

        }

    }

    /**
     * Fills one product slot from the list entry at the given index. The MRP visibility, the
     * offer/MRP pair and the starts-from and minimum-quantity lines are decided in that order.
     * Later steps can hide what earlier ones showed.
     */
    private void setUpProductData(final List<BusinessProdOrServiceResponse> prodList, final int indexOfProd, RelativeLayout prod) {

        SimpleDraweeView simpleDraweeViewOfTheIcon = prod.findViewById(R.id.simple_drawee_view);
        simpleDraweeViewOfTheIcon.setImageURI(prodList.get(indexOfProd).getImageUrl());

        String rupeeSymbol = getString(R.string.Rs);

        TextView mrpPriceTextview = prod.findViewById(R.id.mrpPrice);
        TextView offerPriceTextView = prod.findViewById(R.id.offerPrice);
        RelativeLayout offerPriceLayout = prod.findViewById(R.id.offerPriceLayout);

        // A zero MRP makes the MRP text INVISIBLE, which keeps its space in the layout. A nonzero
        // MRP shows both the MRP and the offer-price layout.
        if (prodList.get(indexOfProd).getMrpPrice() == 0) {
            mrpPriceTextview.setVisibility(View.INVISIBLE);
        } else {
            mrpPriceTextview.setVisibility(View.VISIBLE);
            offerPriceLayout.setVisibility(View.VISIBLE);
        }

        // With no offer price, only the MRP is shown: bold, with the rupee symbol and without
        // strikethrough. Otherwise the offer price is shown bold with the symbol, and the MRP is
        // shown struck through in another color without the symbol.
        if (prodList.get(indexOfProd).getOfferPrice() == 0) {
            offerPriceTextView.setVisibility(View.GONE);
            // The strikethrough bit is cleared by AND-ing with its complement, so the other paint
            // flags on the view stay as they are.
            int flags = mrpPriceTextview.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG);
            mrpPriceTextview.setPaintFlags(flags);
            mrpPriceTextview.setTextColor(ContextCompat.getColor(this, R.color.list_item_title_color));
            mrpPriceTextview.setTypeface(null, Typeface.BOLD);
            mrpPriceTextview.setText(rupeeSymbol + String.valueOf(prodList.get(indexOfProd).getDoubleMrpPrice()));

        } else {
            offerPriceTextView.setVisibility(View.VISIBLE);
            offerPriceTextView.setText(rupeeSymbol + String.valueOf(prodList.get(indexOfProd).getDoubleOfferPrice()));
            offerPriceTextView.setTypeface(null, Typeface.BOLD);
            mrpPriceTextview.setTypeface(null, Typeface.NORMAL);
            mrpPriceTextview.setText(String.valueOf(prodList.get(indexOfProd).getDoubleMrpPrice()));
            mrpPriceTextview.setTextColor(ContextCompat.getColor(this, R.color.toolbar_title_color));
            // OR-ing in the flag adds strikethrough and keeps the existing paint flags.
            mrpPriceTextview.setPaintFlags(mrpPriceTextview.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        TextView tvOfferPercent = prod.findViewById(R.id.offerPercent);

        // A nonzero discount is shown as, for example, "( 20% Off )". There is no else branch
        // here, so with a zero discount the view keeps its layout-defined visibility.
        if (prodList.get(indexOfProd).getActualDiscount() != 0) {
            tvOfferPercent.setVisibility(View.VISIBLE);
            tvOfferPercent.setText("( " + prodList.get(indexOfProd).getActualDiscount() + "%" + " Off )");

        }

        //For Services or ProductsWithStartPrice

        TextView startsFrom = prod.findViewById(R.id.startsFromPrice);
        TextView minQty = prod.findViewById(R.id.minQty);

        // A starts-from price, used for services or products priced from a minimum, replaces the
        // offer-price layout with a bold "Starts From" line.
        if (prodList.get(indexOfProd).getStartsFromPrice() != 0) {
            startsFrom.setVisibility(View.VISIBLE);
            startsFrom.setText(Html.fromHtml("<b>Starts From  " + "</b>" + rupeeSymbol + String.valueOf(prodList.get(indexOfProd).getStartsFromPrice())));
            offerPriceLayout.setVisibility(View.GONE);
        } else {
            startsFrom.setVisibility(View.GONE);
        }

        // When both MRP and starts-from price are zero, the starts-from line is reused to show the
        // rupee symbol followed by "NA".
        if (prodList.get(indexOfProd).getMrpPrice() == 0 && prodList.get(indexOfProd).getStartsFromPrice() == 0) {
            startsFrom.setText(rupeeSymbol + " NA");
            startsFrom.setVisibility(View.VISIBLE);
        }

        //For Wholesaler only

        if (prodList.get(indexOfProd).getMinQty() != 0) {
            // A nonzero minimum quantity shows the wholesale line and hides the starts-from line.
            // That overrides both the starts-from price and the NA text set above.
            minQty.setVisibility(View.VISIBLE);
            minQty.setText(Html.fromHtml("<b>Min Qty: </b>" + String.valueOf(prodList.get(indexOfProd).getMinQty() + " @ Wholesale")));
            startsFrom.setVisibility(View.GONE);
        } else {
            minQty.setVisibility(View.GONE);
        }

        //Setting Business Name
        TextView businessName = prod.findViewById(R.id.business_name);
        // The business name is set only when it is non-null. Otherwise the text view keeps its
        // text from the inflated layout.
        if (prodList.get(indexOfProd).getBusinessName() != null)
            businessName.setText(prodList.get(indexOfProd).getBusinessName());


        TextView homeDelAvailable = prod.findViewById(R.id.home_del_available);

        if (prodList.get(indexOfProd).isBritedorHomeDelivery()) {
            homeDelAvailable.setVisibility(View.VISIBLE);
        } else {
            homeDelAvailable.setVisibility(View.GONE);
        }

        TextView productName = prod.findViewById(R.id.name);
        productName.setText(prodList.get(indexOfProd).getName());

        // The list and index are captured final, so a tap reads the product entry then. The tap
        // opens product details with the product and its business id, city, name and type string,
        // plus fixed flags marking it as a featured product ad with the options layout hidden.
        prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BusinessProdOrServiceResponse bpsr = prodList.get(indexOfProd);

                Intent intent = new Intent(SingleCategoryIntermittentPageActivity.this, ProductDetailsActivity.class);
                intent.putExtra("INPUT", bpsr);
                intent.putExtra("BUSINESS_ID", bpsr.getBusinessId());
                intent.putExtra("BUSINESS_CITY", bpsr.getBusinessCity());
                intent.putExtra("BUSINESS_NAME", bpsr.getBusinessName());
                intent.putExtra("ADV_STRING", bpsr.getBusinessOrAdv());
                intent.putExtra("IS_COMING_FROM_RECENT", false);
                intent.putExtra("SHOW_OPTIONS_LAYOUT", false);
                intent.putExtra("HOME_DELIVERY_FLAG", bpsr.isBritedorHomeDelivery());

                intent.putExtra("IS_FEATURED_PROD_AD", true);
                startActivity(intent);

            }
        });
    }

    /**
     * Reuses an adapter already attached to the RecyclerView and just refreshes it. Otherwise it
     * creates the adapter over the shared topStores list with a horizontal layout manager.
     * onCreate calls it before any load, so homeRecommendationsAdapter exists by the time
     * getData's callbacks notify it.
     */
    private void setUpRecommendationsListView() {
        HomeRecommendationsAdapter adapter = (HomeRecommendationsAdapter) recommendationsRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            homeRecommendationsAdapter = new HomeRecommendationsAdapter(this, topStores,
                    new HomeRecommendationsAdapter.HomeRecommendationsListener() {
                        @Override
                        public void onRecommendationClicked(BusinessListItemResponse business) {
                            startStoreDetailsActivity(business);
                        }
                    });
            LinearLayoutManager layoutManager = new LinearLayoutManager(SingleCategoryIntermittentPageActivity.this, LinearLayoutManager.HORIZONTAL, false);
            recommendationsRecyclerView.setLayoutManager(layoutManager);
            recommendationsRecyclerView.setAdapter(homeRecommendationsAdapter);
        }
    }

    /**
     * Loading state: hides the error layout, content and no-data text, and shows only the
     * full-screen progress bar.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The count of 4 matches the four requests getData enqueues; adding or removing a request
     * there requires changing this number. The latch is stored in the field before getData reads
     * it. A new waiting thread is started per load and blocks until all four callbacks count down.
     * If interrupted, it only logs and still posts the runnable to the UI thread.
     */
    private void waitForAllData(Runnable onAllDataPrepared) {
        final CountDownLatch latch = new CountDownLatch(4);
        countDownLatch = latch;

        Thread waitForAllData = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor", "All Data Prepared Signal interrupted");
                }
                runOnUiThread(onAllDataPrepared);
            }
        });

        waitForAllData.start();
    }

    /**
     * Reads the category from the Intent, sets up the toolbar and finds the views. It wires the
     * retry button, top stores list, see-more button and expandable list, then registers for
     * connectivity changes. No data is requested here; onStart triggers the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_category_intermittent_page);

        categoryItemResponse = (CategoryItemResponse) getIntent().getSerializableExtra(CATEGORY);
        mappedCategory = getIntent().getStringExtra(MAPPED_CATEGORY);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(categoryItemResponse.getDisplayName());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        categoriesLayout = findViewById(R.id.categoriesLayout);
        noDataTextView = findViewById(R.id.no_data_View);

        offersLayout = findViewById(R.id.offers_layout);

        categoryLevelTwoProductsLayout = findViewById(R.id.category_level_two_products_layout);
        topStoresCardLayout = findViewById(R.id.topStoresCardLayout);

        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        customScrollView = findViewById(R.id.scrollView);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button button = findViewById(R.id.tryAgain);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        recommendationsRecyclerView = findViewById(R.id.topStoresList);
        // Nested scrolling is turned off so the horizontal list does not join in nested scrolling
        // with the surrounding scroll view.
        recommendationsRecyclerView.setNestedScrollingEnabled(false);
        setUpRecommendationsListView();

        seeMoreTopStores = findViewById(R.id.seeMoreTopStores);
        seeMoreTopStores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
                // The business listing gets the category's internal name as its title, with the
                // display name passed separately. The "CATEGORY" type string equals the CATEGORY
                // constant's value.
                searchAndCategoryInput.setTitle(categoryItemResponse.getName());
                searchAndCategoryInput.setType("CATEGORY");
                searchAndCategoryInput.setTitleDisplayName(categoryItemResponse.getDisplayName());

                Intent businessListingIntent = new Intent(SingleCategoryIntermittentPageActivity.this, BusinessListingActivity.class);
                businessListingIntent.putExtra("INPUT", searchAndCategoryInput);
                startActivity(businessListingIntent);

            }
        });

        categoriesExpView = findViewById(R.id.categoriesExp);

        // The group position indexes categoryLevel23ResponseList and the child position indexes
        // that group's level-3 list. The tapped level-3 category opens in the product listing.
        // Returning false reports the click as not consumed.
        categoriesExpView.setOnChildClickListener(new NoScrollExListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                CategoryLevel23Response category23Response = categoryLevel23ResponseList.get(groupPosition);
                CategoryItemResponse level3category = category23Response.getLevel3Categories().get(childPosition);

                Intent intent = new Intent(SingleCategoryIntermittentPageActivity.this, ProductsListingActivity.class);
                InStoreProductSearchInput input = new InStoreProductSearchInput();
                input.setType(CATEGORY);
                input.setTitle(level3category.getDisplayName());
                input.setKeyword(level3category.getDisplayName());
                input.setCategory(level3category.getName());
                input.setDidYouMeanWord(null);
                input.setDidYouMeanWordSelectedTag(null);
                input.setShouldShowDidYouMean(false);
                intent.putExtra("INPUT", input);
                startActivity(intent);

                return false;
            }
        });

        // The adapter is bound to the shared level-2/3 list, which getData refills in place; the
        // UI runnable then notifies the adapter.
        categoryExpandableListAdapter = new IntermittentCategoryExpandableListAdapter(SingleCategoryIntermittentPageActivity.this, categoryLevel23ResponseList);
        categoriesExpView.setAdapter(categoryExpandableListAdapter);

        registerConnectivityListener(this);
    }

    /**
     * The home action's custom view opens MainActivity and finishes this screen. Returning true
     * lets the menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem item = menu.findItem(R.id.action_home);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(SingleCategoryIntermittentPageActivity.this, MainActivity.class);
                startActivity(homeIntent);
                finish();
            }
        });
        return true;
    }

    /**
     * Any connectivity change, up or down, calls load. load then chooses between the offline error
     * and a fresh request round.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    /**
     * The toolbar's up arrow behaves like the back button. Other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loading from onStart means returning to this screen from any activity it opened refreshes
     * the whole page.
     */
    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    /**
     * Chooses the store screen for a tapped top store. If any of its level-1 categories equals
     * "food_drinks_level1" ignoring case, and it has home delivery, it opens restaurant details
     * with a category input fixed to "restaurant_level2". Every other store opens business
     * details. Both paths pass the store id, city, name and the BUSINESS type name.
     */
    public void startStoreDetailsActivity(BusinessListItemResponse business) {

        boolean isFoodService = false;

        if (business.getLevel1Categories() != null && !business.getLevel1Categories().isEmpty()) {
            for (String level1Category : business.getLevel1Categories()) {
                if ("food_drinks_level1".equalsIgnoreCase(level1Category)) {
                    isFoodService = true;
                    break;
                }
            }
        }

        if (isFoodService && business.isBritedorHomeDelivery()) {
            InStoreProductSearchInput input = new InStoreProductSearchInput();
            input.setType("CATEGORY");
            input.setBusinessId(business.getBusinessId());
            input.setBusinessCity(business.getBusinessCity());
            input.setCategory("restaurant_level2");
            input.setTitle("restaurant_level2");
            input.setBritedorHomeDelivery(business.isBritedorHomeDelivery());

            Intent intent = new Intent(SingleCategoryIntermittentPageActivity.this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", business.getBusinessId());
            intent.putExtra("STORE_CITY", business.getBusinessCity());
            intent.putExtra("STORE_NAME", business.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", input);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SingleCategoryIntermittentPageActivity.this, BusinessDetailsActivity.class);
            intent.putExtra("STORE_ID", business.getBusinessId());
            intent.putExtra("STORE_CITY", business.getBusinessCity());
            intent.putExtra("STORE_NAME", business.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(intent);
        }
    }
}
