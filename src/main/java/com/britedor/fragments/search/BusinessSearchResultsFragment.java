/*
 * Shows business search suggestions in a list and turns a chosen one into a business search that
 * opens BusinessListingActivity. init must run first. It stores the listener, the
 * shared-preferences manager, the two index-aligned suggestion lists and the autocomplete map.
 * When no suggestions are given, it falls back to recent searches saved as "text:tag" strings. An
 * item click hands its text and tag to loadStoreListingFragment, which may record the search as
 * recent. It then builds a SearchAndCategoryInput from the matching autocomplete entry, from the
 * given tag, or from a fresh autocomplete request when it has neither.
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
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.search.HomeSearchActivity;
import com.britedor.adapters.search.SearchViewAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnSearchFillButtonClicked;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.model.SearchItem;
import com.britedor.persistence.PersistenceManager;
import com.britedor.rest.request.UpdateTagWeightAutoCompleteRequest;
import com.britedor.rest.response.autocomplete.AutoCompleteResponse;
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

public class BusinessSearchResultsFragment extends Fragment implements SearchViewAdapter.SearchViewListener {

  private RecyclerView recyclerView;
  private SearchViewAdapter searchViewAdapter;
  private HomeSearchActivity activity;
  /**
   * Holds only the most recent autocomplete request, so that onDestroy can cancel it.
   */
  private Call<List<AutoCompleteResponse>> businessCall;
  private OnSearchFillButtonClicked onSearchFillButtonClicked;
  /**
   * Null until init runs, so the recent-search code in loadStoreListingFragment depends on init
   * having been called.
   */
  private PersistenceManager sharedPreferences;
  /**
   * The recent searches as read at init time; loadStoreListingFragment reads its own copy instead
   * of this one.
   */
  private Set<String> hashSet;
  /**
   * Lookups in loadStoreListingFragment lower-case the text first, so only lower-case keys can
   * match there. Entries added by init accumulate and are never removed.
   */
  private HashMap<String, AutoCompleteResponse> businessAutoCompleteResponseHashMap = new HashMap<>();
  private String selectedTag = null;
  /**
   * Index-aligned with businessSelectedTags: the item at position i pairs with the tag at position
   * i, and click handlers rely on both lists having the same length.
   */
  private List<SearchItem> businessSearchStrings = new ArrayList<>();
  private List<String> businessSelectedTags = new ArrayList<>();

  /**
   * searchTxt must not be null, because it is matched against the pattern and lower-cased. The
   * selectedTag parameter, which shadows the field of the same name, is overwritten by a matched
   * entry's category type. Example: text "Pizza" with map key "pizza" of type "category" saves no
   * recent entry and searches by that entry's attribute. An unmatched "pizza" with a null tag goes
   * to autocomplete instead.
   */
  private void loadStoreListingFragment(String searchTxt, String selectedTag) {
    String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
        getString("CUSTOMER_PROFILE_ID");
    String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
        getString("CUSTOMER_NAME");
    String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
        getString("CUSTOMER_PROFILE_CITY");
    // The profile values are read first, but nothing else happens unless the fragment is currently
    // added.
    if (isAdded()) {
      AutoCompleteResponse autoCompleteResponse = null;
      if (businessAutoCompleteResponseHashMap != null && !businessAutoCompleteResponseHashMap.isEmpty()) {
        autoCompleteResponse = businessAutoCompleteResponseHashMap.get(searchTxt.toLowerCase());
      }
      if (autoCompleteResponse != null) {
        selectedTag = autoCompleteResponse.getCategoryType();
      }
      // matches() needs the whole text to fit, so "b42" is never recorded as recent while "b42x"
      // or "pizza" can be. A tag equal to "category", in any case, is not recorded either.
      if (!(Pattern.compile("b[0-9]+").matcher(searchTxt)).matches()) {
        if (!"category".equalsIgnoreCase(selectedTag)) {
          List<String> stringSet;
          // This local set shadows the field and is read fresh, so each save starts from what is
          // stored right now.
          Set<String> hashSet = sharedPreferences.getStringSet("CUSTOMER_BUSINESS_RECENT_SEARCHES");
          if (hashSet != null) {
            stringSet = new ArrayList<>(hashSet);
          } else {
            stringSet = new ArrayList<>();
          }
          // Entries are stored as "text:tag", so a missing tag is written as "pizza:null". At 10
          // entries one is dropped before adding a new one. Which one depends on the set's
          // iteration order, not on age.
          if (stringSet.size() < 10) {
            if (!stringSet.contains(searchTxt + ":" + selectedTag)) {
              stringSet.add(searchTxt + ":" + selectedTag);
            }
          } else if (!stringSet.contains(searchTxt + ":" + selectedTag)) {
            stringSet.remove(0);
            stringSet.add(searchTxt + ":" + selectedTag);
          }
          saveRecentSearches(stringSet);
        }
      }
      // A map hit wins even when a tag was passed in. Only entries of type category swap the
      // keyword for their attribute; other types search the typed text.
      if (businessAutoCompleteResponseHashMap != null && businessAutoCompleteResponseHashMap.containsKey(searchTxt.toLowerCase())) {
        SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
        searchAndCategoryInput.setTitle(searchTxt);
        if (autoCompleteResponse != null && "category".equalsIgnoreCase(autoCompleteResponse.getCategoryType())) {
          searchAndCategoryInput.setKeyword(autoCompleteResponse.getAttribute());
        } else {
          searchAndCategoryInput.setKeyword(searchTxt);
        }
        searchAndCategoryInput.setType("search");
        searchAndCategoryInput.setSelectedTag(selectedTag);
        searchAndCategoryInput.setDidYouMeanWord(null);
        searchAndCategoryInput.setDidYouMeanWordSelectedTag(null);
        searchAndCategoryInput.setShouldShowDidYouMean(false);
        loadBusinessListingActivity(searchAndCategoryInput);
      } else {
        // With no map entry but a known tag, for example a recent search saved with a real tag,
        // the text is searched directly with no did-you-mean.
        if (searchTxt != null && selectedTag != null) {
          SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
          searchAndCategoryInput.setTitle(searchTxt);
          searchAndCategoryInput.setKeyword(searchTxt);
          searchAndCategoryInput.setType("search");
          searchAndCategoryInput.setSelectedTag(selectedTag);
          searchAndCategoryInput.setDidYouMeanWord(null);
          searchAndCategoryInput.setDidYouMeanWordSelectedTag(null);
          searchAndCategoryInput.setShouldShowDidYouMean(false);
          loadBusinessListingActivity(searchAndCategoryInput);
        } else {
          // With no tag, ask autocomplete and search by its first result. The second result, or
          // the first if only one came back, is offered as did-you-mean. A null or empty body
          // falls back to a plain search, and so does a failure.
          final String searchTextFinal = searchTxt;
          // tagFinal is null whenever this branch runs, because searchTxt is already known to be
          // non-null here, so only a missing tag leads to this branch.
          final String tagFinal = selectedTag;
          businessCall = MyApplication.getInstance().getAutoCompleteApiInterface().getAutoCompleteResults(searchTxt,
              MyApplication.getInstance().getMyCurrentLocation().getCity(),
              2, profileId, customerName, customerCity);
          APIHelper.enqueueWithRetry(businessCall, new Callback<List<AutoCompleteResponse>>() {
            @Override
            public void onResponse(Call<List<AutoCompleteResponse>> call,
                                   Response<List<AutoCompleteResponse>> response) {
              // A non-successful HTTP response has a null body in Retrofit, so it takes the
              // plain-search fallback as well.
              if ((response != null) && (response.body() != null) && (!response.body().isEmpty())) {
                List<AutoCompleteResponse> autoCompleteResponses = response.body();
                if (!autoCompleteResponses.isEmpty()) {
                  SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
                  searchAndCategoryInput.setTitle(searchTextFinal);
                  searchAndCategoryInput.setType("search");
                  // The first result decides the tag. Category results search by their attribute
                  // and all other results by their keyword.
                  if (response != null && "category".equalsIgnoreCase(autoCompleteResponses.get(0).getCategoryType())) {
                    searchAndCategoryInput.setKeyword(autoCompleteResponses.get(0).getAttribute());
                  } else {
                    searchAndCategoryInput.setKeyword(autoCompleteResponses.get(0).getKeyword());
                  }
                  searchAndCategoryInput.setSelectedTag(autoCompleteResponses.get(0).getCategoryType());
                  if (autoCompleteResponses.size() > 1) {
                    searchAndCategoryInput.setShouldShowDidYouMean(true);
                    searchAndCategoryInput.setDidYouMeanWord(autoCompleteResponses.get(1).getKeyword());
                    searchAndCategoryInput.setDidYouMeanWordSelectedTag(autoCompleteResponses.get(1).getCategoryType());
                  } else {
                    searchAndCategoryInput.setShouldShowDidYouMean(true);
                    searchAndCategoryInput.setDidYouMeanWord(autoCompleteResponses.get(0).getKeyword());
                    searchAndCategoryInput.setDidYouMeanWordSelectedTag(autoCompleteResponses.get(0).getCategoryType());
                  }
                  loadBusinessListingActivity(searchAndCategoryInput);
                }
              } else {
                SearchAndCategoryInput searchAndCategoryInput = new SearchAndCategoryInput();
                searchAndCategoryInput.setTitle(searchTextFinal);
                searchAndCategoryInput.setKeyword(searchTextFinal);
                searchAndCategoryInput.setType("search");
                searchAndCategoryInput.setSelectedTag(tagFinal);
                searchAndCategoryInput.setDidYouMeanWord(null);
                searchAndCategoryInput.setDidYouMeanWordSelectedTag(null);
                searchAndCategoryInput.setShouldShowDidYouMean(false);
                loadBusinessListingActivity(searchAndCategoryInput);
              }
            }

            @Override
            public void onFailure(Call<List<AutoCompleteResponse>> call, Throwable t) {
              // A call cancelled in onDestroy ends here without opening any screen.
              if (!call.isCanceled()) {
                onResponse(call, null);
              }
            }
          });
        }
      }
    }
  }

  public BusinessSearchResultsFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment.
   *
   * @return A new instance of fragment BusinessSearchResultsFragment.
   */
  public static BusinessSearchResultsFragment newInstance() {
    return new BusinessSearchResultsFragment();

  }

  /**
   * Copying into a HashSet drops the list order. The iteration order of the next read therefore
   * decides which entry is removed at the limit.
   */
  private void saveRecentSearches(List<String> stringSet) {
    HashSet<String> set = new HashSet<String>(stringSet);
    sharedPreferences.addStringSet("CUSTOMER_BUSINESS_RECENT_SEARCHES", set);
  }

  /**
   * Runs from onCreateView on a freshly inflated list. The adapter receives this fragment's own
   * list objects, which init clears and refills in place before notifying the adapter.
   */
  private void setUpListView() {
    RecyclerView.Adapter adapter = (SearchViewAdapter) recyclerView.getAdapter();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    } else {
      searchViewAdapter = new SearchViewAdapter(getContext(),
          this, businessSearchStrings, businessSelectedTags);
      recyclerView.setAdapter(searchViewAdapter);
    }
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
        DividerItemDecoration.VERTICAL);
    recyclerView.addItemDecoration(dividerItemDecoration);
    // A zero change duration lets notifyDataSetChanged refresh rows without a change animation.
    recyclerView.getItemAnimator().setChangeDuration(0);
  }

  /**
   * Looks up the text unchanged, unlike the lower-cased lookup in loadStoreListingFragment, and
   * returns when nothing matches. Otherwise it fills a tag-weight request from the current city
   * and the matched entry's id and weight.
   */
  private void updateTagCount(String searchString) {
    AutoCompleteResponse autoCompleteResponse = null;
    if (businessAutoCompleteResponseHashMap != null && !businessAutoCompleteResponseHashMap.isEmpty()) {
      autoCompleteResponse = businessAutoCompleteResponseHashMap.get(searchString);
    }
    if (autoCompleteResponse == null) {
      return;
    }
    UpdateTagWeightAutoCompleteRequest tagWeightAutoCompleteRequest = new UpdateTagWeightAutoCompleteRequest();
    tagWeightAutoCompleteRequest.setCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
    tagWeightAutoCompleteRequest.setId(autoCompleteResponse.getId());
    tagWeightAutoCompleteRequest.setWeight(autoCompleteResponse.getWeight());
  }

  /**
   * Must run before any click, since it sets the preferences manager and the listener those paths
   * use. Every argument must be non-null, because addAll and putAll dereference them. With an
   * empty suggestion list, recent searches are loaded in set iteration order, and only entries
   * whose whole string matches the pattern are skipped.
   */
  public void init(List<SearchItem> businessSearchStrings, List<String> businessSelectedTags, HashMap<String, AutoCompleteResponse> autoCompleteResponseHashMap, OnSearchFillButtonClicked onSearchFillButtonClicked) {
    sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
    hashSet = sharedPreferences.getStringSet("CUSTOMER_BUSINESS_RECENT_SEARCHES");
    this.onSearchFillButtonClicked = onSearchFillButtonClicked;
    (this.businessSearchStrings).clear();
    (this.businessSelectedTags).clear();
    (this.businessSearchStrings).addAll(businessSearchStrings);
    (this.businessSelectedTags).addAll(businessSelectedTags);
    (this.businessAutoCompleteResponseHashMap).putAll(autoCompleteResponseHashMap);
    if (businessSearchStrings.isEmpty()) {
      if (hashSet != null) {
        for (String str : hashSet) {
          if (Pattern.matches("b[0-9]+", str)) {
            continue;
          }
          String[] strings = CommonUtils.splitRecentSearch(str);
          this.businessSearchStrings.add(new SearchItem(strings[0], true));
          // A null tag is still added for entries without a colon or with a stored "null" tag, so
          // both lists keep the same length.
          this.businessSelectedTags.add(strings[1]);
        }
      }
    }
    // Before onCreateView there is no adapter yet; setUpListView later picks up the lists filled
    // here.
    if (searchViewAdapter != null) {
      searchViewAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Needs the HomeSearchActivity stored in onAttach, because the intent is built from it.
   */
  public void loadBusinessListingActivity(SearchAndCategoryInput searchAndCategoryInput) {
    Intent intent = new Intent(activity, BusinessListingActivity.class);
    intent.putExtra("INPUT", searchAndCategoryInput);
    startActivity(intent);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Any other host leaves activity null.
    if (context instanceof HomeSearchActivity) {
      this.activity = (HomeSearchActivity) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_business_search_results, container, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.list);
    setUpListView();
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Only the latest autocomplete call is held, so only that one is cancelled here; its callback
    // then sees isCanceled and opens nothing.
    if (businessCall != null) {
      businessCall.cancel();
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
  public void onSearchFillButtonClicked(int pos) {
    // pos indexes businessSearchStrings, and the listener receives only the text.
    onSearchFillButtonClicked.onSearchFillButtonClicked(businessSearchStrings.get(pos).getSearchString());
  }

  @Override
  public void onSearchItemClicked(int pos) {
    onSearchFillButtonClicked.hideKeypad();
    // The keyboard is hidden first. The search then uses the text and tag at the same position of
    // the two aligned lists.
    updateRecentSearchResults(businessSearchStrings.get(pos).getSearchString(), businessSelectedTags.get(pos));
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * Runs the same search path as an item click, but without hiding the keyboard.
   */
  public void updateRecentSearchResults(String searchTxt, String tag) {
    loadStoreListingFragment(searchTxt, tag);
  }

}
