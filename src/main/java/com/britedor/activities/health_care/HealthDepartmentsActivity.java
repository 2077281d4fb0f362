/*
 * Shows the level-2 categories under the health care level-1 category in an expanding grid, and
 * opens a business listing for the tapped category. All loading goes through load(), which is
 * called on start, on connectivity changes and from the retry button. When offline it shows an
 * error panel; when the list already holds data it reuses it; otherwise it fetches from the server
 * with retry. Fetched items are copied into one list that the grid adapter also holds, so
 * refreshing the adapter redraws the grid. The pending request is kept so onStop can cancel it,
 * and four view-state methods switch between the progress, grid and error panels.
 */
package com.britedor.activities.health_care;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.britedor.R;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.category.CategoryLevel2GridAdapter;
import com.britedor.application.MyApplication;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthDepartmentsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    private ExpandableHeightGridView expandableHeightGridView;
    private CategoryLevel2GridAdapter categoryLevel2GridAdapter;
    private ProgressBar fullScreenProgressBar;
    /**
     * This same instance is handed to the adapter and is never reassigned, so in-place changes
     * reach the grid; a non-empty list also means data was already fetched.
     */
    private List<CategoryItemResponse> healthLevel2Categories = new ArrayList<>();
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * Holds the most recent request so onStop can cancel it.
     */
    private Call<List<CategoryItemResponse>> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_departments);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mTitle.setText(R.string.nav_health_depts);

        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button retryOption = findViewById(R.id.tryAgain);
        // Retry runs the same path as onStart: connectivity check, then cached data or a new
        // fetch.
        retryOption.setOnClickListener(view -> load());

        // Connectivity changes are delivered back to onNetworkConnectionChanged.
        registerConnectivityListener(this);
        expandableHeightGridView = findViewById(R.id.gridView);
        expandableHeightGridView.setExpanded(true);
        // The adapter must exist before any response arrives, because onResponse calls
        // notifyDataSetChanged on it.
        setUpGridView();

        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);

        MenuItem homeMenuItem = menu.findItem(R.id.action_home);

        // The home action opens MainActivity and closes this screen, whereas the up arrow in
        // onOptionsItemSelected only finishes.
        homeMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthDepartmentsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The flag is ignored because load re-checks ConnectivityReceiver itself: a lost
        // connection shows the error panel, and a regained one refetches or shows cached data.
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every return to the foreground re-runs load, but categories already fetched are shown
        // without a new request.
        load();
    }

    @Override
    protected void onStop() {
        if (call != null) {
            // A cancelled call reaches onFailure with isCanceled true, which returns without
            // showing the error panel.
            call.cancel();
        }
        super.onStop();
    }

    private void load() {

        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }

        // For example, after a first load returns 5 items, later calls only reveal the grid; while
        // the list is still empty, each call fetches again.
        if (!healthLevel2Categories.isEmpty()) {
            handleDataLoadUI();
        } else {
            showProgressUI();
            loadDepartmentsData();
        }
    }

    private void loadDepartmentsData() {
        // The stored profile id and city are sent together with the current location's city and
        // the fixed level-1 key.
        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String profileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        //make request
        call = MyApplication.getInstance().getCacheApiInterface().getCustomerLevel2ByLevel1("health_care_level1", MyApplication.getInstance().getMyCurrentLocation().getCity(), profileId, profileCity);
        APIHelper.enqueueWithRetry(call, new Callback<List<CategoryItemResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryItemResponse>> call, Response<List<CategoryItemResponse>> response) {
                if (response != null) {
                    // A non-2xx status replaces the spinner with the generic error message.
                    if (!response.isSuccessful()) {
                        handleExceptionUI();
                        return;
                    }
                    if (response.body() != null) {
                        List<CategoryItemResponse> level2Categories = response.body();
                        // A null or empty body leaves the list untouched, so the grid shows its
                        // previous contents, or nothing on a first load, rather than an error.
                        if (!level2Categories.isEmpty()) {
                            // This replaces the contents of the same list instance, so an
                            // overlapping request cannot leave duplicates.
                            healthLevel2Categories.clear();
                            healthLevel2Categories.addAll(level2Categories);
                        }
                    }
                }
                // The grid is revealed and refreshed even when nothing was added.
                handleDataLoadUI();
                categoryLevel2GridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<CategoryItemResponse>> call, Throwable t) {
                // Cancellation comes from onStop and is not treated as a failure.
                if (call.isCanceled()) {
                    return;
                }
                handleExceptionUI();
            }

        });
    }


    private void setUpGridView() {
        this.categoryLevel2GridAdapter = new CategoryLevel2GridAdapter(HealthDepartmentsActivity.this, healthLevel2Categories, new CategoryLevel2GridAdapter.CategoryLevel2GridListener() {
            @Override
            public void onLevel2CategoryClicked(CategoryItemResponse categoryItemResponse) {
                // The tapped item's name becomes the title and its display name the shown title,
                // typed as "category", and is passed under the "INPUT" extra.
                SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
                searchAndCategoryInput.setTitle(categoryItemResponse.getName());
                searchAndCategoryInput.setType("category");
                searchAndCategoryInput.setTitleDisplayName(categoryItemResponse.getDisplayName());
                Intent businessListingActivityIntent = new Intent(HealthDepartmentsActivity.this, BusinessListingActivity.class);
                businessListingActivityIntent.putExtra("INPUT", searchAndCategoryInput);
                startActivity(businessListingActivityIntent);
            }
        });
        expandableHeightGridView.setAdapter(categoryLevel2GridAdapter);
    }

    /***
     * UI State Handlers, no logic
     */
    private void showProgressUI() {
        // The progress state hides both the grid and the error panel.
        mNetworkerrorLayout.setVisibility(View.GONE);
        expandableHeightGridView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        expandableHeightGridView.setVisibility(View.VISIBLE);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        expandableHeightGridView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Uses the same panel layout as the offline state and differs only in the message text.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        expandableHeightGridView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }
}
