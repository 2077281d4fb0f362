/*
 * Hosts two tabs in a ViewPager, one for business subscriptions and one for category
 * subscriptions, with a full-screen progress bar and an error layout. onCreate builds both
 * fragments and the pager adapter once. load() runs on start, on connectivity changes and from the
 * retry button: when offline it shows the error layout, otherwise it initializes both fragments
 * with new empty lists, attaches the adapter on its first run or notifies it afterwards, and shows
 * the tabs. fragmentList and the adapter hold the same two fragment instances, and load() depends
 * on their order: index 0 for businesses, index 1 for categories.
 */
package com.britedor.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.fragments.BusinessSubscriptionFragment;
import com.britedor.fragments.CategorySubscriptionsFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.CategorySubscriptionItem;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.ShortSubscribedBusinessListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Connectivity changes reach this activity through onNetworkConnectionChanged, which calls load.
 */
public class SubscriptionsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {


    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ProgressBar fullScreenProgressBar;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    //Fragment specific objects
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    private ViewPagerAdapter adapter;
    /**
     * String set stored under CUSTOMER_CATEGORY_SUBSCRIPTIONS in shared preferences, read once in
     * onCreate.
     */
    private Set<String> hashSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscriptions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTV = toolbar.findViewById(R.id.toolbar_title);
        titleTV.setText(R.string.nav_subscriptions);
        setSupportActionBar(toolbar);

        // The adapter is created before setUpViewPager, because that method adds the fragments to
        // it.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        hashSet = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS");

        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mErrorTextView = findViewById(R.id.networkErrorText);
        viewPager = findViewById(R.id.pager);
        Button tryAgain = findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // Must run before onStart calls load, which casts fragmentList entries 0 and 1 to their
        // fragment types.
        setUpViewPager();

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Registered last, because the callback calls load, which needs the views and fragments
        // created above.
        registerConnectivityListener(this);
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void load() {
        // When offline, only the error layout is shown and the fragments are not touched.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            viewPager.setVisibility(View.VISIBLE);
            ArrayList<ShortSubscribedBusinessListItem> list = new ArrayList<>();
            ArrayList<CategorySubscriptionItem> cSlist = new ArrayList<>();

            ((BusinessSubscriptionFragment) fragmentList.get(0)).init(list);
            ((CategorySubscriptionsFragment) fragmentList.get(1)).init(cSlist);

            // The adapter is set on the first successful load only; later loads notify it so the
            // pager refreshes without being reattached.
            if (viewPager.getAdapter() == null) {
                viewPager.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            handleDataLoadUI();
        }
    }

    private void setUpViewPager() {
        // Adding order fixes both the tab order and the indexes that load casts to each fragment
        // type.
        fragmentList.add(BusinessSubscriptionFragment.newInstance());
        fragmentList.add(CategorySubscriptionsFragment.newInstance());
        adapter.addFragment(fragmentList.get(0), getString(R.string.stores_subscription));
        adapter.addFragment(fragmentList.get(1), getString(R.string.category_subscription));
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Keeps two parallel lists in which the same index holds a fragment and its tab title;
     * addFragment keeps the lengths equal, so getPageTitle is valid for every position below
     * getCount.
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

    /**
     * Adds the home button, which opens MainActivity and closes this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_buttton_menu, menu);

        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubscriptionsActivity.this, MainActivity.class));
                finish();
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reloads on every change; if the device is offline, load shows the error layout instead
        // of the tabs.
        isNetworkConnected = isConnected;
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // load runs each time the screen becomes visible, after onCreate has built the fragments.
        load();
    }

    /**
     * Stores a listener that is supplied from outside this activity.
     */
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }
}
