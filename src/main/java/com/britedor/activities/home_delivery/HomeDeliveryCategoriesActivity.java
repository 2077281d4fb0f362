/*
 * Shows a grid of home-delivery categories loaded from a REST call, with a cart-count badge in the
 * toolbar. load() is the single entry point: onStart, the try-again button and connectivity
 * changes all call it. It switches among progress, data, no-data and error views by toggling their
 * visibility. The fetched categories live in one list that the grid adapter also reads, and once
 * that list is non-empty, load() redisplays it without fetching again. Tapping a category opens
 * the business listing, and the search button lays a search fragment over the screen, which a back
 * press removes.
 */
package com.britedor.activities.home_delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.britedor.R;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.home_delivery.HomeDeliveryCategoriesAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.search.HomeDeliverySearchFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.home_delivery.HomeDeliveryCategory;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeDeliveryCategoriesActivity extends BaseWifiActivity implements
        ConnectivityReceiver.ConnectivityReceiverListener, HomeDeliveryCategoriesAdapter.HomeDeliveryCategorySelectionListener {

    private ExpandableHeightGridView gridView;

    private RelativeLayout mNetworkerrorLayout;

    private TextView mErrorTextView;

    private TextView noDataTextView;

    private LinearLayout dataLayout;

    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;

    private ProgressBar fullScreenProgressBar;

    /**
     * Holds the most recent categories request, assigned on each getCategories() run.
     */
    private Call<List<HomeDeliveryCategory>> call;

    private HomeDeliverySearchFragment homeDeliverySearchFragment;

    /**
     * Set to "TAG_SEARCH" while the search fragment is shown and reset to null when back dismisses
     * it; onBackPressed decides its behaviour from this value.
     */
    private String currentFragmentTag;

    private Button searchButton;

    /**
     * The same list object is handed to every adapter built in setUpGridView, so onCategoryClicked
     * positions index into exactly what the grid displays.
     */
    private List<HomeDeliveryCategory> categories = new ArrayList<>() ;

    /**
     * Stays null until onCreateOptionsMenu inflates the cart action view, which may happen before
     * or after the cart-count response arrives.
     */
    private TextView cartTextView=null;

    /**
     * Remembered so that a menu created after the response can still show the last count.
     */
    private int cartActiveCount = 0;

    /**
     * Requests the cart count for the profile id and city stored in shared preferences, through
     * APIHelper's retrying enqueue.
     */
    private void getCartCount() {
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getBusinessesCartCount
                        (MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID")
                                , MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"))
                ,new Callback<Integer>(){
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                // A null response or body keeps the previous count. For example, a body of 3 shows
                // a visible badge "3", while 0 hides the badge.
                if (response != null && response.body() != null) {
                    cartActiveCount = response.body();
                }

                if (cartActiveCount > 0) {
                    if (cartTextView != null) {
                        cartTextView.setVisibility(View.VISIBLE);
                        cartTextView.setText(String.valueOf(cartActiveCount));
                    }
                } else {
                    if (cartTextView != null) {
                        cartTextView.setVisibility(View.GONE);
                    }
                }

            }

            // A failure changes neither the count nor the badge.
            @Override
            public void onFailure(final Call<Integer> call, final Throwable t) {

            }
        });
    }

    /**
     * Uses the device's current-location city along with the stored profile id and profile city.
     */
    private void getCategories(){

        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        call = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryCategories(MyApplication.getInstance().getMyCurrentLocation().getCity() ,
                customerProfileId , customerProfileCity);
        APIHelper.enqueueWithRetry(call,new Callback<List<HomeDeliveryCategory>>() {

            @Override
            public void onFailure(Call<List<HomeDeliveryCategory>> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<List<HomeDeliveryCategory>> call, Response<List<HomeDeliveryCategory>> response) {
                // Clearing before adding keeps repeated loads from duplicating entries; a null or
                // empty body leaves the list empty.
                categories.clear();
                if(response != null && response.body() != null && !response.body().isEmpty()){
                    categories.addAll(response.body());
                }
                // Builds a fresh adapter over the refilled list so the grid picks up the new
                // contents.
                setUpGridView();
                handleDataLoadUI();
                // For an empty result, handleDataLoadUI first shows the data layout, and this
                // branch then replaces it with the no-data message.
                if (categories.isEmpty()) {
                    dataLayout.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each of these UI helpers hides the other views before showing its own, so only one state is
     * visible at a time.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        // handleExceptionUI and handleNetworkErrorUI share the same error layout and differ only
        // in the message text.
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * When offline, it shows the network error and sends no request. When online with categories
     * already loaded, it only reshows them, and the cart count is not refreshed either. Otherwise
     * it shows progress and starts both the categories and cart-count requests.
     */
    private void load() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        if (!isConnected) {
            handleNetworkErrorUI();
        } else {
            if (!categories.isEmpty()) {
                handleDataLoadUI();
            } else {
                showProgressUI();
                getCategories();
                getCartCount();
            }
        }
    }

    /**
     * Binds the grid to a new adapter over the shared categories list, replacing any earlier
     * adapter.
     */
    private void setUpGridView(){
        HomeDeliveryCategoriesAdapter adapter = new HomeDeliveryCategoriesAdapter(this,this,categories);
        gridView.setAdapter(adapter);
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Calling equalsIgnoreCase on the literal means a null tag simply falls through to the
        // default back behaviour.
        if ("TAG_SEARCH".equalsIgnoreCase(currentFragmentTag)) {
            currentFragmentTag = null;
            homeDeliverySearchFragment.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCategoryClicked(int position) {
        SearchAndCategoryInput input = new SearchAndCategoryInput();
        input.setTitle(categories.get(position).getName());
        // The "CATEGORY" type and the home-delivery flag tell BusinessListingActivity to list
        // businesses of this category for home delivery.
        input.setType("CATEGORY");
        input.setTitleDisplayName(categories.get(position).getDisplayName());
        input.setHomeDelivery(true);
        Intent intent = new Intent(this, BusinessListingActivity.class);
        intent.putExtra("INPUT", input);
        startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_delivery_categories);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        titleTextView.setText(R.string.nav_home_delivery_categories);

        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        gridView = (ExpandableHeightGridView) findViewById(R.id.gridView);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        dataLayout = (LinearLayout) findViewById(R.id.data_layout);

        Button tryAgainButton = (Button) findViewById(R.id.tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        // Binds an empty grid straight away; getCategories later fills the shared list and
        // rebinds.
        setUpGridView();

        searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentFragmentTag = "TAG_SEARCH";
                homeDeliverySearchFragment = HomeDeliverySearchFragment.newInstance();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The fragment is added over android.R.id.content, covering the whole screen.
                // commitAllowingStateLoss lets the commit go through even after state is saved, at
                // the risk of losing the transaction.
                transaction.add(android.R.id.content, homeDeliverySearchFragment, "HomeDeliverySearchFragment").commitAllowingStateLoss();
            }
        });

        // Connectivity changes arrive in onNetworkConnectionChanged, which reruns load().
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.prod_list_menu, menu);
        MenuItem item =menu.findItem(R.id.action_search);
        // The menu's search item is hidden because the layout's search button opens search
        // instead.
        item.setVisible(false);

        MenuItem cartItem = menu.findItem(R.id.action_cart);
        cartItem.setVisible(true);
        View actionView = cartItem.getActionView();
        cartTextView = (TextView) actionView.findViewById(R.id.number);
        // Shows whatever count is known so far; only getCartCount's callback changes the badge's
        // visibility.
        cartTextView.setText(String.valueOf(cartActiveCount));



        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeDeliveryCategoriesActivity.this, BusinessesCartActivity.class);
               startActivity(intent);
            }
        });

        MenuItem homeItem = menu.findItem(R.id.action_home);

        View homeView = homeItem.getActionView();

        // The home action clears back to MainActivity by starting it and finishing this screen.
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(HomeDeliveryCategoriesActivity.this, MainActivity.class));
                finish();
            }
        });

        return true;
    }

    @Override
    public void onNetworkConnectionChanged(final boolean isConnected) {
        // The passed flag is ignored; load() checks connectivity again itself through
        // ConnectivityReceiver.isConnected().
        load();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The up arrow opens MainActivity and finishes this screen instead of returning to the
        // previous one, then still passes the item to super.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible; already loaded categories are reshown
        // without a new request.
        load();
    }

    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }
}
