/*
 * Shows a search dialog for real estate projects and localities whose suggestions come from the
 * autocomplete service as the user types. Each text change sends a request whose answer refills
 * the parallel keyword and tag lists behind the adapter; tapping a row or submitting the text
 * finishes the host RealEstateActivity and starts a new one with the chosen keyword and tag. A
 * connectivity check on start, on the retry button and on each network change reported by the host
 * switches between the list and an error layout. The host must be a RealEstateActivity, since
 * closing, navigation and the network listener all go through it.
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
import com.britedor.activities.real_estate.RealEstateActivity;
import com.britedor.adapters.search.SearchViewAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.RealEstateSearchInput;
import com.britedor.model.SearchItem;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.autocomplete.RealEstateAutoCompleteResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RealEstateSearchFragment extends DialogFragment implements SearchViewAdapter.SearchViewListener, OnNetworkConnectionChangeListener {

    private RecyclerView recyclerView;

    private RealEstateActivity realEstateActivity;

    private SearchViewAdapter searchViewAdapter;


    private List<SearchItem> searchStrings = new ArrayList<>();
    /**
     * Suggestions by keyword from the latest answer; null from the start of a request until its
     * answer arrives, and after a failed request.
     */
    private HashMap<String, RealEstateAutoCompleteResponse> autoCompleteResponseHashMap;
    private List<String> selectedTags = new ArrayList<>();

    private SearchView materialSearchView;
    /**
     * Latest autocomplete request, cancelled when the next text change starts another and in
     * onDestroy.
     */
    private Call<List<RealEstateAutoCompleteResponse>> call;

    //Views for network connection error
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private ProgressBar fullScreenProgressBar;

    public RealEstateSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Shows the content view and hides the progress bar and the network error layout.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * This will handle the display of network connection error. It also updates the content to display it on UI.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Shows either the content view or the network error layout, depending on connectivity.
     */
    private void load() {
        boolean onlineStatus = ConnectivityReceiver.isConnected();
        if (!onlineStatus) {
            handleNetworkErrorUI();
            return;
        } else {
            handleDataLoadUI();
        }
    }
    /**
     * The response handler ends with a fresh map and cleared lists in every branch, refills them
     * in answer order when there are matches, then refreshes the adapter, so an empty or null
     * answer empties the list. A failure changes nothing, so the previous answer's rows stay on
     * screen while the map stays null. A keyword that appears twice gets two rows but one map
     * entry, the later one.
     */
    private void loadAutoCompleteSearchViewResults(String searchKeyword, int max) {

        autoCompleteResponseHashMap = null;
        String customer_id = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customer_name = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customer_profile_city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        // Cancelling the request left from the previous text change leaves at most one request
        // held in the call field.
        if (call != null) {
            call.cancel();
        }
        call = MyApplication.getInstance().getRealEstateApiInterface().getProjectStringsByBusiness(searchKeyword, MyApplication.getInstance().getMyCurrentLocation().getCity(), max,customer_id,customer_name,customer_profile_city);
        APIHelper.enqueueWithRetry(call, new Callback<List<RealEstateAutoCompleteResponse>>() {
            @Override
            public void onResponse(Call<List<RealEstateAutoCompleteResponse>> call, Response<List<RealEstateAutoCompleteResponse>> response) {
                if(response != null && response.body() != null) {
                    List<RealEstateAutoCompleteResponse> autoCompleteResponses = response.body();
                    if(!autoCompleteResponses.isEmpty())
                    {
                        autoCompleteResponseHashMap = new HashMap<>();
                        searchStrings.clear();
                        selectedTags.clear();
                        for(RealEstateAutoCompleteResponse response1 : autoCompleteResponses){
                            searchStrings.add(new SearchItem(response1.getKeyword(),false));
                            selectedTags.add(response1.getTag());
                            autoCompleteResponseHashMap.put(response1.getKeyword(),response1);
                        }
                    }else {

                        autoCompleteResponseHashMap = new HashMap<>();
                        searchStrings.clear();
                        selectedTags.clear();
                    }
                }else{
                    autoCompleteResponseHashMap = new HashMap<>();
                    searchStrings.clear();
                    selectedTags.clear();
                }
                searchViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<RealEstateAutoCompleteResponse>> call, Throwable t) {
            }
        });

    }

    /**
     * Starts a fresh RealEstateActivity carrying the keyword and tag as "SEARCH_INPUT" and
     * finishes the current host, so the new screen replaces the host instead of stacking above it.
     * finish() only schedules the host's end, so startActivity still runs from an attached
     * fragment.
     */
    private void loadRealEstateActivity(String tag, String text) {
        RealEstateSearchInput input = new RealEstateSearchInput();
        input.setKeyword(text);
        input.setTag(tag);
        Intent intent = new Intent(realEstateActivity, RealEstateActivity.class);
        intent.putExtra("SEARCH_INPUT", input);
        realEstateActivity.finish();
        startActivity(intent);

    }

    public static RealEstateSearchFragment newInstance() {
        return new RealEstateSearchFragment();
    }


    /**
     * Builds the adapter over searchStrings and selectedTags only when the RecyclerView has none;
     * the response handler later refills those same list objects and calls notifyDataSetChanged on
     * this adapter.
     */
    private void setUpListView() {

        SearchViewAdapter adapter = (SearchViewAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            searchViewAdapter = new SearchViewAdapter(realEstateActivity, this, searchStrings, selectedTags);
            recyclerView.setAdapter(searchViewAdapter);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for network changes once the host is known; onDestroyView removes the
        // registration so the host stops calling load once the views are gone.
        realEstateActivity.setOnNetworkConnectionChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host other than RealEstateActivity makes attach fail with a ClassCastException.
        try {
            realEstateActivity = (RealEstateActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IFragmentToActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title bar when the fragment is shown as a dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_estate_search, container, false);

        ImageView closeSearch = view.findViewById(R.id.close);
        closeSearch.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Closing goes through the host's back handling rather than dismissing the dialog
                // directly.
                realEstateActivity.onBackPressed();
            }
        });

        recyclerView = view.findViewById(R.id.list);
        setUpListView();

        fullScreenProgressBar = view.findViewById(R.id.loadmore_progress);

        //Views for network connection error
        mNetworkerrorLayout = view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = view.findViewById(R.id.networkErrorText);

        Button mTryAgain = view.findViewById(R.id.tryAgain);
        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only rechecks connectivity and switches views; it does not resend a search
                // request.
                load();
            }
        });

        materialSearchView = (SearchView) view.findViewById(R.id.search_view);
        materialSearchView.setQueryHint("Search for Projects, Locality and more");
        materialSearchView.setIconifiedByDefault(false);


        // Focuses the query field and asks for the soft keyboard as soon as the view is built, and
        // again whenever the field regains focus.
        materialSearchView.setFocusable(true);
        materialSearchView.requestFocusFromTouch();

        showInputMethod(materialSearchView.findFocus());
        materialSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean queryTextFocused) {
                if(queryTextFocused) {
                    showInputMethod(v.findFocus());
                }
            }
        });
        materialSearchView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });

        materialSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Typed text is submitted with a null tag; returning true marks the submit as
                // handled.
                updateRecentSearchResults(query, null);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change, including clearing the field to empty text, requests up to 20
                // suggestions.
                loadAutoCompleteSearchViewResults(newText,20);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(call != null){
            call.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realEstateActivity != null) {
            realEstateActivity.setOnNetworkConnectionChangeListener(null);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only rechecks connectivity; suggestions are not reloaded when the connection returns.
        load();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSearchFillButtonClicked(int position){
        // Puts the row's keyword into the field without submitting it; the text change then starts
        // a new suggestion request for that keyword.
        materialSearchView.setQuery(searchStrings.get(position).getSearchString(), false);
    }

    @Override
    public void onSearchItemClicked(int position) {
        hideKeyboard(materialSearchView);
        // Keyword and tag come from the same index of the parallel lists, so a row from the latest
        // answer opens with that suggestion's tag.
        updateRecentSearchResults(searchStrings.get(position).getSearchString(),selectedTags.get(position));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checks connectivity each time the fragment starts.
        load();

    }

    @Override
    public String toString() {
        return super.toString();
    }

    private void updateRecentSearchResults(String acceptedTxt, String tag) {
        hideKeyboard(materialSearchView);
        loadRealEstateActivity(tag,acceptedTxt);
    }

    /**
     * Uses the search view's context to reach the input service; a null service is skipped.
     */
    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) materialSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
    /**
     * Hides the keyboard through the window token of the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
