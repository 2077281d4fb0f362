/*
 * Shows a paged list of newly listed businesses for the user's current city and locality, with
 * full-screen progress, empty, error and data states. onStart and connectivity changes run load.
 * load either shows again the list already held, or resets paging and calls getNewBusinesses for
 * the first page. The pagination helper then calls onLoadMore, which appends later pages through
 * loadNextDataFromApi using the nextToken from the previous response; newBusinesses, nextToken and
 * isAllDataLoaded are shared by both request paths. Adapter callbacks open store details, share a
 * link, or post a deal enquiry after a consent dialog.
 */
package com.britedor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.BusinessListingAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.enquiry.BusinessDealEnquiryRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.BusinessListingResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewBusinessListingActivity extends
		BaseWifiActivity implements
        BusinessListingAdapter.BusinessListListener, ConnectivityReceiver.ConnectivityReceiverListener, OnLoadMoreListener {

    private RecyclerView recyclerView;
    private TextView noDataTextView;
    private LinearLayout dataLayout;
    private FrameLayout mNetworkerrorLayout;
    private ProgressBar fullScreenProgressBar;
    /**
     * Message line inside the error layout; its text tells a lost connection apart from a failed
     * request.
     */
    private TextView mErrorTextView;

    /**
     * Backing list for the adapter: it is passed to the adapter's constructor and only changed in
     * place through clear and addAll, never reassigned, so the notify calls made after each change
     * refer to this same list.
     */
    private List<BusinessListItemResponse> newBusinesses = new ArrayList<>();

    /**
     * Page token sent with each listing request. It is reset to 1 before a first-page fetch and
     * then replaced by the nextToken each successful response returns, so loadNextDataFromApi asks
     * for the page after the last one received.
     */
    private int nextToken = 1;
    private Paginate paginate;
    /**
     * Set once a page comes back with fewer than 10 items or with no body; while it is true,
     * onLoadMore starts no requests. Only load clears it.
     */
    private boolean isAllDataLoaded = false;
    private BusinessListingAdapter newBusinessListingAdapter;
    /**
     * Holds only the most recently started listing request, first page or later, so onDestroy
     * cancels that one call.
     */
    private Call<BusinessListingResponse> newResponsesCall;


    /**
     * Builds the first-page request from the current location's city and locality plus the saved
     * customer id, name and profile city, and replaces the list with its result.
     */
    private void getNewBusinesses() {

        String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String locality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        // Forces page 1 even when earlier pages have moved the token on.
        nextToken = 1;

        newResponsesCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getNewBusinessListing(city, nextToken, customerProfileId, locality, customerName, customerProfileCity);

        APIHelper.enqueueWithRetry(newResponsesCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                // The list is left as it was and the error layout shows the generic exception
                // message; Try again runs load.
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {

                // Cleared only when a response arrives, so a failed request keeps any earlier
                // items.
                newBusinesses.clear();

                if(response != null && response.body() != null) {

                    BusinessListingResponse businessListingResponse = response.body();

                    // Saves the query value from the response in shared preferences under
                    // RECOMMENDATIONS_AD_QUERY, to be read elsewhere.
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addInt("RECOMMENDATIONS_AD_QUERY", response.body().getQuery());

                    // Token for the next page, used by loadNextDataFromApi when the user scrolls
                    // to the end.
                    nextToken = businessListingResponse.getNextToken();


                    if (businessListingResponse.getBusinessListing() != null && !businessListingResponse.getBusinessListing().isEmpty()) {

                        newBusinesses.addAll(businessListingResponse.getBusinessListing());
                    }
                }

                // A null body, a null listing and an empty listing all end here and show only the
                // no-data text; paging state stays unchanged.
                if (newBusinesses.isEmpty()) {
                    dataLayout.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                    return;
                }


                // Refreshes the whole list because clear and addAll may have replaced every row.
                newBusinessListingAdapter.notifyDataSetChanged();

                // A page shorter than 10 items means there is nothing more to load
                if(newBusinesses.size()<10){
                    // For example, a first page of 7 businesses stops paging here, while a page of
                    // 10 leaves paging on so that onLoadMore fetches the token's next page.
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                    isAllDataLoaded = true;
                }
                handleDataLoadUI();

            }
        });
    }

    /**
     * Shows only the data layout. Each of the handle*UI methods and showProgressUI sets all four
     * state views, so one of them is visible at a time.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same layout as handleNetworkErrorUI; only the message differs.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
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
     * Entry point from onStart, the Try again button and connectivity changes. Without a
     * connection it shows the no-internet state and makes no request. If items are already held,
     * for example when returning to this screen, it shows them again without fetching. Otherwise
     * it resets paging and fetches page 1 behind the full-screen progress bar.
     */
    private void load() {

        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }

        if (!newBusinesses.isEmpty()) {

            handleDataLoadUI();
            newBusinessListingAdapter.notifyDataSetChanged();

            // Repeats the under-10 check so paging stays off for a short list after the screen is
            // shown again.
            if(newBusinesses.size()<10){
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }

            return;
        }

        // Clearing isAllDataLoaded and the helper's no-more flag lets onLoadMore fetch again after
        // an earlier list ended paging.
        nextToken = 1;
        isAllDataLoaded = false;
        paginate.setNoMoreItems(false);
        showProgressUI();
        getNewBusinesses();
    }

    /**
     * Fetches the page named by nextToken with the same parameters as getNewBusinesses and appends
     * it to the list; it is called only from onLoadMore while isAllDataLoaded is false.
     */
    private void loadNextDataFromApi() {

        String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        String locality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");



        newResponsesCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getNewBusinessListing(city, nextToken, customerProfileId, locality, customerName, customerProfileCity);

        APIHelper.enqueueWithRetry(newResponsesCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {

                // Only the loading row is hidden; isAllDataLoaded stays false, so a later
                // onLoadMore asks for the same token again.
                paginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {

                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    // Taken before addAll so the insert notification covers only the new rows.
                    // With 10 items held and a page of 4, rows 10 to 13 are inserted, and since 4
                    // is under 10, paging ends.
                    int insertStart = newBusinesses.size();

                    if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {

                        newBusinesses.addAll(response.body().getBusinessListing());
                    }

                    // A null listing ends paging too, and so does an empty one, whose size of 0
                    // fails the check.
                    if(response.body().getBusinessListing() == null || response.body().getBusinessListing().size()<10){
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }

                    // When nothing was added the count is 0 and no rows change.
                    newBusinessListingAdapter.notifyItemRangeInserted(insertStart, newBusinesses.size() - insertStart);

                } else {
                    // A response without a body is treated as the end of the list.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }

                paginate.showLoading(false);
            }
        });
    }

    /**
     * Sends a deal enquiry carrying the saved customer id and profile city and the business's id
     * and city, then reports the outcome in a toast. A transport failure, a missing body and a
     * body whose isSuccess is false all show the same failure message. This call goes through a
     * plain enqueue rather than APIHelper.enqueueWithRetry.
     */
    private void postDealRequestForBusiness(BusinessListItemResponse business) {

        BusinessDealEnquiryRequest request = new BusinessDealEnquiryRequest();
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setBusinessId(business.getBusinessId());
        request.setBusinessCity(business.getBusinessCity());

        MyApplication.getInstance().getApiInterface().getBusinessDeal(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(NewBusinessListingActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

                if(response != null && response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(NewBusinessListingActivity.this, "Successfully placed request! Store will contact you shortly", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(NewBusinessListingActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Creates the adapter once, over the shared newBusinesses list. A later call only notifies
     * the existing adapter.
     */
    private void setUpListView() {

        // Whichever branch runs, the layout animation and a new LinearLayoutManager are set on
        // every call.
        BusinessListingAdapter adapter = (BusinessListingAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            newBusinessListingAdapter = new BusinessListingAdapter(this, this, newBusinesses);
            recyclerView.setAdapter(newBusinessListingAdapter);
        }

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(controller);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Hooks the pagination helper to the recycler view with this activity as load-more listener.
     * It must run after setUpListView and before load, since load and the callbacks use paginate.
     */
    private void setupPagination() {

        paginate = new PaginateBuilder().with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    private void showProgressUI() {

        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_business_listing);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        TextView title = myToolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        title.setText(R.string.new_business);

        recyclerView = findViewById(R.id.list);
        noDataTextView = findViewById(R.id.no_data_View);
        // setUpListView runs before the progress, data and error views are looked up; this order
        // works because it only touches recyclerView and the adapter.
        setUpListView();

        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        dataLayout = findViewById(R.id.dataLayout);

        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button tryAgain = findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        setupPagination();
        // Connectivity changes then call onNetworkConnectionChanged, which runs load again; the
        // matching unregister is in onDestroy.
        registerConnectivityListener(this);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);

        // The home menu item uses a custom action view, so its clicks come to this listener rather
        // than to onOptionsItemSelected; it opens MainActivity and closes this screen.
        View view = menu.findItem(R.id.action_home).getActionView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewBusinessListingActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, only closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Asks for consent before the customer's name and contact number are shared with the business.
     * The dialog is not cancelable, so back and outside touches do not close it and one of its two
     * buttons must be chosen; only Submit sends the enquiry.
     */
    @Override
    public void onDealClicked(final BusinessListItemResponse business) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String message = "Your NAME and CONTACT NO will be shared with "+business.getBusinessName()+". Please provide your consent to proceed further";
        builder.setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        postDealRequestForBusiness(business);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onShareClicked(BusinessListItemResponse business) {
        // Hands the business's share link as text and its name as subject to another app through
        // an ACTION_SEND intent of type text/plain.
        Intent txtIntent = new Intent();
        txtIntent .setAction(Intent.ACTION_SEND);
        txtIntent .putExtra(Intent.EXTRA_TEXT, business.getShareLink());
        txtIntent .putExtra(Intent.EXTRA_SUBJECT, business.getBusinessName());
        txtIntent .setType("text/plain");
        startActivity(txtIntent );    }

    @Override
    public void onStoreClicked(BusinessListItemResponse business) {

        // Opens the restaurant screen only when a level-1 category equals food_drinks_level1,
        // ignoring case, and the business has home delivery. Every other business, including a
        // restaurant without home delivery, opens BusinessDetailsActivity. Both intents carry the
        // same store id, city, name and ADV extras.
        boolean isBusinessRestaurants = false;
        if(business.getLevel1Categories() != null && !business.getLevel1Categories().isEmpty()) {

            for(String category: business.getLevel1Categories()) {

                if("food_drinks_level1".equalsIgnoreCase(category)) {
                    isBusinessRestaurants = true;
                    break;
                }
            }
        }

        if(isBusinessRestaurants && business.isBritedorHomeDelivery()) {
            // The restaurant screen also gets a category search input for this business, preset to
            // restaurant_level2.
            InStoreProductSearchInput input = new InStoreProductSearchInput();
            input.setType("category");
            input.setBusinessId(business.getBusinessId());
            input.setBusinessCity(business.getBusinessCity());
            input.setCategory("restaurant_level2");
            input.setTitle("restaurant_level2");
            input.setBritedorHomeDelivery(business.isBritedorHomeDelivery());
            Intent businessIntent = new Intent(this, RestaurantDetailsActivity.class);
            businessIntent.putExtra("STORE_ID", business.getBusinessId());
            businessIntent.putExtra("STORE_CITY", business.getBusinessCity());
            businessIntent.putExtra("STORE_NAME", business.getBusinessName());
            businessIntent.putExtra("ADV", Constants.Type.BUSINESS.name());
            businessIntent.putExtra("INPUT", input);
            startActivity(businessIntent);
        }
        else {
            Intent businessIntent = new Intent(this, BusinessDetailsActivity.class);
            businessIntent.putExtra("STORE_ID", business.getBusinessId());
            businessIntent.putExtra("STORE_CITY", business.getBusinessCity());
            businessIntent.putExtra("STORE_NAME", business.getBusinessName());
            businessIntent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(businessIntent);
        }
    }

    /**
     * Called by the pagination helper when the end of the list is reached; the flag check stops
     * requests once the last page has arrived.
     */
    @Override
    public void onLoadMore() {
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Runs on both connect and disconnect; a disconnect shows the no-internet state even over
        // a list already loaded.
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible; a list already held is shown again without a
        // new request.
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
 
        unregisterConnectivityListener(this);

        if(newResponsesCall!=null){
            newResponsesCall.cancel();
        }

    }
}
