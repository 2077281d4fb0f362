/*
 * Shows autocomplete suggestions for a search query in two tabs, businesses and products, under
 * the host activity's search view. Each query starts a chain: the business request is sent, its
 * response fills the business lists, then the product request is sent, and that response fills the
 * product lists and pushes both sets into the tab fragments through loadData. A shared requestId
 * tags each chain so that answers from older chains are dropped. Lifecycle order matters: onAttach
 * takes the host interface, onCreate builds the lists and adapter, onCreateView sends the first
 * empty query, and onActivityCreated wires the search view's text listener. Small helpers switch
 * between the progress bar, the error layout and the pager.
 */
package com.britedor.fragments.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.fragments.business_search.BizzProductsSearchResultsFragment;
import com.britedor.fragments.business_search.BizzSearchResultsFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.OnSearchFillButtonClicked;
import com.britedor.listeners.SearchViewInterface;
import com.britedor.model.SearchItem;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.autocomplete.AutoCompleteResponse;
import com.britedor.rest.response.autocomplete.ProductAutoCompleteResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the network listener so that connectivity changes rerun load, and the fill-button
 * listener so that a chosen suggestion is written into the search view.
 */
public class SearchFragment extends Fragment implements OnNetworkConnectionChangeListener, OnSearchFillButtonClicked {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private MaterialSearchView materialSearchView;
    /**
     * Index of the selected tab, kept up to date by the page listener in onCreateView; it starts
     * at 0 and decides which tab receives a submitted query.
     */
    private int currentPage;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * Created once in onCreate, then cleared and refilled in place on each response, so the same
     * list instances go to the tab fragments every time; each tag list runs parallel to its string
     * list, with one category per keyword.
     */
    private List<SearchItem> businessSearchStrings;
    private List<SearchItem> prodSearchStrings;
    private List<String> prodSelectedTags;
    private List<String> businessSelectedTags;
    private Call<List<AutoCompleteResponse>> businessCall;
    private Call<List<ProductAutoCompleteResponse>> productsCall;
    private CountDownLatch countDownLatch;
    /**
     * Keyed by lower-cased keyword and, unlike the lists, replaced with a new map on every
     * response; when two results share a keyword ignoring case, the later one wins in the map
     * while both stay in the lists.
     */
    private HashMap<String, AutoCompleteResponse> businessAutoCompleteResponseHashMap = new HashMap<>();
    private HashMap<String, ProductAutoCompleteResponse> prodsAutoCompleteResponseHashMap = new HashMap<>();
    private SearchViewInterface searchViewInterface;
    private ProgressBar fullScreenProgressBar;
    /**
     * Holds the two tab fragments in fixed order, business at 0 and products at 1; loadData and
     * onQueryTextSubmit cast by these indexes.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Raised once per query chain; each callback compares its captured copy with this value and
     * returns at once if a newer chain has started. It starts at 0, so the first chain is 1.
     */
    private int requestId;
    /**
     * Query of the latest chain, reused by Try Again; it stays empty until the first call stores
     * its argument.
     */
    private String lastQuery = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.pager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        fullScreenProgressBar = view.findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = view.findViewById(R.id.networkErrorText);
        Button btnTryAgain = view.findViewById(R.id.tryAgain);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // load shows either the pager or the no-internet layout; when connected, the
                // progress bar then replaces the pager until the new chain for lastQuery answers.
                load();
                if (ConnectivityReceiver.isConnected()) {
                    showProgressUI();
                    loadAutoCompleteSearchViewResults(lastQuery, 20);
                }
            }
        });
        // The first request uses an empty query, so the tabs fill before the user types; its
        // callbacks write to the lists made in onCreate, which runs before this method.
        loadAutoCompleteSearchViewResults("", 20);
        return view;
    }

    /**
     * Second step of a chain, called only from the business response; it reads requestId without
     * incrementing it, so both requests in a chain share one id and a newer query makes this
     * answer ignored as well.
     */
    private void getProductStrings(final String userLocation,
                                   final int limit) {
        final int id = requestId;
        // Customer id, name and city come from shared preferences; together with the current
        // location's city, they are sent along with the query and the limit.
        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                "CUSTOMER_PROFILE_ID");
        final String customerName =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                        "CUSTOMER_NAME");
        final String customerCity =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                        "CUSTOMER_PROFILE_CITY");

        productsCall = MyApplication.getInstance().getAutoCompleteApiInterface().getProductAutoCompleteResultsByCity(userLocation,
                MyApplication.getInstance().getMyCurrentLocation().getCity(), limit, customerId,
                customerName, customerCity);
        APIHelper.enqueueWithRetry(productsCall, new Callback<List<ProductAutoCompleteResponse>>() {
            @Override
            public void onResponse(final Call<List<ProductAutoCompleteResponse>> call, final Response<List<ProductAutoCompleteResponse>>
                    response) {
                // Example: chain 3 sends its product request, then the user types and chain 4
                // raises requestId to 4; chain 3's answer returns here without touching the lists.
                if (id != requestId) return;
                // A null body, an empty list and a filled list all reset the map and lists first;
                // only a filled list then adds entries, one SearchItem, one category and one map
                // entry per result.
                if (null != response && null != response.body()) {
                    List<ProductAutoCompleteResponse> autoCompleteResponses = response.body();
                    if (!autoCompleteResponses.isEmpty()) {
                        prodsAutoCompleteResponseHashMap = new HashMap<>();
                        prodSearchStrings.clear();
                        prodSelectedTags.clear();
                        for (ProductAutoCompleteResponse autoCompleteResponse :
                                autoCompleteResponses) {
                            prodSearchStrings.add(new SearchItem(autoCompleteResponse.getKeyword(), false));
                            prodSelectedTags.add(autoCompleteResponse.getProductCategory());
                            prodsAutoCompleteResponseHashMap.put(autoCompleteResponse.getKeyword()
                                    .toLowerCase(), autoCompleteResponse);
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
                // Reached for every response of the current chain, so an empty result still
                // refreshes the tabs with zero counts.
                loadData();
            }

            @Override
            public void onFailure(Call<List<ProductAutoCompleteResponse>> call, Throwable t) {
                if (id != requestId) return;
                // A failure of either request ends the chain on the error layout; loadData is not
                // called, so the tabs keep their previous results.
                handleExceptionUI();
            }
        });

    }

    /**
     * Hides the progress bar and error layout and shows the pager, used when data arrives or when
     * load finds a connection.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the generic error text for failed requests, as opposed to the no-internet text set by
     * handleNetworkErrorUI.
     */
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
     * This only switches visibility based on connectivity. It does not request results again, so
     * network changes just re-show the pager; Try Again requests results separately.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        handleDataLoadUI();
    }

    private void loadAutoCompleteSearchViewResults(final String userLocation,
                                                   final int limit) {
        // Pre-increment, so this chain takes the new value and every callback still holding an
        // older id is ignored.
        final int id = ++requestId;
        // Stored before sending, so Try Again repeats this query even if the request fails.
        lastQuery = userLocation;

        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                "CUSTOMER_PROFILE_ID");
        final String customerName =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                        "CUSTOMER_NAME");
        final String customerCity =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                        "CUSTOMER_PROFILE_CITY");

        businessCall = MyApplication.getInstance().getAutoCompleteApiInterface().getAutoCompleteResults(userLocation,
                MyApplication.getInstance().getMyCurrentLocation().getCity(), limit, customerId,
                customerName, customerCity);
        APIHelper.enqueueWithRetry(businessCall, new Callback<List<AutoCompleteResponse>>() {
            @Override
            public void onResponse(final Call<List<AutoCompleteResponse>> call, final Response<List<AutoCompleteResponse>> response) {
              // Stale business answers stop here, so the product request of an old chain is never
              // sent.
              if (id != requestId) return;
              if (null != response && null != response.body()) {
                    List<AutoCompleteResponse> autoCompleteResponses = response.body();
                    if (!autoCompleteResponses.isEmpty()) {
                        businessAutoCompleteResponseHashMap = new HashMap<>();
                        businessSearchStrings.clear();
                        businessSelectedTags.clear();
                        for (AutoCompleteResponse autoCompleteResponse :
                                autoCompleteResponses) {
                            businessSearchStrings.add(new SearchItem(autoCompleteResponse.getKeyword(), false));
                            businessSelectedTags.add(autoCompleteResponse.getCategoryType());
                            businessAutoCompleteResponseHashMap.put(autoCompleteResponse.getKeyword()
                                    .toLowerCase(), autoCompleteResponse);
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
                // The product request follows only a business response of the current chain, so
                // when loadData runs, both tabs hold results for the same query.
                getProductStrings(userLocation, limit);
            }

            @Override
            public void onFailure(Call<List<AutoCompleteResponse>> call, Throwable t) {
                if (id != requestId) return;
                handleExceptionUI();
            }
        });
    }


    // Pushes the loaded results into both tabs and refreshes their titles
    private void loadData() {
        // The casts rely on the order set in setupViewPager. Titles show counts: five business
        // keywords and no products give "Business (5)" and "Products (0)".
        handleDataLoadUI();
        ((BizzSearchResultsFragment) fragmentList.get(0)).init(businessSearchStrings, businessSelectedTags, businessAutoCompleteResponseHashMap,
                SearchFragment.this);
        ((BizzProductsSearchResultsFragment) fragmentList.get(1)).init(prodSearchStrings, prodSelectedTags, prodsAutoCompleteResponseHashMap, SearchFragment.this);
        adapter.setPageTitle(0, "Business (" + businessSearchStrings.size() + ")");
        adapter.setPageTitle(1, "Products (" + prodSearchStrings.size() + ")");
        // The adapter is attached on the first load only; later loads ask it to refresh so the new
        // titles are read.
        if (viewPager.getAdapter() == null)
            viewPager.setAdapter(adapter);
        else
            adapter.notifyDataSetChanged();
    }


    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    /**
     * Called once per fragment instance from onCreate; it adds both tabs with zero-count titles
     * that loadData later replaces.
     */
    private void setupViewPager() {
        fragmentList.add(BizzSearchResultsFragment.newInstance());
        fragmentList.add(BizzProductsSearchResultsFragment.newInstance());
        adapter.addFragment(fragmentList.get(0), "Business (0)");
        adapter.addFragment(fragmentList.get(1), "Products (0)");
    }


    /**
     * Used only by Try Again; chains started by typing leave the current view as it is.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Links the tabs to the pager, so the tab labels come from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Hides the host toolbar and shows the shared search view in its place; onDestroyView
        // undoes both.
        searchViewInterface.getToolBar().setVisibility(View.GONE);
        searchViewInterface.setOnNetworkConnectionChangeListener(this);
        materialSearchView = searchViewInterface.getSearchView();
        materialSearchView.setVisibility(View.VISIBLE);
        materialSearchView.setHint(getString(R.string.city_search));
        materialSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit only records the query as a recent search in the visible tab, passing
                // null as the second argument; it sends no new request.
                if (currentPage == 0) {
                    ((BizzSearchResultsFragment) fragmentList.get(0)).updateRecentSearchResults(query, null);
                } else {
                    ((BizzProductsSearchResultsFragment) fragmentList.get(1)).updateRecentSearchResults(query, null);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change starts a new request chain with a limit of 20. Earlier chains
                // may still finish, but their answers are ignored.
                loadAutoCompleteSearchViewResults(newText, 20);
                return true;
            }
        });
        searchViewInterface.getSearchView().setSearchOpenStatus(true);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SearchViewInterface; this runs before onCreate, which
        // already calls it.
        try {
            searchViewInterface = (SearchViewInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IFragmentToActivity");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists and adapter are made here, before onCreateView sends the first request whose
        // callbacks fill them.
        businessSearchStrings = new ArrayList<>();
        businessSelectedTags = new ArrayList<>();
        prodSearchStrings = new ArrayList<>();
        prodSelectedTags = new ArrayList<>();
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        setupViewPager();
        // Registered here and again in onActivityCreated; onDestroy removes it.
        searchViewInterface.setOnNetworkConnectionChangeListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the most recent business and product calls, the only ones these fields hold.
        if (null != businessCall) {
            businessCall.cancel();
        }
        if (null != productsCall) {
            productsCall.cancel();
        }
        searchViewInterface.setOnNetworkConnectionChangeListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the host: the search view is hidden, the toolbar comes back and the search is
        // marked closed.
        materialSearchView.setVisibility(View.GONE);
        searchViewInterface.getToolBar().setVisibility(View.VISIBLE);
        searchViewInterface.getSearchView().setSearchOpenStatus(false);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each start rechecks connectivity, so returning to this fragment shows either the pager
        // or the no-internet layout.
        load();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void setSearchViewInterface(SearchViewInterface searchViewInterface) {
        this.searchViewInterface = searchViewInterface;
    }

    public SearchViewInterface getSearchViewInterface() {
        return searchViewInterface;
    }

    /**
     * Keeps the fragments and their titles in two parallel lists indexed by tab position; getItem
     * returns the instances built in setupViewPager rather than creating new ones.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


        /**
         * Replaces a title by removing it and inserting the new one at the same index, so the
         * position must already exist, here 0 or 1.
         */
        public void setPageTitle(int position, String title) {
            mFragmentTitleList.remove(position);
            mFragmentTitleList.add(position, title);
        }
    }

    @Override
    public void onSearchFillButtonClicked(String data) {
        // Called by the tab fragments, which receive this fragment in loadData's init calls, to
        // put the chosen suggestion into the shared search view.
        materialSearchView.setQuery(data, false);
    }

    @Override
    public void hideKeypad() {
        // Uses the search view's window token, so the keyboard opened for that view is hidden; the
        // flags value is 0.
        InputMethodManager imm = (InputMethodManager) materialSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(materialSearchView.getWindowToken(), 0);
    }
}
