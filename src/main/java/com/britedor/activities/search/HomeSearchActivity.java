/*
 * Drives a search screen that turns each change of the query text into two chained autocomplete
 * requests, one for businesses and then one for products, and shows the results in two tabs.
 * loadAutoCompleteSearchViewResults cancels any calls still pending and fetches business
 * suggestions, then rebuilds the business lists and map. It then calls getProductStrings, whose
 * response rebuilds the product state and calls loadData to hand both sets to the tab fragments
 * and refresh the tab counts. The two Call fields are shared between these steps so that a newer
 * query or onDestroy can cancel older work. Connectivity changes, onStart and the retry button
 * switch between the pager, the progress bar and an error panel.
 */
package com.britedor.activities.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.fragments.search.BusinessSearchResultsFragment;
import com.britedor.fragments.search.ProductSearchResultsFragment;
import com.britedor.listeners.OnSearchFillButtonClicked;
import com.britedor.model.SearchItem;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.autocomplete.AutoCompleteResponse;
import com.britedor.rest.response.autocomplete.ProductAutoCompleteResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeSearchActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        OnSearchFillButtonClicked {

    /**
     * Per-tab suggestion state: each search-strings list is paired by index with its tags list,
     * and the keyword map, keyed by lower-cased keyword, gives the full response for a suggestion.
     */
    private List<SearchItem> businessSearchStrings = new ArrayList<>();
    private List<String> businessSelectedTags = new ArrayList<>();
    private List<SearchItem> prodSearchStrings = new ArrayList<>();
    private List<String> prodSelectedTags = new ArrayList<>();
    private androidx.appcompat.widget.SearchView materialSearchView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter adapter;
    private ProgressBar fullScreenProgressBar;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private HashMap<String, AutoCompleteResponse> businessAutoCompleteResponseHashMap = new HashMap<>();
    private HashMap<String, ProductAutoCompleteResponse> prodsAutoCompleteResponseHashMap = new HashMap<>();
    /**
     * Index 0 holds the business fragment and index 1 the product fragment, as fixed by
     * setupViewPager; loadData and onQueryTextSubmit cast by these positions.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab chosen last, updated by onPageSelected and read when a query is submitted.
     */
    private int currentPage = 0;
    /**
     * Latest requests in flight, kept so the next keystroke or onDestroy can cancel them.
     */
    private Call<List<AutoCompleteResponse>> businessCall;
    private Call<List<ProductAutoCompleteResponse>> productsCall;

    /**
     * Second step of the chain, called only from the business callback with the same query and
     * limit; it sends the search city from the current location alongside the customer's profile
     * id, name and profile city read from shared preferences.
     */
    private void getProductStrings(String query, int max) {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_ID");
        String customername = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY");

        productsCall = MyApplication.getInstance().getAutoCompleteApiInterface().getProductAutoCompleteResultsByCity(
                query, MyApplication.getInstance().getMyCurrentLocation().getCity(), max, customerId, customername, customerCity);

        APIHelper.enqueueWithRetry(productsCall, new Callback<List<ProductAutoCompleteResponse>>() {
            @Override
            public void onResponse(Call<List<ProductAutoCompleteResponse>> call, Response<List<ProductAutoCompleteResponse>> response) {

                // A null body, as from a non-successful HTTP response, is treated like an empty
                // result rather than an error, so the product tab shows zero items.
                if (response != null && response.body() != null) {
                    List<ProductAutoCompleteResponse> productAutoCompleteResponses = response.body();
                    if (!productAutoCompleteResponses.isEmpty()) {

                        // The map is replaced with a new instance while the lists are cleared in
                        // place, so the list objects already handed to the fragment stay the same
                        // but a map reference taken earlier keeps the old entries.
                        prodsAutoCompleteResponseHashMap = new HashMap<>();
                        prodSearchStrings.clear();
                        prodSelectedTags.clear();

                        for (ProductAutoCompleteResponse autoCompleteResponse : productAutoCompleteResponses) {
                            prodSearchStrings.add(new SearchItem(autoCompleteResponse.getKeyword(), false));
                            prodSelectedTags.add(autoCompleteResponse.getProductCategory());
                            // Keys are lower-cased, so keywords "Shoes" and "shoes" both appear in
                            // the list but leave one map entry, holding the later response.
                            prodsAutoCompleteResponseHashMap.put(autoCompleteResponse.getKeyword().toLowerCase(),
                                    autoCompleteResponse);
                        }
                    } else {
                        prodsAutoCompleteResponseHashMap = new HashMap<>();
                        prodSearchStrings.clear();
                        prodSelectedTags.clear();
                    }
                } else {
                    prodsAutoCompleteResponseHashMap = new HashMap<>();
                    prodSearchStrings.clear();
                    prodSelectedTags.clear();
                }
                // Runs after every completed response, empty ones included, so the tabs are
                // refreshed for the latest query even when it has no matches.
                loadData();
            }

            @Override
            public void onFailure(Call<List<ProductAutoCompleteResponse>> call, Throwable t) {
                // A cancelled call comes from a newer query or onDestroy; returning here keeps it
                // from replacing the current screen with the error panel.
                if (call.isCanceled()) {
                    return;
                }
                handleExceptionUI();
            }
        });
    }

    /**
     * Shows the pager and hides the progress bar and error panel; it does not reload data.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);

        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        mErrorTextView.setText(R.string.no_internet_connection_msg);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Offline shows the no-connection message; online shows the pager with whatever results are
     * already loaded.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            handleDataLoadUI();
        }
    }

    /**
     * Entry point of the request chain, called on every text change, by the retry button and once
     * from onCreate with an empty query; max is the number of suggestions asked for, 20 at every
     * call site.
     */
    private void loadAutoCompleteSearchViewResults(String query, int max) {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_ID");
        String customername = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY");
        // Both calls are cancelled first so only the newest query's results reach the tabs;
        // productsCall may belong to an earlier chain whose business step already finished.
        if (businessCall != null) {
            businessCall.cancel();
        }
        if (productsCall != null) {
            productsCall.cancel();
        }
        businessCall = MyApplication.getInstance().getAutoCompleteApiInterface().getAutoCompleteResults(query,
                MyApplication.getInstance().getMyCurrentLocation().getCity(), max, customerId, customername,
                customerCity);
        APIHelper.enqueueWithRetry(businessCall, new Callback<List<AutoCompleteResponse>>() {
            @Override
            public void onResponse(Call<List<AutoCompleteResponse>> call, Response<List<AutoCompleteResponse>> response) {
                if (response != null && response.body() != null) {
                    List<AutoCompleteResponse> autoCompleteResponses = response.body();
                    if (!autoCompleteResponses.isEmpty()) {
                        businessAutoCompleteResponseHashMap = new HashMap<>();
                        businessSearchStrings.clear();
                        businessSelectedTags.clear();

                        for (AutoCompleteResponse autoCompleteResponse : autoCompleteResponses) {

                            businessSearchStrings.add(new SearchItem(autoCompleteResponse.getKeyword(), false));
                            businessSelectedTags.add(autoCompleteResponse.getCategoryType());
                            businessAutoCompleteResponseHashMap.put(autoCompleteResponse.getKeyword().toLowerCase(),
                                    autoCompleteResponse);

                        }
                    } else {
                        businessAutoCompleteResponseHashMap = new HashMap<>();
                        businessSearchStrings.clear();
                        businessSelectedTags.clear();
                    }
                } else {
                    businessAutoCompleteResponseHashMap = new HashMap<>();
                    businessSearchStrings.clear();
                    businessSelectedTags.clear();
                }
                // Products are requested only after the business response, so a failed business
                // call leaves the product tab untouched and shows the error panel instead.
                getProductStrings(query, max);
            }

            @Override
            public void onFailure(Call<List<AutoCompleteResponse>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                handleExceptionUI();
            }
        });
    }

    /**
     * Pushes the current lists and maps into both fragments, then renames the tabs with their
     * counts; for example, 3 business and 0 product suggestions give "Business (3)" and "Products
     * (0)".
     */
    private void loadData() {
        viewPager.setVisibility(View.VISIBLE);

        ((BusinessSearchResultsFragment) fragmentList.get(0)).init(businessSearchStrings, businessSelectedTags,
                businessAutoCompleteResponseHashMap, HomeSearchActivity.this);
        ((ProductSearchResultsFragment) fragmentList.get(1)).init(prodSearchStrings, prodSelectedTags,
                prodsAutoCompleteResponseHashMap, HomeSearchActivity.this);
        adapter.setPageTitle(0, "Business (" + businessSearchStrings.size() + ")");
        adapter.setPageTitle(1, "Products (" + prodSearchStrings.size() + ")");

        // The adapter is attached on the first load only; later loads call notifyDataSetChanged so
        // the pager and tab layout pick up the new titles.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run before any load, since loadData reads both list positions and the adapter; the
     * order of the two adds sets the tab order.
     */
    private void setupViewPager() {
        fragmentList.add(BusinessSearchResultsFragment.newInstance());
        fragmentList.add(ProductSearchResultsFragment.newInstance());

        adapter.addFragment(fragmentList.get(0), "Business (0)");
        adapter.addFragment(fragmentList.get(1), "Products (0)");
    }

    /**
     * The manager lookup may return null, which is checked before asking it to show the keyboard
     * for the focused view.
     */
    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) materialSearchView.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the soft keyboard tied to the search view's window.
     */
    @Override
    public void hideKeypad() {
        InputMethodManager imm = (InputMethodManager) materialSearchView.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(materialSearchView.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_search);

        // The adapter and both fragments are created before the views are wired, because every
        // later load goes through them.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        setupViewPager();

        ImageView closeIcon = (ImageView) findViewById(R.id.close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        materialSearchView = (androidx.appcompat.widget.SearchView) findViewById(R.id.search_view);
        materialSearchView.setVisibility(View.VISIBLE);
        materialSearchView.setQueryHint("Search for Stores, Products, Brands and more");
        // Not iconified by default, so the text field is shown expanded instead of as a search
        // icon.
        materialSearchView.setIconifiedByDefault(false);

        materialSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showInputMethod(v.findFocus());
                }
            }
        });

        materialSearchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Records the submitted text in the recent searches of the visible tab only;
                // returning true tells the SearchView the submit was handled, so it takes no
                // default action.
                if (currentPage == 0) {
                    ((BusinessSearchResultsFragment) fragmentList.get(0)).updateRecentSearchResults(query, null);
                } else {
                    ((ProductSearchResultsFragment) fragmentList.get(1)).updateRecentSearchResults(query, null);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a new chain of 20-suggestion requests, cancelling the one
                // before.
                loadAutoCompleteSearchViewResults(newText, 20);
                return true;
            }

        });

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tabs take their titles from the adapter's page titles, which loadData updates.
        tabLayout.setupWithViewPager(viewPager);

        // These views must be found before any callback can fire, since the result, error and
        // progress handlers all use them.
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = (FrameLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);

        Button tryAgainButton = (Button) findViewById(R.id.tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // load() only switches views by connectivity, so the request is issued again
                // here for the current text.
                load();
                // The request is retried only when online; offline, load() has already shown the
                // no-connection message.
                if (ConnectivityReceiver.isConnected()) {
                    loadAutoCompleteSearchViewResults(materialSearchView.getQuery().toString(), 20);
                }
            }
        });

        // Starts the first request chain with an empty query before any text is entered.
        loadAutoCompleteSearchViewResults("", 20);

        registerConnectivityListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending calls are cancelled so their callbacks, which return early on cancellation, do
        // not touch views of a destroyed activity.
        if (businessCall != null) {
            businessCall.cancel();
        }

        if (productsCall != null) {
            productsCall.cancel();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only switches views through load(); a connection coming back does not resend the
        // autocomplete requests.
        load();
    }

    @Override
    public void onSearchFillButtonClicked(String query) {
        // Fills the text without submitting; the text change still fires onQueryTextChange, so new
        // suggestions are requested.
        materialSearchView.setQuery(query, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-checks connectivity each time the screen becomes visible.
        load();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Holds a fixed list of fragments with a parallel list of titles; addFragment keeps the two
     * lists aligned by index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupViewPager rather than building a new one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Replaces the title at index, which must already exist (0 or 1 here), otherwise remove
         * throws IndexOutOfBoundsException.
         */
        public void setPageTitle(int index, String title) {
            mFragmentTitleList.remove(index);
            mFragmentTitleList.add(index, title);
        }
    }
}
