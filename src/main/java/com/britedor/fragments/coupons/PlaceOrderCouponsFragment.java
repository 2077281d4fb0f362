/*
 * Dialog at checkout that lists coupons for an order, built entirely from its arguments. A
 * CouponOfferModel supplies the list behind the adapter, the order total is passed to the adapter,
 * and the business name becomes the toolbar subtitle. onCreateView sets up the toolbar, error
 * panel and list, then registers for connectivity changes. load runs on start, on retry and on
 * every connectivity change, and switches between the list and a no-internet message based only on
 * current connectivity. Applying a coupon passes the chosen CouponOfferResponse to
 * CheckoutActivity and dismisses the dialog.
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.home_delivery.CheckoutActivity;
import com.britedor.adapters.home_delivery.OrderCouponAdapter;
import com.britedor.model.CouponOfferModel;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.home_delivery.CouponOfferResponse;

import java.util.List;

public class PlaceOrderCouponsFragment extends DialogFragment implements ConnectivityReceiver.ConnectivityReceiverListener, OrderCouponAdapter.OrderCouponListener {
    /**
     * Key under which the whole CouponOfferModel is stored, not a bare list.
     */
    public static final String COUPONS_LIST = "COUPONS_LIST";
    public static final String TOTAL = "TOTAL";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";
    /**
     * Set only when the host is a CheckoutActivity. It is used as the adapter's context and
     * receives the applied coupon.
     */
    private CheckoutActivity checkoutActivity;
    private List<CouponOfferResponse> couponItemResponses;
    private CouponOfferModel couponOfferModel;
    private RelativeLayout mNetworkerrorLayout;
    private LinearLayout dataLayout;
    private TextView mErrorTextView;
    private String businessName;
    private double total;

    private OrderCouponAdapter orderCouponAdapter;
    private RecyclerView couponsRecyclerView;

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public void onApplyClicked(int position) {
        // position indexes couponItemResponses, the same list the adapter shows, so a row's
        // position picks its coupon.
        checkoutActivity.onCouponsApplyClicked(couponItemResponses.get(position));
        dismiss();
    }


    private void handleDataLoadUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);

    }

    private void handleNetworkErrorUI() {
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Only toggles which panel is visible. The coupons come from the arguments, so nothing is
     * fetched again when the connection returns.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            handleDataLoadUI();
        }
    }


    /**
     * The model goes in as Serializable and the total as a double. Both are read back in onCreate.
     */
    public static PlaceOrderCouponsFragment newInstance(CouponOfferModel couponOfferModel, double total, String businessName) {
        PlaceOrderCouponsFragment fragment = new PlaceOrderCouponsFragment();
        Bundle args = new Bundle();
        args.putSerializable(COUPONS_LIST, couponOfferModel);
        args.putString(BUSINESS_NAME, businessName);
        args.putDouble(TOTAL, total);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An adapter already present is only notified. Otherwise the adapter, layout manager, divider
     * and animator setting are applied once.
     */
    private void setUpCouponsLayout() {
        OrderCouponAdapter orderCouponAdapter = (OrderCouponAdapter) couponsRecyclerView.getAdapter();
        if (orderCouponAdapter != null) {
            orderCouponAdapter.notifyDataSetChanged();
        } else {
            this.orderCouponAdapter = new OrderCouponAdapter(checkoutActivity, couponItemResponses, this, total);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(checkoutActivity);
            couponsRecyclerView.setLayoutManager(layoutManager);
            couponsRecyclerView.setAdapter(this.orderCouponAdapter);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    checkoutActivity,
                    LinearLayoutManager.VERTICAL);
            // Added only alongside a new adapter, so repeated calls don't stack extra dividers.
            couponsRecyclerView.addItemDecoration(dividerItemDecoration);

            // A zero change duration makes row updates show at once, without the default change
            // animation.
            couponsRecyclerView.getItemAnimator().setChangeDuration(0);

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CheckoutActivity) {
            checkoutActivity = (CheckoutActivity) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, the list, total and name keep their defaults of null, zero and
            // null.
            couponOfferModel = (CouponOfferModel) getArguments().getSerializable(COUPONS_LIST);
            couponItemResponses = couponOfferModel.getCouponOfferResponseList();
            total = getArguments().getDouble(TOTAL);
            businessName = getArguments().getString(BUSINESS_NAME);
        }

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place_order_coupons, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        TextView toolbarTitle = (TextView)
                toolbar.findViewById(R.id.toolbar_title);
        TextView toolbarSubTitle = (TextView)
                toolbar.findViewById(R.id.toolbar_sub_title);
        toolbarTitle.setText("Coupons");
        // The subtitle shows the business name taken from the arguments.
        toolbarSubTitle.setText(businessName);

        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The error panel and data panel found here are the two views that load switches between.
        this.mNetworkerrorLayout = (RelativeLayout) view.findViewById(R.id.networkerrorLayout);
        this.mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
        this.dataLayout = (LinearLayout) view.findViewById(R.id.topLayout);


        Button tryAgain = (Button) view.findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        this.couponsRecyclerView = (RecyclerView) view.findViewById(R.id.couponsList);

        setUpCouponsLayout();

        // Registered on each view creation and removed in onDestroy. Until then, every
        // connectivity change calls back into load.
        ConnectivityReceiver.registerConnectivityListener(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectivityReceiver.deregisterConnectivityListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each time the dialog starts, the visible panel is made to match the current
        // connectivity.
        load();
    }


}
