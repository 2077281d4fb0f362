/*
 * Shows "now showing" movies in a paginated RecyclerView. load() decides what to show: a network
 * error, the items already held, or a fresh first page from getMoviesByType, which replaces the
 * list. Later pages come through Paginate's onLoadMore and loadNextDataFromApi, which append to
 * the same list that the adapter reads. The server's nextToken is the cursor between requests, and
 * a page with fewer than 10 items ends pagination. init bumps a generation counter so that
 * load-more replies from before a filter change are dropped.
 */
package com.britedor.fragments.movies;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.movies.MovieMoreDetailsActivity;
import com.britedor.activities.movies.MoviesActivity;
import com.britedor.adapters.events.MoviesListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.MovieFilters;
import com.britedor.rest.request.MovieRequest;
import com.britedor.rest.response.movies.MovieResponse;
import com.britedor.rest.response.movies.MovieResponseListing;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NowShowingMoviesFragment extends Fragment implements OnLoadMoreListener,
        MoviesListAdapter.MovieListListener, OnNetworkConnectionChangeListener {
    private MoviesActivity moviesActivity;
    private MoviesListAdapter moviesListAdapter;
    private RecyclerView recyclerView;
    private TextView noDataTextView;
    /**
     * Created in the constructor and handed to the adapter, so every change here must be followed
     * by an adapter notify. Because it outlives the view, a recreated view can show the held items
     * without fetching them again.
     */
    private List<MovieResponse> movieResponses;
    private static final String NOW_SHOWING = "now_showing";
    private Paginate paginate;
    /**
     * Once true, onLoadMore stops requesting pages. It is cleared only when load starts a fresh
     * first-page fetch.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Page cursor sent with each request. It starts at 1, is reset to 1 by init and by a fresh
     * load, and is replaced by the value in each successful response.
     */
    private int nextToken = 1;
    private Call<MovieResponseListing> movieResponseListingCall;
    private LinearLayout dataLayout;
    private ProgressBar fullScreenProgressBar;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private MoviesActivity.UserAction currentUserAction;
    private MovieFilters eventFilters;
    /**
     * Incremented by init. Each load-more request records the value it started with and ignores
     * its reply if the counter has moved on since.
     */
    private int loadMoreGeneration = 0;

    /**
     * Fetches the first page, built from the current token, filters, lowercased current city and
     * the customer values read from shared preferences. The result replaces whatever the list
     * held.
     */
    private void getMoviesByType() {
        String customerCityId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        MovieRequest movieRequest = new MovieRequest();
        movieRequest.setNextToken(nextToken);
        movieRequest.setMovieType(NOW_SHOWING);
        movieRequest.setEventFilters(eventFilters);
        movieRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity().toLowerCase());
        movieRequest.setCustomer_id(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                "CUSTOMER_PROFILE_ID"));
        movieRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                "CUSTOMER_NAME"));
        movieRequest.setCustomerCity(customerCityId);
        movieResponseListingCall = MyApplication.getInstance().getApiInterface().getMovies(movieRequest);
        APIHelper.enqueueWithRetry(movieResponseListingCall, new Callback<MovieResponseListing>() {
            @Override
            public void onFailure(Call<MovieResponseListing> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<MovieResponseListing> call, Response<MovieResponseListing> response) {
                // The reply can arrive after the fragment has left its activity, and the views and
                // getString are touched only while it is still added.
                if (isAdded()) {
                    // The list is cleared before adding, so a repeated first-page fetch replaces
                    // the items instead of duplicating them.
                    movieResponses.clear();
                    if (response != null && response.body() != null) {
                        // This token becomes the cursor that the next loadNextDataFromApi call
                        // sends.
                        nextToken = response.body().getNextToken();
                        if (response.body().getMovieResponseList() != null && !response.body().getMovieResponseList().isEmpty())
                            movieResponses.addAll(response.body().getMovieResponseList());
                    }
                    if (movieResponses.isEmpty()) {
                        // When the empty result follows APPLY_FILTERS, the search-specific message
                        // is shown; otherwise the generic no-data text is used. Pagination is
                        // switched off either way, so no load-more follows an empty first page.
                        if(currentUserAction == MoviesActivity.UserAction.APPLY_FILTERS){
                            noDataTextView.setText(getString(R.string.no_data_search));
                        }else{
                            noDataTextView.setText(getString(R.string.no_data));
                        }
                        recyclerView.setVisibility(View.GONE);
                        mNetworkerrorLayout.setVisibility(View.GONE);
                        fullScreenProgressBar.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                        noDataTextView.setVisibility(View.VISIBLE);
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                    } else {
                        handleDataLoadUI();
                        moviesListAdapter.notifyDataSetChanged();
                        // A short page means the server has nothing further. For example, 7 items
                        // stop pagination, while exactly 10 leave it running for onLoadMore.
                        if (movieResponses.size() < 10) {
                            isAllDataLoaded = true;
                            paginate.setNoMoreItems(true);
                            paginate.showLoading(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Data state: only the list area and the list are visible.
     */
    private void handleDataLoadUI()
    {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same layout as the network-error state but shows the generic exception message; the
     * list and the empty text are hidden.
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

    public static NowShowingMoviesFragment newInstance() {
        return new NowShowingMoviesFragment();
    }

    public NowShowingMoviesFragment() {
        movieResponses = new ArrayList<>();
    }

    private void prepareData() {
        movieResponses.clear();
        movieResponses.addAll(MovieResponse.createItems());
        moviesListAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses the adapter if this RecyclerView already has one. A freshly inflated RecyclerView has
     * none, so a new adapter is created over the shared movieResponses list and kept in
     * moviesListAdapter for later notifies. The layout animation and a new LinearLayoutManager are
     * applied on every call.
     */
    private void setUpListView() {
        MoviesListAdapter adapter = (MoviesListAdapter) recyclerView.getAdapter();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }else{
            adapter = moviesListAdapter = new MoviesListAdapter(moviesActivity, movieResponses, this);
            recyclerView.setAdapter(adapter);
        }
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(moviesActivity, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(animation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(moviesActivity);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Binds Paginate to the current RecyclerView with this fragment as the load-more listener. It
     * has to run after recyclerView is assigned, and before any load call, since load touches
     * paginate.
     */
    private void setupPagination() {
        paginate = new PaginateBuilder()
                .with(recyclerView)
                .setOnLoadMoreListener(this)
                .setLoadingTriggerThreshold(0)
                .build();
    }

    /**
     * Loading state: the full-screen spinner shows while the list, the error and the empty text
     * are hidden; dataLayout is left as it was.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Starts over with new filters: the list is cleared, the token goes back to 1 and the
     * generation is bumped so that in-flight load-more replies are discarded. The empty list then
     * makes load fetch a first page.
     */
    public void init(MovieFilters eventFilters, MoviesActivity.UserAction currentUserAction){
        this.eventFilters = eventFilters;
        this.currentUserAction = currentUserAction;
        movieResponses.clear();
        nextToken = 1;
        loadMoreGeneration++;
        load();
    }

    /**
     * Unlike init, this keeps the list. If items are already held, load only redisplays them and
     * the new filters take effect only on the next request.
     */
    public void load(MovieFilters eventFilters, MoviesActivity.UserAction currentUserAction) {
        this.eventFilters = eventFilters;
        this.currentUserAction = currentUserAction;
        load();
    }

    /**
     * Same request as getMoviesByType, but the reply is appended to the list instead of replacing
     * it. It is triggered from onLoadMore with the loading footer already shown.
     */
    public void loadNextDataFromApi() {
        String  customerCityId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        MovieRequest movieRequest = new MovieRequest();
        movieRequest.setNextToken(nextToken);
        movieRequest.setMovieType(NOW_SHOWING);
        movieRequest.setEventFilters(eventFilters);
        movieRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity().toLowerCase());
        movieRequest.setCustomer_id(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                "CUSTOMER_PROFILE_ID"));
        movieRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                "CUSTOMER_NAME"));
        movieRequest.setCustomerCity(customerCityId);
        movieResponseListingCall = MyApplication.getInstance().getApiInterface().getMovies(movieRequest);
        // Captures the generation current at send time for the staleness check in onResponse.
        final int generation = loadMoreGeneration;
        APIHelper.enqueueWithRetry(movieResponseListingCall, new Callback<MovieResponseListing>() {
            @Override
            public void onFailure(Call<MovieResponseListing> call, Throwable t) {
                // On failure only the footer is hidden. The token and isAllDataLoaded stay as they
                // were, so a later onLoadMore asks for the same page again.
                paginate.showLoading(false);
            }

            @Override
            public void onResponse(Call<MovieResponseListing> call, Response<MovieResponseListing> response) {
                // init ran after this request was sent, so the reply belongs to the old filters
                // and is dropped.
                if (generation != loadMoreGeneration) {
                    paginate.showLoading(false);
                    return;
                }
                if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();

                    // Position where the new rows start. For example, with 10 held and 4 returned,
                    // items 10 to 13 are inserted and the short page ends pagination.
                    int insertStart = movieResponses.size();
                    if (response.body().getMovieResponseList() != null && !response.body().getMovieResponseList().isEmpty())
                        movieResponses.addAll(response.body().getMovieResponseList());

                    // A null movie list neither adds items nor ends pagination here; the insert
                    // notify then reports zero items.
                    if (response.body().getMovieResponseList() != null && response.body().getMovieResponseList().size() < 10) {
                        paginate.setNoMoreItems(true);
                        paginate.showLoading(false);
                        isAllDataLoaded = true;
                    }
                    moviesListAdapter.notifyItemRangeInserted(insertStart, movieResponses.size() - insertStart);
                } else {
                    isAllDataLoaded = true;
                    paginate.setNoMoreItems(true);
                }
                paginate.showLoading(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Host reference used for the connectivity listener, the adapter, the layout manager and
        // starting the details screen. It is set only when the host is a MoviesActivity.
        if (context instanceof MoviesActivity) {
            moviesActivity = (MoviesActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for connectivity changes. This relies on onAttach having stored
        // a MoviesActivity.
        moviesActivity.setOnNetworkConnectionChangeListener(this);
        Log.d("devlog", "on create called");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_now_showing_movies, container, false);
        Log.d("devlog", "on create view called");
        // Registered again here because onDestroyView clears the listener, and a view rebuilt
        // later would otherwise stop getting connectivity callbacks.
        moviesActivity.setOnNetworkConnectionChangeListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        noDataTextView = (TextView) view.findViewById(R.id.no_data_View);
        setUpListView();
        dataLayout = (LinearLayout) view.findViewById(R.id.dataLayout);
        fullScreenProgressBar = (ProgressBar) view.findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = (RelativeLayout) view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
        Button tryBtn = (Button) view.findViewById(R.id.tryAgain);
        tryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through the same decision path as onStart: error, held data or a
                // fresh fetch.
                load();
            }
        });
        setupPagination();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        moviesActivity.setOnNetworkConnectionChangeListener(null);
    }

    @Override
    public void onEventClick(int position) {
        // The adapter reads this same list, so its click position indexes movieResponses directly.
        MovieResponse movieResponse = this.movieResponses.get(position);
        Intent intent = new Intent(moviesActivity, MovieMoreDetailsActivity.class);
        intent.putExtra("INPUT", movieResponse);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Guards against requesting pages after a short or missing page has ended pagination.
        if (!isAllDataLoaded) {
            paginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called for both values of isConnected; when disconnected, load shows the no-internet
        // state without making a request.
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the details screen, where the held list is
        // simply redisplayed.
        load();
    }

    /**
     * Entry point for showing data. Without a connection it shows the network error. With items
     * already held it redisplays them and re-applies the short-page rule. With nothing held it
     * resets pagination and fetches page 1.
     */
    public void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }

        // Held items are shown without a network call. Fewer than 10 of them means the earlier
        // first page was already the last one.
        if (movieResponses != null && !movieResponses.isEmpty()) {
            handleDataLoadUI();
            moviesListAdapter.notifyDataSetChanged();
            if (movieResponses.size() < 10) {
                isAllDataLoaded = true;
                paginate.setNoMoreItems(true);
                paginate.showLoading(false);
            }
        } else {
            // A fresh start: the token goes back to 1 and pagination is re-enabled before the
            // spinner shows and the first page is requested.
            nextToken = 1;
            isAllDataLoaded = false;
            paginate.setNoMoreItems(false);
            showProgressUI();
            getMoviesByType();
        }
    }
}
