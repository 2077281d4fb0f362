/*
 * Shows a business's product categories: each parent (level-2) category becomes a titled row
 * holding buttons for its subcategories (level-3), all fetched from the API. onCreate reads the
 * business extras and binds views, then onStart, the retry button and connectivity changes all
 * call load(). load() shows the network error view, reuses already-fetched data, or shows progress
 * and calls getCategories(). Its Retrofit callback refills the shared lists and map before
 * prepareLevel23UI() rebuilds dataLayout. A subcategory tap opens BusinessProductsActivity, and
 * the search menu item layers ProductSearchFragment over the screen until back is pressed.
 */
package com.britedor.activities.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.ProductSearchInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.prods.ProductLevel23CategoryResponse;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessAllCategoriesActivity extends BaseWifiActivity  implements ConnectivityReceiver.ConnectivityReceiverListener, ProductSearchViewInterface {


    /**
     * Intent extra keys read in onCreate; callers supply the business id, city and display name
     * under them.
     */
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_CITY = "BUSINESS_CITY";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";

    private ProgressBar fullScreenProgressBar;
    private LinearLayout dataLayout;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private CustomScrollView customScrollView;
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    private String businessId, businessCity, businessName;
    /**
     * Maps each parent category object to its subcategory list; lookups in prepareLevel23UI use
     * the same instances that were put here, and an equal parent seen twice keeps only the later
     * list.
     */
    private HashMap<CategoryItemResponse, List<CategoryItemResponse>> level23CategoriesMap = new HashMap<>();
    /**
     * Raw response items, cleared and refilled on every successful response before the map and
     * parent list are rebuilt from them.
     */
    private List<ProductLevel23CategoryResponse> level23Categories = new ArrayList<>();
    /**
     * Holds the parents in response order, because the HashMap keeps no order and rows must follow
     * the server's sequence.
     */
    private List<CategoryItemResponse> level2Categories = new ArrayList<>();
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Call<List<ProductLevel23CategoryResponse>> call;
    /**
     * Set to "search" while the search fragment is showing; onBackPressed reads it to decide
     * whether back dismisses the fragment or leaves the screen.
     */
    private String currentTag;
    private ProductSearchFragment productSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_all_categories);
        // getStringExtra returns null for a missing extra, and these values go unchecked into the
        // API call and the search inputs.
        businessId = getIntent().getStringExtra(BUSINESS_ID);
        businessCity = getIntent().getStringExtra(BUSINESS_CITY);
        businessName = getIntent().getStringExtra(BUSINESS_NAME);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView toolbarTitleTv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbarTitleTv.setText(R.string.nav_all_categories);

        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        customScrollView = (CustomScrollView) findViewById(R.id.customScrollView);
        dataLayout = (LinearLayout) findViewById(R.id.data_layout);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button retry = (Button) findViewById(R.id.tryAgain);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through load(), so a retry refetches only when no categories have been
                // stored yet.
                load();
            }
        });
        // Registered only after every view is bound, because a connectivity callback runs load(),
        // which changes those views' visibility.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.prod_list_menu, menu);

        // The home item uses a custom action view, so its click is handled here rather than in
        // onOptionsItemSelected; it opens MainActivity and finishes this screen.
        View home = menu.findItem(R.id.action_home).getActionView();
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessAllCategoriesActivity.this, MainActivity.class);
                startActivity(intent);
                BusinessAllCategoriesActivity.this.finish();
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling keep network and connectivity events from driving the views
        // after the activity is gone.
        unregisterConnectivityListener(this);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // load() checks connectivity itself, so isConnected is used only by the forwarded
        // listener, which is whatever the search fragment registered through
        // setOnNetworkConnectionChangeListener.
        load();
        if (onNetworkConnectionChangeListener != null) {
            onNetworkConnectionChangeListener.onNetworkConnectionChanged(isConnected);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_search) {
            // Marks search as open so the next back press dismisses the fragment instead of
            // finishing the activity.
            currentTag = "search";
            ProductSearchInput inStoreProductSearchInput = new ProductSearchInput();
            inStoreProductSearchInput.setBusinessId(businessId);
            inStoreProductSearchInput.setBusinessCity(businessCity);
            inStoreProductSearchInput.setStoreName(businessName);
            productSearchFragment = ProductSearchFragment.newInstance(inStoreProductSearchInput);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The fragment is added over android.R.id.content rather than replacing it, so the
            // category list stays underneath; commitAllowingStateLoss lets the commit go through
            // even after state was saved.
            transaction.add(android.R.id.content, productSearchFragment, "ProductSearchFragment").commitAllowingStateLoss();
        }

        // Both branches still fall through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the screen, for example back from BusinessProductsActivity; once
        // the map is filled, this just shows the stored rows without a new request.
        load();
    }

    @Override
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }

    /**
     * Order of checks: offline shows the error view first, then stored data is reused, and only an
     * empty map triggers a fetch. An empty response leaves the map empty, so every later load()
     * asks the server again.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else if (!(level23CategoriesMap.isEmpty())) {
            handleDataLoadUI();
        } else {
            showProgressUI();
            getCategories();
        }
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void getCategories() {
        // The customer profile id and city come from shared preferences and are sent with the
        // business city and id to select the categories.
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        call = MyApplication.getInstance().
                getApiInterface().getProductLevel2AndLevel3Categories(businessCity, businessId, customerProfileId, customerProfileCity);
        call.enqueue(new Callback<List<ProductLevel23CategoryResponse>>() {
            @Override
            public void onResponse(Call<List<ProductLevel23CategoryResponse>> call, Response<List<ProductLevel23CategoryResponse>> response) {

                // A non-2xx response returns before the clears below, so previously stored lists
                // and rows are left as they were while the error view is shown.
                if (response != null && !response.isSuccessful()) {
                    handleExceptionUI();
                    return;
                }
                level23Categories.clear();
                level2Categories.clear();
                level23CategoriesMap.clear();
                if (response != null && response.body() != null && !(response.body().isEmpty())) {
                    // Earlier results are cleared above, so each response replaces them.
                    level23Categories.addAll(response.body());
                }
                if (!(level23Categories.isEmpty())) {
                    for (ProductLevel23CategoryResponse productLevel23Category : level23Categories) {
                        // The same parent instance goes into both the ordered list and the map
                        // key, which is what lets prepareLevel23UI look up each row's
                        // subcategories.
                        level2Categories.add(productLevel23Category.getParentCategory());
                        level23CategoriesMap.put(productLevel23Category.getParentCategory(), productLevel23Category.getSubCategories());
                    }
                }
                // This runs for empty bodies too, so the data view is shown with no rows.
                prepareLevel23UI();
            }

            @Override
            public void onFailure(Call<List<ProductLevel23CategoryResponse>> call, Throwable t) {
                handleExceptionUI();
            }
        });
    }

    private void prepareLevel23UI() {
        handleDataLoadUI();
        // Clearing first keeps a repeated response from appending a second copy of every row.
        dataLayout.removeAllViews();
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < level2Categories.size(); i++) {

            View view = null;
            // Subcategories are found through the map by the parent at the same list position.
            List<CategoryItemResponse> level3Categories = level23CategoriesMap.get(level2Categories.get(i));

            view = getLayoutInflater().inflate(R.layout.business_all_categories_level23_layout, null);

            TextView textView = (TextView) view.findViewById(R.id.title);
            // Appends a marker to the parent name, e.g. a display name "Dairy" becomes "Dairy >";
            // String.valueOf turns a null name into the text "null".
            textView.setText(String.valueOf(level2Categories.get(i).getDisplayName()).concat(" >"));

            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
            imageView.setImageURI(level2Categories.get(i).getImageUrl());

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.scrollLayout);

            for (int j = 0; j < level3Categories.size(); j++) {
                // Declared inside the loop so each button's click listener captures its own
                // subcategory.
                CategoryItemResponse subCategoryItemResponse = level3Categories.get(j);
                Button button = (Button) getLayoutInflater().inflate(R.layout.prod_category_button_layout, null);
                button.setBackgroundResource(R.drawable.selected_category_rounded_button);
                button.setTextColor(ContextCompat.getColor(BusinessAllCategoriesActivity.this, R.color.white));
                // Html.fromHtml renders markup and entities in the display name, e.g. "&amp;"
                // shows as "&".
                button.setText(Html.fromHtml(subCategoryItemResponse.getDisplayName()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InStoreProductSearchInput inStoreProductSearchInput = new InStoreProductSearchInput();
                        inStoreProductSearchInput.setBusinessId(businessId);
                        inStoreProductSearchInput.setBusinessCity(businessCity);
                        // The search uses the subcategory's internal name as the category and
                        // carries the display name separately for showing; type "category" and
                        // level "LEVEL3" mark it as a subcategory search.
                        inStoreProductSearchInput.setCategory(subCategoryItemResponse.getName());
                        inStoreProductSearchInput.setType("category");
                        inStoreProductSearchInput.setStoreName(businessName);
                        inStoreProductSearchInput.setLevel("LEVEL3");
                        inStoreProductSearchInput.setCategoryDisplayName(subCategoryItemResponse.getDisplayName());
                        loadProductListingActivity(inStoreProductSearchInput);
                    }
                });
                linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A fresh params object per button gives each one 8dp on every side, converted to
                // pixels for this screen's density.
                linearLayoutParams.setMargins(CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8));
                linearLayout.addView(button, linearLayoutParams);
            }
            linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Rows get 8dp left, right and bottom but no top margin, so consecutive rows are
            // spaced only by the previous row's bottom margin.
            linearLayoutParams.setMargins(CommonUtils.getPxFromDp(this, 8), 0, CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8));
            dataLayout.addView(view, linearLayoutParams);
        }
    }

    @Override
    public void loadProductListingActivity(InStoreProductSearchInput productSearchInput) {
        Intent intent = new Intent(BusinessAllCategoriesActivity.this, BusinessProductsActivity.class);
        // The whole search input travels as one extra under the key "INPUT".
        intent.putExtra("INPUT", productSearchInput);
        startActivity(intent);
    }

    @Override
    public void onBackSelected() {
        // The fragment's own back control goes through the same logic as the hardware back key, so
        // it also clears the search flag.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While search is open, back clears the flag and dismisses the fragment but stays on this
        // screen; only a back press with no search open reaches the default behaviour.
        if (currentTag != null && currentTag.equalsIgnoreCase("search")) {
            currentTag = null;
            if (productSearchFragment != null) {
                productSearchFragment.dismiss();
            }
        } else {
            super.onBackPressed();
        }
    }
}
