/*
 * Shows a paginated list of upcoming movies, requested from the API with the movie type
 * "coming_soon", plus no-data, progress and error states. The public load() is the entry point
 * from onStart, connection changes and the try-again button: it shows the network error when
 * offline, re-shows the list it already holds, or else resets paging and fetches the first page
 * through getMoviesByType. Later pages come from loadNextDataFromApi when the paginator calls
 * onLoadMore, appending to movieResponses and advancing nextToken. init discards the list and
 * bumps loadMoreGeneration so that page responses still in flight are dropped.
 */
package com.britedor.fragments.movies;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class UpcomingMoviesFragment extends Fragment
        implements OnLoadMoreListener, MoviesListAdapter.MovieListListener,
        OnNetworkConnectionChangeListener {

  /**
   * Sent as the movie type on every request, so this fragment only ever asks for this one
   * category.
   */
  private static final String COMING_SOON = "coming_soon";
  private LinearLayout dataLayout;
  private TextView mErrorTextView;
  private RelativeLayout mNetworkerrorLayout;
  private TextView noDataTextView;
  private RecyclerView recyclerView;
  /**
   * The movies shown in the list. Row positions from the adapter index into it, and page responses
   * are appended to it.
   */
  private List<MovieResponse> movieResponses = new ArrayList<>();
  private MoviesListAdapter moviesListAdapter;
  private MoviesActivity moviesActivity;
  private ProgressBar fullScreenProgressBar;
  /**
   * Chooses the empty-result message: APPLY_FILTERS shows the search-specific text, and any other
   * value shows the generic one.
   */
  private MoviesActivity.UserAction currentUserAction;

  // page lazy loading
  private boolean isAllDataLoaded = false;
  private Paginate paginate;
  /**
   * Paging cursor sent with each request and replaced by the server's value from each response. It
   * is reset to 1 whenever the first page is fetched again.
   */
  private int nextToken = 1;
  private Call<MovieResponseListing> movieResponseListingCall;
  private MovieFilters eventFilters;
  /**
   * Incremented by init. Each next-page request captures the current value, and a response whose
   * captured value no longer matches is ignored, so results for old filters are never appended.
   */
  private int loadMoreGeneration = 0;

  /**
   * Fetches the first page. The request carries the cursor, the movie type, the filters, the
   * lowercased current-location city, and the customer id, name and city from shared preferences.
   */
  private void getMoviesByType() {
    String customerCity =
            MyApplication.getInstance()
                    .getApplicationPersistenceManager()
                    .getSharedPrefPersistenceManager()
                    .getString("CUSTOMER_PROFILE_CITY");
    MovieRequest movieRequest = new MovieRequest();
    movieRequest.setNextToken(nextToken);
    movieRequest.setMovieType(COMING_SOON);
    movieRequest.setEventFilters(eventFilters);
    movieRequest.setTargetAudienceCity(
            MyApplication.getInstance().getMyCurrentLocation().getCity().toLowerCase());
    movieRequest.setCustomer_id(
            MyApplication.getInstance()
                    .getApplicationPersistenceManager()
                    .getSharedPrefPersistenceManager()
                    .getString("CUSTOMER_PROFILE_ID"));
    movieRequest.setCustomerName(
            MyApplication.getInstance()
                    .getApplicationPersistenceManager()
                    .getSharedPrefPersistenceManager()
                    .getString("CUSTOMER_NAME"));
    movieRequest.setCustomerCity(customerCity);

    movieResponseListingCall =
            MyApplication.getInstance().getApiInterface().getMovies(movieRequest);

    APIHelper.enqueueWithRetry(
            movieResponseListingCall,
            new Callback<MovieResponseListing>() {
              @Override
              public void onFailure(Call<MovieResponseListing> call, Throwable t) {
                handleExceptionUI();
              }

              @Override
              public void onResponse(
                      Call<MovieResponseListing> call, Response<MovieResponseListing> response) {
                // Skips all view work once the fragment is detached, because getString and the
                // views need an attached fragment.
                if (isAdded()) {
                  // Clears before adding, so the first page replaces whatever the list held
                  // instead of being appended to it.
                  movieResponses.clear();
                  if (response != null && response.body() != null) {
                    nextToken = response.body().getNextToken();
                    if (response.body().getMovieResponseList() != null
                            && !response.body().getMovieResponseList().isEmpty()) {
                      movieResponses.addAll(response.body().getMovieResponseList());
                    }
                  }
                  // An empty first page hides the list, shows the no-data text and stops
                  // pagination so the paginator asks for nothing more.
                  if (movieResponses.isEmpty()) {
                    if (currentUserAction == MoviesActivity.UserAction.APPLY_FILTERS) {
                      noDataTextView.setText(getString(R.string.no_data_search));
                    } else {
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
                    // A first page of fewer than 10 items is taken as the whole result. For
                    // example, 6 movies mark everything loaded and switch off the loading footer.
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

  private void handleDataLoadUI() {
    fullScreenProgressBar.setVisibility(View.GONE);
    mNetworkerrorLayout.setVisibility(View.GONE);
    noDataTextView.setVisibility(View.GONE);
    dataLayout.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  /**
   * Shares its layout with handleNetworkErrorUI and differs only in the message. In both, the
   * error layout's try-again button leads back to load().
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

  public static UpcomingMoviesFragment newInstance() {
    return new UpcomingMoviesFragment();
  }

  private void prepareData() {
    movieResponses.clear();
    movieResponses.addAll(MovieResponse.createItems());
    moviesListAdapter.notifyDataSetChanged();
  }

  /**
   * Uses the adapter already on the RecyclerView if there is one. Otherwise it creates one over
   * movieResponses with this fragment as the click listener, then sets the row animation and a
   * vertical linear layout manager.
   */
  private void setUpListView() {
    MoviesListAdapter mAdapter = (MoviesListAdapter) recyclerView.getAdapter();

    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    } else {
      moviesListAdapter = new MoviesListAdapter(moviesActivity, movieResponses, this);
      recyclerView.setAdapter(moviesListAdapter);
    }

    LayoutAnimationController controller =
            AnimationUtils.loadLayoutAnimation(moviesActivity, R.anim.list_view_animation);
    recyclerView.setLayoutAnimation(controller);
    LinearLayoutManager layoutManager = new LinearLayoutManager(moviesActivity);
    recyclerView.setLayoutManager(layoutManager);
  }

  /**
   * Makes this fragment the paginator's load-more listener on the RecyclerView. It is built in
   * onCreateView after the list is set up, and load() and the callbacks use it from then on.
   */
  private void setupPagination() {
    paginate =
            new PaginateBuilder()
                    .with(recyclerView)
                    .setOnLoadMoreListener(this)
                    .setLoadingTriggerThreshold(0)
                    .build();
  }

  private void showProgressUI() {

    mNetworkerrorLayout.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    noDataTextView.setVisibility(View.GONE);
    fullScreenProgressBar.setVisibility(View.VISIBLE);
  }

  /**
   * Starts over with new filters: the list is emptied so load() cannot reuse it, and the
   * generation bump invalidates next-page responses still in flight.
   */
  public void init(MovieFilters filters, MoviesActivity.UserAction userAction) {
    eventFilters = filters;
    currentUserAction = userAction;
    movieResponses.clear();
    nextToken = 1;
    loadMoreGeneration++;
    load();
  }

  /**
   * Only stores the filters and action. If the list is not empty, load() re-shows the existing
   * data, and the new filters are sent only with the next request.
   */
  public void load(MovieFilters filters, MoviesActivity.UserAction userAction) {
    eventFilters = filters;
    currentUserAction = userAction;
    load();
  }

  /**
   * Builds the same request as getMoviesByType but appends the result instead of replacing it. It
   * is reached only through onLoadMore while isAllDataLoaded is false.
   */
  public void loadNextDataFromApi() {
    String customerCity =
            MyApplication.getInstance()
                    .getApplicationPersistenceManager()
                    .getSharedPrefPersistenceManager()
                    .getString("CUSTOMER_PROFILE_CITY");
    MovieRequest movieRequest = new MovieRequest();
    movieRequest.setNextToken(nextToken);
    movieRequest.setMovieType(COMING_SOON);
    movieRequest.setEventFilters(eventFilters);
    movieRequest.setTargetAudienceCity(
            MyApplication.getInstance().getMyCurrentLocation().getCity().toLowerCase());
    movieRequest.setCustomer_id(
            MyApplication.getInstance()
                    .getApplicationPersistenceManager()
                    .getSharedPrefPersistenceManager()
                    .getString("CUSTOMER_PROFILE_ID"));
    movieRequest.setCustomerName(
            MyApplication.getInstance()
                    .getApplicationPersistenceManager()
                    .getSharedPrefPersistenceManager()
                    .getString("CUSTOMER_NAME"));
    movieRequest.setCustomerCity(customerCity);

    movieResponseListingCall =
            MyApplication.getInstance().getApiInterface().getMovies(movieRequest);
    final int generation = loadMoreGeneration;
    APIHelper.enqueueWithRetry(
            movieResponseListingCall,
            new Callback<MovieResponseListing>() {
              @Override
              public void onFailure(Call<MovieResponseListing> call, Throwable t) {
                // A failed next page only hides the loading footer. The list and cursor stay
                // unchanged, so a later onLoadMore retries with the same nextToken.
                paginate.showLoading(false);
              }

              @Override
              public void onResponse(
                      Call<MovieResponseListing> call, Response<MovieResponseListing> response) {
                // A response for an older generation is dropped here, before it can touch
                // nextToken or the list.
                if (generation != loadMoreGeneration) {
                  paginate.showLoading(false);
                  return;
                }
                if (response != null && response.body() != null) {
                  nextToken = response.body().getNextToken();
                  // Captured before appending so the inserted range covers only the new rows. For
                  // example, with 10 rows and 7 received, rows 10 to 16 are inserted, and because
                  // 7 < 10 paging ends.
                  int positionStart = movieResponses.size();
                  if (response.body().getMovieResponseList() != null
                          && !response.body().getMovieResponseList().isEmpty()) {
                    movieResponses.addAll(response.body().getMovieResponseList());
                  }
                  if (response.body().getMovieResponseList() != null
                          && response.body().getMovieResponseList().size() < 10) {
                    paginate.setNoMoreItems(true);
                    paginate.showLoading(false);
                    isAllDataLoaded = true;
                  }
                  moviesListAdapter.notifyItemRangeInserted(
                          positionStart, movieResponses.size() - positionStart);
                } else {
                  // A response without a body is treated as the end of the data, so no further
                  // pages are requested.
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
    // moviesActivity is set only when the host is a MoviesActivity. onCreate, onCreateView and the
    // list setup all call through it.
    if (context instanceof MoviesActivity) {
      moviesActivity = (MoviesActivity) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers this fragment for connectivity callbacks. onCreateView registers it again, since
    // onDestroyView clears the registration.
    moviesActivity.setOnNetworkConnectionChangeListener(this);
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_upcoming_movies, container, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.list);
    noDataTextView = (TextView) view.findViewById(R.id.no_data_View);
    // Runs before setupPagination, so the RecyclerView already has its adapter and layout manager
    // when the paginator is attached.
    setUpListView();

    dataLayout = view.findViewById(R.id.dataLayout);
    fullScreenProgressBar = view.findViewById(R.id.loadmore_progress);
    mNetworkerrorLayout = view.findViewById(R.id.networkerrorLayout);
    mErrorTextView = view.findViewById(R.id.networkErrorText);
    Button tryAgainButton = view.findViewById(R.id.tryAgain);
    tryAgainButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                load();
              }
            });

    setupPagination();
    moviesActivity.setOnNetworkConnectionChangeListener(this);

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    moviesActivity.setOnNetworkConnectionChangeListener(null);
  }

  @Override
  public void onEventClick(int position) {
    // The clicked position indexes movieResponses, and the chosen movie is passed to the details
    // screen under the "INPUT" extra.
    MovieResponse movieResponse = movieResponses.get(position);
    Intent i = new Intent(moviesActivity, MovieMoreDetailsActivity.class);
    i.putExtra("INPUT", movieResponse);
    startActivity(i);
  }

  @Override
  public void onLoadMore() {
    // The flag check stops a load-more request after the last page, even if the paginator still
    // calls back.
    if (!isAllDataLoaded) {
      paginate.showLoading(true);
      loadNextDataFromApi();
    }
  }

  @Override
  public void onNetworkConnectionChanged(boolean isConnected) {
    // Called for both connect and disconnect: load() shows the network error when offline and
    // fetches or re-shows the data when back online.
    load();
  }

  @Override
  public void onStart() {
    super.onStart();
    load();
  }

  /**
   * Order matters: the connectivity check comes first, then the cached list, and only an empty
   * list triggers a network request.
   */
  public void load() {
    if (!ConnectivityReceiver.isConnected()) {
      handleNetworkErrorUI();
      return;
    }

    if (!movieResponses.isEmpty()) {
      handleDataLoadUI();
      moviesListAdapter.notifyDataSetChanged();
      // Applies the same under-10 rule as the first-page response, so a short cached list keeps
      // paging switched off.
      if (movieResponses.size() < 10) {
        isAllDataLoaded = true;
        paginate.setNoMoreItems(true);
        paginate.showLoading(false);
      }
      return;
    }

    // Resets the cursor, the end flag and the paginator before the request, so a new first page
    // starts paging from scratch.
    nextToken = 1;
    isAllDataLoaded = false;
    paginate.setNoMoreItems(false);
    showProgressUI();
    getMoviesByType();
  }
}
