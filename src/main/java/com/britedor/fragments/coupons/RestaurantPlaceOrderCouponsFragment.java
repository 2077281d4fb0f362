/*
 * Shows a dialog listing the coupon offers for the current order and hands the chosen coupon back
 * to the host activity. Arguments built by newInstance (the serializable coupon model, the order
 * total and the business name) are unpacked in onCreate. onCreateView builds the toolbar, the
 * network-error panel and the coupon list. load then switches between the error panel and the list
 * by checking connectivity; it runs on start, on every connectivity change and on the retry
 * button. A connectivity listener registered in onCreateView is removed in onDestroy.
 */
package com.britedor.fragments.coupons;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.home_delivery.restaurant.RestaurantPlaceOrderActivity;
import com.britedor.adapters.home_delivery.OrderCouponAdapter;
import com.britedor.model.CouponOfferModel;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.home_delivery.CouponOfferResponse;

import java.util.List;

/**
 * Connectivity callbacks rerun load; the adapter's apply callback returns the chosen coupon to the
 * host activity.
 */
public class RestaurantPlaceOrderCouponsFragment extends DialogFragment implements ConnectivityReceiver.ConnectivityReceiverListener, OrderCouponAdapter.OrderCouponListener {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    public static final String COUPONS_LIST = "COUPONS_LIST";
    public static final String TOTAL = "TOTAL";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";
    private RecyclerView couponsRecyclerView;
    private OrderCouponAdapter orderCouponAdapter;
    /**
     * The same list reference goes to the adapter, so the adapter's positions index straight into
     * it in onApplyClicked.
     */
    private List<CouponOfferResponse> couponItemResponses;
    private CouponOfferModel couponOfferModel;
    private LinearLayout dataLayout;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private RestaurantPlaceOrderActivity restaurantPlaceOrderActivity;
    private double total;
    private String businessName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            couponOfferModel = (CouponOfferModel) getArguments().getSerializable(COUPONS_LIST);
            // The list is read once here; the model itself is not used again.
            couponItemResponses = couponOfferModel.getCouponOfferResponseList();
            // Bundle.getDouble gives 0.0 when the key is absent; the total is passed on to the
            // adapter.
            total = getArguments().getDouble(TOTAL);
            businessName = getArguments().getString(BUSINESS_NAME);

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog gets its content, so it is set
        // right after the base dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_place_order_coupons, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        TextView toolbarSubTitleTextView = toolbar.findViewById(R.id.toolbar_sub_title);
        toolbarTitleTextView.setText("Coupons");
        toolbarSubTitleTextView.setText(businessName);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mNetworkerrorLayout = view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = view.findViewById(R.id.networkErrorText);
        dataLayout = view.findViewById(R.id.topLayout);
        Button tryagainButton = view.findViewById(R.id.tryAgain);
        tryagainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does not fetch anything; it only reruns the connectivity check in load.
                RestaurantPlaceOrderCouponsFragment.this.load();
            }
        });

        couponsRecyclerView = view.findViewById(R.id.couponsList);
        // The list is built before onStart calls load, which only toggles the layouts found above.
        setUpCouponsLayout();
        ConnectivityReceiver.registerConnectivityListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The isConnected flag is ignored; load asks ConnectivityReceiver for the current state
        // itself.
        load();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is kept only when it is a RestaurantPlaceOrderActivity; the adapter, the layout
        // manager and the apply callback all use this reference.
        if (context instanceof RestaurantPlaceOrderActivity) {
            restaurantPlaceOrderActivity = (RestaurantPlaceOrderActivity) context;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreateView, so later connectivity changes stop calling
        // load.
        ConnectivityReceiver.deregisterConnectivityListener(this);

    }

    private void handleNetworkErrorUI() {
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void handleDataLoadUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * No request is made here; the coupons are already in the arguments, so this only chooses
     * which panel is visible.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        handleDataLoadUI();

    }

    public static RestaurantPlaceOrderCouponsFragment newInstance(CouponOfferModel couponOfferModel, double total, String businessName) {
        RestaurantPlaceOrderCouponsFragment fragment = new RestaurantPlaceOrderCouponsFragment();
        Bundle args = new Bundle();
        args.putSerializable(COUPONS_LIST, couponOfferModel);
        args.putString(BUSINESS_NAME, businessName);
        args.putDouble(TOTAL, total);
        fragment.setArguments(args);
        return fragment;
    }

    private void setUpCouponsLayout() {
        // On a fresh view the RecyclerView has no adapter yet, so the else branch builds it; a
        // view that already has one is only refreshed.
        OrderCouponAdapter adapter = (OrderCouponAdapter) couponsRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            orderCouponAdapter = new OrderCouponAdapter(restaurantPlaceOrderActivity, couponItemResponses, this, total);
            LinearLayoutManager layoutManager = new LinearLayoutManager(restaurantPlaceOrderActivity);
            couponsRecyclerView.setLayoutManager(layoutManager);
            couponsRecyclerView.setAdapter(orderCouponAdapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(restaurantPlaceOrderActivity, LinearLayoutManager.VERTICAL);
            couponsRecyclerView.addItemDecoration(dividerItemDecoration);
            // A zero change duration makes updated rows redraw at once instead of fading between
            // states.
            couponsRecyclerView.getItemAnimator().setChangeDuration(0);
        }
    }


    @Override
    public void onApplyClicked(int couponPosition) {
        // The position comes from the adapter, which was given this same list, so it selects the
        // matching offer before the dialog closes.
        restaurantPlaceOrderActivity.onCouponsApplyClicked(couponItemResponses.get(couponPosition));
        this.dismiss();
    }
}
