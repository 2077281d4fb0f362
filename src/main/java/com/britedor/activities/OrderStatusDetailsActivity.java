/*
 * Shows the details of one order. onCreate reads an OrderResponse from the intent. load runs from
 * onStart, from connectivity changes and from the retry button, and fetches the
 * OrderDetailsResponse only until one has been rendered. prepareData copies that response into the
 * text views, the image pager and its dots, and stores it for later clicks. The call button, the
 * cancel button and the store link all read that stored response, so they depend on prepareData
 * having run first. Three small helpers switch the screen between the progress bar, the error
 * layout and the content.
 */
package com.britedor.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessEnquiryRequest;
import com.britedor.rest.request.home_service.CancelServiceOrderRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.orders.OrderDetailsResponse;
import com.britedor.rest.response.orders.OrderResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.ExtendedViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener so that regaining or losing the network re-runs load, which
 * either shows the no-internet message or resumes loading.
 */
public class OrderStatusDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Intent extra key; despite its name, the value stored under it is a whole serialized
     * OrderResponse, not just an id.
     */
    public static final String ORDER_ID = "ORDER_ID";
    /**
     * Request code passed with every CALL_PHONE permission request made from this screen.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    /**
     * Pager data: the order's main image URL is always first, even when null, followed by any
     * completed-work image URLs. Its size sets both the adapter's page count and the number of
     * dots.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Numbers offered by the call button: the alternate number first, then the primary one, each
     * only when non-null.
     */
    private List<String> phoneNos = new ArrayList<>();
    private ProgressBar fullScreenProgressBar;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * Set only at the end of prepareData; once true, load shows the content without fetching
     * again.
     */
    private boolean isDataLoaded;
    private ImageView imageView;
    private TextView orderDateView;
    private TextView orderDueDateView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView priceView;
    private TextView typeView;
    private LinearLayout dotsLayout;

    private TextView noItemsView;
    private TextView progressView;
    private TextView progressCompView;
    private TextView commentsView;
    /**
     * Non-null only while the details request is in flight. load uses it to avoid a second
     * request, and onDestroy cancels it.
     */
    private Call<OrderDetailsResponse> orderDetailsResponseCall;
    /**
     * List-level order from the intent. It supplies the ids for the request, the status that gates
     * the cancel button, and the progress percentage shown.
     */
    private OrderResponse orderResponse;
    private TextView toolbarTextView;
    private LinearLayout onlineStoreLinkLayout;
    private TextView onlineLinkView;
    /**
     * Fetched details, kept for the call, cancel and store-navigation actions and for the pager's
     * cancelled-image check.
     */
    private OrderDetailsResponse orderDetailsResponse;
    private Button callButton;
    private Button cancelButton;
    private ScrollView scrollView;
    private TextView storeNav;
    /**
     * Recolours the dots whenever a new page settles; the scroll callbacks are left empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            addBottomDots(pos);
        }
    };

    /**
     * Rebuilds every dot on each call instead of recolouring the old ones. Example: with 3 images
     * and currentPage 1, three light dots are added and the second is darkened. currentPage must
     * be below images.size().
     */
    private void addBottomDots(int currentPage) {
        int count = images.size();
        TextView[] dots = new TextView[count];

        dotsLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(25F);
            dots[i].setTextColor(Color.parseColor("#ebebeb"));

            dotsLayout.addView(dots[i]);
        }

        // Guards the indexing below, since an empty dots array has no element to highlight.
        if (count > 0) {
            dots[currentPage].setTextColor(Color.parseColor("#b7b7b7"));
        }
    }

    /**
     * One page per entry of images. Each page inflates its own layout and is both added to and
     * removed from the container by this adapter.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // If the inflater is unavailable, the method returns null and nothing is added to the
            // container.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = null;
            String imageUrl = images.get(position);
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.order_details_images_layout, container, false);

                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view
                        .findViewById(R.id.imageView);
                // Cancelled or rejected orders replace every page's picture with one fixed
                // cancelled-order image, whatever the entry's URL. The cancelled check reads the
                // fetched details, while the rejected check reads the intent's order.
                if ("order_cancelled".equalsIgnoreCase(orderDetailsResponse.getOrderStatus()) ||
                        "order_rejected".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                    simpleDraweeView.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/home_service_images%2Fcancelled.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                } else {
                    // Entries that are null or empty leave the view's default image, so a null
                    // first entry still yields a page.
                    if (!StringUtils.isEmpty(imageUrl))
                        simpleDraweeView.setImageURI(imageUrl);
                }
                container.addView(view);
            }

            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are keyed by their own View, because instantiateItem returns the inflated view
            // itself.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    /**
     * Converts a server date such as "05/03/2021" (dd/MM/yyyy) into "05 Mar 2021", by reformatting
     * it as dd-MMM-yyyy and replacing the dashes with spaces.
     */
    private String getDateformatted(String serverDate) {
        String date = serverDate;
        String newFormat[] = new String[3];
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            date = format.format(sdf.parse(date));
            newFormat = date.split("-");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newFormat[0] + " " + newFormat[1] + " " + newFormat[2];
    }

    /**
     * Builds the details request from the customer's stored city and id plus the order, business
     * and business-city ids of the intent's order.
     */
    private void getOrderDetails() {
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY");
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_ID");
        orderDetailsResponseCall = MyApplication.getInstance().getOrderApiInterface().getOrderDetails(city,
                customerId, orderResponse.getOrderId(), orderResponse.getBusinessId(),
                orderResponse.getBusinessCity());
        // The call is kept in orderDetailsResponseCall until either callback clears it, so load
        // will not start a duplicate while this one is pending.
        APIHelper.enqueueWithRetry(orderDetailsResponseCall, new Callback<OrderDetailsResponse>() {
            @Override
            public void onResponse(Call<OrderDetailsResponse> call, final Response<OrderDetailsResponse> response) {
                // A response without a body switches to the error layout, as onFailure does.
                orderDetailsResponseCall = null;
                if (null != response && null != response.body()) {
                    prepareData(response.body(), false);
                } else {
                    handleExceptionUI();
                }
            }

            @Override
            public void onFailure(Call<OrderDetailsResponse> call, Throwable t) {
                orderDetailsResponseCall = null;
                handleExceptionUI();
            }
        });
    }

    /**
     * Content state: hides the progress bar and the error layout and shows the scroll view.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Error state for a failed or empty response. It leaves mErrorTextView's text unchanged,
     * unlike handleNetworkErrorUI.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout switch as handleExceptionUI, but it also sets the no-internet message.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Order of checks: first connectivity, then already-loaded, then fetch. Offline always shows
     * the error layout, even when data was loaded earlier; that content reappears on the next load
     * once online.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }

        if (isDataLoaded) {
            handleDataLoadUI();
            return;
        } else {
            showProgressUI();
            // A request still in flight (for example, when onStart and a connectivity change both
            // call load) only shows the progress bar and waits for that request's callback.
            if (null == orderDetailsResponseCall) {
                getOrderDetails();
            }
        }
    }

    private void mockData() {
        OrderDetailsResponse orderDetailsResponse = new OrderDetailsResponse();
        prepareData(orderDetailsResponse, false);
    }

    /**
     * Copies the order identity, status, due date and type from the fetched details and adds the
     * stored customer id and city. The call uses plain enqueue, so onDestroy does not cancel it.
     */
    private void postCancelRequest() {
        CancelServiceOrderRequest cancelServiceOrderRequest = new CancelServiceOrderRequest();
        cancelServiceOrderRequest.setOrderId(orderDetailsResponse.getOrderId());
        cancelServiceOrderRequest.setOrderStatus(orderDetailsResponse.getOrderStatus());
        cancelServiceOrderRequest.setBusinessId(orderDetailsResponse.getBusinessId());
        cancelServiceOrderRequest.setBusinessCity(orderDetailsResponse.getBusinessCity());
        cancelServiceOrderRequest.setOrderDeliveryDate(orderDetailsResponse.getOrderDueDate());
        cancelServiceOrderRequest.setOrderType(orderDetailsResponse.getOrderType());
        PersistenceManager persistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        String customerId = persistenceManager.getString("CUSTOMER_PROFILE_ID");
        String city = persistenceManager.getString("CUSTOMER_PROFILE_CITY");
        cancelServiceOrderRequest.setCustomerId(customerId);
        cancelServiceOrderRequest.setCustomerCity(city);
        MyApplication.getInstance().getHomeServiceApiInterface().cancelOrderRequest(cancelServiceOrderRequest)
                .enqueue(new Callback<ApplicationResponse>() {
                    @Override
                    public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                        // A missing body or a body whose isSuccess is false counts as failure and
                        // only shows a toast; the screen is left as it was.
                        if (null == response || null == response.body() || !response.body().isSuccess()) {
                            Toast.makeText(OrderStatusDetailsActivity.this, "Sorry! Couldn't server your request. Please try in sometime", Toast.LENGTH_SHORT).show();
                        } else {
                            // On success the status is changed locally to order_cancelled, and the
                            // screen is re-rendered from the same details. Passing true keeps
                            // prepareData from showing the cancel button again, and the pager now
                            // shows the cancelled image.
                            cancelButton.setVisibility(View.GONE);
                            orderDetailsResponse.setOrderStatus("order_cancelled");
                            prepareData(orderDetailsResponse, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                        Toast.makeText(OrderStatusDetailsActivity.this, "Sorry! Couldn't server your request. Please try in sometime", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Renders one details response and stores it in this.orderDetailsResponse. Lists and text are
     * overwritten, but description, link and comments are only set when non-empty, so otherwise
     * their previous text stays. isOnPostCancelAction is true only when called after a successful
     * cancellation.
     */
    private void prepareData(OrderDetailsResponse orderDetailsResponse, boolean isOnPostCancelAction) {
        phoneNos.clear();
        if (null != orderDetailsResponse.getAltPhoneNo()) {
            phoneNos.add(orderDetailsResponse.getAltPhoneNo());
        }
        if (null != orderDetailsResponse.getPhoneNo()) {
            phoneNos.add(orderDetailsResponse.getPhoneNo());
        }

        // Example: a main image plus two completed images gives images of size 3, which produces a
        // swipeable pager with three dots.
        images.clear();
        images.add(orderDetailsResponse.getImageUrl());
        if (null != orderDetailsResponse.getCompletedImageUrls() &&
                !orderDetailsResponse.getCompletedImageUrls().isEmpty()) {
            images.addAll(orderDetailsResponse.getCompletedImageUrls());
        }

        storeNav.setText(orderDetailsResponse.getBusinessName() + " >");
        storeNav.setVisibility(View.VISIBLE);
        this.orderDetailsResponse = orderDetailsResponse;
        toolbarTextView.setText(new StringBuilder("Order : #").append(orderDetailsResponse.getOrderId()));
        orderDateView.setText(Html.fromHtml("Requested on <b>" + getDateformatted(orderDetailsResponse.getOrderDate()) + "</b>"));
        // The due-date label reads the progress from the fetched details: at 100 it says
        // "Completed on" in blue, otherwise "Due on".
        if (100 == orderDetailsResponse.getOrderProgress()) {
            orderDueDateView.setText(Html.fromHtml("Completed on <b>" + getDateformatted(orderDetailsResponse.getOrderDueDate()) + "</b>"));
            orderDueDateView.setTextColor(ContextCompat.getColor(OrderStatusDetailsActivity.this, R.color.button_blue));
        } else {
            orderDueDateView.setText(Html.fromHtml("Due on <b>" + getDateformatted(orderDetailsResponse.getOrderDueDate()) + "</b>"));
            orderDueDateView.setTextColor(ContextCompat.getColor(OrderStatusDetailsActivity.this, R.color.secondaryColor));
            // The cancel button appears only for home_services orders whose status in the intent's
            // order is pending or in_progress. At 100% progress this branch is skipped and the
            // button's visibility is left as it was.
            if (!isOnPostCancelAction && "home_services".equalsIgnoreCase(orderDetailsResponse.getOrderType())
                    && ("pending".equalsIgnoreCase(orderResponse.getOrderStatus()) || "in_progress".equalsIgnoreCase(orderResponse.getOrderStatus()))) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        }

        // The empty-string prefix turns the numeric item count into text.
        noItemsView.setText("" + orderDetailsResponse.getItemsCount());
        titleView.setText(orderDetailsResponse.getOrderTitle());
        typeView.setText(orderDetailsResponse.getItemType());
        priceView.setText(getString(R.string.Rs) + orderDetailsResponse.getPrice());
        if (null != orderDetailsResponse.getOrderDescription() && !orderDetailsResponse.getOrderDescription().isEmpty()) {
            descriptionView.setText(orderDetailsResponse.getOrderDescription());
        }
        if (null != orderDetailsResponse.getExternalLink() && !orderDetailsResponse.getExternalLink().isEmpty()) {
            onlineStoreLinkLayout.setVisibility(View.VISIBLE);
            onlineLinkView.setText(orderDetailsResponse.getExternalLink());
        }

        if (null != orderDetailsResponse.getComment() && !orderDetailsResponse.getComment().isEmpty()) {
            commentsView.setText(orderDetailsResponse.getComment());
        }
        // With more than one image, dots and a page listener are attached. A single entry gets the
        // same adapter with the dots hidden.
        if (images.size() > 1) {
            ExtendedViewPager viewPager = findViewById(R.id.view_pager);
            dotsLayout = findViewById(R.id.layoutDots);
            MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(myViewPagerAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            addBottomDots(0);
            viewPager.setCurrentItem(0);
        } else {
            ExtendedViewPager viewPager = findViewById(R.id.view_pager);
            dotsLayout = findViewById(R.id.layoutDots);
            dotsLayout.setVisibility(View.GONE);
            MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(myViewPagerAdapter);
            viewPager.setCurrentItem(0);
        }

        // The progress text and its colour come from the intent's order, not from the fetched
        // details.
        progressView.setText(orderResponse.getOrderProgress() + "%");

        if (100 == orderResponse.getOrderProgress()) {
            progressView.setTextColor(ContextCompat.getColor(OrderStatusDetailsActivity.this, R.color.button_blue));
            progressCompView.setText(Html.fromHtml("<b>COMPLETED</b>"));
        } else {
            progressView.setTextColor(ContextCompat.getColor(OrderStatusDetailsActivity.this, R.color.secondaryColor));
            progressCompView.setText("Progress");
        }
        handleDataLoadUI();
        // Set last, after all views are filled, so that load skips the fetch from then on.
        isDataLoaded = true;
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Records a phone enquiry for the business, using the customer's stored phone number, id and
     * city. Both callbacks are empty, so the result is ignored and the call proceeds either way.
     */
    private void trackBusinessEnquiryByPhone() {
        BusinessEnquiryRequest businessEnquiryRequest = new BusinessEnquiryRequest();
        Long phoneNumber = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getLong("CUSTOMER_PHONE_NO");
        businessEnquiryRequest.setPhone_number(phoneNumber);
        businessEnquiryRequest.setBusiness_id(orderDetailsResponse.getBusinessId());
        businessEnquiryRequest.setBusiness_city(orderDetailsResponse.getBusinessCity());
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                .getString("CUSTOMER_PROFILE_CITY");
        businessEnquiryRequest.setCustomerId(customerId);
        businessEnquiryRequest.setCustomerCity(city);
        MyApplication.getInstance().getApiInterface().trackBusinessEnquiryByPhone(businessEnquiryRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Inflates the layout, wires the toolbar and click handlers, and reads the intent's order;
     * loading itself starts in onStart. The intent's order must be present, because
     * getOrderDetails and prepareData read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTextView = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        storeNav = (TextView) findViewById(R.id.storeNavButton);
        // Uses the stored details; storeNav is made visible in prepareData, right before those
        // details are stored.
        storeNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStoreDetailsActivity(orderDetailsResponse);
            }
        });

        Intent intent = getIntent();
        // Stored before any load call, since getOrderDetails builds its request from it.
        orderResponse = (OrderResponse) intent.getSerializableExtra(ORDER_ID);

        scrollView = findViewById(R.id.scrollView);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);

        Button mTryAgainButton = findViewById(R.id.tryAgain);

        // Retry goes through the full load sequence, so it shows the no-internet state again if
        // still offline.
        mTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        orderDateView = findViewById(R.id.order_date);
        orderDueDateView = findViewById(R.id.order_due_date);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        noItemsView = findViewById(R.id.no_of_items);
        typeView = findViewById(R.id.type);
        priceView = findViewById(R.id.price);
        descriptionView = findViewById(R.id.description);
        progressView = findViewById(R.id.progress);
        progressCompView = findViewById(R.id.prog_comp);
        onlineStoreLinkLayout = findViewById(R.id.onlineStoreLinkLayout);
        onlineLinkView = findViewById(R.id.onlineLink);
        commentsView = findViewById(R.id.comments);
        callButton = findViewById(R.id.callButton);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, both branches below make the same request, and this tap
                // places no call; the user has to tap again after granting.
                if (ContextCompat.checkSelfPermission(OrderStatusDetailsActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(OrderStatusDetailsActivity.this,
                            Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions(OrderStatusDetailsActivity.this, new
                                        String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        ActivityCompat.requestPermissions(OrderStatusDetailsActivity.this, new
                                        String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    // With two numbers, the user picks one from a dialog, and the permission is
                    // checked again at selection time.
                    if (phoneNos.size() > 1) {
                        List<CharSequence> phone_list = new ArrayList<>();
                        for (final String phone_no : phoneNos) {
                            phone_list.add(phone_no);
                        }
                        final CharSequence[] phoneList = new CharSequence[phone_list.size()];
                        phone_list.toArray(phoneList);
                        AlertDialog.Builder builders = new AlertDialog.Builder(OrderStatusDetailsActivity.this);
                        builders.setTitle(R.string.choose_phone_no)
                                .setItems(phoneList, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        // The 'which' argument contains the index position
                                        // of the selected item
                                        if (ContextCompat.checkSelfPermission(OrderStatusDetailsActivity.this,
                                                Manifest.permission.CALL_PHONE) !=
                                                PackageManager.PERMISSION_GRANTED) {

                                            // When a rationale is due, selecting a number does
                                            // nothing.
                                            if (!ActivityCompat.shouldShowRequestPermissionRationale(OrderStatusDetailsActivity
                                                            .this,
                                                    Manifest.permission.CALL_PHONE)) {
                                                ActivityCompat.requestPermissions(OrderStatusDetailsActivity.this, new
                                                                String[]{Manifest.permission.CALL_PHONE},
                                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                            }
                                        } else {
                                            // The enquiry is logged before the dial intent is
                                            // started.
                                            trackBusinessEnquiryByPhone();
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneList[which]));
                                            startActivity(intent);
                                        }

                                    }
                                });
                        builders.create().show();

                    } else {
                        // With one number this dials the only entry of phoneNos; with none it
                        // falls back to the details' primary phone number.
                        trackBusinessEnquiryByPhone();
                        String phoneNo = phoneNos.isEmpty() ? orderDetailsResponse.getPhoneNo() : phoneNos.get(0);
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
                        startActivity(intent);
                    }
                }
            }
        });

        // Only visible under the conditions checked in prepareData. A tap sends the cancellation
        // with no confirmation step.
        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postCancelRequest();
            }
        });

        // Paired with the unregister call in onDestroy; after this, connectivity changes trigger
        // load.
        registerConnectivityListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_home);
        View rootView = menuItem.getActionView();
        // The home action opens MainActivity and finishes this screen, rather than navigating
        // back.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderStatusDetailsActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a details request that is still pending, so its callback does not update the
        // views of a destroyed activity.
        if (null != orderDetailsResponseCall) {
            orderDetailsResponseCall.cancel();
        }
        unregisterConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow simply finishes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        load();
    }

    /**
     * Opens the restaurant screen only when a level 1 category is food_drinks_level1 and the
     * business offers britedor home delivery. Null or empty categories lead to the general
     * business screen. Both screens receive the same store id, city, name and ADV extras.
     */
    public void startStoreDetailsActivity(OrderDetailsResponse orderDetailsResponse) {

        Intent intent;
        boolean isFood = false;
        // The loop stops at the first matching category, compared case-insensitively.
        if (orderDetailsResponse.getLevel1Categories() != null && !orderDetailsResponse.getLevel1Categories().isEmpty()) {
            List<String> categories = orderDetailsResponse.getLevel1Categories();
            for (String category : categories) {
                if ("food_drinks_level1".equalsIgnoreCase(category)) {
                    isFood = true;
                    break;
                }
            }
        }

        if (isFood && orderDetailsResponse.isBritedorHomeDelivery()) {
            // This search input goes only to the restaurant screen, under the INPUT extra,
            // presetting a category search for restaurant_level2.
            InStoreProductSearchInput inStoreProductSearchInput = new InStoreProductSearchInput();
            inStoreProductSearchInput.setType("category");
            inStoreProductSearchInput.setBusinessId(orderDetailsResponse.getBusinessId());
            inStoreProductSearchInput.setBusinessCity(orderDetailsResponse.getBusinessCity());
            inStoreProductSearchInput.setCategory("restaurant_level2");
            inStoreProductSearchInput.setTitle("restaurant_level2");
            inStoreProductSearchInput.setBritedorHomeDelivery(orderDetailsResponse.isBritedorHomeDelivery());
            intent = new Intent(this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", orderDetailsResponse.getBusinessId());
            intent.putExtra("STORE_CITY", orderDetailsResponse.getBusinessCity());
            intent.putExtra("STORE_NAME", orderDetailsResponse.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", inStoreProductSearchInput);
            startActivity(intent);
        } else {
            intent = new Intent(this, BusinessDetailsActivity.class);
            intent.putExtra("STORE_ID", orderDetailsResponse.getBusinessId());
            intent.putExtra("STORE_CITY", orderDetailsResponse.getBusinessCity());
            intent.putExtra("STORE_NAME", orderDetailsResponse.getBusinessName());
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(intent);
        }


    }
}
