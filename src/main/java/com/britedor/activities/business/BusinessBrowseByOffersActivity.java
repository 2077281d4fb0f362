/*
 * Shows one store's products for an offer category as a two-column paginated grid, with a strip of
 * level-1 category buttons, sort and filter controls and a cart badge. load() runs on start, on
 * reconnect, on retry, on swipe refresh and after sort or filter changes. It resets paging and
 * then runs the category fetch and the cart-count fetch in parallel. The category fetch picks the
 * first category once, and getProductsByCategory replaces currentProds with page one. Scrolling
 * calls onLoadMore, which appends later pages using the nextToken of the last response. The plus,
 * minus and add handlers send quantity changes through updateProductCart, which can reuse a
 * remembered customization held in recentlyAddedPropertiesResponse.
 */
package com.britedor.activities.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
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

public class BusinessBrowseByOffersActivity extends BaseWifiActivity implements
        ConnectivityReceiver.ConnectivityReceiverListener,
        BusinessStoreProductsAdapter.StoreProdsListener, OnLoadMoreListener,
        ProductSearchViewInterface, ProductFilterInterface {
    /**
     * Intent extra keys shared with the screens this activity starts. INPUT carries the
     * InStoreProductSearchInput that onCreate requires.
     */
    public static final String INPUT = "INPUT";
    public static final String CATEGORY_LIST = "CATEGORY_LIST";
    public static final String HOME_DELIVERY_FLAG = "HOME_DELIVERY_FLAG";
    public static final String OFFLINE_FLAG = "OFFLINE_FLAG";
    public static final String DEL_TYPE = "DEL_TYPE";
    private Paginate paginate;
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout layout;
    /**
     * The currently highlighted category button, so a click can restore the unselected style on it
     * before highlighting the new one.
     */
    private Button prevCategoryChosen;
    /**
     * The last customization fetched for a product. updateProductCart copies it into the cart
     * request when it is non-null. Every add, plus and minus handler clears it first, and every
     * cart update clears it on completion, so it applies only to a "repeat" choice.
     */
    private RecentlyAddedPropertiesResponse recentlyAddedPropertiesResponse;
    /**
     * Kept so onDestroy can cancel the request if it is still in flight.
     */
    private Call<RecentlyAddedPropertiesResponse> recentlyAddedPropertiesResponseCall;

    private List<CategoryItemResponse> categoryTypes;
    private List<BusinessProdOrServiceResponse> currentProds;
    private BusinessStoreProductsAdapter storeProductsAdapter;
    private CategoryItemResponse categoryChosen;
    private RecyclerView recyclerView;
    private RelativeLayout mNetworkerrorLayout;
    private RelativeLayout dataLayout;
    private ProgressBar fullScreenProgressBar;
    /**
     * Set once a page returns fewer than 10 products or no body. While true, onLoadMore issues no
     * request. load() and category clicks clear it.
     */
    private boolean isAllDataLoaded;
    private TextView mErrorTextView;
    private ProductSearchFragment productSearchFragment;
    /**
     * Holds "search" while the search fragment is open, so onBackPressed dismisses the fragment
     * instead of leaving the activity.
     */
    private String currentTag;
    private Toolbar toolbar;
    /**
     * The last cart count from the server. It is kept when a response has no body, and it is read
     * when the menu is created.
     */
    private int cartActiveCount = 0;
    /**
     * Null until onCreateOptionsMenu runs, so getCartCount updates the badge only once the menu
     * exists.
     */
    private TextView cartTextView = null;

    /**
     * Page cursor sent with each product request. It is reset to 1 for a first page and replaced
     * by the server's value after each response.
     */
    private int nextToken;

    private InStoreProductSearchInput inStoreProductSearchInput;
    private ProductFilters filters;
    private BusinessProductFilters businessProductFilters;
    /**
     * Sent as the upper-cased enum name, for example PRICELOWER, not as the display label.
     */
    private SortOptions currentSortOption;
    /**
     * Only APPLY_FILTERS changes behaviour: it makes an empty result show the no-data message with
     * the sort and filter bar.
     */
    private UserAction currentUserAction;

    /**
     * The category and product calls are kept in fields so onDestroy can cancel whichever is still
     * pending. call holds only the latest product request.
     */
    private Call<List<CategoryItemResponse>> categoriesCall;
    private Call<ProductsListingResponse> call;
    private TextView noDataTextView;
    private LinearLayout sortFilterLayout;
    private boolean isHomeDeliveryEnabled;
    private boolean isOffline;
    private String customerChosenDelType;
    private HorizontalScrollView horizontalScrollView;

    /**
     * Starts with empty lists, so the adapter built in setUpListView has a list to bind. It also
     * starts paging at token 1 with more data assumed.
     */
    public BusinessBrowseByOffersActivity() {
        categoryTypes = new ArrayList<>();
        currentProds = new ArrayList<>();
        nextToken = 1;
        isAllDataLoaded = false;
    }

    /**
     * Fetches the number of active cart items for this business and customer. On a response, a
     * non-zero count shows the badge with that number and zero hides it. A failure leaves the
     * badge and the stored count unchanged.
     */
    private void getCartCount(){
        MyApplication.getInstance().getHomeDeliveryApiInterface().getCartCount(inStoreProductSearchInput.getBusinessId(),
                inStoreProductSearchInput.getBusinessCity(), MyApplication.getInstance().getApplicationPersistenceManager()
                        .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                MyApplication.getInstance().getApplicationPersistenceManager()
                        .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY")).enqueue(new Callback<Integer>() {

            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response != null && response.body() != null) {
                    cartActiveCount = response.body();
                }

                if (cartTextView != null) {
                    if (cartActiveCount > 0) {
                        cartTextView.setVisibility(View.VISIBLE);
                        cartTextView.setText(String.valueOf(cartActiveCount));
                    } else {
                        cartTextView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable throwable) {

            }
        });
    }

    /**
     * This method is used to get level 1 categories
     */
    private void getCategories() {
        // Categories are fetched only while none is chosen. Once a category has been chosen, later
        // loads reload that same category's first page instead of refetching the list.
        if (categoryChosen == null) {
            String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                    .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager()
                    .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
            categoriesCall = MyApplication.getInstance().getApiInterface()
                    .getLevel1CategoriesByStoreOfferCategory(inStoreProductSearchInput.getBusinessCity(), inStoreProductSearchInput.getBusinessId(), inStoreProductSearchInput.getCategory(), customerId, customerCity);
            APIHelper.enqueueWithRetry(categoriesCall, new Callback<List<CategoryItemResponse>>() {
                @Override
                public void onResponse(Call<List<CategoryItemResponse>> call,
                                       Response<List<CategoryItemResponse>> response) {
                    // Cleared before adding, so repeated loads do not duplicate buttons.
                    categoryTypes.clear();
                    if ((response != null) && (response.body() != null) && (!response.body().isEmpty())) {
                        categoryTypes.addAll(response.body());
                        // Loads the first category's products right away. With three categories
                        // the strip is shown; with exactly one it is hidden because there is
                        // nothing to switch to.
                        getProductsByCategory(categoryTypes.get(0));
                        if (categoryTypes.size() > 1) {
                            horizontalScrollView.setVisibility(View.VISIBLE);
                        } else {
                            horizontalScrollView.setVisibility(View.GONE);
                        }
                    } else {
                        // No categories: every content view is hidden and only the no-data text is
                        // shown.
                        fullScreenProgressBar.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        horizontalScrollView.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<List<CategoryItemResponse>> call, Throwable t) {
                    // Reached after the retry helper gives up, so the generic error layout with
                    // its Try again button is shown.
                    handleExceptionUI();
                }
            });
        } else {
            getProductsByCategory(categoryChosen);
        }
    }

    /**
     * This method is used to get the products by the category chosen
     */
    private void getProductsByCategory(CategoryItemResponse categoryChosen) {
        // A null category cannot be requested, so whatever products are already listed are shown.
        // If fewer than 10 are listed, paging is stopped.
        if (categoryChosen == null) {
            handleDataLoadUI();
            if (currentProds.size() < 10) {
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
                isAllDataLoaded = true;
            }
            return;
        }
        // Remembered so later pages, the filter dialog and the highlighted button all use this
        // category.
        this.categoryChosen = categoryChosen;
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        String customerName = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        BusinessProductsByCategoryRequest request = new BusinessProductsByCategoryRequest();
        request.setBusinessId(inStoreProductSearchInput.getBusinessId());
        request.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
        request.setCategoryLevel(inStoreProductSearchInput.getLevel());
        request.setLevel1OrLevel2(this.categoryChosen.getName());
        request.setNextToken(nextToken);
        // businessProductFilters is one shared object changed in place on every request. It
        // carries the offer category from the input plus the brands and offers from the last
        // applied filters.
        businessProductFilters.setCategory(inStoreProductSearchInput.getCategory());
        request.setBusinessProductFilters(businessProductFilters);
        request.setCustomerId(customerId);
        request.setCustomerCity(customerCity);
        request.setCustomerName(customerName);
        businessProductFilters.setBrands(filters.getBrands());
        businessProductFilters.setOffers(filters.getOffers());
        request.setBusinessProductFilters(businessProductFilters);
        // The enum's default toString gives its constant name, so POPULARITY is sent as
        // "POPULARITY".
        request.setSortType(currentSortOption.toString().toUpperCase());

        call = MyApplication.getInstance().getApiInterface().getProductsByCategory(request);
        APIHelper.enqueueWithRetry(call, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call,
                                   Response<ProductsListingResponse> response) {
                // A first-page response replaces the whole list, including a failed-parse or empty
                // response, which leaves the list empty.
                currentProds.clear();
                if ((response) != null && (response.body() != null)) {
                    // Stored before the list is filled, so the next onLoadMore asks for the page
                    // after this one.
                    nextToken = response.body().getNextToken();
                    if ((response.body().getProductResponses() != null) && (!response
                            .body().getProductResponses().isEmpty())) {
                        currentProds.addAll(response.body().getProductResponses());
                    }
                }
                if ((!currentProds.isEmpty())) {
                    // The strip is rebuilt so the button for the chosen category is drawn
                    // selected.
                    prepareCategoryTypes();
                    handleDataLoadUI();
                    storeProductsAdapter.notifyDataSetChanged();
                    // Pages hold at most 10 items. For example, 7 items means this was the last
                    // page; exactly 10 keeps paging on, and the next request may return fewer.
                    if (currentProds.size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                } else {
                    // No products: everything is hidden, so an initial load, sort or reset with no
                    // results shows a blank screen.
                    fullScreenProgressBar.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.GONE);
                    sortFilterLayout.setVisibility(View.GONE);
                    // After filtering, the sort and filter bar stays visible with a no-results
                    // message, so the user can change or clear the filters.
                    if (currentUserAction == UserAction.APPLY_FILTERS) {
                        noDataTextView.setVisibility(View.VISIBLE);
                        sortFilterLayout.setVisibility(View.VISIBLE);
                        String noDataMessage = getString(R.string.no_data_search);
                        noDataTextView.setText(Html.fromHtml(noDataMessage));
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
     * Asks the home-delivery service for the customization this customer last added for the
     * product. On a response with a body, the customization is stored and the repeat sheet is
     * shown. On failure nothing happens, and the plus button was already unblocked by the caller.
     */
    private void getRecentlyAddedProperties(final BusinessProdOrServiceResponse prodOrServiceResponse, final int position) {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        VariationPropertiesAvailableRequest request = new VariationPropertiesAvailableRequest();
        request.setBusinessId(prodOrServiceResponse.getBusinessId());
        request.setCustomerId(customerId);
        request.setProductId(prodOrServiceResponse.getProductId());
        request.setType("home_delivery");
        request.setCustomerCity(customerCity);

        recentlyAddedPropertiesResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getRecentlyAddedProperties(request);
        recentlyAddedPropertiesResponseCall.enqueue(new Callback<RecentlyAddedPropertiesResponse>() {
            @Override
            public void onResponse(Call<RecentlyAddedPropertiesResponse> call, Response<RecentlyAddedPropertiesResponse> response) {
                if (response != null && response.body() != null) {
                    recentlyAddedPropertiesResponse = response.body();
                    showPropertiesRepeatPopUp(prodOrServiceResponse, position);
                }
            }

            @Override
            public void onFailure(Call<RecentlyAddedPropertiesResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Joins the add-on names with ", ", for example Cheese and Olives give "Cheese, Olives". One
     * item gives just its name, and an empty list gives "". The list must be non-null, since its
     * size is read first.
     */
    public static String getStringFromList(List<AdditionalProperty> listOfAddOns) {
        StringBuilder addOn = new StringBuilder();
        if (listOfAddOns.size() == 1) {
            addOn.append(listOfAddOns.get(0).getName());
        } else {
            for (int i = 0; i < listOfAddOns.size(); i++) {
                addOn.append(listOfAddOns.get(i).getName());
                if (i != listOfAddOns.size() - 1) {
                    addOn.append(", ");
                }
            }
        }
        return addOn.toString();
    }

    /**
     * This method is used to handle the UI when data loading is successfull
     */
    private void handleDataLoadUI() {
        // Shows the product grid together with the sort and filter bar, and hides the spinner, the
        // error layout and the no-data text.
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /***
     * This will handle on an exception occurred
     ***/
    private void handleExceptionUI() {
        // Uses the shared error layout with the generic error message. The sort and filter bar is
        // hidden too, so only Try again is offered.
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * This method is for handling the UI when an network error occurs
     */
    private void handleNetworkErrorUI() {
        // Uses the same error layout as handleExceptionUI but with the no-internet message, and it
        // leaves the sort and filter bar as it was.
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * This method is used to load the required details
     */
    private void load() {
        // Offline, no request is made. onNetworkConnectionChanged calls load again when
        // connectivity returns.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            showProgressUI();
            // Paging state is reset before fetching, so an earlier "no more items" state cannot
            // block scrolling in the new result set. currentProds is not cleared here; callers
            // that change the query clear it themselves.
            nextToken = 1;
            isAllDataLoaded = false;
            paginate.setNoMoreItems(false);
            getCategories();
            getCartCount();
        }

    }

    /**
     * Called from onLoadMore after the loading row is shown, to fetch the next page of the chosen
     * category.
     */
    private void loadMoreData() {
        loadProductCategoriesNextDataFromApi();
    }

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

    private void mockSearchData() {
        currentProds.addAll(BusinessProdOrServiceResponse.createItems());
        storeProductsAdapter.notifyDataSetChanged();
        handleDataLoadUI();
    }

    /**
     * This method gets called when filter is clicked
     */
    private void onFilterButtonClicked() {
        // Opens the filter screen over the activity content, seeded with the current filters, the
        // chosen category's name and the store details. It reads categoryChosen, so a category
        // must already be chosen. The new filters come back through onApplyFilterClicked or
        // onResetFiltersApplied.
        ProductFilterFragment productFilterFragment = ProductFilterFragment
                .newInstance(filters, MyApplication.getInstance().getMyCurrentLocation()
                                .getCity(), categoryChosen.getName(), inStoreProductSearchInput.getBrand(),
                        "BUSINESS", inStoreProductSearchInput.getBusinessId(), inStoreProductSearchInput.getCategory());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, productFilterFragment, "ProductFilterFragment")
                .commit();
    }

    /***
     * This method gets called when sort is clicked
     */
    private void onSortButtonClicked() {
        // Labels are listed in the same order as the SortOptions constants, because a tapped index
        // is turned into an option through SortOptions.values().
        String[] sortOptions = new String[4];
        sortOptions[0] = "Popularity";
        sortOptions[1] = "New Arrivals";
        sortOptions[2] = "Low to High";
        sortOptions[3] = "High To Low";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Maps the current option to the radio button to pre-check. For example, PRICEUPPER
        // pre-checks index 3, "High To Low".
        int option = 0;
        switch (currentSortOption) {
            case NEWARRIVALS:
                option = 1;
                break;
            case PRICELOWER:
                option = 2;
                break;
            case PRICEUPPER:
                option = 3;
                break;
            case POPULARITY:
                option = 0;
                break;
        }
        // A one-element array lets the item listener change the pending choice from inside the
        // anonymous class. The choice takes effect only when OK is pressed; Cancel discards it.
        final SortOptions[] pendingSortOption = {currentSortOption};
        builder.setTitle(R.string.sort_by);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                currentSortOption = pendingSortOption[0];
                onSortClicked();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setSingleChoiceItems(sortOptions, option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, tapping "Low to High" at index 2 selects PRICELOWER.
                pendingSortOption[0] = SortOptions.values()[which];
            }
        });
        AlertDialog alert = builder.create();
        ListView listView = alert.getListView();
        listView.setDividerHeight(3);
        listView.setDivider(new ColorDrawable(Color.RED));
        alert.show();
    }

    /**
     * Clears the list and reloads from page one with the new sort. The chosen category is kept
     * because categoryChosen is not reset.
     */
    private void onSortClicked() {
        currentProds.clear();
        currentUserAction = UserAction.APPLY_SORT;
        load();
    }

    /**
     * Rebuilds one button per category, each tagged with its list index. The button equal to
     * categoryChosen is drawn selected and remembered in prevCategoryChosen.
     */
    private void prepareCategoryTypes() {
        layout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < categoryTypes.size(); i++) {
            final Button button = (Button) getLayoutInflater()
                    .inflate(R.layout.prod_category_button_layout, null);
            if (categoryTypes.get(i).equals(categoryChosen)) {
                prevCategoryChosen = button;
                button.setBackgroundResource(R.drawable.selected_category_rounded_button);
                button.setTextColor(getResources().getColor(R.color.white));
            } else {
                button.setBackgroundResource(R.drawable.non_selected_category_rounded_bg);
                button.setTextColor(Color.parseColor("#acacac"));
            }
            button.setText(Html.fromHtml(categoryTypes.get(i).getDisplayName()));
            button.setTag(i);
            // A click restyles the previous and new buttons, then restarts paging from token 1 for
            // the tapped category. It shows the full-screen spinner while the first page loads.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prevCategoryChosen != null) {
                        prevCategoryChosen.setBackgroundResource(R.drawable.non_selected_category_rounded_bg);
                        prevCategoryChosen.setTextColor(Color.parseColor("#acacac"));
                    }
                    prevCategoryChosen = button;
                    int position = (Integer) v.getTag();
                    Log.d("BriteDor", "category clicked:" + categoryTypes.get(position));
                    button.setBackgroundResource(R.drawable.selected_category_rounded_button);
                    button.setTextColor(getResources().getColor(R.color.white));
                    categoryChosen = categoryTypes.get((Integer) button.getTag());
                    paginate.setNoMoreItems(false);
                    isAllDataLoaded = false;
                    showProdsLoadingUI();
                    nextToken = 1;
                    getProductsByCategory(categoryChosen);
                }
            });
            // The same params object is reused for every button, giving each an 8 dp margin on all
            // sides.
            params.setMargins(CommonUtils.getPxFromDp(this, 8),
                    CommonUtils.getPxFromDp(this, 8),
                    CommonUtils.getPxFromDp(this, 8),
                    CommonUtils.getPxFromDp(this, 8));
            layout.addView(button, params);
        }
    }

    /**
     * Binds currentProds to a new BusinessStoreProductsAdapter in a two-column grid. The handlers
     * in this activity mutate that list and then notify this adapter.
     */
    private void setUpListView() {
        StoreProductsAdapter adapter = (StoreProductsAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        storeProductsAdapter =
                new BusinessStoreProductsAdapter(this, currentProds, this, isOffline);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(storeProductsAdapter);
    }

    /**
     * Attaches paging to the grid with this activity as the load-more listener. The grid must
     * already have its adapter, so setUpListView runs first in onCreate.
     */
    private void setupPagination() {
        paginate = new PaginateBuilder()
                .with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    /**
     * A customized item cannot be reduced from this screen. OK opens the cart for this business
     * and finishes this activity, and the dialog cannot be dismissed by tapping outside.
     */
    private void showDeleteAlertDialog() {
        new AlertDialog.Builder(this).setTitle("Remove cart item")
                .setMessage("This item has customizations added. Would you like to proceed to cart to remove item?")
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(BusinessBrowseByOffersActivity.this,
                                BusinessProductsCartActivity.class);
                        intent.putExtra("BUSINESS_ID", inStoreProductSearchInput.getBusinessId());
                        intent.putExtra("BUSINESS_CITY", inStoreProductSearchInput.getBusinessCity());
                        intent.putExtra("BUSINESS_NAME", inStoreProductSearchInput.getStoreName());
                        intent.putExtra(OFFLINE_FLAG, isOffline);
                        startActivity(intent);
                        BusinessBrowseByOffersActivity.this.finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * Used when switching category. It hides the grid, the no-data text and the bar but leaves
     * dataLayout visible, unlike showProgressUI, which hides it.
     */
    private void showProdsLoadingUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to show the loading UI
     * while the details from the server is fetching
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        sortFilterLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Offers to repeat the last customization. The text lists each variable property as "title:
     * value" and then the add-ons, for example "Size: Large" followed by "Add On's: Cheese,
     * Olives". It reads recentlyAddedPropertiesResponse, so it must run after
     * getRecentlyAddedProperties stores it.
     */
    private void showPropertiesRepeatPopUp(final BusinessProdOrServiceResponse response, final int position) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.restaurant_properties_repeat_dialog, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        TextView prodName = (TextView) view.findViewById(R.id.title);
        prodName.setText(response.getName());
        SimpleDraweeView vegIndication = (SimpleDraweeView) view.findViewById(R.id.veg_indication_image);
        vegIndication.setVisibility(View.GONE);
        TextView customization = (TextView) view.findViewById(R.id.customization_details);
        String customisationDetails = "Would you like to perform previous Customization?\n\n";
        if (recentlyAddedPropertiesResponse != null) {
            if (recentlyAddedPropertiesResponse.getVariableProperties() != null &&
                    !recentlyAddedPropertiesResponse.getVariableProperties().isEmpty()) {
                for (CartesianProperty cartesianProperty : recentlyAddedPropertiesResponse.getVariableProperties()) {
                    customisationDetails += cartesianProperty.getTitle() + ": " + cartesianProperty.getValue() + "\n";
                }
            }
            if (recentlyAddedPropertiesResponse.getAdditionalProperties() != null &&
                    !recentlyAddedPropertiesResponse.getAdditionalProperties().isEmpty()) {
                customisationDetails += "Add On's: ";
                customisationDetails += getStringFromList(recentlyAddedPropertiesResponse.getAdditionalProperties());
            }
        }
        customization.setText(customisationDetails);
        Button chooseNew = (Button) view.findViewById(R.id.choose_new_button);
        chooseNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                // Dropped so the product screen starts without the old customization.
                recentlyAddedPropertiesResponse = null;
                onProductClick(position);
            }
        });
        Button repeat = (Button) view.findViewById(R.id.repeat_button);
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                // recentlyAddedPropertiesResponse is still set here, so the update adds one more
                // unit with the previous properties and prices.
                updateProductCart(response, 1, 0);
            }
        });
    }

    /**
     * Sends the customer's chosen delivery type for this business after a successful cart change.
     * The result and any failure are ignored.
     */
    private void updateDelType() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateDeliveryType(inStoreProductSearchInput.getBusinessId(),
                MyApplication.getInstance().getApplicationPersistenceManager()
                        .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"), customerChosenDelType, customerCity).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Sends a quantity change for one product with the product's details and prices. Callers pass
     * (1, 0) to add one unit and (0, 1) to remove one. The item must have a level-3 category,
     * because its name is read.
     */
    private void updateProductCart(final BusinessProdOrServiceResponse dealAdItem, int qty,
                                   int oldQty) {
        UpdateProductCartRequest request = new UpdateProductCartRequest();
        request.setBusinessId(inStoreProductSearchInput.getBusinessId());
        request.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
        request.setProductId(dealAdItem.getProductId());
        request.setQtyChosen(qty);
        request.setActualDiscount(dealAdItem.getActualDiscount());
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setBrandName(dealAdItem.getBrandName());
        request.setName(dealAdItem.getName());
        request.setDescription(dealAdItem.getDescription());
        request.setOutOfStock(dealAdItem.isOutOfStock());
        request.setImageUrl(dealAdItem.getImageUrl());
        request.setBritedorHomeDelivery(dealAdItem.isBritedorHomeDelivery());
        request.setDoubleActualPrice(dealAdItem.getDoubleMrpPrice());
        request.setDoubleOfferPrice(dealAdItem.getDoubleOfferPrice());
        request.setBusinessName(inStoreProductSearchInput.getStoreName());
        request.setOldQuantity(oldQty);
        request.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        request.setCategory(dealAdItem.getCategoryLevel3().getName());
        request.setAdditionalPropertiesAvailable(dealAdItem.isAdditionalPropertiesAvailable());
        request.setMainPropertiesAvailable(dealAdItem.isMainPropertiesAvailable());

        // A remembered customization overrides the item's own prices and discount, and adds its
        // property ids and lists to the request.
        if (recentlyAddedPropertiesResponse != null) {
            request.setPropertyIdentifier(recentlyAddedPropertiesResponse.getPropertyIdentifier());
            request.setVariableProductId(recentlyAddedPropertiesResponse.getVariableProductId());
            request.setAdditionalProperties(recentlyAddedPropertiesResponse.getAdditionalProperties());
            request.setVariableProperties(recentlyAddedPropertiesResponse.getVariableProperties());
            request.setDoubleActualPrice(recentlyAddedPropertiesResponse.getDoubleMrpPrice());
            request.setDoubleOfferPrice(recentlyAddedPropertiesResponse.getDoubleOfferPrice());
            request.setActualDiscount(recentlyAddedPropertiesResponse.getActualDiscount());
        }

        MyApplication.getInstance().getHomeDeliveryApiInterface().updateStoreProductQuantity(request)
                .enqueue(new Callback<UpdateProductQuantityResponse>() {
                    @Override
                    public void onResponse(Call<UpdateProductQuantityResponse> call,
                                           Response<UpdateProductQuantityResponse> response) {
                        // Only a successful response refreshes the cart badge, updates the
                        // delivery type and takes the new quantity from the server.
                        if ((response != null) && (response.body() != null) && (response.body()
                                .isSuccess())) {
                            // refresh the cart count
                            getCartCount();
                            updateDelType();
                            dealAdItem.setQtyChosen(response.body().getQuantity());
                        }
                        // Runs on every response, successful or not, so the plus and minus buttons
                        // never stay blocked and a used customization is not reused.
                        dealAdItem.setShouldBlockMinusPlusButton(false);
                        recentlyAddedPropertiesResponse = null;
                        storeProductsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {
                        // On failure the quantity is left as it was, but the buttons are unblocked
                        // and the remembered customization is cleared.
                        dealAdItem.setShouldBlockMinusPlusButton(false);
                        recentlyAddedPropertiesResponse = null;
                        storeProductsAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Fetches the next page of the chosen category with the same filters and sort as the first
     * page. It appends the products to currentProds instead of replacing them.
     */
    public void loadProductCategoriesNextDataFromApi() {
        if (categoryChosen == null) {
            return;
        }
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        String customerName = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        BusinessProductsByCategoryRequest request = new BusinessProductsByCategoryRequest();
        request.setBusinessId(inStoreProductSearchInput.getBusinessId());
        request.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
        request.setCategoryLevel(inStoreProductSearchInput.getLevel());
        request.setLevel1OrLevel2(categoryChosen.getName());
        request.setNextToken(nextToken);
        businessProductFilters.setCategory(inStoreProductSearchInput.getCategory());
        request.setBusinessProductFilters(businessProductFilters);
        request.setCustomerId(customerId);
        request.setCustomerCity(customerCity);
        request.setCustomerName(customerName);
        businessProductFilters.setBrands(filters.getBrands());
        businessProductFilters.setOffers(filters.getOffers());
        request.setBusinessProductFilters(businessProductFilters);
        request.setSortType(currentSortOption.toString().toUpperCase());

        call = MyApplication.getInstance().getApiInterface().getProductsByCategory(request);
        APIHelper.enqueueWithRetry(call, new Callback<ProductsListingResponse>() {
            @Override
            public void onResponse(Call<ProductsListingResponse> call,
                                   Response<ProductsListingResponse> response) {
                if ((response) != null && (response.body() != null)) {
                    // The size before appending gives the start of the inserted range. For
                    // example, 10 existing items and 8 new ones insert positions 10 to 17, and
                    // because 8 is below 10, paging stops.
                    int previousSize = currentProds.size();
                    nextToken = response.body().getNextToken();
                    if ((response.body().getProductResponses() != null) && (!response
                            .body().getProductResponses().isEmpty())) {
                        currentProds.addAll(response.body().getProductResponses());
                    }

                    if ((response.body().getProductResponses() != null) && (response.body()
                            .getProductResponses().size() < 10)) {
                        paginate.setNoMoreItems(true);
                        isAllDataLoaded = true;
                    }
                    storeProductsAdapter.notifyItemRangeInserted(
                            previousSize,
                            currentProds.size() - previousSize);
                }
                else{
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }

                // The loading row is hidden in every response case. A failure hides it but leaves
                // isAllDataLoaded false, so scrolling again retries the same token.
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                paginate.showLoading(false);
            }
        });
    }

    @Override
    public void loadProductListingActivity(InStoreProductSearchInput inStoreProductSearchInput) {
        Intent intent = new Intent(this, BusinessProductsActivity.class);
        intent.putExtra(INPUT, inStoreProductSearchInput);
        intent.putExtra(DEL_TYPE, customerChosenDelType);
        startActivity(intent);
    }

    @Override
    public void onAddButtonClick(BusinessProdOrServiceResponse itemResponse, int position,
                                 int minQuantity, int deliveryCharges) {
        // Clears any remembered customization so a plain unit is added.
        recentlyAddedPropertiesResponse = null;
        updateProductCart(itemResponse, 1, 0);
    }

    @Override
    public void onApplyFilterClicked(ProductFilters filters) {
        // The new filters are read by the next product request. The list is cleared and reloaded
        // from page one.
        this.filters = filters;
        currentProds.clear();
        currentUserAction = UserAction.APPLY_FILTERS;
        load();
    }

    @Override
    public void onBackPressed() {
        // While the search fragment is open, back closes it instead of leaving the activity.
        if ((currentTag != null) && (currentTag.equalsIgnoreCase("search"))) {
            currentTag = null;
            if (productSearchFragment != null) {
                productSearchFragment.dismiss();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackSelected() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The INPUT extra is required; it is read without a null check right below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_browse_by_offers);
        inStoreProductSearchInput = (InStoreProductSearchInput) getIntent()
                .getSerializableExtra(INPUT);
        businessProductFilters = new BusinessProductFilters();
        isHomeDeliveryEnabled = getIntent().getBooleanExtra(HOME_DELIVERY_FLAG, false);
        isOffline = getIntent().getBooleanExtra(OFFLINE_FLAG, false);
        customerChosenDelType = getIntent().getStringExtra(DEL_TYPE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView toolbarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        businessProductFilters = new BusinessProductFilters();
        filters = new ProductFilters();

        // Only a "category" input gets the store name as title and the category display name as
        // subtitle.
        if (inStoreProductSearchInput.getType().equalsIgnoreCase("category")) {
            toolbarTitle.setText(inStoreProductSearchInput.getStoreName());
            toolbarSubTitle.setVisibility(View.VISIBLE);
            toolbarSubTitle.setText(inStoreProductSearchInput.getCategoryDisplayName());
        }
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button tryAgainButton = (Button) findViewById(R.id.tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        dataLayout = (RelativeLayout) findViewById(R.id.dataLayout);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout
                .setColorSchemeResources(R.color.secondaryColor, R.color.secondaryColor,
                        R.color.secondaryColor);

        // A pull clears the list and reloads. The swipe spinner is stopped at once because load
        // shows the full-screen spinner instead.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentProds.clear();
                load();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Connectivity changes arrive in onNetworkConnectionChanged, which reloads. The listener
        // is unregistered in onDestroy.
        registerConnectivityListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        layout = (LinearLayout) findViewById(R.id.scrollLayout);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        // Must precede setupPagination, since paging attaches to the grid set up here.
        setUpListView();
        setupPagination();
        Button storeButton = (Button) findViewById(R.id.storeButton);
        if (inStoreProductSearchInput.isShouldShowStoreButton()) {
            storeButton.setVisibility(View.VISIBLE);
        }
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
        // Set before onStart's first load, which reads both values when building the product
        // request.
        currentSortOption = SortOptions.POPULARITY;
        currentUserAction = UserAction.INITIAL;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.prod_list_menu, menu);
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        // The cart icon appears only when home delivery is enabled and the store is not offline.
        if (isHomeDeliveryEnabled && !isOffline) {
            cartItem.setVisible(true);
        } else {
            cartItem.setVisible(false);
        }

        View cartMenuItem = cartItem.getActionView();
        cartTextView = (TextView) cartMenuItem.findViewById(R.id.number);
        // The badge starts hidden. getCartCount shows it when the count is above zero.
        cartTextView.setVisibility(View.GONE);
        cartTextView.setText(String.valueOf(cartActiveCount));
        cartMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessBrowseByOffersActivity.this,
                        BusinessProductsCartActivity.class);
                intent.putExtra("BUSINESS_ID", inStoreProductSearchInput.getBusinessId());
                intent.putExtra("BUSINESS_CITY", inStoreProductSearchInput.getBusinessCity());
                intent.putExtra("BUSINESS_NAME", inStoreProductSearchInput.getStoreName());
                intent.putExtra(OFFLINE_FLAG, isOffline);
                startActivity(intent);
            }
        });

        View cartHome = menu.findItem(R.id.action_home).getActionView();
        // Home opens the main screen and finishes this one.
        cartHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessBrowseByOffersActivity.this,
                        MainActivity.class);
                startActivity(intent);
                BusinessBrowseByOffersActivity.this.finish();
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops connectivity callbacks that would otherwise call load after destroy.
        unregisterConnectivityListener(this);
        // In-flight requests are cancelled so their callbacks do not update views or show dialogs
        // after destroy.
        if (categoriesCall != null) {
            categoriesCall.cancel();
        }
        if (recentlyAddedPropertiesResponseCall != null) {
            recentlyAddedPropertiesResponseCall.cancel();
        }
        if (call != null) {
            call.cancel();
        }
    }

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
     * Removes one unit. At quantity 1 or below, the decrement is sent directly. Above 1, the
     * server is first asked whether the product has variation properties. For example, at quantity
     * 3 a customized item opens the go-to-cart dialog, and a plain item is decremented.
     */
    @Override
    public void onMinusButtonClick(final BusinessProdOrServiceResponse dealAdItem, int qty,
                                   int minQuantity, int deliveryCharges) {

        recentlyAddedPropertiesResponse = null;

        if (dealAdItem.getQtyChosen() > 1) {

            String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                    .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager()
                    .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

            VariationPropertiesAvailableRequest request = new VariationPropertiesAvailableRequest();
            request.setBusinessId(dealAdItem.getBusinessId());
            request.setCustomerId(customerId);
            request.setProductId(dealAdItem.getProductId());
            request.setType("home_delivery");
            request.setCustomerCity(customerCity);

            MyApplication.getInstance().getHomeDeliveryApiInterface().isVariationPropertiesAvailable(request)
                    .enqueue(new Callback<Boolean>() {

                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            if (response != null && response.body() != null && response.body()) {
                                dealAdItem.setShouldBlockMinusPlusButton(false);
                                showDeleteAlertDialog();
                            } else {
                                // The quantity is checked again because it may have changed while
                                // the check was pending. The buttons stay blocked until
                                // updateProductCart completes.
                                if (dealAdItem.getQtyChosen() > 0) {
                                    dealAdItem.setShouldBlockMinusPlusButton(true);
                                    updateProductCart(dealAdItem, 0, 1);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {
                            dealAdItem.setShouldBlockMinusPlusButton(false);
                        }
                    });
        } else {
            dealAdItem.setShouldBlockMinusPlusButton(true);
            updateProductCart(dealAdItem, 0, 1);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Stored in the flag from BaseWifiActivity. load() then shows either the network error or
        // fresh data.
        isNetworkConnected = isConnected;
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            // Marks search as open so back dismisses the fragment. The fragment is seeded with
            // this store's id, city, name, delivery flag and offline state.
            currentTag = "search";
            ProductSearchInput productSearchInput = new ProductSearchInput();
            productSearchInput.setBusinessId(inStoreProductSearchInput.getBusinessId());
            productSearchInput.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
            productSearchInput.setStoreName(inStoreProductSearchInput.getStoreName());
            productSearchInput
                    .setBritedorHomeDelivery(inStoreProductSearchInput.isBritedorHomeDelivery());
            productSearchInput.setOffline(isOffline);
            productSearchFragment = ProductSearchFragment.newInstance(productSearchInput);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, productSearchFragment, "ProductSearchFragment")
                    .commitAllowingStateLoss();
        }
        // The superclass result is returned for every item, including after handling home and
        // search here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlusButtonClick(final BusinessProdOrServiceResponse dealAdItem, int qty,
                                  int minQuantity, int deliveryCharges) {

        // Three cases: an item without main or additional properties is incremented directly; a
        // customizable item already in the cart offers to repeat its last customization; a
        // customizable item not yet added opens its details screen.
        recentlyAddedPropertiesResponse = null;

        if (!dealAdItem.isMainPropertiesAvailable() && !dealAdItem.isAdditionalPropertiesAvailable()) {
            dealAdItem.setShouldBlockMinusPlusButton(true);
            updateProductCart(dealAdItem, 1, 0);
        } else if (dealAdItem.getQtyChosen() > 0) {
            dealAdItem.setShouldBlockMinusPlusButton(false);
            getRecentlyAddedProperties(dealAdItem, qty);
        } else {
            onProductClick(qty);
        }
    }


    @Override
    public void onProductClick(int position) {
        // setShouldShowOptions(true) is applied to the item before it is put into the intent, so
        // the details screen receives it with options enabled.
        BusinessProdOrServiceResponse dealItem = currentProds.get(position);
        Intent intent = new Intent(this, BusinessProductDetailsActivity.class);
        dealItem.setShouldShowOptions(true);
        intent.putExtra(INPUT, dealItem);
        intent.putExtra("BUSINESS_ID", inStoreProductSearchInput.getBusinessId());
        intent.putExtra("BUSINESS_CITY", inStoreProductSearchInput.getBusinessCity());
        intent.putExtra("BUSINESS_NAME", inStoreProductSearchInput.getStoreName());
        intent.putExtra(HOME_DELIVERY_FLAG, dealItem.isBritedorHomeDelivery());
        intent.putExtra("SHOW_OPTIONS_LAYOUT", true);
        intent.putExtra(OFFLINE_FLAG, isOffline);
        intent.putExtra(DEL_TYPE, customerChosenDelType);
        startActivity(intent);
    }

    @Override
    public void onResetFiltersApplied(ProductFilters filters) {
        this.filters = filters;
        currentProds.clear();
        currentUserAction = UserAction.CLEAR_FILTERS;
        load();
    }

    @Override
    protected void onStart() {
        // Reloading on every start refreshes the products and the cart badge after returning from
        // the details or cart screens.
        super.onStart();
        load();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setOnNetworkConnectionChangeListener(
            OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }

    /**
     * Records what triggered the latest reload; getProductsByCategory checks it when a first page
     * comes back empty.
     */
    private enum UserAction {
        INITIAL, APPLY_FILTERS, CLEAR_FILTERS, APPLY_SORT
    }

    /**
     * The constant order must match the label array in onSortButtonClicked, because
     * values()[which] maps a tapped row to an option.
     */
    private enum SortOptions {

        POPULARITY("Popularity"), NEWARRIVALS("New Arrivals"), PRICELOWER(
                "Low to High"), PRICEUPPER(
                "High To Low");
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
