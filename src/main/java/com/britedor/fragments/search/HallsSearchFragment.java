/*
 * Runs a search dialog for function halls. Each edit in the SearchView requests up to 20 hall
 * suggestions and refills the list. Submitting the text or choosing a suggestion finishes the host
 * and opens FunctionHallsActivity with the keyword. The fragment must be attached to a
 * FunctionHallsActivity, which serves as adapter context, intent source and back handler, and
 * which receives this fragment as its network listener. Connectivity changes, onStart and the
 * retry button only switch between the list and an error panel; none of them resends a request.
 * searchStrings and selectedTags stay index-aligned and are shared with the adapter.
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
import com.britedor.activities.hall_booking.FunctionHallsActivity;
import com.britedor.adapters.search.SearchViewAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.HallsInputSearchModel;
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

/**
 * Use the {@link HallsSearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HallsSearchFragment extends DialogFragment implements SearchViewAdapter.SearchViewListener,
    OnNetworkConnectionChangeListener {
  private SearchView materialSearchView;
  private FunctionHallsActivity typeActivity;
  private RecyclerView recyclerView;
  private SearchViewAdapter searchViewAdapter;
  private List<SearchItem> searchStrings = new ArrayList<>();
  private List<String> selectedTags = new ArrayList<>();
  private ProgressBar fullScreenProgressBar;
  /**
   * The newest suggestion request. It is both the request onDestroy cancels and the one responses
   * are checked against.
   */
  private Call<List<HallSearchAutoCompleteResponse>> call;
  /**
   * Maps keyword to response. It is null while a request is pending and becomes a fresh map once
   * the newest response arrives.
   */
  private HashMap<String, HallSearchAutoCompleteResponse> autoCompleteResponseHashMap;
  private FrameLayout mNetworkerrorLayout;
  private TextView mErrorTextView;

  /**
   * Use this factory method to create a new instance of
   * this fragment.
   *
   * @return A new instance of fragment HallsSearchFragment.
   */
  public static HallsSearchFragment newInstance() {
    return new HallsSearchFragment();
  }

  /**
   * Shows the list even when it is empty; the error text is left as it was.
   */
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
   * Only decides visibility, from ConnectivityReceiver.isConnected. No request is sent, so the
   * list keeps whatever the last accepted response left in it.
   */
  private void load() {
    if (!ConnectivityReceiver.isConnected()) {
      handleNetworkErrorUI();
    } else {
      handleDataLoadUI();
    }
  }

  /**
   * Every call replaces `call`, so only the latest request is cancelled in onDestroy. Earlier
   * requests can still answer, but only the latest request sets the list. A null or empty body
   * clears the list. A failure leaves it unchanged.
   */
  private void loadAutoCompleteSearchViewResults(String searchString, int max) {
    // Reset right away, so the map stays null until the newest request's response arrives; stale
    // responses never restore it.
    autoCompleteResponseHashMap = null;
    // The same fixed category goes with every hall request.
    String category = "venue_banquet_hall_level1";
    String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
        getString("CUSTOMER_PROFILE_ID");
    String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
        getString("CUSTOMER_NAME");
    String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().
        getString("CUSTOMER_PROFILE_CITY");
    call = MyApplication.getInstance().getApiInterface().getHallsStrings(searchString, MyApplication.getInstance().getMyCurrentLocation().getCity(), max, category, profileId, customerName, customerCity);
    // Kept final for the callback. Comparing it by identity with the field drops answers from
    // requests that a newer keystroke has replaced.
    final Call<List<HallSearchAutoCompleteResponse>> requestCall = call;
    APIHelper.enqueueWithRetry(call, new Callback<List<HallSearchAutoCompleteResponse>>() {
      @Override
      public void onResponse(Call<List<HallSearchAutoCompleteResponse>> call, Response<List<HallSearchAutoCompleteResponse>> response) {
        if (requestCall != HallsSearchFragment.this.call) {
          return;
        }
        if (response != null && response.body() != null) {
          List<HallSearchAutoCompleteResponse> autoCompleteResponses = response.body();
          if (!autoCompleteResponses.isEmpty()) {
            autoCompleteResponseHashMap = new HashMap<>();
            HallsSearchFragment.this.searchStrings.clear();
            HallsSearchFragment.this.selectedTags.clear();
            // Adds one list row per result in response order. The map keeps one entry per keyword,
            // so a repeated keyword maps to its last result.
            for (HallSearchAutoCompleteResponse hallSearchAutoCompleteResponse : autoCompleteResponses) {
              HallsSearchFragment.this.searchStrings.add(new SearchItem(hallSearchAutoCompleteResponse.getKeyword(), false));
              HallsSearchFragment.this.selectedTags.add(hallSearchAutoCompleteResponse.getTag());
              autoCompleteResponseHashMap.put(hallSearchAutoCompleteResponse.getKeyword(), hallSearchAutoCompleteResponse);
            }
          } else {
            autoCompleteResponseHashMap = new HashMap<>();
            HallsSearchFragment.this.searchStrings.clear();
            HallsSearchFragment.this.selectedTags.clear();
          }
        } else {
          autoCompleteResponseHashMap = new HashMap<>();
          HallsSearchFragment.this.searchStrings.clear();
          HallsSearchFragment.this.selectedTags.clear();
        }
        // Runs in every branch of an accepted response, including the ones that cleared the lists.
        HallsSearchFragment.this.searchViewAdapter.notifyDataSetChanged();
      }

      @Override
      public void onFailure(Call<List<HallSearchAutoCompleteResponse>> call, Throwable t) {
      }
    });
  }

  /**
   * Only the keyword is set on the model. The host is finished before the new activity starts, so
   * going back from the listing does not return to that host.
   */
  private void loadHallsListingActivity(String searchTxt, String selectedTag) {
    HallsInputSearchModel hallsInputSearchModel = new HallsInputSearchModel();
    hallsInputSearchModel.setKeyword(searchTxt);
    Intent intent = new Intent(typeActivity, FunctionHallsActivity.class);
    intent.putExtra("SEARCH_INPUT", hallsInputSearchModel);
    typeActivity.finish();
    startActivity(intent);
  }

  public HallsSearchFragment() {
    // Required empty public constructor
  }

  /**
   * typeActivity serves as the adapter context; onAttach sets it before onCreateView runs.
   */
  private void setUpListView() {
    RecyclerView.Adapter adapter = (SearchViewAdapter) recyclerView.getAdapter();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    } else {
      searchViewAdapter = new SearchViewAdapter(typeActivity,
          this, searchStrings, selectedTags);
      recyclerView.setAdapter(searchViewAdapter);
    }
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
        DividerItemDecoration.VERTICAL);
    recyclerView.addItemDecoration(dividerItemDecoration);
    recyclerView.getItemAnimator().setChangeDuration(0);
  }

  /**
   * Gets the input method manager from the search view's context; if there is no manager, nothing
   * is shown.
   */
  private void showInputMethod(View view) {
    InputMethodManager imm = (InputMethodManager) materialSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.showSoftInput(view, 0);
    }
  }

  /**
   * Hides the keyboard from the search view's window before leaving for the listing.
   */
  private void updateRecentSearchResults(String searchTxt, String selectedTag) {
    hideKeyboard(materialSearchView);
    loadHallsListingActivity(searchTxt, selectedTag);
  }

  public void hideKeyboard(View v) {
    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Registers with the host so that its connectivity callbacks reach onNetworkConnectionChanged.
    typeActivity.setOnNetworkConnectionChangeListener(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Attaching to any other host fails immediately with a ClassCastException built from the
    // context's text.
    try {
      typeActivity = (FunctionHallsActivity) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
          + " must implement IFragmentToActivity");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Window features must be requested before the dialog gets its content, so the no-title
    // request comes right after creation, before DialogFragment installs the fragment's view.
    final Dialog dialog = super.onCreateDialog(savedInstanceState);

    // request a window without the title
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_halls_search, container, false);
    ImageView imageView = (ImageView) view.findViewById(R.id.close);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Closing goes through the host's back handling rather than dismissing this dialog
        // directly.
        typeActivity.onBackPressed();
      }
    });
    recyclerView = (RecyclerView) view.findViewById(R.id.list);
    // Runs before the progress bar and error views are looked up. Only load needs those views, and
    // load first runs in onStart.
    setUpListView();
    fullScreenProgressBar = (ProgressBar) view.findViewById(R.id.loadmore_progress);
    mNetworkerrorLayout = (FrameLayout) view.findViewById(R.id.networkerrorLayout);
    mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
    Button cancelBtn = (Button) view.findViewById(R.id.tryAgain);
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Retry re-checks connectivity and toggles the panels; it does not repeat the search.
        load();
      }
    });
    materialSearchView = (SearchView) view.findViewById(R.id.search_view);
    materialSearchView.setQueryHint("Search by Name or Locality");
    materialSearchView.setIconifiedByDefault(false);
    materialSearchView.setFocusable(true);
    // Focus is requested before showInputMethod, so that findFocus returns the view that should
    // take keyboard input.
    materialSearchView.requestFocusFromTouch();
    showInputMethod(materialSearchView.findFocus());
    // Shows the keyboard again whenever the query field regains focus.
    materialSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          showInputMethod(v.findFocus());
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
        // Submitted text carries no tag. Returning true marks the query as handled, so SearchView
        // skips its own submit action.
        updateRecentSearchResults(query, null);
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Every change, including clearing the text, sends a new request for at most 20 results.
        loadAutoCompleteSearchViewResults(newText, 20);
        return true;
      }
    });
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Only the newest request is held and cancelled here; its empty onFailure then does nothing.
    if (call != null) {
      call.cancel();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onNetworkConnectionChanged(boolean isConnected) {
    // Host connectivity callbacks only toggle the panels.
    load();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSearchFillButtonClicked(int pos) {
    // Passing false replaces the text without submitting. The text change still fires
    // onQueryTextChange, so a new suggestion request follows instead of a search.
    materialSearchView.setQuery(searchStrings.get(pos).getSearchString(), false);
  }

  @Override
  public void onSearchItemClicked(int pos) {
    hideKeyboard(materialSearchView);
    // Text and tag come from the same index of the two aligned lists; updateRecentSearchResults
    // also hides the keyboard.
    updateRecentSearchResults(searchStrings.get(pos).getSearchString(), selectedTags.get(pos));
  }

  @Override
  public void onStart() {
    super.onStart();
    // Panel state is set on every start, after onCreateView has found all the views load uses.
    load();
  }

  @Override
  public String toString() {
    return super.toString();
  }
}
