/*
 * Shows the rate card rows for the business id and city given in the fragment arguments, fetched
 * together with the customer's profile id and city from shared preferences. onCreateView builds
 * the adapter around rateCardList and calls load. load shows the offline message, or shows the
 * progress bar and starts getRateCard. The callback either refills rateCardList in place and
 * notifies the adapter, or shows the error layout, whose Try again button reruns load.
 * onDestroyView cancels the pending request.
 */
package com.britedor.fragments.service_order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.adapters.home_service.HomeServicesRateAdapter;
import com.britedor.application.MyApplication;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.home_service.HomeServiceRateCardResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rate card of one home service vendor: each service with its MRP and offer price, fetched
 * from getServiceDetails for the business given in the arguments. Added over the booking screen;
 * the close icon removes it.
 */
public class HomeServiceRateCardFragment extends DialogFragment {

    /**
     * Argument keys, written by newInstance and read back in onCreate.
     */
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_CITY = "BUSINESS_CITY";

    private String businessId;
    private String businessCity;
    private RecyclerView recyclerView;
    private ProgressBar fullScreenProgressBar;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private HomeServicesRateAdapter homeServicesRateAdapter;
    private Call<List<HomeServiceRateCardResponse>> rateCardCall;
    /**
     * The adapter holds this same list instance, so it is refilled with clear/addAll and never
     * reassigned.
     */
    private List<HomeServiceRateCardResponse> rateCardList = new ArrayList<>();

    /**
     * Arguments go in a bundle because the framework keeps it when it recreates the fragment,
     * unlike values set through a constructor.
     */
    public static HomeServiceRateCardFragment newInstance(String businessId, String businessCity) {
        HomeServiceRateCardFragment fragment = new HomeServiceRateCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUSINESS_ID, businessId);
        bundle.putString(BUSINESS_CITY, businessCity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null and are passed to the request as null.
        if (getArguments() != null) {
            businessId = getArguments().getString(BUSINESS_ID);
            businessCity = getArguments().getString(BUSINESS_CITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_service_rate_card, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Rate Card");
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeServiceRateCardFragment.this.dismiss();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // A new adapter is built for each new view over the same list field, which may still hold
        // the rows of an earlier load.
        homeServicesRateAdapter = new HomeServicesRateAdapter(getContext(), rateCardList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(homeServicesRateAdapter);

        fullScreenProgressBar = (ProgressBar) view.findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = (RelativeLayout) view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
        ((Button) view.findViewById(R.id.tryAgain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // Every new view fetches again, even when rateCardList already holds an earlier result.
        load();
        return view;
    }

    private void load() {
        // Offline, no request is made; Try again runs this check again.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            showProgressUI();
            getRateCard();
        }
    }

    private void getRateCard() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // The four-string overload is the getServiceDetails endpoint; the three-string one lists
        // service categories instead.
        rateCardCall = MyApplication.getInstance().getHomeServiceApiInterface().getHomeServices(businessId, businessCity, customerId, customerCity);
        APIHelper.enqueueWithRetry(rateCardCall, new Callback<List<HomeServiceRateCardResponse>>() {
            @Override
            public void onFailure(Call<List<HomeServiceRateCardResponse>> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<List<HomeServiceRateCardResponse>> call, Response<List<HomeServiceRateCardResponse>> response) {
                // On an HTTP error the list and the adapter keep what they had; only the error
                // layout is shown.
                if (response == null || !response.isSuccessful()) {
                    handleExceptionUI();
                    return;
                }
                // Cleared before filling so that a reload replaces earlier rows instead of adding
                // to them. A null or empty body leaves the list empty, and it is shown as an empty
                // list rather than as an error.
                rateCardList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    rateCardList.addAll(response.body());
                }
                // Needed because the list was changed in place behind the adapter, which would
                // otherwise keep drawing the old rows.
                homeServicesRateAdapter.notifyDataSetChanged();
                handleDataLoadUI();
            }
        });
    }

    /**
     * Each UI helper sets all three views, so the list, the progress bar and the error layout
     * never show together.
     */
    private void handleDataLoadUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Used both for HTTP errors and for failed requests, with the generic message.
     */
    private void handleExceptionUI() {
        recyclerView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        recyclerView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending request is cancelled so its callback does not touch the released views.
        if (rateCardCall != null)
            rateCardCall.cancel();
    }
}
