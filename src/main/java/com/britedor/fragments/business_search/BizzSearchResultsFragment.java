/*
 * Shows business search suggestions in a list and turns a tapped suggestion into a business
 * listing search. init fills two parallel lists (search texts and their tags) and an autocomplete
 * map keyed by lowercase text. The adapter built in setUpListView shares those lists, and init or
 * the default list falls back to recent searches kept in shared preferences as "text:tag" strings.
 * A tap goes through updateRecentSearchResults to loadStoreListingFragment, which records the
 * search and then builds the input from the cached map, the given tag, or a network autocomplete
 * call before starting BusinessListingActivity. init must run before any tap, since it sets the
 * preferences manager and click listener.
 */
package com.britedor.fragments.business_search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.adapters.search.SearchViewAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.BusinessSearchViewInterface;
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

public class BizzSearchResultsFragment extends Fragment implements SearchViewAdapter.SearchViewListener {

	private PersistenceManager mSharedPreferences;

	private SearchViewAdapter mSearchViewAdapter;

	private RecyclerView mRecyclerView;

	private BusinessSearchViewInterface activity;

	/**
	 * Recent-search set as read in init; loadStoreListingFragment reads the set again rather than
	 * using this copy.
	 */
	private Set<String> hashSet;

	private OnSearchFillButtonClicked mOnSearchFillButtonClicked;

	private Call<List<AutoCompleteResponse>> businessCall;

	/**
	 * Filled by init with putAll and never cleared, so entries from earlier init calls stay
	 * available for lookups.
	 */
	private HashMap<String, AutoCompleteResponse> businessAutoCompleteResponseHashMap = new HashMap<>();

	private String selectedTag = null;

	private List<SearchItem> businessSearchStrings;

	private List<String> businessSelectedTags;

	/**
	 * The two lists are created once and only cleared and refilled later, so the adapter holding
	 * these same references always sees current contents.
	 */
	public BizzSearchResultsFragment() {
		businessSearchStrings = new ArrayList<>();
		businessSelectedTags = new ArrayList<>();
		this.selectedTag = null;
	}

	/**
	 * The parameter selectedTag hides the field of the same name, so the reassignment below
	 * changes only this local value. Customer id, name and city are used only by the network
	 * branch.
	 */
	private void loadStoreListingFragment(final String searchTxt, String selectedTag) {
		final String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
		final String custName =
				MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
						.getString("CUSTOMER_NAME");
		String city =
				MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
						.getString("CUSTOMER_PROFILE_CITY");
		// startActivity needs an attached fragment, so nothing happens after detach.
		if (isAdded()) {

			AutoCompleteResponse autoCompleteResponse = null;
			if (businessAutoCompleteResponseHashMap != null && !businessAutoCompleteResponseHashMap.isEmpty()) {
				// Keys are lowercase, so "Pizza" and "pizza" find the same entry.
				autoCompleteResponse = businessAutoCompleteResponseHashMap.get(searchTxt.toLowerCase());
			}

			if (autoCompleteResponse != null) {
				selectedTag = autoCompleteResponse.getCategoryType();
			}

			// Id-like searches ("b" followed by digits) and categories are not kept as recent searches
			if (!Pattern.compile("b[0-9]+").matcher(searchTxt).matches() && !"category".equalsIgnoreCase(selectedTag)) {
				Set<String> recentSearches = mSharedPreferences.getStringSet("CUSTOMER_BUSINESS_RECENT_SEARCHES");
				List<String> searches = null;
				if (recentSearches != null) {
					searches = new ArrayList<>(recentSearches);
				} else {
					searches = new ArrayList<>();
				}

				// At 10 or more entries the first list element is dropped before a new entry is
				// added, so the list never grows past its size here.
				if (searches.size() < 10) {
					if (!searches.contains(searchTxt + ":" + selectedTag)) {
						searches.add(searchTxt + ":" + selectedTag);
					}
				} else if (!searches.contains(searchTxt + ":" + selectedTag)) {
					searches.remove(0);
					searches.add(searchTxt + ":" + selectedTag);
				}
				saveRecentSearches(searches);
			}
			// A cached entry wins: category entries search by their attribute, other types by the
			// typed text.
			if (businessAutoCompleteResponseHashMap != null && businessAutoCompleteResponseHashMap.containsKey(searchTxt.toLowerCase())) {
				SearchAndCategoryInput input = new SearchAndCategoryInput();
				input.setTitle(searchTxt);
				if (autoCompleteResponse != null && "category".equalsIgnoreCase(autoCompleteResponse.getCategoryType())) {
					input.setKeyword(autoCompleteResponse.getAttribute());
				} else {
					input.setKeyword(searchTxt);
				}
				input.setType("search");
				input.setSelectedTag(selectedTag);
				input.setDidYouMeanWord(null);
				input.setDidYouMeanWordSelectedTag(null);
				input.setShouldShowDidYouMean(false);
				loadBusinessListingActivity(input);
			} else if (searchTxt != null && selectedTag != null) {
				SearchAndCategoryInput input = new SearchAndCategoryInput();
				input.setTitle(searchTxt);
				input.setKeyword(searchTxt);
				input.setType("search");
				input.setSelectedTag(selectedTag);
				input.setDidYouMeanWord(null);
				input.setDidYouMeanWordSelectedTag(null);
				input.setShouldShowDidYouMean(false);
				loadBusinessListingActivity(input);
			} else {
				// Copied so the anonymous callback can capture it, because the parameter is
				// reassigned above and is not effectively final. This branch is reached only when
				// the tag is null, since a null searchTxt would already have thrown at the pattern
				// match.
				String finalSelectedTag = selectedTag;
				businessCall = MyApplication.getInstance().getAutoCompleteApiInterface()
						.getAutoCompleteResults(searchTxt,
								MyApplication.getInstance().getMyCurrentLocation().getCity(), 2, customerId, custName,
								city);
				APIHelper.enqueueWithRetry(businessCall, new Callback<List<AutoCompleteResponse>>() {
					@Override
					public void onResponse(Call<List<AutoCompleteResponse>> call,
										   Response<List<AutoCompleteResponse>> response) {
						// response is null when onFailure forwards here, which leads to the
						// plain-search branch.
						if (response != null && response.body() != null && !response.body().isEmpty()) {
							final List<AutoCompleteResponse> autoCompleteResponses = response.body();
							if (!autoCompleteResponses.isEmpty()) {
								SearchAndCategoryInput input = new SearchAndCategoryInput();
								input.setTitle(searchTxt);
								input.setType("search");
								if (response != null && "category".equalsIgnoreCase(autoCompleteResponses.get(0).getCategoryType())) {
									input.setKeyword(autoCompleteResponses.get(0).getAttribute());
								} else {
									input.setKeyword(autoCompleteResponses.get(0).getKeyword());
								}
								input.setSelectedTag(autoCompleteResponses.get(0).getCategoryType());
								// The first result sets keyword and tag. The did-you-mean word
								// comes from the second result when there is one, else from the
								// first result itself.
								if (autoCompleteResponses.size() > 1) {
									input.setShouldShowDidYouMean(true);
									input.setDidYouMeanWord(autoCompleteResponses.get(1).getKeyword());
									input.setDidYouMeanWordSelectedTag(autoCompleteResponses.get(1).getCategoryType());
								} else {
									input.setShouldShowDidYouMean(true);
									input.setDidYouMeanWord(autoCompleteResponses.get(0).getKeyword());
									input.setDidYouMeanWordSelectedTag(autoCompleteResponses.get(0).getCategoryType());
								}
								loadBusinessListingActivity(input);
							}
						} else {
							SearchAndCategoryInput input = new SearchAndCategoryInput();
							input.setTitle(searchTxt);
							input.setKeyword(searchTxt);
							input.setType("search");
							input.setSelectedTag(finalSelectedTag);
							input.setDidYouMeanWord(null);
							input.setDidYouMeanWordSelectedTag(null);
							input.setShouldShowDidYouMean(false);
							loadBusinessListingActivity(input);
						}

					}

					// A failure opens the same plain search as an empty body.
					@Override
					public void onFailure(Call<List<AutoCompleteResponse>> call, Throwable t) {
						// onDestroy cancels the call, so a cancelled request opens nothing.
						if (!call.isCanceled()) {
							onResponse(call, null);
						}
					}
				});
			}
		}
	}

	public static BizzSearchResultsFragment newInstance() {
		return new BizzSearchResultsFragment();
	}

	/**
	 * Storing as a set collapses duplicate strings, and the order of the list is lost.
	 */
	private void saveRecentSearches(List<String> list) {
		Set<String> hashSet = new HashSet<>(list);
		mSharedPreferences.addStringSet("CUSTOMER_BUSINESS_RECENT_SEARCHES", hashSet);
	}

	private void setUpListView() {
		// When the view is recreated the existing adapter is kept and refreshed, not replaced, so
		// it keeps pointing at the shared lists.
		SearchViewAdapter oldListAdapter = (SearchViewAdapter) mRecyclerView.getAdapter();
		if (oldListAdapter != null) {
			oldListAdapter.notifyDataSetChanged();
		} else {
			mSearchViewAdapter = new SearchViewAdapter(getContext(), this, businessSearchStrings,
					businessSelectedTags);
			mRecyclerView.setAdapter(mSearchViewAdapter);
		}
		LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(verticalLayoutManager);
		DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		mRecyclerView.addItemDecoration(itemDecor);
		// A zero change duration stops rows from cross-fading when notifyDataSetChanged refreshes
		// them.
		mRecyclerView.getItemAnimator().setChangeDuration(0);
	}

	/**
	 * Unlike loadStoreListingFragment, the lookup key is used as given, not lowercased, so
	 * mixed-case text finds no entry and returns early.
	 */
	private void updateTagCount(String searchText) {
		AutoCompleteResponse categoryResponse = null;
		if (businessAutoCompleteResponseHashMap != null && !businessAutoCompleteResponseHashMap.isEmpty()) {
			categoryResponse = businessAutoCompleteResponseHashMap.get(searchText);
		}
		if (categoryResponse == null) {
			return;
		}
		// Filled from the cached entry's id and weight plus the current location's city.
		UpdateTagWeightAutoCompleteRequest request = new UpdateTagWeightAutoCompleteRequest();
		request.setCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
		request.setId(categoryResponse.getId());
		request.setWeight(categoryResponse.getWeight());

	}

	public void init(List<SearchItem> searchStrings, List<String> selectedTags,
			HashMap<String, AutoCompleteResponse> autoCompleteResponseHashMap, OnSearchFillButtonClicked
					onSearchFillButtonClicked) {
		mSharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager()
				.getSharedPrefPersistenceManager();
		hashSet = mSharedPreferences.getStringSet("CUSTOMER_BUSINESS_RECENT_SEARCHES");
		mOnSearchFillButtonClicked = onSearchFillButtonClicked;
		// Clearing and adding in place keeps the adapter's list references valid.
		businessSearchStrings.clear();
		businessSelectedTags.clear();
		businessSearchStrings.addAll(searchStrings);
		businessSelectedTags.addAll(selectedTags);
		businessAutoCompleteResponseHashMap.putAll(autoCompleteResponseHashMap);
		// Recent searches are shown only when no suggestions were passed in.
		if (searchStrings.isEmpty()) {
			if (hashSet != null) {
				for (String val : hashSet) {
					// Whole-string match: "b123" is skipped, "b12a" is kept.
					if (Pattern.matches("b[0-9]+", val)) {
						continue;
					}
					// Stored as "searchText:selectedTag"
					String[] array = CommonUtils.splitRecentSearch(val);
					// Index 0 becomes the displayed text and index 1 the tag, at the same position
					// in the parallel tag list.
					businessSearchStrings.add(new SearchItem(array[0], true));
					businessSelectedTags.add(array[1]);
				}
			}
		}
		// Null before onCreateView has run, in which case setUpListView later builds the adapter
		// from the filled lists.
		if (mSearchViewAdapter != null) {
			mSearchViewAdapter.notifyDataSetChanged();
		}
	}

	public void loadBusinessListingActivity(SearchAndCategoryInput input) {
		// The context comes from the host interface captured in onAttach.
		Intent intent = new Intent(activity.getBusinessContext(), BusinessListingActivity.class);
		intent.putExtra("INPUT", input);
		startActivity(intent);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host must implement BusinessSearchViewInterface, otherwise attaching fails with
			// this exception.
			activity = (BusinessSearchViewInterface) context;

		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement IFragmentToActivity");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_business_search_results, container, false);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
		setUpListView();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here makes onFailure skip its fallback, so no activity starts for a destroyed
		// fragment.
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
	public void onSearchFillButtonClicked(int position) {
		// position indexes the same list the adapter displays, and only the search text is passed
		// to the listener.
		mOnSearchFillButtonClicked.onSearchFillButtonClicked(businessSearchStrings.get(position).getSearchString());
	}

	@Override
	public void onSearchItemClicked(int position) {
		mOnSearchFillButtonClicked.hideKeypad();
		// The text and tag lists are parallel, so the same position selects a matching pair.
		updateRecentSearchResults(businessSearchStrings.get(position).getSearchString(),
				businessSelectedTags.get(position));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The first argument is the search text, not an index, and is passed on unchanged with its
	 * tag.
	 */
	public void updateRecentSearchResults(String position, String selectedTag) {
		loadStoreListingFragment(position, selectedTag);
	}
}
