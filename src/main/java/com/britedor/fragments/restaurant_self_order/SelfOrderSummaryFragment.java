/*
 * Shows a restaurant self-order summary for one table: a list of the items already ordered and a
 * bill breakdown with offers, charges, tax, discount and total. Each time the fragment starts,
 * load checks connectivity, shows a progress bar and sends two requests in parallel from one
 * DataRequest, one for the ordered items and one for the bill summary. A CountDownLatch with a
 * count of two, awaited on a background thread, joins the two callbacks and then posts the result
 * handling back to the UI thread. Stopping the fragment, or starting a new load, cancels the calls
 * and retires the latch, so results of an older load never reach the views.
 */
package com.britedor.fragments.restaurant_self_order;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.home_delivery.restaurant.RestaurantSelfOrderActivity;
import com.britedor.adapters.home_delivery.RestaurantOrderListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.home_delivery.MinimumOrderResponse;
import com.britedor.rest.response.self_order.BillSummaryDetailsResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by a RestaurantSelfOrderActivity, which supplies the context for the adapter and
 * dialogs, posts work to the UI thread, and hides its order summary bottom layout when there is
 * nothing to show.
 */
public class SelfOrderSummaryFragment extends Fragment {

    /**
     * Argument keys for the bundle that newInstance writes and onCreate reads back; TABLE_NO is
     * public, so other code can use the same key.
     */
    private static final String BUSINESS_ID = "BUSINESS_ID";
    private static final String BUSINESS_CITY = "BUSINESS_CITY";
    private static final String BUSINESS_NAME = "BUSINESS_NAME";
    public static final String TABLE_NO = "TABLE_NO";

    private CustomScrollView customScrollView;
    private TextView noDataView;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private ProgressBar fullScreenProgressBar;

    private TextView totalItemsView, subTotalView, additionalChargeView,
            taxChargeView, packageChargeView, totalView, discountView, offerView, offerCountView;

    private LinearLayout availableOffersLayout;
    private RelativeLayout taxLayout, packageLayout, otherLayout, discountLayout;

    private RecyclerView recyclerView;

    private String businessId;
    private String businessCity;
    private String businessName;
    private String tableNo;
    /**
     * Latch of the load in progress, created by waitForAllData with a count of two and set to null
     * by cancelRequests. Its identity marks which load is current.
     */
    private CountDownLatch countDownLatch;
    private RestaurantSelfOrderActivity restaurantSelfOrderActivity;
    /**
     * The list adapter holds this same list, so filling it and calling notifyDataSetChanged is how
     * new items reach the screen. Only a successful items response clears it.
     */
    private List<BusinessProdOrServiceResponse> orderedItems = new ArrayList<>();
    private RestaurantOrderListAdapter restaurantOrderListAdapter;
    private BillSummaryDetailsResponse billSummaryDetailsResponse;
    private Call<List<BusinessProdOrServiceResponse>> orderedItemsCall;
    private Call<BillSummaryDetailsResponse> billSummaryDetailsResponseCall;

    public SelfOrderSummaryFragment() {
    }

    /**
     * Arguments go in a Bundle rather than in constructor fields, so the framework can rebuild the
     * fragment with them through the empty constructor.
     */
    public static SelfOrderSummaryFragment newInstance(String businessId, String businessCity, String businessName, String tableNo) {
        SelfOrderSummaryFragment fragment = new SelfOrderSummaryFragment();
        Bundle args = new Bundle();
        args.putString(BUSINESS_ID, businessId);
        args.putString(BUSINESS_CITY, businessCity);
        args.putString(BUSINESS_NAME, businessName);
        args.putString(TABLE_NO, tableNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a RestaurantSelfOrderActivity; any other context makes attaching fail
        // with a ClassCastException.
        try {
            restaurantSelfOrderActivity = (RestaurantSelfOrderActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IFragmentToActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all four fields stay null and are sent as null in every request.
        if (getArguments() != null) {
            businessId = getArguments().getString(BUSINESS_ID);
            businessCity = getArguments().getString(BUSINESS_CITY);
            businessName = getArguments().getString(BUSINESS_NAME);
            tableNo = getArguments().getString(TABLE_NO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_self_order_summary, container, false);
        customScrollView = view.findViewById(R.id.customScrollView);
        noDataView = view.findViewById(R.id.no_data_View);
        mNetworkerrorLayout = view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = view.findViewById(R.id.networkErrorText);
        fullScreenProgressBar = view.findViewById(R.id.loadmore_progress);
        Button tryAgainButton = view.findViewById(R.id.tryAgain);
        // Retry runs the same connectivity check and full reload as onStart.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        totalItemsView = view.findViewById(R.id.total_items);
        subTotalView = view.findViewById(R.id.sub_total);
        totalView = view.findViewById(R.id.total);
        packageChargeView = view.findViewById(R.id.package_value);
        taxChargeView = view.findViewById(R.id.tax_value);
        offerView = view.findViewById(R.id.offer);
        discountView = view.findViewById(R.id.discount_value);
        additionalChargeView = view.findViewById(R.id.other_value);

        availableOffersLayout = view.findViewById(R.id.available_offers_layout);
        otherLayout = view.findViewById(R.id.otherLayout);
        taxLayout = view.findViewById(R.id.taxLayout);
        packageLayout = view.findViewById(R.id.packageLayout);
        discountLayout = view.findViewById(R.id.discountLayout);

        offerCountView = view.findViewById(R.id.offer_count);
        // Tapping the counter opens a dialog listing every offer of the current bill.
        offerCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOffersDialog();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        // Nested scrolling is off so that the list scrolls with the surrounding scroll view rather
        // than on its own.
        recyclerView.setNestedScrollingEnabled(false);

        setUpListView();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Data is fetched again on every start; onStop pairs with this by cancelling whatever is
        // still in flight.
        load();
    }

    @Override
    public void onStop() {
        cancelRequests();
        super.onStop();
    }

    /**
     * Cancels both calls and releases the current latch by counting it down to zero, so the thread
     * awaiting it wakes up instead of blocking forever. The field is cleared first, so when that
     * thread posts its action, the identity check in waitForAllData fails and the stale action is
     * dropped. A callback that still arrives later does no harm, since countDown on a latch at
     * zero has no effect.
     */
    private void cancelRequests() {
        if (orderedItemsCall != null)
            orderedItemsCall.cancel();
        if (billSummaryDetailsResponseCall != null)
            billSummaryDetailsResponseCall.cancel();
        CountDownLatch latch = countDownLatch;
        countDownLatch = null;
        while (latch != null && latch.getCount() > 0)
            latch.countDown();
    }

    private void load() {
        // When offline, the error layout shows the no-connection message and no request is made.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        showProgressUI();
        loadData();
    }

    private void loadData() {
        // Any earlier load is retired before the new one starts.
        cancelRequests();
        // The summary is reset so that a failed or empty summary response leaves it null rather
        // than keeping the previous bill.
        billSummaryDetailsResponse = null;

        // The latch is created here, before any request is enqueued, so the callbacks below have a
        // latch to count down. The action runs on the UI thread once both callbacks have fired.
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // If either part is missing, the no-data view is shown and the activity's bottom
                // summary is hidden. For example, items that arrive while the summary call fails
                // end here, not in a half-filled bill.
                if (orderedItems.isEmpty() || billSummaryDetailsResponse == null) {
                    restaurantSelfOrderActivity.hideOrderSummaryBottomLayout();
                    customScrollView.setVisibility(View.GONE);
                    fullScreenProgressBar.setVisibility(View.GONE);
                    mNetworkerrorLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    return;
                }
                restaurantOrderListAdapter.notifyDataSetChanged();
                if (billSummaryDetailsResponse != null)
                    prepareData();
                handleDataLoadUI();
            }
        });

        // The callbacks use this captured latch rather than the field, so a late callback from an
        // old load counts down only its own latch and never the latch of a newer load.
        final CountDownLatch latch = countDownLatch;
        // The customer identity comes from the stored profile preferences; together with the
        // business and the table, it selects the order whose items and bill are fetched.
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        DataRequest dataRequest = new DataRequest();
        dataRequest.setBusinessId(businessId);
        dataRequest.setBusinessCity(businessCity);
        dataRequest.setCustomerCity(customerCity);
        dataRequest.setCustomerId(customerId);
        dataRequest.setTableNo(tableNo);
        orderedItemsCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getOrderPlacedItems(dataRequest);
        APIHelper.enqueueWithRetry(orderedItemsCall, new Callback<List<BusinessProdOrServiceResponse>>() {
            @Override
            public void onResponse(Call<List<BusinessProdOrServiceResponse>> call, Response<List<BusinessProdOrServiceResponse>> response) {
                // The list is cleared before refilling so repeated loads don't duplicate items; an
                // empty or missing body leaves it empty, which the join treats as no data.
                orderedItems.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    orderedItems.addAll(response.body());
                }
                latch.countDown();
            }

            @Override
            public void onFailure(Call<List<BusinessProdOrServiceResponse>> call, Throwable t) {
                // Failures still count down, so the join always completes; the list keeps whatever
                // it held before.
                latch.countDown();
            }
        });

        billSummaryDetailsResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getRestaurantBillSummaryDetails(dataRequest);
        APIHelper.enqueueWithRetry(billSummaryDetailsResponseCall, new Callback<BillSummaryDetailsResponse>() {
            @Override
            public void onResponse(Call<BillSummaryDetailsResponse> call, Response<BillSummaryDetailsResponse> response) {
                // A null body leaves the field null, as it was reset at the start of the load.
                if (response != null && response.body() != null) {
                    billSummaryDetailsResponse = response.body();
                }
                latch.countDown();
            }

            @Override
            public void onFailure(Call<BillSummaryDetailsResponse> call, Throwable t) {
                latch.countDown();
            }
        });
    }

    /**
     * Fills the bill views from billSummaryDetailsResponse, which the caller has already checked
     * is non-null. The rows for the additional charge, tax, parcel charge and discount appear only
     * when their value is above zero, so a zero or negative value hides the row.
     */
    private void prepareData() {

        int offersCount = 0;
        if (billSummaryDetailsResponse.getBillOfferList() != null && !billSummaryDetailsResponse.getBillOfferList().isEmpty())
            offersCount = offersCount + billSummaryDetailsResponse.getBillOfferList().size();

        // With offers, the first offer's name is shown, and with more than one a counter is shown
        // too; for example, three offers show the first name and "+3 More", counting all three.
        // One offer hides the counter, and no offers hides the whole offers block.
        if (offersCount > 0) {
            availableOffersLayout.setVisibility(View.VISIBLE);
            String offerName = billSummaryDetailsResponse.getBillOfferList() != null && !billSummaryDetailsResponse.getBillOfferList().isEmpty() ? billSummaryDetailsResponse.getBillOfferList().get(0).getName() : null;
            offerView.setText(offerName);

            if (offersCount > 1) {
                offerCountView.setVisibility(View.VISIBLE);
                offerCountView.setText("+" + offersCount + " More");
            } else {
                offerCountView.setVisibility(View.GONE);
            }

        } else {
            availableOffersLayout.setVisibility(View.GONE);
        }


        totalItemsView.setText(String.valueOf(billSummaryDetailsResponse.getTotalItems()));
        subTotalView.setText(String.valueOf(billSummaryDetailsResponse.getSubTotal()));
        totalView.setText(String.valueOf(billSummaryDetailsResponse.getTotal()));


        if (billSummaryDetailsResponse.getAdditionalCharge() > 0) {
            otherLayout.setVisibility(View.VISIBLE);
            additionalChargeView.setText(String.valueOf(billSummaryDetailsResponse.getAdditionalCharge()));
        } else {
            otherLayout.setVisibility(View.GONE);
        }

        if (billSummaryDetailsResponse.getTax() > 0) {
            taxLayout.setVisibility(View.VISIBLE);
            taxChargeView.setText(String.valueOf(billSummaryDetailsResponse.getTax()));
        } else {
            taxLayout.setVisibility(View.GONE);
        }

        if (billSummaryDetailsResponse.getParcelCharge() > 0) {
            packageLayout.setVisibility(View.VISIBLE);
            packageChargeView.setText(String.valueOf(billSummaryDetailsResponse.getParcelCharge()));
        } else {
            packageLayout.setVisibility(View.GONE);
        }

        if (billSummaryDetailsResponse.getDiscount() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            // The discount is shown with a leading minus sign to mark it as subtracted.
            discountView.setText("-" + String.valueOf(billSummaryDetailsResponse.getDiscount()));
        } else {
            discountLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Reuses an adapter already attached to the list, otherwise creates one over orderedItems. The
     * layout animation, the layout manager and a divider are then set on every call, so calling
     * this twice on the same list adds two dividers.
     */
    private void setUpListView() {
        RestaurantOrderListAdapter existingAdapter = (RestaurantOrderListAdapter) recyclerView.getAdapter();
        if (existingAdapter != null) {
            existingAdapter.notifyDataSetChanged();
        } else {
            restaurantOrderListAdapter = new RestaurantOrderListAdapter(restaurantSelfOrderActivity, orderedItems);
            recyclerView.setAdapter(restaurantOrderListAdapter);
        }
        LayoutAnimationController animation = AnimationUtils
                .loadLayoutAnimation(restaurantSelfOrderActivity,
                        R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(animation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(restaurantSelfOrderActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                restaurantSelfOrderActivity,
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void showOffersDialog() {
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The lookup of top_layout happens after show, once the dialog has installed its layout.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(restaurantSelfOrderActivity);
        builder.setView(R.layout.bill_available_offers);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
        LinearLayout top_layout = dialog.findViewById(R.id.top_layout);
        if (billSummaryDetailsResponse != null && billSummaryDetailsResponse.getBillOfferList() != null && !billSummaryDetailsResponse.getBillOfferList().isEmpty()) {
            for (MinimumOrderResponse offerResponse : billSummaryDetailsResponse.getBillOfferList()) {
                TextView offerTextView = (TextView) getLayoutInflater().inflate(R.layout.available_offer_text_view, null);
                offerTextView.setText(offerResponse.getName());
                // One LayoutParams object is shared by every offer view, giving each an 8 dp
                // margin above and below, converted to pixels for the screen density.
                lparams.setMargins(0, CommonUtils.getPxFromDp(restaurantSelfOrderActivity, 8), 0, CommonUtils.getPxFromDp(restaurantSelfOrderActivity, 8));
                top_layout.addView(offerTextView, lparams);
            }
        }
        dialog.show();
    }

    /**
     * Each UI state helper shows exactly one of the four top-level views (progress bar, error
     * layout, no-data view or content) and hides the other three.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Same layout as the network error, but with the generic exception message.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Waits on a separate thread, never the UI thread, until the latch reaches zero, either
     * through two countDown calls or through cancelRequests. It then posts the action to the UI
     * thread.
     */
    private void waitForAllData(final Runnable action) {
        countDownLatch = new CountDownLatch(2);
        final CountDownLatch latch = countDownLatch;
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // An interrupt still falls through to the post, and the identity check then
                    // decides whether the action runs.
                    Log.d("BriteDor", "All Reports Data Prepared Signal interrupted");
                }
                restaurantSelfOrderActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only if this latch is still current. cancelRequests sets the field
                        // to null and a new load replaces it, so a cancelled or superseded load,
                        // such as one stopped in onStop, never touches the views.
                        if (latch == countDownLatch)
                            action.run();
                    }
                });
            }
        });
        t.start();
    }

}
