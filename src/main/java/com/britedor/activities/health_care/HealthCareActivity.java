/*
 * Builds the health-care landing screen: a banner slider, up to four featured-business cards, up
 * to four deal-product cards, a paged carousel of health tips, category shortcuts and an in-place
 * search fragment. load() chooses between a network error panel, reusing the lists already held,
 * or a fresh fetch. A fetch first arms a four-count CountDownLatch through waitForAllData, then
 * fires four retrying Retrofit requests whose callbacks fill the shared lists and count down once
 * each. When the count reaches zero, a background thread posts a single UI pass that binds the
 * lists to the fixed card slots. Search results replace the scrolling content through a
 * FrameLayout, and back navigation checks that frame's visibility.
 */
package com.britedor.activities.health_care;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.DealAdsActivity;
import com.britedor.activities.FeaturedAdsActivity;
import com.britedor.activities.HealthListingActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.ProductDetailsActivity;
import com.britedor.activities.ProductsListingActivity;
import com.britedor.activities.SliderAdDetailsActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.event.EventMoreDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.fragments.search.HealthSearchFragment;
import com.britedor.imageslider.Animations.DescriptionAnimation;
import com.britedor.imageslider.SliderLayout;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.SliderTypes.DefaultSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home.BannerAdvClickRequest;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.health.HealthCarePremiumBusinessListing;
import com.britedor.rest.response.health.HealthCarePremiumProductsListing;
import com.britedor.rest.response.health.HealthPremiumBannerResponse;
import com.britedor.rest.response.health.HealthTipResponse;
import com.britedor.rest.response.home.HomeFeaturedAdResponse;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.CustomScrollView;
import com.britedor.views.ExtendedViewPager;
import com.britedor.views.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own banner-click listener, its own slider page listener and its own connectivity
 * listener. Registration for connectivity happens in onCreate and is removed in onDestroy.
 */
public class HealthCareActivity extends BaseWifiActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Fragment tag for the search fragment. loadFragment compares it with currentFragmentTag so
     * the same search fragment is not stacked twice.
     */
    private static final String TAG_HEALTH_SEARCH = "TAG_HEALTH_SEARCH";
    private SliderLayout mSlider;
    /**
     * Sent as the query argument of both premium listing requests. Nothing in this class changes
     * it, so every fetch sends 0; the query value the server returns goes to shared preferences
     * instead.
     */
    private int query = 0;
    /**
     * The four lists below are filled by the request callbacks and read by the UI pass and the
     * click handlers. Each callback clears its list before adding, so a reload never appends to
     * the old data.
     */
    private List<HealthPremiumBannerResponse> topSliderAds = new ArrayList<>();
    private List<HomeFeaturedAdResponse> homeFeaturedAds = new ArrayList<>();
    private List<HomeProductAdResponse> dealAds = new ArrayList<>();
    private List<HealthTipResponse> healthTipResponseList = new ArrayList<>();
    /**
     * Set from outside through setOnNetworkConnectionChangeListener. While it is null, a
     * connectivity change reloads this screen directly.
     */
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    private TextView mErrorTextView;
    private RelativeLayout mNetworkerrorLayout;
    private LinearLayout featuredCardLayout, featurerow2,prodrow2,dealsCardLayout;
    /**
     * The latch for the fetch in progress. waitForAllData replaces it, and onDestroy drains it so
     * the waiting thread can end.
     */
    private CountDownLatch countDownLatch;
    private RelativeLayout featured1, featured2, featured3, featured4,dealAd1, dealAd2, dealAd3, dealAd4;
    private View proddiv;
    private FrameLayout frameLayout;
    private Handler mHandler;
    private String currentFragmentTag;
    private ProgressBar fullScreenProgressBar;
    private ExtendedViewPager viewPager;
    private CustomScrollView customScrollView;
    private Call<List<HealthPremiumBannerResponse>> bannerAdsCall;
    private Call<HealthCarePremiumBusinessListing> businessAdsCall;
    private Call<HealthCarePremiumProductsListing> productAdsCall;
    private Call<List<HealthTipResponse>> tipsCall;
    /**
     * currentPage follows the tip carousel's selected page through pageChangeListener.
     */
    int lastTipIndex, currentPage;
    private Button seeMoreFeaturedAds,seeMoreDealsAds;
    private LinearLayout dotsLayout;
    /**
     * Card background colors for the tip carousel, indexed by tip position. onCreate fills it with
     * ten entries.
     */
    private List<String> colorCodes = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Button backButton;
    private MaterialSearchView searchView;
    private Toolbar toolbar;

    /**
     * Redraws the tip page indicator from scratch. It makes one bullet TextView per tip in the
     * light color, then paints the one at currentPage in the darker color. With three tips and
     * currentPage 1, the layout ends with three bullets and the middle one dark.
     */
    private void addBottomDots(int currentPage) {
        TextView[] dots = new TextView[healthTipResponseList.size()];

        // Removing the old dots first keeps the count equal to the current list size when the
        // listener calls this again on every page change.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(20);
            dots[i].setTextColor(Color.parseColor("#ebebeb"));
            dotsLayout.addView(dots[i]);
        }


        // The size check stops an empty tip list from indexing into a zero-length array.
        if (dots.length > 0)
            dots[currentPage].setTextColor(Color.parseColor("#b7b7b7"));
    }

    /**
     * Fetches all four data sets and draws them once, after every request has answered. The order
     * matters: waitForAllData must run before the latch is read below, because it creates the
     * latch the callbacks count down. Each request counts down exactly once, on success or on
     * failure, so the draw pass runs even when some calls fail.
     */
    private void getHealthCareData() {
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread through runOnUiThread, after all four callbacks have
                // counted down, or after onDestroy has drained the latch.
                prepareTopBannerAds();

                // Auto-cycling starts only when there is at least one banner. onStop stops it.
                if (!topSliderAds.isEmpty()) {
                    mSlider.startAutoCycle();
                }

                // Only the first four featured entries have card slots, and any others are
                // ignored. The second row is shown only once a third entry exists, so with two
                // entries only the top row appears.
                if (homeFeaturedAds.isEmpty()) {
                    featuredCardLayout.setVisibility(View.GONE);
                } else {
                    featuredCardLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < homeFeaturedAds.size(); i++) {
                        if (i == 0) {
                            setUpFeaturedData(i, featured1);
                        } else if (i == 1) {
                            setUpFeaturedData(i, featured2);
                        } else if (i == 2) {
                            featurerow2.setVisibility(View.VISIBLE);
                            setUpFeaturedData(i, featured3);
                        } else if (i == 3) {
                            setUpFeaturedData(i, featured4);
                        }
                    }
                }

                // Deal cards follow the same rule: four slots, and the divider plus the second row
                // are revealed only when a third deal exists.
                if (dealAds.isEmpty()) {
                    dealsCardLayout.setVisibility(View.GONE);
                } else {
                    dealsCardLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dealAds.size(); i++) {
                        if (i == 0) {
                            setUpProductAdData(i, dealAd1);
                        } else if (i == 1) {
                            setUpProductAdData(i, dealAd2);
                        } else if (i == 2) {
                            proddiv.setVisibility(View.VISIBLE);
                            prodrow2.setVisibility(View.VISIBLE);
                            setUpProductAdData(i, dealAd3);
                        } else if (i == 3) {
                            setUpProductAdData(i, dealAd4);
                        }
                    }
                }
                // Clears the spinner and reveals the content. This also brings back the swipe
                // layout that onRefresh hid.
                fullScreenProgressBar.setVisibility(View.GONE);
                customScrollView.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);


            }
        });
        // Captured in a final local so that every callback counts down this fetch's latch, even if
        // a later fetch replaces the field.
        final CountDownLatch latch = countDownLatch;

        // City and locality come from the application's current location and are sent with every
        // request. Profile id, name and city are read from shared preferences under fixed keys.
        final String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        final List<String> category = new ArrayList<>();
        // Category key sent as a list to the banner and business calls. The product call gets the
        // same key as a plain string.
        category.add("health_care_level1");
        String locality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String cutomerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        // Each request is stored in a field and sent through APIHelper.enqueueWithRetry, so the
        // callbacks receive the final outcome after any retries.
        bannerAdsCall = MyApplication.getInstance().getHealthCareApiInterface().getPremiumBanners(city, customerProfileId, category, locality, customerName,cutomerCity);
        APIHelper.enqueueWithRetry(bannerAdsCall, new Callback<List<HealthPremiumBannerResponse>>() {
            @Override
            public void onResponse(Call<List<HealthPremiumBannerResponse>> call, Response<List<HealthPremiumBannerResponse>> response) {
                // Clearing before the null and empty checks means an empty or missing body leaves
                // no banners, and the slider is then not started.
                topSliderAds.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    topSliderAds.addAll(response.body());
                }

                // Counts down only after the list is filled, so the draw pass never sees a partly
                // updated banner list.
                latch.countDown();
            }

            @Override
            public void onFailure(Call<List<HealthPremiumBannerResponse>> call, Throwable t) {
                // Failure still counts down, so the draw pass can run, and the error panel is
                // shown.
                latch.countDown();
                handleExceptionUI();


            }
        });

        int customerAge = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getInt("CUSTOMER_AGE");
        String customerGender = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_GENDER");

        // Age and gender from shared preferences are added to the business and product requests
        // but not to the banner or tip requests. The arguments 1 and true are passed as given.
        businessAdsCall = MyApplication.getInstance().getHealthCareApiInterface().getPremiumBusinesses(city, 1, customerGender, customerAge, query, true, customerProfileId, category, locality, customerName,cutomerCity);
        APIHelper.enqueueWithRetry(businessAdsCall, new Callback<HealthCarePremiumBusinessListing>() {
            @Override
            public void onResponse(Call<HealthCarePremiumBusinessListing> call, Response<HealthCarePremiumBusinessListing> response) {
                homeFeaturedAds.clear();
                if (response != null && response.body() != null) {
                    // Stores the server's query value under FEATURED_AD_QUERY whenever a body
                    // arrives, even when the business list inside it is empty.
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addInt("FEATURED_AD_QUERY", response.body().getQuery());
                    if (response.body().getHealthCarePremiumBusinessResponses() != null && !response.body().getHealthCarePremiumBusinessResponses().isEmpty()) {
                        homeFeaturedAds.addAll(response.body().getHealthCarePremiumBusinessResponses());
                    }

                    // The see-more button is shown only when at least two featured businesses
                    // arrived. With 0 or 1 it is hidden.
                    if(homeFeaturedAds.size() < 2){
                        seeMoreFeaturedAds.setVisibility(View.GONE);
                    }else{
                        seeMoreFeaturedAds.setVisibility(View.VISIBLE);
                    }
                }
                latch.countDown();

            }

            @Override
            public void onFailure(Call<HealthCarePremiumBusinessListing> call, Throwable t) {
                latch.countDown();
                handleExceptionUI();
            }
        });


        // update Product ads
        productAdsCall = MyApplication.getInstance().getHealthCareApiInterface().getPremiumProducts(city, 1, customerGender, customerAge, query, true, customerProfileId, "health_care_level1", locality, customerName,cutomerCity);
        // Product deals use the same pattern as the business call, saving the query under
        // DEAL_AD_QUERY and filling dealAds.
        APIHelper.enqueueWithRetry(productAdsCall, new Callback<HealthCarePremiumProductsListing>() {
            @Override
            public void onResponse(Call<HealthCarePremiumProductsListing> call, Response<HealthCarePremiumProductsListing> response) {
                dealAds.clear();
                if (response != null && response.body() != null) {
                    // As with businesses, the query value is saved before the list is checked, so
                    // an empty product list still updates the stored value.
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addInt("DEAL_AD_QUERY", response.body().getQuery());
                    if (response.body().getHealthCarePremiumProductResponseList() != null && !response.body().getHealthCarePremiumProductResponseList().isEmpty()) {
                        dealAds.addAll(response.body().getHealthCarePremiumProductResponseList());
                    }

                    // Same threshold as the featured button: fewer than two deals hides "see
                    // more".
                    if(dealAds.size() < 2){
                        seeMoreDealsAds.setVisibility(View.GONE);
                    }else{
                        seeMoreDealsAds.setVisibility(View.VISIBLE);
                    }
                }
                latch.countDown();

            }

            @Override
            public void onFailure(Call<HealthCarePremiumProductsListing> call, Throwable t) {
                latch.countDown();
                handleExceptionUI();

            }
        });

        // The tip callback builds the carousel itself instead of leaving it to the draw pass, so
        // the carousel appears as soon as this response arrives.
        tipsCall = MyApplication.getInstance().getHealthCareApiInterface().getHealthTips(city, customerProfileId, locality, customerName, cutomerCity);
        APIHelper.enqueueWithRetry(tipsCall, new Callback<List<HealthTipResponse>>() {
            @Override
            public void onResponse(Call<List<HealthTipResponse>> call, Response<List<HealthTipResponse>> response) {
                healthTipResponseList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    healthTipResponseList.addAll(response.body());
                }
                // Looked up here because no other code assigns dotsLayout before addBottomDots
                // needs it.
                dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
                lastTipIndex = healthTipResponseList.size() - 1;
                // With two or more tips the carousel shows neighboring cards and dots. With zero
                // or one tip it shows a plain pager with the dots hidden.
                if (healthTipResponseList.size() > 1) {
                    viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
                    viewPager.setClipToPadding(false);
                    // Side padding of 48 with clipToPadding off lets the previous and next cards
                    // show at the edges. The 24 page margin separates them.
                    viewPager.setPadding(48, 0, 48, 0);
                    viewPager.setPageMargin(24);
                    MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
                    viewPager.setAdapter(myViewPagerAdapter);
                    viewPager.addOnPageChangeListener(pageChangeListener);

                    // Draws the dots for page 0 first. Moving to item 1 below changes the item, so
                    // the listener calls addBottomDots(1) and the dark dot follows.
                    addBottomDots(0);

                    // Opens on the second tip so a card is visible on each side. Example: with
                    // three tips, page 1 is centered between pages 0 and 2.
                    viewPager.setCurrentItem(1);
                }else{
                    // A new adapter is also set when the list is empty. getCount then returns 0
                    // and the pager shows nothing.
                    viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
                    dotsLayout.setVisibility(View.GONE);
                    MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
                    viewPager.setAdapter(myViewPagerAdapter);
                    viewPager.setCurrentItem(0);
                }
                // Counted down only after the pager is configured, so the draw pass runs after the
                // carousel exists.
                latch.countDown();
            }

            @Override
            public void onFailure(Call<List<HealthTipResponse>> call, Throwable t) {
                latch.countDown();
                handleExceptionUI();

            }
        });
    }

    /**
     * Shows the content using the lists already held, without a network call. load uses it when
     * banners and featured businesses are both present.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Error panel for failed requests. It shares its layout with the offline state and differs
     * only in the message string.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Offline state, chosen by load before any request is made.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Reports a banner click to the server. The request carries the banner id, the current city,
     * and the customer id, name and profile city from shared preferences.
     */
    private void incrementBannerClicks(HealthPremiumBannerResponse healthPremiumBannerResponse) {
        final String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String cutomerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        BannerAdvClickRequest bannerAdvClickRequest = new BannerAdvClickRequest();
        bannerAdvClickRequest.setBannerId(healthPremiumBannerResponse.getBannerId());
        bannerAdvClickRequest.setCustomerId(customerProfileId);
        bannerAdvClickRequest.setTargetAudienceCity(city);
        bannerAdvClickRequest.setCustomerName(customerName);
        bannerAdvClickRequest.setCustomerCity(cutomerCity);
        // Fire-and-forget: both callbacks are empty, so success and failure have no visible
        // effect. Unlike the data calls, this uses a plain enqueue without retry.
        MyApplication.getInstance().getApiInterface().incrementClicksForPremiumBanner(bannerAdvClickRequest)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }
                });
    }

    /**
     * Single entry point for filling the screen, called from onStart, retry, swipe refresh and
     * connectivity changes.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            // Only an empty featured list or an empty banner list forces a refetch. Deals and tips
            // are not checked, so if only they are empty the held data is shown as is.
            if (homeFeaturedAds.isEmpty() || topSliderAds.isEmpty()) {
                showProgressUI();
                getHealthCareData();
            } else {
                handleDataLoadUI();
            }
        }
    }

    /**
     * Both see-more screens receive the category string "health_care" under CATEGORY_INPUT.
     */
    private void loadDealAdsActivity() {
        Intent intent = new Intent(this, DealAdsActivity.class);
        intent.putExtra("CATEGORY_INPUT", "health_care");
        startActivity(intent);
    }

    private void loadFeaturedAdsActivity() {
        Intent intent = new Intent(this, FeaturedAdsActivity.class);
        intent.putExtra("CATEGORY_INPUT", "health_care");
        startActivity(intent);
    }

    /**
     * Rebuilds the slider from topSliderAds. Removing the old sliders first stops a reload from
     * duplicating banners.
     */
    private void prepareTopBannerAds() {
        // Each slide shows the banner title and primary image, with an error drawable when the
        // image fails, and sends clicks to onSliderClick.
        mSlider.removeAllSliders();
        for (int i = 0; i < topSliderAds.size(); i++) {
            HealthPremiumBannerResponse healthPremiumBannerResponse = topSliderAds.get(i);
            DefaultSliderView sliderView = new DefaultSliderView(this);
            sliderView
                    .description(healthPremiumBannerResponse.getBannerTitle())
                    .image(healthPremiumBannerResponse.getPrimaryImageUrl())
                    .error(R.drawable.error_store)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);

            //add your extra information: bannerId:targetCity:index
            sliderView.bundle(new Bundle());
            // Encodes bannerId, target city and list index joined by colons. onSliderClick splits
            // this string and uses the third part to find the banner again. Example: banner B7 in
            // Pune at index 2 gives "B7:Pune:2".
            sliderView.getBundle()
                    .putString("extra", healthPremiumBannerResponse.getBannerId() + ":" + healthPremiumBannerResponse.getTargetAudienceCity() + ":" + i);

            mSlider.addSlider(sliderView);
        }
        // Transformer, indicator position and description animation are set after the slides are
        // added, on each rebuild.
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        // Slide duration for auto-cycling, in milliseconds: 4000 means a new banner every four
        // seconds.
        mSlider.setDuration(4000);
        mSlider.addOnPageChangeListener(this);
    }

    /**
     * Binds one featured business to a card: image, store name and offer tag, all from
     * homeFeaturedAds at index.
     */
    private void setUpFeaturedData(int index, RelativeLayout featuredLayout) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) featuredLayout.findViewById(R.id.simple_drawee_view);
        simpleDraweeView.setImageURI(homeFeaturedAds.get(index).getImageUrl());
        TextView storeName = (TextView) featuredLayout.findViewById(R.id.name);
        TextView offerTag = (TextView) featuredLayout.findViewById(R.id.offerTag);
        offerTag.setText(homeFeaturedAds.get(index).getOfferTag());
        storeName.setText(homeFeaturedAds.get(index).getStoreName());

        // The click handler reads the list at click time rather than the object captured at bind
        // time, so after a reload it opens whatever entry now sits at that index.
        featuredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HomeFeaturedAdResponse homeFeaturedAdResponse = homeFeaturedAds.get(index);
                startStoreDetailsActivity(homeFeaturedAdResponse.getBusinessId(), homeFeaturedAdResponse.getBusinessCity(), homeFeaturedAdResponse.getStoreName(), homeFeaturedAdResponse.getBusinessOrAdv());
            }
        });
    }

    /**
     * Binds one deal to a card. It chooses the price layout from whether an offer price exists and
     * shows a discount badge when the discount is nonzero.
     */
    private void setUpProductAdData(int index, RelativeLayout productLayout) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) productLayout.findViewById(R.id.simple_drawee_view);
        simpleDraweeView.setImageURI(dealAds.get(index).getImageUrl());
        String rupeeSymbol = getString(R.string.Rs);
        TextView mrpPrice = (TextView) productLayout.findViewById(R.id.mrpPrice);
        TextView offerPrice = (TextView) productLayout.findViewById(R.id.offerPrice);

        // An MRP of 0 makes the MRP view INVISIBLE rather than GONE, so it keeps its space and the
        // card layout does not shift.
        if (dealAds.get(index).getMrpPrice() == 0) {
            mrpPrice.setVisibility(View.INVISIBLE);
        } else{
            mrpPrice.setVisibility(View.VISIBLE);
        }

        // No offer price: the MRP becomes the only price, bold and prefixed with the rupee string.
        // Any strike-through is cleared by ANDing the flags with its complement, which matters
        // when the same view earlier showed a struck MRP. Example: MRP 500, offer 0 shows the
        // rupee string followed by 500, plain and bold.
        if (dealAds.get(index).getOfferPrice() == 0) {
            offerPrice.setVisibility(View.GONE);
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            mrpPrice.setTextColor(ContextCompat.getColor(this, R.color.list_item_title_color));
            mrpPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setText(rupeeSymbol + String.valueOf(dealAds.get(index).getMrpPrice()));
        } else {
            // With an offer: the offer price is bold with the rupee string, and the MRP shows the
            // bare number in normal weight with strike-through added by OR. Example: MRP 500,
            // offer 400 shows the rupee string plus 400 next to a struck-through 500.
            offerPrice.setVisibility(View.VISIBLE);
            offerPrice.setText(rupeeSymbol + String.valueOf(dealAds.get(index).getOfferPrice()));
            offerPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setTypeface(null, Typeface.NORMAL);
            mrpPrice.setText(String.valueOf(dealAds.get(index).getMrpPrice()));
            mrpPrice.setTextColor(ContextCompat.getColor(this, R.color.toolbar_title_color));
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


        TextView name = (TextView) productLayout.findViewById(R.id.name);
        name.setText(dealAds.get(index).getProductName());

        TextView businessName = (TextView) productLayout.findViewById(R.id.business_name);
        // A null business name leaves the view's existing text in place instead of clearing it.
        if (dealAds.get(index).getBusinessName() != null) {
            businessName.setText(dealAds.get(index).getBusinessName());
        }

        TextView offerPercent = (TextView) productLayout.findViewById(R.id.offer_percent);
        // A discount of 20 renders as a bold "20%" with "off" on the next line. A discount of 0
        // hides the badge.
        if (dealAds.get(index).getActualDiscount() != 0) {
            offerPercent.setVisibility(View.VISIBLE);
            offerPercent.setText(Html.fromHtml("<b>" + dealAds.get(index).getActualDiscount() + "%</b><br>off"));
        } else {
            offerPercent.setVisibility(View.GONE);
        }

        // Copies the deal's fields into a BusinessProdOrServiceResponse, which
        // ProductDetailsActivity receives as INPUT, then adds business id, city, name and flags as
        // separate extras.
        productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeProductAdResponse item = dealAds.get(index);
                BusinessProdOrServiceResponse businessProdOrServiceResponse = new BusinessProdOrServiceResponse();
                businessProdOrServiceResponse.setShouldShowOptions(true);
                businessProdOrServiceResponse.setImageUrl(item.getImageUrl());
                businessProdOrServiceResponse.setAdditinalImageUrls(item.getAdditinalImageUrls());
                businessProdOrServiceResponse.setProductId(item.getProductString());
                businessProdOrServiceResponse.setName(item.getProductName());
                businessProdOrServiceResponse.setActualDiscount(item.getActualDiscount());
                businessProdOrServiceResponse.setBrandName(item.getBrandName());
                businessProdOrServiceResponse.setBusinessOrAdv(item.getBusinessOrAdv());
                businessProdOrServiceResponse.setDescription(item.getDescription());
                businessProdOrServiceResponse.setMinQty(item.getMinQty());
                businessProdOrServiceResponse.setCategoryLevel3(item.getCategoryLevel3());
                businessProdOrServiceResponse.setMrpPrice(item.getMrpPrice());
                businessProdOrServiceResponse.setOfferPrice(item.getOfferPrice());
                businessProdOrServiceResponse.setStartsFromPrice(item.getStartsFromPrice());
                businessProdOrServiceResponse.setProductProperties(item.getProductProperties());
                businessProdOrServiceResponse.setQtyChosen(item.getQtyChosen());
                businessProdOrServiceResponse.setBritedorHomeDelivery(item.isBritedorHomeDelivery());
                businessProdOrServiceResponse.setOutOfStock(item.isOutOfStock());
                businessProdOrServiceResponse.setDoubleMrpPrice(item.getDoubleMrpPrice());
                businessProdOrServiceResponse.setDoubleOfferPrice(item.getDoubleOfferPrice());
                businessProdOrServiceResponse.setBritedorHomeDelivery(item.isBritedorHomeDelivery());

                // SHOW_OPTIONS_LAYOUT goes in as false even though the copied object has
                // shouldShowOptions set to true. The two values are separate inputs to the details
                // screen.
                Intent intent = new Intent(HealthCareActivity.this, ProductDetailsActivity.class);
                intent.putExtra("INPUT", businessProdOrServiceResponse);
                intent.putExtra("BUSINESS_ID", item.getBusinessId());
                intent.putExtra("BUSINESS_CITY", item.getBusinessCity());
                intent.putExtra("BUSINESS_NAME", item.getBusinessName());
                intent.putExtra("HURRY_UP_TEXT_VAL", true);
                intent.putExtra("ADV_STRING", item.getBusinessOrAdv());
                intent.putExtra("IS_COMING_FROM_RECENT", false);
                intent.putExtra("SHOW_OPTIONS_LAYOUT", false);
                intent.putExtra("HOME_DELIVERY_FLAG", item.isBritedorHomeDelivery());
                startActivity(intent);
            }
        });
    }

    /**
     * Loading state: only the full-screen spinner is visible until the draw pass or an error
     * handler changes it.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);

    }

    // Runs the callback on the UI thread once all four requests have counted down.
    private void waitForAllData(final Runnable callback) {
        // The count of 4 must match the number of requests started in getHealthCareData. Each
        // callback counts down once, so adding or removing a request without changing this number
        // would make the draw pass run early or never.
        final CountDownLatch latch = new CountDownLatch(4);
        countDownLatch = latch;
        // await blocks, so it runs on a separate plain thread to keep the UI thread free while the
        // requests are in flight.
        new Thread(new Runnable() {
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor", "All Reports Data Prepared Signal interrupted");
                }
                // Runs even after an interrupt, so the draw pass is not skipped when the wait is
                // cut short.
                runOnUiThread(callback);
            }
        }).start();
    }

    /**
     * Exposes the search view and toolbar, which other components such as the search fragment can
     * reach through this activity.
     */
    public MaterialSearchView getSearchView() {
        return searchView;
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    /**
     * Opens the business listing for a category. title is the category key, categoryTitle is the
     * displayed name, and type tells the listing how to treat the key.
     */
    public void loadBusinessListingActivity(String title, String categoryTitle, String type) {
        final SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
        searchAndCategoryInput.setTitle(title);
        searchAndCategoryInput.setType(type);
        searchAndCategoryInput.setTitleDisplayName(categoryTitle);

        Intent intent = new Intent(this, BusinessListingActivity.class);
        intent.putExtra("INPUT", searchAndCategoryInput);
        startActivity(intent);
    }

    /**
     * Shows a fragment in the frame in place of the scrolling content. The views are switched
     * before the duplicate check, so a repeated tag still brings the frame forward without a new
     * transaction.
     */
    public void loadFragment(final Fragment fragment, final String tag) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        // Keeps the same fragment from being replaced and pushed onto the back stack again, for
        // example when the search view fires both shown and clicked.
        if (currentFragmentTag != null && tag.equals(currentFragmentTag)) {
            return;
        }
        currentFragmentTag = tag;
        // Posting through the handler defers the transaction until the current callback returns.
        // commitAllowingStateLoss avoids an exception if state was already saved by then.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment, tag)
                        .addToBackStack(tag);
                // Each replace is added to the back stack under its tag.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(mPendingRunnable);

    }

    /**
     * Back has two meanings. With the search frame visible, the activity finishes and starts a
     * fresh copy of itself, which reloads everything. Otherwise the frame is hidden and default
     * back handling runs.
     */
    public void onBackPressed() {
        if (frameLayout.getVisibility() == View.VISIBLE) {
            finish();
            // Started after finish(), so the fresh copy takes this one's place.
            startActivity(new Intent(this, HealthCareActivity.class));

        } else {
            frameLayout.setVisibility(View.GONE);
            super.onBackPressed();
        }
    }

    /**
     * Wires the views and listeners. Data loading is left to onStart, which calls load, and to
     * connectivity callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_care);

        searchView = findViewById(R.id.search_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        final TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mTitle.setText(R.string.nav_health);

        // Ten colors, one per tip card position, read by the pager adapter through
        // Color.parseColor.
        colorCodes.add("#9dddee");
        colorCodes.add("#aceade");
        colorCodes.add("#d2b6e5");
        colorCodes.add("#fbcad2");
        colorCodes.add("#f0f4a4");
        colorCodes.add("#ffcebe");
        colorCodes.add("#ccd2e7");
        colorCodes.add("#bbf3aa");
        colorCodes.add("#debdcd");
        colorCodes.add("#d9cfba");


        dealsCardLayout = (LinearLayout) findViewById(R.id.dealsCardLayout);
        featuredCardLayout= (LinearLayout) findViewById(R.id.featuredCardLayout);
        frameLayout = (FrameLayout) findViewById(R.id.frame);

        mSlider = (SliderLayout) findViewById(R.id.slider);
        // Sets the slider to a quarter of the height reported by the application. Example: a
        // height of 2000 gives a 500-pixel slider.
        int height = MyApplication.getInstance().getHeight() / 4;
        mSlider.getLayoutParams().height = height;
        // Created on the UI thread, so posted fragment transactions run there.
        mHandler = new Handler();
        seeMoreFeaturedAds = (Button) findViewById(R.id.seemorefeatured);
        seeMoreFeaturedAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeaturedAdsActivity();
            }
        });
        seeMoreDealsAds = (Button) findViewById(R.id.seemoreoffers);
        seeMoreDealsAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDealAdsActivity();
            }
        });
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        customScrollView = (CustomScrollView) findViewById(R.id.customScrollView);

        //Swipe Refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.secondaryColor, R.color.secondaryColor, R.color.secondaryColor);
        // A pull clears all four lists so that load treats the data as missing and refetches. The
        // swipe layout is then hidden until the draw pass shows it again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeFeaturedAds.clear();
                topSliderAds.clear();
                dealAds.clear();
                healthTipResponseList.clear();
                load();
                // The spinner is stopped at once because progress is shown by the full-screen bar
                // from showProgressUI instead.
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
        });
        customScrollView = (CustomScrollView) findViewById(R.id.customScrollView);
        customScrollView.scrollTo(0, 0);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button retryButton = (Button) findViewById(R.id.tryAgain);
        // Retry runs the same load path, so it rechecks connectivity before fetching.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // Hidden at startup. The menu's search item shows it through setMenuItem in
        // onCreateOptionsMenu.
        searchView.setVisibility(View.GONE);
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClicked() {

                // The tag check keeps a click from reloading the search fragment when it is
                // already showing.
                if (!TAG_HEALTH_SEARCH.equals(currentFragmentTag)) {
                    loadFragment(HealthSearchFragment.newInstance(), TAG_HEALTH_SEARCH);
                }
            }

            @Override
            public void onSearchViewClosed() {
                // Hiding the frame first makes the following onBackPressed take its else branch:
                // default back handling, not the restart. Clearing the tag lets search load again
                // next time.
                frameLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                currentFragmentTag = null;
                onBackPressed();
            }

            @Override
            public void onSearchViewShown() {

                loadFragment(HealthSearchFragment.newInstance(), TAG_HEALTH_SEARCH);

            }
        });

        // Scrolls the content back to the top with an animation.
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroolToTop();
            }
        });

        featurerow2=findViewById(R.id.featurerow2);
        featured1 = (RelativeLayout) findViewById(R.id.feature1);
        featured2 = (RelativeLayout) findViewById(R.id.feature2);
        featured3 = (RelativeLayout) findViewById(R.id.feature3);
        featured4 = (RelativeLayout) findViewById(R.id.feature4);


        proddiv = findViewById(R.id.proddiv);
        prodrow2=findViewById(R.id.prodrow2);
        dealAd1 = (RelativeLayout) findViewById(R.id.deal1);
        dealAd2 = (RelativeLayout) findViewById(R.id.deal2);
        dealAd3 = (RelativeLayout) findViewById(R.id.deal3);
        dealAd4 = (RelativeLayout) findViewById(R.id.deal4);

        // Shortcut tiles: departments and events open their own screens, pharma and diagnostics
        // open the business listing with fixed category keys, and products opens a product
        // listing.
        LinearLayout department = (LinearLayout) findViewById(R.id.my_department);
        department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthCareActivity.this, HealthDepartmentsActivity.class));
            }
        });

        LinearLayout pharma = (LinearLayout) findViewById(R.id.my_pharma);
        pharma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBusinessListingActivity("medical_and_general_level1", "Pharmas", "category");
            }
        });

        LinearLayout diagnostics = (LinearLayout) findViewById(R.id.my_diagnostics);
        diagnostics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBusinessListingActivity("diagnostic_centers_level2", "Diagnostic Centers", "category");
            }
        });

        // Builds a category search for health products with the "did you mean" suggestion turned
        // off.
        LinearLayout prods = (LinearLayout) findViewById(R.id.prods);
        prods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthCareActivity.this, ProductsListingActivity.class);
                final InStoreProductSearchInput inStoreProductSearchInput = new InStoreProductSearchInput();
                String productTitle = "Health Products";
                inStoreProductSearchInput.setType("category");
                inStoreProductSearchInput.setTitle(productTitle);
                inStoreProductSearchInput.setKeyword(productTitle);
                inStoreProductSearchInput.setCategory("health_care_level1");
                inStoreProductSearchInput.setDidYouMeanWord(null);
                inStoreProductSearchInput.setDidYouMeanWordSelectedTag(null);
                inStoreProductSearchInput.setShouldShowDidYouMean(false);
                intent.putExtra("INPUT", inStoreProductSearchInput);
                startActivity(intent);
            }
        });

        LinearLayout events = (LinearLayout) findViewById(R.id.events);
        events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthCareActivity.this, HealthListingActivity.class));
            }
        });

        // The tile icons are loaded from fixed remote image addresses through SimpleDraweeView.
        SimpleDraweeView department_icon = (SimpleDraweeView) findViewById(R.id.department);
        department_icon.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/health_icons%2Fdepatment.png?alt=media&token=YOUR_ACCESS_TOKEN");

        SimpleDraweeView pharma_icon = (SimpleDraweeView) findViewById(R.id.pharma);
        pharma_icon.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/health_icons%2Fpharma.png?alt=media&token=YOUR_ACCESS_TOKEN");

        SimpleDraweeView diagnostics_icon = (SimpleDraweeView) findViewById(R.id.diagnostics);
        diagnostics_icon.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/health_icons%2Fdiagnostics.png?alt=media&token=YOUR_ACCESS_TOKEN");

        SimpleDraweeView health_products_icon = (SimpleDraweeView) findViewById(R.id.health_products);
        health_products_icon.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/health_icons%2Fhealth_products.png?alt=media&token=YOUR_ACCESS_TOKEN");

        SimpleDraweeView health_events_icon = (SimpleDraweeView) findViewById(R.id.health_events);
        health_events_icon.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/health_icons%2Fhealth_events.png?alt=media&token=YOUR_ACCESS_TOKEN");

        // Registered last, after the views it may touch are found, because a connectivity callback
        // can call load.
        registerConnectivityListener(this);
    }

    /**
     * Connects the search view to the search menu item and makes the home action open MainActivity
     * and close this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_home_menu, menu);
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        MenuItem item = menu.findItem(R.id.action_home);
        View home = item.getActionView();
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HealthCareActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }

    /**
     * Draining the latch to zero releases the waiting thread from await, so it does not stay
     * blocked after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        // The loop counts down until zero whatever the remaining count, which covers requests that
        // never answered.
        if (countDownLatch != null) {
            while (countDownLatch.getCount() != 0) {
                countDownLatch.countDown();
            }
        }
    }

    /**
     * Records the state in the inherited isNetworkConnected field, then passes the change to the
     * external listener if one is set. Otherwise it reruns load, which shows the offline panel or
     * fetches.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        this.isNetworkConnected = isConnected;
        if (onNetworkConnectionChangeListener != null) {
            onNetworkConnectionChangeListener.onNetworkConnectionChanged(isConnected);
        } else {
            load();
        }
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it follows the same search-frame rule
     * as the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Opens the screen for a tapped banner, then reports the click. The banner is found through
     * the index stored in the slide's bundle, not through slider position.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

        // A slide without the bundle or its extra string gets a toast and no navigation.
        if (slider.getBundle() == null || slider.getBundle().getString("extra") == null) {
            Toast.makeText(this, getString(R.string.exception_error_dialog_string), Toast.LENGTH_SHORT).show();
            return;
        }
        // The parts are bannerId, target city and index, as written in prepareTopBannerAds.
        String[] extraParts = slider.getBundle().getString("extra").split(":");
        if (extraParts.length > 0) {
            // The index selects the banner in topSliderAds, which holds the list the slides were
            // built from.
            int i = Integer.valueOf(extraParts[2]);
            HealthPremiumBannerResponse healthPremiumBannerResponse = topSliderAds.get(i);
            // The banner type, compared ignoring case, picks the screen: "business" opens business
            // details, "event" opens event details, and any other value opens the slider ad
            // details with the id and city taken from the extra string.
            if ("business".equalsIgnoreCase(healthPremiumBannerResponse.getBannerType())) {
                Intent intent = new Intent(this, BusinessDetailsActivity.class);
                intent.putExtra("STORE_ID", healthPremiumBannerResponse.getBusinessId());
                intent.putExtra("STORE_CITY", healthPremiumBannerResponse.getBusinessCity());
                intent.putExtra("STORE_NAME", healthPremiumBannerResponse.getBusinessName());
                intent.putExtra("ADV", Constants.Type.BUSINESS.name());
                startActivity(intent);
            } else if ("event".equalsIgnoreCase(healthPremiumBannerResponse.getBannerType())) {
                Intent intent = new Intent(this, EventMoreDetailsActivity.class);
                intent.putExtra("EVENT_ID", healthPremiumBannerResponse.getEventId());
                intent.putExtra("EVENT_TYPE", healthPremiumBannerResponse.getEventType());
                intent.putExtra("EVENT_TARGET_CITY", healthPremiumBannerResponse.getEventOrRealEstCity());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SliderAdDetailsActivity.class);
                intent.putExtra("PRODUCT_ID", extraParts[0]);
                intent.putExtra("CITY", extraParts[1]);
                startActivity(intent);
            }

            // Reported after navigation starts, for every banner type.
            incrementBannerClicks(healthPremiumBannerResponse);
        } else {
            Toast.makeText(this, getString(R.string.exception_error_dialog_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls load each time the screen becomes visible, so returning from another screen shows held
     * data or refetches.
     */
    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    /**
     * Stops the banner auto-cycle while the screen is hidden. It restarts only when the draw pass
     * runs again.
     */
    @Override
    public void onStop() {
        mSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Attached to the tip carousel when it has more than one tip. It keeps the dots and
     * currentPage in step with the visible page.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // Redraws every dot on each selection, so the dark dot always matches the selected page.
        @Override
        public void onPageSelected(int i) {
            addBottomDots(i);
            currentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Animates the scroll view's scrollX and scrollY properties together to 0 over 500 ms, giving
     * a smooth return to the top.
     */
    public void scroolToTop() {
        ObjectAnimator xTranslate = ObjectAnimator.ofInt(customScrollView, "scrollX", 0);
        ObjectAnimator yTranslate = ObjectAnimator.ofInt(customScrollView, "scrollY", 0);
        AnimatorSet animators = new AnimatorSet();
        animators.setDuration(500);
        animators.playTogether(xTranslate, yTranslate);
        animators.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animators.start();
    }

    /**
     * Lets another component take over connectivity changes. While set, onNetworkConnectionChanged
     * no longer calls load.
     */
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }

    /**
     * Opens business details with store id, city, name and the business-or-advertisement string
     * under the extras that screen reads.
     */
    public void startStoreDetailsActivity(String storeId, String city, String title, String businessOrAdv) {
        Intent intent = new Intent(this, BusinessDetailsActivity.class);
        intent.putExtra("STORE_ID", storeId);
        intent.putExtra("STORE_CITY", city);
        intent.putExtra("STORE_NAME", title);
        intent.putExtra("ADV", businessOrAdv);
        startActivity(intent);

    }

    /**
     * Same as the three-string overload but takes an input the caller has already built.
     */
    public void loadBusinessListingActivity(SearchAndCategoryInput searchAndCategoryInput) {
        Intent intent = new Intent(this, BusinessListingActivity.class);
        intent.putExtra("INPUT", searchAndCategoryInput);
        startActivity(intent);
    }


    /**
     * Builds one tip card per entry in healthTipResponseList and reads the list on each call, so
     * the page count follows the list held at the time.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        /**
         * Inflates a card, fills clinic, tip, doctor and specialization, colors it by position and
         * adds it to the container. The returned view is the key that isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The inflater is looked up on each call. If the lookup returns null, nothing is added
            // and null is returned.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            HealthTipResponse healthTipResponse = healthTipResponseList.get(position);
            View view = null;
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.health_tip_layout, container, false);
                CardView cardView = (CardView) view.findViewById(R.id.card_image);
                // The card color is colorCodes at the same position, so the tip at position 3 gets
                // the fourth color.
                cardView.setCardBackgroundColor(Color.parseColor(colorCodes.get(position)));
                // The position is stored on the card so the click handler can read it from the
                // clicked view.
                cardView.setTag(position);

                TextView clinic_name = (TextView) view.findViewById(R.id.clinic_name);
                clinic_name.setText(healthTipResponse.getClinic_name());
                TextView tip = (TextView) view.findViewById(R.id.tip);
                tip.setText(healthTipResponse.getHealthTip());
                TextView doctor_name = (TextView) view.findViewById(R.id.doctor_name);
                doctor_name.setText(healthTipResponse.getDoctorName());
                TextView doctor_degree = (TextView) view.findViewById(R.id.doctor_degree);
                doctor_degree.setText(healthTipResponse.getSpecialization());
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the tip again from the list at click time and opens that clinic's
                        // business details, marked as a business.
                        int position = (int) v.getTag();
                        HealthTipResponse healthTipResponse = healthTipResponseList.get(position);
                        Intent intent = new Intent(HealthCareActivity.this, BusinessDetailsActivity.class);
                        intent.putExtra("STORE_ID", healthTipResponse.getBusinessId());
                        intent.putExtra("STORE_CITY", healthTipResponse.getBusinessCity());
                        intent.putExtra("STORE_NAME", healthTipResponse.getClinic_name());
                        intent.putExtra("ADV", Constants.Type.BUSINESS.name());
                        startActivity(intent);
                    }
                });

                // The view must be added to the container before it is returned. The pager only
                // tracks the returned object, and destroyItem removes this same view.
                container.addView(view);

            }
            return view;
        }

        /**
         * The pager asks for the count, so replacing the list contents without a new adapter would
         * leave the pager out of step.
         */
        @Override
        public int getCount() {
            return healthTipResponseList.size();
        }

        /**
         * Identity check, which is valid because instantiateItem returns the view itself as the
         * page key.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        /**
         * Removes the page view when the pager drops it, matching the addView in instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
