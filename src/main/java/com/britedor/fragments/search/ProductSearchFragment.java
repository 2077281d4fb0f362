/*
 * Runs a product search dialog in which each text change fetches up to 20 keyword suggestions for
 * one business and lists them, and a submitted or tapped keyword is turned into an
 * InStoreProductSearchInput for the host activity to open. Suggestion responses refill
 * searchStrings, selectedTags and a keyword map, which the submit path then reads to decide
 * whether another lookup is needed. Only one request is kept in call, and responses for text no
 * longer in the search box are dropped. The view fields are bound in onCreateView, so the UI-state
 * methods and load() need that step to have run first. Connectivity changes from the host and
 * onStart both run load(), which switches between the list and the error layout.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.adapters.search.SearchViewAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.ProductSearchInput;
import com.britedor.model.SearchItem;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.autocomplete.ProductAutoCompleteResponseByBusiness;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity has to implement ProductSearchViewInterface; onAttach enforces this, and it
 * receives both the finished search input and the close action.
 */
public class ProductSearchFragment extends DialogFragment implements SearchViewAdapter.SearchViewListener, OnNetworkConnectionChangeListener {
    /**
     * Bundle key under which newInstance stores the ProductSearchInput and onCreate reads it back.
     */
    private static final String INPUT = "INPUT";
    private ProductSearchViewInterface searchViewInterface;
    private PersistenceManager sharedPreferences;
    /**
     * Cleared to null when a keyword is found in the suggestion map.
     */
    private String selectedTag = null;
    /**
     * Rows shown by the adapter, kept in step with selectedTags: every response adds one null tag
     * for each keyword, so both lists always have the same size.
     */
    private List<SearchItem> searchStrings = new ArrayList<>();
    private List<String> selectedTags = new ArrayList<>();
    private SearchViewAdapter searchViewAdapter;
    private RecyclerView recyclerView;
    /**
     * Maps each suggested keyword to its full response. It is null until the first response
     * arrives and is replaced, not merged, on every accepted response.
     */
    private HashMap<String, ProductAutoCompleteResponseByBusiness> autoCompleteResponseHashMap;
    private ProductSearchInput productSearchInput;
    /**
     * Holds the latest autocomplete request from either path, so onDestroy and the next keystroke
     * cancel it.
     */
    private Call<List<ProductAutoCompleteResponseByBusiness>> call;

    private ProgressBar fullScreenProgressBar;
    private Button mTryAgainButton;
    private FrameLayout mNetworkerrorLayout;

    private TextView mErrorTextView;
    private SearchView materialSearchView;

    /**
     * One of three view states, with handleExceptionUI, handleNetworkErrorUI and showProgressUI.
     * Each one sets all three views, so no earlier state is left showing.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Passing 0 as flags hides the keyboard with no extra conditions. The token comes from the
     * given view's window, so the view must be attached.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Only switches the visible state and redraws the current rows. It never starts a request, so
     * callers that need fresh data fetch it themselves, as Try again does.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        } else {
            handleDataLoadUI();
        }
        if (searchViewAdapter != null) {
            searchViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads suggestions for the text s, asking for at most size results. The three customer values
     * are read fresh from shared preferences on every call and sent with the query.
     */
    private void loadAutoCompleteSearchViewResults(String s, int size) {
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // The previous request is cancelled before this field is overwritten, so onDestroy only
        // needs to cancel the most recent request.
        if (call != null) {
            call.cancel();
        }
        call = MyApplication.getInstance().getAutoCompleteApiInterface().getProductAutoCompleteResults(s, productSearchInput.getBusinessId(), productSearchInput.getBusinessCity(), size, customerProfileId, customerName, customerProfileCity);
        APIHelper.enqueueWithRetry(call, new Callback<List<ProductAutoCompleteResponseByBusiness>>() {
            @Override
            public void onFailure(Call<List<ProductAutoCompleteResponseByBusiness>> call, Throwable t) {
                // Drops failures of cancelled calls and of outdated text. For example, if "mi"
                // fails after the box already reads "mil", the error layout is not shown.
                if (call.isCanceled() || !s.equals(materialSearchView.getQuery().toString())) {
                    return;
                }
                // Switches to the error layout. Try again runs load() and repeats this request
                // for the current text.
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<List<ProductAutoCompleteResponseByBusiness>> call, Response<List<ProductAutoCompleteResponseByBusiness>> response) {
                // A late answer for earlier text must not replace the rows for the current text,
                // so it is ignored.
                if (!s.equals(materialSearchView.getQuery().toString())) {
                    return;
                }

                if (response != null && response.body() != null) {
                    List<ProductAutoCompleteResponseByBusiness> productAutoCompleteResponseByBusinesses = response.body();
                    if (!productAutoCompleteResponseByBusinesses.isEmpty()) {
                        // Lists are cleared and refilled in place, so the instances given to the
                        // adapter are the ones updated. If two results share a keyword, both rows
                        // are listed but the map keeps the later result.
                        autoCompleteResponseHashMap = new HashMap<>();
                        searchStrings.clear();
                        selectedTags.clear();
                        for (ProductAutoCompleteResponseByBusiness searchItem : productAutoCompleteResponseByBusinesses) {
                            searchStrings.add(new SearchItem(searchItem.getKeyword(), false));
                            // The null tag for each row keeps selectedTags the same length as
                            // searchStrings.
                            selectedTags.add(null);
                            autoCompleteResponseHashMap.put(searchItem.getKeyword(), searchItem);
                        }
                    } else {
                        // An empty result list, or a missing body, leaves the list empty and the
                        // map empty but non-null.
                        autoCompleteResponseHashMap = new HashMap<>();
                        searchStrings.clear();
                        selectedTags.clear();
                    }
                } else {
                    autoCompleteResponseHashMap = new HashMap<>();
                    searchStrings.clear();
                    selectedTags.clear();
                }
                // Runs for all three outcomes, so the RecyclerView redraws even when the list was
                // only cleared.
                searchViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the listing input for searchString. A keyword already in the suggestion map is used
     * directly. Otherwise one more lookup picks the best keyword and a possible did-you-mean word.
     */
    private void loadProductListingFragment(String searchString) {
        ProductAutoCompleteResponseByBusiness productAutoCompleteResponseByBusiness = autoCompleteResponseHashMap != null && !autoCompleteResponseHashMap.isEmpty() ? autoCompleteResponseHashMap.get(searchString)
                : null;
        if (productAutoCompleteResponseByBusiness != null) {
            selectedTag = null;
        }
        // The direct path needs no request. Tapped suggestions normally take it, because their
        // text came from the current map.
        if (autoCompleteResponseHashMap != null && autoCompleteResponseHashMap.containsKey(searchString)) {
            InStoreProductSearchInput inStoreProductSearchInput = new InStoreProductSearchInput();
            inStoreProductSearchInput.setType("search");
            inStoreProductSearchInput.setBusinessId(productSearchInput.getBusinessId());
            inStoreProductSearchInput.setBusinessCity(productSearchInput.getBusinessCity());
            inStoreProductSearchInput.setKeyword(searchString);
            inStoreProductSearchInput.setDidYouMeanWord(null);
            inStoreProductSearchInput.setDidYouMeanWordSelectedTag(null);
            inStoreProductSearchInput.setShouldShowDidYouMean(false);
            inStoreProductSearchInput.setStoreName(productSearchInput.getStoreName());
            // The category comes from the stored suggestion, so it matches the keyword the user
            // chose.
            inStoreProductSearchInput.setCategory(autoCompleteResponseHashMap.get(searchString).getProductCategory());
            inStoreProductSearchInput.setBritedorHomeDelivery(productSearchInput.isBritedorHomeDelivery());
            inStoreProductSearchInput.setOffline(productSearchInput.isOffline());

            searchViewInterface.loadProductListingActivity(inStoreProductSearchInput);
        } else {
            // Free text that no listed suggestion matches, such as a typed query submitted with
            // the keyboard, ends up here.
            String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
            String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
            String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
            // Asks for only 2 results: the first gives the keyword to search, and the second, if
            // present, gives the did-you-mean word.
            call = MyApplication.getInstance().getAutoCompleteApiInterface().getProductAutoCompleteResults(searchString, productSearchInput.getBusinessId(), productSearchInput.getBusinessCity(), 2, customerProfileId, customerName, customerProfileCity);
            APIHelper.enqueueWithRetry(call, new Callback<List<ProductAutoCompleteResponseByBusiness>>() {
                @Override
                public void onFailure(Call<List<ProductAutoCompleteResponseByBusiness>> call, Throwable t) {
                    // Unlike the suggestion path, the current box text is not compared here, so
                    // any failure that was not a cancellation shows the error layout.
                    if (!call.isCanceled()) {
                        handleExceptionUI();
                    }
                }

                @Override
                public void onResponse(Call<List<ProductAutoCompleteResponseByBusiness>> call, Response<List<ProductAutoCompleteResponseByBusiness>> response) {
                    // Taken only when the body is a non-empty list. Null or empty bodies go to the
                    // raw-text branch below.
                    if (response != null && response.body() != null && !response.body().isEmpty()) {
                        List<ProductAutoCompleteResponseByBusiness> productAutoCompleteResponseByBusinesses = response.body();
                        if (!productAutoCompleteResponseByBusinesses.isEmpty()) {
                            InStoreProductSearchInput input = new InStoreProductSearchInput();
                            input.setBusinessId(productSearchInput.getBusinessId());
                            input.setBusinessCity(productSearchInput.getBusinessCity());
                            input.setKeyword(searchString);
                            input.setType("search");
                            // Replaces the typed keyword set just above. Submitting "shampo" with
                            // results ["shampoo", "shampoos"] searches "shampoo" with "shampoos"
                            // as the did-you-mean word.
                            input.setKeyword(productAutoCompleteResponseByBusinesses.get(0).getKeyword());
                            input.setStoreName(productSearchInput.getStoreName());
                            input.setCategory(productAutoCompleteResponseByBusinesses.get(0).getProductCategory());
                            input.setBritedorHomeDelivery(productSearchInput.isBritedorHomeDelivery());
                            input.setOffline(productSearchInput.isOffline());

                            // Did-you-mean is turned on only when a second result supplies a
                            // different word. With a single result it stays off.
                            if (productAutoCompleteResponseByBusinesses.size() > 1) {
                                input.setShouldShowDidYouMean(true);
                                input.setDidYouMeanWord(productAutoCompleteResponseByBusinesses.get(1).getKeyword());
                            } else {
                                input.setShouldShowDidYouMean(false);
                                input.setDidYouMeanWord(null);
                            }
                            searchViewInterface.loadProductListingActivity(input);
                        }
                    } else {
                        // With no suggestion at all, the raw submitted text is searched with
                        // did-you-mean off.
                        InStoreProductSearchInput input = new InStoreProductSearchInput();
                        input.setType("search");
                        input.setBusinessId(productSearchInput.getBusinessId());
                        input.setBusinessCity(productSearchInput.getBusinessCity());
                        input.setKeyword(searchString);
                        input.setDidYouMeanWord(null);
                        input.setDidYouMeanWordSelectedTag(null);
                        input.setShouldShowDidYouMean(false);
                        input.setStoreName(productSearchInput.getStoreName());
                        input.setBritedorHomeDelivery(productSearchInput.isBritedorHomeDelivery());
                        input.setOffline(productSearchInput.isOffline());

                        if (response != null) {
                            input.setCategory(null);
                        }
                        searchViewInterface.loadProductListingActivity(input);
                    }
                }
            });
        }
    }

    /**
     * The one way to supply the search input: onCreate reads it from the arguments, and both
     * request paths read its business id and city.
     */
    public static ProductSearchFragment newInstance(ProductSearchInput productSearchInput) {
        ProductSearchFragment productSearchFragment = new ProductSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(INPUT, productSearchInput);
        productSearchFragment.setArguments(bundle);
        return productSearchFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers with the host so connectivity changes call onNetworkConnectionChanged, which
        // runs load().
        searchViewInterface.setOnNetworkConnectionChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time when the host lacks the interface, rather than at first use.
            searchViewInterface = (ProductSearchViewInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IFragmentToActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        // Without arguments, productSearchInput stays null.
        if (getArguments() != null) {
            productSearchInput = (ProductSearchInput) getArguments().getSerializable(INPUT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_search, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        materialSearchView = (SearchView) view.findViewById(R.id.search_view);
        // Runs before the error and progress views are bound. It only touches recyclerView.
        setUpListView();
        //set progress bar
        fullScreenProgressBar = (ProgressBar) view.findViewById(R.id.loadmore_progress);
        //set error view
        mNetworkerrorLayout = (FrameLayout) view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
        mTryAgainButton = (Button) view.findViewById(R.id.tryAgain);
        // Restores the list or network-error state, then fetches only when connected, always for
        // the text now in the box, with the full 20-result size.
        mTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
                if (ConnectivityReceiver.isConnected()) {
                    loadAutoCompleteSearchViewResults(materialSearchView.getQuery().toString(), 20);
                }
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewInterface.onBackSelected();
            }
        });
        materialSearchView = (SearchView) view.findViewById(R.id.search_view);
        materialSearchView.setVisibility(View.VISIBLE);
        materialSearchView.setQueryHint("Search for Products");
        materialSearchView.setIconifiedByDefault(false);
        // findFocus returns the focused inner text field, so the keyboard is requested for the
        // view that actually takes input.
        materialSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showInputMethod(v.findFocus());
                }
            }
        });

        materialSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                Log.d("BriteDor", "onQueryTextChange:" + s);
                loadAutoCompleteSearchViewResults(s, 20);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting typed text goes to the same path as a tapped row, so it may need the
                // second lookup.
                Log.d("BriteDor", "onQueryTextSubmit:" + s);
                updateRecentSearchResults(s);
                return true;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the last request stops its callback from touching views after the fragment is
        // gone.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Runs only load(), so regaining connection shows the list again without fetching new
        // suggestions.
        load();
    }

    @Override
    public void onSearchFillButtonClicked(int position) {
        // The false argument fills the box without submitting. The text change then loads
        // suggestions for that keyword.
        materialSearchView.setQuery(searchStrings.get(position).getSearchString(), false);
    }

    @Override
    public void onSearchItemClicked(int position) {
        // position indexes searchStrings, which is the list the adapter displays.
        hideKeyboard(materialSearchView);
        SearchItem item = searchStrings.get(position);
        updateRecentSearchResults(item.getSearchString());
    }

    private void setUpListView() {
        // Creates and attaches the adapter only when the RecyclerView has none. The adapter gets
        // the same list objects that responses later refill.
        SearchViewAdapter adapter = (SearchViewAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            searchViewAdapter = new SearchViewAdapter(getContext(), this, searchStrings, selectedTags);
            recyclerView.setAdapter(searchViewAdapter);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // A change duration of 0 turns off change animations, so rows redrawn by
        // notifyDataSetChanged update without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    private void showInputMethod(View view) {
        // The service is looked up through the search view's context, and the null check skips the
        // call if it is not found.
        InputMethodManager imm = (InputMethodManager) materialSearchView.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the view fields exist, and each time the dialog starts it
        // shows the state that matches current connectivity.
        load();
    }

    /**
     * Shows only the progress bar, hiding the list and the error layout.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private void updateRecentSearchResults(String selectedProduct) {
        // Hiding the keyboard first keeps it from staying open while the listing opens.
        hideKeyboard(materialSearchView);
        loadProductListingFragment(selectedProduct);
    }

}
