/*
 * Lets a customer search one restaurant's products by keyword, page through the results in a list,
 * and change cart quantities from that list. Each change of the search text resets the list and
 * fetches the first page through getData. Paginate then calls onLoadMore, which appends later
 * pages through loadNextDataFromApi, using the server's nextToken as the cursor. Add, plus and
 * minus taps from the adapter either update the cart at once or first collect a customization,
 * from the properties fragment or the repeat sheet, into shared fields. updateProductCart reads
 * those fields and clears them when its request finishes. Helper methods switch which of the list,
 * progress, error, no-data and fragment views is visible.
 */
package com.britedor.activities.home_delivery.restaurant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.britedor.R;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home_delivery.RestaurantProductsAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.restaurant_properties.RestaurantPropertiesFragment;
import com.britedor.listeners.RestaurantSearchListener;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.request.home_delivery.VariationPropertiesAvailableRequest;
import com.britedor.rest.request.products.RestaurantSearchInputRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;
import com.britedor.rest.response.ProductsListingResponse;
import com.britedor.rest.response.home_delivery.CartesianProperty;
import com.britedor.rest.response.home_delivery.PriceResponse;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the list adapter's quantity listener, Paginate's load-more listener and a connectivity
 * listener. The onAddItemClicked override receives a finished customization and turns it into a
 * cart update.
 */
public class RestaurantSearchActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        RestaurantProductsAdapter.RestaurantProdsListener, OnLoadMoreListener, RestaurantSearchListener {

    /**
     * Intent extra keys read in onCreate. TABLE_NO's key string is "MODE", not "TABLE_NO", so
     * callers must pass the constant rather than a literal name.
     */
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_CITY = "BUSINESS_CITY";
    public static final String TABLE_NO = "MODE";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";
    public static final String DEL_TYPE = "DEL_TYPE";
    public static final String HOME_DELIVERY = "HOME_DELIVERY";
    public static final String OFFLINE = "OFFLINE";
    public static final String SELF_ORDER_AVAILABLE = "SELF_ORDER_AVAILABLE";
    private String businessId;
    private String businessCity;
    private String keyword;
    private String tableNo;
    private String businessName;
    private String delType;
    private boolean isHomeDeliveryEnabled;
    private boolean isOffline;
    private boolean isSelfOrderAvailable;
    /**
     * Written by loadFragment and not read anywhere in this class.
     */
    private String currentFragmentTag;

    /**
     * Holds the latest first-page or next-page search call. getData cancels the previous one so
     * results for an older keyword cannot land after newer ones.
     */
    private Call<ProductsListingResponse> searchCall;
    private Call<RecentlyAddedPropertiesResponse> recentlyAddedPropertiesResponseCall;
    private RestaurantProductsAdapter restaurantProductsAdapter;
    /**
     * The adapter gets this same list object in setUpListView, so every change here must be
     * followed by a notify call on restaurantProductsAdapter.
     */
    private List<BusinessProdOrServiceResponse> productsList = new ArrayList<>();
    private Paginate paginate;
    /**
     * Paging cursor sent with every search request. It is replaced by the value in each response
     * and reset to 1 when the keyword changes or load finds no results.
     */
    private int nextToken;
    /**
     * Gate checked by onLoadMore. It is set once a page comes back shorter than 10 items or
     * without a body, and cleared when a new first page arrives.
     */
    private boolean isAllDataLoaded = false;
    private RecyclerView recyclerView;
    private RelativeLayout otherLayout;
    private RelativeLayout mNetworkerrorLayout;
    private ProgressBar fullScreenProgressBar;
    private TextView mErrorTextView;
    private SearchView materialSearchView;
    private RestaurantPropertiesFragment restaurantPropertiesFragment;
    private TextView noDataTextView;
    /**
     * This field and the three below hold the customization for a single pending cart update.
     * onAddItemClicked or getRecentlyAddedProperties sets them, and updateProductCart clears them
     * on both response and failure.
     */
    private PriceResponse priceResponse;
    private Map<String, String> chosenPropertiesMap = new HashMap<>();
    private List<AdditionalProperty> selectedAdditionalProperties = new ArrayList<>();
    private RecentlyAddedPropertiesResponse recentlyAddedPropertiesResponse;
    /**
     * Created in onCreate and used by loadFragment to post the fragment transaction to the main
     * thread's queue.
     */
    private Handler mHandler;
    private FrameLayout frameLayout;

    /**
     * Fetches the first page for the current keyword and replaces productsList with it, so earlier
     * pages are dropped.
     */
    private void getData() {
        RestaurantSearchInputRequest searchInputRequest = new RestaurantSearchInputRequest();
        searchInputRequest.setBusinessCity(businessCity);
        searchInputRequest.setBusinessId(businessId);
        searchInputRequest.setNextToken(nextToken);
        searchInputRequest.setKeyword(keyword);
        searchInputRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        searchInputRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        searchInputRequest.setTableNo(tableNo);
        // Only one first-page request stays live while the user types. The cancelled call reaches
        // onFailure, which ignores it below.
        if (searchCall != null) {
            searchCall.cancel();
        }
        searchCall = MyApplication.getInstance().getApiInterface().getRestaurantSearchProductsListing(searchInputRequest);

        APIHelper.enqueueWithRetry(searchCall,new Callback<ProductsListingResponse>() {
            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                // A cancelled call means a newer keyword superseded this one, so the error view
                // must not be shown for it.
                if (call.isCanceled()) {
                    return;
                }
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                // Paging state is reset before the body is inspected, so a new keyword re-enables
                // load-more even if the last search had reached its end.
                productsList.clear();
                paginate.setNoMoreItems(false);
                isAllDataLoaded = false;
                if (response != null && response.body() != null) {
                    ProductsListingResponse productsListingResponse = response.body();
                    // Keeps the server's cursor so the next onLoadMore asks for the page after
                    // this one.
                    nextToken = productsListingResponse.getNextToken();
                    if (productsListingResponse.getProductResponses() != null && !productsListingResponse.getProductResponses().isEmpty()) {
                        productsList.addAll(productsListingResponse.getProductResponses());
                    }

                    // No matches shows only the no-data text. It also turns off load-more, so
                    // scrolling cannot request further pages of an empty result.
                    if (productsList.isEmpty()) {
                        frameLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    } else {
                        handleDataLoadUI();
                        restaurantProductsAdapter.notifyDataSetChanged();
                        // A first page shorter than 10 is treated as the whole result. For
                        // example, 7 products sets isAllDataLoaded and stops paging. Exactly 10
                        // leaves paging on, so reaching the end calls onLoadMore with the returned
                        // token.
                        if (productsList.size() < 10) {
                            isAllDataLoaded = true;
                            paginate.setNoMoreItems(true);
                            paginate.showLoading(false);
                        }
                    }
                 }

            }
        });
    }

    /**
     * Looks up the customer's last customization of this product and, on success, opens the repeat
     * sheet with it. Called from onPlusButtonClicked when the item already has a quantity and has
     * properties.
     */
    private void getRecentlyAddedProperties(BusinessProdOrServiceResponse businessProdOrServiceResponse, RestaurantProductsAdapter restaurantProductsAdapter1) {
        String customerId= MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        VariationPropertiesAvailableRequest variationPropertiesAvailableRequest = new VariationPropertiesAvailableRequest();
        variationPropertiesAvailableRequest.setBusinessId(businessProdOrServiceResponse.getBusinessId());
        variationPropertiesAvailableRequest.setCustomerId(customerId);
        variationPropertiesAvailableRequest.setProductId(businessProdOrServiceResponse.getProductId());
        variationPropertiesAvailableRequest.setTableNo(tableNo);
        // Self-order takes precedence over home delivery; when neither flag is set the type is
        // sent as null.
        variationPropertiesAvailableRequest.setType(isSelfOrderAvailable?"self_order" : (isHomeDeliveryEnabled ? "home_delivery" :null));
        variationPropertiesAvailableRequest.setCustomerCity(customerCity);
        recentlyAddedPropertiesResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getRecentlyAddedProperties(variationPropertiesAvailableRequest);
        recentlyAddedPropertiesResponseCall.enqueue(new Callback<RecentlyAddedPropertiesResponse>() {
            @Override
            public void onFailure(Call<RecentlyAddedPropertiesResponse> call, Throwable t) {
                // On failure only a toast is shown, so the plus tap opens neither the sheet nor
                // the chooser.
                Toast.makeText(RestaurantSearchActivity.this, getString(R.string.exception_error_string), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<RecentlyAddedPropertiesResponse> call, Response<RecentlyAddedPropertiesResponse> response) {
                if (response != null && response.body() != null) {
                    // Stored before the sheet opens because showPropertiesRepeatPopUp reads it for
                    // its text, and updateProductCart reads it when the user taps repeat.
                    recentlyAddedPropertiesResponse = response.body();
                    showPropertiesRepeatPopUp(businessProdOrServiceResponse, restaurantProductsAdapter1);
                }
            }
        });
    }

    /**
     * Shows the result list and hides the progress, error and no-data views. frameLayout is left
     * as it is.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the shared error layout with the generic error text; handleNetworkErrorUI differs only
     * in the message.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Used by load when there is no connection; the retry button on this layout calls load again.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Runs from onStart, the retry button and connectivity changes. It fetches nothing and only
     * restores the view for results already held, or resets paging when there are none.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }

        // Results already in memory, for example after returning from the cart, are shown again
        // with the same short-page rule as getData.
        if (!productsList.isEmpty()) {
            handleDataLoadUI();
            restaurantProductsAdapter.notifyDataSetChanged();
            if (productsList.size() < 10) {
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
        } else {
            // With no results yet, the cursor is reset and paging is kept off until a keyword
            // triggers getData.
            nextToken = 1;
            productsList.clear();
            paginate.showLoading(false);
            paginate.setNoMoreItems(true);
        }
    }

    /**
     * Fetches the page after nextToken for the same keyword and appends it to productsList without
     * touching existing rows.
     */
    private void loadNextDataFromApi() {
        RestaurantSearchInputRequest searchInputRequest = new RestaurantSearchInputRequest();
        searchInputRequest.setBusinessCity(businessCity);
        searchInputRequest.setBusinessId(businessId);
        searchInputRequest.setNextToken(nextToken);
        searchInputRequest.setKeyword(keyword);
        searchInputRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        searchInputRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        searchInputRequest.setTableNo(tableNo);
        searchCall = MyApplication.getInstance().getApiInterface().getRestaurantSearchProductsListing(searchInputRequest);
        APIHelper.enqueueWithRetry(searchCall,new Callback<ProductsListingResponse>() {
            @Override
            public void onFailure(Call<ProductsListingResponse> call, Throwable t) {
                // A failed page only hides the footer spinner. isAllDataLoaded stays false, so the
                // next scroll to the end tries again.
                paginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<ProductsListingResponse> call, Response<ProductsListingResponse> response) {
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    // Records where new rows start so only those are inserted. For example, 10
                    // existing items plus a page of 10 gives notifyItemRangeInserted(10, 10).
                    int insertStart = productsList.size();
                    if (response.body().getProductResponses() != null && !response.body().getProductResponses().isEmpty()) {
                        productsList.addAll(response.body().getProductResponses());
                    }
                    // A page shorter than 10 marks the end. A null product list skips this check,
                    // so paging stays on for that case.
                    if (response.body().getProductResponses() != null && response.body().getProductResponses().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    restaurantProductsAdapter.notifyItemRangeInserted(insertStart,
                            productsList.size() - insertStart);
                } else {
                    // A response with no body is treated as the end of the results.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                paginate.showLoading(false);
            }
        });
    }

    /**
     * Binds the adapter to productsList the first time and only refreshes it later. The field
     * restaurantProductsAdapter is assigned in the same statement, so the rest of the class can
     * notify it.
     */
    private void setUpListView() {
        RestaurantProductsAdapter restaurantProductsAdapter =  (RestaurantProductsAdapter) recyclerView.getAdapter();
        if (restaurantProductsAdapter != null) {
            restaurantProductsAdapter.notifyDataSetChanged();
        } else {
            restaurantProductsAdapter = this.restaurantProductsAdapter = new RestaurantProductsAdapter(this,productsList,this,isOffline,isSelfOrderAvailable);
            recyclerView.setAdapter(restaurantProductsAdapter);
        }

        // Loads the entry animation used when the list lays out its rows, then sets a vertical
        // linear layout with divider lines.
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(controller);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL
        );
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Attaches Paginate to the list with this activity as the load-more listener. It must run
     * after setUpListView, because the list needs its adapter first.
     */
    private void setupPagination() {
        paginate = new PaginateBuilder()
                .with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    /**
     * Shown when a decrease is asked for on an item whose cart entry has variations. Such items
     * are removed from the cart screen instead, so OK opens RestaurantProductsCartActivity for
     * this business.
     */
    private void showDeleteAlertDialog() {
        new AlertDialog.Builder(this).setTitle("Remove cart item").setMessage("This item has customizations added. Would you like to proceed to cart to remove item?")
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(RestaurantSearchActivity.this,RestaurantProductsCartActivity.class);
                        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_ID,businessId);
                        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_CITY,businessCity);
                        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_NAME,businessName);
                        // These two extras use literal keys rather than constants, so they must
                        // match what the cart activity reads.
                        intent.putExtra("OFFLINE_FLAG",isOffline);
                        intent.putExtra("IS_COMING_FROM_DETAILS_PAGE", true);
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED each time the search field gains focus; the view
     * argument is not used.
     */
    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Shows only the full-screen progress bar and hides the list, error and no-data views.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reads recentlyAddedPropertiesResponse, so that field must be set before this is called.
     * "Choose new" and cancelling the sheet clear the field.
     */
    private void showPropertiesRepeatPopUp(BusinessProdOrServiceResponse businessProdOrServiceResponse, RestaurantProductsAdapter restaurantProductsAdapter1) {


        // The sheet is shown before its listeners and texts are set. Everything is set in the same
        // main-thread call, so the user never sees the sheet half filled.
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        @SuppressLint("InflateParams")
        View sheetView = getLayoutInflater().inflate(R.layout.restaurant_properties_repeat_dialog,
                null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                recentlyAddedPropertiesResponse = null;
            }
        });

        TextView title= sheetView.findViewById(R.id.title);
        title.setText(businessProdOrServiceResponse.getName());
        SimpleDraweeView vegIndicationImage = sheetView.findViewById(R.id.veg_indication_image);
        TextView customizationDetails = sheetView.findViewById(R.id.customization_details);
        // Builds the prompt from the stored customization: one "title: value" line per variable
        // property, then the add-ons in the form built by
        // RestaurantDetailsActivity.getStringFromList. For example, one property Size=Large with
        // no add-ons gives the question followed by "Size: Large".
        String details = "Would you like to perform previous Customization?\n\n";
        if (recentlyAddedPropertiesResponse != null) {

            if (recentlyAddedPropertiesResponse.getVariableProperties() != null && !recentlyAddedPropertiesResponse.getVariableProperties().isEmpty())
                for (CartesianProperty property : recentlyAddedPropertiesResponse.getVariableProperties()) {
                    details += property.getTitle()+": "+ property.getValue() + "\n";
                }
            if (recentlyAddedPropertiesResponse.getAdditionalProperties() != null && !recentlyAddedPropertiesResponse.getAdditionalProperties().isEmpty()) {
                details += "Add On's: ";
                details += RestaurantDetailsActivity.getStringFromList(recentlyAddedPropertiesResponse.getAdditionalProperties());
            }
        }
        customizationDetails.setText(details);
        Button chooseNewButton = sheetView.findViewById(R.id.choose_new_button);
        Button repeatButton = sheetView.findViewById(R.id.repeat_button);
        // Choosing new drops the stored customization first, so the chooser's later
        // onAddItemClicked starts from empty state.
        chooseNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                recentlyAddedPropertiesResponse = null;
                showPropertiesPopUp(businessProdOrServiceResponse,restaurantProductsAdapter1);
            }
        });

        // Repeat adds one unit with the stored customization still set, so updateProductCart takes
        // its recentlyAddedPropertiesResponse branch for properties and prices.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    mBottomSheetDialog.dismiss();
                    updateProductCart(businessProdOrServiceResponse, 1,0, restaurantProductsAdapter1);
            }
        });

        // Picks the veg or non-veg icon from the product's properties. When both names appear, the
        // one listed last wins.
        if (businessProdOrServiceResponse.getProductProperties() != null && !businessProdOrServiceResponse.getProductProperties().isEmpty()) {
            for (ProductPropertyCategoryResponse productPropertyCategoryResponse : businessProdOrServiceResponse.getProductProperties()) {
                if ("non_veg".equalsIgnoreCase(productPropertyCategoryResponse.getPropertyName()))
                    vegIndicationImage.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/business_page_general_images%2Fic_non_veg.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                else if ("veg".equalsIgnoreCase(productPropertyCategoryResponse.getPropertyName()))
                    vegIndicationImage.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET.appspot.com/o/business_page_general_images%2Fic_veg.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            }
        }

    }

    /**
     * Sends the delivery type for this business and customer to the server after a successful
     * non-self-order cart change. Both callbacks are empty, so the result is ignored.
     */
    private void updateDelType() {
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateDeliveryType(businessId, MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"), delType, customerCity).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }
        });
    }

    /**
     * Sends one quantity change for an item and applies the server's answer to it. qty is the
     * requested quantity and oldQty the quantity the caller saw before. Prices and properties come
     * from the first source that is set: the repeated customization, then the chooser's selections
     * and priceResponse, then the item's own prices.
     */
    private void updateProductCart(BusinessProdOrServiceResponse dealAdItem, int qty,int oldQty, RestaurantProductsAdapter restaurantProductsAdapter1) {
        UpdateProductCartRequest updateProductCartRequest = new UpdateProductCartRequest();
        updateProductCartRequest.setBusinessId(businessId);
        updateProductCartRequest.setBusinessCity(businessCity);
        updateProductCartRequest.setProductId(dealAdItem.getProductId());
        updateProductCartRequest.setQtyChosen(qty);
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
        updateProductCartRequest.setBusinessName(businessName);
        updateProductCartRequest.setOldQuantity(oldQty);
        updateProductCartRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        // The item must have a level-3 category, because its name is read without a null check.
        updateProductCartRequest.setCategory(dealAdItem.getCategoryLevel3().getName());
        updateProductCartRequest.setAdditionalPropertiesAvailable(dealAdItem.isAdditionalPropertiesAvailable());
        updateProductCartRequest.setMainPropertiesAvailable(dealAdItem.isMainPropertiesAvailable());
        // Self-order requests also carry the table number; home-delivery requests leave both
        // fields at their defaults.
        if (isSelfOrderAvailable) {
            updateProductCartRequest.setSelfOrder(true);
            updateProductCartRequest.setTableNo(tableNo);
        }
        // Repeat path: the stored customization overrides the item prices set above and supplies
        // the identifier and variant id.
        if (recentlyAddedPropertiesResponse != null) {
            updateProductCartRequest.setPropertyIdentifier(recentlyAddedPropertiesResponse.getPropertyIdentifier());
            updateProductCartRequest.setVariableProductId(recentlyAddedPropertiesResponse.getVariableProductId());
            updateProductCartRequest.setAdditionalProperties(recentlyAddedPropertiesResponse.getAdditionalProperties());
            updateProductCartRequest.setVariableProperties(recentlyAddedPropertiesResponse.getVariableProperties());
            updateProductCartRequest.setDoubleActualPrice(recentlyAddedPropertiesResponse.getDoubleMrpPrice());
            updateProductCartRequest.setDoubleOfferPrice(recentlyAddedPropertiesResponse.getDoubleOfferPrice());
            updateProductCartRequest.setActualDiscount(recentlyAddedPropertiesResponse.getActualDiscount());
        } else {
            if (!selectedAdditionalProperties.isEmpty()) {
                updateProductCartRequest.setAdditionalProperties(selectedAdditionalProperties);
            }
            // The identifier joins the chosen values, with no separator, in the map's iteration
            // order. With no chosen properties it is an empty string.
            StringBuilder identifier = new StringBuilder();
            if (!chosenPropertiesMap.isEmpty()) {
                for (Map.Entry<String, String> entry : chosenPropertiesMap.entrySet()) {
                    CartesianProperty cartesianProperty = new CartesianProperty();
                    cartesianProperty.setTitle(entry.getKey());
                    cartesianProperty.setValue(entry.getValue());
                    updateProductCartRequest.addVariableProperty(cartesianProperty);
                    identifier.append(entry.getValue());
                }
            }
            updateProductCartRequest.setPropertyIdentifier(identifier.toString());

            // The computed price from the chooser takes precedence. Without it the item's own
            // prices are sent again, as set earlier.
            if (priceResponse != null) {
                updateProductCartRequest.setVariableProductId(priceResponse.getVariableProductId());
                updateProductCartRequest.setDoubleActualPrice(priceResponse.getActualPrice());
                updateProductCartRequest.setDoubleOfferPrice(priceResponse.getOfferPrice());
                updateProductCartRequest.setActualDiscount(priceResponse.getActualDiscount());
            } else {
                updateProductCartRequest.setDoubleActualPrice(dealAdItem.getDoubleMrpPrice());
                updateProductCartRequest.setDoubleOfferPrice(dealAdItem.getDoubleOfferPrice());
                updateProductCartRequest.setActualDiscount(dealAdItem.getActualDiscount());
            }
        }



        // Response handling updates the item held in productsList and then refreshes the adapter
        // passed in. That may be the adapter stored on the item by showPropertiesPopUp.
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateRestaurantProductQuantity(updateProductCartRequest).enqueue(new Callback<UpdateProductQuantityResponse>() {
            @Override
            public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {
                // All per-request selections are dropped on failure as well.
                priceResponse = null;
                chosenPropertiesMap.clear();
                selectedAdditionalProperties.clear();
                recentlyAddedPropertiesResponse = null;
            }

            @Override
            public void onResponse(Call<UpdateProductQuantityResponse> call, Response<UpdateProductQuantityResponse> response) {
                // On success only the quantity for the active mode is updated. The delivery type
                // is sent only outside self-order.
                if (response != null && response.body() != null) {
                    if (response.body().isSuccess()) {
                        if (isSelfOrderAvailable)
                            dealAdItem.setSelfOrderQuantity(response.body().getSelfOrderQuantity());
                        else {
                            updateDelType();
                            dealAdItem.setQtyChosen(response.body().getQuantity());
                        }
                    } else {
                        // A rejected self-order change whose returned quantity differs from oldQty
                        // is synced and the server message shown. For example, oldQty 3 with 2
                        // returned sets 2. If 3 is returned, only the generic toast appears.
                        if (isSelfOrderAvailable) {
                            if (oldQty != response.body().getSelfOrderQuantity()) {
                                dealAdItem.setSelfOrderQuantity(response.body().getSelfOrderQuantity());
                                Toast.makeText(RestaurantSearchActivity.this, response.body().getMessage(),  Toast.LENGTH_SHORT).show();
                            }else
                                Toast.makeText(RestaurantSearchActivity.this, "Something went wrong! Please try again",  Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(RestaurantSearchActivity.this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Re-enables the item's plus and minus buttons and redraws the rows, but only
                    // when a body came back.
                    dealAdItem.setShouldBlockMinusPlusButton(false);
                    restaurantProductsAdapter1.notifyDataSetChanged();
                }
                // Clears the selections whether or not there was a body, so the next add starts
                // clean.
                priceResponse = null;
                chosenPropertiesMap.clear();
                selectedAdditionalProperties.clear();
                recentlyAddedPropertiesResponse = null;

            }
        });
        // Runs right after enqueueing, not in the callback: if the properties fragment's frame is
        // showing, it is hidden and the list layout shown again.
        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
            mNetworkerrorLayout.setVisibility(View.GONE);
            fullScreenProgressBar.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the keyboard for the window that owns the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows a fragment in the frame over the list. The other views are hidden and the frame made
     * visible at once, while the transaction itself is posted to mHandler and runs on a later pass
     * of the main loop.
     */
    public void loadFragment(final Fragment fragment, final String tag) {
        otherLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        currentFragmentTag = tag;

        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // add the fragment on top of the frame container
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // add rather than replace, so each call stacks another fragment in the frame.
                fragmentTransaction.add(R.id.frame, fragment, tag);
                // Allowing state loss lets the posted commit run even if the activity's state was
                // saved in the meantime.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };

        mHandler.post(mPendingRunnable);

        frameLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Position arguments are not used; only the item and its adapter are passed on.
     */
    @Override
    public void onAddButtonClick(BusinessProdOrServiceResponse dealAdItem, int pos, int index,int occur, RestaurantProductsAdapter restaurantProductsAdapter1) {
        onAddButtonClicked(dealAdItem, restaurantProductsAdapter1);
    }

    /**
     * Items without main or additional properties go straight to the cart with quantity 1. Others
     * open the properties chooser and unblock their buttons first.
     */
    public void onAddButtonClicked(BusinessProdOrServiceResponse dealAdItem, RestaurantProductsAdapter restaurantProductsAdapter1) {
        if (!dealAdItem.isMainPropertiesAvailable() && !dealAdItem.isAdditionalPropertiesAvailable())
            updateProductCart(dealAdItem, 1,0,restaurantProductsAdapter1);
        else {
            dealAdItem.setShouldBlockMinusPlusButton(false);
            showPropertiesPopUp(dealAdItem,restaurantProductsAdapter1);

        }
    }

    /**
     * Receives the chooser's selections and sends them as a one-unit add. The repeated
     * customization is cleared first so updateProductCart uses these selections. The adapter is
     * read from the item, where showPropertiesPopUp stored it.
     */
    @Override
    public void onAddItemClicked(List<AdditionalProperty> selectedAdditionalProperties, Map<String, String> chosenPropertiesMap, PriceResponse priceResponse, BusinessProdOrServiceResponse businessProdOrServiceResponse) {
        recentlyAddedPropertiesResponse =  null;
        this.selectedAdditionalProperties = selectedAdditionalProperties;
        this.chosenPropertiesMap = chosenPropertiesMap;
        this.priceResponse = priceResponse;
        updateProductCart(businessProdOrServiceResponse, 1,0,businessProdOrServiceResponse.getRestaurantProductsAdapter());
    }

    /**
     * With the properties chooser open, back closes it and shows the list again instead of leaving
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (restaurantPropertiesFragment != null) {
            frameLayout.setVisibility(View.GONE);
            mNetworkerrorLayout.setVisibility(View.GONE);
            fullScreenProgressBar.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().remove(restaurantPropertiesFragment).commit();
            restaurantPropertiesFragment = null;
        }
        else
            super.onBackPressed();
    }

    /**
     * Reads the intent extras and wires the views. setUpListView runs before setupPagination, and
     * both before the query listener can fire, because that listener uses the adapter and
     * paginate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_search);
        businessId = getIntent().getStringExtra(BUSINESS_ID);
        businessCity = getIntent().getStringExtra(BUSINESS_CITY);
        tableNo = getIntent().getStringExtra(TABLE_NO);
        businessName = getIntent().getStringExtra(BUSINESS_NAME);
        isSelfOrderAvailable = getIntent().getBooleanExtra(SELF_ORDER_AVAILABLE,false);
        delType = getIntent().getStringExtra(DEL_TYPE);
        isHomeDeliveryEnabled = getIntent().getBooleanExtra(HOME_DELIVERY, false);
        isOffline = getIntent().getBooleanExtra(OFFLINE, false);
        otherLayout = (RelativeLayout) findViewById(R.id.other_layout);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        Button retry = findViewById(R.id.tryAgain);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });
        setUpListView();
        setupPagination();
        materialSearchView = findViewById(R.id.search_view);
        materialSearchView.setQueryHint("Search for Items...");
        materialSearchView.setIconifiedByDefault(false);
        materialSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    RestaurantSearchActivity.this.showInputMethod(materialSearchView);
            }
        });
        // Every text change restarts the search from page 1, including clearing the text.
        // Submitting does nothing more and returns true, so the event counts as handled.
        materialSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                keyword = s;
                nextToken = 1;
                productsList.clear();
                // Clearing and notifying before the request empties the list at once while the new
                // results load.
                restaurantProductsAdapter.notifyDataSetChanged();
                paginate.showLoading(false);
                getData();
                return true;
            }
        });
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Created on the main thread in onCreate, so posted runnables run there too.
        mHandler = new Handler();
        frameLayout = (FrameLayout) findViewById(R.id.frame);
    }

    /**
     * Called by Paginate near the end of the list. isAllDataLoaded blocks extra requests once the
     * last page has arrived.
     */
    @Override
    public void onLoadMore() {
        if (!isAllDataLoaded){
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    /**
     * Position arguments are not used; only the item and its adapter are passed on.
     */
    @Override
    public void onMinusButtonClick(BusinessProdOrServiceResponse dealAdItem, int pos, int index,int occur, RestaurantProductsAdapter restaurantProductsAdapter1) {
        onMinusButtonClicked(dealAdItem, restaurantProductsAdapter1);
    }

    /**
     * Lowers an item's quantity. The current quantity is read from the self-order or home-delivery
     * field, depending on the mode.
     */
    public void onMinusButtonClicked(BusinessProdOrServiceResponse dealAdItem, RestaurantProductsAdapter restaurantProductsAdapter1) {
        int qty = 0;
        if (isSelfOrderAvailable)
            qty = dealAdItem.getSelfOrderQuantity();
        else
            qty = dealAdItem.getQtyChosen();
        // Above 1 unit, the server is asked first whether the item has variations in the cart. If
        // it does, the decrease is sent to the cart screen through showDeleteAlertDialog.
        if (qty > 1) {
            String customerId= MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
            VariationPropertiesAvailableRequest variationPropertiesAvailableRequest = new VariationPropertiesAvailableRequest();
            variationPropertiesAvailableRequest.setBusinessId(dealAdItem.getBusinessId());
            variationPropertiesAvailableRequest.setCustomerId(customerId);
            variationPropertiesAvailableRequest.setProductId(dealAdItem.getProductId());
            variationPropertiesAvailableRequest.setTableNo(tableNo);
            variationPropertiesAvailableRequest.setType(isSelfOrderAvailable?"self_order" : (isHomeDeliveryEnabled ? "home_delivery" :null));
            variationPropertiesAvailableRequest.setCustomerCity(customerCity);
            int finalQty = qty;
            MyApplication.getInstance().getHomeDeliveryApiInterface().isVariationPropertiesAvailable(variationPropertiesAvailableRequest)
                    .enqueue(new Callback<Boolean>() {
                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {
                            // A failed check only unblocks the buttons; no change is sent.
                            dealAdItem.setShouldBlockMinusPlusButton(false);
                        }

                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            if (response != null && response.body() != null) {
                                // A missing body falls through to the same decrease as a false
                                // answer. For self-order a quantity of 3 sends qty 2 with oldQty
                                // 3. Otherwise qty 0 with oldQty 1 is sent.
                                if (response.body()) {
                                    dealAdItem.setShouldBlockMinusPlusButton(false);
                                    showDeleteAlertDialog();
                                } else {
                                    if (isSelfOrderAvailable)
                                        updateProductCart(dealAdItem, finalQty - 1,finalQty,restaurantProductsAdapter1);
                                    else
                                        updateProductCart(dealAdItem, 0,1,restaurantProductsAdapter1);
                                }
                            } else {
                                if (isSelfOrderAvailable)
                                    updateProductCart(dealAdItem, finalQty - 1,finalQty,restaurantProductsAdapter1);
                                else
                                    updateProductCart(dealAdItem, 0,1,restaurantProductsAdapter1);
                            }
                        }
                    });
        } else {
            // At 1 unit or less no variation check is made and the decrease is sent at once.
            if (isSelfOrderAvailable)
                updateProductCart(dealAdItem, qty - 1,qty,restaurantProductsAdapter1);
            else
                updateProductCart(dealAdItem, 0,1,restaurantProductsAdapter1);
        }

    }

    /**
     * Connectivity changes only redraw from held results or show the no-internet view through
     * load.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    /**
     * The toolbar up arrow behaves like back, so it also closes an open properties chooser.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected( item);
    }

    @Override
    public void onPlusButtonClick(BusinessProdOrServiceResponse dealAdItem, int pos, int index,int occur, RestaurantProductsAdapter restaurantProductsAdapter1) {
        onPlusButtonClicked(dealAdItem, restaurantProductsAdapter1);
    }

    /**
     * Raises an item's quantity. Items without properties are sent directly: in self-order as
     * qty+1 with the current quantity as oldQty, otherwise as qty 1 with oldQty 0.
     */
    public void onPlusButtonClicked(BusinessProdOrServiceResponse dealAdItem, RestaurantProductsAdapter restaurantProductsAdapter1) {
        int qty = 0;
        if (isSelfOrderAvailable)
            qty = dealAdItem.getSelfOrderQuantity();
        else
            qty = dealAdItem.getQtyChosen();
        if (!dealAdItem.isMainPropertiesAvailable() && !dealAdItem.isAdditionalPropertiesAvailable())
            if (isSelfOrderAvailable)
                updateProductCart(dealAdItem, qty + 1,qty,restaurantProductsAdapter1);
            else
                updateProductCart(dealAdItem, 1,0,restaurantProductsAdapter1);
        else {
            // Items with properties that are already in the cart get the repeat sheet through
            // getRecentlyAddedProperties; at 0 the chooser opens instead.
            dealAdItem.setShouldBlockMinusPlusButton(false);
            if (qty > 0)
                getRecentlyAddedProperties(dealAdItem,restaurantProductsAdapter1);
            else
                showPropertiesPopUp(dealAdItem,restaurantProductsAdapter1);
        }
    }

    @Override
    public void onProductClick(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs load each time the activity starts, so held results are shown again or the no-internet
     * view appears.
     */
    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    /**
     * Stores the adapter on the item before opening the chooser, because onAddItemClicked later
     * reads it back from the item. restaurantPropertiesFragment stays set so onBackPressed can
     * remove it.
     */
    public void showPropertiesPopUp(BusinessProdOrServiceResponse businessProdOrServiceResponse, RestaurantProductsAdapter restaurantProductsAdapter1) {
        businessProdOrServiceResponse.setRestaurantProductsAdapter(restaurantProductsAdapter1);
        final String tag = "TAG_RESTAURANT_PROPERTIES";
        restaurantPropertiesFragment = RestaurantPropertiesFragment.newInstance(businessProdOrServiceResponse, tableNo);
        loadFragment(restaurantPropertiesFragment, tag);
    }

    /**
     * Returns the activity itself as the Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
