/*
 * Shows a paged list of recommended businesses and lets the user open, share or request a deal
 * from each one. onCreate wires up the list, its adapter and the paginator and registers for
 * connectivity changes. onStart and every connectivity change call load, which either redraws the
 * list already held or fetches the first page via getRecommendations. Scrolling to the end
 * triggers onLoadMore, which fetches later pages via loadNextDataFromApi. The first-page response
 * supplies the query value and each response supplies the next page token, both reused by later
 * requests. A page with fewer than 10 items ends paging.
 */
package com.britedor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreRecommendationsActivity extends BaseWifiActivity implements BusinessListingAdapter.BusinessListListener,
        ConnectivityReceiver.ConnectivityReceiverListener, OnLoadMoreListener {
    /**
     * Built in setUpListView around the recommendations list itself, so rows change by mutating
     * that list and then calling one of the adapter's notify methods.
     */
    private BusinessListingAdapter recommendationListingAdapter;
    private TextView noDataTextView;
    /**
     * Holds whichever listing request was started last, first page or next page; onDestroy cancels
     * only this one.
     */
    private Call<BusinessListingResponse> recommendationResponsesCall;
    private LinearLayout dataLayout;
    private ProgressBar fullScreenProgressBar;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * The backing list shared with the adapter; only the first-page response clears it, and later
     * pages append to it.
     */
    private List<BusinessListItemResponse> recommendations = new ArrayList<>();
    /**
     * Gate checked by onLoadMore; it becomes true when a page brings fewer than 10 items or a
     * next-page response has no body, and load resets it before a fresh first page.
     */
    private boolean isAllDataLoaded = false;
    private RecyclerView recyclerView;
    private Paginate paginate;
    /**
     * Page token sent with each listing request: set to 1 before a first page and replaced by the
     * server's next token after each successful response.
     */
    private int nextToken = 1;
    /**
     * Sent as the query argument of the first-page request only; nothing here reassigns it, so it
     * stays 0.
     */
    private int query = 0;

    /**
     * Fetches page one with the current city and locality plus the stored category subscriptions,
     * profile id, name and profile city, then picks between the no-data view and the list.
     */
    private void getRecommendations() {
        final String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        final Set<String> categories = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS");
        final String location = MyApplication.getInstance().getMyCurrentLocation().getLocality();

        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_ID");

        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_NAME");


        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY");

        // A first page always starts from token 1, whatever page the previous session reached.
        nextToken = 1;
        recommendationResponsesCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getRecommendations(city, categories,
                nextToken, query, profileId, location, customerName, customerCity);
        APIHelper.enqueueWithRetry(recommendationResponsesCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                // Cleared before the body is checked, so a reload replaces the list instead of
                // appending, and a null body also leaves it empty and leads to the no-data view.
                recommendations.clear();
                if (response != null && response.body() != null) {
                    BusinessListingResponse businessListingResponse = response.body();
                    // The server-issued query is saved so that loadNextDataFromApi can send it
                    // with every following page.
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                            .addInt("RECOMMENDATIONS_AD_QUERY", response.body().getQuery());
                    nextToken = businessListingResponse.getNextToken();
                    if (businessListingResponse.getBusinessListing() != null && !businessListingResponse.getBusinessListing().isEmpty()) {
                        recommendations.addAll(businessListingResponse.getBusinessListing());
                    }
                }
                // An empty result hides the list, error and progress views and shows only the
                // no-data text.
                if (recommendations.isEmpty()) {
                    dataLayout.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                } else {
                    recommendationListingAdapter.notifyDataSetChanged();
                    // A short first page means there is nothing more: for example 7 items turns
                    // paging off and sets isAllDataLoaded, while exactly 10 leaves paging on for
                    // the next scroll.
                    if (recommendations.size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    handleDataLoadUI();
                }
            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                // A failed request shows the generic exception message, unlike the no-internet
                // text chosen by handleNetworkErrorUI.
                handleExceptionUI();
            }
        });
    }

    /**
     * Each of the four UI-state methods shows one view and hides the other three, so exactly one
     * of list, progress, no-data or error is visible.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Same layout as the exception state but with the no-internet message, used when load finds no
     * connection.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Chooses what to show: offline shows the network error; online with items already held
     * redraws them without a request; online with an empty list resets paging and fetches page
     * one.
     */
    private void load() {
        if (ConnectivityReceiver.isConnected()) {
            // Reached when the activity returns to the foreground or connectivity changes while
            // data is held, so scrolled pages are kept instead of refetched.
            if (!recommendations.isEmpty()) {
                handleDataLoadUI();
                recommendationListingAdapter.notifyDataSetChanged();
                // Repeats the short-page rule so a held list of fewer than 10 items still keeps
                // paging off.
                if (recommendations.size() < 10) {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                }
            } else {
                // Resetting the token, the gate and the paginator before the request lets paging
                // run again after an earlier short page ended it.
                nextToken = 1;
                isAllDataLoaded = false;
                paginate.setNoMoreItems(false);
                showProgressUI();
                getRecommendations();
            }
        } else {
            handleNetworkErrorUI();
        }
    }

    /**
     * Fetches the page after the current one, using the token from the last response, and appends
     * it below the rows already shown.
     */
    private void loadNextDataFromApi() {
        final String city = MyApplication.getInstance().getMyCurrentLocation().getCity();
        final Set<String> categories = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS");
        // This local value, read back from what the first-page response stored, shadows the field,
        // so later pages send the server's query instead of 0.
        int query = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getInt("RECOMMENDATIONS_AD_QUERY");
        final String location = MyApplication.getInstance().getMyCurrentLocation().getLocality();

        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_ID");

        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_NAME");


        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY");

        recommendationResponsesCall = MyApplication.getInstance().getSearchAndHomeApiInterface().getRecommendations(city, categories,
                nextToken, query, profileId, location, customerName, customerCity);
        APIHelper.enqueueWithRetry(recommendationResponsesCall, new Callback<BusinessListingResponse>() {
            @Override
            public void onResponse(Call<BusinessListingResponse> call, Response<BusinessListingResponse> response) {
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    // The old size is taken before appending so only the new rows are announced:
                    // 10 held plus 4 new inserts 4 rows at position 10, and since 4 is under 10,
                    // paging ends.
                    int positionStart = recommendations.size();
                    if (response.body().getBusinessListing() != null && !response.body().getBusinessListing().isEmpty()) {
                        recommendations.addAll(response.body().getBusinessListing());
                    }
                    // A null listing counts as a short page, so paging stops even when the body
                    // itself is present.
                    if (response.body().getBusinessListing() == null || response.body().getBusinessListing().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    recommendationListingAdapter.notifyItemRangeInserted(positionStart,
                            recommendations.size() - positionStart);
                } else {
                    // A missing body ends paging but leaves the list and the token untouched.
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                // Hides the footer loader on every response, whichever branch ran.
                paginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<BusinessListingResponse> call, Throwable t) {
                // A failure only hides the loader and leaves isAllDataLoaded false, so the next
                // scroll to the end tries the same token again.
                paginate.showLoading(false);
            }
        });
    }

    /**
     * Sends a deal enquiry that pairs the stored customer id and city with the chosen business's
     * id and city, then toasts the result. Unlike the listing calls, it uses a plain enqueue
     * without the retry helper.
     */
    private void postDealRequestForBusiness(BusinessListItemResponse businessListItemResponse) {
        BusinessDealEnquiryRequest businessDealEnquiryRequest = new BusinessDealEnquiryRequest();
        businessDealEnquiryRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        businessDealEnquiryRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        businessDealEnquiryRequest.setBusinessId(businessListItemResponse.getBusinessId());
        businessDealEnquiryRequest.setBusinessCity(businessListItemResponse.getBusinessCity());
        MyApplication.getInstance().getApiInterface().getBusinessDeal(businessDealEnquiryRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // Only a body whose success flag is set counts as placed; a null response body or
                // a false flag gets the same sorry toast as a network failure.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(MoreRecommendationsActivity.this, "Successfully placed request! " +
                            "Store will contact you shortly", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MoreRecommendationsActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(MoreRecommendationsActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reuses an adapter already attached to the list, otherwise creates one bound to this activity
     * as the item listener and to the shared recommendations list, then sets the entry animation
     * and a vertical linear layout.
     */
    private void setUpListView() {
        BusinessListingAdapter adapter = (BusinessListingAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            recommendationListingAdapter = new BusinessListingAdapter(this, this, recommendations);
            recyclerView.setAdapter(recommendationListingAdapter);
        }
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(animation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Wraps the list so that scrolling to its end calls this activity's onLoadMore; a trigger
     * threshold of 0 means no items of look-ahead before the end.
     */
    private void setupPagination() {
        paginate = new PaginateBuilder()
                .with(recyclerView)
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
        setContentView(R.layout.activity_more_recommendations);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        title.setText(R.string.more_recommendations);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        // The list and its adapter are set up before the state views are looked up; the first load
        // only runs later from onStart, after every view field is set.
        setUpListView();
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        mNetworkerrorLayout = (FrameLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button mTrybtn = (Button) findViewById(R.id.tryAgain);
        mTrybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try again reruns the whole load decision instead of only the request, so a
                // still-offline device shows the network error again.
                load();
            }
        });
        // Pagination must be built after the list exists, since it attaches to the list view.
        setupPagination();
        // From here on, every connectivity change calls load through onNetworkConnectionChanged.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_buttton_menu, menu);
        // The home button in the menu opens the main screen and closes this one instead of
        // returning to it.
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreRecommendationsActivity.this,
                        MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public void onDealClicked(final BusinessListItemResponse businessListItemResponse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "Your NAME and CONTACT NO will be shared with " + businessListItemResponse.getBusinessName()
                + ". Please provide your consent to proceed further";

        builder.setTitle("Alert").setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        postDealRequestForBusiness(businessListItemResponse);
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        // Stops the last pending listing request when the screen is destroyed; a deal enquiry
        // already sent is not cancelled.
        if (recommendationResponsesCall != null) {
            recommendationResponsesCall.cancel();
        }
    }

    @Override
    public void onLoadMore() {
        // Skips the request once the end is known, so repeated end-of-list scrolls after a short
        // page do nothing.
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Runs on connects and disconnects alike; load decides whether to show the error, redraw
        // or fetch.
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onShareClicked(BusinessListItemResponse businessListItemResponse) {
        // Shares the business's link as plain text with its name as the subject, through the
        // system chooser for send actions.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, businessListItemResponse.getShareLink());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, businessListItemResponse.getBusinessName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    @Override
    public void onStoreClicked(BusinessListItemResponse businessListItemResponse) {
        boolean isLevel1CategoryAvailable = false;
        if (businessListItemResponse.getLevel1Categories() != null && !businessListItemResponse.getLevel1Categories().isEmpty()) {
            for (String category : businessListItemResponse.getLevel1Categories()) {
                if ("food_drinks_level1".equalsIgnoreCase(category)) {
                    isLevel1CategoryAvailable = true;
                    break;
                }
            }
        }
        if (isLevel1CategoryAvailable && businessListItemResponse.isBritedorHomeDelivery()) {

            // The restaurant screen also gets a category search input fixed to restaurant_level2
            // along with the same store extras the other branch sends.
            InStoreProductSearchInput searchInput = new InStoreProductSearchInput();
            searchInput.setType("category");
            searchInput.setBusinessId(businessListItemResponse.getBusinessId());
            searchInput.setBusinessCity(businessListItemResponse.getBusinessCity());
            searchInput.setCategory("restaurant_level2");
            searchInput.setTitle("restaurant_level2");
            searchInput.setBritedorHomeDelivery(businessListItemResponse.isBritedorHomeDelivery());
            Intent intent = new Intent(this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", businessListItemResponse.getBusinessId());
            intent.putExtra("STORE_CITY", businessListItemResponse.getBusinessCity());
            intent.putExtra("STORE_NAME", businessListItemResponse.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", searchInput);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BusinessDetailsActivity.class);
            intent.putExtra("STORE_ID", businessListItemResponse.getBusinessId());
            intent.putExtra("STORE_CITY", businessListItemResponse.getBusinessCity());
            intent.putExtra("STORE_NAME", businessListItemResponse.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(intent);
        }
    }
}
