/*
 * Shows a search dialog for home delivery. Each change to the query text sends a request to an
 * autocomplete endpoint and refills the keyword and tag lists that the list adapter reads. Tapping
 * a suggestion or submitting the query opens BusinessListingActivity. The host must be a
 * HomeDeliveryCategoriesActivity: it is cast in onAttach, holds this fragment as its network
 * listener while the view exists, and is finished when a search is launched. Connectivity is
 * checked on start, on each network change and on retry, and the result switches between the list
 * and an error layout.
 */
package com.britedor.fragments.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.home_delivery.HomeDeliveryCategoriesActivity;
import com.britedor.adapters.search.SearchViewAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.model.SearchItem;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.hall_booking.HallSearchAutoCompleteResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeDeliverySearchFragment extends DialogFragment implements SearchViewAdapter.SearchViewListener,
        OnNetworkConnectionChangeListener {
    private HomeDeliveryCategoriesActivity typeActivity;
    private RecyclerView recyclerView;
    private ProgressBar fullScreenProgressBar;
    /**
     * searchStrings and selectedTags are parallel lists given to the adapter, so index i of one
     * belongs to index i of the other. They are only cleared and refilled in place, never
     * replaced, so the adapter keeps seeing them after notifyDataSetChanged.
     */
    private List<SearchItem> searchStrings = new ArrayList<>();
    private List<String> selectedTags = new ArrayList<>();
    private SearchViewAdapter searchViewAdapter;
    private SearchView materialSearchView;
    /**
     * Holds only the most recent autocomplete request, so onDestroy can cancel it.
     */
    private Call<List<HallSearchAutoCompleteResponse>> call;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * Maps each keyword to its full response. It is null from the moment a request starts until a
     * response arrives, and stays null if the request fails.
     */
    private HashMap<String, HallSearchAutoCompleteResponse> autoCompleteResponseHashMap;

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Only switches between the list and the error layout; it does not fetch anything. The
     * suggestions come from the query listener.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        handleDataLoadUI();
    }

    /**
     * Sends the query together with the city from the current location and the customer profile id
     * and city from shared preferences. For example, a response of ("pizza", tag A) and ("pasta",
     * tag B) gives searchStrings [pizza, pasta] and selectedTags [A, B].
     */
    private void loadAutoCompleteSearchViewResults(String query, int limit) {
        autoCompleteResponseHashMap = null;
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_ID");
        String profileCityName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
                getString("CUSTOMER_PROFILE_CITY");

        // Each keystroke cancels the previous call and replaces this field. Only the latest call can be cancelled in onDestroy.
        if (call != null)
            call.cancel();
        call = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryStrings(query, MyApplication.getInstance().
                getMyCurrentLocation().getCity(), limit, customerProfileId, profileCityName);

        APIHelper.enqueueWithRetry(call, new Callback<List<HallSearchAutoCompleteResponse>>() {
            @Override
            public void onResponse(Call<List<HallSearchAutoCompleteResponse>> call, Response<List<HallSearchAutoCompleteResponse>> response) {
                // A null body and an empty list both end with empty lists and an empty, non-null
                // map, so earlier suggestions disappear.
                if (response != null && response.body() != null) {
                    List<HallSearchAutoCompleteResponse> hallSearchAutoCompleteResponses = response.body();
                    if (!hallSearchAutoCompleteResponses.isEmpty()) {
                        autoCompleteResponseHashMap = new HashMap<>();
                        searchStrings.clear();
                        selectedTags.clear();
                        // If a keyword appears twice, both entries go into the lists, but the map
                        // keeps only the later response.
                        for (HallSearchAutoCompleteResponse item : hallSearchAutoCompleteResponses) {
                            searchStrings.add(new SearchItem(item.getKeyword(), false));
                            selectedTags.add(item.getTag());
                            autoCompleteResponseHashMap.put(item.getKeyword(), item);
                        }
                    } else {
                        autoCompleteResponseHashMap = new HashMap<>();
                        searchStrings.clear();
                        selectedTags.clear();
                    }
                } else {
                    autoCompleteResponseHashMap = new HashMap<>();
                    searchStrings.clear();
                    selectedTags.clear();
                }
                searchViewAdapter.notifyDataSetChanged();
            }

            // On failure nothing changes: the previous suggestions stay on screen and the map
            // stays null.
            @Override
            public void onFailure(Call<List<HallSearchAutoCompleteResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a "search" input with did-you-mean turned off and the home-delivery flag set. It asks
     * the host activity to finish and then starts the listing screen from this fragment, passing
     * the input under "INPUT".
     */
    private void loadBusinessListingActivity(String keyword, String selectedTag) {
        SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();

        searchAndCategoryInput.setTitle(keyword);
        searchAndCategoryInput.setKeyword(keyword);
        searchAndCategoryInput.setType("search");
        searchAndCategoryInput.setSelectedTag(selectedTag);

        searchAndCategoryInput.setDidYouMeanWord(null);
        searchAndCategoryInput.setDidYouMeanWordSelectedTag(null);
        searchAndCategoryInput.setShouldShowDidYouMean(false);
        searchAndCategoryInput.setHomeDelivery(true);
        typeActivity.finish();
        Intent intent = new Intent(typeActivity, BusinessListingActivity.class);
        intent.putExtra("INPUT", searchAndCategoryInput);

        startActivity(intent);
    }

    public static HomeDeliverySearchFragment newInstance() {
        return new HomeDeliverySearchFragment();
    }

    /**
     * If the RecyclerView already has an adapter, it is only refreshed; otherwise one is created
     * over the shared lists. Each call sets a new layout manager and adds another divider, so it
     * runs once per created view.
     */
    private void setUpListView() {
        SearchViewAdapter adapter = (SearchViewAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            searchViewAdapter = new SearchViewAdapter(typeActivity, this, searchStrings, selectedTags);
            recyclerView.setAdapter(searchViewAdapter);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        // A change duration of zero stops changed rows from cross-fading when the lists are
        // refreshed on each keystroke.
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    /**
     * The input manager is looked up through the search view's context and checked for null before
     * the keyboard is shown.
     */
    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) materialSearchView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Hides the keyboard and then starts the listing for the given keyword and tag.
     */
    private void updateRecentSearchResults(String searchString, String selectedTag) {
        hideKeyboard(materialSearchView);
        loadBusinessListingActivity(searchString, selectedTag);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Registers this fragment for network changes; onDestroyView removes it again.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        typeActivity.setOnNetworkConnectionChangeListener(this);
    }

    /**
     * Any host that is not a HomeDeliveryCategoriesActivity fails here with a ClassCastException
     * carrying the context in its message.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            typeActivity = (HomeDeliveryCategoriesActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IFragmentToActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the dialog's title bar before the dialog is returned.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_delivery_search, container, false);

        ImageView cancelImagegveiwView = rootView.findViewById(R.id.close);
        cancelImagegveiwView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeActivity.onBackPressed();
            }
        });
        // recyclerView must be assigned before setUpListView runs. The progress bar and error
        // views must be found before onStart calls load.
        recyclerView = rootView.findViewById(R.id.list);
        setUpListView();

        fullScreenProgressBar = rootView.findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = rootView.findViewById(R.id.networkerrorLayout);
        mErrorTextView = rootView.findViewById(R.id.networkErrorText);
        Button button = rootView.findViewById(R.id.tryAgain);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        materialSearchView = rootView.findViewById(R.id.search_view);
        materialSearchView.setQueryHint("Search by Store Name");
        // The search view is shown expanded and given focus, and the keyboard is opened at once.
        // The focus listener opens the keyboard again whenever focus returns.
        materialSearchView.setIconifiedByDefault(false);
        materialSearchView.setFocusable(true);
        materialSearchView.requestFocusFromTouch();
        showInputMethod(materialSearchView.findFocus());
        materialSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showInputMethod(view.findFocus());
                }
            }
        });

        materialSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        materialSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A typed submit has no tag from the suggestions, so null is passed as the
                // selected tag.
                updateRecentSearchResults(query, null);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change, including clearing the box, sends a new request for at most
                // 20 suggestions.
                loadAutoCompleteSearchViewResults(newText, 20);
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the request still held in the field can be cancelled here. Older ones were
        // cancelled when they were replaced.
        if (call != null)
            call.cancel();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view goes away, so network changes no longer reach
        // views that have been torn down.
        typeActivity.setOnNetworkConnectionChangeListener(null);
        super.onDestroyView();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Any change in connectivity, up or down, re-runs the check and updates which layout is
        // shown.
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSearchFillButtonClicked(int position) {
        // Copies the suggestion into the search box without submitting it, so the user can keep
        // editing.
        materialSearchView.setQuery(searchStrings.get(position).getSearchString(), false);
    }

    @Override
    public void onSearchItemClicked(int position) {
        hideKeyboard(materialSearchView);
        // The same position indexes both parallel lists, so the keyword and its tag stay paired.
        updateRecentSearchResults(searchStrings.get(position).getSearchString(), selectedTags.get(position));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs the connectivity check each time the fragment becomes visible, so the error layout
        // reflects the current network state.
        load();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
