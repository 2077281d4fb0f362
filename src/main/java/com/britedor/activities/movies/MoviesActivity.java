/*
 * Hosts a two-tab pager of movie lists and passes filter choices and connectivity changes on to
 * the tabs. The filter button opens MovieFilterFragment over the content with the current filters.
 * Its apply and reset callbacks store the new filters and ask each tab whose view exists to
 * reload. The pager adapter reassigns the two fragment fields whenever it instantiates a tab, so
 * the fields point at the instances actually attached. Connectivity changes are stored in
 * isNetworkConnected and forwarded to the one listener a tab set last.
 */
package com.britedor.activities.movies;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.fragments.fliters.MovieFilterFragment;
import com.britedor.fragments.movies.NowShowingMoviesFragment;
import com.britedor.fragments.movies.UpcomingMoviesFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.MovieFilters;

import java.util.ArrayList;
import java.util.List;

/**
 * Movies of the current city in two tabs, now showing and coming soon. Each tab loads its own
 * pages; this screen keeps the filters chosen in MovieFilterFragment and hands them to both tabs.
 */
public class MoviesActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * The tabs read it to pick the empty-results text: APPLY_FILTERS shows the search message.
     */
    public enum UserAction {INITIAL, APPLY_FILTERS, CLEAR_FILTERS}

    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private NowShowingMoviesFragment nowShowingMoviesFragment;
    private UpcomingMoviesFragment upcomingMoviesFragment;

    /**
     * Starts empty (type NONE); the filter dialog opens with it and replaces it on apply or reset.
     */
    private MovieFilters movieFilters;

    /**
     * The tab that registered last; connectivity changes are passed on to it.
     */
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Movies");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Each new screen starts from a fresh MovieFilters; nothing restores it from
        // savedInstanceState.
        movieFilters = new MovieFilters();

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // These instances may be replaced by fragments the FragmentManager already holds;
        // instantiateItem reassigns the fields in that case.
        nowShowingMoviesFragment = NowShowingMoviesFragment.newInstance();
        upcomingMoviesFragment = UpcomingMoviesFragment.newInstance();
        // The order of addFragment calls sets the tab order: position 0 is Now Showing, position 1
        // is Coming Soon.
        adapter.addFragment(nowShowingMoviesFragment, "Now Showing");
        adapter.addFragment(upcomingMoviesFragment, "Coming Soon");

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager makes one tab per page and takes its label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_home_menu, menu);

        // The filter and home items use their own action views, so their clicks are wired here and
        // not in onOptionsItemSelected.
        menu.findItem(R.id.action_filter).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterButtonClicked();
            }
        });

        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoviesActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }

    private void onFilterButtonClicked() {
        // The dialog gets the current filters, so it opens with the choices already applied.
        MovieFilterFragment newFragment = MovieFilterFragment.newInstance(movieFilters);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Added over android.R.id.content, on top of the whole activity layout, with a tag and
        // without a back-stack entry.
        ft.add(android.R.id.content, newFragment, "MovieFilterFragment");
        ft.commit();
    }

    /**
     * Both tabs drop their rows and fetch page 1 with the new filters.
     */
    public void onApplyFilterClicked(MovieFilters movieFilters) {
        this.movieFilters = movieFilters;
        reloadTabs(UserAction.APPLY_FILTERS);
    }

    /**
     * Differs from onApplyFilterClicked only in the action passed to the tabs, CLEAR_FILTERS
     * instead of APPLY_FILTERS.
     */
    public void onResetFiltersApplied(MovieFilters movieFilters) {
        this.movieFilters = movieFilters;
        reloadTabs(UserAction.CLEAR_FILTERS);
    }

    /**
     * A tab whose view is not built yet has no list to reload; it is skipped.
     */
    private void reloadTabs(UserAction userAction) {
        if (nowShowingMoviesFragment.getView() != null) {
            nowShowingMoviesFragment.init(movieFilters, userAction);
        }
        if (upcomingMoviesFragment.getView() != null) {
            upcomingMoviesFragment.init(movieFilters, userAction);
        }
    }

    /**
     * Each call replaces the previous listener, so only one tab hears about connectivity at a
     * time; passing null stops the forwarding.
     */
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {
        this.onNetworkConnectionChangeListener = onNetworkConnectionChangeListener;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The flag is stored even when no tab is listening, so it stays current for code that
        // reads it later.
        isNetworkConnected = isConnected;
        if (onNetworkConnectionChangeListener != null) {
            onNetworkConnectionChangeListener.onNetworkConnectionChanged(isConnected);
        }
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
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
    }

    /**
     * Fragments and titles are kept in parallel lists, filled only through addFragment.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Index i in both lists belongs to the same tab; addFragment is the only place that fills
         * them, so their sizes stay equal.
         */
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
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a new fragment or one the FragmentManager already holds. The
            // matching field is updated so reloadTabs reaches the fragment on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof NowShowingMoviesFragment) {
                nowShowingMoviesFragment = (NowShowingMoviesFragment) fragment;
            } else if (fragment instanceof UpcomingMoviesFragment) {
                upcomingMoviesFragment = (UpcomingMoviesFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The number of tabs equals the number of addFragment calls: two here.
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
