/*
 * Builds the home page in three stages. First, load chooses between the network error, a redraw of
 * data already loaded, or a new fetch. Next, getHomeData fills ten lists and one counter from
 * eleven requests, and each callback counts down a shared CountDownLatch. Finally, once the
 * background thread in waitForAllData sees the latch reach zero, the UI thread either shows the
 * error state or calls prepareHomePage, which pushes the lists into their adapters and tiles and
 * hides empty sections. onStart and network changes call load, and onDestroy cancels the requests
 * and drains the latch.
 */
package com.britedor.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.ProductDetailsActivity;
import com.britedor.activities.SliderAdDetailsActivity;
import com.britedor.activities.event.EventMoreDetailsActivity;
import com.britedor.activities.intermittent_category_pages.MultipleCategoryIntermittentPageActivity;
import com.britedor.activities.intermittent_category_pages.SingleCategoryIntermittentPageActivity;
import com.britedor.activities.real_estate.RealEstateMoreDetailsActivity;
import com.britedor.adapters.cityoffer.CityOfferListAdapter;
import com.britedor.adapters.home.CustomerActivityAdapter;
import com.britedor.adapters.home.HomeRecommendationsAdapter;
import com.britedor.adapters.home.RecentViewsAdapter;
import com.britedor.adapters.home.city_offers.HomeCityOffersAdapter;
import com.britedor.adapters.home.seeMoreDealAd.SeeMoreDealAdsGridAdapter;
import com.britedor.adapters.home.seeMoreFeaturedAd.SeeMoreFeaturedAdsGridAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.imageslider.Animations.DescriptionAnimation;
import com.britedor.imageslider.SliderLayout;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.SliderTypes.DefaultSliderView;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.CityOfferRequest;
import com.britedor.rest.request.CollectOfferRequest;
import com.britedor.rest.request.CustomerKey;
import com.britedor.rest.request.home.BannerAdvClickRequest;
import com.britedor.rest.request.home.BusinessAdvRequest;
import com.britedor.rest.request.home.ProductAdvRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.BusinessListingResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.CityOfferResponse;
import com.britedor.rest.response.CityOffersResponseListing;
import com.britedor.rest.response.home.CustomerActivityResponse;
import com.britedor.rest.response.home.HomeBannerAdListingResponse;
import com.britedor.rest.response.home.HomeBannerAdResponse;
import com.britedor.rest.response.home.HomeFeaturedAdResponse;
import com.britedor.rest.response.home.HomeFeaturedAdResponseListing;
import com.britedor.rest.response.home.HomeFeaturesResponse;
import com.britedor.rest.response.home.HomeFrequentCategory;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.rest.response.home.HomeProductAdResponseListing;
import com.britedor.retrofit.APIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home tab of MainActivity: a banner slider, the city's features, frequent categories,
 * featured stores, deals, recommendations, recently viewed stores and products, city offers and
 * the customer's activities. All eleven requests are sent together and the page is drawn once all
 * of them have returned; a section without data stays hidden.
 */
public class HomeNewFragment extends Fragment implements OnNetworkConnectionChangeListener,
        BaseSliderView.OnSliderClickListener, SeeMoreFeaturedAdsGridAdapter.StoreGridListener,
        SeeMoreDealAdsGridAdapter.StoreGridListener, HomeRecommendationsAdapter.HomeRecommendationsListener,
        RecentViewsAdapter.StoreListListener, CityOfferListAdapter.CityOfferListListener {

    /**
     * One count per request sent by getHomeData.
     */
    private static final int REQUEST_COUNT = 11;

    /**
     * Set in onAttach only when the host is MainActivity. All navigation and the switch back to
     * the UI thread go through it.
     */
    private MainActivity mainActivity;

    /**
     * Each list belongs to the fragment and is shared with its adapter. Callbacks clear and refill
     * a list in place and never replace the list object.
     */
    private List<HomeBannerAdResponse> bannerAds = new ArrayList<>();
    private List<HomeFeaturesResponse> homeFeatures = new ArrayList<>();
    private List<HomeFrequentCategory> frequentCategories = new ArrayList<>();
    private List<HomeFeaturedAdResponse> featuredAds = new ArrayList<>();
    private List<HomeProductAdResponse> dealAds = new ArrayList<>();
    private List<BusinessListItemResponse> recommendations = new ArrayList<>();
    private List<BusinessListItemResponse> recentViews = new ArrayList<>();
    private List<HomeProductAdResponse> recentProducts = new ArrayList<>();
    private List<CityOfferResponse> cityOffers = new ArrayList<>();
    private List<CustomerActivityResponse> customerActivities = new ArrayList<>();
    /**
     * The total number of offers in the city, shown next to the offers section. It is not checked
     * by isAllDataEmpty.
     */
    private int cityOffersCount;

    private SeeMoreFeaturedAdsGridAdapter featuredAdsAdapter;
    private SeeMoreDealAdsGridAdapter dealAdsAdapter;
    private HomeRecommendationsAdapter recommendationsAdapter;
    private RecentViewsAdapter recentViewsAdapter;
    private SeeMoreDealAdsGridAdapter recentProductsAdapter;
    private HomeCityOffersAdapter cityOffersAdapter;
    private CustomerActivityAdapter customerActivityAdapter;

    private SliderLayout mSlider;
    private NestedScrollView scrollView;
    private ProgressBar fullScreenProgressBar;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private LinearLayout featuresLayout, featuresList, frequentCategoriesLayout, frequentCategoriesList,
            featuredLayout, dealsLayout, recommendationsLayout, recentViewsLayout, recentProductsLayout,
            cityOffersLayout, customerActivitiesLayout;
    private TextView cityOffersCountView;

    /**
     * Created again for each load. It is null before the first load and at zero once the last load
     * has finished; any count above zero means requests are still pending, and load uses this to
     * avoid starting a second fetch.
     */
    private CountDownLatch countDownLatch;
    /**
     * True once a load has drawn the page, so later starts only redraw. onCreateView resets it for
     * a new view.
     */
    private boolean isDataLoaded;
    /**
     * Set by the onFailure of any request. It only has an effect in combination with
     * isAllDataEmpty when the load ends.
     */
    private boolean isRequestFailed;

    /**
     * Kept so that onDestroy can cancel whichever requests are still running.
     */
    private Call<HomeBannerAdListingResponse> bannerAdsCall;
    private Call<List<HomeFeaturesResponse>> homeFeaturesCall;
    private Call<List<HomeFrequentCategory>> frequentCategoriesCall;
    private Call<HomeFeaturedAdResponseListing> featuredAdsCall;
    private Call<HomeProductAdResponseListing> dealAdsCall;
    private Call<BusinessListingResponse> recommendationsCall;
    private Call<BusinessListingResponse> recentViewsCall;
    private Call<HomeProductAdResponseListing> recentProductsCall;
    private Call<CityOffersResponseListing> cityOffersCall;
    private Call<Integer> cityOffersCountCall;
    private Call<List<CustomerActivityResponse>> customerActivitiesCall;

    /**
     * The latch is created before any request is enqueued, so every callback counts down this
     * load's latch. Each request counts down exactly once, on response or on failure.
     */
    private void getHomeData() {
        // Cleared before the requests go out, so a failure in the previous load does not count
        // against this one.
        isRequestFailed = false;
        // The runnable runs on the UI thread once all eleven callbacks have counted down.
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // The view is gone if the fragment was destroyed or its view was torn down while
                // the requests were running. Touching the views would then fail, so nothing is
                // drawn.
                if (getView() == null) {
                    return;
                }
                // The error screen appears only when at least one request failed and no section
                // received any data. For example, if the banner request fails and every other list
                // is empty, the error is shown. If the banner request fails but the features
                // request returns three items, the page is drawn with only the features row
                // visible.
                if (isRequestFailed && isAllDataEmpty()) {
                    handleExceptionUI();
                    return;
                }
                // Set before drawing, so later calls to load redraw instead of fetching again.
                isDataLoaded = true;
                prepareHomePage();
                handleDataLoadUI();
            }
        });

        // The city and locality come from the saved current location, and every request in this
        // load uses the same values.
        final String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        final String area = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        // The customer's profile values are read once from shared preferences and passed to most
        // of the requests below.
        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        final String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        int customerAge = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getInt("CUSTOMER_AGE");
        String customerGender = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_GENDER");

        bannerAdsCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBannerAdv(city, customerId, area, customerName, customerCity);
        APIHelper.enqueueWithRetry(bannerAdsCall, new Callback<HomeBannerAdListingResponse>() {
            @Override
            public void onResponse(Call<HomeBannerAdListingResponse> call, Response<HomeBannerAdListingResponse> response) {
                // Every onResponse clears its list first, so a reload replaces the old items.
                // onFailure leaves the previous load's items in place. A response without a body
                // counts as an empty section.
                bannerAds.clear();
                if (response != null && response.body() != null && response.body().getBannerAdResponses() != null) {
                    bannerAds.addAll(response.body().getBannerAdResponses());
                }
                // Each callback path counts down exactly once. Leaving one out would keep the
                // latch above zero, and the progress bar would stay visible until the fragment is
                // destroyed.
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<HomeBannerAdListingResponse> call, Throwable t) {
                // Marks the load as failed but still counts down, so the page can be drawn from
                // whatever the other requests returned.
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });

        homeFeaturesCall = MyApplication.getInstance().getApiInterface().getHomeFeaturesByCity(city, customerId, customerCity);
        APIHelper.enqueueWithRetry(homeFeaturesCall, new Callback<List<HomeFeaturesResponse>>() {
            @Override
            public void onResponse(Call<List<HomeFeaturesResponse>> call, Response<List<HomeFeaturesResponse>> response) {
                homeFeatures.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    homeFeatures.addAll(response.body());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<List<HomeFeaturesResponse>> call, Throwable t) {
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });

        frequentCategoriesCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getHomeFrequentCategories(city, customerId, customerCity);
        APIHelper.enqueueWithRetry(frequentCategoriesCall, new Callback<List<HomeFrequentCategory>>() {
            @Override
            public void onResponse(Call<List<HomeFrequentCategory>> call, Response<List<HomeFrequentCategory>> response) {
                frequentCategories.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    frequentCategories.addAll(response.body());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<List<HomeFrequentCategory>> call, Throwable t) {
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });

        // The first page of the home-page featured ads; the query the server returns is kept for
        // FeaturedAdsActivity, as the health-care page does.
        BusinessAdvRequest businessAdvRequest = new BusinessAdvRequest();
        businessAdvRequest.setBusinessCity(city);
        businessAdvRequest.setNextToken(1);
        businessAdvRequest.setCustomerAge(customerAge);
        businessAdvRequest.setCustomerGender(customerGender);
        businessAdvRequest.setQuery(0);
        businessAdvRequest.setHomePage(true);
        businessAdvRequest.setCustomerId(customerId);
        businessAdvRequest.setCategory("General");
        businessAdvRequest.setArea(area);
        businessAdvRequest.setCustomerName(customerName);
        businessAdvRequest.setCustomerCity(customerCity);
        featuredAdsCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessAdv(businessAdvRequest);
        APIHelper.enqueueWithRetry(featuredAdsCall, new Callback<HomeFeaturedAdResponseListing>() {
            @Override
            public void onResponse(Call<HomeFeaturedAdResponseListing> call, Response<HomeFeaturedAdResponseListing> response) {
                featuredAds.clear();
                if (response != null && response.body() != null) {
                    // Saved before the listing is checked, so even an empty listing updates the
                    // stored FEATURED_AD_QUERY.
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addInt("FEATURED_AD_QUERY", response.body().getQuery());
                    if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {
                        featuredAds.addAll(response.body().getBusinessListing());
                    }
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<HomeFeaturedAdResponseListing> call, Throwable t) {
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });

        // Built like the featured-ads request (first page, query 0, category General, home page)
        // but without the customer's city.
        ProductAdvRequest productAdvRequest = new ProductAdvRequest();
        productAdvRequest.setTargetAudienceCity(city);
        productAdvRequest.setNextToken(1);
        productAdvRequest.setCustomerAge(customerAge);
        productAdvRequest.setCustomerGender(customerGender);
        productAdvRequest.setQuery(0);
        productAdvRequest.setHomePage(true);
        productAdvRequest.setCustomerId(customerId);
        productAdvRequest.setCategory("General");
        productAdvRequest.setArea(area);
        productAdvRequest.setCustomerName(customerName);
        dealAdsCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getProductAdv(productAdvRequest);
        APIHelper.enqueueWithRetry(dealAdsCall, new Callback<HomeProductAdResponseListing>() {
            @Override
            public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
                dealAds.clear();
                if (response != null && response.body() != null) {
                    // The same rule applies to deals: DEAL_AD_QUERY is stored whenever a body
                    // arrives, even if the listing is empty.
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addInt("DEAL_AD_QUERY", response.body().getQuery());
                    if (response.body().getProdListing() != null && !response.body().getProdListing().isEmpty()) {
                        dealAds.addAll(response.body().getProdListing());
                    }
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });

        // The customer's stored category subscriptions are sent with the recommendations request.
        Set<String> subscriptions = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS");
        recommendationsCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getRecommendations(city, subscriptions, 1, 0, customerId, area, customerName, customerCity);
        APIHelper.enqueueWithRetry(recommendationsCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                recommendations.clear();
                if (response != null && response.body() != null && response.body().getBusinessListing() != null) {
                    recommendations.addAll(response.body().getBusinessListing());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });

        // Recently visited stores are requested for the customer's profile city, not for the
        // current location's city.
        recentViewsCall = MyApplication.getInstance().getApiInterface().getRecentVisitedBusiness(customerId, customerCity, area, customerName);
        APIHelper.enqueueWithRetry(recentViewsCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                recentViews.clear();
                if (response != null && response.body() != null && response.body().getBusinessListing() != null) {
                    recentViews.addAll(response.body().getBusinessListing());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });

        // The home-page form of the list that DealAdsActivity pages through for TYPE RECENT.
        CustomerKey customerKey = new CustomerKey();
        customerKey.setCustomer_id(customerId);
        customerKey.setCity(customerCity);
        customerKey.setNextToken(1);
        customerKey.setHomePage(true);
        recentProductsCall = MyApplication.getInstance().getApiInterface().getLastVisitedProducts(customerKey);
        APIHelper.enqueueWithRetry(recentProductsCall, new Callback<HomeProductAdResponseListing>() {
            @Override
            public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
                recentProducts.clear();
                if (response != null && response.body() != null && response.body().getProdListing() != null) {
                    recentProducts.addAll(response.body().getProdListing());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });

        CityOfferRequest cityOfferRequest = new CityOfferRequest();
        cityOfferRequest.setCity(city);
        cityOfferRequest.setNextToken(1);
        cityOfferRequest.setCustomer_id(customerId);
        cityOfferRequest.setCustomerName(customerName);
        cityOfferRequest.setCustomerCity(customerCity);
        cityOffersCall = MyApplication.getInstance().getApiInterface().getCityOffers(cityOfferRequest);
        APIHelper.enqueueWithRetry(cityOffersCall, new Callback<CityOffersResponseListing>() {
            @Override
            public void onResponse(Call<CityOffersResponseListing> call, Response<CityOffersResponseListing> response) {
                cityOffers.clear();
                if (response != null && response.body() != null && response.body().getOfferResponses() != null) {
                    cityOffers.addAll(response.body().getOfferResponses());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<CityOffersResponseListing> call, Throwable t) {
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });

        cityOffersCountCall = MyApplication.getInstance().getApiInterface().getCityOffersCount(city, customerId, customerCity);
        APIHelper.enqueueWithRetry(cityOffersCountCall, new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                // Reset to 0 on every response, so a missing body shows "0 Offers". A failure
                // keeps the count from the previous load.
                cityOffersCount = 0;
                if (response != null && response.body() != null) {
                    cityOffersCount = response.body();
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });

        customerActivitiesCall = MyApplication.getInstance().getApiInterface().getCustomerActivityDetails(customerId, customerCity);
        APIHelper.enqueueWithRetry(customerActivitiesCall, new Callback<List<CustomerActivityResponse>>() {
            @Override
            public void onResponse(Call<List<CustomerActivityResponse>> call, Response<List<CustomerActivityResponse>> response) {
                customerActivities.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    customerActivities.addAll(response.body());
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<List<CustomerActivityResponse>> call, Throwable t) {
                isRequestFailed = true;
                countDownLatch.countDown();
            }
        });
    }

    /**
     * Only the ten lists are checked, so a non-zero cityOffersCount on its own does not make the
     * page count as non-empty.
     */
    private boolean isAllDataEmpty() {
        return bannerAds.isEmpty() && homeFeatures.isEmpty() && frequentCategories.isEmpty() && featuredAds.isEmpty()
                && dealAds.isEmpty() && recommendations.isEmpty() && recentViews.isEmpty() && recentProducts.isEmpty()
                && cityOffers.isEmpty() && customerActivities.isEmpty();
    }

    /**
     * Each of the state methods leaves exactly one of progress, error or content visible.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        // The error layout is shared with handleNetworkErrorUI and only the message differs. Its
        // tryAgain button calls load in both cases.
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Offline shows the network error. Otherwise the data is fetched once per fragment; a load
     * already waiting for its replies is not started again.
     */
    private void load() {
        // Checked first, so the network error is shown whenever the device is offline, even if
        // data was loaded earlier.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        // When the data is already loaded, the banners resume cycling (onStop stopped them) and
        // the content is shown without sending any request.
        if (isDataLoaded) {
            if (!bannerAds.isEmpty()) {
                mSlider.startAutoCycle();
            }
            handleDataLoadUI();
        } else if (countDownLatch == null || countDownLatch.getCount() == 0) {
            // Reached when the latch is null (no load yet) or at zero (the last load ended, for
            // example in the error state after tryAgain). If replies are still pending, nothing is
            // done and the progress indicator already on screen stays.
            showProgressUI();
            getHomeData();
        }
    }

    private void prepareHomePage() {
        // The banners are drawn first, then the two tile rows, then the adapter sections. Each
        // section's visibility depends only on its own list.
        prepareTopBannerAds();
        if (!bannerAds.isEmpty()) {
            // Auto-cycling starts only when there are slides; with no banners the slider is
            // hidden.
            mSlider.setVisibility(View.VISIBLE);
            mSlider.startAutoCycle();
        } else {
            mSlider.setVisibility(View.GONE);
        }

        // Removes the previous tiles so that a redraw does not add a second set.
        featuresList.removeAllViews();
        for (final HomeFeaturesResponse homeFeature : homeFeatures) {
            View featureView = addTile(featuresList, homeFeature.getImageUrl(), homeFeature.getFeatureDisplayName());
            featureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFeatureClicked(homeFeature.getFeatureName());
                }
            });
        }
        featuresLayout.setVisibility(homeFeatures.isEmpty() ? View.GONE : View.VISIBLE);

        frequentCategoriesList.removeAllViews();
        for (final HomeFrequentCategory frequentCategory : frequentCategories) {
            View categoryView = addTile(frequentCategoriesList, frequentCategory.getImageUrl(), frequentCategory.getCategoryDisplayName());
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFrequentCategoryClicked(frequentCategory);
                }
            });
        }
        frequentCategoriesLayout.setVisibility(frequentCategories.isEmpty() ? View.GONE : View.VISIBLE);

        featuredAdsAdapter.notifyDataSetChanged();
        featuredLayout.setVisibility(featuredAds.isEmpty() ? View.GONE : View.VISIBLE);
        dealAdsAdapter.notifyDataSetChanged();
        dealsLayout.setVisibility(dealAds.isEmpty() ? View.GONE : View.VISIBLE);
        recommendationsAdapter.notifyDataSetChanged();
        recommendationsLayout.setVisibility(recommendations.isEmpty() ? View.GONE : View.VISIBLE);
        recentViewsAdapter.notifyDataSetChanged();
        recentViewsLayout.setVisibility(recentViews.isEmpty() ? View.GONE : View.VISIBLE);
        recentProductsAdapter.notifyDataSetChanged();
        recentProductsLayout.setVisibility(recentProducts.isEmpty() ? View.GONE : View.VISIBLE);
        cityOffersAdapter.notifyDataSetChanged();
        // With a cityOffersCount of 12 this reads "12 Offers". The text is set even when the
        // section is hidden.
        cityOffersCountView.setText(cityOffersCount + " Offers");
        cityOffersLayout.setVisibility(cityOffers.isEmpty() ? View.GONE : View.VISIBLE);
        customerActivityAdapter.notifyDataSetChanged();
        customerActivitiesLayout.setVisibility(customerActivities.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Inflates one image-and-name tile into the given row and returns it.
     */
    private View addTile(LinearLayout row, String imageUrl, String name) {
        // Inflated with attachToRoot false so the tile takes the row's layout params. It is then
        // added explicitly and returned so that the caller can attach a click listener.
        View tile = getLayoutInflater().inflate(R.layout.home_feature_item, row, false);
        ((SimpleDraweeView) tile.findViewById(R.id.simple_drawee_view)).setImageURI(imageUrl);
        ((TextView) tile.findViewById(R.id.name)).setText(name);
        row.addView(tile);
        return tile;
    }

    private void prepareTopBannerAds() {
        // Existing slides are removed first, so a reload does not duplicate banners.
        mSlider.removeAllSliders();
        // The loop index i becomes the third part of each slide's bundle string.
        for (int i = 0; i < bannerAds.size(); i++) {
            HomeBannerAdResponse homeBannerAdResponse = bannerAds.get(i);
            DefaultSliderView sliderView = new DefaultSliderView(mainActivity);
            sliderView
                    .description(homeBannerAdResponse.getTitle())
                    .image(homeBannerAdResponse.getImageUrl())
                    .error(R.drawable.error_store)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);

            // Stored as "bannerId:targetCity:index"; onSliderClick reads part 2 as the list index.
            sliderView.bundle(new Bundle());
            // For example, banner id b1, target city cityA and index 3 give "b1:cityA:3".
            // onSliderClick splits this on ':' and reads bannerAds.get(3).
            sliderView.getBundle()
                    .putString("extra", homeBannerAdResponse.getBannerId() + ":" + homeBannerAdResponse.getCity() + ":" + i);

            mSlider.addSlider(sliderView);
        }
        // The slider settings are applied again after the slides are rebuilt on each redraw.
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays on screen for 4000 ms, four seconds, before the slider moves on.
        mSlider.setDuration(4000);
    }

    /**
     * Opens the screen of a feature the server lists for the city, through MainActivity's
     * launchers. An unknown feature name does nothing.
     */
    private void onFeatureClicked(String featureName) {
        if (featureName == null) {
            return;
        }
        // The server's feature name is lowercased before matching, so "Stores" and "STORES" both
        // open the stores screen.
        switch (featureName.toLowerCase()) {
            case "stores":
                mainActivity.startStoresActivity();
                break;
            case "restaurants":
                mainActivity.startRestaurantsActivity();
                break;
            case "home_delivery":
                mainActivity.startHomeDeliveryActivity();
                break;
            case "home_services":
                mainActivity.startHomeService();
                break;
            case "health_care":
                mainActivity.startHealthActivity();
                break;
            case "events":
                mainActivity.startEventsActivity();
                break;
            case "movies":
                mainActivity.startMoviesActivity();
                break;
            case "halls":
                mainActivity.loadHallsActivity();
                break;
            case "real_estate":
                mainActivity.startRealEstateBusinessesActivity();
                break;
            case "activities":
                mainActivity.startActivitiesActivity();
                break;
            case "offers":
                mainActivity.startOffersActivity();
                break;
            case "coupons":
                mainActivity.startCouponsActivity();
                break;
            case "new_businesses":
                mainActivity.startNewBusinessesActivity();
                break;
            case "trending":
                mainActivity.loadtrendingByCategoryActivity();
                break;
            default:
                break;
        }
    }

    /**
     * A category mapped to several level-1 categories opens the multiple-category page, a level-1
     * category its own page, and any other category the business listing.
     */
    private void onFrequentCategoryClicked(HomeFrequentCategory frequentCategory) {
        // Checked first, so a multi-level category opens the multiple-category page even when its
        // level is LEVEL1.
        if (frequentCategory.isMultiLevel1Enabled()) {
            Intent intent = new Intent(mainActivity, MultipleCategoryIntermittentPageActivity.class);
            intent.putExtra(MultipleCategoryIntermittentPageActivity.CATEGORY, frequentCategory);
            startActivity(intent);
        } else if ("LEVEL1".equalsIgnoreCase(frequentCategory.getLevel())) {
            // The single-category page expects a CategoryItemResponse, so one is built from the
            // frequent category's name, display name, image and level.
            CategoryItemResponse categoryItemResponse = new CategoryItemResponse(frequentCategory.getCategoryName(),
                    frequentCategory.getCategoryDisplayName(), frequentCategory.getImageUrl());
            categoryItemResponse.setLevel(frequentCategory.getLevel());
            Intent intent = new Intent(mainActivity, SingleCategoryIntermittentPageActivity.class);
            intent.putExtra(SingleCategoryIntermittentPageActivity.CATEGORY, (Serializable) categoryItemResponse);
            startActivity(intent);
        } else {
            // Any other level opens the business listing filtered by the category name, with
            // "category" as the listing type.
            mainActivity.loadBusinessListingActivity(frequentCategory.getCategoryName(), frequentCategory.getCategoryDisplayName(), "category");
        }
    }

    private void incrementBannerClicks(HomeBannerAdResponse homeBannerAdResponse) {
        BannerAdvClickRequest bannerAdvClickRequest = new BannerAdvClickRequest();
        bannerAdvClickRequest.setBannerId(homeBannerAdResponse.getBannerId());
        bannerAdvClickRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        bannerAdvClickRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        bannerAdvClickRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        bannerAdvClickRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        // Reports the click without waiting for a reply. Both the reply and any failure are
        // ignored, so navigation never depends on this request.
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
     * Copies a deal or recently viewed product into the model ProductDetailsActivity receives
     * under "INPUT", with the same extras as DealAdsActivity.
     */
    private void startProductDetailsActivity(HomeProductAdResponse item, boolean isFeaturedProdAd) {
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

        Intent intent = new Intent(mainActivity, ProductDetailsActivity.class);
        intent.putExtra("INPUT", cartItem);
        intent.putExtra("BUSINESS_ID", item.getBusinessId());
        intent.putExtra("BUSINESS_CITY", item.getBusinessCity());
        intent.putExtra("BUSINESS_NAME", item.getBusinessName());
        intent.putExtra("HURRY_UP_TEXT_VAL", true);
        intent.putExtra("ADV_STRING", item.getBusinessOrAdv());
        intent.putExtra("IS_COMING_FROM_RECENT", false);
        intent.putExtra("SHOW_OPTIONS_LAYOUT", false);
        intent.putExtra("HOME_DELIVERY_FLAG", item.isBritedorHomeDelivery());
        // Only the deals grid passes true. The recently viewed products pass false, and then the
        // extra is not added at all.
        if (isFeaturedProdAd) {
            intent.putExtra("IS_FEATURED_PROD_AD", true);
        }
        startActivity(intent);
    }

    /**
     * Opens a store through MainActivity, which picks the restaurant or the business screen from
     * the level-1 categories and home delivery.
     */
    private void startStoreDetailsActivity(String businessId, String businessCity, String businessName,
                                           List<String> level1Categories, boolean isBritedorHomeDelivery) {
        // Only the fields that MainActivity needs to choose and open the store screen are filled;
        // the rest of the item keeps its default values.
        BusinessListItemResponse business = new BusinessListItemResponse();
        business.setBusinessId(businessId);
        business.setBusinessCity(businessCity);
        business.setBusinessName(businessName);
        business.setLevel1Categories(level1Categories);
        business.setBritedorHomeDelivery(isBritedorHomeDelivery);
        mainActivity.startStoreDetailsActivity(business);
    }

    /**
     * The latch is awaited on a background thread; the runnable goes back to the UI thread.
     */
    private void waitForAllData(final Runnable onAllDataReceivedRunnable) {
        // The field is replaced before any request goes out, so a new load never counts down an
        // older latch.
        countDownLatch = new CountDownLatch(REQUEST_COUNT);
        // The thread keeps its own reference, so it waits on this load's latch even if a later
        // load replaces the field.
        final CountDownLatch latch = countDownLatch;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // await blocks this background thread, not the UI thread. The runnable follows
                    // once the count reaches zero, or after an interrupt, using whatever data has
                    // arrived by then.
                    latch.await();
                } catch (InterruptedException ex) {
                    Log.d("BriteDor", "All Home Data Prepared Signal interrupted");
                }
                // Views may only be changed on the UI thread, so the result is posted there.
                mainActivity.runOnUiThread(onAllDataReceivedRunnable);
            }
        }).start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity.getBottomNavigationView().setVisibility(View.VISIBLE);
        // Marks the first bottom navigation item as the current one.
        mainActivity.getBottomNavigationView().getMenu().getItem(0).setChecked(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment calls MainActivity methods throughout, so only a MainActivity host is
        // stored.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up once here and kept in fields for the state methods and
        // prepareHomePage.
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        scrollView = view.findViewById(R.id.scrollView);
        fullScreenProgressBar = view.findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = view.findViewById(R.id.networkErrorText);
        Button tryAgain = view.findViewById(R.id.tryAgain);
        // tryAgain calls load again, which rechecks connectivity and starts a new fetch only when
        // no load is pending.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // For example, a saved height of 1920 gives a banner strip 480 pixels high.
        mSlider = view.findViewById(R.id.slider);
        // The banner strip takes a quarter of the screen height MainActivity saved.
        mSlider.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;

        featuresLayout = view.findViewById(R.id.featuresLayout);
        featuresList = view.findViewById(R.id.featuresList);
        frequentCategoriesLayout = view.findViewById(R.id.frequentCategoriesLayout);
        frequentCategoriesList = view.findViewById(R.id.frequentCategoriesList);

        featuredLayout = view.findViewById(R.id.featuredLayout);
        // The adapters share the fragment's lists, so the callbacks in getHomeData only need to
        // refill them before notifyDataSetChanged.
        featuredAdsAdapter = new SeeMoreFeaturedAdsGridAdapter(mainActivity, this, featuredAds);
        setUpList(view, R.id.featuredList, featuredAdsAdapter, new GridLayoutManager(mainActivity, 2));
        view.findViewById(R.id.seeMoreFeatured).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.loadFeaturedAdsActivity();
            }
        });

        dealsLayout = view.findViewById(R.id.dealsLayout);
        dealAdsAdapter = new SeeMoreDealAdsGridAdapter(mainActivity, this, dealAds, true, false, true);
        setUpList(view, R.id.dealsList, dealAdsAdapter, new GridLayoutManager(mainActivity, 2));
        view.findViewById(R.id.seeMoreDeals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the RECENT type DealAdsActivity lists the general deals.
                mainActivity.loadDealAdsActivity(null);
            }
        });

        recommendationsLayout = view.findViewById(R.id.recommendationsLayout);
        recommendationsAdapter = new HomeRecommendationsAdapter(mainActivity, recommendations, this);
        setUpList(view, R.id.recommendationsList, recommendationsAdapter, new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        view.findViewById(R.id.seeMoreRecommendations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.loadRecommendationsActivity();
            }
        });

        recentViewsLayout = view.findViewById(R.id.recentViewsLayout);
        recentViewsAdapter = new RecentViewsAdapter(mainActivity, this, recentViews);
        setUpList(view, R.id.recentViewsList, recentViewsAdapter, new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));

        recentProductsLayout = view.findViewById(R.id.recentProductsLayout);
        // The recently viewed products use their own listener. A tap opens product details without
        // the featured-ad extra, and the cart callbacks do nothing.
        recentProductsAdapter = new SeeMoreDealAdsGridAdapter(mainActivity, new SeeMoreDealAdsGridAdapter.StoreGridListener() {
            @Override
            public void onProductClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition) {
                startProductDetailsActivity(homeProductAdResponse, false);
            }

            @Override
            public void onPlusButtonClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition, int currentQtyChosen, int previousQtyChosen) {
            }

            @Override
            public void onMinusButtonClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition, int currentQtyChosen, int previousQtyChosen) {
            }

            @Override
            public void onAddButtonClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition, int currentQtyChosen, int previousQtyChosen) {
            }
        }, recentProducts, true, false, true);
        setUpList(view, R.id.recentProductsList, recentProductsAdapter, new GridLayoutManager(mainActivity, 2));
        view.findViewById(R.id.seeMoreRecentProducts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing RECENT's name makes DealAdsActivity list recently viewed products
                // instead of the general deals.
                mainActivity.loadDealAdsActivity(Constants.ProductType.RECENT.name());
            }
        });

        cityOffersLayout = view.findViewById(R.id.cityOffersLayout);
        cityOffersCountView = view.findViewById(R.id.cityOffersCount);
        cityOffersAdapter = new HomeCityOffersAdapter(mainActivity, cityOffers, this);
        setUpList(view, R.id.cityOffersList, cityOffersAdapter, new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        view.findViewById(R.id.seeMoreOffers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.startOffersActivity();
            }
        });

        customerActivitiesLayout = view.findViewById(R.id.customerActivitiesLayout);
        customerActivityAdapter = new CustomerActivityAdapter(mainActivity, customerActivities);
        setUpList(view, R.id.customerActivitiesList, customerActivityAdapter, new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));

        // A new view shows the data again, so the page is drawn once more on the next load.
        isDataLoaded = false;
        // onDestroyView clears this listener, so it is registered again each time the view is
        // created.
        mainActivity.setOnNetworkConnectionChangeListener(this);
        return view;
    }

    /**
     * The lists sit inside the page's scroll view, so they do not scroll on their own.
     */
    private void setUpList(View view, int listId, RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView recyclerView = view.findViewById(listId);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each request of the last load. Calls that were never created are null, and
        // cancel skips them.
        cancel(bannerAdsCall);
        cancel(homeFeaturesCall);
        cancel(frequentCategoriesCall);
        cancel(featuredAdsCall);
        cancel(dealAdsCall);
        cancel(recommendationsCall);
        cancel(recentViewsCall);
        cancel(recentProductsCall);
        cancel(cityOffersCall);
        cancel(cityOffersCountCall);
        cancel(customerActivitiesCall);
        // Null only if no load was ever started.
        if (countDownLatch != null) {
            // Drains the latch so the waiting thread ends even if a request never calls back.
            while (countDownLatch.getCount() != 0) {
                countDownLatch.countDown();
            }
        }
    }

    private void cancel(Call<?> call) {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a network change after the view is gone would still call load on this
        // fragment.
        mainActivity.setOnNetworkConnectionChangeListener(null);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called when the connection is lost and when it returns. Offline shows the error; back
        // online, the page is redrawn or a fetch starts.
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again. After the first successful load it only
        // redraws.
        load();
    }

    @Override
    public void onStop() {
        // Stops the banner timer while the page is not visible.
        mSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Business banners open the store, event banners the event, real-estate banners the project
     * and any other banner its details page. The click is counted after navigation starts.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // A slide without the bundle string cannot be mapped to a banner, so only a toast is
        // shown.
        if (slider.getBundle() == null || slider.getBundle().getString("extra") == null) {
            Toast.makeText(mainActivity, getString(R.string.exception_error_dialog_string), Toast.LENGTH_SHORT).show();
            return;
        }
        String[] extraBundle = slider.getBundle().getString("extra").split(":");
        // The third part is the index written in prepareTopBannerAds. The slides are rebuilt from
        // bannerAds on every draw, so the index matches the current list.
        HomeBannerAdResponse homeBannerAdResponse = bannerAds.get(Integer.valueOf(extraBundle[2]));
        // Banner types are compared without regard to case. An unknown or null type falls through
        // to the generic details page.
        if ("business".equalsIgnoreCase(homeBannerAdResponse.getBannerType())) {
            startStoreDetailsActivity(homeBannerAdResponse.getBusinessId(), homeBannerAdResponse.getBusinessCity(),
                    homeBannerAdResponse.getBusinessName(), homeBannerAdResponse.getLevel1Categories(),
                    homeBannerAdResponse.isBritedorHomeDelivery());
        } else if ("event".equalsIgnoreCase(homeBannerAdResponse.getBannerType())) {
            Intent intent = new Intent(mainActivity, EventMoreDetailsActivity.class);
            intent.putExtra("EVENT_ID", homeBannerAdResponse.getEventId());
            intent.putExtra("EVENT_TYPE", homeBannerAdResponse.getEventType());
            intent.putExtra("EVENT_TARGET_CITY", homeBannerAdResponse.getEventOrRealEstCity());
            startActivity(intent);
        } else if ("real_estate".equalsIgnoreCase(homeBannerAdResponse.getBannerType())) {
            Intent intent = new Intent(mainActivity, RealEstateMoreDetailsActivity.class);
            intent.putExtra(RealEstateMoreDetailsActivity.REAL_EST_ID, homeBannerAdResponse.getRealEstateId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(mainActivity, SliderAdDetailsActivity.class);
            intent.putExtra(SliderAdDetailsActivity.BANNER_ID, homeBannerAdResponse.getBannerId());
            intent.putExtra(SliderAdDetailsActivity.CITY, homeBannerAdResponse.getCity());
            startActivity(intent);
        }
        // The click is counted for every banner type, after its screen has been started.
        incrementBannerClicks(homeBannerAdResponse);
    }

    @Override
    public void onStoreClick(HomeFeaturedAdResponse homeFeaturedAdResponse) {
        // Featured stores open the same way as business banners: MainActivity chooses the store
        // screen.
        startStoreDetailsActivity(homeFeaturedAdResponse.getBusinessId(), homeFeaturedAdResponse.getBusinessCity(),
                homeFeaturedAdResponse.getStoreName(), homeFeaturedAdResponse.getLevel1Categories(),
                homeFeaturedAdResponse.isBritedorHomeDelivery());
    }

    @Override
    public void onProductClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition) {
        // The recently viewed grid has its own listener, so products reaching this method open
        // with IS_FEATURED_PROD_AD set.
        startProductDetailsActivity(homeProductAdResponse, true);
    }

    /**
     * The deal cards are shown without their cart controls, so the three cart callbacks never
     * fire here.
     */
    @Override
    public void onPlusButtonClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition, int currentQtyChosen, int previousQtyChosen) {
    }

    @Override
    public void onMinusButtonClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition, int currentQtyChosen, int previousQtyChosen) {
    }

    @Override
    public void onAddButtonClick(HomeProductAdResponse homeProductAdResponse, int adapterPosition, int currentQtyChosen, int previousQtyChosen) {
    }

    @Override
    public void onRecommendationClicked(BusinessListItemResponse businessResponse) {
        // Recommendations already carry a complete BusinessListItemResponse and go straight to
        // MainActivity.
        mainActivity.startStoreDetailsActivity(businessResponse);
    }

    @Override
    public void onStoreClicked(BusinessListItemResponse response) {
        // Recently viewed stores likewise go straight to MainActivity.
        mainActivity.startStoreDetailsActivity(response);
    }

    /**
     * As on the city offers screen: the store's short details decide which store screen opens.
     */
    @Override
    public void onVisitStorePageClicked(int position) {
        // The position comes from HomeCityOffersAdapter, which displays this same cityOffers list.
        final CityOfferResponse selectedCityOffer = cityOffers.get(position);
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // The offer does not include the level-1 categories or the home-delivery flag that decide
        // which store screen opens, so the store's short details are fetched first.
        Call<BusinessShortDetailsResponse> call = MyApplication.getInstance().getApiInterface().getShortBusinessDetails(selectedCityOffer.getBusinessId(), selectedCityOffer.getBusinessCity(), customerId, customerName, customerCity);
        APIHelper.enqueueWithRetry(call, new Callback<BusinessShortDetailsResponse>() {
            @Override
            public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {
                // isAdded is checked because the reply can arrive after the fragment has left its
                // activity, when getString and navigation would fail.
                if (response != null && response.body() != null && isAdded()) {
                    BusinessShortDetailsResponse businessShortDetailsResponse = response.body();
                    startStoreDetailsActivity(selectedCityOffer.getBusinessId(), selectedCityOffer.getBusinessCity(),
                            selectedCityOffer.getBusinessName(), businessShortDetailsResponse.getLevel1Categories(),
                            businessShortDetailsResponse.isBritedorHomeDelivery());
                } else if (isAdded()) {
                    Toast.makeText(mainActivity, getString(R.string.exception_error_dialog_string), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(mainActivity, getString(R.string.exception_error_dialog_string), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * As on the city offers screen: the offer is marked collected at once and the request's
     * answer is not inspected.
     */
    @Override
    public void onCollectOfferClicked(int position) {
        final CityOfferResponse selectedCollectableOffer = cityOffers.get(position);
        // Updated locally before the request is sent, so the card changes immediately.
        selectedCollectableOffer.setOfferCollected(true);
        cityOffersAdapter.notifyDataSetChanged();

        CollectOfferRequest collectOfferRequest = new CollectOfferRequest();
        collectOfferRequest.setOfferId(selectedCollectableOffer.getOfferId());
        collectOfferRequest.setBusinessId(selectedCollectableOffer.getBusinessId());
        collectOfferRequest.setBusinessCity(selectedCollectableOffer.getBusinessCity());
        collectOfferRequest.setPartnerId(selectedCollectableOffer.getPartnerId());
        collectOfferRequest.setPartnerCity(selectedCollectableOffer.getPartnerCity());
        // The target city is the current location's city, while the customer id and city come from
        // the stored profile.
        collectOfferRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        collectOfferRequest.setBusinessName(selectedCollectableOffer.getBusinessName());
        collectOfferRequest.setCategory(selectedCollectableOffer.getOfferCategoryName());
        collectOfferRequest.setOfferEndDate(selectedCollectableOffer.getOfferEndDate());
        collectOfferRequest.setDescription(selectedCollectableOffer.getDescription());
        collectOfferRequest.setOfferTitle(selectedCollectableOffer.getTitle());
        collectOfferRequest.setOfferTermsAndConditions(selectedCollectableOffer.getTerms());
        collectOfferRequest.setCouponCode(selectedCollectableOffer.getCouponCode());
        collectOfferRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        collectOfferRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));

        MyApplication.getInstance().getApiInterface().collectOffer(collectOfferRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }
}
