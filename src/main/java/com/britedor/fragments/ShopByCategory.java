/*
 * Hosts a two-tab pager of store and service category fragments and loads their data from three
 * cache API requests: store categories, service categories and frequently used categories. load
 * chooses between an offline message, reuse of data already held, or a new fetch. getCategories
 * starts the requests, and waitForAllData waits on a latch of three on a background thread. When
 * the latch reaches zero, it hands the collected lists and maps to the child fragments through
 * init on the UI thread and picks the content or error screen. Each callback counts the latch down
 * once, whether it succeeds or fails. onStart, the retry button and connectivity changes all
 * re-enter through load.
 */
package com.britedor.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.britedor.R;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.MainActivity;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.CategoryLevel12Response;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopByCategory extends Fragment implements OnNetworkConnectionChangeListener {


    /**
     * Filled by the request callbacks and created in onCreate, so they outlive the view. load
     * treats both level-1 lists being empty as nothing loaded yet.
     */
    private List<CategoryItemResponse> storeLevel1CategoryItems, serviceLevel1CategoryItems, frequentCategories;
    /**
     * Maps each parent category from a response to its subcategory list.
     */
    private HashMap<CategoryItemResponse, List<CategoryItemResponse>> storeLevel2CategoryMap, serviceLevel2CategoryMap;
    private MainActivity mainActivity;
    /**
     * Index 0 holds the stores fragment and index 1 the services fragment, as set up in
     * setupViewPager. The casts in getCategories and mockData depend on this order.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private ProgressBar fullScreenProgressBar;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * Latch of the most recent fetch. load starts a new fetch only when it is null or already at
     * zero.
     */
    private CountDownLatch countDownLatch;
    /**
     * Set by any failed request of the current fetch and read once all three have finished.
     */
    private boolean loadFailed;
    private ViewPager viewPager;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout layout;
    /**
     * Kept so onDestroy can cancel requests that are still running.
     */
    private Call<List<CategoryLevel12Response>> storesCall, servicesCall;
    private Call<List<CategoryItemResponse>> frequentCategoriesCall;

    /**
     * waitForAllData must run first, because it creates the latch that the callbacks below count
     * down.
     */
    private void getCategories() {

        loadFailed = false;
        waitForAllData(new Runnable() {
            @Override
            public void run() {

                ((StoresCategoryFragment) fragmentList.get(0)).init(storeLevel1CategoryItems, storeLevel2CategoryMap);
                ((ServiceCategoryFragment) fragmentList.get(1)).init(serviceLevel1CategoryItems, serviceLevel2CategoryMap);
                // The first completed fetch attaches the adapter; later fetches only ask the pager
                // to refresh its pages.
                if (viewPager.getAdapter() == null) {
                    viewPager.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                setUpCategories();
                // After a failed request the error screen is kept, so its retry button stays
                // available.
                if (loadFailed) {
                    handleExceptionUI();
                } else {
                    handleDataLoadUI();
                }
            }
        });
        // Captured locally so these callbacks count down this fetch's latch even if the field
        // later points to a newer one.
        final CountDownLatch latch = countDownLatch;

        // Both values are read from shared preferences. They are passed to all three requests, and
        // the two category requests also receive the current location's city.
        final String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        storesCall = MyApplication.getInstance().getCacheApiInterface()
                .getCustomerLevel1AndLevel2Categories(Constants.GlobalCategory.STORE.toString().toLowerCase(), MyApplication.getInstance().getMyCurrentLocation().getCity(), customerProfileId, customerProfileCity);
        // The store request goes through APIHelper.enqueueWithRetry, while the other two use plain
        // enqueue.
        APIHelper.enqueueWithRetry(storesCall,
                new Callback<List<CategoryLevel12Response>>() {
                    @Override
                    public void onFailure(Call<List<CategoryLevel12Response>> call, Throwable t) {
                        // Set before counting down, so the completion step, which runs after the
                        // count reaches zero, sees the fetch as failed. The error screen is also
                        // shown at once, without waiting for the other requests.
                        loadFailed = true;
                        latch.countDown();
                        handleExceptionUI();

                    }

                    @Override
                    public void onResponse(Call<List<CategoryLevel12Response>> call, Response<List<CategoryLevel12Response>> response) {
                        // A null or empty body leaves the collections unchanged but still counts
                        // down, so an empty answer counts as success with no store categories.
                        if (response != null && response.body() != null && !response.body().isEmpty()) {
                            for (CategoryLevel12Response categoryLevel12Response : response.body()) {
                                // The parent is appended to the level-1 list and used as the key
                                // for its subcategories. The list order therefore gives the group
                                // order, and the map gives each group's children.
                                storeLevel1CategoryItems.add(categoryLevel12Response.getParentCategory());
                                storeLevel2CategoryMap.put(categoryLevel12Response.getParentCategory(), categoryLevel12Response.getSubCategories());
                            }
                        }
                        latch.countDown();

                    }

                });


        servicesCall = MyApplication.getInstance().getCacheApiInterface()
                .getCustomerLevel1AndLevel2Categories(Constants.GlobalCategory.SERVICE.toString().toLowerCase(), MyApplication.getInstance().getMyCurrentLocation().getCity(), customerProfileId, customerProfileCity);
        servicesCall.enqueue(new Callback<List<CategoryLevel12Response>>() {
            @Override
            public void onFailure(Call<List<CategoryLevel12Response>> call, Throwable t) {


                loadFailed = true;
                latch.countDown();
                handleExceptionUI();

            }

            @Override
            public void onResponse(Call<List<CategoryLevel12Response>> call, Response<List<CategoryLevel12Response>> response) {
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    for (CategoryLevel12Response categoryLevel12Response : response.body()) {
                        serviceLevel1CategoryItems.add(categoryLevel12Response.getParentCategory());
                        serviceLevel2CategoryMap.put(categoryLevel12Response.getParentCategory(), categoryLevel12Response.getSubCategories());
                    }
                }
                // Counts down on every response, as the store callback does, so three callbacks of
                // any outcome bring the latch from 3 to 0.
                latch.countDown();

            }
        });


        frequentCategoriesCall = MyApplication.getInstance().getCacheApiInterface()
                .getFrequentlyUsedCategories(customerProfileId, customerProfileCity);
        frequentCategoriesCall.enqueue(new Callback<List<CategoryItemResponse>>() {
            @Override
            public void onFailure(Call<List<CategoryItemResponse>> call, Throwable t) {


                loadFailed = true;
                latch.countDown();
                handleExceptionUI();


            }

            @Override
            public void onResponse(Call<List<CategoryItemResponse>> call, Response<List<CategoryItemResponse>> response) {

                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    // Appended to frequentCategories, which is created in onCreate and is not
                    // cleared in this class.
                    frequentCategories.addAll(response.body());
                }
                latch.countDown();

            }
        });

    }


    /**
     * Content screen: hides the progress and error views and shows the category strip, tabs and
     * pager.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Same visibility as handleNetworkErrorUI; only the message differs, using the generic error
     * text instead of the no-connection text.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }


    /**
     * Example: on the first onStart, both lists are empty, so load shows progress and starts a
     * fetch. A connectivity change before the answers arrive finds the latch count above zero and
     * only shows progress again. After a fetch that filled either list, later calls skip the
     * network and show the content.
     */
    private void load() {

        // When offline, no request is made. The retry button or a later connectivity change
        // re-enters here.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        if (storeLevel1CategoryItems.isEmpty() && serviceLevel1CategoryItems.isEmpty()) {
            showProgressUI();
            // Stops a second set of requests from starting while one is still running.
            if (countDownLatch == null || countDownLatch.getCount() == 0) {
                getCategories();
            }
        } else {
            // A pager inflated again in onCreateView has no adapter yet, so reused data needs the
            // adapter attached before the content is shown.
            if (viewPager.getAdapter() == null) {
                viewPager.setAdapter(adapter);
            }
            handleDataLoadUI();
        }


    }

    /**
     * Hands the data to the child fragments in the same way as the completion step in
     * getCategories, but without network calls or screen switching.
     */
    private void mockData() {
        ((StoresCategoryFragment) fragmentList.get(0)).init(storeLevel1CategoryItems, storeLevel2CategoryMap);
        ((ServiceCategoryFragment) fragmentList.get(1)).init(serviceLevel1CategoryItems, serviceLevel2CategoryMap);
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setUpCategories() {
        if (!isAdded()) {
            return;
        }
    }

    /**
     * Pages and titles are registered in the same order as fragmentList, so page 0 is "Stores" and
     * page 1 is "Services".
     */
    private void setupViewPager() {
        fragmentList.add(StoresCategoryFragment.newInstance());
        fragmentList.add(ServiceCategoryFragment.newInstance());

        adapter.addFragment(fragmentList.get(0), "Stores");
        adapter.addFragment(fragmentList.get(1), "Services");
    }

    /**
     * Hides every other view and shows only the full-screen progress bar.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The latch count of 3 matches the number of requests started in getCategories. Adding or
     * removing a request means this count must change as well.
     */
    private void waitForAllData(final Runnable onAllDataReceivedRunnable) {

        final CountDownLatch latch = new CountDownLatch(3);
        countDownLatch = latch;

        //This is the code where we need to wait for all the API to return
        new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    // Blocks this worker thread, not the UI thread, until all three callbacks have
                    // counted down.
                    latch.await();
                } catch (InterruptedException ex) {

                    // An interrupt is only logged. The completion step is still posted and then
                    // runs with whatever data has arrived.
                    Log.d("BriteDor", "All Categories Data Prepared Signal interrupted");
                }
                // Posted to the UI thread because the runnable touches child fragments and views.
                // It goes through mainActivity, which is set in onAttach.
                mainActivity.runOnUiThread(onAllDataReceivedRunnable);

            }
        }).start();

    }

    /**
     * Packs the title, search type and display name into a SearchAndCategoryInput, sends it under
     * the extra key "INPUT", and starts BusinessListingActivity.
     */
    public void loadBusinessListingActivity(String title, String titleDisplayName, String searchType) {

        SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
        searchAndCategoryInput.setTitle(title);
        searchAndCategoryInput.setType(searchType);
        searchAndCategoryInput.setTitleDisplayName(titleDisplayName);
        Intent intent = new Intent(mainActivity, BusinessListingActivity.class);
        intent.putExtra("INPUT", searchAndCategoryInput);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the bottom navigation and checks its second menu item.
        mainActivity.getBottomNavigationView().setVisibility(View.VISIBLE);
        mainActivity.getBottomNavigationView().getMenu().getItem(1).setChecked(true);

        // Runs after onCreateView, so the tab layout and pager are already inflated. The tab
        // labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the child fragment manager because the pages are nested inside this fragment. The
        // adapter and collections are created here, not in onCreateView, so loaded data survives
        // view recreation and load can reuse it.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        storeLevel1CategoryItems = new ArrayList<>();
        serviceLevel1CategoryItems = new ArrayList<>();
        storeLevel2CategoryMap = new HashMap<>();
        serviceLevel2CategoryMap = new HashMap<>();
        frequentCategories = new ArrayList<>();
        setupViewPager();
        // Relies on mainActivity having been set in onAttach.
        mainActivity.setOnNetworkConnectionChangeListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_by_category, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        fullScreenProgressBar = (ProgressBar) view.findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = (FrameLayout) view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        Button button = view.findViewById(R.id.tryAgain);
        // Retry repeats the full load decision, including the connectivity check.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });
        layout = (LinearLayout) view.findViewById(R.id.scrollLayout);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);

        // Registered again here because onDestroyView clears it, so a recreated view receives
        // connectivity changes again.
        mainActivity.setOnNetworkConnectionChangeListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each request field stays null until getCategories first runs, hence the checks before
        // cancelling.
        if (storesCall != null) {
            storesCall.cancel();
        }
        if (servicesCall != null) {
            servicesCall.cancel();
        }
        if (frequentCategoriesCall != null) {
            frequentCategoriesCall.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so connectivity changes stop calling load while this fragment has no view.
        mainActivity.setOnNetworkConnectionChangeListener(null);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called on both connect and disconnect. On disconnect, load shows the no-connection
        // screen.
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start runs load, which fetches only when no categories are held yet.
        load();

    }


    /**
     * Pages and titles are kept in two parallel lists, so index i in one belongs with index i in
     * the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            // Two after setupViewPager has run.
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
