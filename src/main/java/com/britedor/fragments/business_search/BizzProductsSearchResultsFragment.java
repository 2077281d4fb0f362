/*
 * Lists product search suggestions, or the saved recent product searches when no suggestions are
 * given, and turns a chosen entry into an opened product listing screen. The host activity fills
 * the list through init, which must run before any item is clicked because it also sets the
 * preference store that clicks write to. A click goes through updateRecentSearchResults to
 * loadProductListingFragment. That method records the search, then builds an
 * InStoreProductSearchInput from the suggestion map, from the given category or from a network
 * autocomplete call. It finally starts ProductsListingActivity through loadProductListingActivity.
 * The pending network call is kept in a field so onDestroy can cancel it.
 */
package com.britedor.fragments.business_search;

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
import com.britedor.adapters.search.SearchViewAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.BusinessSearchViewInterface;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's SearchViewListener, so fill and item clicks arrive here as list positions
 * that index into the two parallel lists.
 */
public class BizzProductsSearchResultsFragment extends Fragment implements SearchViewAdapter.SearchViewListener {

  private BusinessSearchViewInterface activity;
  private OnSearchFillButtonClicked onSearchFillButtonClicked;
  private RecyclerView recyclerView;
  /**
   * Suggestion details keyed by search text; loadProductListingFragment looks keys up both by the
   * exact text and by its lowercase form.
   */
  private HashMap<String, ProductAutoCompleteResponse> prodsAutoCompleteResponseHashMap = new HashMap<>();
  private SearchViewAdapter searchViewAdapter;
  private String selectedTag = null;
  /**
   * Row texts, kept parallel to prodSelectedTags: row i pairs with tag i, and onSearchItemClicked
   * reads both at the same index, so the two lists must stay the same length.
   */
  private List<SearchItem> prodSearchStrings = new ArrayList<>();
  private List<String> prodSelectedTags = new ArrayList<>();
  /**
   * Recent-search entries as read from preferences during init; only used to build fallback rows.
   */
  private Set<String> hashSet;
  private PersistenceManager sharedPreferences;
  /**
   * Latest autocomplete request, kept so onDestroy can cancel it before its callback starts an
   * activity.
   */
  private Call<List<ProductAutoCompleteResponse>> prodsCall;


  public BizzProductsSearchResultsFragment() {
  }

  private void loadProductListingFragment(String searchTxt, String category) {
    if (isAdded()) {
      // A map entry for the exact text overrides the category passed in, so a suggestion's own
      // category wins over the row's tag.
      ProductAutoCompleteResponse responses =
          prodsAutoCompleteResponseHashMap != null && !prodsAutoCompleteResponseHashMap.isEmpty() ? prodsAutoCompleteResponseHashMap.get(searchTxt) : null;

      category = responses == null ? category : responses.getProductCategory();

      // Search texts of the form pr<digits> are not stored as recent searches
      Pattern pattern = Pattern.compile("pr[0-9]+");
      // matches() needs the whole text to fit, so "pr42" is skipped while "pr42x" is still
      // recorded.
      Matcher matcher = pattern.matcher(searchTxt);

      if (!matcher.matches()) {
        // Copied from a set, so index 0 below is whichever entry the set yields first, not a known
        // oldest one.
        List<String> recentSearches = new ArrayList<>();

        Set<String> savedRecentSearches =
            sharedPreferences.getStringSet("CUSTOMER_PRODUCT_RECENT_SEARCHES");

        if (savedRecentSearches != null) {
          recentSearches.addAll(savedRecentSearches);
        }

        // Entries are "text:category", capped at 10. With a null category the entry becomes
        // "text:null", which init() later reads back as a null tag.
        if (recentSearches.size() < 10) {
          // Example: with 10 stored entries and a new "milk:Dairy", one entry is removed and the
          // new one added, keeping the count at 10; a repeat entry changes nothing.
          if (!recentSearches.contains(searchTxt + ":" + category)) {
            recentSearches.add(searchTxt + ":" + category);
          }
        } else {
          if (!recentSearches.contains(searchTxt + ":" + category)) {
            recentSearches.remove(0);
            recentSearches.add(searchTxt + ":" + category);
          }
        }

        // Always runs for non-pr texts, even when nothing changed, rewriting the stored set.
        saveRecentSearches(recentSearches);
      }

      // Three cases: a lowercase map hit takes category and brand from the entry; otherwise a
      // known category opens the listing directly; otherwise the server is asked.
      if (prodsAutoCompleteResponseHashMap != null && prodsAutoCompleteResponseHashMap
          .containsKey(searchTxt.toLowerCase())) {
        InStoreProductSearchInput input = new InStoreProductSearchInput();
        input.setType("search");
        input.setKeyword(searchTxt);
        input.setDidYouMeanWord(null);
        input.setDidYouMeanWordSelectedTag(null);
        input.setShouldShowDidYouMean(false);

        if (prodsAutoCompleteResponseHashMap.get(searchTxt.toLowerCase()) != null) {
          input.setCategory(prodsAutoCompleteResponseHashMap.get(searchTxt.toLowerCase())
              .getProductCategory());
          input.setBrand(prodsAutoCompleteResponseHashMap.get(searchTxt.toLowerCase()).getBrand());
        }

        loadProductListingActivity(input);

      } else if (searchTxt != null && category != null) {
        InStoreProductSearchInput input = new InStoreProductSearchInput();
        input.setType("search");
        input.setKeyword(searchTxt);
        input.setDidYouMeanWord(null);
        input.setDidYouMeanWordSelectedTag(null);
        input.setShouldShowDidYouMean(false);
        input.setCategory(category);
        input.setBrand(null);
        loadProductListingActivity(input);
      } else {

        String customerProfileId =
            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_ID");
        String customerName =
            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_NAME");
        String customerCity =
            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY");
        prodsCall = MyApplication.getInstance().getAutoCompleteApiInterface()
            .getProductAutoCompleteResultsByCity(searchTxt,
                MyApplication.getInstance().getMyCurrentLocation().getCity(), 2, customerProfileId
                , customerName, customerCity);
        APIHelper.enqueueWithRetry(prodsCall, new Callback<List<ProductAutoCompleteResponse>>() {
          @Override public void onResponse(Call<List<ProductAutoCompleteResponse>> call,
              Response<List<ProductAutoCompleteResponse>> response) {
            // A null response, as passed from onFailure, or an empty body falls to the
            // plain-keyword branch below.
            if (response != null && response.body() != null && !response.body().isEmpty()) {
              List<ProductAutoCompleteResponse> responses = response.body();
              if (!responses.isEmpty()) {
                InStoreProductSearchInput input = new InStoreProductSearchInput();
                input.setKeyword(searchTxt);
                input.setType("search");
                // Overwrites the keyword set two lines up, so the top result's keyword is what the
                // listing searches.
                input.setKeyword(responses.get(0).getKeyword());
                input.setCategory(responses.get(0).getProductCategory());
                input.setBrand(responses.get(0).getBrand());

                // The did-you-mean word comes from the second result when there is one, else the
                // first; the flag is true in both cases.
                if (responses.size() > 1) {
                  input.setShouldShowDidYouMean(true);
                  input.setDidYouMeanWord(responses.get(1).getKeyword());
                } else {
                  input.setShouldShowDidYouMean(true);
                  input.setDidYouMeanWord(responses.get(0).getKeyword());
                }
                loadProductListingActivity(input);
              }
            } else {
              InStoreProductSearchInput input = new InStoreProductSearchInput();
              input.setType("search");
              input.setKeyword(searchTxt);
              input.setDidYouMeanWord(null);
              input.setDidYouMeanWordSelectedTag(null);
              input.setShouldShowDidYouMean(false);
              input.setCategory(null);
              input.setBrand(null);
              loadProductListingActivity(input);
            }
          }

          // On failure the listing opens with the plain text, as for an empty answer, unless the
          // call was cancelled.
          @Override public void onFailure(Call<List<ProductAutoCompleteResponse>> call, Throwable t) {
            // Cancelled calls come from onDestroy, and isAdded guards against starting an activity
            // from a detached fragment.
            if (!call.isCanceled() && isAdded()) {
              onResponse(call, null);
            }
          }
        });
      }
    }
  }

  public static BizzProductsSearchResultsFragment newInstance() {
    return new BizzProductsSearchResultsFragment();
  }

  /**
   * Stored as a HashSet, so the list's order is not kept and duplicates collapse.
   */
  private void saveRecentSearches(List<String> recentSearchedLocations) {
    final HashSet<String> hashSet = new HashSet<>(recentSearchedLocations);
    sharedPreferences.addStringSet("CUSTOMER_PRODUCT_RECENT_SEARCHES",
        hashSet);
  }

  /**
   * Reuses an existing adapter; a new one is built over the shared lists, so later init calls show
   * up through notifyDataSetChanged alone.
   */
  private void setUpListView() {
    SearchViewAdapter adapter = (SearchViewAdapter) recyclerView.getAdapter();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    } else {
      searchViewAdapter = new SearchViewAdapter(getContext(), this, prodSearchStrings, prodSelectedTags);
      recyclerView.setAdapter(searchViewAdapter);
    }
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    DividerItemDecoration itemDecor =
        new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    recyclerView.addItemDecoration(itemDecor);
    // Item changes redraw without the change animation.
    recyclerView.getItemAnimator().setChangeDuration(0);
  }

  private void updateTagCount(String searchText) {
    ProductAutoCompleteResponse response = prodsAutoCompleteResponseHashMap != null && !prodsAutoCompleteResponseHashMap.isEmpty() ? prodsAutoCompleteResponseHashMap.get(searchText) : null;
    if (response == null) {
      return;
    }
    final UpdateTagWeightAutoCompleteRequest input = new UpdateTagWeightAutoCompleteRequest();
    input.setCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
    input.setId(response.getId());
    input.setWeight(response.getWeight());
  }

  /**
   * Clears and refills the row and tag lists, but merges into the suggestion map without clearing
   * it, so entries from earlier calls stay available for lookups.
   */
  public void init(List<SearchItem> searchItems, List<String> tags, HashMap<String, ProductAutoCompleteResponse> map,
      OnSearchFillButtonClicked listener) {
    sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
    hashSet = sharedPreferences.getStringSet("CUSTOMER_PRODUCT_RECENT_SEARCHES");
    this.onSearchFillButtonClicked = listener;
    prodSearchStrings.clear();
    prodSelectedTags.clear();
    prodSearchStrings.addAll(searchItems);
    prodSelectedTags.addAll(tags);
    prodsAutoCompleteResponseHashMap.putAll(map);

    // With no suggestions, each saved "text:category" entry becomes a recent row, flagged true,
    // with its category as the tag.
    if(searchItems.isEmpty()) {
      if (hashSet != null) {
        for (String recentSearche : hashSet) {
          String[] values = CommonUtils.splitRecentSearch(recentSearche);
          this.prodSearchStrings.add(new SearchItem(values[0], true));
          this.prodSelectedTags.add(values[1]);
        }
      }
    }
    // The adapter does not exist before onCreateView; setUpListView then picks up the filled lists
    // itself.
    if(searchViewAdapter!=null) {
      searchViewAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Depends on onAttach having set the host; the type is forced to "search" whatever the caller
   * set.
   */
  public void loadProductListingActivity(InStoreProductSearchInput input) {
    Intent intent = new Intent(activity.getBusinessContext(), ProductsListingActivity.class);
    input.setType("search");
    intent.putExtra("INPUT", input);
    startActivity(intent);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    try {
      // A host without the interface fails here at attach time, so later calls can use the host
      // without checks.
      activity = (BusinessSearchViewInterface) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement IFragmentToActivity");
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_product_search_results, container, false);
    recyclerView = view.findViewById(R.id.list);
    setUpListView();

    return view;
  }


  @Override public void onDestroy() {
    super.onDestroy();
    // Cancelling makes onFailure see isCanceled and skip opening the listing.
    if (prodsCall != null) prodsCall.cancel();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  @Override public void onSearchFillButtonClicked(int position) {
    // Passes only the row's text to the listener; the tag is not used here.
    onSearchFillButtonClicked.onSearchFillButtonClicked(prodSearchStrings.get(position).getSearchString());
  }

  @Override public void onSearchItemClicked(int position) {
    // The keypad is hidden before the listing opens, using the text and tag at the same position.
    onSearchFillButtonClicked.hideKeypad();
    updateRecentSearchResults(prodSearchStrings.get(position).getSearchString(), prodSelectedTags.get(position));
  }

  @Override public void onStart() {
    super.onStart();
  }

  /**
   * Public entry so the host can run a search with its own text and category; a null category
   * leads to the map or network path.
   */
  public void updateRecentSearchResults(String searchText, String selectedTag) {
    loadProductListingFragment(searchText, selectedTag);
  }
}
