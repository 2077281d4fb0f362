/*
 * Shows one parent category's subcategories as image tiles, followed by a card of up to four
 * trending products for each subcategory. onStart, a connectivity change and the Try Again button
 * all call load, which shows either a spinner or an offline message. Online, it fetches the
 * subcategories and then their card colours, one request after the other. Only when both lists
 * come back non-empty does prepareDetails build the tiles and start one product request per
 * subcategory; each reply adds a card whose slots setUpProductAdData fills. The
 * trendingLoadGeneration counter drops replies that belong to an earlier load, and four helpers
 * switch between progress, content, no-data and error states.
 */
package com.britedor.activities.intermittent_category_pages;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.ProductDetailsActivity;
import com.britedor.activities.ProductsListingActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.MyCurrentLocation;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.ProductsByCategoryRequest;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.ProductsListingResponse;
import com.britedor.rest.response.home.HomeFrequentCategory;
import com.britedor.rest.response.intermittent_page.CategoryBgColor;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultipleCategoryIntermittentPageActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Intent extra key that onCreate reads; its value must be a serialized HomeFrequentCategory.
     */
    public static final String CATEGORY = "CATEGORY";

    /**
     * Set once in onCreate from the intent. Its category name is sent in both category requests
     * and passed on to SingleCategoryIntermittentPageActivity as MAPPED_CATEGORY.
     */
    private HomeFrequentCategory homeFrequentCategory;
    private LinearLayout categoriesLayout;
    private TextView noDataTextView;
    private ProgressBar fullScreenProgressBar;
    private CustomScrollView customScrollView;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * Subcategories from the latest reply, in server order. Each reply clears the list before
     * refilling it, so a reload replaces the entries instead of adding to them.
     */
    private List<CategoryItemResponse> categoryItemResponseList = new ArrayList<>();
    private List<CategoryBgColor> categoryBgColorsList = new ArrayList<>();
    /**
     * Maps a category name to a colour string. The value must be a format Color.parseColor
     * accepts, or building that card throws. If a name appears twice, the later entry overwrites
     * the earlier one.
     */
    private Map<String, String> categoryBgColorsMap = new HashMap<>();
    private LinearLayout trendingProductsLayout;
    /**
     * Each loop pass in prepareTrendingProds overwrites this field, so it holds only the last
     * product request issued.
     */
    private Call<List<CategoryItemResponse>> categoriesCall;
    private Call<ProductsListingResponse> categoriesProdsCall;
    private Call<List<CategoryBgColor>> categoryBgColorsCall;
    /**
     * Raised by one at the start of each prepareTrendingProds round, and each callback keeps the
     * value current when it was sent. For example, if the first round is 1 and a reload starts
     * round 2 before its replies arrive, those late replies compare 1 with 2 and are ignored.
     * Their cards never reach the rebuilt layout.
     */
    private int trendingLoadGeneration;

    /**
     * Runs two requests in a chain: the colour request is sent only after the category request
     * succeeds with a non-empty list. Both use the same city, category and customer values read
     * here.
     */
    private void getMappingLevel1Categories() {
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        String businessCity = myCurrentLocation.getCity();
        String category = homeFrequentCategory.getCategoryName();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_CITY");

        categoriesCall = MyApplication.getInstance().getApiInterface().getMappingLevel1Categories(businessCity, category, customerId, customerCity);
        APIHelper.enqueueWithRetry(categoriesCall, new Callback<List<CategoryItemResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryItemResponse>> call, Response<List<CategoryItemResponse>> response) {

                // A null response, a null body and an empty body all leave the list empty, which
                // leads to the no-data branch below.
                categoryItemResponseList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    categoryItemResponseList.addAll(response.body());
                }

                if (!categoryItemResponseList.isEmpty()) {

                    // This call uses plain enqueue, not the APIHelper wrapper used for the
                    // category request.
                    categoryBgColorsCall = MyApplication.getInstance().getApiInterface().
                            getLevel1CategoriesTrendingBgColors(businessCity, category, customerId, customerCity);

                    categoryBgColorsCall.enqueue(new Callback<List<CategoryBgColor>>() {
                        @Override
                        public void onResponse(Call<List<CategoryBgColor>> call, Response<List<CategoryBgColor>> response) {

                            categoryBgColorsList.clear();
                            categoryBgColorsMap.clear();
                            if (response != null && response.body() != null && !response.body().isEmpty()) {
                                categoryBgColorsList.addAll(response.body());
                            }

                            if (!categoryBgColorsList.isEmpty()) {

                                // The map must be complete before prepareDetails runs, because
                                // every card looks up its background here by category name.
                                for (CategoryBgColor categoryBgColor : categoryBgColorsList) {
                                    categoryBgColorsMap.put(categoryBgColor.getName(), categoryBgColor.getColor());
                                }

                                prepareDetails();

                            } else {
                                mNetworkerrorLayout.setVisibility(View.GONE);
                                customScrollView.setVisibility(View.GONE);
                                noDataTextView.setVisibility(View.GONE);
                                fullScreenProgressBar.setVisibility(View.GONE);
                                noDataTextView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Call<List<CategoryBgColor>> call, Throwable t) {
                            // A failure on either request shows the generic error message, and the
                            // network-error layout offers Try Again.
                            handleExceptionUI();
                        }
                    });
                } else {
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    customScrollView.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<List<CategoryItemResponse>> call, Throwable t) {
                handleExceptionUI();
            }
        });

    }

    /**
     * Each of the four state helpers hides the other three views and shows one, so only one state
     * is on screen at a time. This one reveals the scrolling content.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same layout as handleNetworkErrorUI and differs only in the message.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Every call restarts the whole chain from the category request. When offline, no request is
     * sent and the no-internet message shows instead.
     */
    private void load() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            showProgressUI();
            getMappingLevel1Categories();

        } else {
            handleNetworkErrorUI();
        }
    }

    /**
     * Clears the tiles before rebuilding them, so repeated loads do not stack duplicate tiles.
     */
    private void prepareDetails() {
        handleDataLoadUI();
        categoriesLayout.removeAllViews();
        // One LayoutParams instance is shared by every tile added in the loop. Each pass sets the
        // same 16dp bottom margin on it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < categoryItemResponseList.size(); i++) {
            CategoryItemResponse categoryItemResponse = categoryItemResponseList.get(i);
            // Inflated without a parent, so the view's size and margins come from the params
            // passed to addView.
            View trendingProdView = getLayoutInflater().inflate(R.layout.intermittent_page_category_img, null);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) trendingProdView.findViewById(R.id.img);
            simpleDraweeView.setImageURI(categoryItemResponse.getImageUrl());

            // The listener captures this pass's categoryItemResponse, so each tile opens its own
            // subcategory.
            trendingProdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MultipleCategoryIntermittentPageActivity.this, SingleCategoryIntermittentPageActivity.class);
                    intent.putExtra("CATEGORY", (Serializable) categoryItemResponse);
                    intent.putExtra("MAPPED_CATEGORY", homeFrequentCategory.getCategoryName());
                    startActivity(intent);
                }
            });

            layoutParams.setMargins(0, 0, 0, CommonUtils.getPxFromDp(this, 16.0F));

            categoriesLayout.addView(trendingProdView, layoutParams);
        }

        // Old cards are removed before the new round starts. Late replies from the old round are
        // blocked by the generation check.
        trendingProductsLayout.removeAllViews();
        prepareTrendingProds();
    }

    /**
     * Builds one trending card and appends it at the end. Cards appear in the order replies
     * arrive, which can differ from the order of the tiles.
     */
    private void prepareIndividualTrendingProdsDetails(final List<BusinessProdOrServiceResponse> businessProdOrServiceResponseList, final CategoryItemResponse category) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        View trendingProdView = getLayoutInflater().inflate(R.layout.intermittent_category_trending_prods_layout, null);
        LinearLayout layout = (LinearLayout) trendingProdView.findViewById(R.id.dealsCardLayout);
        // With no colour entry for this name, the card keeps the background from its layout.
        if (categoryBgColorsMap.containsKey(category.getName())) {
            layout.setBackgroundColor(Color.parseColor(categoryBgColorsMap.get(category.getName())));
        }
        TextView trendingProdTextView = (TextView) trendingProdView.findViewById(R.id.title);
        trendingProdTextView.setText(category.getDisplayName());
        Button seeMoreBtn = (Button) trendingProdView.findViewById(R.id.seemoreoffers);
        seeMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the full listing as a CATEGORY search. The display name is both the title
                // and the keyword, the internal name is the category, and did-you-mean is turned
                // off.
                Intent intent = new Intent(MultipleCategoryIntermittentPageActivity.this, ProductsListingActivity.class);
                InStoreProductSearchInput inStoreProductSearchInput = new InStoreProductSearchInput();
                inStoreProductSearchInput.setType("CATEGORY");
                inStoreProductSearchInput.setTitle(category.getDisplayName());
                inStoreProductSearchInput.setKeyword(category.getDisplayName());
                inStoreProductSearchInput.setCategory(category.getName());
                inStoreProductSearchInput.setDidYouMeanWord(null);
                inStoreProductSearchInput.setDidYouMeanWordSelectedTag(null);
                inStoreProductSearchInput.setShouldShowDidYouMean(false);
                intent.putExtra("INPUT", inStoreProductSearchInput);
                startActivity(intent);
            }
        });
        View proddiv = trendingProdView.findViewById(R.id.proddiv);
        LinearLayout prodrow2 = (LinearLayout) trendingProdView.findViewById(R.id.prodrow2);

        RelativeLayout deal1Layout = (RelativeLayout) trendingProdView.findViewById(R.id.deal1);
        RelativeLayout deal2Layout = (RelativeLayout) trendingProdView.findViewById(R.id.deal2);
        RelativeLayout deal3Layout = (RelativeLayout) trendingProdView.findViewById(R.id.deal3);
        RelativeLayout deal4Layout = (RelativeLayout) trendingProdView.findViewById(R.id.deal4);

        // Positions 0 to 3 fill slots deal1 to deal4, and the switch ignores any product past the
        // fourth. Position 2 also reveals the second row and its divider. For example, three
        // products fill deal1, deal2 and deal3 and leave deal4 as inflated. With one or two
        // products, the second row keeps its inflated visibility.
        if (!businessProdOrServiceResponseList.isEmpty()) {

            for (int y = 0; y < businessProdOrServiceResponseList.size(); y++) {

                switch (y) {
                    case 0:
                        setUpProductAdData(businessProdOrServiceResponseList, y, deal1Layout);
                        break;

                    case 1:
                        setUpProductAdData(businessProdOrServiceResponseList, y, deal2Layout);
                        break;

                    case 2:
                        proddiv.setVisibility(View.VISIBLE);
                        prodrow2.setVisibility(View.VISIBLE);
                        setUpProductAdData(businessProdOrServiceResponseList, y, deal3Layout);
                        break;

                    case 3:
                        setUpProductAdData(businessProdOrServiceResponseList, y, deal4Layout);
                        break;

                }
            }
        }
        layoutParams.setMargins(0, 0, 0, CommonUtils.getPxFromDp(this, 16.0F));
        trendingProductsLayout.addView(trendingProdView, layoutParams);
    }

    /**
     * Sends one request per subcategory without waiting between them. Each reply that passes the
     * checks adds a card, while a failure or an empty reply adds nothing, so that subcategory has
     * no card.
     */
    private void prepareTrendingProds() {
        final int generation = ++trendingLoadGeneration;

        for (int i = 0; i < categoryItemResponseList.size(); i++) {

            MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();

            String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                    getString("CUSTOMER_PROFILE_ID");
            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                    getString("CUSTOMER_PROFILE_CITY");
            String customer = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                    getString("CUSTOMER_NAME");

            // The level comes from the first of "level1", "level2" and "level3" found in the name,
            // checked in that order. For example, "x_level2_y" gives LEVEL2, and a name containing
            // none of them sends a null level.
            String level = null;
            CategoryItemResponse category1 = categoryItemResponseList.get(i);
            if (category1 != null && category1.getName().contains("level1")) {
                level = "LEVEL1";
            } else if (category1 != null && category1.getName().contains("level2")) {
                level = "LEVEL2";
            } else if (category1 != null && category1.getName().contains("level3")) {
                level = "LEVEL3";
            }

            ProductsByCategoryRequest productsByCategoryRequest = new ProductsByCategoryRequest();
            productsByCategoryRequest.setBusinessCity(myCurrentLocation.getCity());
            productsByCategoryRequest.setLatitude(myCurrentLocation.getLatitude());
            productsByCategoryRequest.setLongitude(myCurrentLocation.getLongitude());
            productsByCategoryRequest.setCategory(category1.getName());
            productsByCategoryRequest.setLevel(level);
            productsByCategoryRequest.setNextToken(1);
            productsByCategoryRequest.setCustomerName(customer);
            productsByCategoryRequest.setCustomerId(customerId);
            productsByCategoryRequest.setCustomerCity(customerCity);
            productsByCategoryRequest.setHomePage(true);

            categoriesProdsCall = MyApplication.getInstance().getApiInterface().getProductsByAllCategoryLevels(productsByCategoryRequest);
            APIHelper.enqueueWithRetry(categoriesProdsCall, new Callback<ProductsListingResponse>() {
                @Override
                public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {

                    // A card is added only when the reply belongs to the current round and carries
                    // at least one product.
                    if (generation == trendingLoadGeneration && response != null && response.body() != null && response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        prepareIndividualTrendingProdsDetails(response.body().getProductResponses(), category1);
                    }
                }

                @Override
                public void onFailure(Call<ProductsListingResponse> call, Throwable t) {

                }
            });

        }
    }

    /**
     * Fills slot y from the product at position y. The checks run in order, and later ones can
     * override the visibility set by earlier ones.
     */
    private void setUpProductAdData(final List<BusinessProdOrServiceResponse> businessProdOrServiceResponseList, int y, RelativeLayout dealLayout) {
        SimpleDraweeView simple_drawee_view = (SimpleDraweeView) dealLayout.findViewById(R.id.simple_drawee_view);
        simple_drawee_view.setImageURI(businessProdOrServiceResponseList.get(y).getImageUrl());
        String rs = getString(R.string.Rs);

        TextView tvMrpPrice = (TextView) dealLayout.findViewById(R.id.mrpPrice);
        TextView tvOfferPrice = (TextView) dealLayout.findViewById(R.id.offerPrice);
        RelativeLayout offerPriceLayout = (RelativeLayout) dealLayout.findViewById(R.id.offerPriceLayout);
        // INVISIBLE rather than GONE, so the MRP keeps its space. In this branch the offer-price
        // layout keeps whatever visibility it already had.
        if (businessProdOrServiceResponseList.get(y).getMrpPrice() == 0) {
            tvMrpPrice.setVisibility(View.INVISIBLE);
        } else {
            tvMrpPrice.setVisibility(View.VISIBLE);
            offerPriceLayout.setVisibility(View.VISIBLE);
        }
        // With no offer price, the MRP becomes the only price: bold, with the rupee prefix,
        // without strike-through. Otherwise the offer price is bold with the prefix, and the MRP
        // follows with no prefix, struck through and in another colour.
        if (businessProdOrServiceResponseList.get(y).getOfferPrice() == 0) {
            tvOfferPrice.setVisibility(View.GONE);
            tvMrpPrice.setPaintFlags(tvMrpPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            tvMrpPrice.setTextColor(ContextCompat.getColor(this, R.color.list_item_title_color));
            tvMrpPrice.setTypeface(null, Typeface.BOLD);
            tvMrpPrice.setText(rs + String.valueOf(businessProdOrServiceResponseList.get(y).getDoubleMrpPrice()));
        } else {
            tvOfferPrice.setVisibility(View.VISIBLE);
            tvOfferPrice.setText(rs + String.valueOf(businessProdOrServiceResponseList.get(y).getDoubleOfferPrice()));
            tvOfferPrice.setTypeface(null, Typeface.BOLD);
            tvMrpPrice.setTypeface(null, Typeface.NORMAL);
            tvMrpPrice.setText(String.valueOf(businessProdOrServiceResponseList.get(y).getDoubleMrpPrice()));
            tvMrpPrice.setTextColor(ContextCompat.getColor(this, R.color.toolbar_title_color));
            tvMrpPrice.setPaintFlags(tvMrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        TextView tvActualDisc = (TextView) dealLayout.findViewById(R.id.offerPercent);
        // A zero discount leaves the view as inflated rather than hiding it.
        if (businessProdOrServiceResponseList.get(y).getActualDiscount() != 0) {
            tvActualDisc.setVisibility(View.VISIBLE);
            tvActualDisc.setText("( " + businessProdOrServiceResponseList.get(y).getActualDiscount() + "% Off )");
        }

        TextView tvStartsFromPrice = (TextView) dealLayout.findViewById(R.id.startsFromPrice);
        TextView tvMinQty = (TextView) dealLayout.findViewById(R.id.minQty);
        // A starts-from price replaces the offer-price block.
        if (businessProdOrServiceResponseList.get(y).getStartsFromPrice() != 0.0) {
            tvStartsFromPrice.setVisibility(View.VISIBLE);
            tvStartsFromPrice.setText(Html.fromHtml("<b>Starts From  </b>" + rs + String.valueOf(businessProdOrServiceResponseList.get(y).getStartsFromPrice())));
            offerPriceLayout.setVisibility(View.GONE);
        } else {
            tvStartsFromPrice.setVisibility(View.GONE);
        }

        // With no MRP and no starts-from price, the text becomes the rupee string followed by "
        // NA".
        if (businessProdOrServiceResponseList.get(y).getMrpPrice() == 0 && businessProdOrServiceResponseList.get(y).getStartsFromPrice() == 0.0) {
            tvStartsFromPrice.setText(rs + " NA");
            tvStartsFromPrice.setVisibility(View.VISIBLE);
        }

        // A minimum quantity hides the starts-from text, including the NA text set just above. For
        // example, MRP 0, starts-from 0 and minQty 5 shows only the min-qty line, whose value part
        // reads "5 @ Wholesale".
        if (businessProdOrServiceResponseList.get(y).getMinQty() != 0) {
            tvMinQty.setVisibility(View.VISIBLE);
            tvMinQty.setText(Html.fromHtml("<b>Min Qty: </b>" + String.valueOf(businessProdOrServiceResponseList.get(y).getMinQty() + " @ Wholesale")));
            tvStartsFromPrice.setVisibility(View.GONE);
        } else {
            tvMinQty.setVisibility(View.GONE);
        }

        TextView tvBusinessName = (TextView) dealLayout.findViewById(R.id.business_name);
        if (businessProdOrServiceResponseList.get(y).getBusinessName() != null) {
            tvBusinessName.setText(businessProdOrServiceResponseList.get(y).getBusinessName());
        }
        TextView home_del_available = (TextView) dealLayout.findViewById(R.id.home_del_available);
        if (businessProdOrServiceResponseList.get(y).isBritedorHomeDelivery()) {
            home_del_available.setVisibility(View.VISIBLE);
        } else {
            home_del_available.setVisibility(View.GONE);
        }
        TextView textViewName = (TextView) dealLayout.findViewById(R.id.name);
        textViewName.setText(businessProdOrServiceResponseList.get(y).getName());
        // Captures the list and y, so the slot opens its own product as a featured product ad with
        // the options layout hidden.
        dealLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessProdOrServiceResponse businessProdOrServiceResponse = businessProdOrServiceResponseList.get(y);
                Intent intent = new Intent(MultipleCategoryIntermittentPageActivity.this, ProductDetailsActivity.class);
                intent.putExtra("INPUT", businessProdOrServiceResponse);
                intent.putExtra("BUSINESS_ID", businessProdOrServiceResponse.getBusinessId());
                intent.putExtra("BUSINESS_CITY", businessProdOrServiceResponse.getBusinessCity());
                intent.putExtra("BUSINESS_NAME", businessProdOrServiceResponse.getBusinessName());
                intent.putExtra("ADV_STRING", businessProdOrServiceResponse.getBusinessOrAdv());
                intent.putExtra("IS_COMING_FROM_RECENT", false);
                intent.putExtra("SHOW_OPTIONS_LAYOUT", false);
                intent.putExtra("HOME_DELIVERY_FLAG", businessProdOrServiceResponse.isBritedorHomeDelivery());
                intent.putExtra("IS_FEATURED_PROD_AD", true);
                startActivity(intent);
            }
        });
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The CATEGORY extra must be present, because its display name is read at once for the title.
     * Data loading is left to onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_category_intermittent_page);

        homeFrequentCategory = (HomeFrequentCategory) getIntent().getSerializableExtra(CATEGORY);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(homeFrequentCategory.getCategoryDisplayName());

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        categoriesLayout = (LinearLayout) findViewById(R.id.categories_layout);
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        customScrollView = (CustomScrollView) findViewById(R.id.scrollView);
        trendingProductsLayout = (LinearLayout) findViewById(R.id.trending_products_layout);

        mNetworkerrorLayout = (FrameLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button tryAgain = (Button) findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // Registers this activity as a connectivity listener, which is how
        // onNetworkConnectionChanged calls reach it.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem item = menu.findItem(R.id.action_home);
        // The home item uses a custom action view, so its click is handled here rather than in
        // onOptionsItemSelected. It opens MainActivity and finishes this screen.
        View viewGroup = item.getActionView();
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MultipleCategoryIntermittentPageActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Runs on both connecting and disconnecting. When offline, load shows the no-internet
        // message.
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reloads every time the screen becomes visible, for example after returning from a product
     * page. This refetches everything and starts a new trending round.
     */
    @Override
    public void onStart() {
        super.onStart();
        load();
    }
}
