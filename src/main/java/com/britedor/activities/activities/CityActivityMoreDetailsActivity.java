/*
 * Shows the details page for one city activity, fetched from the server either by a deep-link key
 * or by the id, type and city passed in the launching intent. onStart and every connectivity
 * change call load, which switches between progress, error and content panels and enqueues a
 * retrying request; the body is kept in activityResponse and prepareData fills the views from it.
 * Later taps all read that stored response: the call button dials a contact number after checking
 * CALL_PHONE, offering a chooser when there are two, the map image opens a map screen, and menu,
 * gallery and exhibitor entries open an image viewer or a pop-up. Each dialled call is first
 * reported to the server by a fire-and-forget enquiry request.
 */
package com.britedor.activities.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.MenuCardsAdapter;
import com.britedor.adapters.activities.GalleryAdapter;
import com.britedor.adapters.activities.IndoorAttractionGridAdapter;
import com.britedor.application.MyApplication;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.StoreMapInputModel;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.deep_link.DeepLinkBusinessPageRequest;
import com.britedor.rest.request.events.EventEnquiryRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.activities.ActivityResponse;
import com.britedor.rest.response.activities.IndoorAttractionResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;
import com.britedor.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own connectivity listener, so network changes reload the page, and as the exhibitor
 * grid's selection listener, so a tapped attraction opens the pop-up built in showPopUpScreen.
 */
public class CityActivityMoreDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, IndoorAttractionGridAdapter.ActivitySelectionListener {
    /**
     * When this extra is present, load takes the deep-link path and SHARE_LINK_CITY is sent with
     * it as the request city.
     */
    public final static String KEY = "KEY";
    public final static String SHARE_LINK_CITY = "SHARE_LINK_CITY";

    /**
     * These three extras are read only when KEY is absent; they become the path arguments of the
     * id-based request.
     */
    public final static String ACTIVITY_ID = "ACTIVITY_ID";
    public final static String ACTIVITY_TYPE = "ACTIVITY_TYPE";
    public final static String ACTIVITY_TARGET_CITY = "ACTIVITY_TARGET_CITY";
    /**
     * The same request code is used at every permission request site and is the only case matched
     * in onRequestPermissionsResult.
     */
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private SimpleDraweeView displayImageView;
    /**
     * Assigned only from a non-null response body, so a later load whose body is null keeps the
     * earlier response and prepareData redraws from it.
     */
    private ActivityResponse activityResponse;
    private TextView titleView;
    private TextView informationView;
    private TextView dateView;
    private TextView timingView;
    private TextView priceView;
    private TextView addressView;
    private TextView distanceView;
    private TextView termsView;
    private Button callButton;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private CustomScrollView customScrollView;
    private ProgressBar fullScreenProgressBar;
    private LinearLayout langLayout;
    private LinearLayout artistsLayout;
    private LinearLayout onlineLinkLayout;
    private LinearLayout exhibitorsLayout;
    private TextView langView;
    private TextView artistsView;
    private TextView onlineLinkView;
    private ExpandableHeightGridView gridView;
    private String key;
    private String shareLinkCity;



    /**
     * Holds the most recent details request; each load replaces it with a new call.
     */
    private Call<ActivityResponse> call;

    private String activityId;
    private String activityType;
    private String activityCity;
    /**
     * Rebuilt on each prepareData with the primary contact first and the secondary second, so it
     * holds at most two numbers and a chooser index maps straight into it.
     */
    private List<String> phoneNos = new ArrayList<>();

    private RecyclerView menuCardRecyclerView, galleryRecyclerView;


    private ImageView mapView;

    private IndoorAttractionGridAdapter indoorAttractionGridAdapter;

    /**
     * Custom title view inside the toolbar; it receives the activity title once a response
     * arrives, since the action bar's own title is turned off.
     */
    private TextView textView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_more_details);
        // Missing extras come back as null; a null key is what routes load to the id, type and
        // city request.
        key = getIntent().getStringExtra(KEY);
        shareLinkCity = getIntent().getStringExtra(SHARE_LINK_CITY);

        activityId = getIntent().getStringExtra(ACTIVITY_ID);
        activityCity = getIntent().getStringExtra(ACTIVITY_TARGET_CITY);
        activityType = getIntent().getStringExtra(ACTIVITY_TYPE);




        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        textView = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The home-as-up button is shown with a close icon, and its clicks reach
        // onOptionsItemSelected as android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        registerConnectivityListener(this);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        displayImageView = findViewById(R.id.displayImage);
        // The header image is sized to a quarter of the height value kept by the application
        // object.
        displayImageView.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;

        titleView = findViewById(R.id.titleView);
        informationView = findViewById(R.id.information);
        dateView = findViewById(R.id.date);
        priceView = findViewById(R.id.price);
        addressView = findViewById(R.id.venueName);
        distanceView = findViewById(R.id.distance);
        termsView = findViewById(R.id.terms);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);


        Button retryButton = findViewById(R.id.tryAgain);
        // Retry goes through load again, so it re-checks connectivity and shows the error panel at
        // once if still offline.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        registerConnectivityListener(this);
        customScrollView = findViewById(R.id.scrollView);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        langLayout = findViewById(R.id.languageLayout);
        artistsLayout = findViewById(R.id.artistsLayout);
        onlineLinkLayout = findViewById(R.id.onlineLinkLayout);
        exhibitorsLayout = findViewById(R.id.exhibitorsLayout);
        menuCardRecyclerView = (RecyclerView) findViewById(R.id.menuList);
        menuCardRecyclerView.setNestedScrollingEnabled(false);

        galleryRecyclerView = (RecyclerView) findViewById(R.id.galleryList);
        galleryRecyclerView.setNestedScrollingEnabled(false);
        gridView = findViewById(R.id.exhibitorsGridView);
        gridView.setExpanded(true);


        langView = findViewById(R.id.language);
        artistsView = findViewById(R.id.artists);
        onlineLinkView = findViewById(R.id.onlineLink);
        timingView = findViewById(R.id.timing);

        mapView = findViewById(R.id.map_view);
        // Hidden until prepareData has a non-null response, so the click handler below only runs
        // once activityResponse is set.
        mapView.setVisibility(View.GONE);
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen receives the coordinates and house details of the venue in a
                // StoreMapInputModel extra, with the venue name as map title and the activity
                // title as marker snippet.
                Intent storeDetailsMapIntent = new Intent(CityActivityMoreDetailsActivity.this, MapsActivity.class);
                StoreMapInputModel storeMapInputModel = new StoreMapInputModel();
                storeMapInputModel.setLatitude(activityResponse.getLatitude());
                storeMapInputModel.setLongitude(activityResponse.getLongitude());
                storeMapInputModel.setStoreName(activityResponse.getVenueName());
                storeMapInputModel.setAddress(activityResponse.getAddress().getHouseDetails());
                storeMapInputModel.setMapSnippet(activityResponse.getTitle());
                storeMapInputModel.setMapTitle(activityResponse.getVenueName());
                storeDetailsMapIntent.putExtra("STORE_MAP_INPUT_MODEL", storeMapInputModel);
                startActivity(storeDetailsMapIntent);
            }
        });

        // prepareData decides whether this button is visible, so phoneNos holds at least one
        // number by the time it can be tapped.
        callButton = (Button) findViewById(R.id.call_view);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission, both branches below ask for it; no call is made on this
                // tap, and after a grant onRequestPermissionsResult clicks the button again to
                // continue.
                if (ContextCompat.checkSelfPermission(CityActivityMoreDetailsActivity.this,
                        android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Permission is not granted
                    // Should we show an explanation?
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(CityActivityMoreDetailsActivity.this,
                            Manifest.permission.CALL_PHONE)) {
                        // No explanation needed; request the permission
                        ActivityCompat.requestPermissions(CityActivityMoreDetailsActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);

                        // MY_PERMISSIONS_REQUEST_CALL_PHONE is an
                        // app-defined int constant. The callback method gets the
                        // result of the request.
                    } else {
                        ActivityCompat.requestPermissions(CityActivityMoreDetailsActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    // More than one number means both contacts are present, so a chooser is shown;
                    // otherwise the single number at index 0 is dialled directly.
                    if(phoneNos.size() > 1) {
                        List<String> contacts = new ArrayList<>();

                        for (String item : phoneNos) {


                            contacts.add(item);
                        }
                        // The numbers are copied into an array so the dialog's which index selects
                        // the same entry in items when the user picks one.
                        final String[] items = new String[contacts.size()];
                        contacts.toArray(items);

                        AlertDialog.Builder builder = new AlertDialog.Builder(CityActivityMoreDetailsActivity.this);
                        builder.setTitle(R.string.choose_phone_no)
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The permission is checked again when a number is picked,
                                        // since it may have been revoked while the chooser was
                                        // open; if a rationale is due, this branch does nothing.
                                        if (ContextCompat.checkSelfPermission(CityActivityMoreDetailsActivity.this,
                                                Manifest.permission.CALL_PHONE)
                                                != PackageManager.PERMISSION_GRANTED) {

                                            // Permission is not granted
                                            // Should we show an explanation?
                                            if (!ActivityCompat.shouldShowRequestPermissionRationale(CityActivityMoreDetailsActivity.this,
                                                    Manifest.permission.CALL_PHONE)) {
                                                // No explanation needed; request the permission
                                                ActivityCompat.requestPermissions(CityActivityMoreDetailsActivity.this,
                                                        new String[]{Manifest.permission.CALL_PHONE},
                                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);

                                                // MY_PERMISSIONS_REQUEST_CALL_PHONE is an
                                                // app-defined int constant. The callback method gets the
                                                // result of the request.
                                            }
                                        } else {
                                            // The enquiry is reported before the call intent
                                            // starts, and its outcome does not affect dialling.
                                            trackEventEnquiryByPhone();
                                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                                            // ACTION_CALL places the call directly rather than
                                            // opening the dialer, which is why CALL_PHONE must be
                                            // granted first.
                                            callIntent.setData(Uri.parse("tel:" + items[which]));
                                            startActivity(callIntent);
                                        }
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                    else {
                        trackEventEnquiryByPhone();
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phoneNos.get(0)));
                        startActivity(callIntent);
                    }
                }
            }
        });

        registerConnectivityListener(this);
    }

    /**
     * Inflates the shared store menu and hides the prime and share items; the home and share items
     * use custom action views, so their clicks are wired directly here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflating the New Menu Items also to this menu

        getMenuInflater().inflate(R.menu.store_menu_options, menu);

        hideOption(menu, R.id.action_prime);
        hideOption(menu, R.id.action_share);

        MenuItem homeMenuItem = menu.findItem(R.id.action_home);
        View rootView = homeMenuItem.getActionView();

        // Clicks on an item's action view do not reach onOptionsItemSelected, so the listener is
        // set on the view itself.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(CityActivityMoreDetailsActivity.this, MainActivity.class);
                startActivity(in);
                // finish removes this page so it is not left beneath the main screen.
                finish();
            }
        });

        MenuItem shareMenuItem = menu.findItem(R.id.action_share);
        View shareView = shareMenuItem.getActionView();

        // shareContent reads activityResponse, so this relies on a response having been loaded.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareContent();
            }
        });
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The close icon from onCreate arrives as android.R.id.home and simply finishes the
            // page.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate, so no reload is attempted after the views
        // are gone.
        unregisterConnectivityListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Loading on every start means returning from the map, image viewer or dialer fetches the
        // details again.
        load();
    }

    /**
     * Offline, the error panel is shown and no request is sent; online, the progress panel is
     * shown before either request path is enqueued.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        showProgressUI();

        if (key != null) {
            getActivityDetails();
        } else {
            getActivityDetailsFromIdAndCity();
        }
    }

    private void getActivityDetails() {
        // Sends the deep-link key and share-link city together with the customer id and city read
        // from shared preferences.
        DeepLinkBusinessPageRequest deepLinkBusinessPageRequest = new DeepLinkBusinessPageRequest();
        deepLinkBusinessPageRequest.setKey(key);
        deepLinkBusinessPageRequest.setCity(shareLinkCity);
        deepLinkBusinessPageRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        deepLinkBusinessPageRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));

        call = MyApplication.getInstance().getDeepLinkInterface().getActivityDetails(deepLinkBusinessPageRequest);

        // Retries are handled inside APIHelper; only the final outcome reaches these callbacks.
        APIHelper.enqueueWithRetry(call, new Callback<ActivityResponse>() {
            @Override
            public void onResponse(Call<ActivityResponse> call, Response<ActivityResponse> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, in which case the
                // earlier activityResponse is left in place.
                if(response != null && response.body() != null) {
                    activityResponse = response.body();
                }
                if (activityResponse != null) {
                    textView.setText(activityResponse.getTitle());
                }
                // prepareData runs even when no response is stored, because it is what hides the
                // progress panel.
                prepareData();
            }


            @Override
            public void onFailure(Call<ActivityResponse> call, Throwable t) {
                // A failed request switches from progress to the error panel with the generic
                // exception message.
                handleExceptionUI();
            }
        });


    }


    /**
     * Id-based path used when no deep-link key was passed; it adds the customer's stored name to
     * the id, type, city, customer id and customer city.
     */
    private void getActivityDetailsFromIdAndCity() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        // Both request paths assign the same call field and return the same response type, so the
        // callbacks below match those of getActivityDetails.
        call = MyApplication.getInstance().getApiInterface().
                getCityActivityDetails(activityId, activityType, activityCity, customerId, customerName, customerCity);

        APIHelper.enqueueWithRetry(call, new Callback<ActivityResponse>() {
            @Override
            public void onResponse(Call<ActivityResponse> call, Response<ActivityResponse> response) {
                if(response != null && response.body() != null) {
                    activityResponse = response.body();
                }
                if (activityResponse != null) {
                    textView.setText(activityResponse.getTitle());
                }
                prepareData();
            }


            @Override
            public void onFailure(Call<ActivityResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });


    }


    /**
     * Shares the activity's share link as plain text with the title as subject; the intent is
     * started without a chooser wrapper.
     */
    private void shareContent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activityResponse.getShareLink());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activityResponse.getTitle());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }


    /**
     * progress, error and content panels share one screen; these helpers set their visibility so
     * that, except in handleExceptionUI, only one is visible at a time.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }


    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * The content panel is left as it is; since load always calls showProgressUI first, it is
     * already hidden when a request fails.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void showProgressUI() {
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null menu is ignored; the id must belong to the inflated menu or findItem returns null.
     */
    private void showOption(Menu menu, int id) {
        if (menu != null) {
            menu.findItem(id).setVisible(true);
        }
    }

    private void hideOption(Menu menu, int id) {
        if (menu != null) {
            menu.findItem(id).setVisible(false);
        }
    }

    /**
     * The progress and error panels are hidden before the null check, so a load with no response
     * ends on an empty content panel rather than a spinner.
     */
    private void prepareData() {
        handleDataLoadUI();

        if(activityResponse == null) {
            return;
        }

        // Cleared first so repeated loads do not append the same contacts again.
        phoneNos.clear();
        // Shows the button when either contact is non-empty; the phoneNos check below then sets
        // the final visibility.
        if((activityResponse.getPrimaryContact() != null && !StringUtils.isEmpty(activityResponse.getPrimaryContact())) || (activityResponse.getSecondaryContact() != null && !StringUtils.isEmpty(activityResponse.getSecondaryContact()))) {
            callButton.setVisibility(View.VISIBLE);
        }



        mapView.setVisibility(View.VISIBLE);

        // Contacts are added when non-null, empty or not, so the chooser and the single-number
        // case follow primary-then-secondary order.
        if(activityResponse.getPrimaryContact() != null) {
            phoneNos.add(activityResponse.getPrimaryContact());
        }
        if(activityResponse.getSecondaryContact() != null) {
            phoneNos.add(activityResponse.getSecondaryContact());
        }
        // The button is hidden only when neither contact is non-null, which keeps phoneNos.get(0)
        // in the click handler within range.
        if (phoneNos.isEmpty()) {
            callButton.setVisibility(View.GONE);
        } else {
            callButton.setVisibility(View.VISIBLE);
        }


        // With no image URL, the header keeps whatever image it already had.
        if (activityResponse.getPrimaryImageUrl() != null) {
            displayImageView.setImageURI(activityResponse.getPrimaryImageUrl());
        }
        titleView.setText(activityResponse.getTitle());

        informationView.setText(activityResponse.getDescription());



        // Example: price 500 with price type "Onwards" gives the R.string.Rs prefix, then "500
        // onwards"; any other price type adds nothing after the number.
        String priceTypeDescription = "";

        if("onwards".equalsIgnoreCase(activityResponse.getPriceType())) {
            priceTypeDescription = " onwards";
        }

        // A price of exactly zero is shown as the literal text FREE instead of an amount.
        if (activityResponse.getPrice() != 0) {
            priceView.setText(getString(R.string.Rs) + activityResponse.getPrice() + priceTypeDescription);
        } else {
            priceView.setText("FREE");
        }

        addressView.setText(activityResponse.getVenueName());

        // A zero latitude or longitude is taken to mean no known location, so only the area is
        // shown and no distance is computed.
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        if (myCurrentLocation.getLatitude() != 0 && myCurrentLocation.getLongitude() != 0) {
            LatLng myCoordinate = new LatLng(myCurrentLocation.getLatitude(), myCurrentLocation.getLongitude());
            LatLng destinationCoordinate = new LatLng(activityResponse.getLatitude(), activityResponse.getLongitude());
            // SphericalUtil returns the great-circle distance in metres, which is then formatted
            // by CommonUtils and appended after the area.
            double distance = SphericalUtil.computeDistanceBetween(myCoordinate, destinationCoordinate);
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(activityResponse.getAddress().getArea() + ", " + CommonUtils.formatNumber(distance));
        } else {
            distanceView.setText(activityResponse.getAddress().getArea());
        }

        // Null terms, timing or link values leave the view's previous text, from the layout or an
        // earlier load, in place.
        if(activityResponse.getTermsAndConditions() != null) {
         termsView.setText(activityResponse.getTermsAndConditions());
        }

        // The online link row is shown only for a non-empty link and is not hidden again here on
        // later loads.
        if(activityResponse.getOnlineLink() != null && !StringUtils.isEmpty(activityResponse.getOnlineLink())) {
            onlineLinkLayout.setVisibility(View.VISIBLE);
            onlineLinkView.setText(activityResponse.getOnlineLink());
        }

        if(activityResponse.getTimingDescription() != null) {
            timingView.setText(activityResponse.getTimingDescription());
        }




        // A new grid adapter is built on each load that has exhibitors, with this activity as both
        // context and selection listener, so taps arrive in onIndoorAttractionClick.
        if(activityResponse.getIndoorAttractionResponses() != null && !activityResponse.getIndoorAttractionResponses().isEmpty()) {
            exhibitorsLayout.setVisibility(View.VISIBLE);
            indoorAttractionGridAdapter = new IndoorAttractionGridAdapter(this, this,  activityResponse.getIndoorAttractionResponses());
            gridView.setAdapter(indoorAttractionGridAdapter);
        }
        else {
            exhibitorsLayout.setVisibility(View.GONE);
        }

        // The menu and gallery sections are set up only for non-empty lists; once shown they are
        // not hidden by a later load that lacks them.
        if(activityResponse.getMenuList() != null && !activityResponse.getMenuList().isEmpty()) {
            setUpMenu();
        }

        if(activityResponse.getGalleryImages() != null && !activityResponse.getGalleryImages().isEmpty()) {
            setUpGallery();
        }



    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Runs on any change, including loss of connection, in which case load shows the
        // no-internet panel.
        load();
    }

    /**
     * The adapter from an earlier load is dropped, and a new adapter with a horizontal layout is
     * created on every load that has menu items, so the cards follow the latest response.
     */
    private void setUpMenu() {
        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
        menuLayout.setVisibility(View.VISIBLE);
        menuCardRecyclerView.setAdapter(null);
        MenuCardsAdapter menuItemsAdapter = (MenuCardsAdapter) menuCardRecyclerView.getAdapter();
        if(menuItemsAdapter != null) {
            menuItemsAdapter.notifyDataSetChanged();
        }
        else {
            // A tapped card passes its position to startMenuActivity, which opens the whole menu
            // list at that index.
            MenuCardsAdapter adapter = new MenuCardsAdapter(this,
                    activityResponse.getMenuList(), new MenuCardsAdapter.MenuCardAdapterListener() {
                @Override
                public void onMenuCardClicked(int position) {
                    startMenuActivity(position);
                }
            });
            // Horizontal layout makes the menu cards scroll sideways inside the vertically
            // scrolling page.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            menuCardRecyclerView.setLayoutManager(linearLayoutManager);
            menuCardRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Mirrors setUpMenu: every load with images drops the earlier adapter and creates a new one.
     */
    private void setUpGallery() {
        LinearLayout galleryLayout = (LinearLayout) findViewById(R.id.galleryLayout);
        galleryLayout.setVisibility(View.VISIBLE);
        galleryRecyclerView.setAdapter(null);
        GalleryAdapter galleryAdapter = (GalleryAdapter) galleryRecyclerView.getAdapter();
        if(galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
        else {
            // The gallery adapter gets the image list, a null third argument and a click listener
            // that opens the image viewer at the tapped position.
            GalleryAdapter adapter = new GalleryAdapter(this, activityResponse.getGalleryImages(),
                    null, new GalleryAdapter.GalleryAdapterListener() {
                @Override
                public void onGalleryCardClicked(int position) {
                    startGalleryActivity(position);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            galleryRecyclerView.setLayoutManager(linearLayoutManager);
            galleryRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * The list is cast to ArrayList to fit putStringArrayListExtra, so getMenuList must return an
     * ArrayList instance or the cast throws.
     */
    private void startMenuActivity(int imageIndex) {
        Intent imageIntent = new Intent(CityActivityMoreDetailsActivity.this, BusinessImagesNavActivity.class);
        ArrayList<String> menuList = (ArrayList<String>) activityResponse.getMenuList();
        imageIntent.putStringArrayListExtra("IMAGE_URL_LIST", menuList);
        // The viewer gets the full URL list, the starting position, a section name and the
        // activity title; the gallery variant differs only in its list and name.
        imageIntent.putExtra("NAME", getString(R.string.menu));
        imageIntent.putExtra("SELECTED_POSITION", imageIndex);
        imageIntent.putExtra("BUSINESS_NAME", activityResponse.getTitle());
        startActivity(imageIntent);

    }

    private void startGalleryActivity(int imageIndex) {
        Intent imageIntent = new Intent(CityActivityMoreDetailsActivity.this, BusinessImagesNavActivity.class);
        ArrayList<String> galleryImages = (ArrayList<String>) activityResponse.getGalleryImages();
        imageIntent.putStringArrayListExtra("IMAGE_URL_LIST", galleryImages);
        // The gallery section name is a fixed string, while the menu variant takes its name from
        // resources.
        imageIntent.putExtra("NAME", "Images");
        imageIntent.putExtra("SELECTED_POSITION", imageIndex);
        imageIntent.putExtra("BUSINESS_NAME", activityResponse.getTitle());
        startActivity(imageIntent);

    }

    /**
     * The dialog content comes from a layout passed to setView, which is only inflated when the
     * dialog is shown, so every view lookup here follows show.
     */
    private void showPopUpScreen(final IndoorAttractionResponse indoorAttractionResponse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(R.layout.indoor_attraction_layout);


        final AlertDialog dialog = builder.create();
        dialog.show();

        ImageView imageView = (ImageView) dialog.findViewById(R.id.close_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }

        });

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) dialog.findViewById(R.id.imageView);
        // The attraction image is sized to a third of the application's stored height, larger than
        // the quarter used by the page header.
        simpleDraweeView.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
        simpleDraweeView.setImageURI(indoorAttractionResponse.getImageUrl());

        TextView title = (TextView) dialog.findViewById(R.id.title);
        if (indoorAttractionResponse.getTitle() != null) {
            title.setText(indoorAttractionResponse.getTitle());
        }

        TextView information = (TextView) dialog.findViewById(R.id.information);
        if (indoorAttractionResponse.getDescription() != null) {
            information.setText(indoorAttractionResponse.getDescription());
        }


        TextView terms = (TextView) dialog.findViewById(R.id.terms);
        // Absent title, description or terms leave the layout's default text in those views.
        if (indoorAttractionResponse.getTerms() != null && !StringUtils.isEmpty(indoorAttractionResponse.getTerms())) {
            terms.setText(indoorAttractionResponse.getTerms());
        }


        TextView price = (TextView) dialog.findViewById(R.id.price);
        LinearLayout priceLayout = (LinearLayout) dialog.findViewById(R.id.price_layout);
        // Here the price is a string; a non-empty value such as 200 is shown after the R.string.Rs
        // prefix, otherwise the price row is hidden.
        if (indoorAttractionResponse.getPrice() != null && !StringUtils.isEmpty(indoorAttractionResponse.getPrice())) {
            priceLayout.setVisibility(View.VISIBLE);
            price.setText(getString(R.string.Rs) + indoorAttractionResponse.getPrice());
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        TextView timing = (TextView) dialog.findViewById(R.id.timing);
        LinearLayout timingLayout = (LinearLayout) dialog.findViewById(R.id.time_layout);
        // The timing row shows the attraction's duration text and is hidden when it is null or
        // empty.
        if (indoorAttractionResponse.getDuration() != null && !StringUtils.isEmpty(indoorAttractionResponse.getDuration())) {
            timingLayout.setVisibility(View.VISIBLE);
            timing.setText(indoorAttractionResponse.getDuration());
        } else {
            timingLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onIndoorAttractionClick(IndoorAttractionResponse indoorAttractionResponse) {
        // Called by the exhibitor grid adapter with the tapped entry.
        showPopUpScreen(indoorAttractionResponse);
    }


    /**
     * A cancelled request delivers empty result arrays, hence the length check. After a grant,
     * the call button's handler runs again, dialling the only number or opening the chooser.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE : {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The handler checks CALL_PHONE again before it places any call.
                    callButton.performClick();
                }
                // Other request codes fall through the switch without any action.
                return;
            }

        }
    }

    /**
     * Builds an enquiry from the loaded activity's id, city and title plus the customer's stored
     * phone number, id and city, so it needs activityResponse to be set.
     */
    private void trackEventEnquiryByPhone() {
        long userPhoneNumber = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO");
        EventEnquiryRequest eventEnquiryRequest = new EventEnquiryRequest();
        eventEnquiryRequest.setEventId(activityResponse.getActivityId());
        eventEnquiryRequest.setCity(activityResponse.getCity());
        eventEnquiryRequest.setTitle(activityResponse.getTitle());
        eventEnquiryRequest.setPhoneNumber(userPhoneNumber);
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        eventEnquiryRequest.setCustomerId(customerId);
        eventEnquiryRequest.setCustomerCity(customerCity);

        // Enqueued once with plain enqueue rather than the retry helper; both callbacks are empty,
        // so success and failure are ignored and the call goes ahead either way.
        MyApplication.getInstance().getApiInterface().trackEventEnquiryByPhone(eventEnquiryRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }


}
