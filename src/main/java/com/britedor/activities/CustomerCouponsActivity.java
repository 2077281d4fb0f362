/*
 * Shows a customer's coupons in two tabs, active and redeemed, filled by two parallel requests.
 * onStart, the try-again button and connectivity changes all go through load, which shows the
 * offline message, reshows data already held, or starts getCoupons. getCoupons arms a latch with a
 * count of two and a waiting thread, then fires both requests. Each callback fills its own id list
 * and TreeMap and counts the latch down. Once both have done so, the waiting thread posts a step
 * to the UI thread that hands the maps to the tab fragments and attaches or refreshes the pager
 * adapter.
 */
package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.fragments.coupons.ActiveCouponsFragment;
import com.britedor.fragments.coupons.RedeemedCouponsFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.CouponItemResponse;
import com.britedor.rest.response.CustomerCouponsResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself for connectivity changes in onCreate and unregisters in onDestroy, so
 * onNetworkConnectionChanged can rerun load while the activity exists.
 */
public class CustomerCouponsActivity extends BaseWifiActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener {
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;

    /**
     * Both calls are kept so onDestroy can cancel any request still in flight.
     */
    private Call<CustomerCouponsResponse> activeCouponscall;
    private Call<CustomerCouponsResponse> redeemedCouponscall;

    // Network Lost
    private FrameLayout mNetworkerrorLayout;
    private ProgressBar fullScreenProgressBar;
    private TextView mErrorTextView;

    /**
     * Per-tab data: the id list keeps business ids in the order the response's brands map yields
     * them, while the TreeMap keys each coupon list by business id in sorted order. Neither is
     * ever cleared, and load treats two empty maps as nothing loaded yet.
     */
    private List<String> activeBusinessIds = new ArrayList<>();
    private TreeMap<String, List<CouponItemResponse>> activeMap = new TreeMap<>();
    private List<String> redeemedBusinessIds = new ArrayList<>();
    private TreeMap<String, List<CouponItemResponse>> redeemedMap = new TreeMap<>();

    private PersistenceManager sharedPreferences;
    /**
     * Index 0 holds the active fragment and index 1 the redeemed one, as added by setUpViewPager;
     * the casts in getCoupons rely on that order.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Recreated with a count of two for each fetch; a count above zero means a fetch is still
     * pending.
     */
    private CountDownLatch countDownLatch;

    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;

    private void getCoupons() {
        // Runs on the UI thread once both callbacks have counted down, whether they succeeded or
        // failed, so a fragment can receive an empty map. The adapter is attached on the first run
        // and only notified of changes on later runs.
        Runnable onAllDataLoaded = () -> {
            ((ActiveCouponsFragment) fragmentList.get(0)).init(activeMap, activeBusinessIds);
            ((RedeemedCouponsFragment) fragmentList.get(1)).init(redeemedMap, redeemedBusinessIds);
            if (viewPager.getAdapter() == null) {
                viewPager.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        };

        // The latch is created before either request is enqueued, so no callback can count down a
        // null or older latch.
        waitForAllData(onAllDataLoaded);

        activeCouponscall = MyApplication.getInstance().getNotificationApiInterface()
                .getCoupons(sharedPreferences.getString("CUSTOMER_PROFILE_ID"),
                        sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(activeCouponscall, new Callback<CustomerCouponsResponse>() {
            @Override
            public void onResponse(
                    Call<CustomerCouponsResponse> call, Response<CustomerCouponsResponse> response) {
                // A missing response or body stores nothing, but the pager is still shown and the
                // latch still counts down below.
                if (response != null && response.body() != null) {
                    CustomerCouponsResponse responseBody = response.body();
                    if (responseBody.getBrandsMap() != null && !responseBody.getBrandsMap().isEmpty()) {
                        // Each coupon is stamped with the name the response's id-to-name mapping
                        // gives for its business id, e.g. id "42" mapped to a name puts that name
                        // on every coupon under "42".
                        for (String businessID : responseBody.getBrandsMap().keySet()) {
                            String businessName = response.body().getBusiness_id_name_mapping().get(businessID);
                            activeBusinessIds.add(businessID);
                            List<CouponItemResponse> couponItemResponseList =
                                    responseBody.getBrandsMap().get(businessID);
                            if (couponItemResponseList != null && !couponItemResponseList.isEmpty()) {
                                for (CouponItemResponse coupon : couponItemResponseList) {
                                    coupon.setBusinessName(businessName);
                                }
                            }
                            // A null or empty coupon list is still stored, so the business keeps
                            // its entry in both the map and the id list.
                            activeMap.put(businessID, couponItemResponseList);
                        }
                    }
                }
                // Each callback switches the UI on its own, so when one request succeeds and the
                // other fails, whichever callback runs last decides whether the pager or the error
                // panel stays visible.
                handleDataLoadUI();
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<CustomerCouponsResponse> call, Throwable t) {
                // Counting down on failure as well keeps the waiting thread from blocking forever.
                countDownLatch.countDown();
                handleExceptionUI();
            }
        });

        redeemedCouponscall = MyApplication.getInstance().getNotificationApiInterface()
                .getRedeemedCoupons(sharedPreferences.getString("CUSTOMER_PROFILE_ID"),
                        sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        // Mirrors the active request but fills redeemedBusinessIds and redeemedMap.
        APIHelper.enqueueWithRetry(redeemedCouponscall, new Callback<CustomerCouponsResponse>() {
            @Override
            public void onResponse(
                    Call<CustomerCouponsResponse> call, Response<CustomerCouponsResponse> response) {
                if (response != null && response.body() != null) {
                    CustomerCouponsResponse responseBody = response.body();
                    if (responseBody.getBrandsMap() != null && !responseBody.getBrandsMap().isEmpty()) {
                        for (String businessID : responseBody.getBrandsMap().keySet()) {
                            String businessName = response.body().getBusiness_id_name_mapping().get(businessID);
                            redeemedBusinessIds.add(businessID);
                            List<CouponItemResponse> couponItemResponseList =
                                    responseBody.getBrandsMap().get(businessID);
                            if (couponItemResponseList != null && !couponItemResponseList.isEmpty()) {
                                for (CouponItemResponse coupon : couponItemResponseList) {
                                    coupon.setBusinessName(businessName);
                                }
                            }
                            redeemedMap.put(businessID, couponItemResponseList);
                        }
                    }
                }
                handleDataLoadUI();
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<CustomerCouponsResponse> call, Throwable t) {
                // Counted down before the error UI, unlike onResponse; either order releases the
                // waiter once both calls have reported.
                countDownLatch.countDown();
                handleExceptionUI();
            }
        });
    }

    /**
     * This and the other three UI helpers each leave exactly one of the progress bar, the pager
     * and the error panel visible.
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
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Single entry point for loading, called from onStart, the try-again button and connectivity
     * changes.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }

        // If either map already holds data, the pager is shown again without a new request.
        if (activeMap.isEmpty() && redeemedMap.isEmpty()) {
            showProgressUI();
            // Prevents a second pair of requests while one is pending: if onStart set the count to
            // 2 and a connectivity change calls load after one response, the count is 1, so only
            // the progress bar is shown again.
            if (countDownLatch == null || countDownLatch.getCount() == 0) {
                getCoupons();
            }
        } else {
            handleDataLoadUI();
        }
    }

    /**
     * Must run after the adapter exists and before onAllDataLoaded casts fragmentList entries; the
     * tab titles follow the same order.
     */
    private void setUpViewPager() {
        fragmentList.add(ActiveCouponsFragment.newInstance());
        fragmentList.add(RedeemedCouponsFragment.newInstance());
        adapter.addFragment(fragmentList.get(0), getString(R.string.active));
        adapter.addFragment(fragmentList.get(1), getString(R.string.redeem));
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The waiter blocks on its own thread so the UI thread is never held by await. An interruption
     * is only logged and the callback still runs, and runOnUiThread moves the fragment and adapter
     * work back to the UI thread.
     */
    private void waitForAllData(Runnable onAllDataLoaded) {
        countDownLatch = new CountDownLatch(2);
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            Log.d("BriteDor", "All Categories Data Prepared Signal interrupted");
                        }
                        runOnUiThread(onAllDataLoaded);
                    }
                })
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_coupons);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.nav_coupons);
        setSupportActionBar(toolbar);
        // Created before setUpViewPager, which adds both fragments to it; the pager gets it only
        // after data arrives.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        setUpViewPager();
        sharedPreferences =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();

        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = (FrameLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button tryAgain = (Button) findViewById(R.id.tryAgain);
        // Retrying goes through load, so the connectivity check and the pending-fetch guard still
        // apply.
        tryAgain.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        load();
                    }
                });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs are linked before an adapter exists and take their titles from getPageTitle once it
        // is set.
        tabLayout.setupWithViewPager(viewPager);
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem item = menu.findItem(R.id.action_home);
        // Tapping the home item's action view opens MainActivity and closes this screen.
        View serch = item.getActionView();
        serch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(CustomerCouponsActivity.this, MainActivity.class));
                        finish();
                    }
                });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);

        // Cancelling stops pending responses from updating views of a destroyed activity.
        if (activeCouponscall != null) {
            activeCouponscall.cancel();
        }
        if (redeemedCouponscall != null) {
            redeemedCouponscall.cancel();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground; with data already held it only reshows the
        // pager.
        load();
    }

    public void setOnNetworkConnectionChangeListener(
            OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }

    /**
     * Sends one business's coupon list under "COUPON_LIST" and its name under "BUSINESS_NAME" to
     * BusinessCouponsActivity.
     */
    public void startCouponsDetailsActivity(ArrayList<CouponItemResponse> coupons, String businessName) {
        Intent intent = new Intent(this, BusinessCouponsActivity.class);
        intent.putParcelableArrayListExtra("COUPON_LIST", coupons);
        intent.putExtra("BUSINESS_NAME", businessName);
        startActivity(intent);
    }

    /**
     * Keeps two parallel lists in which index i holds a fragment and its tab title, so addFragment
     * always appends to both together.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
