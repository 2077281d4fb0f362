/*
 * Shows the customer's subscribed businesses as a paged list and lets them subscribe to or
 * unsubscribe from each one. load() chooses the path: with no connection it shows the
 * network-error state, with items already held it only refreshes the view, and otherwise it resets
 * the page token and calls getData() for the first page. Scrolling to the end makes the paginator
 * call onLoadMore(), which fetches the page named by nextToken and appends it, until a page with
 * fewer than ten items marks the list complete. Toggling an item either posts a subscription at
 * once or opens a feedback dialog whose answers fill the unsubscribe request.
 */
package com.britedor.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.profile.SubscriptionsActivity;
import com.britedor.adapters.subscriptions.BusinessSubscriptionAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.pagination.callback.OnLoadMoreListener;
import com.britedor.pagination.paginate.Paginate;
import com.britedor.pagination.paginate.PaginateBuilder;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessSubscriptionInfoRequest;
import com.britedor.rest.request.BusinessUnSubscriptionInfoRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.ShortSubscribedBusinessListItem;
import com.britedor.rest.response.ShortSubscribedBusinessListingResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to the adapter's subscription toggles, the paginator's load-more requests and
 * connectivity changes, and sends each of them into load(), the post methods or
 * loadNextDataFromApi().
 */
public class BusinessSubscriptionFragment extends Fragment implements BusinessSubscriptionAdapter.StoreSubscriptionListener,
        OnLoadMoreListener, OnNetworkConnectionChangeListener {

    /**
     * Created once in setUpListView() from storeSubscriptionItems; later code changes that list in
     * place and then notifies this adapter.
     */
    private BusinessSubscriptionAdapter storesSubscriptionAdapter;

    //Paginated list
    private List<ShortSubscribedBusinessListItem> storeSubscriptionItems = new ArrayList<>();

    private RecyclerView mRecyclerView;
    /**
     * Holds the most recent listing call; getData() and loadNextDataFromApi() each overwrite it
     * before enqueueing.
     */
    private Call<ShortSubscribedBusinessListingResponse> mCall;

    private Paginate mPaginate;

    /**
     * Set to true once a page comes back with fewer than ten items or with no body; only load()
     * resets it, and only when the list is empty, and onLoadMore() checks it before fetching.
     */
    private boolean isAllDataLoaded = false;
    /**
     * Page token sent to the server; load() resets it to 1 before the first page, and each
     * response with a body replaces it with the server's next token.
     */
    private int nextToken = 1;

    private TextView mNoDataTextView, mErrorTextView;
    private ProgressBar mFullScreenProgressBar;
    private LinearLayout mDataLayout;

    /**
     * Set only when the host is a SubscriptionsActivity and null otherwise; it is the Context for
     * the layout animation, the divider and the feedback dialog.
     */
    private SubscriptionsActivity activity;

    public BusinessSubscriptionFragment() {
        // Do nothing
    }

    public static BusinessSubscriptionFragment newInstance() {
        return new BusinessSubscriptionFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast is guarded so a different host leaves activity null instead of throwing.
        if (context instanceof SubscriptionsActivity) {
            activity = (SubscriptionsActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_stores_subscription, container, false);

        mRecyclerView = root.findViewById(R.id.list);
        // Needs mRecyclerView assigned first, and runs before setupPagination(), which attaches
        // the paginator to the same RecyclerView.
        setUpListView();

        mNoDataTextView = root.findViewById(R.id.no_data_View);
        mFullScreenProgressBar = root.findViewById(R.id.loadmore_progress);
        mDataLayout = root.findViewById(R.id.dataLayout);

        mErrorTextView = root.findViewById(R.id.networkErrorText);

        // The retry button reruns load(), so it checks connectivity again before fetching.
        root.findViewById(R.id.tryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        // mPaginate must exist before load() runs; onStart() comes after onCreateView(), so the
        // first load() always finds it.
        setupPagination();

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment redraws the items already held instead
        // of fetching them again, unless the list is empty.
        load();
    }

    @Override
    public void onStoreSubscriptionChanged(int storePosition, boolean isSubscribed) {
        // storePosition is used directly as an index into storeSubscriptionItems, so adapter
        // positions must match list indexes.
        ShortSubscribedBusinessListItem item = storeSubscriptionItems.get(storePosition);
        // Subscribing posts at once, while unsubscribing waits for Submit in the dialog; Cancel
        // sends nothing.
        if (isSubscribed) {
            postSubscription(item);
        } else {
            showUnSubscribeFeedbackDialog(item);
        }
    }

    @Override
    public void onLoadMore() {
        // Stops requests after the final page; showLoading(true) shows the paginator's loading row
        // until the response callback hides it.
        if (!isAllDataLoaded) {
            mPaginate.showLoading(true);
            loadNextDataFromApi();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Any change, to connected or not, reruns load(), which shows the network error when the
        // connection is down.
        load();
    }

    private void postSubscription(ShortSubscribedBusinessListItem item) {
        // The business id and city come from the toggled item, and the customer id and city from
        // shared preferences.
        BusinessSubscriptionInfoRequest businessSubscriptionInfoRequest = new BusinessSubscriptionInfoRequest();
        businessSubscriptionInfoRequest.setBusinessId(item.getBusinessId());
        businessSubscriptionInfoRequest.setBusinessCity(item.getBusinessCity());
        businessSubscriptionInfoRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        businessSubscriptionInfoRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().subscribeBusiness(businessSubscriptionInfoRequest), new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // Only a successful response shows a toast, and a non-2xx response shows nothing;
                // isAdded() guards getString(), which throws once the fragment is detached.
                if (response != null && response.isSuccessful()) {
                    if (isAdded()) {
                        Toast.makeText(getContext(), getString(R.string.subscribed_successfully), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getContext(), getString(R.string.exception_error_string), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void postUnSubscription(BusinessUnSubscriptionInfoRequest businessUnSubscriptionInfoRequest) {
        // Same callback pattern as postSubscription(); the request arrives already filled by the
        // feedback dialog.
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().unsubscribeBusiness(businessUnSubscriptionInfoRequest), new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if (response != null && response.isSuccessful()) {
                    if (isAdded()) {
                        Toast.makeText(getContext(), getString(R.string.unsubscribed_successfully), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getContext(), getString(R.string.exception_error_string), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    private void setUpListView() {
        // A new adapter is built only when the RecyclerView has none; otherwise the existing one
        // is just notified.
        BusinessSubscriptionAdapter oldAdapter = (BusinessSubscriptionAdapter) mRecyclerView.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.notifyDataSetChanged();
        } else {
            storesSubscriptionAdapter = new BusinessSubscriptionAdapter(getContext(), this, storeSubscriptionItems);
            mRecyclerView.setAdapter(storesSubscriptionAdapter);
        }

        // The layout animation runs when the list lays out its rows.
        LayoutAnimationController l = AnimationUtils
                .loadLayoutAnimation(activity, R.anim.list_view_animation);
        mRecyclerView.setLayoutAnimation(l);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL);
        // Each call adds another divider decoration, so this method is meant to run once per view.
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.getItemAnimator().setChangeDuration(0); //To prevent data blink on recyclerview data refresh
    }

    private void getData() {
        // Customer id, city and name are read from shared preferences on every request and passed
        // with the current locality.
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        // When reached from load(), nextToken is 1, so this always requests the first page.
        mCall = MyApplication.getInstance().getApiInterface().getShortSubscribedBusiness(customerId, customerCity, nextToken, MyApplication.getInstance().getMyCurrentLocation().getLocality(), customerName);
        APIHelper.enqueueWithRetry(mCall, new Callback<ShortSubscribedBusinessListingResponse>() {
            @Override
            public void onResponse(Call<ShortSubscribedBusinessListingResponse> call, Response<ShortSubscribedBusinessListingResponse> response) {
                // The list is cleared only when a body arrived, so this page replaces whatever was
                // held; a null body leaves the list as it was.
                if (response != null && response.body() != null) {
                    storeSubscriptionItems.clear();
                    nextToken = response.body().getNextToken();
                    if (response.body().getBusinessListItems() != null && !response.body().getBusinessListItems().isEmpty()) {
                        storeSubscriptionItems.addAll(response.body().getBusinessListItems());
                    }
                }

                // An empty first page hides the list, shows the no-data text and tells the
                // paginator not to ask for more.
                if (storeSubscriptionItems.isEmpty()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mFullScreenProgressBar.setVisibility(View.GONE);
                    mNoDataTextView.setVisibility(View.VISIBLE);
                    mPaginate.setNoMoreItems(true);
                    mPaginate.showLoading(false);
                } else {
                    handleDataLoadUI();

                    storesSubscriptionAdapter.notifyDataSetChanged();

                    // A page smaller than ten means nothing follows: 7 items ends paging here,
                    // while exactly 10 leaves it open so the paginator can ask for the page named
                    // by the new token.
                    if (storeSubscriptionItems.size() < 10) {
                        isAllDataLoaded = true;
                        mPaginate.setNoMoreItems(true);
                        mPaginate.showLoading(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ShortSubscribedBusinessListingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });
    }

    /**
     * Shows the list and hides the progress and no-data views.
     */
    private void handleDataLoadUI() {
        mFullScreenProgressBar.setVisibility(View.GONE);
        mNoDataTextView.setVisibility(View.GONE);
        mDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list, progress and no-data views and puts the generic error text in the error
     * view.
     */
    private void handleExceptionUI() {
        mFullScreenProgressBar.setVisibility(View.GONE);
        mDataLayout.setVisibility(View.GONE);
        mNoDataTextView.setVisibility(View.GONE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Same as handleExceptionUI() but with the no-connection message.
     */
    private void handleNetworkErrorUI() {
        mFullScreenProgressBar.setVisibility(View.GONE);
        mDataLayout.setVisibility(View.GONE);
        mNoDataTextView.setVisibility(View.GONE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void setupPagination() {
        // Registers this fragment as the load-more listener, so the paginator calls onLoadMore()
        // when the list nears its end.
        mPaginate = new PaginateBuilder().with(mRecyclerView).setOnLoadMoreListener(this).setLoadingTriggerThreshold(0).build();
    }

    public void init(List<ShortSubscribedBusinessListItem> storeSubscriptionItems) {

    }

    private void load() {
        // Connectivity is checked before anything else, so no request is made while offline.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }

        //Items already loaded: just refresh the list instead of fetching again
        if (!storeSubscriptionItems.isEmpty()) {
            handleDataLoadUI();
            storesSubscriptionAdapter.notifyDataSetChanged();
            // Same ten-item rule as getData(): a held list of 7 items marks paging complete again
            // after a redraw.
            if (storeSubscriptionItems.size() < 10) {
                isAllDataLoaded = true;
                mPaginate.setNoMoreItems(true);
                mPaginate.showLoading(false);
            }
        } else {
            // Resetting here lets a fresh load start from the first page and re-enables the
            // paginator even if an earlier list had finished.
            nextToken = 1;
            isAllDataLoaded = false;
            mPaginate.setNoMoreItems(false);
            // The progress bar stays visible until getData()'s callback hides it through
            // handleDataLoadUI(), handleExceptionUI() or the empty-list branch.
            showProgressUI();
            getData();
        }
    }

    private void showProgressUI() {
        mDataLayout.setVisibility(View.GONE);
        mNoDataTextView.setVisibility(View.GONE);
        mFullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    public void loadNextDataFromApi() {
        // Same parameters as getData(), except that nextToken now holds the token returned by the
        // previous page.
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        mCall = MyApplication.getInstance().getApiInterface().getShortSubscribedBusiness(customerId, customerCity, nextToken, MyApplication.getInstance().getMyCurrentLocation().getLocality(), customerName);
        APIHelper.enqueueWithRetry(mCall, new Callback<ShortSubscribedBusinessListingResponse>() {
            @Override
            public void onResponse(Call<ShortSubscribedBusinessListingResponse> call, Response<ShortSubscribedBusinessListingResponse> response) {
                if (response != null && response.body() != null) {

                    nextToken = response.body().getNextToken();
                    // The size is recorded before appending so only the new rows are announced: 10
                    // held and 10 received gives an insert at 10 of count 10; an empty page gives
                    // a count of 0.
                    int insertStart = storeSubscriptionItems.size();
                    if (response.body().getBusinessListItems() != null && !response.body().getBusinessListItems().isEmpty()) {
                        storeSubscriptionItems.addAll(response.body().getBusinessListItems());
                    }
                    // A null or short page ends paging; a full page of 10 keeps it open, and an
                    // empty next page then ends it on the following call.
                    if (response.body().getBusinessListItems() == null || response.body().getBusinessListItems().size() < 10) {
                        isAllDataLoaded = true;
                        mPaginate.setNoMoreItems(true);
                        mPaginate.showLoading(false);
                    }
                    storesSubscriptionAdapter.notifyItemRangeInserted(insertStart, storeSubscriptionItems.size() - insertStart);
                } else {
                    // A response with no body also ends paging, so the paginator stops asking.
                    isAllDataLoaded = true;
                    mPaginate.setNoMoreItems(true);
                }
                // The loading row is hidden on every response, whichever branch ran.
                mPaginate.showLoading(false);
            }

            @Override
            public void onFailure(Call<ShortSubscribedBusinessListingResponse> call, Throwable t) {
                // Failure hides the loading row but leaves isAllDataLoaded false, so reaching the
                // end of the list again retries the same token.
                mPaginate.showLoading(false);
            }
        });
    }


    //Show feedback recording pop up dialog to get feedback from user after un-subscription
    private void showUnSubscribeFeedbackDialog(ShortSubscribedBusinessListItem shortSubscribedBusinessListItem) {
        // Built before the dialog opens, so the submit button sends this same object, along with
        // the choice it reads and any comments set on it below.
        final BusinessUnSubscriptionInfoRequest unSubscriptionInfoRequest = new BusinessUnSubscriptionInfoRequest();
        // The business id and city come from the chosen item, and the customer id and city from
        // shared preferences, as in postSubscription().
        unSubscriptionInfoRequest.setBusinessId(shortSubscribedBusinessListItem.getBusinessId());
        unSubscriptionInfoRequest.setBusinessCity(shortSubscribedBusinessListItem.getBusinessCity());
        unSubscriptionInfoRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        unSubscriptionInfoRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(R.layout.unsubscribe_review_layout);
        alert.setTitle(R.string.feedback);

        // Cancel only dismisses, so no unsubscribe request is sent and the dialog's request object
        // is dropped.
        final AlertDialog dialog = alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The choice is read when Submit is pressed, after the customer has picked.
                RadioGroup rg = ((AlertDialog) dialogInterface).findViewById(R.id.choicesGroup);
                //checked button id
                int checked = rg.getCheckedRadioButtonId();

                // The position of the checked button within the group picks the choice string;
                // with nothing checked, the id is -1, no child matches and the index is -1.
                int index = rg.indexOfChild(rg.findViewById(checked));

                // Index 0 and 1 map to the first two choice strings; any other index, including -1
                // for no selection, sends the third.
                if (index == 0) {
                    unSubscriptionInfoRequest.setChoiceChosen(getString(R.string.unsubscribe_choice_1));
                } else if (index == 1) {
                    unSubscriptionInfoRequest.setChoiceChosen(getString(R.string.unsubscribe_choice_2));
                } else {
                    unSubscriptionInfoRequest.setChoiceChosen(getString(R.string.unsubscribe_choice_3));
                }
                // Comments typed in the dialog are already on the request through the watcher set
                // up below.
                postUnSubscription(unSubscriptionInfoRequest);
            }
        }).create();

        // Back presses and touches outside cannot close the dialog, so it closes only through
        // Cancel or Submit.
        dialog.setCancelable(false);
        // The views from setView() are found only after the dialog has been shown, so the lookups
        // below come after show() and are null-checked.
        dialog.show();

        RadioGroup rg = dialog.findViewById(R.id.choicesGroup);
        if (rg != null) {
            // The watcher copies the comment field into the request as it changes, so Submit sends
            // the latest text.
            EditText editText = dialog.findViewById(R.id.comments);
            if (editText != null) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Do nothing
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Do nothing
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the field removes the comment from the request.
                        if (!StringUtils.isEmpty(s.toString())) {
                            // The whole current text is stored on each change, so the value sent
                            // is whatever the field holds at Submit.
                            unSubscriptionInfoRequest.setAdditionalComments(s.toString());
                        } else {
                            unSubscriptionInfoRequest.setAdditionalComments(null);
                        }
                    }
                });
            }
        }
    }
}
