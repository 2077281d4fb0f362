/*
 * Shows the businesses where the signed-in customer has a cart, fetched from the home-delivery API
 * using the customer id and city stored in shared preferences. Each cart can be deleted or opened:
 * "shop more" and "place order" first fetch the business's short details and then send the user to
 * a restaurant or a general store screen. The activity and its adapter share one list, so every
 * change to that list is followed by notifyDataSetChanged. onCreate must build the views, the
 * dialog and the adapter before onStart calls load. load also runs again when connectivity changes
 * and when the user taps try again.
 */
package com.britedor.activities.home_delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantProductsCartActivity;
import com.britedor.activities.profile.PinnedBusinessesActivity;
import com.britedor.adapters.home_delivery.BusinessesCartAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.DeleteOrderRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.home_delivery.BusinessesCartItemResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the connectivity listener, which triggers a reload, and as the adapter's row-action
 * listener, which passes the clicked row's position.
 */
public class BusinessesCartActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, BusinessesCartAdapter.BusinessesCartListener {

    /**
     * The adapter holds this same list instance. Never reassign it; change it only with clear,
     * addAll or remove, or the adapter will keep showing the old list.
     */
    private List<BusinessesCartItemResponse> businessesCartItemResponses = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar fullScreenProgressBar;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private TextView noDataTextView;
    private LinearLayout dataLayout;

    /**
     * A modal spinner that is shown only while a delete request is running.
     */
    private AlertDialog progressDialog;

    private BusinessesCartAdapter businessesCartAdapter;

    /**
     * Holds the list request most recently started by getCartBusinesses.
     */
    private Call<List<BusinessesCartItemResponse>> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesses_cart);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbarTitle.setText(R.string.nav_business_cart);

        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        noDataTextView = findViewById(R.id.no_data_View);
        recyclerView = findViewById(R.id.list);
        dataLayout = findViewById(R.id.data_layout);

        // Try again goes through load, so it checks connectivity again before making any request.
        Button mTryAgain = findViewById(R.id.tryAgain);
        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // The dialog is not cancelable, so back cannot dismiss it while a delete is pending; only
        // hideLoadingUI closes it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(R.layout.spinner_dialog);
        dialogBuilder.setCancelable(false);
        progressDialog = dialogBuilder.create();

        // The adapter must exist before onStart calls load, because the response callback calls
        // notifyDataSetChanged on businessesCartAdapter.
        setUpListView();

        // Once registered, every connectivity change calls load. Going offline switches to the
        // error panel, and coming back online fetches the list again.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.prod_list_menu, menu);

        // This screen reuses the product-list menu, so the search item it does not support is
        // hidden.
        MenuItem menuSearch = menu.findItem(R.id.action_search);
        menuSearch.setVisible(false);

        MenuItem wish = menu.findItem(R.id.action_wish);
        // Clicks on an item with an action view do not reach onOptionsItemSelected, so the handler
        // is attached to the action view itself. This screen is finished before the pinned
        // businesses screen opens.
        wish.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(BusinessesCartActivity.this, PinnedBusinessesActivity.class));
            }
        });
        wish.setVisible(true);

        MenuItem home = menu.findItem(R.id.action_home);
        home.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusinessesCartActivity.this, MainActivity.class));
                finish();
            }
        });

        return true;
    }

    /**
     * The list is fetched every time the screen becomes visible, so it reflects the server again
     * after the user returns from a cart or store screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    /**
     * Offline, this shows the error panel and sends no request. Online, it shows the spinner and
     * starts the fetch, which replaces the spinner with a result state when it finishes.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        showProgressUI();
        getCartBusinesses();
    }

    /**
     * Each of the four UI-state methods sets every panel's visibility, so calling one after any
     * other leaves exactly one state on screen.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * The recycler view is made visible here because the empty-cart branches hide it directly.
     * Without this, data loaded after an empty result would stay invisible.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the list from BusinessesCartItemResponse.createItems and shows the data state without
     * any network call.
     */
    private void mockData() {
        businessesCartItemResponses.clear();
        businessesCartItemResponses.addAll(BusinessesCartItemResponse.createItems());
        businessesCartAdapter.notifyDataSetChanged();
        handleDataLoadUI();
    }

    /**
     * The customer id and city come from shared preferences under the CUSTOMER_PROFILE_ID and
     * CUSTOMER_PROFILE_CITY keys. The request goes through APIHelper.enqueueWithRetry instead of a
     * plain enqueue.
     */
    private void getCartBusinesses() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        call = MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getCartBusinesses(customerId, customerCity);
        APIHelper.enqueueWithRetry(call, new Callback<List<BusinessesCartItemResponse>>() {
            @Override
            public void onResponse(Call<List<BusinessesCartItemResponse>> call, Response<List<BusinessesCartItemResponse>> response) {
                // The list is cleared first so rows from an earlier load never survive. A null or
                // empty body leaves it empty and leads to the no-data state.
                businessesCartItemResponses.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    businessesCartItemResponses.addAll(response.body());
                }
                if (!businessesCartItemResponses.isEmpty()) {
                    businessesCartAdapter.notifyDataSetChanged();
                    handleDataLoadUI();
                } else {
                    // dataLayout is already hidden by showProgressUI, so only the no-data text
                    // shows.
                    recyclerView.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<BusinessesCartItemResponse>> call, Throwable t) {
                // Any transport failure ends in the generic error panel, and its try-again button
                // starts load again.
                handleExceptionUI();
            }
        });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    /**
     * On a fresh activity the recycler view has no adapter, so the else branch creates one over
     * the shared list and stores it in businessesCartAdapter.
     */
    private void setUpListView() {
        BusinessesCartAdapter mAdapter = ((BusinessesCartAdapter) recyclerView.getAdapter());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            businessesCartAdapter = new BusinessesCartAdapter(this, businessesCartItemResponses, this);
            recyclerView.setAdapter(businessesCartAdapter);
        }

        // A vertical LinearLayoutManager lays out the rows, and the layout animation plays as they
        // appear.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(controller);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Builds a delete request from the row's business id and city plus the customer's id and city
     * from shared preferences. The modal dialog stays up until either callback runs.
     */
    @Override
    public void onDeleteCartClicked(final int position) {
        showLoadingUI();
        PersistenceManager persistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        // The row's item is captured now, and on success the list removes that item instead of the
        // position.
        final BusinessesCartItemResponse businessesCartItemResponse = businessesCartItemResponses.get(position);
        DeleteOrderRequest request = new DeleteOrderRequest();
        request.setBusinessId(businessesCartItemResponse.getBusinessId());
        request.setBusinessCity(businessesCartItemResponse.getBusinessCity());
        request.setCustomerId(persistenceManager.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(persistenceManager.getString("CUSTOMER_PROFILE_CITY"));
        Call<ApplicationResponse> call = MyApplication.getInstance().getHomeDeliveryApiInterface().deleteOrder(request);
        call.enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                hideLoadingUI();
                // Only a body whose isSuccess is true removes the row. A null body, a false flag
                // or a transport failure shows the same toast and leaves the list unchanged.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    businessesCartItemResponses.remove(businessesCartItemResponse);
                    businessesCartAdapter.notifyDataSetChanged();
                    // When the last cart is deleted, the screen switches to the no-data state
                    // instead of showing an empty list.
                    if (businessesCartItemResponses.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(BusinessesCartActivity.this, "OOPS Sorry! Something went wrong while deleting Cart, please try in sometime", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                hideLoadingUI();
                Toast.makeText(BusinessesCartActivity.this, "OOPS Sorry! Something went wrong while deleting Cart, please try in sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onViewAllClicked(final int position) {

    }

    /**
     * Runs on the UI thread, so it can be called from any thread. progressDialog is created in
     * onCreate, so this must not be called earlier.
     */
    public void showLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    /**
     * Called from both delete callbacks, so the dialog always closes whether the request succeeds
     * or fails.
     */
    public void hideLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the business's short details first, because the choice of target screen depends on
     * its categories and home-delivery flag. A failure shows an error toast; an empty body leaves
     * the user on this screen with no message.
     */
    @Override
    public void onShopMoreClicked(final int position) {
        // The item is looked up by position when the click happens, and the callback uses that
        // captured item for the business id, city and name.
        final BusinessesCartItemResponse businessesCartItemResponse = businessesCartItemResponses.get(position);
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // The short-details request also sends the customer's id, name and city from shared
        // preferences, not just the business key.
        Call<BusinessShortDetailsResponse> call = MyApplication.getInstance().getApiInterface().getShortBusinessDetails(businessesCartItemResponse.getBusinessId(), businessesCartItemResponse.getBusinessCity(), customerId, customerName, customerCity);
        APIHelper.enqueueWithRetry(call, new Callback<BusinessShortDetailsResponse>() {
            @Override
            public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {
                if (response != null && response.body() != null) {
                    BusinessShortDetailsResponse businessShortDetailsResponse = response.body();
                    startStoreDetails(businessesCartItemResponse.getBusinessId(), businessesCartItemResponse.getBusinessCity(), businessesCartItemResponse.getBusinessName(), businessShortDetailsResponse.isBritedorHomeDelivery(), businessShortDetailsResponse.getLevel1Categories());
                }
            }

            @Override
            public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
                Toast.makeText(BusinessesCartActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the restaurant screen only when both conditions hold: some level-1 category equals
     * "food_drinks_level1" ignoring case, and the business has home delivery. For example,
     * ["Grocery", "FOOD_DRINKS_LEVEL1"] with home delivery true opens RestaurantDetailsActivity.
     * The same categories with home delivery false, or a null list, open BusinessDetailsActivity.
     */
    public void startStoreDetails(String businessId, String city, String businessName, boolean isBriteDorHomeDelivery, List<String> level1Categories) {
        boolean foodDrinks = false;
        if (level1Categories != null && !level1Categories.isEmpty()) {
            for (String str : level1Categories) {
                if ("food_drinks_level1".equalsIgnoreCase(str)) {
                    foodDrinks = true;
                    break;
                }
            }
        }
        if (foodDrinks && isBriteDorHomeDelivery) {
            // The restaurant screen also receives a category search input preset to
            // "restaurant_level2" for both category and title, carrying the home-delivery flag.
            InStoreProductSearchInput searchInput = new InStoreProductSearchInput();
            searchInput.setType("category");
            searchInput.setBusinessId(businessId);
            searchInput.setBusinessCity(city);
            searchInput.setCategory("restaurant_level2");
            searchInput.setTitle("restaurant_level2");
            searchInput.setBritedorHomeDelivery(isBriteDorHomeDelivery);
            Intent intent = new Intent(BusinessesCartActivity.this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", businessId);
            intent.putExtra("STORE_CITY", city);
            intent.putExtra("STORE_NAME", businessName);
            // Both branches pass the same store id, city, name and BUSINESS type extras; only the
            // restaurant branch adds INPUT.
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", searchInput);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BusinessesCartActivity.this, BusinessDetailsActivity.class);
            intent.putExtra("STORE_ID", businessId);
            intent.putExtra("STORE_CITY", city);
            intent.putExtra("STORE_NAME", businessName);
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar up arrow just finishes this screen, returning to whatever screen is
            // below it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Works the same way as onShopMoreClicked, fetching the short details first, but it routes to
     * a cart screen through startCartActivity instead of a store screen.
     */
    @Override
    public void onPlaceOrderClicked(final int position) {
        final BusinessesCartItemResponse businessesCartItemResponse = businessesCartItemResponses.get(position);
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        Call<BusinessShortDetailsResponse> call = MyApplication.getInstance().getApiInterface().getShortBusinessDetails(businessesCartItemResponse.getBusinessId(), businessesCartItemResponse.getBusinessCity(), customerId, customerName, customerCity);
        APIHelper.enqueueWithRetry(call, new Callback<BusinessShortDetailsResponse>() {
            @Override
            public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {
                // A response without a body does nothing and shows no message; only onFailure
                // shows a toast.
                if (response != null && response.body() != null) {
                    BusinessShortDetailsResponse businessShortDetailsResponse = response.body();
                    startCartActivity(businessesCartItemResponse.getBusinessId(), businessesCartItemResponse.getBusinessCity(), businessesCartItemResponse.getBusinessName(), businessShortDetailsResponse.isBritedorHomeDelivery(), businessShortDetailsResponse.getLevel1Categories());
                }
            }

            @Override
            public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
                Toast.makeText(BusinessesCartActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same food_drinks_level1 and home-delivery rule as startStoreDetails. For example,
     * ["food_drinks_level1"] with home delivery true opens RestaurantProductsCartActivity, and
     * anything else opens BusinessProductsCartActivity.
     */
    private void startCartActivity(String businessId, String businessCity, String businessName, boolean isBriteDorHomeDelivery, List<String> level1Categories) {
        boolean foodDrinks = false;
        if (level1Categories != null && !level1Categories.isEmpty()) {
            for (String str : level1Categories) {
                if ("food_drinks_level1".equalsIgnoreCase(str)) {
                    foodDrinks = true;
                    break;
                }
            }
        }
        if (foodDrinks && isBriteDorHomeDelivery) {
            Intent intent = new Intent(BusinessesCartActivity.this, RestaurantProductsCartActivity.class);
            // The restaurant cart's extra keys are that class's own constants.
            intent.putExtra(RestaurantProductsCartActivity.BUSINESS_ID, businessId);
            intent.putExtra(RestaurantProductsCartActivity.BUSINESS_CITY, businessCity);
            intent.putExtra(RestaurantProductsCartActivity.BUSINESS_NAME, businessName);
            startActivity(intent);
        } else {
            // This branch uses the literal keys BUSINESS_ID, BUSINESS_CITY and BUSINESS_NAME
            // rather than constants.
            Intent intent = new Intent(BusinessesCartActivity.this, BusinessProductsCartActivity.class);
            intent.putExtra("BUSINESS_ID", businessId);
            intent.putExtra("BUSINESS_CITY", businessCity);
            intent.putExtra("BUSINESS_NAME", businessName);
            startActivity(intent);
        }
    }
}
