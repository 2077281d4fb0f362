/*
 * Lists the categories a customer can subscribe to and lets them switch each one on or off.
 * onStart calls load, which checks connectivity, shows a spinner and fetches categories for the
 * stored profile id and city. The response refills the list the adapter holds, and prepareData
 * flags each entry whose name is in the locally stored set of subscribed categories. A toggle from
 * the adapter updates that set and its stored copy first, then sends a subscribe or unsubscribe
 * request. If the request fails, restoreSubscription puts the set, storage and item flags back.
 * The set is read in onCreate, so it exists before any view or toggle.
 */
package com.britedor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.britedor.R;
import com.britedor.activities.profile.SubscriptionsActivity;
import com.britedor.adapters.subscriptions.CategorySubscriptionsAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.model.CategorySubscriptionItem;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.CustomerCategorySubscriptionRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategorySubscriptionsFragment extends Fragment implements CategorySubscriptionsAdapter.CategorySubscriptionListener, OnNetworkConnectionChangeListener {
    /**
     * Built once in setUpExpandableListView. prepareData and unsubscribeCategory call
     * notifyDataSetChanged on it, so it must exist before either runs.
     */
    private CategorySubscriptionsAdapter categorySubscriptionsAdapter;
    private ExpandableListView expandableListView;
    private ProgressBar fullScreenProgressBar;
    /**
     * Names of the categories the customer is subscribed to. It is a working copy of the stored
     * set, loaded in onCreate and written back with addStringSet after every change.
     */
    private Set<String> hashSet;
    private TextView mErrorTextView;
    private RelativeLayout mNetworkerrorLayout;
    private PersistenceManager sharedPreferences;
    /**
     * Kept only so onStop can cancel the fetch that is in flight.
     */
    private Call<List<CategorySubscriptionItem>> subscriptionCategoriesCall;
    private SubscriptionsActivity subscriptionsActivity;
    /**
     * The adapter receives this same list instance, so it is cleared and refilled in place and
     * never replaced. Assigning a new list would leave the adapter showing the old rows.
     */
    private List<CategorySubscriptionItem> categorySubscriptionItems = new ArrayList<>();

    /**
     * Reads the profile id and city from shared preferences and enqueues the category fetch
     * through APIHelper.enqueueWithRetry. The call is stored in the field as it is passed in.
     */
    private void getData() {
        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String profileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        APIHelper.enqueueWithRetry(subscriptionCategoriesCall = MyApplication.getInstance().getApiInterface().getSubscriptionCategories(profileId, profileCity), new Callback<List<CategorySubscriptionItem>>() {
            @Override
            public void onFailure(Call<List<CategorySubscriptionItem>> call, Throwable t) {
                // Returns without touching the UI when onStop cancelled the call or the fragment
                // no longer has a view.
                if (call.isCanceled() || getView() == null) {
                    return;
                }
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<List<CategorySubscriptionItem>> call, Response<List<CategorySubscriptionItem>> response) {
                if (call.isCanceled() || getView() == null) {
                    return;
                }
                // The list is cleared before the body is checked. A null or empty body therefore
                // leaves an empty list, which still goes through prepareData and shows the list
                // view with no rows.
                categorySubscriptionItems.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    categorySubscriptionItems.addAll(response.body());
                }
                prepareData();
            }
        });
    }

    private void handleDataLoadUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);
    }

    /**
     * The exception and no-internet states share one error layout and differ only in the message
     * text.
     */
    private void handleExceptionUI() {
        expandableListView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        expandableListView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Every refresh goes through here: onStart, the retry button and connectivity changes all call
     * it. Without a connection it shows the no-internet message and sends no request.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            showProgressUI();
            getData();
        }
    }

    public static CategorySubscriptionsFragment newInstance() {
        return new CategorySubscriptionsFragment();
    }

    /**
     * Only ever sets the flag to true. Items whose names are not in the set keep the flag they
     * had. Example: with the set {"Food"} and items Food and Books, Food is flagged and Books is
     * left unchanged.
     */
    private void prepareData() {
        // Mark categories the customer has already subscribed to
        for (CategorySubscriptionItem item : this.categorySubscriptionItems) {
            // The double negative reduces to: the set exists and contains this item's name.
            if (!(this.hashSet == null || !this.hashSet.contains(item.getCategoryName()))) {
                item.setSubscribed(true);
            }
        }
        this.categorySubscriptionsAdapter.notifyDataSetChanged();
        handleDataLoadUI();
    }

    /**
     * Reuses an adapter already attached to the list view. Otherwise it builds one over
     * categorySubscriptionItems, with this fragment as the listener for toggles.
     */
    private void setUpExpandableListView() {
        CategorySubscriptionsAdapter adapter = (CategorySubscriptionsAdapter) expandableListView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            this.categorySubscriptionsAdapter = new CategorySubscriptionsAdapter(getContext(), this.categorySubscriptionItems, this);
            this.expandableListView.setAdapter(this.categorySubscriptionsAdapter);
        }
        // Consume group clicks so groups cannot be collapsed or expanded by tapping
        this.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Called from a failed request with the opposite of the state that was attempted: false after
     * a failed subscribe, true after a failed unsubscribe. It updates the set, the stored copy and
     * every item with that name, redraws the list and shows the error toast.
     */
    private void restoreSubscription(String category, boolean subscribed) {
        if (subscribed) {
            this.hashSet.add(category);
        } else {
            this.hashSet.remove(category);
        }
        this.sharedPreferences.addStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS", this.hashSet);
        for (CategorySubscriptionItem item : this.categorySubscriptionItems) {
            if (category.equals(item.getCategoryName())) {
                item.setSubscribed(subscribed);
            }
        }
        if (this.categorySubscriptionsAdapter != null) {
            this.categorySubscriptionsAdapter.notifyDataSetChanged();
        }
        // getContext is null once the fragment is detached, and the callback can arrive after
        // that, so the toast is skipped then.
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.exception_error_string, Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressUI() {
        this.expandableListView.setVisibility(View.GONE);
        this.fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void subscribeCategory(String category) {
        // The local set and storage change before the request is sent. They are restored if the
        // request fails.
        this.hashSet.add(category);
        this.sharedPreferences.addStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS", this.hashSet);
        // The request carries the category plus the same stored profile id and city used by the
        // fetch.
        CustomerCategorySubscriptionRequest request = new CustomerCategorySubscriptionRequest();
        request.setCategory(category);
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().subscribeCategory(request), new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                restoreSubscription(category, false);
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // A response with an unsuccessful HTTP status is treated as a failure too. A
                // successful one needs no action because local state already matches.
                if (!response.isSuccessful()) {
                    restoreSubscription(category, false);
                }
            }
        });
    }

    /**
     * Mirror of subscribeCategory: it removes the name from the set and from storage and redraws
     * the list before the request is sent. If the request fails, restoreSubscription marks the
     * category as subscribed again.
     */
    private void unsubscribeCategory(boolean isSubscriptionsScreen, String category) {
        if (this.hashSet.contains(category)) {
            this.hashSet.remove(category);
        }
        this.sharedPreferences.addStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS", this.hashSet);
        // This call has no null check, so it relies on the adapter having been built in
        // setUpExpandableListView. Toggles come from that adapter, so that holds.
        this.categorySubscriptionsAdapter.notifyDataSetChanged();
        CustomerCategorySubscriptionRequest request = new CustomerCategorySubscriptionRequest();
        request.setCategory(category);
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().unsubscribeCategory(request), new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                restoreSubscription(category, true);
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if (!response.isSuccessful()) {
                    restoreSubscription(category, true);
                }
            }
        });
    }

    public void init(List<CategorySubscriptionItem> categorySubscriptionItems) {
    }

    /**
     * Keeps the host only when it is a SubscriptionsActivity; any other host leaves the field
     * null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SubscriptionsActivity) {
            subscriptionsActivity = (SubscriptionsActivity) context;
        }
    }

    /**
     * Called by the adapter when the user flips a category; isSubscribe chooses which request is
     * sent.
     */
    @Override
    public void onCategorySubscriptionChanged(boolean isSubscriptionsScreen, String category, boolean isSubscribe) {
        if (isSubscribe) {
            subscribeCategory(category);
        } else {
            unsubscribeCategory(isSubscriptionsScreen, category);
        }
    }

    /**
     * Copies the stored set into a new HashSet, so edits are made on this fragment's own set and
     * reach storage only through addStringSet. If the key is absent, the copy starts empty.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        this.hashSet = new HashSet<>(this.sharedPreferences.getStringSetOrDefault("CUSTOMER_CATEGORY_SUBSCRIPTIONS", new HashSet<>()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view and progress bar are looked up before setUpExpandableListView, which needs
        // the list view. The error views are looked up after it.
        View view = inflater.inflate(R.layout.fragment_category_subscriptions, container, false);
        this.expandableListView = (ExpandableListView) view.findViewById(R.id.exListView);
        this.fullScreenProgressBar = (ProgressBar) view.findViewById(R.id.loadmore_progress);
        setUpExpandableListView();
        this.mNetworkerrorLayout = (RelativeLayout) view.findViewById(R.id.networkerrorLayout);
        this.mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
        ((Button) view.findViewById(R.id.tryAgain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategorySubscriptionsFragment.this.load();
            }
        });
        return view;
    }

    /**
     * Reloads on any connectivity change, whether connected or not; load decides which state to
     * show.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    /**
     * Cancelling before super lets both callbacks return early through isCanceled. onStart fetches
     * again when the fragment returns.
     */
    @Override
    public void onStop() {
        if (subscriptionCategoriesCall != null) {
            subscriptionCategoriesCall.cancel();
        }
        super.onStop();
    }
}
