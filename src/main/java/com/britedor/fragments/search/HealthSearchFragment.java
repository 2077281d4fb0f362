/*
 * Drives the health-care search screen inside HealthCareActivity: each change to the activity's
 * search box clears the suggestion list and sends three autocomplete requests for business names,
 * specialists and specializations. Their results go into two index-aligned lists and a
 * keyword-to-response map. A three-count latch, awaited on a background thread, refreshes the list
 * once all three requests have called back. The latch reference also acts as a token, so callbacks
 * from an older query leave the lists alone. Tapping a suggestion or submitting text ends in
 * HealthCareActivity.loadBusinessListingActivity with a SearchAndCategoryInput; free text with no
 * suggestion match and no category is first resolved by a separate autocomplete call.
 */
package com.britedor.fragments.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.health_care.HealthCareActivity;
import com.britedor.adapters.search.SearchViewAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.model.SearchItem;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.autocomplete.AutoCompleteResponse;
import com.britedor.rest.response.autocomplete.HealthCareAutoCompleteResponse;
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
 * Serves as the adapter's listener for row taps and fill-button taps, and as the activity's
 * connectivity listener, which is registered in onActivityCreated and removed in onDestroy.
 */
public class HealthSearchFragment extends Fragment implements SearchViewAdapter.SearchViewListener, OnNetworkConnectionChangeListener {
    private static final String INPUT = "INPUT";
    private SearchViewAdapter searchViewAdapter;
    private ProgressBar fullScreenProgressBar;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private Button mTryAgainButton;
    private RecyclerView recyclerView;
    private MaterialSearchView materialSearchView;
    /**
     * Request that resolves submitted free text; it lives outside the three-request round and its
     * latch.
     */
    private Call<List<AutoCompleteResponse>> businessCall;
    /**
     * The three suggestion requests of the latest round are kept here so onDestroy can cancel
     * them.
     */
    private Call<List<HealthCareAutoCompleteResponse>> businessNamesCall;
    private Call<List<HealthCareAutoCompleteResponse>> specialistsCall;
    private Call<List<HealthCareAutoCompleteResponse>> specializationsCall;
    private PersistenceManager sharedPreferences;
    private HealthCareActivity healthCareActivity;
    /**
     * Parallel to selectedTags: entry i of each describes the same suggestion, so both are
     * appended together and cleared together, and row taps read both at the same index.
     */
    private List<SearchItem> searchStrings;
    private List<String> selectedTags;
    /**
     * Latch of the newest autocomplete round; each callback compares its captured latch against
     * this to tell whether its query is still current.
     */
    private CountDownLatch countDownLatch;
    /**
     * Latest query text, which the Try again button sends again; it stays null until the first
     * text change.
     */
    private String lastQuery;
    /**
     * Maps keyword to full response for the current round. A keyword returned by more than one
     * request keeps whichever response arrived last, while the lists keep every copy. It is null
     * until the first query.
     */
    private HashMap<String, HealthCareAutoCompleteResponse> autoCompleteResponseHashMap;
    private String selectedTag = null;

    /**
     * Creates both lists before any view or adapter exists; after this they are only cleared and
     * refilled in place, never replaced.
     */
    public HealthSearchFragment() {
        searchStrings = new ArrayList<>();
        selectedTags = new ArrayList<>();
    }

    public static HealthSearchFragment newInstance() {
        return new HealthSearchFragment();
    }

    /**
     * Either refreshes an adapter already on the RecyclerView or installs a new one over
     * searchStrings and selectedTags, then sets a vertical linear layout with dividers.
     */
    private void setUpListView() {
        SearchViewAdapter searchViewAdapterCheck =
                (SearchViewAdapter) recyclerView.getAdapter();
        if (searchViewAdapterCheck != null) {
            searchViewAdapterCheck.notifyDataSetChanged();
        } else {
            searchViewAdapter = new SearchViewAdapter(getContext(), this, searchStrings, selectedTags);
            recyclerView.setAdapter(searchViewAdapter);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // A zero change duration makes notifyDataSetChanged swap rows without the default change
        // cross-fade.
        animator.setChangeDuration(0);
    }

    /**
     * Error state for a failed suggestion request: only the error panel shows, with the generic
     * error text.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * List state: progress bar and error panel hidden, suggestions shown.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as the exception state, but with the no-connection message.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Chooses the list or the no-connection panel from current connectivity and sends no request
     * itself; it runs on start, on connectivity changes, before each round and from Try again.
     */
    private void load() {
        if (ConnectivityReceiver.isConnected()) {
            handleDataLoadUI();
            if (searchViewAdapter != null) {
                searchViewAdapter.notifyDataSetChanged();
            }
        } else {
            handleNetworkErrorUI();
        }
    }

    /**
     * Starts a new suggestion round for searchQuery, passing size unchanged to each of the three
     * requests.
     */
    private void loadAutoCompleteSearchViewResults(String searchQuery, int size) {
        lastQuery = searchQuery;
        // The latch must exist before the requests are enqueued: waitForAllData stores it in
        // countDownLatch, and the local copy taken below is what every callback counts down and
        // compares.
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                searchViewAdapter.notifyDataSetChanged();
            }
        });
        // The map and lists are emptied before any callback can append, so each round starts from
        // an empty suggestion list.
        autoCompleteResponseHashMap = new HashMap<>();
        searchStrings.clear();
        selectedTags.clear();
        load();
        // Captured so each callback knows its round. Example: typing "ca" then "car" replaces
        // latch L1 with L2. Late "ca" callbacks see L1 != countDownLatch and add nothing, yet
        // still count L1 down, so L1's waiting thread ends and posts a harmless refresh.
        final CountDownLatch latch = countDownLatch;
        MyCurrentLocation currentLocation = MyApplication.getInstance().getMyCurrentLocation();
        // Business-name suggestions for the current location's city, sent with the saved profile
        // id and profile city.
        APIHelper.enqueueWithRetry(businessNamesCall = MyApplication.getInstance().getHealthCareApiInterface().getBusinessNameStrings(currentLocation.getCity(), searchQuery,
                size,
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY")), new Callback<List<HealthCareAutoCompleteResponse>>() {
            @Override
            public void onFailure(Call<List<HealthCareAutoCompleteResponse>> call, Throwable t) {
                // Only a failure in the current round shows the error panel; the count-down runs
                // either way so the waiting thread is released.
                if (latch == countDownLatch) {
                    handleExceptionUI();
                }
                latch.countDown();
            }

            @Override
            public void onResponse(Call<List<HealthCareAutoCompleteResponse>> call, Response<List<HealthCareAutoCompleteResponse>> response) {
                // Each result adds one SearchItem and its category type at the same index, keeping
                // the lists aligned. A null or empty body adds nothing but still counts down.
                if (latch == countDownLatch && response != null && response.body() != null) {
                    List<HealthCareAutoCompleteResponse> results = response.body();
                    if (!results.isEmpty()) {
                        for (HealthCareAutoCompleteResponse autoCompleteResponse : results) {
                            searchStrings.add(new SearchItem(autoCompleteResponse.getKeyword(),false));
                            selectedTags.add(autoCompleteResponse.getCategoryType());
                            autoCompleteResponseHashMap.put(autoCompleteResponse.getKeyword(), autoCompleteResponse);
                        }
                    }
                }
                latch.countDown();
            }
        });
        // Specialist suggestions, handled like the business names; results of the three requests
        // interleave in whatever order the responses arrive.
        APIHelper.enqueueWithRetry(specialistsCall = MyApplication.getInstance().getHealthCareApiInterface().getSpecialistStrings(currentLocation.getCity(), searchQuery,
                size,
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY")), new Callback<List<HealthCareAutoCompleteResponse>>() {
            @Override
            public void onFailure(Call<List<HealthCareAutoCompleteResponse>> call, Throwable t) {
                if (latch == countDownLatch) {
                    handleExceptionUI();
                }
                latch.countDown();
            }

            @Override
            public void onResponse(Call<List<HealthCareAutoCompleteResponse>> call, Response<List<HealthCareAutoCompleteResponse>> response) {
                if (latch == countDownLatch && response != null && response.body() != null) {
                    List<HealthCareAutoCompleteResponse> results = response.body();
                    if (!results.isEmpty()) {
                        for (HealthCareAutoCompleteResponse autoCompleteResponse : results) {
                            searchStrings.add(new SearchItem(autoCompleteResponse.getKeyword(),false));
                            selectedTags.add(autoCompleteResponse.getCategoryType());
                            autoCompleteResponseHashMap.put(autoCompleteResponse.getKeyword(), autoCompleteResponse);
                        }
                    }
                }
                latch.countDown();
            }
        });
        // Specialization suggestions, the third count-down the latch waits for.
        APIHelper.enqueueWithRetry(specializationsCall = MyApplication.getInstance().getHealthCareApiInterface().getSpecializationStrings(currentLocation.getCity(), searchQuery,
                size,
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY")), new Callback<List<HealthCareAutoCompleteResponse>>() {
            @Override
            public void onFailure(Call<List<HealthCareAutoCompleteResponse>> call, Throwable t) {
                if (latch == countDownLatch) {
                    handleExceptionUI();
                }
                latch.countDown();
            }

            @Override
            public void onResponse(Call<List<HealthCareAutoCompleteResponse>> call, Response<List<HealthCareAutoCompleteResponse>> response) {
                if (latch == countDownLatch && response != null && response.body() != null) {
                    List<HealthCareAutoCompleteResponse> results = response.body();
                    if (!results.isEmpty()) {
                        for (HealthCareAutoCompleteResponse autoCompleteResponse : results) {
                            searchStrings.add(new SearchItem(autoCompleteResponse.getKeyword(),false));
                            selectedTags.add(autoCompleteResponse.getCategoryType());
                            autoCompleteResponseHashMap.put(autoCompleteResponse.getKeyword(), autoCompleteResponse);
                        }
                    }
                }
                latch.countDown();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance from the application's shared-preference store.
        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_health_search, container, false);
        recyclerView = view.findViewById(R.id.list);
        // setUpListView only touches recyclerView, so it can run before the progress bar and error
        // views are looked up.
        setUpListView();
        fullScreenProgressBar =
                (ProgressBar) view.findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
        mTryAgainButton = view.findViewById(R.id.tryAgain);
        mTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the panels first, then repeats the last query with the same size 20
                // the search box uses; with no query yet or still offline, only the panels change.
                load();
                if (lastQuery != null && ConnectivityReceiver.isConnected()) {
                    loadAutoCompleteSearchViewResults(lastQuery, 20);
                }
            }
        });
        return view;
    }

    @Override
    public void onSearchFillButtonClicked(int searchPosition) {
        // Copies the tapped suggestion's text into the search box.
        materialSearchView.setQuery(searchStrings.get(searchPosition).getSearchString(), false);
    }

    @Override
    public void onSearchItemClicked(int searchPosition) {
        hideKeyboard(materialSearchView);
        // The category type comes from the same index as the text, so the tapped row opens with
        // its own tag.
        updateRecentSearchResults(searchStrings.get(searchPosition).getSearchString(),selectedTags.get(searchPosition));
    }

    public void hideKeyboard(View v) {
        // Uses the view's window token to dismiss the soft keyboard; 0 means no extra hide flags.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only switches panels; it does not resend the last query.
        load();
    }

    /**
     * Needs healthCareActivity from onAttach. Hides the toolbar and takes over the activity's
     * search view: submit opens results for the raw text with no category, and every text change
     * starts a new round.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        healthCareActivity.setOnNetworkConnectionChangeListener(this);
        healthCareActivity.getToolBar().setVisibility(View.GONE);
        materialSearchView = healthCareActivity.getSearchView();
        materialSearchView.setVisibility(View.VISIBLE);
        materialSearchView.setHint("Search Clinic / Doctor / Specialization");
        materialSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("BriteDor", "onQueryTextSubmit:" + query);
                // A null category sends loadBusinessListingFragment down its lookup path unless
                // the text is a keyword in the current round.
                updateRecentSearchResults(query,null);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("BriteDor", "onQueryTextChange:" + newText);
                // Every change starts a full three-request round and makes the previous round
                // stale.
                loadAutoCompleteSearchViewResults(newText, 20);
                return true;
            }
        });
        healthCareActivity.getSearchView().setSearchOpenStatus(true);
    }

    /**
     * Requires the host to be HealthCareActivity; any other context fails here with a
     * ClassCastException built from the context's text.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.healthCareActivity = (HealthCareActivity) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString()
                    + " must implement IFragmentToActivity");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the list or the offline panel each time the fragment starts.
        load();
    }

    /**
     * Cancels the latest round's suggestion requests and unregisters the connectivity listener;
     * view-side cleanup is in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (businessNamesCall != null) {
            businessNamesCall.cancel();
        }
        if (specialistsCall != null) {
            specialistsCall.cancel();
        }
        if (specializationsCall != null) {
            specializationsCall.cancel();
        }

        healthCareActivity.setOnNetworkConnectionChangeListener(null);
    }

    /**
     * Progress state: only the progress bar is visible.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses onActivityCreated: hides the search view, shows the toolbar again and marks the
     * search as closed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        materialSearchView.setVisibility(View.GONE);
        healthCareActivity.getToolBar().setVisibility(View.VISIBLE);
        healthCareActivity.getSearchView().setSearchOpenStatus(false);
    }

    /**
     * Passes straight through to loadBusinessListingFragment.
     */
    public void updateRecentSearchResults(String searchText,String categoryType) {
        loadBusinessListingFragment(searchText,categoryType);
    }

    /**
     * Builds the SearchAndCategoryInput for searchTxt and hands it to the activity. In the first
     * case the text is a keyword of the current round and its stored category wins. In the second
     * it comes with a non-null category. In the third it is resolved by the general autocomplete
     * service first.
     */
    private void loadBusinessListingFragment(final String searchTxt, String categoryType) {
        final String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        final String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // Does nothing once the fragment is no longer added to its activity.
        if (isAdded()) {
            HealthCareAutoCompleteResponse selectedResponse = null;
            // A suggestion's own category type overrides the one passed in, so tapping and
            // submitting the same keyword open with the same tag.
            if(autoCompleteResponseHashMap!=null && !autoCompleteResponseHashMap.isEmpty()) {
                selectedResponse = autoCompleteResponseHashMap.get(searchTxt);
            }
            if(selectedResponse!=null){
                categoryType = selectedResponse.getCategoryType();
            }
            if (autoCompleteResponseHashMap != null && autoCompleteResponseHashMap.containsKey(searchTxt)) {
                SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
                searchAndCategoryInput.setTitle(searchTxt);
                searchAndCategoryInput.setKeyword(searchTxt);
                searchAndCategoryInput.setType("search");
                searchAndCategoryInput.setSelectedTag(categoryType);
                searchAndCategoryInput.setDidYouMeanWord(null);
                searchAndCategoryInput.setDidYouMeanWordSelectedTag(null);
                searchAndCategoryInput.setShouldShowDidYouMean(false);
                healthCareActivity.loadBusinessListingActivity(searchAndCategoryInput);
            } else if (searchTxt!= null && categoryType!=null) {
                SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
                searchAndCategoryInput.setTitle(searchTxt);
                searchAndCategoryInput.setKeyword(searchTxt);
                searchAndCategoryInput.setType("search");
                searchAndCategoryInput.setSelectedTag(categoryType);
                searchAndCategoryInput.setDidYouMeanWord(null);
                searchAndCategoryInput.setDidYouMeanWordSelectedTag(null);
                searchAndCategoryInput.setShouldShowDidYouMean(false);
                healthCareActivity.loadBusinessListingActivity(searchAndCategoryInput);
            }else {
                // Reached with a null category, such as submitted text that matches no suggestion;
                // the copy is final so the callback can use it.
                final String selTag = categoryType;
                // General autocomplete lookup with the text, current city, profile id, customer
                // name and profile city; the call is kept in businessCall.
                APIHelper.enqueueWithRetry(businessCall = MyApplication.getInstance().getAutoCompleteApiInterface().getAutoCompleteResults(searchTxt, MyApplication.getInstance().getMyCurrentLocation().getCity(), 2,
                        customerProfileId, customerName, city), new Callback<List<AutoCompleteResponse>>() {
                    @Override
                    public void onResponse(Call<List<AutoCompleteResponse>> call, final Response<List<AutoCompleteResponse>> response) {
                        // No candidates: the raw text opens as a plain search with the passed tag
                        // and no did-you-mean.
                        if (response == null || response.body() == null || response.body().isEmpty()) {
                            SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
                            searchAndCategoryInput.setTitle(searchTxt);
                            searchAndCategoryInput.setKeyword(searchTxt);
                            searchAndCategoryInput.setType("search");
                            searchAndCategoryInput.setSelectedTag(selTag);
                            searchAndCategoryInput.setDidYouMeanWord(null);
                            searchAndCategoryInput.setDidYouMeanWordSelectedTag(null);
                            searchAndCategoryInput.setShouldShowDidYouMean(false);
                            healthCareActivity.loadBusinessListingActivity(searchAndCategoryInput);
                        } else if (!response.body().isEmpty()) {
                            // The first candidate sets the tag and keyword; when its type is
                            // "category" in any letter case, its attribute is used as the keyword
                            // instead of its keyword.
                            List<AutoCompleteResponse> results = response.body();
                            SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
                            searchAndCategoryInput.setTitle(searchTxt);
                            searchAndCategoryInput.setType("search");
                            if (response != null && "category".equalsIgnoreCase(results.get(0).getCategoryType())) {
                                searchAndCategoryInput.setKeyword(results.get(0).getAttribute());
                            } else {
                                searchAndCategoryInput.setKeyword(results.get(0).getKeyword());
                            }
                            searchAndCategoryInput.setSelectedTag(results.get(0).getCategoryType());

                            // The did-you-mean uses the second candidate if there is one, else the
                            // first. Example: candidates A (type category, attribute X) and B give
                            // keyword X, tag category, and did-you-mean B's keyword with B's type.
                            if (results.size() > 1) {
                                searchAndCategoryInput.setShouldShowDidYouMean(true);
                                searchAndCategoryInput.setDidYouMeanWord(results.get(1).getKeyword());
                                searchAndCategoryInput.setDidYouMeanWordSelectedTag(results.get(1).getCategoryType());
                            } else {
                                searchAndCategoryInput.setShouldShowDidYouMean(true);
                                searchAndCategoryInput.setDidYouMeanWord(results.get(0).getKeyword());
                                searchAndCategoryInput.setDidYouMeanWordSelectedTag(results.get(0).getCategoryType());
                            }
                            healthCareActivity.loadBusinessListingActivity(searchAndCategoryInput);
                        }
                    }

                    // On failure nothing is opened and a short message is shown.
                    @Override
                    public void onFailure(Call<List<AutoCompleteResponse>> call, Throwable t) {
                        Toast.makeText(healthCareActivity, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Creates the latch for a new round, publishes it in countDownLatch and starts a plain thread
     * that blocks on it, then posts call to the UI thread. Each round has its own thread, which
     * ends only after three count-downs.
     */
    private void waitForAllData(final Runnable call) {
        // Three matches the three requests of loadAutoCompleteSearchViewResults, so adding or
        // removing a request means changing this count.
        final CountDownLatch latch = new CountDownLatch(3);
        countDownLatch = latch;
        Runnable nxtCall = new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt is only logged; the refresh is still posted afterwards.
                    latch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor", "All Reports Data Prepared Signal interrupted");
                }
                // Runs once all three autocomplete calls have finished, whether they succeeded or failed
                healthCareActivity.runOnUiThread(call);
            }
        };
        new Thread(nxtCall).start();
    }

}
