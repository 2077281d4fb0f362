/*
 * Shows the current self-order cart for one restaurant table and lets the diner change or remove
 * lines, sending each change to the server. onStart, the retry button and connectivity changes all
 * go through load, which checks the network, shows the progress view and fetches the cart into
 * businessProductCartItemResponses. That list is handed to the adapter when it is created and is
 * afterwards changed in place, each time followed by notifyDataSetChanged. Plus, minus and delete
 * callbacks from the adapter reach the server, then recompute line prices from the stored unit
 * prices and ask the host activity to redraw the subtotal. onAttach must set the host activity
 * before onCreate, which registers this fragment on it.
 */
package com.britedor.fragments.restaurant_self_order;

import android.content.Context;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.home_delivery.restaurant.RestaurantSelfOrderActivity;
import com.britedor.adapters.home_delivery.BusinessProductsCartAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.CartProductRequest;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.home_delivery.BusinessProductCartItemResponse;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives quantity and delete events from the cart adapter and connectivity events from the host
 * activity, and answers both with server calls.
 */
public class CurrentSelfOrderFragment extends Fragment implements BusinessProductsCartAdapter
        .BusinessProductsCartGridListener, OnNetworkConnectionChangeListener {

    /**
     * Argument bundle keys written by newInstance and read back in onCreate. The first six are
     * public; the last three are private to this class.
     */
    public static final String TABLE_NO = "TABLE_NO";
    public static final String PARTNER_PROFILE_ID = "PARTNER_PROFILE_ID";
    public static final String BUSINESS_PH_NO = "BUSINESS_PH_NO";
    public static final String OFFLINE_FLAG = "OFFLINE_FLAG";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String PARTNER_CITY = "PARTNER_CITY";
    private static final String BUSINESS_ID = "BUSINESS_ID";
    private static final String BUSINESS_CITY = "BUSINESS_CITY";
    private static final String BUSINESS_NAME = "BUSINESS_NAME";
    /**
     * Set in onAttach and used for adapter creation, toasts, the subtotal display and hiding the
     * order's bottom layout.
     */
    private RestaurantSelfOrderActivity restaurantSelfOrderActivity;
    private ProgressBar fullScreenProgressBar;
    private LinearLayout dataLayout;
    private TextView mErrorTextView;
    private TextView noDataTextView;
    private RelativeLayout mNetworkerrorLayout;
    private RecyclerView recyclerView;
    private String businessId;
    private String businessCity;
    private String partnerProfileId;
    private String partnerCity;
    /**
     * Cleared and refilled on every successful fetch, and shrunk when a line is deleted or its
     * quantity reaches zero.
     */
    private List<BusinessProductCartItemResponse> businessProductCartItemResponses = new ArrayList<>();
    /**
     * Assigned only in setUpListView's else branch, when the RecyclerView has no adapter yet.
     */
    private BusinessProductsCartAdapter businessProductsCartAdapter;
    private String businessName;
    private String tableNo;
    private boolean isOffline;
    private String orderId;
    private String businessPhNo;

    private Call<List<BusinessProductCartItemResponse>> call;


    /**
     * The request names the business, its city and the table, with no customer fields. The network
     * check has already been done by load, which calls this method.
     */
    private void getCurrentOrderDetails() {
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        DataRequest dataRequest = new DataRequest();

        dataRequest.setBusinessId(businessId);
        dataRequest.setBusinessCity(businessCity);
        dataRequest.setTableNo(tableNo);

        call = MyApplication.getInstance().getHomeDeliveryApiInterface().getSelfOrderProductsCart(dataRequest);
        APIHelper.enqueueWithRetry(call, new Callback<List<BusinessProductCartItemResponse>>() {
            @Override
            public void onResponse(Call<List<BusinessProductCartItemResponse>> call, Response<List<BusinessProductCartItemResponse>> response) {
                // Cleared before the body check, so a null or empty body also leaves an empty list
                // and leads to the no-data view.
                businessProductCartItemResponses.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    // Keep the unit prices so line totals can be recomputed when the quantity changes
                    for (BusinessProductCartItemResponse businessProductCartItemResponse : response.body()) {
                        businessProductCartItemResponse.setOriginalDoubleMrpPrice(businessProductCartItemResponse.getDoubleMrpPrice());
                        businessProductCartItemResponse.setOriginalDoubleOfferPrice(businessProductCartItemResponse.getDoubleOfferPrice());
                        businessProductCartItemResponses.add(businessProductCartItemResponse);
                    }
                }
                // An empty cart also asks the activity to hide its bottom layout for the current
                // order.
                if (businessProductCartItemResponses.isEmpty()) {
                    handleNoDataUI();
                    restaurantSelfOrderActivity.hideCurrentOrderBottomLayout();
                } else {
                    businessProductsCartAdapter.notifyDataSetChanged();
                    handleDataLoadUI();
                }
            }

            @Override
            public void onFailure(Call<List<BusinessProductCartItemResponse>> call, Throwable t) {
                // A failed call shows the generic exception text in the error layout, whose retry
                // button calls load again.
                handleExceptionUI();
            }
        });
    }

    /**
     * Unlike the cart fetch, this request also carries the stored customer id and city and sets
     * the new-user flag. The total is passed on only while the activity exists and is not
     * finishing, because the reply may arrive after the screen closes. A failure is ignored, so
     * the displayed subtotal keeps its last value.
     */
    private void getProductsCartSubTotal() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        DataRequest dataRequest = new DataRequest();

        dataRequest.setBusinessId(businessId);
        dataRequest.setBusinessCity(businessCity);
        dataRequest.setCustomerCity(customerCity);
        dataRequest.setCustomerId(customerId);
        dataRequest.setTableNo(tableNo);
        dataRequest.setNewUser(true);

        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getSelfOrderProductsCartSubTotal(dataRequest), new Callback<Double>() {
            @Override
            public void onResponse(Call<Double> call, Response<Double> response) {
                if (response != null && response.body() != null && restaurantSelfOrderActivity != null && !restaurantSelfOrderActivity.isFinishing()) {
                    restaurantSelfOrderActivity.updateSubTotalUI(response.body().doubleValue());
                }
            }

            @Override
            public void onFailure(Call<Double> call, Throwable t) {
            }
        });
    }

    /**
     * This method and the three after it, plus showProgressUI, each make exactly one of four views
     * visible: progress bar, data layout, no-data text or error layout.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    private void handleNoDataUI() {
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Uses the same error layout and retry button as handleExceptionUI, with the no-internet text
     * in place of the generic error.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * When offline, the network error view is shown and no request is made. Otherwise the progress
     * view stays until getCurrentOrderDetails chooses the data, no-data or error view.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        showProgressUI();
        getCurrentOrderDetails();
    }

    /**
     * The business name is stored under BUSINESS_NAME and the offline flag as a boolean. All other
     * values are stored as strings.
     */
    public static CurrentSelfOrderFragment newInstance(String businessId, String businessCity,
                                                       String bName, String partnerProfileId,
                                                       String partnerCity, String tableNo, String businessPhNo,
                                                       String orderId, boolean isOffline) {
        CurrentSelfOrderFragment currentSelfOrderFragment = new CurrentSelfOrderFragment();
        Bundle args = new Bundle();
        args.putString(BUSINESS_ID, businessId);
        args.putString(BUSINESS_CITY, businessCity);
        args.putString(BUSINESS_NAME, bName);
        args.putString(PARTNER_PROFILE_ID, partnerProfileId);
        args.putString(PARTNER_CITY, partnerCity);
        args.putString(TABLE_NO, tableNo);
        args.putString(BUSINESS_PH_NO, businessPhNo);
        args.putString(ORDER_ID, orderId);
        args.putBoolean(OFFLINE_FLAG, isOffline);
        currentSelfOrderFragment.setArguments(args);
        return currentSelfOrderFragment;
    }

    /**
     * Runs from onCreateView before the other views are looked up, and it only touches
     * recyclerView. An adapter already on the RecyclerView is refreshed rather than replaced. The
     * layout animation and a new LinearLayoutManager are applied on every call.
     */
    private void setUpListView() {
        BusinessProductsCartAdapter adapter = (BusinessProductsCartAdapter) recyclerView.getAdapter();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            businessProductsCartAdapter = new BusinessProductsCartAdapter(restaurantSelfOrderActivity,
                    businessProductCartItemResponses, this,
                    "restaurant", true);
            recyclerView.setAdapter(businessProductsCartAdapter);
        }
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(
                restaurantSelfOrderActivity, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(animation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(restaurantSelfOrderActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The cast ties this fragment to RestaurantSelfOrderActivity. Any other host causes a
     * ClassCastException carrying the host's toString in its message.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            restaurantSelfOrderActivity = (RestaurantSelfOrderActivity) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IFragmentToActivity");
        }
    }

    /**
     * Missing arguments leave the string fields null and isOffline false. The listener is
     * registered on the activity field, which onAttach has already set, since the framework calls
     * onAttach before onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            businessId = getArguments().getString(BUSINESS_ID);
            businessCity = getArguments().getString(BUSINESS_CITY);

            partnerProfileId = getArguments().getString(PARTNER_PROFILE_ID);
            partnerCity = getArguments().getString(PARTNER_CITY);
            businessName = getArguments().getString(BUSINESS_NAME);

            tableNo = getArguments().getString(TABLE_NO);

            businessPhNo = getArguments().getString(BUSINESS_PH_NO);

            orderId = getArguments().getString(ORDER_ID);
            isOffline = getArguments().getBoolean(OFFLINE_FLAG);

        }
        // After this, any connectivity change reported by the activity reaches
        // onNetworkConnectionChanged and reloads the cart.
        restaurantSelfOrderActivity.setOnNetworkConnectionChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is not attached to the container here; the fragment framework attaches
        // the returned view.
        View view = inflater.inflate(R.layout.fragment_current_order, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        setUpListView();
        noDataTextView = (TextView) view.findViewById(R.id.no_data_View);
        fullScreenProgressBar = (ProgressBar) view.findViewById(R.id.loadmore_progress);
        dataLayout = (LinearLayout) view.findViewById(R.id.dataLayout);

        mNetworkerrorLayout = (RelativeLayout) view.findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
        Button retry = (Button) view.findViewById(R.id.tryAgain);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // load checks connectivity again, so tapping retry while still offline just shows
                // the network error again.
                load();
            }
        });

        return view;
    }

    @Override
    public void onItemClicked(int position) {
    }

    /**
     * Plus and minus are handled identically. quantity is the requested new count and old is the
     * count before the tap; both go to updateProductCart.
     */
    @Override
    public void onMinusButtonClick(BusinessProductCartItemResponse dealAdvertisementResponse,
                                   int position, int quantity, int old) {
        updateProductCart(dealAdvertisementResponse, quantity, old);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reloads whether or not the device is connected; load itself shows the network error when
        // offline.
        load();
    }

    @Override
    public void onEditItemClicked(int position) {

    }

    @Override
    public void onPlusButtonClick(BusinessProductCartItemResponse dealAdvertisementResponse,
                                  int position, int quantity, int old) {
        updateProductCart(dealAdvertisementResponse, quantity, old);
    }

    /**
     * Besides the product details, the request carries the customer id, city and name from shared
     * preferences, the table number and the self-order flag. It sends the original unit prices,
     * not the current line totals. It is sent with a plain enqueue, without the retry helper used
     * for the fetches. Responses without a body change nothing on screen.
     */
    private void updateProductCart(final BusinessProductCartItemResponse dealAdItem, final int quantity,
                                   final int oldQantity) {

        UpdateProductCartRequest updateCartProductResquest = new UpdateProductCartRequest();
        updateCartProductResquest.setBusinessId(businessId);
        updateCartProductResquest.setBusinessCity(businessCity);
        updateCartProductResquest.setProductId(dealAdItem.getProductString());
        updateCartProductResquest.setQtyChosen(quantity);
        updateCartProductResquest.setActualDiscount(dealAdItem.getActualDiscount());
        updateCartProductResquest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        updateCartProductResquest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        updateCartProductResquest.setBrandName(dealAdItem.getBrandName());
        updateCartProductResquest.setName(dealAdItem.getProductName());
        updateCartProductResquest.setDescription(dealAdItem.getDescription());
        updateCartProductResquest.setOutOfStock(dealAdItem.isOutOfStock());
        updateCartProductResquest.setImageUrl(dealAdItem.getImageUrl());
        updateCartProductResquest.setBritedorHomeDelivery(dealAdItem.isBritedorHomeDelivery());
        updateCartProductResquest.setDoubleActualPrice(dealAdItem.getOriginalDoubleMrpPrice());
        updateCartProductResquest.setDoubleOfferPrice(dealAdItem.getOriginalDoubleOfferPrice());
        updateCartProductResquest.setBusinessName(businessName);
        updateCartProductResquest.setOldQuantity(oldQantity);
        updateCartProductResquest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        updateCartProductResquest.setCategory(dealAdItem.getCategory());
        updateCartProductResquest.setMainPropertiesAvailable(dealAdItem.isMainPropertiesAvailable());
        updateCartProductResquest.setPropertyIdentifier(dealAdItem.getIdentifier());
        updateCartProductResquest.setVariableProductId(dealAdItem.getVariableProductId());
        updateCartProductResquest.setAdditionalProperties(dealAdItem.getAdditionalProperties());
        updateCartProductResquest.setSelfOrder(true);
        updateCartProductResquest.setTableNo(tableNo);
        updateCartProductResquest.setVariableProperties(dealAdItem.getVariableProperties());
        updateCartProductResquest.setCreatedTimeMilliSec(dealAdItem.getCreatedTimeMilliSec());

        MyApplication.getInstance().getHomeDeliveryApiInterface().updateRestaurantProductQuantity(updateCartProductResquest).enqueue(new Callback<UpdateProductQuantityResponse>() {
            @Override
            public void onResponse(Call<UpdateProductQuantityResponse> call, Response<UpdateProductQuantityResponse> response) {
                if (response != null && response.body() != null) {
                    // On success the requested quantity is accepted. On failure, if the server
                    // reports a count different from oldQantity, that count is adopted and the
                    // server's message is shown. If the server's count equals oldQantity, the
                    // item's quantity is not set here and a generic error is shown.
                    if (response.body().isSuccess()) {
                        dealAdItem.setSelfOrderQuantity(quantity);
                    } else {
                        if (oldQantity != response.body().getSelfOrderQuantity()) {
                            dealAdItem.setSelfOrderQuantity(response.body().getSelfOrderQuantity());
                            Toast.makeText(restaurantSelfOrderActivity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(restaurantSelfOrderActivity, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Requested after every response with a body, successful or not. It runs
                    // asynchronously, so the subtotal may update after the list redraws.
                    getProductsCartSubTotal();

                    // Clears the item's button-block flag so that the next adapter redraw can
                    // enable its plus and minus buttons again.
                    dealAdItem.setShouldBlockMinusPlusButton(false);
                    double doubleMrpDealPrice;
                    double doubleOfferDealPrice;
                    // For example, a unit offer price of 19.99 at quantity 3 gives 59.97 × 100 =
                    // 5997 after Math.round, which becomes 59.97 again after the division by 100.
                    if (dealAdItem.getSelfOrderQuantity() != 0) {
                        // Line totals rounded to two decimals
                        doubleMrpDealPrice = Math.round(dealAdItem.getOriginalDoubleMrpPrice() * dealAdItem.getSelfOrderQuantity() * 100.0) / 100.0;
                        doubleOfferDealPrice = Math.round(dealAdItem.getOriginalDoubleOfferPrice() * dealAdItem.getSelfOrderQuantity() * 100.0) / 100.0;
                        dealAdItem.setDoubleMrpPrice(doubleMrpDealPrice);
                        dealAdItem.setDoubleOfferPrice(doubleOfferDealPrice);

                    } else {
                        // A zero quantity resets the line to its unit prices just before the item
                        // is removed below.
                        dealAdItem.setDoubleMrpPrice(dealAdItem.getOriginalDoubleMrpPrice());
                        dealAdItem.setDoubleOfferPrice(dealAdItem.getOriginalDoubleOfferPrice());
                    }
                    // A line reaching zero disappears from the list. If it was the last one, the
                    // no-data view replaces the list and the bottom layout is hidden, as after an
                    // empty fetch.
                    if (dealAdItem.getSelfOrderQuantity() == 0) {
                        businessProductCartItemResponses.remove(dealAdItem);
                    }
                    businessProductsCartAdapter.notifyDataSetChanged();
                    if (businessProductCartItemResponses.isEmpty()) {
                        handleNoDataUI();
                        restaurantSelfOrderActivity.hideCurrentOrderBottomLayout();
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {
                // On a failed call only the button block is lifted and the list redrawn; the
                // item's quantity and prices are left as they were.
                dealAdItem.setShouldBlockMinusPlusButton(false);
                businessProductsCartAdapter.notifyDataSetChanged();
                Toast.makeText(restaurantSelfOrderActivity, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The request sends the quantity before deletion and the item's current MRP line total, which
     * after a quantity update is the unit MRP times the quantity. The list changes only on a
     * successful reply, and a non-success reply does nothing visible. If the deleted line was the
     * last one, the no-data view is shown.
     */
    @Override
    public void onDeleteItemClicked(final BusinessProductCartItemResponse dealAdItem, int position, int old) {

        CartProductRequest cartProductRequest = new CartProductRequest();
        cartProductRequest.setBusinessId(businessId);
        cartProductRequest.setProductId(dealAdItem.getProductString());
        cartProductRequest.setVariableProductId(dealAdItem.getVariableProductId());
        cartProductRequest.setQuantity(old);
        cartProductRequest.setTotalPrice(dealAdItem.getDoubleMrpPrice());
        cartProductRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        cartProductRequest.setTableNo(tableNo);
        cartProductRequest.setCreatedTimeMilliSec(dealAdItem.getCreatedTimeMilliSec());
        cartProductRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));

        MyApplication.getInstance().getHomeDeliveryApiInterface().deleteSelfOrderCartProduct(cartProductRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    // The subtotal request is sent before the local removal, and its result
                    // arrives later through the activity.
                    getProductsCartSubTotal();
                    businessProductCartItemResponses.remove(dealAdItem);
                    businessProductsCartAdapter.notifyDataSetChanged();
                    if (businessProductCartItemResponses.isEmpty()) {
                        handleNoDataUI();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(restaurantSelfOrderActivity, "Sorry couldn't delete product. Please try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen fetches the cart again and redraws it
        // from the server's state.
        load();
    }
}
