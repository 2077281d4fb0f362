/*
 * Shows businesses that match a category or a search keyword, as a paged list or as clustered map
 * markers, with sort, filter, search, deal and call-request actions. Each first load asks for
 * sponsored listings, replaces storeItems with them, then asks for the regular listing and appends
 * it. Ads therefore lead the one shared list that both the adapter and the map cluster manager
 * read. Two page tokens, next_token and adsNextToken, track paging for the two endpoints, and
 * load() resets them only when storeItems is empty, so every path that wants fresh results clears
 * storeItems before calling it. An empty first load falls back to one page of recommendations, and
 * the handle and show UI helpers switch between progress, data, error and no-data layouts.
 */
package com.britedor.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.britedor.R;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.BusinessListingAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.fragments.fliters.FilterFragment;
import com.britedor.fragments.search.SearchFragment;
import com.britedor.listeners.BusinessSearchViewInterface;
import com.britedor.listeners.EndlessRecyclerViewScrollListener;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.SearchViewInterface;
import com.britedor.maps.CustomMarkerRenderer;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessListingRequest;
import com.britedor.rest.request.Filters;
import com.britedor.rest.request.enquiry.BusinessCallEnquiryRequest;
import com.britedor.rest.request.enquiry.BusinessDealEnquiryRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.BusinessListingResponse;
import com.britedor.rest.response.Timing;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.MaterialSearchView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's row callbacks, the four cluster-manager click callbacks, the
 * search-view contracts and the paginator's load-more hook, so almost every UI event comes back
 * into this activity and its shared fields.
 */
public class BusinessListingActivity extends BaseWifiActivity
                implements ConnectivityReceiver.ConnectivityReceiverListener, BusinessListingAdapter.BusinessListListener,
                ClusterManager.OnClusterClickListener<BusinessListItemResponse>, ClusterManager.OnClusterInfoWindowClickListener<BusinessListItemResponse>,
                ClusterManager.OnClusterItemClickListener<BusinessListItemResponse>, ClusterManager.OnClusterItemInfoWindowClickListener<BusinessListItemResponse>,
                SearchViewInterface, OnLoadMoreListener, BusinessSearchViewInterface {

    /**
     * Intent extra key for a serialized Filters object read in onCreate; when the extra is absent,
     * filters stays null until a filter is applied.
     */
    public static final String FILTER_INPUT = "FILTER_INPUT";
    private TextView switchToProducts;
    /**
     * Page token for the regular listing endpoint. It starts at 1 and is replaced by each
     * response's next token. load() and the sort and filter actions reset it to 1, and onLoadMore
     * treats a value above 1 as proof that page one has arrived.
     */
    private int next_token = 1;
    /**
     * Separate page token for the ads endpoints; each ads response advances it, and load() resets
     * it to 1 together with next_token.
     */
    private int adsNextToken = 1;
    /**
     * Set once a page comes back short or without a body; while it is true, onLoadMore requests
     * nothing more.
     */
    private boolean isAllDataLoaded = false;
    /**
     * The list the adapter renders and addItems copies to the map. Ads go in first and regular
     * results are appended after them. An empty list is what makes load() fetch again instead of
     * redisplaying.
     */
    private List<BusinessListItemResponse> storeItems;
    private BusinessListingAdapter businessListingAdapter;
    private MapView mapView;
    private Menu menu;
    private RelativeLayout mNetworkerrorLayout;
    /**
     * Latest call of each kind; every fetch overwrites its field, and onDestroy cancels whatever
     * each field holds at that moment.
     */
    private Call<BusinessListingResponse> adsCategoryCall;
    private Call<BusinessListingResponse> categoryCall;
    private Call<BusinessListingResponse> adsSearchCall;
    private Call<BusinessListingResponse> searchCall;
    private Call<BusinessListingResponse> recommendationsCall;
    private TextView mErrorTextView;
    private RecyclerView recyclerView;
    /**
     * Built anew in onMapReady each time map mode is entered, so it is null until the map has been
     * shown once.
     */
    private ClusterManager<BusinessListItemResponse> mClusterManager;
    private ProgressBar fullScreenProgressBar;
    private TextView noDataTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout map_store;
    private GoogleMap map;
    private FrameLayout frameLayout;
    /**
     * Tag of the fragment shown in frameLayout, or null after the search view closes; loadFragment
     * skips the replace when the tag already matches.
     */
    private String currentFragmentTag;
    private RelativeLayout dataLayout;
    private RelativeLayout resultsLayout;
    private LinearLayout sortFilterLayout;
    private MaterialSearchView searchView;
    /**
     * LIST or MAP, flipped by the map menu item; updateViewOnModeType reads it to decide which
     * views to show.
     */
    private Mode mode;
    private TextView searchResultsView;
    private Handler mHandler;
    private Toolbar toolbar;
    private Filters filters;
    private Paginate paginate;
    /**
     * Sort picked in the sort dialog; its lower-cased enum name, such as popularity, goes into
     * every listing request.
     */
    private SortOptions currentSortOption;
    /**
     * Set through setOnNetworkConnectionChangeListener; it gets connectivity changes only while
     * frameLayout is visible.
     */
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    /**
     * Reason for the current load. INITIAL lets an empty result fall back to recommendations,
     * while sort and filter actions show the no-data text instead.
     */
    private UserAction currentUserAction;
    public static final String INPUT = "INPUT";
    private SearchAndCategoryInput searchAndCategoryInput;
    private String customerId;
    /**
     * De-duplicated copy of storeItems that addItems hands to the cluster manager.
     */
    private List<BusinessListItemResponse> mapResponses = new ArrayList<>();
    /**
     * Cleared by getRecommendations so the scroll listener stops bringing back the sort and filter
     * bar over recommendations.
     */
    private boolean shouldShowSortFilterLayout = true;


    @Override
    public Toolbar getToolBar() {
        return toolbar;
    }

    /**
     * Hides every content layout and the map menu item, then shows the error layout with the
     * no-connection text; the tryAgain button in that layout calls load().
     */
    private void handleNetworkErrorUI()
    {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        hideOption(R.id.mapView);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Same layout as the network error state but with the generic exception text; the first-page
     * and recommendation callbacks show it on failure.
     */
    private void handleExceptionUI()
    {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        hideOption(R.id.mapView);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Shows the data layout and the sort/filter bar and reveals the map menu item. It does not
     * choose between list and map views, so callers follow it with updateViewOnModeType.
     */
    private void handleDataLoadUI()
    {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        sortFilterLayout.setVisibility(View.VISIBLE);
        showOption(R.id.mapView);
    }

    /**
     * Full-screen progress state that load() shows before a fresh fetch; everything else is
     * hidden, including the map menu item.
     */
    private void showProgressUI()
    {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        hideOption(R.id.mapView);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the first-page fetch from the input type: any type other than category, compared
     * ignoring case, is handled as a search.
     */
    private void getBusinessListing()
    {
        if(searchAndCategoryInput.getType().equalsIgnoreCase("category"))
        {
            // The switch to products is kept hidden for categories.
            switchToProducts.setVisibility(View.GONE);
            getBusinessListingAdsAndDataFromCategory();
        }
        else
        {
            // A search whose selected tag is null or the literal text null goes straight to
            // recommendations, and neither the ads call nor the listing call is made.
            if(searchAndCategoryInput.getSelectedTag() == null || "null".equalsIgnoreCase(searchAndCategoryInput.getSelectedTag()))
            {
                hideOption(R.id.mapView);
                getRecommendations();
            }
            else
            {
                getBusinessListingAdsAndDataFromSearch();
            }
        }

    }

    /**
     * First step of a category load: fetch sponsored businesses, replace storeItems with them,
     * then always chain to the regular category listing, even when the ads response has no body.
     */
    private void getBusinessListingAdsAndDataFromCategory()
    {
        MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // Level taken from the category title; for example a title of food_drinks_level1 gives
        // LEVEL1. The checks run in order and the first marker found wins. A null title, or one
        // with none of the three markers, sends null.
        String category_level = null;
        if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level1"))
        {
            category_level = "LEVEL1";
        }
        else if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level2"))
        {
            category_level = "LEVEL2";
        }
        else if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level3"))
        {
            category_level = "LEVEL3";
        }
        // Location and customer details are read from the application singleton and shared
        // preferences when the request is built, so they reflect whatever is stored at that
        // moment.
        adsCategoryCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getAdBusinessesByCategory(location.getCity(),
                searchAndCategoryInput.getTitle(), category_level, location.getLocality(), adsNextToken, customerProfileId, searchAndCategoryInput.isHomeDelivery(),
                customerName, customerCity);
        APIHelper.enqueueWithRetry(adsCategoryCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                // Clearing inside the ads callback makes the ads the first entries of the list;
                // the regular results are appended after them.
                storeItems.clear();
                if(response!=null && response.body()!=null)
                {
                    BusinessListingResponse businessListingResponse = response.body();
                    adsNextToken = businessListingResponse.getNextToken();
                    if(businessListingResponse.getBusinessListing()!=null && !businessListingResponse.getBusinessListing().isEmpty())
                    {
                        storeItems.addAll(businessListingResponse.getBusinessListing());
                    }
                }
                // Chained here rather than run in parallel, so the regular results always land
                // after the ads.
                getBusinessListingDataFromCategory();

            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                // On the first page an ads failure ends the whole load: the regular listing is
                // never requested and the exception screen is shown.
                handleExceptionUI();
            }
        });

    }


    /**
     * Search counterpart of the category ads step: ads matched by keyword and selected tag fill
     * storeItems, then the regular search listing is appended.
     */
    private void getBusinessListingAdsAndDataFromSearch()
    {
        MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        adsSearchCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getAdBusinessesBySearch(location.getCity(),
                searchAndCategoryInput.getKeyword(), location.getLocality(), adsNextToken, searchAndCategoryInput.getSelectedTag(), customerProfileId, searchAndCategoryInput.isHomeDelivery(),
                customerName, customerCity);
        APIHelper.enqueueWithRetry(adsSearchCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                storeItems.clear();
                if(response!=null && response.body()!=null)
                {
                    BusinessListingResponse businessListingResponse = response.body();
                    adsNextToken = businessListingResponse.getNextToken();
                    if(businessListingResponse.getBusinessListing()!=null && !businessListingResponse.getBusinessListing().isEmpty())
                    {
                        storeItems.addAll(businessListingResponse.getBusinessListing());
                    }
                }
                getBusinessListingDataFromSearch();


            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });

    }


    /**
     * Second step of a category load. It posts the full request with sort, filters and page token,
     * appends the regular results after the ads, and chooses the data, no-data or recommendations
     * state from the combined size.
     */
    private void getBusinessListingDataFromCategory()
    {
        MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String category_level = null;
        if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level1"))
        {
            category_level = "LEVEL1";
        }
        else if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level2"))
        {
            category_level = "LEVEL2";
        }
        else if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level3"))
        {
            category_level = "LEVEL3";
        }
        BusinessListingRequest request = new BusinessListingRequest();
        request.setBusinessCity(location.getCity());
        request.setCategory(searchAndCategoryInput.getTitle());
        request.setCategoryLevel(category_level);
        request.setLatitude(location.getLatitude());
        request.setLongitude(location.getLongitude());
        request.setNext_token(next_token);
        // The enum name is lower-cased, so POPULARITY is sent as popularity.
        request.setSortType(currentSortOption.name().toLowerCase());
        request.setFilters(filters);
        request.setBritedorHomeDelivery(searchAndCategoryInput.isHomeDelivery());
        request.setCustomerId(customerProfileId);
        request.setCustomerName(customerName);
        request.setCustomerCity(customerCity);

        categoryCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessesByCategory(request);
        APIHelper.enqueueWithRetry(categoryCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                if(response!=null && response.body()!=null) {
                    BusinessListingResponse businessListingResponse = response.body();
                    // Stored even when the listing is empty; onLoadMore needs a value above 1
                    // before it asks for page two.
                    next_token = businessListingResponse.getNextToken();
                    if(businessListingResponse.getBusinessListing()!=null && !businessListingResponse.getBusinessListing().isEmpty()) {
                        storeItems.addAll(businessListingResponse.getBusinessListing());
                    }
                }
                // Ads and regular results are counted together, so a round with ads but no regular
                // results still shows data.
                if(storeItems.isEmpty()) {
                    hideOption(R.id.mapView);
                    // Only the first automatic load falls back to recommendations. After a sort or
                    // filter, the no-data text appears with the sort/filter bar left visible so
                    // the user can change the choice.
                    if(currentUserAction == UserAction.INITIAL) {
                        getRecommendations();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                        sortFilterLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    showOption(R.id.mapView);
                    handleDataLoadUI();
                    updateViewOnModeType();
                    businessListingAdapter.notifyDataSetChanged();
                    // Fewer than 10 items in total is read as no second page. For example, 2 ads
                    // plus 5 results gives 7, which stops paging, while 2 ads plus 10 results
                    // gives 12 and leaves paging on.
                    if(storeItems.size()<10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                }
            }
            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });

    }


    /**
     * Search counterpart of the category data step, with keyword and selected tag in place of
     * category and level; it also decides whether the did-you-mean line is shown.
     */
    private void getBusinessListingDataFromSearch()
    {
        MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        BusinessListingRequest request = new BusinessListingRequest();
        request.setBusinessCity(location.getCity());
        request.setKeyword(searchAndCategoryInput.getKeyword());
        request.setSelectedTag(searchAndCategoryInput.getSelectedTag());
        request.setLatitude(location.getLatitude());
        request.setLongitude(location.getLongitude());
        request.setNext_token(next_token);
        request.setSortType(currentSortOption.name().toLowerCase());
        request.setFilters(filters);
        request.setBritedorHomeDelivery(searchAndCategoryInput.isHomeDelivery());
        request.setCustomerId(customerProfileId);
        request.setCustomerName(customerName);
        request.setCustomerCity(customerCity);

        searchCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessesBySearch(request);
        APIHelper.enqueueWithRetry(searchCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                if(response!=null && response.body()!=null)
                {
                    BusinessListingResponse businessListingResponse = response.body();
                    next_token = businessListingResponse.getNextToken();
                    if(businessListingResponse.getBusinessListing()!=null && !businessListingResponse.getBusinessListing().isEmpty())
                    {
                        storeItems.addAll(businessListingResponse.getBusinessListing());
                    }
                }
                if(storeItems.isEmpty()) {
                    hideOption(R.id.mapView);
                    if(currentUserAction == UserAction.INITIAL)
                    {
                        getRecommendations();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                        sortFilterLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    showOption(R.id.mapView);
                    handleDataLoadUI();
                    updateViewOnModeType();
                    // The did-you-mean line is shown only when the input asks for it; otherwise
                    // its view is hidden.
                    if(searchAndCategoryInput.isShouldShowDidYouMean()) {
                        showDidYouMeanResultString();
                    } else {
                        findViewById(R.id.didYouMeanResults).setVisibility(View.GONE);
                    }
                    businessListingAdapter.notifyDataSetChanged();
                    if(storeItems.size()<10)
                    {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                }
            }
            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });

    }

    /**
     * Routes a load-more request by the same category-or-search test as getBusinessListing.
     * Recommendations never reach this, because getRecommendations marks everything loaded.
     */
    private void getMoreBusinessListing()
    {
        if(searchAndCategoryInput.getType().equalsIgnoreCase("category"))
        {
            getMoreBusinessListingAdsAndDataFromCategory();
        }
        else
        {
            getMoreBusinessListingAdsAndDataFromSearch();
        }

    }

    /**
     * Load-more for categories: fetch the next ads page and append it, then fetch the next regular
     * page. Unlike the first page, storeItems is not cleared, and a failed ads call still
     * continues to the regular listing.
     */
    private void getMoreBusinessListingAdsAndDataFromCategory()
    {
        MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String category_level = null;
        if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level1"))
        {
            category_level = "LEVEL1";
        }
        else if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level2"))
        {
            category_level = "LEVEL2";
        }
        else if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level3"))
        {
            category_level = "LEVEL3";
        }
        adsCategoryCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getAdBusinessesByCategory(location.getCity(),
                searchAndCategoryInput.getTitle(), category_level, location.getLocality(), adsNextToken, customerProfileId,
                searchAndCategoryInput.isHomeDelivery(), customerName, customerCity);
        adsCategoryCall.enqueue(new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                if(response!=null && response.body()!=null)
                {
                    BusinessListingResponse businessListingResponse = response.body();
                    // The ads token advances independently of next_token, so ads and regular
                    // results page separately.
                    adsNextToken = businessListingResponse.getNextToken();
                    if(businessListingResponse.getBusinessListing()!=null && !businessListingResponse.getBusinessListing().isEmpty())
                    {
                        storeItems.addAll(businessListingResponse.getBusinessListing());
                    }
                }
                getMoreBusinessListingDataFromCategory();
            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                // A failed ads page is skipped instead of stopping the round, so regular results
                // still arrive.
                getMoreBusinessListingDataFromCategory();
            }
        });
    }

    /**
     * Search load-more: the same two-step chain as the category version, with the ads page matched
     * by keyword and tag.
     */
    private void getMoreBusinessListingAdsAndDataFromSearch()
    {
        MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        adsSearchCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getAdBusinessesBySearch(location.getCity(),
                searchAndCategoryInput.getKeyword(), location.getLocality(), adsNextToken, searchAndCategoryInput.getSelectedTag(), customerProfileId, searchAndCategoryInput.isHomeDelivery(),
                customerName, customerCity);
        APIHelper.enqueueWithRetry(adsSearchCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                if(response!=null && response.body()!=null)
                {
                    BusinessListingResponse businessListingResponse = response.body();
                    adsNextToken = businessListingResponse.getNextToken();
                    if(businessListingResponse.getBusinessListing()!=null && !businessListingResponse.getBusinessListing().isEmpty())
                    {
                        storeItems.addAll(businessListingResponse.getBusinessListing());
                    }
                }
                // The regular page is requested only after the ads response is handled, keeping
                // each round's ads ahead of its results.
                getMoreBusinessListingDataFromSearch();
            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                getMoreBusinessListingDataFromSearch();
            }
        });
    }


    /**
     * Appends the next regular category page and closes paging when that page on its own is short.
     */
    private void getMoreBusinessListingDataFromCategory()
    {
        MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String category_level = null;
        if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level1"))
        {
            category_level = "LEVEL1";
        }
        else if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level2"))
        {
            category_level = "LEVEL2";
        }
        else if(searchAndCategoryInput.getTitle()!=null && searchAndCategoryInput.getTitle().contains("level3"))
        {
            category_level = "LEVEL3";
        }
        BusinessListingRequest request = new BusinessListingRequest();
        request.setBusinessCity(location.getCity());
        request.setCategory(searchAndCategoryInput.getTitle());
        request.setCategoryLevel(category_level);
        request.setLatitude(location.getLatitude());
        request.setLongitude(location.getLongitude());
        request.setNext_token(next_token);
        request.setSortType(currentSortOption.name().toLowerCase());
        request.setFilters(filters);
        request.setBritedorHomeDelivery(searchAndCategoryInput.isHomeDelivery());
        request.setCustomerId(customerProfileId);
        request.setCustomerName(customerName);
        request.setCustomerCity(customerCity);

        categoryCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessesByCategory(request);
        APIHelper.enqueueWithRetry(categoryCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                if(response!=null && response.body()!=null)
                {
                    BusinessListingResponse businessListingResponse = response.body();
                    next_token = businessListingResponse.getNextToken();
                    if(businessListingResponse.getBusinessListing()!=null && !businessListingResponse.getBusinessListing().isEmpty())
                    {
                        storeItems.addAll(businessListingResponse.getBusinessListing());
                    }
                    // Here the test applies to the page just received, not the whole list: a page
                    // of 9 closes paging, while a page of 10 lets onLoadMore ask again.
                    if(businessListingResponse.getBusinessListing() == null || businessListingResponse.getBusinessListing().size() < 10)
                    {
                        paginate.setNoMoreItems(true);
                        isAllDataLoaded = true;
                    }
                    // Refreshes the adapter once, after this round's ads and regular items are
                    // both appended.
                    businessListingAdapter.notifyDataSetChanged();

                }
                else
                {
                    // A response without a body is handled as the end of the list.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                // The loading footer is hidden on every outcome. On failure isAllDataLoaded stays
                // false, so a later scroll asks again with the same token.
                paginate.showLoading(false);
            }
            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                paginate.showLoading(false);
            }
        });
    }


    /**
     * Search version of the next-page fetch, with the same short-page rule.
     */
    private void getMoreBusinessListingDataFromSearch()
    {
        MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        BusinessListingRequest request = new BusinessListingRequest();
        request.setBusinessCity(location.getCity());
        request.setKeyword(searchAndCategoryInput.getKeyword());
        request.setSelectedTag(searchAndCategoryInput.getSelectedTag());
        request.setLatitude(location.getLatitude());
        request.setLongitude(location.getLongitude());
        request.setNext_token(next_token);
        request.setSortType(currentSortOption.name().toLowerCase());
        request.setFilters(filters);
        request.setBritedorHomeDelivery(searchAndCategoryInput.isHomeDelivery());
        request.setCustomerId(customerProfileId);
        request.setCustomerName(customerName);
        request.setCustomerCity(customerCity);

        searchCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getBusinessesBySearch(request);
        APIHelper.enqueueWithRetry(searchCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                if(response!=null && response.body()!=null)
                {
                    BusinessListingResponse businessListingResponse = response.body();
                    next_token = businessListingResponse.getNextToken();
                    if(businessListingResponse.getBusinessListing()!=null && !businessListingResponse.getBusinessListing().isEmpty())
                    {
                        storeItems.addAll(businessListingResponse.getBusinessListing());
                    }
                    if(businessListingResponse.getBusinessListing() == null || businessListingResponse.getBusinessListing().size() < 10)
                    {
                        paginate.setNoMoreItems(true);
                        isAllDataLoaded = true;
                    }
                    businessListingAdapter.notifyDataSetChanged();
                }
                else
                {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                paginate.showLoading(false);
            }
            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                paginate.showLoading(false);
            }
        });
    }


    /**
     * Rebuilds the cluster items from storeItems in first-seen order; contains uses
     * BusinessListItemResponse.equals, so entries equal under that test are added only once.
     */
    private void addItems()
    {
        mClusterManager.clearItems();
        mapResponses.clear();
        for (BusinessListItemResponse response : storeItems)
        {
            if(!mapResponses.contains(response))
            {
                mapResponses.add(response);
            }
        }
        mClusterManager.addItems(mapResponses);
    }


    /**
     * Fallback when a first load finds nothing. It shows a no-results message naming what was
     * asked for, then fetches one page of recommended businesses for the current city, stored
     * subscriptions and locality.
     */
    private void getRecommendations()
    {
        shouldShowSortFilterLayout = false;
        resultsLayout.setVisibility(View.VISIBLE);
        searchResultsView.setVisibility(View.VISIBLE);
        String noResultsText = null;
        if(searchAndCategoryInput.getType().equalsIgnoreCase("search"))
        {
            // Searches show their raw title and categories show their display name, wrapped in
            // bold tags and rendered through Html.fromHtml.
            noResultsText = getString(R.string.no_search_results)+" <b>" + searchAndCategoryInput.getTitle() + "</b>";
            searchResultsView.setText(Html.fromHtml(noResultsText));
        }
        else
        {
            noResultsText = getString(R.string.no_search_results)+" <b>" + searchAndCategoryInput.getTitleDisplayName() + "</b>";
            searchResultsView.setText(Html.fromHtml(noResultsText));
        }
        String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        Set<String> subscriptions = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS");
        String locality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // The subscription set is read from shared preferences and sent with the city, locality
        // and customer details.
        recommendationsCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getRecommendations(city, subscriptions, 1, 0, customerProfileId, locality, customerName, customerCity);
        APIHelper.enqueueWithRetry(recommendationsCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                if(response!=null && response.body()!=null)
                {
                    BusinessListingResponse businessListingResponse = response.body();
                    if(businessListingResponse.getBusinessListing()!=null && !businessListingResponse.getBusinessListing().isEmpty())
                    {
                        // Appends rather than replaces; every caller reaches this only after
                        // finding storeItems empty.
                        storeItems.addAll(businessListingResponse.getBusinessListing());
                    }
                }
                // With no recommendations either, only the no-results message in resultsLayout
                // stays; the list, error, progress and sort/filter views are hidden.
                if(storeItems.isEmpty())
                {
                    hideOption(R.id.mapView);
                    recyclerView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    sortFilterLayout.setVisibility(View.GONE);
                }
                else
                {
                    handleDataLoadUI();
                    // Recommendations are list-only. The map option that handleDataLoadUI revealed
                    // is hidden again, sort/filter is hidden, and paging is closed.
                    hideOption(R.id.mapView);
                    updateViewOnModeType();
                    businessListingAdapter.notifyDataSetChanged();
                    sortFilterLayout.setVisibility(View.GONE);
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                    isAllDataLoaded = true;
                }
            }
            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });
    }

    /**
     * Stores the listener that onNetworkConnectionChanged forwards to while the search fragment is
     * showing.
     */
    @Override
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener listener)
    {
        onNetworkConnectionChangeListener = listener;
    }

    @Override
    public void runOnUI(Runnable uiRunnable)
    {
        runOnUiThread(uiRunnable);
    }

    /**
     * Opens the product listing for the given input, setting its type to search before putting it
     * under the INPUT key.
     */
    @Override
    public void loadProductListingActivity(InStoreProductSearchInput input)
    {
        Intent intent = new Intent(this, ProductsListingActivity.class);
        input.setType("search");
        intent.putExtra(INPUT, input);
        startActivity(intent);
    }

    /**
     * Starts a new listing screen for another search or category on top of this one.
     */
    @Override
    public void loadBusinessListingActivity(SearchAndCategoryInput searchAndCategoryInput)
    {
        Intent intent = new Intent(this, BusinessListingActivity.class);
        intent.putExtra(INPUT, searchAndCategoryInput);
        startActivity(intent);
    }

    @Override
    public void loadBusinessListingActivity(String title, String titleDisplayCategory, String type) {

    }

    /**
     * Applies the current mode. LIST shows the recycler and pull-to-refresh. MAP hides them and
     * does its map work in onMapReady, which runs once the map is available.
     */
    private void updateViewOnModeType()
    {
        switch (mode)
        {
            case LIST:
                mapView.setVisibility(View.GONE);
                map_store.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                sortFilterLayout.setVisibility(View.VISIBLE);
                searchResultsView.setVisibility(searchResultsView.getVisibility());
                break;

            case MAP:
                recyclerView.setVisibility(View.GONE);
                searchResultsView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                // Each entry into map mode clears the map, builds a new cluster manager with the
                // custom renderer, wires it into the map callbacks and loads the current items, so
                // the markers match storeItems at the moment of switching.
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        map.clear();
                        sortFilterLayout.setVisibility(View.GONE);
                        mapView.setVisibility(View.VISIBLE);
                        mapView.onResume();
                        // Centres on the first item at zoom 10, so storeItems must hold at least
                        // one item; the load paths call this only in their non-empty branches.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(storeItems.get(0).getPosition(), 10));
                        mClusterManager = new ClusterManager<>(BusinessListingActivity.this, googleMap);
                        mClusterManager.setRenderer(new CustomMarkerRenderer(BusinessListingActivity.this, googleMap, mClusterManager));
                        // The cluster manager needs the camera-idle callback to re-cluster as the
                        // zoom changes, and the marker and info-window callbacks to reach this
                        // activity's four cluster listeners.
                        googleMap.setOnCameraIdleListener(mClusterManager);
                        googleMap.setOnMarkerClickListener(mClusterManager);
                        googleMap.setOnInfoWindowClickListener(mClusterManager);
                        mClusterManager.setOnClusterClickListener(BusinessListingActivity.this);
                        mClusterManager.setOnClusterInfoWindowClickListener(BusinessListingActivity.this);
                        mClusterManager.setOnClusterItemClickListener(BusinessListingActivity.this);
                        mClusterManager.setOnClusterItemInfoWindowClickListener(BusinessListingActivity.this);
                        addItems();
                        mClusterManager.cluster();
                    }
                });
                break;
        }
    }

    /**
     * Attaches the paginator to the recycler with this activity as its load-more listener and a
     * trigger threshold of 0. The fetch callbacks drive its setNoMoreItems and showLoading.
     */
    private void setupPagination()
    {
        paginate = new PaginateBuilder()
                .with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    /**
     * Zooms to fit every item in the tapped cluster, with 100 pixels of padding; returning true
     * consumes the click so the default cluster handling does not run.
     */
    @Override
    public boolean onClusterClick(Cluster<BusinessListItemResponse> cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        // Get the LatLngBounds
        final LatLngBounds bounds = builder.build();

        // Animate camera to the bounds
        try {
            // newLatLngBounds throws if the map has not been laid out yet; the exception is
            // printed and the tap still counts as handled.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<BusinessListItemResponse> cluster) {

    }

    /**
     * Slides up the store panel with whatever content onClusterItemClick last placed in it; only
     * the close and panel click handlers are rebound, so tapping the panel opens this item's
     * details.
     */
    @Override
    public void onClusterItemInfoWindowClick(final BusinessListItemResponse item)
    {
        Log.d("BriteDor", "onClusterItemInfoWindowClick");
        map_store.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(BusinessListingActivity.this, R.anim.slide_up_animation);
        map_store.startAnimation(animation);

        ImageButton close = (ImageButton) map_store.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Animation animation = AnimationUtils.loadAnimation(BusinessListingActivity.this, R.anim.slide_out_down);
                map_store.startAnimation(animation);
                map_store.setVisibility(View.GONE);
            }
        });

        map_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBusinessDetailsActivity(item);
            }
        });
    }

    /**
     * Reads the intent extras and sets up the toolbar, search view, list, map, sort and filter
     * buttons and the call-request image. No data is fetched here; onStart calls load() for that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_listing);
        // INPUT is required, since its type and title are read straight away below.
        searchAndCategoryInput = (SearchAndCategoryInput) getIntent().getSerializableExtra(INPUT);
        filters = (Filters) getIntent().getSerializableExtra(FILTER_INPUT);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTaxtView = (TextView)toolbar.findViewById(R.id.toolbar_title);

        // Upper-cases the first letter, so shoes becomes Shoes; substring(0, 1) needs a non-empty
        // title.
        if(searchAndCategoryInput.getType().equalsIgnoreCase("search"))
        {
            toolbarTaxtView.setText(searchAndCategoryInput.getTitle().substring(0, 1).toUpperCase() + searchAndCategoryInput.getTitle().substring(1));
        }
        else
        {
            String title = searchAndCategoryInput.getTitleDisplayName();
            toolbarTaxtView.setText(title.substring(0, 1).toUpperCase() + title.substring(1));
        }
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mHandler = new Handler();
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.secondaryColor, R.color.secondaryColor, R.color.secondaryColor);

        // Pull-to-refresh empties storeItems so load() fetches page one instead of redisplaying.
        // The spinner stops at once because load() shows its own progress state.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        storeItems.clear();
                        load();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        switchToProducts = (TextView) findViewById(R.id.switchToProducts);
        switchToProducts.setVisibility(View.GONE);
        // Opens the product listing for the current selected tag, with type category and no
        // did-you-mean suggestion.
        switchToProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessListingActivity.this, ProductsListingActivity.class);
                InStoreProductSearchInput input = new InStoreProductSearchInput();
                input.setType("search");
                input.setDidYouMeanWord(null);
                input.setDidYouMeanWordSelectedTag(null);
                input.setShouldShowDidYouMean(false);
                input.setCategory(searchAndCategoryInput.getSelectedTag());
                input.setType("category");
                intent.putExtra(INPUT, input);
                startActivity(intent);
            }
        });

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClosed()
            {
                frameLayout.setVisibility(View.GONE);
                if(!storeItems.isEmpty()) {
                    dataLayout.setVisibility(View.VISIBLE);
                    sortFilterLayout.setVisibility(View.VISIBLE);
                } else {
                    if(currentUserAction == UserAction.INITIAL) {
                        resultsLayout.setVisibility(View.VISIBLE);
                        searchResultsView.setVisibility(View.VISIBLE);
                    } else {
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                }
                // frameLayout is already hidden and the tag reset before onBackPressed, so that
                // call takes the default path, which pops the search fragment, instead of leaving
                // for the main screen.
                currentFragmentTag = null;
                onBackPressed();
            }

            @Override
            public void onSearchViewShown()
            {
                loadFragment(SearchFragment.newInstance(), "TAG_SEARCH");
            }

            @Override
            public void onSearchViewClicked()
            {
                // Loads the search fragment only when it is not already the one shown.
                if(!"TAG_SEARCH".equals(currentFragmentTag))
                {
                    loadFragment(SearchFragment.newInstance(), "TAG_SEARCH");
                }
            }
        });

        searchResultsView = (TextView) findViewById(R.id.searchResults);
        // Registers this activity for connectivity changes, which arrive in
        // onNetworkConnectionChanged.
        registerConnectivityListener(BusinessListingActivity.this);
        dataLayout = (RelativeLayout)findViewById(R.id.dataLayout);
        resultsLayout = (RelativeLayout)findViewById(R.id.resultLayout);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button tryAgain = (Button) findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                load();
            }
        });
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        // Created before setUpListView so the adapter is built around this same list. It is
        // assigned only here; afterwards it is only cleared and appended to.
        storeItems = new ArrayList<>();
        mode = Mode.LIST;
        sortFilterLayout = (LinearLayout)findViewById(R.id.bottomFilterSortLayout);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        noDataTextView = (TextView)findViewById(R.id.no_data_View);
        map_store = (LinearLayout)findViewById(R.id.map_click_store);
        mapView = (MapView) findViewById(R.id.mapView);
        // The map view needs the activity lifecycle forwarded: onCreate here, onResume when map
        // mode starts, and onPause and onDestroy in onDestroy.
        mapView.onCreate(savedInstanceState);
        try
        {
            // Prepares the map factories used by CameraUpdateFactory; a failure is printed and
            // setup carries on.
            MapsInitializer.initialize(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Button sortButton = (Button) findViewById(R.id.sortButton);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSortButtonClicked();
            }
        });

        Button filterButton = (Button) findViewById(R.id.filterButton);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterButtonClicked();
            }
        });
        setUpListView();
        setupPagination();
        // Defaults for the first load: popularity sort, and the INITIAL action that allows the
        // recommendations fallback.
        currentSortOption = SortOptions.POPULARITY;
        currentUserAction = UserAction.INITIAL;
        // Read once at creation; the request builders read the profile id from preferences again
        // every time.
        customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

        SimpleDraweeView getCall = (SimpleDraweeView) findViewById(R.id.get_call);
        getCall.setImageURI("https://firebasestorage.googleapis.com/v0/b/app-bucket.example/o/business_page_general_images%2FGet_Call.png?alt=media&token=YOUR_STORAGE_TOKEN");
        // Tapping the image posts a call-back request for the current search or category.
        getCall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                postCallRequestForBusiness();
            }
        });
    }

    /**
     * Status labels are fixed English text rather than string resources.
     */
    private void setCloseStatus(TextView statusTextView)
    {
        statusTextView.setText("Closed");
    }

    private void setOpenStatus(TextView statusTextView)
    {
        statusTextView.setText("Open");
    }

    /**
     * Fills and slides up the store panel for the tapped marker: name, area, distance, open or
     * closed status, image, counts and home-delivery icon. Returning false leaves the map's
     * default marker handling in place.
     */
    @Override
    public boolean onClusterItemClick(final BusinessListItemResponse item)
    {
        map_store.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(BusinessListingActivity.this, R.anim.slide_up_animation);
        map_store.startAnimation(animation);

        ImageButton close = (ImageButton) map_store.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Animation animation = AnimationUtils.loadAnimation(BusinessListingActivity.this, R.anim.slide_out_down);
                map_store.startAnimation(animation);
                map_store.setVisibility(View.GONE);
            }
        });

        map_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBusinessDetailsActivity(item);
            }
        });
        LinearLayout bottomOptionsLayout = (LinearLayout)map_store.findViewById(R.id.bottom_options_bar);
        // Ads get no bottom action bar; the type is compared to the enum name ignoring case.
        if(item.getType().equalsIgnoreCase(Constants.Type.AD.name()))
        {
            bottomOptionsLayout.setVisibility(View.GONE);
        }
        else
        {
            bottomOptionsLayout.setVisibility(View.VISIBLE);
        }
        TextView storeName = (TextView) map_store.findViewById(R.id.titleView);
        TextView locality = (TextView) map_store.findViewById(R.id.area);
        locality.setText(item.getArea());
        TextView distance = (TextView) map_store.findViewById(R.id.distance);
        double currentLatitude = MyApplication.getInstance().getMyCurrentLocation().getLatitude();
        double currentLongitude = MyApplication.getInstance().getMyCurrentLocation().getLongitude();
        // A latitude or longitude of exactly 0 is treated as no known location, so the distance is
        // hidden instead of measured from that point.
        if(currentLatitude !=0 && currentLongitude !=0) {
            // Great-circle distance in metres; CommonUtils.formatNumber formats it, and the
            // leading comma joins it to the area text.
            double distanceInMeters = SphericalUtil.computeDistanceBetween(new LatLng(currentLatitude, currentLongitude),
                    new LatLng(item.getLatitude(), item.getLongitude()));
            Log.d("BriteDor", "distance for:" + item.getLatitude() +" ::: " + item.getLongitude() + " is " + distanceInMeters);
            distance.setVisibility(View.VISIBLE);
            distance.setText(", " + CommonUtils.formatNumber(distanceInMeters));
        }
        else
        {
            distance.setVisibility(View.GONE);
        }
        String name = item.getBusinessName();
        // Upper-cases the first letter of the name, which must not be empty.
        storeName.setText(name.substring(0, 1).toUpperCase() + item.getBusinessName().substring(1));
        // Open or closed status is worked out only for regular businesses; for other types the
        // status view's visibility is not touched here.
        if (item.getType().equalsIgnoreCase(Constants.Type.BUSINESS.name()))
        {
            String dayOfWeek = MyApplication.getInstance().getDayOfWeek();
            TextView openCloseStatus = (TextView)map_store.findViewById(R.id.openCloseStatus);
            openCloseStatus.setVisibility(View.VISIBLE);
            boolean isClosed = false;

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Calendar cal = Calendar.getInstance();
            // Today's date as dd/MM/yyyy is the key looked up in the upcoming-holidays map, so
            // that map must use the same format.
            String currentDate = dateFormat.format(cal.getTime());

            if(item.getUpcomingHolidaysMap()!=null && !item.getUpcomingHolidaysMap().isEmpty()) {
                if(item.getUpcomingHolidaysMap().containsKey(currentDate)) {
                    isClosed = true;
                    setCloseStatus(openCloseStatus);
                }
            }
            // Weekly closing days are keyed by the value from getDayOfWeek. Either kind of holiday
            // marks the store closed and skips the hours check.
            if(item.getHolidays()!=null && !item.getHolidays().isEmpty())
            {
                if(item.getHolidays().containsKey(dayOfWeek))
                {
                    isClosed =  true;
                    setCloseStatus(openCloseStatus);
                }
            }
            if(!isClosed)
            {
                try
                {
                    Timing timing = item.getTimingHashMap().get(dayOfWeek);
                    // With no timing entry for today, no status text is set.
                    if(timing != null)
                    {

                        Date date = new Date();
                        // Times are parsed as HH:mm only, so they all fall on the same day and
                        // compare to the minute.
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        String time = formatter.format(date);
                        // Two special start values are checked before any parsing: 24 hrs means
                        // open and Closed means closed, whatever the end time.
                        if("24 hrs".equalsIgnoreCase(timing.getStartTime()))
                        {
                            setOpenStatus(openCloseStatus);
                        }
                        else if("Closed".equalsIgnoreCase(timing.getStartTime()))
                        {
                            setCloseStatus(openCloseStatus);
                        }
                        else
                        {
                            // A break value of - - on either side means there is no break, so only
                            // the opening range is checked.
                            if("- -".equalsIgnoreCase(timing.getBreakStartTime()) || "- -".equalsIgnoreCase(timing.getBreakEndTime()))
                            {
                                // A start after the end means the hours cross midnight; for
                                // example 22:00-02:00 is open at 23:30 and at 01:00 and closed at
                                // 12:00. When start equals end, neither branch matches and no
                                // status is set.
                                if(formatter.parse(timing.getStartTime()).after(formatter.parse(timing.getEndTime())) )
                                {
                                    // overnight timing: open after the start time or before the end time
                                    if(formatter.parse(time).after(formatter.parse(timing.getStartTime())) || formatter.parse(time).before(formatter.parse(timing.getEndTime())))
                                    {
                                        setOpenStatus(openCloseStatus);
                                    }
                                    else
                                    {
                                        setCloseStatus(openCloseStatus);
                                    }
                                }
                                else if(formatter.parse(timing.getEndTime()).after(formatter.parse(timing.getStartTime())) )
                                {
                                    //timing 9am-9pm & Current Time 10am to 8.59pm => setOpenStatus else setCloseStatus
                                    if(formatter.parse(time).after(formatter.parse(timing.getStartTime())) && formatter.parse(time).before(formatter.parse(timing.getEndTime())))
                                    {
                                        // Both bounds are strict, so with 09:00-21:00 the status
                                        // reads Closed at exactly 09:00 and at 21:00.
                                        setOpenStatus(openCloseStatus);
                                    }
                                    else
                                    {
                                        setCloseStatus(openCloseStatus);
                                    }
                                }

                            }
                            else
                            {
                                // A time strictly inside the break is closed; with a 13:00-14:00
                                // break, 13:30 is closed but 13:00 falls through. Outside the
                                // break, the same overnight and same-day rules apply as for hours
                                // without a break.
                                if(formatter.parse(time).after(formatter.parse(timing.getBreakStartTime())) && formatter.parse(time).before(formatter.parse(timing.getBreakEndTime())))
                                {
                                    setCloseStatus(openCloseStatus);
                                }
                                else
                                {
                                    if(formatter.parse(timing.getStartTime()).after(formatter.parse(timing.getEndTime())) )
                                    {
                                        if(formatter.parse(time).after(formatter.parse(timing.getStartTime())) || formatter.parse(time).before(formatter.parse(timing.getEndTime())))
                                        {
                                            setOpenStatus(openCloseStatus);
                                        }
                                        else
                                        {
                                            setCloseStatus(openCloseStatus);
                                        }
                                    }
                                    else if(formatter.parse(timing.getEndTime()).after(formatter.parse(timing.getStartTime())) )
                                    {
                                        if(formatter.parse(time).after(formatter.parse(timing.getStartTime())) && formatter.parse(time).before(formatter.parse(timing.getEndTime())))
                                        {
                                            setOpenStatus(openCloseStatus);
                                        }
                                        else
                                        {
                                            setCloseStatus(openCloseStatus);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                catch (ParseException e)
                {
                    // A stored time that HH:mm cannot parse is printed, and the status stays as
                    // set so far.
                    e.printStackTrace();
                }
            }
        }


        SimpleDraweeView storeImage = (SimpleDraweeView) map_store.findViewById(R.id.displayImage);
        // Asks the image pipeline to resize the decode to 1080 by 480; Uri.parse needs a non-null
        // image URL.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(item.getImageUrl()))
                .setResizeOptions(new ResizeOptions(1080, 480))
                .build();
        storeImage.setImageRequest(request);


        TextView subscribers = (TextView) map_store.findViewById(R.id.subscribers);
        // Each count is shown bold above its label, using a br tag inside Html.fromHtml.
        subscribers.setText(Html.fromHtml(("<b>" + item.getNoOfSubscribers() + "</b><br>" + getString(R.string.subscribers_available))));

        TextView products = (TextView) map_store.findViewById(R.id.prods);
        products.setText(Html.fromHtml(("<b>" + item.getNoOfProducts() + "</b><br>" + getString(R.string.items_available))));

        TextView feedback = (TextView) map_store.findViewById(R.id.feedback);
        feedback.setText(Html.fromHtml(("<b>" + item.getNoOfFeedbacks() + "</b><br>" + getString(R.string.feedback_available))));

        TextView rating = (TextView) map_store.findViewById(R.id.rating);
        rating.setText(Html.fromHtml(("<b>" + item.getRating() + "</b><br>" + getString(R.string.rating_available))));

        TextView offers = (TextView) map_store.findViewById(R.id.offers);
        offers.setText(Html.fromHtml(("<b>" + item.getNoOfOffers() + "</b><br>" + getString(R.string.offers_available))));

        ImageView homeDelivery = (ImageView)map_store.findViewById(R.id.home_delivery);
        if(item.isHomeDeliveryAvailable())
        {
            homeDelivery.setVisibility(View.VISIBLE);
        }
        else
        {
            homeDelivery.setVisibility(View.GONE);
        }
        return false;
    }


    /**
     * Stores the menu so hideOption and showOption can act on it; until this runs, both do
     * nothing. The map item starts hidden here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.business_list_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        hideOption(R.id.mapView);
        final MenuItem mapMenuItem = menu.findItem(R.id.mapView);
        View mapMenuActionView = mapMenuItem.getActionView();
        final ImageView mapImageView = (ImageView) mapMenuActionView.findViewById(R.id.mapImg);
        // Toggles between LIST and MAP. The menu title and icon name the mode the next tap
        // switches to, then updateViewOnModeType applies the change.
        mapMenuActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mode == Mode.LIST) {
                    mode = Mode.MAP;
                    mapMenuItem.setTitle("List");
                    mapImageView.setImageResource(R.drawable.ic_list);
                } else if(mode == Mode.MAP) {
                    mode = Mode.LIST;
                    mapImageView.setImageResource(R.drawable.ic_map);
                    mapMenuItem.setTitle("Map");
                }
                updateViewOnModeType();
            }
        });

        View homeActionView = menu.findItem(R.id.action_home).getActionView();
        // Home opens the main screen and finishes this listing.
        homeActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusinessListingActivity.this, MainActivity.class));
                BusinessListingActivity.this.finish();
            }
        });
        return true;
    }

    /**
     * Both visibility helpers do nothing before onCreateOptionsMenu has stored the menu.
     */
    private void hideOption(int id) {
        if (menu != null) {
            MenuItem item = menu.findItem(id);
            item.setVisible(false);
        }
    }

    private void showOption(int id) {
        if (menu != null) {
            MenuItem item = menu.findItem(id);
            item.setVisible(true);
        }
    }

    @Override
    public MaterialSearchView getSearchView() {
        return searchView;
    }

    /**
     * Main entry for showing data. Offline, it shows the error screen. With the search fragment
     * open, it returns. With items already held, it redisplays them without a request. Only an
     * empty list resets both tokens and paging and fetches page one.
     */
    private void load() {
        if(!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            if (frameLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if (!storeItems.isEmpty()) {
                handleDataLoadUI();
                updateViewOnModeType();
                businessListingAdapter.notifyDataSetChanged();
                // Same short-list rule as the first-page callbacks, applied to the items already
                // held.
                if(storeItems.size()<10) {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                }
            } else {
                showProgressUI();
                next_token = 1;
                adsNextToken = 1;
                isAllDataLoaded = false;
                paginate.setNoMoreItems(false);
                getBusinessListing();
            }
        }
    }

    /**
     * Because loading runs in onStart, returning from a details screen redisplays the held items,
     * while a first start fetches.
     */
    @Override
    protected void onStart() {
        super.onStart();
        load();
    }

    /**
     * Builds the adapter over storeItems on the first call, sets the layout animation and a
     * vertical linear layout, and adds a scroll listener that only hides and restores the
     * sort/filter bar; the paginator handles paging.
     */
    private void setUpListView() {
        BusinessListingAdapter adapter = (BusinessListingAdapter)recyclerView.getAdapter();
        if ( adapter != null ) {
            adapter.notifyDataSetChanged();
        } else {
            businessListingAdapter = new BusinessListingAdapter(this, this, storeItems);
            recyclerView.setAdapter(businessListingAdapter);
        }
        LayoutAnimationController listAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        //Assign layoutAnimation
        recyclerView.setLayoutAnimation(listAnimation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Hides the sort/filter bar while scrolling and shows it again afterwards
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onScrollEnded(RecyclerView view){
                // The bar comes back after scrolling only while shouldShowSortFilterLayout is set,
                // so it stays hidden over recommendations.
                if (shouldShowSortFilterLayout) {
                    sortFilterLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStarted(RecyclerView view) {
                sortFilterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Asks for consent before the customer's name and number are shared. The dialog cannot be
     * cancelled by Back or by tapping outside, and only the positive button sends the deal
     * enquiry.
     */
    @Override
    public void onDealClicked(final BusinessListItemResponse response)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String consentMessage = "Your NAME and CONTACT NO will be shared with "+response.getBusinessName()+". Please provide your consent to proceed further";
        builder.setTitle("Alert")
                .setMessage(consentMessage)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        postDealRequestForBusiness(response);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the business link as plain text, with the business name as subject, to an app that
     * handles ACTION_SEND.
     */
    @Override
    public void onShareClicked(BusinessListItemResponse response)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, response.getShareLink());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, response.getBusinessName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void onStoreClicked(BusinessListItemResponse response)
    {
        startBusinessDetailsActivity(response);
    }

    /**
     * Businesses with the food_drinks_level1 level-1 category that also offer home delivery open
     * the restaurant screen with a restaurant_level2 product input; all others open the general
     * details screen. Both pass id, city, name and BUSINESS as ADV.
     */
    private void startBusinessDetailsActivity(BusinessListItemResponse response)
    {
        String foodDrinksCategory = "food_drinks_level1";
        boolean isFoodCategory = false;

        // The comparison ignores case; a null or empty category list never counts as food.
        if(response.getLevel1Categories()!=null && !response.getLevel1Categories().isEmpty()) {
            for (String category_Level1 : response.getLevel1Categories())
                if (foodDrinksCategory.equalsIgnoreCase(category_Level1)) {
                    isFoodCategory = true;
                    break;
                }
        }

        if (isFoodCategory && response.isBritedorHomeDelivery()) {
            InStoreProductSearchInput input = new InStoreProductSearchInput();
            input.setType("category");
            input.setBusinessId(response.getBusinessId());
            input.setBusinessCity(response.getBusinessCity());
            input.setCategory("restaurant_level2");
            input.setTitle("restaurant_level2");
            input.setBritedorHomeDelivery(response.isBritedorHomeDelivery());

            Intent intent = new Intent(this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", response.getBusinessId());
            intent.putExtra("STORE_CITY", response.getBusinessCity());
            intent.putExtra("STORE_NAME", response.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra(INPUT, input);

            startActivity(intent);
        } else {

            Intent intent = new Intent(this, BusinessDetailsActivity.class);
            intent.putExtra("STORE_ID", response.getBusinessId());
            intent.putExtra("STORE_CITY", response.getBusinessCity());
            intent.putExtra("STORE_NAME", response.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends a call-back request that describes the current listing: categories send title and
     * display name, searches send keyword and selected tag. A null response, missing body or
     * unsuccessful body shows the failure toast.
     */
    private void postCallRequestForBusiness()
    {
        BusinessCallEnquiryRequest request = new BusinessCallEnquiryRequest();
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setBusinessCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        if(searchAndCategoryInput.getType().equalsIgnoreCase("category"))
        {
            request.setCategory(searchAndCategoryInput.getTitle());
            request.setCategoryDisplayName(searchAndCategoryInput.getTitleDisplayName());
        }
        else
        {
            request.setKeyword(searchAndCategoryInput.getKeyword());
            request.setSelectedTag(searchAndCategoryInput.getSelectedTag());
        }

        // Sent once with enqueue; the result is only reported as a toast.
        MyApplication.getInstance().getApiInterface().getCallFromBusiness(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(BusinessListingActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if(response ==null || response.body() == null || !response.body().isSuccess()) {
                    Toast.makeText(BusinessListingActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BusinessListingActivity.this, "Successfully placed request! Stores will contact you shortly", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Deal enquiry for one business after consent: categories send the display name and searches
     * the keyword, along with customer and business ids and cities.
     */
    private void postDealRequestForBusiness(BusinessListItemResponse response)
    {
        BusinessDealEnquiryRequest request = new BusinessDealEnquiryRequest();
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setBusinessId(response.getBusinessId());
        request.setBusinessCity(response.getBusinessCity());
        if(searchAndCategoryInput.getType().equalsIgnoreCase("category"))
        {
            request.setCategoryDisplayName(searchAndCategoryInput.getTitleDisplayName());
        }
        else
        {
            request.setKeyword(searchAndCategoryInput.getKeyword());
        }

        MyApplication.getInstance().getApiInterface().getBusinessDeal(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(BusinessListingActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if(response ==null || response.body() == null || !response.body().isSuccess()) {
                    Toast.makeText(BusinessListingActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BusinessListingActivity.this, "Successfully placed request! Store will contact you shortly", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Appends the items returned by BusinessListItemResponse.createItems to the shared list.
     */
    private void prepareData() {
        storeItems.addAll(BusinessListItemResponse.createItems());
    }

    /**
     * Forwards pause and destroy to the map view and cancels the latest call held in each call
     * field.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterConnectivityListener(this);
        mapView.onPause();
        mapView.onDestroy();
        if(adsCategoryCall!=null)
        {
            adsCategoryCall.cancel();
        }
        if(categoryCall!=null)
        {
            categoryCall.cancel();
        }
        if(adsSearchCall!=null)
        {
            adsSearchCall.cancel();
        }
        if(searchCall!=null)
        {
            searchCall.cancel();
        }
        if(recommendationsCall!=null)
        {
            recommendationsCall.cancel();
        }

    }


    /**
     * While the search fragment's frame is visible, Back opens the main screen and finishes this
     * one; otherwise the frame is hidden and the default Back handling runs.
     */
    @Override
    public void onBackPressed()
    {
        if(frameLayout.getVisibility() == View.VISIBLE)
        {
            finish();
            startActivity(new Intent(this, MainActivity.class));
            return;
        }
        frameLayout.setVisibility(View.GONE);
        super.onBackPressed();
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        // isNetworkConnected is inherited state, updated on every change before the change is
        // routed.
        isNetworkConnected = isConnected;
        // While search is showing, the change goes to its listener; otherwise load() runs, which
        // shows the error screen when offline and redisplays or fetches when online.
        if(frameLayout.getVisibility() == View.VISIBLE && onNetworkConnectionChangeListener != null)
        {
            onNetworkConnectionChangeListener.onNetworkConnectionChanged(isConnected);
        } else {
            load();
        }
    }
    /**
     * Hides the listing views and shows the frame. A new tag replaces the fragment through a
     * handler post, adds it to the back stack under that tag and commits allowing state loss, so a
     * commit after state saving does not throw.
     */
    public void loadFragment(final Fragment fragment, final String tag)
    {
        dataLayout.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        if(currentFragmentTag == null || !tag.equals(currentFragmentTag))
        {
            currentFragmentTag = tag;
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame, fragment, tag).addToBackStack(tag);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            };
            mHandler.post(runnable);
        }
    }


    public void loadNextDataFromApi()
    {
        // Fetches the next round of ads and regular results for the current category or search.
        getMoreBusinessListing();
    }

    @Override
    public void onLoadMore() {
        // next_token is still 1 until the first page has arrived, so no next page is asked for
        // while only the ads are in.
        if (!isAllDataLoaded && next_token > 1) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    /**
     * Applies new filters from page one. storeItems is cleared so load() fetches instead of
     * redisplaying, and the action makes an empty result show the no-data text instead of
     * recommendations.
     */
    public void onApplyFilterClicked(Filters filters) {
        this.filters = filters;
        storeItems.clear();
        currentUserAction = UserAction.APPLY_FILTERS;
        next_token = 1;
        load();

    }

    /**
     * Same page-one reload as applying filters, recorded as clearing them.
     */
    public void onResetFiltersApplied(Filters filters) {
        this.filters = filters;
        storeItems.clear();
        currentUserAction = UserAction.CLEAR_FILTERS;
        next_token = 1;
        load();
    }

    /**
     * Single-choice sort dialog. A list index maps straight to SortOptions.values(), so the item
     * array must stay in the enum's order. A selection changes currentSortOption at once; Cancel
     * restores the value captured before the dialog, and OK reloads.
     */
    private void onSortButtonClicked() {
        final CharSequence[] items = new CharSequence[] {"Popularity", "Distance", "Rating"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int currentSelectedItem = 0;
        switch (currentSortOption) {
            case POPULARITY:
                currentSelectedItem = 0;
                break;
            case DISTANCE:
                currentSelectedItem = 1;
                break;
            case RATING:
                currentSelectedItem = 2;
                break;
        }
        final SortOptions previousSortOption = currentSortOption;
        builder.setTitle(R.string.sort_by);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onSortClicked();
            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        currentSortOption = previousSortOption;
                        dialog.dismiss();
                    }
                });
        builder.setSingleChoiceItems(items, currentSelectedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                currentSortOption = SortOptions.values()[item];
            }
        });

        AlertDialog dialog = builder.create();

        ListView list = dialog.getListView();
        // A 3-pixel red divider separates the choices.
        list.setDividerHeight(3);
        ColorDrawable dw = new ColorDrawable(Color.RED);
        list.setDivider(dw);

        dialog.show();
    }

    /**
     * Reloads from page one with the chosen sort, clearing first so load() fetches.
     */
    private void onSortClicked() {
        storeItems.clear();
        currentUserAction = UserAction.APPLY_SORT;
        next_token = 1;
        load();
    }

    /**
     * Adds the filter fragment over the whole content view, seeded with the current filters and
     * without a back-stack entry.
     */
    private void onFilterButtonClicked() {
        FilterFragment fragment = FilterFragment.newInstance(filters);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, fragment, "FilterFragment").commit();
    }

    @Override
    public Context getBusinessContext() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Which view shows the results.
     */
    private enum Mode {
        LIST, MAP
    }

    /**
     * Requests use name() lower-cased, not id, and the declaration order must match the sort
     * dialog's item list.
     */
    private enum SortOptions {
        POPULARITY("Popularity"),
        DISTANCE("Distance"),
        RATING("Rating");

        private String id;

        SortOptions(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Why the current load ran; only INITIAL allows the recommendations fallback.
     */
    private enum UserAction {
        INITIAL,
        APPLY_FILTERS,
        CLEAR_FILTERS,
        APPLY_SORT,
    }


    /**
     * Shows the did-you-mean line and makes the suggestion tappable; a tap opens a new listing
     * that searches the suggested word with its tag and no further suggestion.
     */
    private void showDidYouMeanResultString() {
        resultsLayout.setVisibility(View.VISIBLE);
        // Fills the string resource with the searched title and the suggested word.
        String didYouMeanFormatStr = String.format(getString(R.string.did_you_mean), searchAndCategoryInput.getTitle(),
                searchAndCategoryInput.getDidYouMeanWord());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                SearchAndCategoryInput input = new SearchAndCategoryInput();
                input.setTitle(searchAndCategoryInput.getDidYouMeanWord());
                input.setType("search");
                input.setKeyword(searchAndCategoryInput.getDidYouMeanWord());
                input.setSelectedTag(searchAndCategoryInput.getDidYouMeanWordSelectedTag());
                input.setDidYouMeanWord(null);
                input.setDidYouMeanWordSelectedTag(null);
                input.setShouldShowDidYouMean(false);
                loadBusinessListingActivity(input);
            }
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                // Keeps the link colour but removes the underline.
                ds.setUnderlineText(false);
            }
        };
        SpannableString spannableString = new SpannableString(Html.fromHtml(didYouMeanFormatStr));
        // The clickable range is the last word-length characters of the formatted string, so the
        // suggestion must end it; for example a 25-character string with a 5-letter word makes
        // positions 20 to 25 clickable.
        spannableString.setSpan(clickableSpan, didYouMeanFormatStr.length() - searchAndCategoryInput.getDidYouMeanWord().length() , didYouMeanFormatStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView didYouMeanTextView = (TextView) findViewById(R.id.didYouMeanResults);
        didYouMeanTextView.setVisibility(View.VISIBLE);
        didYouMeanTextView.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        didYouMeanTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
