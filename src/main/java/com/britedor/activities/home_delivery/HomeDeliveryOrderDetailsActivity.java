/*
 * Shows one delivery or pick-up order, fetched from the order service for the OrderResponse passed
 * in the launching Intent, and lets the customer cancel it, call the store or open the store's
 * page. load() picks a loading, error or content state. getOrderDetails() fetches the record, and
 * prepareData() copies it into the views and records it in orderDetailsResponse, which the cancel,
 * call, store and image handlers read later. For a pending food order, prepareData() also starts a
 * Timer that polls the status every five seconds behind a waiting sheet. When a non-pending status
 * arrives, the poll stops and the screen is filled in again. onStart, connectivity changes and the
 * retry button all go through load(), while onDestroy cancels the fetch, stops the Timer and
 * unregisters the connectivity listener.
 */
package com.britedor.activities.home_delivery;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.MenuCardsAdapter;
import com.britedor.adapters.home_delivery.OrderedProductsAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessEnquiryRequest;
import com.britedor.rest.request.home_delivery.AcceptOrCancelOrderRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.orders.OrderDetailsResponse;
import com.britedor.rest.response.orders.OrderResponse;
import com.britedor.retrofit.APIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the connectivity listener in onCreate and unregisters in onDestroy, so a
 * network change while the screen exists runs load() again.
 */
public class HomeDeliveryOrderDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Intent extra key. Despite the name, its value is read back as a serialized OrderResponse
     * object, not an id string.
     */
    public static final String ORDER_ID = "ORDER_ID";
    /**
     * Request code passed with every CALL_PHONE permission request made from the call button and
     * the phone chooser.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    /**
     * Order from the launching Intent. It supplies the order, business and city ids for the detail
     * fetch and the status poll, and the business name shown on the waiting sheet.
     */
    private OrderResponse orderResponse;
    private TextView toolbarTextView, orderIdView, totalItemsView, subTotalView, deliveryChargeView, totalView;
    private RecyclerView recyclerView;
    private OrderedProductsAdapter orderedProductsAdapter;
    /**
     * One list instance is shared with OrderedProductsAdapter, so prepareData clears and refills
     * it in place instead of replacing it.
     */
    private final List<BusinessProdOrServiceResponse> businessProdOrServiceResponses = new ArrayList<>();
    private TextView statusView;
    private ScrollView scrollView;
    private ProgressBar fullScreenProgressBar;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * Set at the end of the first prepareData. After that, load() only switches the content back
     * into view and does not fetch again on later onStart or connectivity calls.
     */
    private boolean isDataLoaded;
    /**
     * Kept so onDestroy can cancel a fetch that is still running.
     */
    private Call<OrderDetailsResponse> orderDetailsResponseCall;
    /**
     * Latest order record, null until the first successful fetch. The cancel, call, store button,
     * image viewer and status poll all read it.
     */
    private OrderDetailsResponse orderDetailsResponse;
    private TextView additionalChargeView, taxChargeView, packageChargeView, discountView;
    private RelativeLayout otherLayout, taxLayout, packageLayout, discountLayout;
    private TextView selfPickUpText;
    private LinearLayout prescriptionLayout;
    private Button cancelButton, callButton;
    /**
     * Numbers offered by the call button: alternate number first, then the main number, each added
     * only when non-null.
     */
    private final List<String> phoneNos = new ArrayList<>();
    private RecyclerView menuCardRecyclerView;
    private TextView additionalStatusInfo, scheduleTimingView, refundStatusInfoView, storeNav;
    /**
     * Timer and task for the approval poll. Both are replaced on each startStatusTimer call, and
     * stopStatusTimerTask clears the Timer.
     */
    private Timer statusTimer;
    private TimerTask statusTimerTask;
    /**
     * Waiting-for-approval sheet. startStatusTimer dismisses it before a new one is built, and a
     * poll that ends dismisses it.
     */
    private BottomSheetDialog mBottomSheetDialog;


    /**
     * Sends a cancel request built from the loaded order record plus the customer id and city from
     * shared preferences. It reads orderDetailsResponse, so it needs a completed load.
     */
    private void cancelOrder() {

        final String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

        final AcceptOrCancelOrderRequest acceptOrCancelOrderRequest = new AcceptOrCancelOrderRequest();
        acceptOrCancelOrderRequest.setBusinessId(orderDetailsResponse.getBusinessId());
        acceptOrCancelOrderRequest.setBusinessCity(orderDetailsResponse.getBusinessCity());
        acceptOrCancelOrderRequest.setOrderId(orderDetailsResponse.getOrderId());
        acceptOrCancelOrderRequest.setOrderType(orderDetailsResponse.getOrderType());
        acceptOrCancelOrderRequest.setCustomerId(customerId);
        acceptOrCancelOrderRequest.setCustomerCity(city);

        // A network failure leaves the screen unchanged and only shows a toast.
        MyApplication.getInstance().getHomeDeliveryApiInterface().cancelOrderRequest(acceptOrCancelOrderRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(HomeDeliveryOrderDetailsActivity.this, "Sorry! We couldn't cancel Order. Please try in a while.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // On success, the status is changed only in the local record and the screen is
                // rebuilt. The "Cancelled" branch then sets the label and hides the cancel button.
                // Any non-success reply shows the out-for-delivery message, whatever the server's
                // reason.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(HomeDeliveryOrderDetailsActivity.this, "Successfully Cancelled Order!", Toast.LENGTH_LONG).show();
                    orderDetailsResponse.setOrderStatus("order_cancelled");
                    prepareData(orderDetailsResponse);
                } else {
                    Toast.makeText(HomeDeliveryOrderDetailsActivity.this, "Sorry! We cannot cancel Order as it is Out For Delivery. Contact Store for cancellation.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Parses a day/month/year string and re-formats it with a three-letter month. It splits that
     * on the dashes and joins the three parts with spaces, so the result reads day, month
     * abbreviation and year separated by single spaces.
     */
    private String getDateformatted(String dueDate) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        final SimpleDateFormat outputSdf = new SimpleDateFormat("dd-MMM-yyyy");
        String[] split = new String[3];
        try {
            final Date date = sdf.parse(dueDate);
            final String formattedDate = outputSdf.format(date);
            split = formattedDate.split("-");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return split[0] + " " + split[1] + " " + split[2];
    }

    /**
     * Fetches the full order record for the ids in orderResponse and the customer's city and id
     * from shared preferences. The call is stored in a field so onDestroy can cancel it.
     */
    private void getOrderDetails() {
        final String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        orderDetailsResponseCall = MyApplication.getInstance().getOrderApiInterface().getOrderDetails(city, customerId, orderResponse.getOrderId(), orderResponse.getBusinessId(), orderResponse.getBusinessCity());
        APIHelper.enqueueWithRetry(orderDetailsResponseCall, new Callback<OrderDetailsResponse>() {
            @Override
            public void onFailure(Call<OrderDetailsResponse> call, Throwable t) {
                // Shows the error layout. Its retry button calls load(), which fetches again
                // because isDataLoaded is still false.
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<OrderDetailsResponse> call, Response<OrderDetailsResponse> response) {
                // A reply with no body shows the error screen with its retry button.
                if (response != null && response.body() != null) {
                    prepareData(response.body());
                } else {
                    handleExceptionUI();
                }
            }
        });
    }

    /**
     * Content state: hides the spinner and error layout and shows the scroll view.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Error state. It does not change the error text, so whatever mErrorTextView last held, layout
     * default or no-internet message, stays shown.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the error state but also sets the no-internet message.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Checks run in this order: no connection gives the offline screen even if data was loaded
     * earlier, loaded data just reappears, and otherwise a spinner shows while the details are
     * fetched.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        if (isDataLoaded) {
            handleDataLoadUI();
            return;
        }
        showProgressUI();
        getOrderDetails();
    }

    /**
     * Fills every view from one order record. It also runs again locally after a cancel or a
     * status poll with a changed status, so each branch sets visibility both ways instead of
     * assuming the layout defaults.
     */
    private void prepareData(final OrderDetailsResponse orderDetailsResponse) {
        // An order counts as food when any of its level-1 categories equals the food-and-drinks
        // key, ignoring case. A null or empty list means not food.
        boolean isFoodCategory = false;
        if (orderDetailsResponse.getLevel1Categories() != null && !orderDetailsResponse.getLevel1Categories().isEmpty()) {
            for (final String level1Category : orderDetailsResponse.getLevel1Categories()) {
                if ("food_drinks_level1".equalsIgnoreCase(level1Category)) {
                    isFoodCategory = true;
                    break;
                }
            }
        }
        // Polling starts before the sheet is shown because startStatusTimer dismisses any existing
        // sheet. In the other order, the new sheet would be dismissed at once.
        if ("pending".equalsIgnoreCase(orderDetailsResponse.getOrderStatus()) && isFoodCategory) {
            startStatusTimer();
            showWaitingForApprovalDialog();
        }
        // Cleared first so rebuilding the screen does not add the same numbers twice.
        phoneNos.clear();
        if (orderDetailsResponse.getAltPhoneNo() != null) {
            phoneNos.add(orderDetailsResponse.getAltPhoneNo());
        }
        if (orderDetailsResponse.getPhoneNo() != null) {
            phoneNos.add(orderDetailsResponse.getPhoneNo());
        }
        storeNav.setText(orderDetailsResponse.getBusinessName() + " >");
        storeNav.setVisibility(View.VISIBLE);
        // Stored before setUpMenu further down, which reads the field rather than the parameter.
        this.orderDetailsResponse = orderDetailsResponse;
        toolbarTextView.setText("Order : #" + orderDetailsResponse.getOrderId());
        orderIdView.setText("#" + orderDetailsResponse.getOrderId());
        totalItemsView.setText(String.valueOf(orderDetailsResponse.getItemsCount()));
        subTotalView.setText(String.valueOf(orderDetailsResponse.getSubTotal()));
        deliveryChargeView.setText(String.valueOf(orderDetailsResponse.getDeliveryCharge()));
        totalView.setText(String.valueOf(orderDetailsResponse.getTotal()));
        // Each optional charge row shows only for a value above zero. Zero or negative hides the
        // row.
        if (orderDetailsResponse.getAdditionalCharge() > 0.0D) {
            otherLayout.setVisibility(View.VISIBLE);
            additionalChargeView.setText(String.valueOf(orderDetailsResponse.getAdditionalCharge()));
        } else {
            otherLayout.setVisibility(View.GONE);
        }
        if (orderDetailsResponse.getTax() > 0.0D) {
            taxLayout.setVisibility(View.VISIBLE);
            taxChargeView.setText(String.valueOf(orderDetailsResponse.getTax()));
        } else {
            taxLayout.setVisibility(View.GONE);
        }
        if (orderDetailsResponse.getParcelCharge() > 0.0D) {
            packageLayout.setVisibility(View.VISIBLE);
            packageChargeView.setText(String.valueOf(orderDetailsResponse.getParcelCharge()));
        } else {
            packageLayout.setVisibility(View.GONE);
        }
        if (orderDetailsResponse.getDiscount() > 0.0D) {
            discountLayout.setVisibility(View.VISIBLE);
            // Discount is shown as a negative amount, for example 20.0 becomes "-20.0".
            discountView.setText("-" + String.valueOf(orderDetailsResponse.getDiscount()));
        } else {
            discountLayout.setVisibility(View.GONE);
        }
        // Refilled in place because the adapter holds this same list instance.
        businessProdOrServiceResponses.clear();
        if (orderDetailsResponse.getBusinessProdOrServiceResponses() != null && !orderDetailsResponse.getBusinessProdOrServiceResponses().isEmpty()) {
            businessProdOrServiceResponses.addAll(orderDetailsResponse.getBusinessProdOrServiceResponses());
            orderedProductsAdapter.notifyDataSetChanged();
        }
        // The label is set in two passes. Pending and not_accepted keep "Approval Pending" and
        // show the cancel button, and every other status blanks the label. The second chain then
        // sets the text for known statuses. For example, out_for_delivery is blanked, then set to
        // "Out for Delivery" with the cancel button hidden. A status in neither chain leaves an
        // empty label.
        String orderStatus = "Approval Pending";
        if ("pending".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            cancelButton.setVisibility(View.VISIBLE);
        } else if ("not_accepted".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            cancelButton.setVisibility(View.VISIBLE);
            additionalStatusInfo.setVisibility(View.VISIBLE);
            additionalStatusInfo.setText("* Please contact Store directly on Order Approval Status");
        } else {
            orderStatus = "";
        }
        if ("accept_order".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            orderStatus = "Placed";
            cancelButton.setVisibility(View.GONE);
            additionalStatusInfo.setVisibility(View.VISIBLE);
            additionalStatusInfo.setText("* Please contact Store directly for order cancellation");
        } else if ("accept_click_collect_order".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            orderStatus = "Placed";
            cancelButton.setVisibility(View.GONE);
            additionalStatusInfo.setVisibility(View.VISIBLE);
            additionalStatusInfo.setText("* Please contact Store directly for order cancellation");
        } else if ("out_for_delivery".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            orderStatus = "Out for Delivery";
            cancelButton.setVisibility(View.GONE);
            additionalStatusInfo.setVisibility(View.VISIBLE);
            additionalStatusInfo.setText("* Please contact Store directly for order cancellation");
        } else if ("order_ready".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            orderStatus = "Ready to Pick Up";
            cancelButton.setVisibility(View.GONE);
            additionalStatusInfo.setVisibility(View.VISIBLE);
            additionalStatusInfo.setText("* Please contact Store directly for order cancellation");
        } else if ("order_picked".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            additionalStatusInfo.setVisibility(View.VISIBLE);
            additionalStatusInfo.setText("* Please contact Store directly for order cancellation");
            cancelButton.setVisibility(View.GONE);
            orderStatus = "Order Picked";
        } else if ("received_payment".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            orderStatus = "Out for Delivery";
            cancelButton.setVisibility(View.GONE);
            additionalStatusInfo.setVisibility(View.VISIBLE);
            additionalStatusInfo.setText("* Please contact Store directly for order cancellation");
        } else if ("delivered".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            orderStatus = "Delivered";
            cancelButton.setVisibility(View.GONE);
        } else if ("completed".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            orderStatus = "Completed";
            cancelButton.setVisibility(View.GONE);
        } else if ("in_progress".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            orderStatus = "In Progress";
        } else if ("order_rejected".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            orderStatus = "Not Accepted";
            cancelButton.setVisibility(View.GONE);
        } else if ("order_cancelled".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())) {
            orderStatus = "Cancelled";
            cancelButton.setVisibility(View.GONE);
        }
        // The due date is hidden for delivered or completed orders and when there is none.
        // Otherwise it is shown in bold HTML, followed by the delivery time when present.
        final TextView orderDueDateView = findViewById(R.id.order_due_date);
        statusView.setText(orderStatus);
        if (!"delivered".equalsIgnoreCase(orderDetailsResponse.getOrderStatus()) && !"completed".equalsIgnoreCase(orderDetailsResponse.getOrderStatus())
                && orderDetailsResponse.getOrderDueDate() != null) {
            orderDueDateView.setVisibility(View.VISIBLE);
            String orderDate = "Due on <b>" + getDateformatted(orderDetailsResponse.getOrderDueDate()) + "</b>";
            if (orderDetailsResponse.getDeliveryTime() != null) {
                orderDate += " at <b>" + orderDetailsResponse.getDeliveryTime() + "</b>";
            }
            orderDueDateView.setText(Html.fromHtml(orderDate));
        } else {
            orderDueDateView.setVisibility(View.GONE);
        }
        if (orderDetailsResponse.isPickUpEnabled()) {
            selfPickUpText.setVisibility(View.VISIBLE);
            selfPickUpText.setText("You have to pick up order from Store!");
        } else {
            selfPickUpText.setVisibility(View.GONE);
        }
        // This check runs after the pick-up check, so a table number decides the view's final text
        // and visibility. Without one, the pick-up message is kept.
        if (orderDetailsResponse.getTableNo() != null) {
            selfPickUpText.setVisibility(View.VISIBLE);
            selfPickUpText.setText("You have availed Self Order Service!");
        } else if (!orderDetailsResponse.isPickUpEnabled()) {
            selfPickUpText.setVisibility(View.GONE);
        }
        // Prescription images appear as horizontal cards only when the URL list is non-null and
        // non-empty.
        if (orderDetailsResponse.getPrescriptionImageUrl() != null && !orderDetailsResponse.getPrescriptionImageUrl().isEmpty()) {
            prescriptionLayout.setVisibility(View.VISIBLE);
            setUpMenu();
        } else {
            prescriptionLayout.setVisibility(View.GONE);
        }
        // Runs after the status chain, so a self-service order never shows the cancel button,
        // whatever its status.
        if ("self_order".equalsIgnoreCase(orderDetailsResponse.getOrderType())) {
            cancelButton.setVisibility(View.GONE);
        }
        // Prefers the schedule text. Otherwise it falls back to the raw due date and delivery time
        // strings, not the re-formatted date used above.
        if (orderDetailsResponse.getScheduleTiming() != null && StringUtils.isNotEmpty(orderDetailsResponse.getScheduleTiming())) {
            scheduleTimingView.setVisibility(View.VISIBLE);
            scheduleTimingView.setText("Order Scheduled for " + orderDetailsResponse.getScheduleTiming());
        } else if (orderDetailsResponse.getOrderDueDate() != null && orderDetailsResponse.getDeliveryTime() != null) {
            scheduleTimingView.setVisibility(View.VISIBLE);
            scheduleTimingView.setText("Order Scheduled for " + orderDetailsResponse.getOrderDueDate() + "  " + orderDetailsResponse.getDeliveryTime());
        } else {
            scheduleTimingView.setVisibility(View.GONE);
        }
        if (orderDetailsResponse.getRefundStatus() != null) {
            refundStatusInfoView.setVisibility(View.VISIBLE);
            refundStatusInfoView.setText(orderDetailsResponse.getRefundStatus());
        } else {
            refundStatusInfoView.setVisibility(View.GONE);
        }
        // Content is shown before the flag is set. Together they make later load() calls skip the
        // fetch.
        handleDataLoadUI();
        isDataLoaded = true;
    }

    /**
     * Called once from onCreate while the list is still empty. The adapter is bound to the shared
     * product list, so later refills only need a data-change notification.
     */
    private void setUpListView() {
        OrderedProductsAdapter adapter = (OrderedProductsAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            orderedProductsAdapter = new OrderedProductsAdapter(this, businessProdOrServiceResponses);
            recyclerView.setAdapter(orderedProductsAdapter);
        }
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(animation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Builds the horizontal image-card list on the first call, with the current prescription URL
     * list. Later calls only notify the existing adapter and do not pass it a new list.
     */
    private void setUpMenu() {
        MenuCardsAdapter adapter = (MenuCardsAdapter) menuCardRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            MenuCardsAdapter menuCardsAdapter = new MenuCardsAdapter(this, orderDetailsResponse.getPrescriptionImageUrl(), new MenuCardsAdapter.MenuCardAdapterListener() {
                @Override
                public void onMenuCardClicked(int position) {
                    final Intent intent = new Intent(HomeDeliveryOrderDetailsActivity.this, BusinessImagesNavActivity.class);
                    // The cast is needed for putStringArrayListExtra and throws ClassCastException
                    // if the getter returns a List that is not an ArrayList.
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) orderDetailsResponse.getPrescriptionImageUrl());
                    intent.putExtra("NAME", "Images");
                    intent.putExtra("SELECTED_POSITION", position);
                    intent.putExtra("BUSINESS_NAME", orderDetailsResponse.getBusinessName());
                    startActivity(intent);
                }
            });
            LinearLayoutManager layoutmanager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            menuCardRecyclerView.setLayoutManager(layoutmanager);
            menuCardRecyclerView.setAdapter(menuCardsAdapter);
        }
    }

    /**
     * Loading state: only the full-screen spinner is visible.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Bottom sheet shown while a food order waits for store approval. Touching outside does not
     * close it. It is dismissed by startStatusTimer or by the poll callbacks.
     */
    private void showWaitingForApprovalDialog() {
        mBottomSheetDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
        View sheetView = getLayoutInflater().inflate(R.layout.waiting_for_approval_dialog, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setCanceledOnTouchOutside(false);

        final TextView description = sheetView.findViewById(R.id.message);
        // Uses the business name from the launching OrderResponse, not from the fetched details.
        description.setText("Waiting for Approval from " + orderResponse.getBusinessName());

        final SimpleDraweeView simpleDraweeView = sheetView.findViewById(R.id.image);
        simpleDraweeView.bringToFront();
        simpleDraweeView.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/business_page_general_images%2Fi_am_waiting.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
    }

    /**
     * Reports that the customer is phoning this store, using the saved phone number, customer id
     * and city. Both callbacks are empty, so the result does not affect the call.
     */
    private void trackBusinessEnquiryByPhone() {
        final BusinessEnquiryRequest businessEnquiryRequest = new BusinessEnquiryRequest();
        businessEnquiryRequest.setPhone_number(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
        businessEnquiryRequest.setBusiness_id(orderDetailsResponse.getBusinessId());
        businessEnquiryRequest.setBusiness_city(orderDetailsResponse.getBusinessCity());
        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        businessEnquiryRequest.setCustomerId(customerId);
        businessEnquiryRequest.setCustomerCity(customerCity);
        MyApplication.getInstance().getApiInterface().trackBusinessEnquiryByPhone(businessEnquiryRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
            }
        });
    }

    /**
     * Back, and the toolbar's up arrow via onOptionsItemSelected, close this screen and open
     * MainActivity rather than returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Binds views and click handlers and reads the Intent extra. No fetch starts here, because
     * onStart calls load() right after.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_delivery_order_details);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTextView = toolbar.findViewById(R.id.toolbar_title);
        orderIdView = findViewById(R.id.order_id);
        totalItemsView = findViewById(R.id.total_items);
        subTotalView = findViewById(R.id.sub_total);
        deliveryChargeView = findViewById(R.id.delivery_charge);
        totalView = findViewById(R.id.total);
        refundStatusInfoView = findViewById(R.id.refund_status_info);
        recyclerView = findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        statusView = findViewById(R.id.status);
        additionalChargeView = findViewById(R.id.other_value);
        taxChargeView = findViewById(R.id.tax_value);
        packageChargeView = findViewById(R.id.package_value);
        discountView = findViewById(R.id.discount_value);
        otherLayout = findViewById(R.id.other_layout);
        taxLayout = findViewById(R.id.tax_layout);
        packageLayout = findViewById(R.id.package_layout);
        discountLayout = findViewById(R.id.discountLayout);
        scheduleTimingView = findViewById(R.id.schedule_timing);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        storeNav = findViewById(R.id.storeNavButton);
        storeNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startStoreDetailsActivity(orderDetailsResponse);
            }
        });
        // Must be present. getOrderDetails and the status poll dereference it without a null
        // check.
        orderResponse = (OrderResponse) getIntent().getSerializableExtra(ORDER_ID);
        scrollView = findViewById(R.id.scrollView);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        final Button reload = findViewById(R.id.tryAgain);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                load();
            }
        });
        prescriptionLayout = findViewById(R.id.prescription_layout);
        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cancelOrder();
            }
        });
        callButton = findViewById(R.id.callButton);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CALL_PHONE, the tap only requests the permission and does not dial. The
                // user has to tap again once it is granted.
                if (ContextCompat.checkSelfPermission(HomeDeliveryOrderDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(HomeDeliveryOrderDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions(HomeDeliveryOrderDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        ActivityCompat.requestPermissions(HomeDeliveryOrderDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    // With two numbers a chooser is shown. With one, that number is dialled
                    // directly. With none, the main phone number from the response is used.
                    if (phoneNos.size() > 1) {
                        List<CharSequence> phones = new ArrayList<>();
                        for (String phoneNo : phoneNos) {
                            phones.add(phoneNo);
                        }
                        final String[] phonesArray = new String[phones.size()];
                        phones.toArray(phonesArray);
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeDeliveryOrderDetailsActivity.this);
                        // Selecting a number checks the permission again, logs the enquiry and
                        // starts an ACTION_CALL intent for that number.
                        builder.setTitle(R.string.choose_phone_no).setItems(phonesArray, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (ContextCompat.checkSelfPermission(HomeDeliveryOrderDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(HomeDeliveryOrderDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                                        ActivityCompat.requestPermissions(HomeDeliveryOrderDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                    }
                                } else {
                                    trackBusinessEnquiryByPhone();
                                    final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonesArray[which]));
                                    startActivity(intent);
                                }
                            }
                        });
                        builder.create().show();
                    } else {
                        // The enquiry is logged before the call intent starts, on each direct
                        // dial.
                        trackBusinessEnquiryByPhone();
                        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (phoneNos.isEmpty() ? orderDetailsResponse.getPhoneNo() : phoneNos.get(0))));
                        startActivity(intent);
                    }
                }
            }
        });
        selfPickUpText = findViewById(R.id.self_pick_up_text);
        // The list adapter is set up before any data arrives, so prepareData can refill the shared
        // list later.
        setUpListView();
        menuCardRecyclerView = findViewById(R.id.menuList);
        menuCardRecyclerView.setNestedScrollingEnabled(false);
        additionalStatusInfo = findViewById(R.id.additional_status_info);
        // Paired with unregisterConnectivityListener in onDestroy.
        registerConnectivityListener(this);
    }

    /**
     * The home action's custom view gets its own click listener, which opens MainActivity and
     * closes this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeDeliveryOrderDetailsActivity.this, MainActivity.class));
                HomeDeliveryOrderDetailsActivity.this.finish();
            }
        });
        return true;
    }

    /**
     * Cancels a pending fetch, stops any status polling and unregisters the connectivity listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderDetailsResponseCall != null) {
            orderDetailsResponseCall.cancel();
        }
        stopStatusTimerTask();
        unregisterConnectivityListener(this);
    }

    /**
     * Reacts to every change, connected or not. load() then chooses between the offline screen,
     * the cached content and a new fetch.
     */
    @Override
    public void onNetworkConnectionChanged(final boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return (true);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on every return to the foreground. After the first load, isDataLoaded turns this into a
     * visibility switch.
     */
    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    // Polls the order status every 5 seconds while approval is pending.
    public void startStatusTimer() {
        // The first poll runs at once (delay 0), then every 5000 ms. Any earlier Timer is
        // cancelled and its sheet dismissed before a new Timer replaces the field.
        stopStatusTimerTask();
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
        // A new Timer is needed each time because a cancelled Timer cannot schedule tasks again.
        statusTimer = new Timer();
        initializeChatTimerTask();
        statusTimer.schedule(statusTimerTask, 0, 5000);
    }

    /**
     * Food orders with the home-delivery flag set open the restaurant screen with a category
     * search input. Any other order opens the general business details screen with the same id,
     * city, name and type extras.
     */
    public void startStoreDetailsActivity(OrderDetailsResponse orderDetailsResponse) {
        boolean isFoodOrder = false;
        if (orderDetailsResponse.getLevel1Categories() != null && !orderDetailsResponse.getLevel1Categories().isEmpty()) {
            for (final String level1Category : orderDetailsResponse.getLevel1Categories()) {
                if ("food_drinks_level1".equalsIgnoreCase(level1Category)) {
                    isFoodOrder = true;
                    break;
                }
            }
        }
        if (isFoodOrder && orderDetailsResponse.isBritedorHomeDelivery()) {
            InStoreProductSearchInput storeProductSearchInput = new InStoreProductSearchInput();
            storeProductSearchInput.setType("category");
            storeProductSearchInput.setBusinessId(orderDetailsResponse.getBusinessId());
            storeProductSearchInput.setBusinessCity(orderDetailsResponse.getBusinessCity());
            storeProductSearchInput.setCategory("restaurant_level2");
            storeProductSearchInput.setTitle("restaurant_level2");
            storeProductSearchInput.setBritedorHomeDelivery(orderDetailsResponse.isBritedorHomeDelivery());
            final Intent intent = new Intent(this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", orderDetailsResponse.getBusinessId());
            intent.putExtra("STORE_CITY", orderDetailsResponse.getBusinessCity());
            intent.putExtra("STORE_NAME", orderDetailsResponse.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", storeProductSearchInput);
            this.startActivity(intent);
            return;
        }
        final Intent intent = new Intent(this, BusinessDetailsActivity.class);
        intent.putExtra("STORE_ID", orderDetailsResponse.getBusinessId());
        intent.putExtra("STORE_CITY", orderDetailsResponse.getBusinessCity());
        intent.putExtra("STORE_NAME", orderDetailsResponse.getBusinessName());
        intent.putExtra("ADV", Constants.Type.BUSINESS.name());
        this.startActivity(intent);
    }

    /**
     * Cancels and drops the Timer. With no Timer present it does nothing, so the timer start, the
     * callbacks and onDestroy can all call it.
     */
    public void stopStatusTimerTask() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
    }

    /**
     * Overrides a method from a supertype. Each tick enqueues one status request for the order, so
     * replies can arrive after the next tick has fired.
     */
    @Override
    public void initializeChatTimerTask() {
        statusTimerTask = new TimerTask() {
            public void run() {
                final PersistenceManager persistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
                MyApplication.getInstance().getHomeDeliveryApiInterface().getOrderStatus(orderResponse.getOrderId(), persistenceManager.getString("CUSTOMER_PROFILE_ID"), persistenceManager.getString("CUSTOMER_PROFILE_CITY"))
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // On a network failure, polling ends and the sheet closes. The
                                // screen keeps the last status it showed.
                                stopStatusTimerTask();
                                mBottomSheetDialog.dismiss();
                            }

                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // A null body or a "pending" body is ignored and polling
                                // continues. Any other body, for example accept_order, becomes the
                                // local status. Polling stops and the screen is rebuilt with the
                                // "Placed" label. Because the status is no longer pending,
                                // prepareData does not start the timer again.
                                if (response != null && response.body() != null && !("pending".equalsIgnoreCase(response.body()))) {
                                    orderDetailsResponse.setOrderStatus(response.body());
                                    stopStatusTimerTask();
                                    mBottomSheetDialog.dismiss();
                                    prepareData(orderDetailsResponse);
                                }
                            }
                        });
            }
        };
    }
}
