/*
 * Shows a list of product search suggestions, or the saved recent searches when none are given,
 * and turns a tapped row into a product listing search. A caller fills the parallel keyword and
 * tag lists and the suggestion map through init, and row taps come back through the
 * SearchViewListener methods. A tap goes through updateRecentSearchResults to
 * loadProductListingFragment, which may save the search to shared preferences and then either
 * opens ProductsListingActivity at once or first asks the autocomplete service for a match. The
 * preferences manager and the listener are set only in init, so init must run before any row is
 * clicked.
 */
package com.britedor.fragments.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.ProductsListingActivity;
import com.britedor.activities.search.HomeSearchActivity;
import com.britedor.adapters.search.SearchViewAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnSearchFillButtonClicked;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.SearchItem;
import com.britedor.persistence.PersistenceManager;
import com.britedor.rest.request.UpdateTagWeightAutoCompleteRequest;
import com.britedor.rest.response.autocomplete.ProductAutoCompleteResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductSearchResultsFragment extends Fragment implements SearchViewAdapter.SearchViewListener {

    private RecyclerView recyclerView;

    private HomeSearchActivity activity;

    private SearchViewAdapter searchViewAdapter;

    private PersistenceManager sharedPreferences;
    /**
     * The most recent autocomplete lookup, kept so onDestroy can cancel it.
     */
    private Call<List<ProductAutoCompleteResponse>> prodsCall;


    /**
     * Suggestions keyed by keyword, used to supply category and brand for a tapped keyword; init
     * adds to it without clearing it, so keys from earlier init calls stay.
     */
    private HashMap<String, ProductAutoCompleteResponse> prodsAutoCompleteResponseHashMap = new HashMap<>();

    private String selectedTag = null;

    /**
     * Row keywords; index i here and index i in prodSelectedTags describe the same row, so callers
     * of init must pass result and tag lists of equal length.
     */
    private List<SearchItem> prodSearchStrings = new ArrayList<>();
    private OnSearchFillButtonClicked onSearchFillButtonClicked;
    private Set<String> hashSet;
    private List<String> prodSelectedTags = new ArrayList<>();


    public ProductSearchResultsFragment() {
        // Required empty public constructor
    }


    /**
     * The tag passed in is replaced by the suggestion's category when the exact keyword is a map
     * key. Then, in order: a hit on the lower-cased keyword takes category and brand from that
     * suggestion; otherwise a non-null tag becomes the category; otherwise the autocomplete
     * service is asked. Example: with map key "shoes", keyword "Shoes" misses the exact lookup, so
     * the tag stays as given, but hits the lower-cased lookup and takes category and brand from
     * the map.
     */
    private void loadProductListingFragment(String searchKeyword, String tag) {
        // Nothing happens once the fragment is detached, since starting an activity needs a host.
        if (isAdded()) {

            ProductAutoCompleteResponse searchResponse = null;
            if(prodsAutoCompleteResponseHashMap != null && !prodsAutoCompleteResponseHashMap.isEmpty()) {
                searchResponse = prodsAutoCompleteResponseHashMap.get(searchKeyword);
            }

            if(searchResponse != null){
                tag = searchResponse.getProductCategory();
            }
            // Keywords made only of "pr" followed by digits, such as "pr123", are not saved;
            // matches() needs the whole string to fit and is case-sensitive, so "PR123" and
            // "pr12x" are saved.
            if(!Pattern.compile("pr[0-9]+").matcher(searchKeyword).matches()) {
                Set<String> hashSet = sharedPreferences.getStringSet("CUSTOMER_PRODUCT_RECENT_SEARCHES");
                List<String> list;
                if (hashSet != null) {
                    list = new ArrayList<>(hashSet);
                } else {
                    list = new ArrayList<>();
                }

                // Entries are "keyword:tag", so a null tag is stored as "keyword:null". The list
                // comes from a set, so which entry remove(0) drops is whatever the set iterates
                // first. At 10 entries, one is dropped before adding a new one.
                if (list.size() < 10) {
                    if (!list.contains(searchKeyword + ":" + tag))
                        list.add(searchKeyword + ":" + tag);
                } else if (!list.contains(searchKeyword + ":" + tag)) {
                    list.remove(0);
                    list.add(searchKeyword + ":" + tag);
                }
                // The list goes back as a set under the same key, so the order built above is not
                // kept.
                saveRecentSearches(list);
            }

            InStoreProductSearchInput inStoreSearchInput;
            // This lookup is lower-cased while the one above is exact, so a mixed-case keyword can
            // get its category here while the tag saved to recent searches stays the passed one.
            if(prodsAutoCompleteResponseHashMap != null && prodsAutoCompleteResponseHashMap.containsKey(searchKeyword.toLowerCase())){
                inStoreSearchInput = new InStoreProductSearchInput();
                inStoreSearchInput.setType("search");
                inStoreSearchInput.setKeyword(searchKeyword);
                inStoreSearchInput.setDidYouMeanWord(null);
                inStoreSearchInput.setDidYouMeanWordSelectedTag(null);
                inStoreSearchInput.setShouldShowDidYouMean(false);
                if(prodsAutoCompleteResponseHashMap.get(searchKeyword.toLowerCase()) != null){
                    inStoreSearchInput.setCategory(prodsAutoCompleteResponseHashMap.get(searchKeyword.toLowerCase()).getProductCategory());
                    inStoreSearchInput.setBrand(prodsAutoCompleteResponseHashMap.get(searchKeyword.toLowerCase()).getBrand());
                }
                loadProductListingActivity(inStoreSearchInput);
            }else {
                // A null tag reaches this check, for example, from a recent entry saved without a
                // tag and with no map match.
                if (searchKeyword != null && tag != null) {
                    inStoreSearchInput = new InStoreProductSearchInput();
                    inStoreSearchInput.setType("search");
                    inStoreSearchInput.setKeyword(searchKeyword);
                    inStoreSearchInput.setDidYouMeanWord(null);
                    inStoreSearchInput.setDidYouMeanWordSelectedTag(null);
                    inStoreSearchInput.setShouldShowDidYouMean(false);
                    inStoreSearchInput.setCategory(tag);
                    inStoreSearchInput.setBrand(null);
                    loadProductListingActivity(inStoreSearchInput);
                }else {
                    String customer_id = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
                    String customer_name = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
                    String customer_profile_city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
                    // Only the first two entries of the answer are read below.
                    prodsCall = MyApplication.getInstance().getAutoCompleteApiInterface().getProductAutoCompleteResultsByCity(searchKeyword, MyApplication.getInstance().getMyCurrentLocation().getCity(), 2,customer_id,customer_name,customer_profile_city);
                    APIHelper.enqueueWithRetry(prodsCall, new Callback<List<ProductAutoCompleteResponse>>() {
                        @Override
                        public void onResponse(Call<List<ProductAutoCompleteResponse>> call, Response<List<ProductAutoCompleteResponse>> response) {
                            // A null response comes from onFailure; it and an empty body both fall
                            // through to the plain keyword search in the else branch.
                            if (response != null && response.body() != null && !response.body().isEmpty()) {
                                List<ProductAutoCompleteResponse> autoCompleteResponses = response.body();
                                if (!autoCompleteResponses.isEmpty()) {
                                    InStoreProductSearchInput strSearchInput = new InStoreProductSearchInput();
                                    strSearchInput.setKeyword(searchKeyword);
                                    strSearchInput.setType("search");
                                    // This overwrites the keyword set two lines up, so the listing
                                    // searches the first match's keyword rather than the typed
                                    // text; typed "shoe" with first match "shoes" searches
                                    // "shoes".
                                    strSearchInput.setKeyword(autoCompleteResponses.get(0).getKeyword());
                                    strSearchInput.setCategory(autoCompleteResponses.get(0).getProductCategory());
                                    strSearchInput.setBrand(autoCompleteResponses.get(0).getBrand());
                                    // Did-you-mean uses the second match if there is one, else the closest match
                                    if (autoCompleteResponses.size() > 1) {
                                        strSearchInput.setShouldShowDidYouMean(true);
                                        strSearchInput.setDidYouMeanWord(autoCompleteResponses.get(1).getKeyword());
                                    } else {
                                        strSearchInput.setShouldShowDidYouMean(true);
                                        strSearchInput.setDidYouMeanWord(autoCompleteResponses.get(0).getKeyword());
                                    }
                                    loadProductListingActivity(strSearchInput);
                                }
                            }else {
                                InStoreProductSearchInput strSearchInput = new InStoreProductSearchInput();
                                strSearchInput.setType("search");
                                strSearchInput.setKeyword(searchKeyword);
                                strSearchInput.setDidYouMeanWord(null);
                                strSearchInput.setDidYouMeanWordSelectedTag(null);
                                strSearchInput.setShouldShowDidYouMean(false);
                                strSearchInput.setCategory(null);
                                strSearchInput.setBrand(null);
                                loadProductListingActivity(strSearchInput);
                            }
                        }

                        // A failed lookup opens the same plain keyword search as an empty answer.
                        @Override
                        public void onFailure(Call<List<ProductAutoCompleteResponse>> call, Throwable t) {
                            // A cancelled call, as after onDestroy, opens nothing.
                            if (isAdded() && !call.isCanceled()) {
                                onResponse(call, null);
                            }
                        }
                    });
                }
            }
        }
    }


    public static ProductSearchResultsFragment newInstance() {
        return new ProductSearchResultsFragment();
    }

    /**
     * Storing as a HashSet drops duplicates and order; the caller only adds entries not already in
     * the list, so no entry is lost to duplication.
     */
    private void saveRecentSearches(List<String> selectedStrings) {
        Set<String> hashSet = new HashSet<>(selectedStrings);
        sharedPreferences.addStringSet("CUSTOMER_PRODUCT_RECENT_SEARCHES", hashSet);
    }


    /**
     * Reuses an adapter already set on this RecyclerView, else builds one over the row lists; the
     * zero change duration makes changed rows update without animation.
     */
    private void setUpListView() {

        SearchViewAdapter adapter = (SearchViewAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            searchViewAdapter = new SearchViewAdapter(getContext(), this, prodSearchStrings, prodSelectedTags);
            recyclerView.setAdapter(searchViewAdapter);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    /**
     * Clears the row and tag lists and refills them from the arguments, and merges the map in.
     * When the results are empty, the rows become the saved recent searches, each built with a
     * true second SearchItem argument, with tags parsed from the saved "keyword:tag" strings. The
     * adapter is notified only if it exists; if init runs before onCreateView, setUpListView later
     * builds the adapter over the already filled lists.
     */
    public void init(List<SearchItem> searchResults, List<String> selectedTags, HashMap<String, ProductAutoCompleteResponse> autoCompleteResponseHashMap, OnSearchFillButtonClicked onSearchFillButtonClicked) {
        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        hashSet = sharedPreferences.getStringSet("CUSTOMER_PRODUCT_RECENT_SEARCHES");
        this.onSearchFillButtonClicked = onSearchFillButtonClicked;

        prodSearchStrings.clear();
        prodSelectedTags.clear();


        prodSearchStrings.addAll(searchResults);
        prodSelectedTags.addAll(selectedTags);
        prodsAutoCompleteResponseHashMap.putAll(autoCompleteResponseHashMap);

        if (searchResults.isEmpty()) {
            if (hashSet != null) {
                for (String string : hashSet) {
                    // "shoes:sports" gives item "shoes" with tag "sports". An entry saved with a
                    // null tag reads back as a null tag. An entry with no colon gets a null
                    // tag.
                    String[] arr = CommonUtils.splitRecentSearch(string);
                    SearchItem sItem = new SearchItem(arr[0], true);
                    prodSearchStrings.add(sItem);
                    prodSelectedTags.add(arr[1]);
                }
            }
        }

        if (searchViewAdapter != null) {
            searchViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The type is set to "search" here for every input before it is packed as the "INPUT" extra;
     * the intent's context is the activity captured in onAttach.
     */
    public void loadProductListingActivity(InStoreProductSearchInput strSearchInput){
        Intent intent = new Intent(activity, ProductsListingActivity.class);
        strSearchInput.setType("search");
        intent.putExtra("INPUT",strSearchInput);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Hosts other than HomeSearchActivity are accepted but leave the activity field null.
        if (context instanceof HomeSearchActivity) {
            activity = (HomeSearchActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_search_results, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        setUpListView();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(prodsCall != null){
            prodsCall.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSearchFillButtonClicked(int position){
        // Uses the listener set in init, which is null until init has run.
        onSearchFillButtonClicked.onSearchFillButtonClicked(prodSearchStrings.get(position).getSearchString());
    }

    @Override
    public void onSearchItemClicked(int position) {
        onSearchFillButtonClicked.hideKeypad();
        // Keyword and tag come from the same index of the two parallel lists.
        updateRecentSearchResults(prodSearchStrings.get(position).getSearchString(),prodSelectedTags.get(position));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void updateRecentSearchResults(String acceptedTxt, String tag) {

        loadProductListingFragment(acceptedTxt,tag);
    }

    /**
     * Looks up the exact text in the suggestion map and returns when there is no entry; otherwise
     * it fills a tag-weight request with the current city and the entry's id and weight.
     */
    private void updateTagCount(String text) {

        ProductAutoCompleteResponse searchResponse = null;
        if(prodsAutoCompleteResponseHashMap != null && !prodsAutoCompleteResponseHashMap.isEmpty()) {
            searchResponse = prodsAutoCompleteResponseHashMap.get(text);
        }

        if(searchResponse == null)
            return;

        UpdateTagWeightAutoCompleteRequest tagWeightAutoCompleteRequest = new UpdateTagWeightAutoCompleteRequest();
        tagWeightAutoCompleteRequest.setCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        tagWeightAutoCompleteRequest.setId(searchResponse.getId());
        tagWeightAutoCompleteRequest.setWeight(searchResponse.getWeight());
    }

}
