/*
 * Lists a store's products in a two-column grid, either browsing one sub-category of the store or
 * showing keyword search results, and lets the customer add or remove home-delivery cart items
 * from the cards. The intent's search input picks the mode. onStart calls load, which resets
 * paging and then either fetches the store's sub-categories followed by the first product page, or
 * runs the keyword search. Both modes share one product list that the adapter reads directly, a
 * page token that advances with each response, and flags that stop infinite scrolling once a page
 * returns fewer than ten items. Sort, filter and category choices each reset that state and reload
 * from page one. Cart changes all go through one update request, which may carry a previously used
 * customization fetched just before it; its result refreshes the cart badge and the item's
 * quantity.
 */
package com.britedor.activities.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.BusinessProductsCartActivity;
import com.britedor.adapters.BusinessStoreProductsAdapter;
import com.britedor.adapters.StoreProductsAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.ProductFilterFragment;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductFilterInterface;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.ProductSearchInput;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.ProductFilters;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.request.home_delivery.VariationPropertiesAvailableRequest;
import com.britedor.rest.request.products.BusinessProductFilters;
import com.britedor.rest.request.products.BusinessProductsByCategoryRequest;
import com.britedor.rest.request.products.SearchProductsInBusinessRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.ProductsListingResponse;
import com.britedor.rest.response.home_delivery.CartesianProperty;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for connectivity changes, product-card buttons in the adapter,
 * scroll-to-end paging, the search fragment and the filter fragment, so all of those call back
 * into the methods below on this one instance.
 */
public class BusinessProductsActivity
        extends BaseWifiActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener,
        BusinessStoreProductsAdapter.StoreProdsListener,
        OnLoadMoreListener,
        ProductSearchViewInterface,
        ProductFilterInterface {

    /**
     * Intent extra keys. INPUT carries the InStoreProductSearchInput that drives the whole screen.
     * DEL_TYPE carries the customer's chosen delivery type, which is passed on to product details,
     * to new search screens and to the delivery-type update.
     */
    public static final String INPUT = "INPUT";
    public static final String DEL_TYPE = "DEL_TYPE";
    /**
     * Sub-categories shown as buttons. When the server returns more than one, the synthetic "All"
     * entry is inserted at index 0, so button tags and this list's indexes line up.
     */
    private List<CategoryItemResponse> categoryTypes = new ArrayList<>();
    /**
     * The one list the grid adapter was built with. It is only cleared and refilled, never
     * replaced, so notifying the adapter after changing it is enough to update the grid.
     */
    private List<BusinessProdOrServiceResponse> currentProds = new ArrayList<>();
    /**
     * Category whose products are listed. Once set it survives reloads, so a later load skips
     * refetching the categories and reloads this one. It stays null in search mode.
     */
    private CategoryItemResponse categoryChosen;
    /**
     * Button currently drawn as selected, kept so the next category tap can switch it back to the
     * unselected style.
     */
    private Button prevCategoryChosen;
    private RecyclerView recyclerView;
    /**
     * Page token sent with each product request. load and a category tap reset it to 1, and each
     * response replaces it with the server's next token.
     */
    private int nextToken = 1;
    /**
     * Search-only paging value. The first search page sends 0, and each response's value is stored
     * here and sent with the next page request.
     */
    private int query = 0;
    /**
     * Set once a page comes back with fewer than ten items or with an empty body. onLoadMore
     * checks it so no further page is requested.
     */
    private boolean isAllDataLoaded = false;
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    /**
     * Handles to in-flight requests, kept so onDestroy can cancel them. call holds whichever
     * product request was started last.
     */
    private Call<List<CategoryItemResponse>> categoriesCall;
    private Call<ProductsListingResponse> call;
    /**
     * Set to "search" while the search fragment opened from the menu is showing, so the back key
     * closes that fragment instead of the screen.
     */
    private String currentTag;
    private ProductSearchFragment productSearchFragment;
    private InStoreProductSearchInput inStoreProductSearchInput;
    private RelativeLayout resultsLayout;
    private RelativeLayout mNetworkerrorLayout;
    private RelativeLayout dataLayout;
    private LinearLayout sortFilterLayout;
    private TextView mErrorTextView;
    private TextView noDataTextView;
    private Paginate paginate;
    private ProgressBar fullScreenProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BusinessStoreProductsAdapter storeProductsAdapter;
    private LinearLayout layout;
    private HorizontalScrollView horizontalScrollView;
    private Toolbar toolbar;
    /**
     * Synthetic "All" category (name all_level3), filled in by onCreate and put first in the
     * category strip when there are several categories. The filter screen maps it back to the
     * input's own category.
     */
    private CategoryItemResponse categoryItemResponse = new CategoryItemResponse();
    /**
     * Copied from the input in onCreate. Together with the offline flag, it decides whether the
     * cart action is shown.
     */
    private boolean isHomeDeliveryEnabled;
    private TextView cartTextView = null;
    /**
     * Last cart count from the server. It is kept when a response has no body, and the badge shows
     * it only when it is above zero.
     */
    private int cartActiveCount = 0;
    /**
     * Brand and offer choices returned by the filter fragment. Their brands and offers are copied
     * into businessProductFilters before every product request.
     */
    private ProductFilters filters;
    /**
     * One request-filter object reused for every product request. Each request overwrites its
     * brands and offers, and category requests also overwrite its category.
     */
    private BusinessProductFilters businessProductFilters;
    private SortOptions currentSortOption;
    /**
     * Why the last reload happened. An empty result after APPLY_FILTERS shows the no-data text
     * with the sort/filter bar, instead of the "no search results" message.
     */
    private UserAction currentUserAction;
    /**
     * Delivery type received through DEL_TYPE. It is sent to the server after each successful cart
     * change and forwarded to screens opened from here.
     */
    private String customerChosenDelType;
    private Call<RecentlyAddedPropertiesResponse> recentlyAddedPropertiesResponseCall;
    /**
     * Customization the customer last used for a product, fetched before offering a repeat. While
     * it is non-null, updateProductCart sends its property ids and prices instead of the product's
     * own. Every cart update clears it afterwards.
     */
    private RecentlyAddedPropertiesResponse recentlyAddedPropertiesResponse;

    private boolean shouldShowSortFilterLayout = true;

    /**
     * Joins the add-on names with ", " between them and none after the last. For example, names
     * Cheese and Olives give "Cheese, Olives". An empty list gives an empty string.
     */
    public static String getStringFromList(List<AdditionalProperty> additionalProperties) {
        StringBuilder stringBuilder = new StringBuilder();

        // A single entry is returned at once, without going through the loop, which would give the
        // same text.
        if (additionalProperties.size() == 1) {
            return stringBuilder.append(additionalProperties.get(0).getName()).toString();
        }

        for (int index = 0; index < additionalProperties.size(); index++) {
            stringBuilder.append(additionalProperties.get(index).getName());

            if (index != (additionalProperties.size() - 1)) {
                stringBuilder.append(", ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Asks the server how many items the customer has in this store's cart and mirrors the count
     * on the toolbar badge. Failures leave the badge as it was.
     */
    private void getCartCount() {
        MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getCartCount(inStoreProductSearchInput.getBusinessId(),
                        inStoreProductSearchInput.getBusinessCity(),
                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"))
                .enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        if (response != null && response.body() != null) {
                            cartActiveCount = response.body();
                        }

                        // The badge view exists only after onCreateOptionsMenu has run, and this
                        // response can arrive before that, so both branches check it for null.
                        if (cartTextView != null && cartActiveCount > 0) {
                            cartTextView.setVisibility(View.VISIBLE);
                            cartTextView.setText(String.valueOf(cartActiveCount));
                        } else if (cartTextView != null) {
                            cartTextView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {

                    }
                });
    }

    /**
     * Entry point for category mode. It either reloads the already chosen category, or fetches the
     * store's sub-categories under the input category and then requests the first product page of
     * the first entry.
     */
    private void getCategories() {
        // Reached when coming back to the screen or retrying after a category was already loaded,
        // so the strip and the chosen category stay as they were.
        if (categoryChosen != null) {
            getProductsByCategory(categoryChosen);
        } else {
            String customerId =
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

            String customerCity =
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

            // The categories request is kept in categoriesCall for cancelling in onDestroy, and is
            // enqueued through APIHelper.enqueueWithRetry.
            categoriesCall = MyApplication.getInstance().getApiInterface()
                    .getLevel3Categories(inStoreProductSearchInput.getBusinessCity(),
                            inStoreProductSearchInput.getBusinessId(),
                            inStoreProductSearchInput.getCategory(),
                            customerId,
                            customerCity);

            APIHelper.enqueueWithRetry(categoriesCall, new Callback<List<CategoryItemResponse>>() {
                @Override
                public void onResponse(Call<List<CategoryItemResponse>> call, Response<List<CategoryItemResponse>> response) {
                    // Cleared first so that repeated loads do not append duplicate categories.
                    categoryTypes.clear();

                    // With no categories there is nothing to request. The empty data layout is
                    // shown, and paging state is left as load set it.
                    if (response == null || response.body() == null || response.body().isEmpty()) {
                        handleDataLoadUI();
                        return;
                    }

                    categoryTypes.addAll(response.body());

                    // The "All" entry and the strip appear only when there is a choice to make.
                    // For example, three categories become four buttons with "All" first, while a
                    // single category hides the strip and lists that category directly.
                    if (categoryTypes.size() > 1) {
                        categoryTypes.add(0, categoryItemResponse);
                        layout.setVisibility(View.VISIBLE);
                        horizontalScrollView.setVisibility(View.VISIBLE);
                    } else {
                        layout.setVisibility(View.GONE);
                        horizontalScrollView.setVisibility(View.GONE);
                    }


                    // Index 0 is "All" when several categories came back, otherwise the only
                    // category.
                    getProductsByCategory(categoryTypes.get(0));

                }

                @Override
                public void onFailure(Call<List<CategoryItemResponse>> call, Throwable t) {
                    handleExceptionUI();
                }
            });
        }
    }

    /**
     * Requests the first page for the given category and replaces the grid with it. Callers reset
     * nextToken to 1 beforehand (load or a category tap), so this fetches from the start. Later
     * pages come from loadProductCategoriesNextDataFromApi.
     */
    private void getProductsByCategory(CategoryItemResponse categoryItemResponse) {
        // With no category, the current list is shown as it is, and paging is stopped if the list
        // holds fewer than ten items.
        if (categoryItemResponse == null) {
            handleDataLoadUI();
            if (currentProds.size() < 10) {
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
                isAllDataLoaded = true;
            }
            return;
        }
        // Stored before the request so the button highlight, the next-page request and the filter
        // screen all use this category.
        categoryChosen = categoryItemResponse;

        String customerId =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

        String customerCity =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        String customerName =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        BusinessProductsByCategoryRequest businessProductsByCategoryRequest = new BusinessProductsByCategoryRequest();
        businessProductsByCategoryRequest.setBusinessId(inStoreProductSearchInput.getBusinessId());
        businessProductsByCategoryRequest.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
        businessProductsByCategoryRequest.setCategoryLevel(inStoreProductSearchInput.getLevel());
        businessProductsByCategoryRequest.setLevel1OrLevel2(inStoreProductSearchInput.getCategory());
        businessProductsByCategoryRequest.setNextToken(nextToken);
        // businessProductFilters is one shared object changed for each request. So the category
        // and the latest brands and offers are written every time, rather than kept from an
        // earlier call.
        businessProductFilters.setCategory(categoryChosen.getName());
        businessProductFilters.setBrands(filters.getBrands());
        businessProductFilters.setOffers(filters.getOffers());
        businessProductsByCategoryRequest.setBusinessProductFilters(businessProductFilters);
        // Sends the enum constant's name in upper case, for example PRICELOWER, not the label
        // shown in the sort dialog.
        businessProductsByCategoryRequest.setSortType(currentSortOption.toString().toUpperCase());
        businessProductsByCategoryRequest.setCustomerId(customerId);
        businessProductsByCategoryRequest.setCustomerCity(customerCity);
        businessProductsByCategoryRequest.setCustomerName(customerName);

        call = MyApplication.getInstance()
                .getApiInterface()
                .getProductsByCategory(businessProductsByCategoryRequest);

        APIHelper.enqueueWithRetry(call, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                // The list is cleared only when the response arrives, so the old items stay until
                // this page replaces them.
                currentProds.clear();

                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();

                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }

                // Rebuilding the category buttons here redraws the highlight on the chosen
                // category. Fewer than ten items is taken as the last page: 7 items turns paging
                // off and hides its loading footer, while exactly 10 leaves it on for a next page.
                if (!currentProds.isEmpty()) {
                    prepareCategoryTypes();
                    handleDataLoadUI();
                    storeProductsAdapter.notifyDataSetChanged();
                    if (currentProds.size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                } else {

                    // Empty result: every state view is hidden first, then one message is chosen
                    // below.
                    fullScreenProgressBar.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.GONE);

                    // After filtering, the no-data text is shown with the sort/filter bar kept
                    // visible, so the customer can change or clear the filters.
                    if (currentUserAction == UserAction.APPLY_FILTERS) {
                        noDataTextView.setVisibility(View.VISIBLE);
                        sortFilterLayout.setVisibility(View.VISIBLE);
                    } else {
                        // For any other action, the "no search results" message is shown with the
                        // input's keyword appended in bold through HTML.
                        noDataTextView.setVisibility(View.GONE);
                        resultsLayout.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) findViewById(R.id.searchResults);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(Html.fromHtml(getString(R.string.no_search_results) + " <b>" + inStoreProductSearchInput.getKeyword() + "</b>"));
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });
    }

    /**
     * Entry point for search mode. It runs the keyword search within the store from the first page
     * and replaces the grid with the results.
     */
    private void getProductsBySearch() {
        // Without a category on the input, no request is sent and the no-results message is shown
        // straight away.
        if (inStoreProductSearchInput.getCategory() == null) {
            fullScreenProgressBar.setVisibility(View.GONE);
            mNetworkerrorLayout.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.GONE);
            resultsLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.searchResults);
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(getString(R.string.no_search_results) + " <b>" + inStoreProductSearchInput.getKeyword() + "</b>"));
            return;
        }

        String customerId =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

        String customerCity =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        String customerName =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        SearchProductsInBusinessRequest businessProductsByCategoryRequest = new SearchProductsInBusinessRequest();
        businessProductsByCategoryRequest.setBusinessId(inStoreProductSearchInput.getBusinessId());
        businessProductsByCategoryRequest.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
        businessProductsByCategoryRequest.setKeyword(inStoreProductSearchInput.getKeyword());
        businessProductsByCategoryRequest.setCategory(inStoreProductSearchInput.getCategory());
        businessProductsByCategoryRequest.setNextToken(nextToken);
        businessProductsByCategoryRequest.setCustomerId(customerId);
        businessProductsByCategoryRequest.setCustomerCity(customerCity);
        businessProductsByCategoryRequest.setCustomerName(customerName);
        // The search also sends the locality of the app's current location.
        businessProductsByCategoryRequest.setArea(MyApplication.getInstance().getMyCurrentLocation().getLocality());
        businessProductFilters.setBrands(filters.getBrands());
        businessProductFilters.setOffers(filters.getOffers());
        businessProductsByCategoryRequest.setProductFilters(businessProductFilters);
        businessProductsByCategoryRequest.setSortType(currentSortOption.toString().toUpperCase());
        // 0 marks a first-page search; later pages send the value the server returned.
        businessProductsByCategoryRequest.setQuery(0);

        call = MyApplication.getInstance()
                .getApiInterface()
                .searchProductsByBusiness(businessProductsByCategoryRequest);

        APIHelper.enqueueWithRetry(call, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                // Cleared on arrival so this first page replaces whatever was shown.
                currentProds.clear();

                if (response != null && response.body() != null) {
                    // Both paging values are kept from the response for
                    // loadSearchProductsNextDataFromApi to send.
                    nextToken = response.body().getNextToken();
                    query = response.body().getQuery();

                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }

                if (currentProds.isEmpty()) {
                    // If the input asks for it, an empty search shows the clickable "did you mean"
                    // suggestion instead of the no-results message.
                    if (inStoreProductSearchInput.isShouldShowDidYouMean()) {
                        fullScreenProgressBar.setVisibility(View.GONE);
                        showDidYouMeanResultString();
                    } else {

                        fullScreenProgressBar.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.GONE);

                        if (currentUserAction == UserAction.APPLY_FILTERS) {
                            noDataTextView.setVisibility(View.VISIBLE);
                            sortFilterLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataTextView.setVisibility(View.GONE);
                            resultsLayout.setVisibility(View.VISIBLE);
                            TextView textView = (TextView) findViewById(R.id.searchResults);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(Html.fromHtml(getString(R.string.no_search_results) + " <b>" + inStoreProductSearchInput.getKeyword() + "</b>"));
                        }
                    }
                } else {
                    // Same last-page rule as the category path: fewer than ten results stops
                    // further paging.
                    handleDataLoadUI();
                    storeProductsAdapter.notifyDataSetChanged();
                    if (currentProds.size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });
    }

    /**
     * Fetches the customization this customer last used for the product. When the server returns
     * one, it is stored and the repeat pop-up opens for that product and grid position. A missing
     * body or a failure shows nothing.
     */
    private void getRecentlyAddedProperties(BusinessProdOrServiceResponse prod, int position) {
        String customerId =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

        String customerCity =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        VariationPropertiesAvailableRequest variationPropertiesAvailableRequest = new VariationPropertiesAvailableRequest();
        variationPropertiesAvailableRequest.setBusinessId(prod.getBusinessId());
        variationPropertiesAvailableRequest.setCustomerId(customerId);
        variationPropertiesAvailableRequest.setProductId(prod.getProductId());
        // The same "home_delivery" type is sent by the customization check in onMinusButtonClick.
        variationPropertiesAvailableRequest.setType("home_delivery");
        variationPropertiesAvailableRequest.setCustomerCity(customerCity);

        recentlyAddedPropertiesResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getRecentlyAddedProperties(variationPropertiesAvailableRequest);
        recentlyAddedPropertiesResponseCall.enqueue(new Callback<RecentlyAddedPropertiesResponse>() {
            @Override
            public void onResponse(Call<RecentlyAddedPropertiesResponse> call, Response<RecentlyAddedPropertiesResponse> response) {
                // Reset first so a response without a body leaves no earlier customization behind.
                recentlyAddedPropertiesResponse = null;
                if (response != null && response.body() != null) {
                    recentlyAddedPropertiesResponse = response.body();
                    showPropertiesRepeatPopUp(prod, position);
                }
            }

            @Override
            public void onFailure(Call<RecentlyAddedPropertiesResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Shows the product area with its list, and hides the progress bar, error and message views.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error layout with the generic failure text. The Try again button in that layout
     * calls load.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Same layout as handleExceptionUI but with the no-connection text. load uses it when there is
     * no connectivity.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Starts a fresh load from page one for whichever mode the input names. It is called from
     * onStart, Try again, pull to refresh, connectivity changes, and after sort or filter changes.
     * The callers that change sort or filters clear currentProds before calling it.
     */
    private void load() {
        // Without a connection, no request is made and the network error is shown. A later
        // connectivity change calls load again.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }

        showProgressUI();

        // Paging goes back to the first page with scrolling re-enabled before any request is sent.
        // So the request below fetches page one, and infinite scrolling works again even after an
        // earlier last page.
        nextToken = 1;

        isAllDataLoaded = false;

        paginate.setNoMoreItems(false);

        // Only the type "category" (any case) browses categories. Any other type runs a search and
        // hides the category strip.
        if (inStoreProductSearchInput.getType().equalsIgnoreCase("category")) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            getCategories();
        } else {
            horizontalScrollView.setVisibility(View.GONE);
            getProductsBySearch();
        }

        // The cart badge is refreshed on every load, alongside the product request.
        getCartCount();
    }

    /**
     * Fetches the next page for the current mode. Here only "search" (any case) selects the search
     * path; every other type pages the chosen category.
     */
    private void loadMoreData() {
        if (inStoreProductSearchInput.getType().equalsIgnoreCase("search")) {
            loadSearchProductsNextDataFromApi();
        } else {
            loadProductCategoriesNextDataFromApi();
        }
    }

    /**
     * Fills the screen with three sample categories and generated products, selecting the first,
     * without any network call.
     */
    private void mockCategoryData() {
        categoryTypes.add(new CategoryItemResponse("one", "one display", null));
        categoryTypes.add(new CategoryItemResponse("two", "two display", null));
        categoryTypes.add(new CategoryItemResponse("three", "three display", null));
        categoryChosen = categoryTypes.get(0);
        prepareCategoryTypes();
        currentProds.addAll(BusinessProdOrServiceResponse.createItems());
        storeProductsAdapter.notifyDataSetChanged();
        handleDataLoadUI();
    }

    /**
     * Shows generated sample products in the grid without any network call.
     */
    private void mockSearchData() {
        currentProds.addAll(BusinessProdOrServiceResponse.createItems());
        storeProductsAdapter.notifyDataSetChanged();
        handleDataLoadUI();
    }

    /**
     * Opens the filter screen over the content view. The category passed is the input's category
     * when nothing or "All" is chosen, and otherwise the chosen sub-category's name. The chosen
     * filters come back through onApplyFilterClicked or onResetFiltersApplied.
     */
    private void onFilterButtonClicked() {
        String category = categoryChosen != null ? ("all_level3".equalsIgnoreCase(categoryChosen.getName()) ? inStoreProductSearchInput.getCategory() : categoryChosen.getName()) : inStoreProductSearchInput.getCategory();
        String buinessId = inStoreProductSearchInput.getBusinessId();
        ProductFilterFragment productFilterFragment = ProductFilterFragment.newInstance(filters, MyApplication.getInstance().getMyCurrentLocation().getCity(), category, inStoreProductSearchInput.getBrand(), "BUSINESS", buinessId, null);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, productFilterFragment, "ProductFilterFragment");
        ft.commit();
    }

    /**
     * Shows a single-choice sort dialog with the current option pre-checked. OK reloads with the
     * picked option, and Cancel puts the earlier one back.
     */
    private void onSortButtonClicked() {
        // The rows are in the same order as the enum constants. The row listener relies on this
        // when it maps a tapped index through SortOptions.values().
        String[] sortOptionsArray = {SortOptions.POPULARITY.getId(), SortOptions.NEWARRIVALS.getId(), SortOptions.PRICELOWER.getId(), SortOptions.PRICEUPPER.getId()};
        int checkedItem = 0;
        switch (currentSortOption) {
            case POPULARITY: {
                checkedItem = 0;
            }
            break;
            case NEWARRIVALS: {
                checkedItem = 1;
            }
            break;
            case PRICELOWER: {
                checkedItem = 2;
            }
            break;
            case PRICEUPPER: {
                checkedItem = 3;
            }
            break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Captured before any row is tapped, because tapping already changes currentSortOption.
        final SortOptions previousSortOption = currentSortOption;
        builder.setTitle(R.string.sort_by);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                onSortClicked();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                currentSortOption = previousSortOption;
                dialog.dismiss();
            }
        });
        builder.setSingleChoiceItems(sortOptionsArray, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The sort option changes as soon as a row is tapped. OK only triggers the reload,
                // and Cancel restores the earlier option.
                currentSortOption = SortOptions.values()[i];
            }
        });
        // The dialog's list view exists once the dialog is created, so the divider is styled
        // between create and show.
        AlertDialog dialog = builder.create();// create dialog
        ListView listView = dialog.getListView();// get listview
        listView.setDividerHeight(3);// set height
        listView.setDivider(new ColorDrawable(Color.RED)); // set color
        dialog.show();
    }

    /**
     * Applies the picked sort by reloading from page one with an emptied list.
     */
    private void onSortClicked() {
        currentProds.clear();
        currentUserAction = UserAction.APPLY_SORT;
        load();
    }

    /**
     * Rebuilds the category strip from categoryTypes. Each entry gets one inflated button, tagged
     * with its list index; the chosen one is styled as selected and recorded in
     * prevCategoryChosen.
     */
    private void prepareCategoryTypes() {
        // Old buttons are removed first, so each rebuild (which happens after every successful
        // category load) does not add a second set.
        layout.removeAllViews();

        // One params object is shared by all buttons, with 8dp margins on each side converted to
        // pixels for the screen's density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int index = 0; index < categoryTypes.size(); index++) {
            final Button button = (Button) getLayoutInflater().inflate(R.layout.prod_category_button_layout, null);

            if (categoryTypes.get(index).equals(categoryChosen)) {
                prevCategoryChosen = button;
                button.setBackgroundResource(R.drawable.selected_category_rounded_button);
                button.setTextColor(getResources().getColor(R.color.white));
            } else {
                button.setBackgroundResource(R.drawable.non_selected_category_rounded_bg);
                button.setTextColor(Color.parseColor("#acacac"));
            }

            button.setText(Html.fromHtml(categoryTypes.get(index).getDisplayName()));
            // The tag is the entry's index in categoryTypes, which the click handler uses to look
            // the category up.
            button.setTag(index);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the previously highlighted button needs resetting, since one button at
                    // a time is drawn as selected.
                    if (prevCategoryChosen != null) {
                        prevCategoryChosen.setBackgroundResource(R.drawable.non_selected_category_rounded_bg);
                        prevCategoryChosen.setTextColor(Color.parseColor("#acacac"));
                    }
                    prevCategoryChosen = button;

                    int indexChosen = (int) v.getTag();
                    button.setBackgroundResource(R.drawable.selected_category_rounded_button);
                    button.setTextColor(getResources().getColor(R.color.white));
                    // The category is taken from the button's own tag. The handler then resets
                    // paging, shows the spinner over the list and requests page one of this
                    // category.
                    categoryChosen = categoryTypes.get((int) button.getTag());

                    /* Pagination flag reset */
                    paginate.setNoMoreItems(false);
                    isAllDataLoaded = false;
                    showProdsLoadingUI();
                    nextToken = 1;
                    getProductsByCategory(categoryChosen);
                }
            });

            params.setMargins(CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8));
            layout.addView(button, params);
        }
    }

    /**
     * Binds a two-column grid to a new adapter over currentProds, with this activity as the card
     * listener and the input's offline flag.
     */
    private void setUpListView() {
        StoreProductsAdapter adapter = (StoreProductsAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        storeProductsAdapter = new BusinessStoreProductsAdapter(this, currentProds, this, inStoreProductSearchInput.isOffline());
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(storeProductsAdapter);
    }

    /**
     * Attaches infinite scrolling to the grid, with this activity as the load-more listener.
     * onCreate calls it after setUpListView, so the grid already has its adapter.
     */
    private void setupPagination() {
    /* Pagination */
        paginate = new PaginateBuilder()
                .with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0).build();
    }

    /**
     * Shown when a customized item's quantity is lowered, since that change has to be made in the
     * cart. OK opens this store's cart and closes this screen. The dialog can only be dismissed
     * with its buttons.
     */
    private void showDeleteAlertDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Remove cart item")
                .setMessage("This item has customizations added. Would you like to proceed to cart to remove item?")
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        Intent intent = new Intent(BusinessProductsActivity.this, BusinessProductsCartActivity.class);
                        intent.putExtra("BUSINESS_ID", inStoreProductSearchInput.getBusinessId());
                        intent.putExtra("BUSINESS_CITY", inStoreProductSearchInput.getBusinessCity());
                        intent.putExtra("BUSINESS_NAME", inStoreProductSearchInput.getStoreName());
                        intent.putExtra("OFFLINE_FLAG", inStoreProductSearchInput.isOffline());
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * Fills in the did_you_mean text with the searched title and the suggested word, and makes the
     * end of the text clickable.
     */
    private void showDidYouMeanResultString() {
        String searchText = String.format(getString(R.string.did_you_mean), inStoreProductSearchInput.getTitle(), inStoreProductSearchInput.getDidYouMeanWord());
        SpannableString searchBoxString = new SpannableString(Html.fromHtml(searchText));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the suggestion opens another instance of this screen that searches the
                // suggested word within the same store, category and delivery settings.
                InStoreProductSearchInput searchInput = new InStoreProductSearchInput();
                searchInput.setTitle(inStoreProductSearchInput.getDidYouMeanWord());
                searchInput.setType("search");
                searchInput.setKeyword(inStoreProductSearchInput.getDidYouMeanWord());
                searchInput.setDidYouMeanWord(null);
                searchInput.setDidYouMeanWordSelectedTag(null);
                // Suggestions are turned off for the new search, so an empty result there shows
                // the no-results message rather than another suggestion.
                searchInput.setShouldShowDidYouMean(false);
                searchInput.setBusinessId(inStoreProductSearchInput.getBusinessId());
                searchInput.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
                searchInput.setStoreName(inStoreProductSearchInput.getStoreName());
                searchInput.setCategory(inStoreProductSearchInput.getCategory());
                searchInput.setBritedorHomeDelivery(inStoreProductSearchInput.isBritedorHomeDelivery());
                searchInput.setOffline(inStoreProductSearchInput.isOffline());
                loadProductListingActivity(searchInput);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        // The span is measured back from the end of searchText by the length of the suggested
        // word.
        searchBoxString.setSpan(clickableSpan, (searchText.length() - inStoreProductSearchInput.getDidYouMeanWord().length()), searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView didYouMeanTextView = (TextView) findViewById(R.id.didYouMeanResults);
        didYouMeanTextView.setVisibility(View.VISIBLE);
        didYouMeanTextView.setText(searchBoxString);
        // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan.
        didYouMeanTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Used when switching category: it hides only the list, not the whole data layout, and shows
     * the spinner.
     */
    private void showProdsLoadingUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used by load: it hides the whole data layout as well as the errors and messages, and shows
     * the spinner.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Bottom sheet for a product that has customizations and is already in the cart. It lists the
     * customization stored in recentlyAddedPropertiesResponse and offers to repeat it or to choose
     * a new one.
     */
    private void showPropertiesRepeatPopUp(final BusinessProdOrServiceResponse prod, final int position) {

        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = getLayoutInflater().inflate(R.layout.restaurant_properties_repeat_dialog, null);
        dialog.setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(prod.getName());

        SimpleDraweeView veg_indication_image = (SimpleDraweeView) view.findViewById(R.id.veg_indication_image);
        veg_indication_image.setVisibility(View.GONE);

        TextView customization_details = (TextView) view.findViewById(R.id.customization_details);

        // Each variable property adds one "title: value" line, and add-ons add one comma-separated
        // line. For example, "Size: Large" is followed by "Add On's: Cheese, Olives".
        String text = "Would you like to perform previous Customization?\n\n";

        if (recentlyAddedPropertiesResponse != null) {

            if (recentlyAddedPropertiesResponse.getVariableProperties() != null && !recentlyAddedPropertiesResponse.getVariableProperties().isEmpty()) {
                for (CartesianProperty property : recentlyAddedPropertiesResponse.getVariableProperties()) {
                    text += property.getTitle() + ": " + property.getValue() + "\n";
                }
            }

            if (recentlyAddedPropertiesResponse.getAdditionalProperties() != null && !recentlyAddedPropertiesResponse.getAdditionalProperties().isEmpty()) {
                text += "Add On's: ";
                text += getStringFromList(recentlyAddedPropertiesResponse.getAdditionalProperties());
            }

        }

        customization_details.setText(text);

        Button choose_new_button = (Button) view.findViewById(R.id.choose_new_button);
        choose_new_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Choosing new drops the stored customization and opens the product details for
                // this grid position.
                recentlyAddedPropertiesResponse = null;
                onProductClick(position);
            }
        });

        Button repeat_button = (Button) view.findViewById(R.id.repeat_button);
        repeat_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Repeat adds one unit (quantity 1, previous 0). The stored customization is still
                // set at this point, so the request carries its property ids and prices.
                updateProductCart(prod, 1, 0);
            }
        });

    }

    /**
     * Sends the customer's chosen delivery type for this store to the server. The response and any
     * failure are ignored.
     */
    private void updateDelType() {

        String customerId =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

        String customerCity =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        MyApplication.getInstance().getHomeDeliveryApiInterface().updateDeliveryType(inStoreProductSearchInput.getBusinessId(),
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                customerChosenDelType, customerCity).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sends one cart change for a product. The plus and add paths pass (1, 0), and the minus path
     * passes (0, 1). On success, the quantity the grid shows is the one the server returns, not a
     * local count.
     */
    private void updateProductCart(final BusinessProdOrServiceResponse dealAdItem, int quantityChosen, int prevQty) {
        UpdateProductCartRequest updateProductCartRequest = new UpdateProductCartRequest();
        updateProductCartRequest.setBusinessId(inStoreProductSearchInput.getBusinessId());
        updateProductCartRequest.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
        updateProductCartRequest.setProductId(dealAdItem.getProductId());
        updateProductCartRequest.setQtyChosen(quantityChosen);
        updateProductCartRequest.setActualDiscount(dealAdItem.getActualDiscount());
        updateProductCartRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        updateProductCartRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        updateProductCartRequest.setBrandName(dealAdItem.getBrandName());
        updateProductCartRequest.setName(dealAdItem.getName());
        updateProductCartRequest.setDescription(dealAdItem.getDescription());
        updateProductCartRequest.setOutOfStock(dealAdItem.isOutOfStock());
        updateProductCartRequest.setImageUrl(dealAdItem.getImageUrl());
        updateProductCartRequest.setBritedorHomeDelivery(dealAdItem.isBritedorHomeDelivery());
        updateProductCartRequest.setDoubleActualPrice(dealAdItem.getDoubleMrpPrice());
        updateProductCartRequest.setDoubleOfferPrice(dealAdItem.getDoubleOfferPrice());
        updateProductCartRequest.setBusinessName(inStoreProductSearchInput.getStoreName());
        updateProductCartRequest.setOldQuantity(prevQty);
        updateProductCartRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        updateProductCartRequest.setCategory(dealAdItem.getCategoryLevel3().getName());

        updateProductCartRequest.setAdditionalPropertiesAvailable(dealAdItem.isAdditionalPropertiesAvailable());
        updateProductCartRequest.setMainPropertiesAvailable(dealAdItem.isMainPropertiesAvailable());

        // A stored customization replaces the product's own prices and discount and adds the
        // property ids, so the request describes that customized variant rather than the plain
        // product.
        if (recentlyAddedPropertiesResponse != null) {
            updateProductCartRequest.setPropertyIdentifier(recentlyAddedPropertiesResponse.getPropertyIdentifier());
            updateProductCartRequest.setVariableProductId(recentlyAddedPropertiesResponse.getVariableProductId());
            updateProductCartRequest.setAdditionalProperties(recentlyAddedPropertiesResponse.getAdditionalProperties());
            updateProductCartRequest.setVariableProperties(recentlyAddedPropertiesResponse.getVariableProperties());
            updateProductCartRequest.setDoubleActualPrice(recentlyAddedPropertiesResponse.getDoubleMrpPrice());
            updateProductCartRequest.setDoubleOfferPrice(recentlyAddedPropertiesResponse.getDoubleOfferPrice());
            updateProductCartRequest.setActualDiscount(recentlyAddedPropertiesResponse.getActualDiscount());
        }

        MyApplication.getInstance().getHomeDeliveryApiInterface().updateStoreProductQuantity(updateProductCartRequest).enqueue(new Callback<UpdateProductQuantityResponse>() {
            @Override
            public void onResponse(Call<UpdateProductQuantityResponse> call, Response<UpdateProductQuantityResponse> response) {

                // Only a successful response refreshes the badge, sets the item's quantity from
                // the server and sends the delivery type.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    getCartCount();
                    dealAdItem.setQtyChosen(response.body().getQuantity());
                    updateDelType();
                }
                // Whatever the outcome, the item's +/- buttons are unblocked, the stored
                // customization is dropped and the grid is redrawn, so a later plain add does not
                // reuse it.
                dealAdItem.setShouldBlockMinusPlusButton(false);
                recentlyAddedPropertiesResponse = null;
                storeProductsAdapter.notifyDataSetChanged();
            }

            // A failed request leaves the quantity unchanged and shows the generic error toast.
            @Override
            public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {
                dealAdItem.setShouldBlockMinusPlusButton(false);
                recentlyAddedPropertiesResponse = null;
                storeProductsAdapter.notifyDataSetChanged();
                Toast.makeText(BusinessProductsActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends the next page of the chosen category, using the stored nextToken; it is reached
     * through onLoadMore.
     */
    public void loadProductCategoriesNextDataFromApi() {
        // In search mode, or before the first category load, there is nothing to page.
        if (categoryChosen == null) return;

        String customerId =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

        String customerCity =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        String customerName =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        BusinessProductsByCategoryRequest businessProductsByCategoryRequest = new BusinessProductsByCategoryRequest();
        businessProductsByCategoryRequest.setBusinessId(inStoreProductSearchInput.getBusinessId());
        businessProductsByCategoryRequest.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
        businessProductsByCategoryRequest.setCategoryLevel(inStoreProductSearchInput.getLevel());
        businessProductsByCategoryRequest.setLevel1OrLevel2(inStoreProductSearchInput.getCategory());
        businessProductsByCategoryRequest.setNextToken(nextToken);
        businessProductFilters.setCategory(categoryChosen.getName());
        businessProductFilters.setBrands(filters.getBrands());
        businessProductFilters.setOffers(filters.getOffers());
        businessProductsByCategoryRequest.setBusinessProductFilters(businessProductFilters);
        businessProductsByCategoryRequest.setSortType(currentSortOption.toString().toUpperCase());
        businessProductsByCategoryRequest.setCustomerId(customerId);
        businessProductsByCategoryRequest.setCustomerCity(customerCity);
        businessProductsByCategoryRequest.setCustomerName(customerName);

        call = MyApplication.getInstance()
                .getApiInterface()
                .getProductsByCategory(businessProductsByCategoryRequest);

        APIHelper.enqueueWithRetry(call, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                // A response without a body ends paging for this list.
                if (response == null || response.body() == null) {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                    return;
                } else {
                    nextToken = response.body().getNextToken();


                    // Only the newly added range is announced. For example, with 10 items shown
                    // and 7 returned, the adapter gets an insert of 7 at position 10.
                    int previousSize = currentProds.size();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                    // A missing or short page (under ten items, including an empty one) is treated
                    // as the last one.
                    if (response.body().getProductResponses() == null || response.body().getProductResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        isAllDataLoaded = true;
                    }
                    storeProductsAdapter.notifyItemRangeInserted(previousSize, currentProds.size() - previousSize);
                }
                // The loading footer is hidden on both response paths and on failure. A failure
                // leaves isAllDataLoaded unchanged, so paging stays enabled.
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                paginate.showLoading(false);
            }
        });
    }

    /**
     * Opens a new instance of this screen for another search input, forwarding the current
     * delivery type. It is called through the search interface and by the did-you-mean link.
     */
    @Override
    public void loadProductListingActivity(InStoreProductSearchInput productSearchInput) {
        Intent intent = new Intent(BusinessProductsActivity.this, BusinessProductsActivity.class);
        intent.putExtra(INPUT, productSearchInput);
        intent.putExtra(DEL_TYPE, customerChosenDelType);
        startActivity(intent);
    }

    /**
     * Appends the next search page, sending both the stored nextToken and the query value from the
     * previous response.
     */
    public void loadSearchProductsNextDataFromApi() {
        String customerId =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

        String customerCity =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        String customerName =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        SearchProductsInBusinessRequest businessProductsByCategoryRequest = new SearchProductsInBusinessRequest();
        businessProductsByCategoryRequest.setBusinessId(inStoreProductSearchInput.getBusinessId());
        businessProductsByCategoryRequest.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
        businessProductsByCategoryRequest.setKeyword(inStoreProductSearchInput.getKeyword());
        businessProductsByCategoryRequest.setCategory(inStoreProductSearchInput.getCategory());
        businessProductsByCategoryRequest.setNextToken(nextToken);
        businessProductsByCategoryRequest.setCustomerId(customerId);
        businessProductsByCategoryRequest.setCustomerCity(customerCity);
        businessProductsByCategoryRequest.setCustomerName(customerName);
        businessProductsByCategoryRequest.setArea(MyApplication.getInstance().getMyCurrentLocation().getLocality());
        businessProductFilters.setBrands(filters.getBrands());
        businessProductFilters.setOffers(filters.getOffers());
        businessProductsByCategoryRequest.setProductFilters(businessProductFilters);
        businessProductsByCategoryRequest.setSortType(currentSortOption.toString().toUpperCase());
        businessProductsByCategoryRequest.setQuery(query);

        call = MyApplication.getInstance()
                .getApiInterface()
                .searchProductsByBusiness(businessProductsByCategoryRequest);

        APIHelper.enqueueWithRetry(call, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response == null || response.body() == null) {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                    return;
                } else {
                    nextToken = response.body().getNextToken();
                    // Both values are replaced so the following page continues from this one.
                    query = response.body().getQuery();
                    int previousSize = currentProds.size();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                    // Same last-page rule as category paging: under ten results, or none, stops
                    // further requests.
                    if (response.body().getProductResponses() == null || response.body().getProductResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        isAllDataLoaded = true;
                    }
                    storeProductsAdapter.notifyItemRangeInserted(previousSize, currentProds.size() - previousSize);
                }
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                paginate.showLoading(false);
            }
        });
    }

    /**
     * A plain add: any stored customization is dropped, so one unit of the product itself is
     * added.
     */
    @Override
    public void onAddButtonClick(BusinessProdOrServiceResponse businessProdItem, int position, int total, int remaining) {
        recentlyAddedPropertiesResponse = null;
        updateProductCart(businessProdItem, 1, 0);
    }

    /**
     * Applies filters returned by the filter screen and reloads from page one. Marking
     * APPLY_FILTERS makes an empty result keep the sort/filter bar in view.
     */
    @Override
    public void onApplyFilterClicked(ProductFilters productFilters) {
        filters = productFilters;
        currentProds.clear();
        currentUserAction = UserAction.APPLY_FILTERS;
        load();
    }

    /**
     * Back first closes the search fragment when it was opened from the menu; otherwise the screen
     * is left as usual.
     */
    @Override
    public void onBackPressed() {
        if (currentTag != null && currentTag.equalsIgnoreCase("search")) {
            currentTag = null;
            if (productSearchFragment != null) {
                productSearchFragment.dismiss();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Back from the search fragment takes the same path as the back key.
     */
    @Override
    public void onBackSelected() {
        onBackPressed();
    }

    /**
     * Reads the input and delivery type, then sets up the toolbar, state views, grid, paging and
     * buttons. No data is requested here; onStart calls load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_products);

        // The INPUT extra is required: the screen reads it throughout, starting a few lines below.
        inStoreProductSearchInput = (InStoreProductSearchInput) getIntent().getSerializableExtra(INPUT);
        customerChosenDelType = getIntent().getStringExtra(DEL_TYPE);
        isHomeDeliveryEnabled = inStoreProductSearchInput.isBritedorHomeDelivery();
        // Fresh filter objects for this screen. The filter screen replaces filters later through
        // its callbacks.
        businessProductFilters = new BusinessProductFilters();
        filters = new ProductFilters();

        categoryTypes = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        TextView toolbarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Category mode shows the store name over the category name. Search mode shows the keyword
        // over the store name, each with its first letter upper-cased, so keyword "soap" becomes
        // "Soap".
        if (inStoreProductSearchInput.getType().equalsIgnoreCase("category")) {
            toolbarTitle.setText(inStoreProductSearchInput.getStoreName());
            toolbarSubTitle.setVisibility(View.VISIBLE);
            toolbarSubTitle.setText(inStoreProductSearchInput.getCategoryDisplayName());
        } else {
            toolbarSubTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText(inStoreProductSearchInput.getKeyword().substring(0, 1).toUpperCase() + inStoreProductSearchInput.getKeyword().substring(1));
            toolbarSubTitle.setText(inStoreProductSearchInput.getStoreName().substring(0, 1).toUpperCase() + inStoreProductSearchInput.getStoreName().substring(1));
        }

        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);

        Button mTryAgainButton = (Button) findViewById(R.id.tryAgain);

        mTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                load();
            }
        });

        dataLayout = (RelativeLayout) findViewById(R.id.dataLayout);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.secondaryColor,
                R.color.secondaryColor,
                R.color.secondaryColor);

        // Pull to refresh empties the list and reloads. The swipe spinner is stopped at once
        // because load shows its own progress view.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentProds.clear();
                load();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Paired with unregisterConnectivityListener in onDestroy. Changes arrive in
        // onNetworkConnectionChanged.
        registerConnectivityListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        layout = (LinearLayout) findViewById(R.id.scrollLayout);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        resultsLayout = (RelativeLayout) findViewById(R.id.resultLayout);
        noDataTextView = (TextView) findViewById(R.id.no_data_View);

        // The adapter is set before pagination is attached to the same grid.
        setUpListView();

        setupPagination();

        final Button storeButton = (Button) findViewById(R.id.storeButton);

        // Made visible only when the input asks for it. Its click opens the store's details
        // screen.
        if (inStoreProductSearchInput.isShouldShowStoreButton()) {
            storeButton.setVisibility(View.VISIBLE);
        }

        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessProductsActivity.this, BusinessDetailsActivity.class);
                intent.putExtra("STORE_ID", inStoreProductSearchInput.getBusinessId());
                intent.putExtra("STORE_CITY", inStoreProductSearchInput.getBusinessCity());
                intent.putExtra("STORE_NAME", inStoreProductSearchInput.getStoreName());
                startActivity(intent);
            }
        });

        // Defines the synthetic "All" category that getCategories puts first when a store has
        // several sub-categories.
        categoryItemResponse.setDisplayName("All");
        categoryItemResponse.setName("all_level3");
        categoryItemResponse.setLevel("LEVEL3");

        sortFilterLayout = (LinearLayout) findViewById(R.id.bottomFilterSortLayout);

        Button sortButton = (Button) findViewById(R.id.sortButton);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortButtonClicked();
            }
        });

        Button filterButton = (Button) findViewById(R.id.filterButton);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterButtonClicked();
            }
        });

        // Set before onStart runs load, which reads both. Sorting starts by popularity.
        currentSortOption = SortOptions.POPULARITY;
        currentUserAction = UserAction.INITIAL;

    }

    /**
     * Inflates the menu with cart and home actions. The cart action is visible only for
     * home-delivery stores that are not offline.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.prod_list_menu, menu);
        MenuItem item = menu.findItem(R.id.action_cart);
        if (isHomeDeliveryEnabled && !inStoreProductSearchInput.isOffline()) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        // The cart action uses a custom view, so its click is handled on that view and opens this
        // store's cart.
        View view = item.getActionView();
        cartTextView = view.findViewById(R.id.number);
        // The badge is kept hidden here even when a count is cached. The next getCartCount
        // response decides whether to show it.
        cartTextView.setVisibility(View.GONE);
        cartTextView.setText(String.valueOf(cartActiveCount));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessProductsActivity.this, BusinessProductsCartActivity.class);
                intent.putExtra("BUSINESS_ID", inStoreProductSearchInput.getBusinessId());
                intent.putExtra("BUSINESS_CITY", inStoreProductSearchInput.getBusinessCity());
                intent.putExtra("BUSINESS_NAME", inStoreProductSearchInput.getStoreName());
                intent.putExtra("OFFLINE_FLAG", inStoreProductSearchInput.isOffline());
                startActivity(intent);
            }
        });

        // The home action opens the main screen and closes this one.
        MenuItem homeMenu = menu.findItem(R.id.action_home);

        View homeItemView = homeMenu.getActionView();
        homeItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessProductsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        return true;
    }

    /**
     * Stops the connectivity callbacks and cancels the categories, product-list and customization
     * calls held in fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        if (categoriesCall != null) {
            categoriesCall.cancel();
        }
        if (call != null) {
            call.cancel();
        }
        if (recentlyAddedPropertiesResponseCall != null) {
            recentlyAddedPropertiesResponseCall.cancel();
        }
    }

    /**
     * Called by pagination when the grid reaches its end. It requests the next page unless the
     * last one has already arrived.
     */
    @Override
    public void onLoadMore() {
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadMoreData();
        }
    }

    @Override
    public void onLongClicked(int position) {
    }

    /**
     * Minus button handler. An item with more than one unit is first checked for customizations:
     * customized items must be changed in the cart, while plain ones are updated here. While an
     * update runs, the item's +/- buttons are blocked, and updateProductCart unblocks them.
     */
    @Override
    public void onMinusButtonClick(final BusinessProdOrServiceResponse businessProdItem, int position, int total, int remaining) {
        recentlyAddedPropertiesResponse = null;

        if (businessProdItem.getQtyChosen() > 1) {

            String customerId =
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

            String customerCity =
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

            VariationPropertiesAvailableRequest variationPropertiesAvailableRequest = new VariationPropertiesAvailableRequest();
            variationPropertiesAvailableRequest.setBusinessId(businessProdItem.getBusinessId());
            variationPropertiesAvailableRequest.setCustomerId(customerId);
            variationPropertiesAvailableRequest.setProductId(businessProdItem.getProductId());
            variationPropertiesAvailableRequest.setType("home_delivery");
            variationPropertiesAvailableRequest.setCustomerCity(customerCity);

            MyApplication.getInstance().getHomeDeliveryApiInterface().isVariationPropertiesAvailable(variationPropertiesAvailableRequest).enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    if (response != null && response.body() != null && response.body()) {
                        businessProdItem.setShouldBlockMinusPlusButton(false);
                        showDeleteAlertDialog();
                    } else {
                        // Items without customizations get the (0, 1) update, provided their
                        // quantity is still above zero.
                        if (businessProdItem.getQtyChosen() > 0) {
                            businessProdItem.setShouldBlockMinusPlusButton(true);
                            updateProductCart(businessProdItem, 0, 1);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    // On a failed check, the buttons are unblocked and nothing is sent.
                    businessProdItem.setShouldBlockMinusPlusButton(false);
                }
            });

        } else {
            // With one unit or fewer, the update is sent without checking for customizations.
            businessProdItem.setShouldBlockMinusPlusButton(true);
            updateProductCart(businessProdItem, 0, 1);
        }
    }

    /**
     * Records the new connectivity state in the inherited flag and reloads. If the connection is
     * gone, load shows the network error instead.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        this.isNetworkConnected = isConnected;

        load();
    }

    /**
     * Up goes through onBackPressed. Search opens the in-store search fragment for this store over
     * the content view, with currentTag set so that back closes it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }
            break;
            case R.id.action_search: {
                currentTag = "search";
                ProductSearchInput productSearchInput = new ProductSearchInput();
                productSearchInput.setBusinessId(inStoreProductSearchInput.getBusinessId());
                productSearchInput.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
                productSearchInput.setStoreName(inStoreProductSearchInput.getStoreName());
                productSearchInput.setBritedorHomeDelivery(inStoreProductSearchInput.isBritedorHomeDelivery());
                productSearchInput.setOffline(inStoreProductSearchInput.isOffline());

                productSearchFragment = ProductSearchFragment.newInstance(productSearchInput);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.add(android.R.id.content, productSearchFragment, "ProductSearchFragment");
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state has been saved; the commit can then be lost if the activity is restored
                // from that state.
                ft.commitAllowingStateLoss();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Plus button handler. A product with properties that is already in the cart offers to repeat
     * its last customization, and one not yet in the cart opens details so properties can be
     * chosen. A plain product gets one more unit directly, with its buttons blocked until the
     * update finishes.
     */
    @Override
    public void onPlusButtonClick(final BusinessProdOrServiceResponse businessProdItem, final int position, int total, int remaining) {
        recentlyAddedPropertiesResponse = null;
        if (businessProdItem.isMainPropertiesAvailable() || businessProdItem.isAdditionalPropertiesAvailable()) {

            if (businessProdItem.getQtyChosen() > 0) {
                businessProdItem.setShouldBlockMinusPlusButton(false);
                getRecentlyAddedProperties(businessProdItem, position);
            } else {
                onProductClick(position);
            }

        } else {
            businessProdItem.setShouldBlockMinusPlusButton(true);
            updateProductCart(businessProdItem, 1, 0);
        }
    }

    /**
     * Opens the details screen for the product at this grid position with the options layout
     * shown. The position indexes currentProds.
     */
    @Override
    public void onProductClick(int position) {
        BusinessProdOrServiceResponse prod = currentProds.get(position);
        Intent intent = new Intent(BusinessProductsActivity.this, BusinessProductDetailsActivity.class);
        prod.setShouldShowOptions(true);
        intent.putExtra("INPUT", prod);
        intent.putExtra("BUSINESS_ID", inStoreProductSearchInput.getBusinessId());
        intent.putExtra("BUSINESS_CITY", inStoreProductSearchInput.getBusinessCity());
        intent.putExtra("BUSINESS_NAME", inStoreProductSearchInput.getStoreName());
        intent.putExtra("HOME_DELIVERY_FLAG", prod.isBritedorHomeDelivery());
        intent.putExtra("SHOW_OPTIONS_LAYOUT", true);
        intent.putExtra("OFFLINE_FLAG", inStoreProductSearchInput.isOffline());
        intent.putExtra(DEL_TYPE, customerChosenDelType);
        startActivity(intent);
    }

    /**
     * Like onApplyFilterClicked, but marked CLEAR_FILTERS, so an empty result shows the no-results
     * message instead of the filter view.
     */
    @Override
    public void onResetFiltersApplied(ProductFilters productFilters) {
        filters = productFilters;
        currentProds.clear();
        currentUserAction = UserAction.CLEAR_FILTERS;
        load();
    }

    /**
     * Reloads each time the screen becomes visible, so returning from the cart or details
     * refreshes the list and the badge. A chosen category is kept across these reloads.
     */
    @Override
    protected void onStart() {
        super.onStart();
        load();
    }

    @Override
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }

    /**
     * Returns this activity as the context for the interfaces that ask for one.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Why the list was last reloaded. Only APPLY_FILTERS changes behaviour, in the empty-result
     * views.
     */
    private enum UserAction {
        INITIAL, APPLY_FILTERS, CLEAR_FILTERS, APPLY_SORT
    }

    /**
     * Sort choices. The label is what the sort dialog lists, while requests send the constant's
     * name in upper case. The constant order must match the dialog's row order.
     */
    private enum SortOptions {
        POPULARITY("Popularity"), NEWARRIVALS("New Arrivals"), PRICELOWER("Low to High"), PRICEUPPER("High To Low");

        /**
         * Label shown for this option in the sort dialog.
         */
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

}
