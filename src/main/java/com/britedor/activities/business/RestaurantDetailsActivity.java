/*
 * Shows a restaurant's page with its details, opening status, offers and a menu drawn category by
 * category, and lets the customer add, repeat or remove items in a delivery, pickup or table
 * self-order cart. load starts getBusinessDetails, which fires the business, delivery-profile and
 * delivery-type requests and hands a runnable to waitForAllData. A background thread waits on
 * countDownLatch and then runs that runnable on the UI thread to pick the delivery mode and start
 * getMenuDataPerCategory. The menu loads one category at a time through MenuLoader on the serial
 * executor, and each result becomes an inflated section with its own product adapter. Shared
 * fields such as isOffline, customerChosenDelType and the pending property selection are set by
 * the availability checks and read by the section drawing, the cart update and the screens this
 * activity opens, so a check runs before the menu rebuild it should affect.
 */
package com.britedor.activities.business;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.NewPlacePickerActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantProductsCartActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantSearchActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantSelfOrderActivity;
import com.britedor.adapters.restaurant.RestaurantMenuCategoriesAdapter;
import com.britedor.adapters.restaurant.category_items.RestaurantMenuProductsAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.fragments.restaurant_properties.RestaurantPropertiesFragment;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.RestaurantSearchListener;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.RestaurantViewIndexItem;
import com.britedor.model.StoreMapInputModel;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessEnquiryRequest;
import com.britedor.rest.request.BusinessSubscriptionInfoRequest;
import com.britedor.rest.request.IncrementBusinessClicksRequest;
import com.britedor.rest.request.IncrementPremiumBusinessClicksRequest;
import com.britedor.rest.request.deep_link.DeepLinkBusinessPageRequest;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.request.home_delivery.VariationPropertiesAvailableRequest;
import com.britedor.rest.request.products.BusinessProductFilters;
import com.britedor.rest.request.products.Level3ProductPropertyFilter;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;
import com.britedor.rest.response.Timing;
import com.britedor.rest.response.home_delivery.CartesianProperty;
import com.britedor.rest.response.home_delivery.FreeDeliveryResponse;
import com.britedor.rest.response.home_delivery.HomeDeliveryProfileResponse;
import com.britedor.rest.response.home_delivery.MinimumOrderResponse;
import com.britedor.rest.response.home_delivery.PriceResponse;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;
import com.britedor.rest.response.home_delivery.restaurant.RestaurantMenuObject;
import com.britedor.rest.response.home_delivery.restaurant.RestaurantMenuObjectRequest;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;
import com.britedor.views.DividerItemDecorator;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connectivity listener so network changes reload the page, the categories adapter
 * listener for jumps from the category dialog, and the search listener whose onAddItemClicked
 * takes a finished property selection and adds it to the cart.
 */
public class RestaurantDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        RestaurantMenuCategoriesAdapter.RestaurantMenuCategoriesListener, RestaurantSearchListener {

    /**
     * Keys of the intent extras read in onCreate; STORE_ID, STORE_CITY and STORE_NAME are also
     * used to pass the business on to the more-details screen.
     */
    public static final String STORE_NAME = "STORE_NAME";
    public static final String STORE_ID = "STORE_ID";
    public static final String STORE_CITY = "STORE_CITY";
    public static final String KEY = "KEY";
    public static final String TABLE_NO = "TABLE_NO";
    public static final String SHARE_LINK_CITY = "SHARE_LINK_CITY";
    public static final String ADV = "ADV";
    public static final String INPUT = "INPUT";
    /**
     * Request code used when asking for fine location in findLocation;
     * MY_PERMISSIONS_REQUEST_CALL_PHONE is the code onRequestPermissionsResult reacts to.
     */
    private static final int REQUEST_LOCATION = 2;
    private static final int MAX_ATTEMPTS = 3;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    String storeName;
    TextView toolbarTextView;
    private LinearLayout fullScreenProgressBar;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest locationRequest;
    /**
     * Rebuilt in prepareBusinessPage with the alternate number first and the main number second; a
     * null number is left out.
     */
    private List<String> phoneNos = new ArrayList<>();
    private PersistenceManager sharedPreferences;
    private RelativeLayout mNetworkerrorLayout;
    private RecyclerView recyclerView;
    /**
     * Ids of subscribed businesses, loaded from and written back to the
     * CUSTOMER_STORE_SUBSCRIPTIONS preference; onCreate replaces a null set with an empty one.
     */
    private Set<String> subscribedSet;
    private GoogleApiClient mGoogleApiClient;
    private Switch vegSwitch;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Badge on the cart action; null until onCreateOptionsMenu runs, so every writer checks it
     * first.
     */
    private TextView cartTextView = null;
    /**
     * Last cart count from the server; kept even when the badge does not exist yet, and it decides
     * whether a change of delivery type is saved to the server.
     */
    private int cartActiveCount = 0;
    /**
     * The request cancelled in onDestroy.
     */
    private Call<BusinessDetailsPageResponse> businessCall;
    private Call<List<RestaurantMenuObject>> menuDetailsCall;
    private Call<RestaurantMenuObject> newMenuDetailsCall;
    private TextView mErrorTextView;
    private LinearLayout dataLayout, menuProdsLayout;
    private String businessCity, businessId;
    private BusinessDetailsPageResponse businessItem;
    private String key;
    private FrameLayout frameLayout;
    /**
     * The latest categories request; its callbacks compare against this field to ignore responses
     * from an earlier menu rebuild.
     */
    private Call<List<CategoryItemResponse>> categoriesCall;
    /**
     * Categories of the current menu build, in server order; a category whose product request
     * returns nothing is removed from it in prepareMenuPerCategoryData.
     */
    private List<CategoryItemResponse> categoryTypes = new ArrayList<>();
    private List<RestaurantMenuObject> restaurantMenuObjectList = new ArrayList<>();
    private Handler mHandler;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private LinearLayout deliveryLayout, selfOrderLayout;
    private CustomScrollView scrollView;
    /**
     * Property title to chosen value for the product being added; replaced by onAddItemClicked and
     * cleared after each cart update reply.
     */
    private Map<String, String> chosenPropertiesMap = new HashMap<>();
    private List<AdditionalProperty> selectedAdditionalProperties = new ArrayList<>();
    /**
     * Price of the chosen variation; when set and no repeated customization is pending,
     * updateProductCart sends its prices instead of the product's own.
     */
    private PriceResponse priceResponse;
    private String currentFragmentTag, orderId;
    private RestaurantPropertiesFragment restaurantPropertiesFragment;
    private AlertDialog dialog;
    /**
     * Left and top of each category section within menuProdsLayout, keyed by category name, filled
     * once the section has been laid out.
     */
    private Map<String, RestaurantViewIndexItem> indexItemViewMap = new HashMap<>();
    /**
     * Count of sections added to menuProdsLayout in this build, and so the child index the next
     * section receives.
     */
    private int drawnItems = 0;
    /**
     * Category name to child index in menuProdsLayout; two categories with the same name would
     * share one entry.
     */
    private Map<String, Integer> categoryDrawingPositions = new HashMap<>();
    /**
     * One adapter per drawn section, appended in drawing order.
     */
    private List<RestaurantMenuProductsAdapter> restaurantProductsAdapters = new ArrayList<>();
    /**
     * Whether ordering is unavailable in the chosen mode; set by the availability checks, copied
     * onto each product when a section is drawn, and passed to the cart, self-order and search
     * screens.
     */
    private boolean isOffline;
    private String shareLinkCity;
    private TextView deliveryLocation, changeLocation, currentOrderView;
    private TextView currentLocation;
    private ImageView myLocation;
    private SimpleDraweeView menuView;
    /**
     * The customer's last customization of a product; when set, updateProductCart repeats it, so
     * every way out of the repeat dialog either uses it or clears it.
     */
    private RecentlyAddedPropertiesResponse recentlyAddedPropertiesResponse;
    private Call<RecentlyAddedPropertiesResponse> recentlyAddedPropertiesResponseCall;
    private String tableNo;
    /**
     * True when a table number came with the intent; switches the page to table self-ordering.
     */
    private boolean isSelfOrderAvailable;
    private Call<HomeDeliveryProfileResponse> homeDeliveryProfileResponseCall;
    /**
     * Delivery range, self-order range, serving timings, offline flag, approximate time and
     * offers; null until the profile call returns a body.
     */
    private HomeDeliveryProfileResponse homeDeliveryProfileResponse;
    private Menu menu;
    private RadioGroup deliveryGroup;
    private RadioButton deliveryButton, selfPickUpButton;
    /**
     * Either delivery or self_pick_up when set here, or whatever string the delivery-type call
     * returns; null until one of them sets it.
     */
    private String customerChosenDelType;
    /**
     * Set true in onCreate and not changed elsewhere here, so the mode string falls back to
     * home_delivery whenever self-order is off.
     */
    private boolean isHomeDeliveryEnabled;
    private Call<String> delTypeCall;
    private ImageView deliveryIcon, selfOrderIcon;
    private TextView noDataTextView;
    private ImageView subscribeButtonView, searchView;
    private boolean isVegSelected;
    /**
     * Filters sent with every category request; the veg switch adds or clears the veg tag.
     */
    private BusinessProductFilters businessProductFilters;
    private SimpleDraweeView infoButton;
    /**
     * Counts the page requests still outstanding; each waitForAllData call makes a new latch.
     */
    private CountDownLatch countDownLatch;
    /**
     * Read from the INPUT extra; updateProductCart takes the business id and city from it.
     */
    private InStoreProductSearchInput inStoreProductSearchInput;
    private ProductSearchFragment productSearchFragment;
    private OnNetworkConnectionChangeListener onNetworkConnectionChangeListener;
    /**
     * Compared with Constants.Type.AD in prepareBusinessPage to pick which click counter is
     * called.
     */
    private String advString;

    /**
     * Decides whether pickup ordering is open now, sets isOffline, then shows the pickup banner.
     * The profile's own offline flag wins; otherwise the serving timings are scanned, an open
     * window ends the scan, and a closed one leaves isOffline true unless a later window opens.
     * With no profile, no timings or only skipped windows, pickup counts as open. Unlike
     * checkDeliveryAvailable, the customer's distance plays no part.
     */
    private void checkClickCollectAvailable() {
        isOffline = false;
        if (!isOffline) {
            if (homeDeliveryProfileResponse != null) {
                if (homeDeliveryProfileResponse.isOffline()) {
                    isOffline = true;
                }
            }
        }
        if (!isOffline && homeDeliveryProfileResponse != null) {
            if (homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {
                    // A window with a null or "- -" bound is skipped and changes nothing.
                    if (timing.getStartTime() == null || timing.getEndTime() == null || "- -".equalsIgnoreCase(timing.getStartTime()) || "- -".equalsIgnoreCase(timing.getEndTime()))
                        continue;
                    Date date = new Date();
                    // Parsing with HH:mm puts every time on the same base day, so the comparisons
                    // below are by time of day only.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String currentTime = simpleDateFormat.format(new Date());
                    try {
                        // Start after end is a window that crosses midnight, e.g. 22:00 to 02:00.
                        // Now after start or before end counts as open, so 23:00 and 01:00 are open.
                        if (simpleDateFormat.parse(timing.getStartTime()).after(simpleDateFormat.parse(timing.getEndTime()))) {
                            if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getStartTime()))
                                    || simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                isOffline = false;
                                break;
                            } else {
                                isOffline = true;
                            }
                        } else if (simpleDateFormat.parse(timing.getEndTime()).after(simpleDateFormat.parse(timing.getStartTime()))) {
                            if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getStartTime()))
                                    && simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                isOffline = false;
                                break;
                            } else {
                                isOffline = true;
                            }
                        }
                    } catch (ParseException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        // Reads the options menu, so onCreateOptionsMenu must have run before this check; an
        // offline mode hides the cart action.
        final MenuItem cartIconMenuItem = menu.findItem(R.id.action_cart);
        if (isOffline) {
            cartIconMenuItem.setVisible(false);
        } else {
            cartIconMenuItem.setVisible(true);
        }
        // Pickup shows the banner with a tick on white; the text names the business's address and
        // is written only when a delivery location is saved.
        deliveryLayout.setVisibility(View.VISIBLE);
        deliveryIcon.setBackgroundResource(R.drawable.hall_right);
        deliveryLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
            final String text = "Picking from <b>" + businessItem.getAddress().getHouseDetails() + "</b>";
            deliveryLocation.setText(Html.fromHtml(text));
        }
        // The change-location link is hidden because pickup does not depend on the customer's
        // address.
        changeLocation.setVisibility(View.GONE);
    }

    /**
     * Decides whether home delivery can be ordered now, sets isOffline and paints the delivery
     * banner. The saved delivery address is measured against the business position in metres and
     * compared with the delivery range in kilometres; then the profile's offline flag and serving
     * timings apply as in checkClickCollectAvailable. No saved address means offline with the
     * unavailable message.
     */
    private void checkDeliveryAvailable() {
        isOffline = false;
        if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
            if (homeDeliveryProfileResponse != null) {
                double latitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
                double longitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();
                // A coordinate of 0 counts as unknown; then no range check runs and the banner is
                // left as it was, so isOffline stays false at this point.
                if (latitude != 0 && longitude != 0) {
                    LatLng desCoordinates = new LatLng(latitude, longitude);
                    LatLng businessLocation = new LatLng(businessItem.getLatitude(), businessItem.getLongitude());
                    // Great-circle distance in metres; 4200 m becomes 4.2 km, which passes a 5 km
                    // range and fails a 4 km one.
                    double distance = SphericalUtil.computeDistanceBetween(desCoordinates, businessLocation);
                    if (distance >= 0 && (distance / 1000) <= homeDeliveryProfileResponse.getDeliveryKmsRange()) {
                        isOffline = false;
                        deliveryLayout.setVisibility(View.VISIBLE);
                        changeLocation.setVisibility(View.VISIBLE);
                        deliveryIcon.setBackgroundResource(R.drawable.hall_right);
                        deliveryLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                            final String text = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                            deliveryLocation.setText(Html.fromHtml(text));
                        }
                    } else {
                        // Out of range: a red tinted banner with a cross, still offering the
                        // change-location link.
                        isOffline = true;
                        deliveryLayout.setVisibility(View.VISIBLE);
                        changeLocation.setVisibility(View.VISIBLE);
                        deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
                        deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
                        if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                            final String text = "Not Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                            deliveryLocation.setText(Html.fromHtml(text));
                        }

                    }
                }
            }
        } else {
            // Without a saved delivery address nothing can be measured, so delivery is marked
            // offline and the link text becomes LOCATION.
            isOffline = true;
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
            deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
            deliveryLocation.setText(getString(R.string.delivery_location_unavailable));
            changeLocation.setText("LOCATION");
        }
        // Only a mode still open after the range check goes on to the profile's offline flag and
        // the serving timings.
        if (!isOffline) {
            if (homeDeliveryProfileResponse != null) {
                if (homeDeliveryProfileResponse.isOffline()) {
                    isOffline = true;
                }
            }
        }
        if (!isOffline && homeDeliveryProfileResponse != null) {
            if (homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {
                    if (timing.getStartTime() == null || timing.getEndTime() == null || "- -".equalsIgnoreCase(timing.getStartTime()) || "- -".equalsIgnoreCase(timing.getEndTime()))
                        continue;
                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String currentTime = simpleDateFormat.format(new Date());
                    try {
                        if (simpleDateFormat.parse(timing.getStartTime()).after(simpleDateFormat.parse(timing.getEndTime()))) {
                            if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getStartTime()))
                                    || simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                isOffline = false;
                                break;
                            } else {
                                isOffline = true;
                            }
                        } else if (simpleDateFormat.parse(timing.getEndTime()).after(simpleDateFormat.parse(timing.getStartTime()))) {
                            if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getStartTime()))
                                    && simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                isOffline = false;
                                break;
                            } else {
                                isOffline = true;
                            }
                        }
                    } catch (ParseException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        // The final flag decides the cart action, as in the pickup check.
        final MenuItem cartIconMenuItem = menu.findItem(R.id.action_cart);
        if (isOffline) {
            cartIconMenuItem.setVisible(false);
        } else {
            cartIconMenuItem.setVisible(true);
        }
    }

    /**
     * Table self-order check, run from the location callback once a location has been geocoded and
     * saved. It uses the self-order range and no serving timings. isOffline is not reset first, so
     * with no saved address, no profile or zero coordinates it keeps whatever value an earlier
     * check left.
     */
    private void checkSelfOrderAvailable() {
        // Stops location updates so one location result triggers one check and one menu rebuild.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
        if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
            if (homeDeliveryProfileResponse != null) {
                double latitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
                double longitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();
                if (latitude != 0 && longitude != 0) {
                    LatLng desCoordinates = new LatLng(latitude, longitude);
                    LatLng businessLocation = new LatLng(businessItem.getLatitude(), businessItem.getLongitude());
                    double distance = SphericalUtil.computeDistanceBetween(desCoordinates, businessLocation);
                    // Same distance rule as delivery but against getSelfOrderKmsRange; 80 m is
                    // 0.08 km and fits a 0.1 km range.
                    if (distance >= 0 && (distance / 1000) <= homeDeliveryProfileResponse.getSelfOrderKmsRange()) {
                        isOffline = false;
                        currentLocation.setVisibility(View.VISIBLE);
                        selfOrderIcon.setBackgroundResource(R.drawable.hall_right);
                        selfOrderLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                            final String text = "Serving to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                            currentLocation.setText(Html.fromHtml(text));
                        }
                    } else {
                        isOffline = true;
                        currentLocation.setVisibility(View.VISIBLE);
                        selfOrderLayout.setBackgroundColor(Color.parseColor("#fdeded"));
                        selfOrderIcon.setBackgroundResource(R.drawable.hall_wrong);
                        if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                            final String text = "Not Serving to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                            currentLocation.setText(Html.fromHtml(text));
                        }
                    }
                }
            }
        }
        final MenuItem cartIconMenuItem = menu.findItem(R.id.action_cart);
        if (isOffline) {
            cartIconMenuItem.setVisible(false);
        } else {
            cartIconMenuItem.setVisible(true);
        }
    }

    /**
     * Without fine location permission it only asks for it under REQUEST_LOCATION; both branches
     * make the same request. With the permission it starts location updates.
     */
    private void findLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(RestaurantDetailsActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(RestaurantDetailsActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION);
            }
        } else {
            // Updates arrive on the main thread at the 1000 ms interval set in onCreate, until
            // checkSelfOrderAvailable or onDestroy removes them.
            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                    Looper.getMainLooper());
        }
    }

    /**
     * Fetches everything the page needs before drawing and arranges what runs once it is all in.
     * With no deep-link key, the business, delivery profile and delivery type are requested
     * together using the id and city from the intent; with a key, the business is fetched first
     * and loadAdditionalData chains the other two, since the id and city come from that response.
     * The runnable then picks the delivery-mode UI and starts the menu or the location lookup.
     */
    private void getBusinessDetails() {
        // The count of 3 stands for the business-details callback, the home-delivery profile
        // callback and the delivery-type callback. Each counts down exactly once, on success or on
        // failure.
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // A null business here means the details call failed or returned no body, so the
                // error screen is shown instead of the page.
                if (businessItem != null) {
                    // The delivery choice applies only outside table self-order; in self-order the
                    // radio group is hidden.
                    if (!isSelfOrderAvailable) {
                        final TextView selfPickUpTxtView = findViewById(R.id.self_pick_up_text);
                        // Both modes offered: the radio group is shown and the customer's saved
                        // choice, defaulting to delivery, picks which check runs.
                        if (businessItem.isBritedorHomeDelivery() && businessItem.isSelfPickUpEnabled()) {
                            deliveryGroup.setVisibility(View.VISIBLE);
                            selfPickUpTxtView.setVisibility(View.GONE);
                            if (customerChosenDelType != null) {
                                if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
                                    deliveryButton.setChecked(true);
                                    deliveryLayout.setVisibility(View.VISIBLE);
                                    checkDeliveryAvailable();
                                } else {
                                    // Any saved value other than delivery, compared without case,
                                    // is treated as pickup.
                                    selfPickUpButton.setChecked(true);
                                    isOffline = false;
                                    checkClickCollectAvailable();
                                }
                            } else {
                                customerChosenDelType = "delivery";
                                deliveryButton.setChecked(true);
                                deliveryLayout.setVisibility(View.VISIBLE);
                                checkDeliveryAvailable();
                            }
                        } else if (businessItem.isSelfPickUpEnabled() && !businessItem.isBritedorHomeDelivery()) {
                            selfPickUpTxtView.setVisibility(View.VISIBLE);
                            deliveryGroup.setVisibility(View.GONE);
                            deliveryLayout.setVisibility(View.VISIBLE);
                            customerChosenDelType = "self_pick_up";
                            checkClickCollectAvailable();
                        } else if (!businessItem.isSelfPickUpEnabled() && businessItem.isBritedorHomeDelivery()) {
                            selfPickUpTxtView.setVisibility(View.GONE);
                            deliveryGroup.setVisibility(View.GONE);
                            deliveryLayout.setVisibility(View.VISIBLE);
                            customerChosenDelType = "delivery";
                            checkDeliveryAvailable();
                        } else {
                            // Neither mode: no choice is shown and no check runs, so isOffline
                            // keeps its previous value.
                            selfPickUpTxtView.setVisibility(View.GONE);
                            deliveryGroup.setVisibility(View.GONE);
                        }
                    } else {
                        deliveryGroup.setVisibility(View.GONE);
                    }
                    final TextView deliveryTimeTxtView = findViewById(R.id.delivery_time);
                    // Shows NA in bold when the profile or its approximate time is null.
                    final String text = (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.getApproxDeliveryTime() != null) ?
                            "<b>" + homeDeliveryProfileResponse.getApproxDeliveryTime() + "</b>" : "<b>NA</b>";
                    deliveryTimeTxtView.setText(Html.fromHtml(text));
                    // setUpOffers reads homeDeliveryProfileResponse directly, so it runs only when
                    // the profile call has returned a body.
                    if (homeDeliveryProfileResponse != null) {
                        setUpOffers();
                    }
                    // Self-order waits for a location before loading the menu, since its
                    // availability check needs the customer's position; the location callback then
                    // rebuilds the menu.
                    if (isSelfOrderAvailable) {
                        selfOrderLayout.setVisibility(View.VISIBLE);
                        findLocation();
                    } else {
                        getMenuDataPerCategory();
                    }
                } else {
                    handleExceptionUI();
                }
            }
        }, 3);
        // No deep-link key: the intent already carries the id and city, so all three counted
        // requests run in parallel.
        if (key == null) {
            String customerLocality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
            String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
            Call<BusinessDetailsPageResponse> businessDetailsPageResponseCall = MyApplication.getInstance().getApiInterface().getBusinessDetailsPage(businessCity, businessId,
                    sharedPreferences.getString("CUSTOMER_PROFILE_ID"), customerLocality, customerName, customerCity);
            businessCall = businessDetailsPageResponseCall;
            APIHelper.enqueueWithRetry(businessDetailsPageResponseCall, new Callback<BusinessDetailsPageResponse>() {
                @Override
                public void onResponse(Call<BusinessDetailsPageResponse> call, Response<BusinessDetailsPageResponse> response) {
                    // A response without a body leaves businessItem as it was; the latch still
                    // counts down so the runnable runs and can show the error screen.
                    if (response != null && response.body() != null) {
                        businessItem = response.body();
                        businessId = businessItem.getBusinessId();
                        businessCity = businessItem.getBusinessCity();
                        storeName = businessItem.getName();
                    }
                    if (businessItem != null) {
                        // prepareBusinessPage fills the header and shows the progress state; the
                        // cart badge is refreshed alongside.
                        prepareBusinessPage();
                        getCartCount();
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onFailure(Call<BusinessDetailsPageResponse> call, Throwable t) {
                    countDownLatch.countDown();
                }
            });
            String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
            // Uses businessId and businessCity from the intent, as the details response may not
            // have arrived yet.
            Call<HomeDeliveryProfileResponse> call = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryProfile(businessId,
                    businessCity, customerProfileId, customerCity);
            homeDeliveryProfileResponseCall = call;
            APIHelper.enqueueWithRetry(call, new Callback<HomeDeliveryProfileResponse>() {
                @Override
                public void onFailure(Call<HomeDeliveryProfileResponse> call, Throwable t) {
                    countDownLatch.countDown();
                }

                @Override
                public void onResponse(Call<HomeDeliveryProfileResponse> call, Response<HomeDeliveryProfileResponse> response) {
                    if (response != null && response.body() != null) {
                        homeDeliveryProfileResponse = response.body();
                    }
                    countDownLatch.countDown();
                }
            });
            // The current order id is fetched only for a table and is outside the latch count, so
            // the page does not wait for it.
            if (isSelfOrderAvailable) {
                DataRequest dataRequest = new DataRequest();
                dataRequest.setBusinessId(businessId);
                dataRequest.setBusinessCity(businessCity);
                dataRequest.setTableNo(tableNo);
                APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getCurrentOrderId(dataRequest), new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response != null && response.body() != null) {
                            orderId = response.body();
                        }
                        // An order in progress for this table shows a banner that opens the
                        // self-order screen.
                        if (orderId != null && isSelfOrderAvailable) {
                            currentOrderView.setVisibility(View.VISIBLE);
                            final String text = "Your current order with Order Id <b>" + orderId + "</b> is In-Progress";
                            currentOrderView.setText(Html.fromHtml(text));
                        } else {
                            currentOrderView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
            // The customer's saved delivery type for this business; the runnable uses it to
            // preselect a radio button.
            Call<String> delTypecall = MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType(businessId, customerProfileId,
                    customerCity);
            delTypeCall = delTypecall;
            APIHelper.enqueueWithRetry(delTypecall, new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    countDownLatch.countDown();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response != null && response.body() != null) {
                        customerChosenDelType = response.body();
                    }
                    countDownLatch.countDown();
                }
            });
        } else {
            // Deep-link path: the key and the share city identify the business instead of an id
            // and city.
            DeepLinkBusinessPageRequest request = new DeepLinkBusinessPageRequest();
            request.setKey(key);
            request.setCity(shareLinkCity);
            String customerProfileId = sharedPreferences.getString("CUSTOMER_PROFILE_ID");
            request.setCustomerId(customerProfileId);
            String customer_profile_city = sharedPreferences.getString("CUSTOMER_PROFILE_CITY");
            request.setCustomerCity(customer_profile_city);
            String customer_name = sharedPreferences.getString("CUSTOMER_NAME");
            request.setCustomerName(customer_name);
            Call<BusinessDetailsPageResponse> businessDetailsPageResponseCall = MyApplication.getInstance().getDeepLinkInterface().getBusinessDetails(request);
            businessCall = businessDetailsPageResponseCall;
            APIHelper.enqueueWithRetry(businessDetailsPageResponseCall, new Callback<BusinessDetailsPageResponse>() {
                @Override
                public void onResponse(Call<BusinessDetailsPageResponse> call, Response<BusinessDetailsPageResponse> response) {
                    if (response != null && response.body() != null) {
                        businessItem = response.body();
                        businessId = businessItem.getBusinessId();
                        businessCity = businessItem.getBusinessCity();
                        storeName = businessItem.getName();
                    }
                    if (businessItem != null) {
                        prepareBusinessPage();
                        getCartCount();
                    }
                    // Chained here because the profile and delivery-type requests need businessId
                    // and businessCity from this response; loadAdditionalData counts down for
                    // those two.
                    loadAdditionalData();
                    countDownLatch.countDown();
                }

                @Override
                public void onFailure(Call<BusinessDetailsPageResponse> call, Throwable t) {
                    countDownLatch.countDown();
                    // The profile and delivery-type calls are not started here, so their counts
                    // are taken as well.
                    countDownLatch.countDown();
                    countDownLatch.countDown();
                }
            });
        }
    }

    /**
     * Fetches the cart item count, from the table cart in self-order mode or the delivery cart
     * otherwise, and shows it on the badge. Sent without retry; on failure the old count stays. If
     * the reply comes before the options menu exists, only cartActiveCount changes and
     * onCreateOptionsMenu writes it to the badge.
     */
    private void getCartCount() {
        Call<Integer> cartCountCall = isSelfOrderAvailable ? MyApplication.getInstance().getHomeDeliveryApiInterface().getSelfOrderCartCount(businessId, businessCity,
                tableNo, MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY")) :
                MyApplication.getInstance().getHomeDeliveryApiInterface().getCartCount(businessId, businessCity,
                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        cartCountCall.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response != null && response.body() != null)
                    cartActiveCount = response.body();
                if (cartTextView != null) {
                    // A zero count hides the badge.
                    if (cartActiveCount > 0) {
                        cartTextView.setVisibility(View.VISIBLE);
                        cartTextView.setText(String.valueOf(cartActiveCount));
                    } else {
                        cartTextView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
            }
        });

    }

    /**
     * Rebuilds the whole menu: all per-build state and views are cleared, the category list is
     * requested, and each category is queued on AsyncTask's serial executor so sections are
     * fetched and drawn one after another in server order.
     */
    private void getMenuDataPerCategory() {
        restaurantMenuObjectList.clear();
        drawnItems = 0;
        categoryDrawingPositions.clear();
        indexItemViewMap.clear();
        menuProdsLayout.removeAllViews();
        categoryTypes.clear();
        // mode tells the server which menu to return; self-order wins over home delivery, and an
        // empty string is sent if neither is on.
        String mode = "";
        if (isSelfOrderAvailable) {
            mode = "self_order";
        } else if (isHomeDeliveryEnabled) {
            mode = "home_delivery";
        }
        // The local copy is what the callbacks compare with the field to spot a newer rebuild.
        Call<List<CategoryItemResponse>> categoriesCall = MyApplication.getInstance().getApiInterface().getRestaurantMenuCategories(businessId, businessCity, mode);
        this.categoriesCall = categoriesCall;
        APIHelper.enqueueWithRetry(categoriesCall, new Callback<List<CategoryItemResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryItemResponse>> call, Response<List<CategoryItemResponse>> response) {
                // Only the latest rebuild draws the menu; an earlier rebuild's response is dropped.
                if (categoriesCall != RestaurantDetailsActivity.this.categoriesCall) {
                    return;
                }
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    categoryTypes.addAll(response.body());
                }
                // An empty category list still ends the loading state, leaving an empty menu.
                if (!categoryTypes.isEmpty()) {
                    for (CategoryItemResponse categoryItemResponse : categoryTypes) {
                        // One loader per category; a fresh AsyncTask instance is needed each time
                        // since a task can execute only once.
                        new RestaurantDetailsActivity.MenuLoader().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, categoryItemResponse);
                    }
                } else {
                    handleDataLoadUI();
                }
            }

            @Override
            public void onFailure(Call<List<CategoryItemResponse>> call, Throwable t) {
                // A failure of an outdated request is ignored as well.
                if (categoriesCall == RestaurantDetailsActivity.this.categoriesCall) {
                    handleDataLoadUI();
                }
            }
        });
    }

    /**
     * Asks the server for the customer's last customization of this product in the current mode
     * and, on a reply with a body, offers to repeat it in showPropertiesRepeatPopUp. A reply
     * without a body shows nothing; a network failure shows the error toast.
     */
    private void getRecentlyAddedProperties(BusinessProdOrServiceResponse dealAdItem, RestaurantMenuProductsAdapter restaurantProductsAdapter) {
        final String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customer_profile_city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        final VariationPropertiesAvailableRequest variationPropertiesAvailableRequest = new VariationPropertiesAvailableRequest();
        variationPropertiesAvailableRequest.setBusinessId(dealAdItem.getBusinessId());
        variationPropertiesAvailableRequest.setCustomerId(customerProfileId);
        variationPropertiesAvailableRequest.setProductId(dealAdItem.getProductId());
        variationPropertiesAvailableRequest.setTableNo(tableNo);
        // mode stays null here when neither mode is on, unlike the empty string sent for the menu.
        String mode = null;
        if (isSelfOrderAvailable) {
            mode = "self_order";
        } else if (isHomeDeliveryEnabled) {
            mode = "home_delivery";
        }
        variationPropertiesAvailableRequest.setType(mode);
        variationPropertiesAvailableRequest.setCustomerCity(customer_profile_city);
        recentlyAddedPropertiesResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getRecentlyAddedProperties(variationPropertiesAvailableRequest);
        recentlyAddedPropertiesResponseCall.enqueue(new Callback<RecentlyAddedPropertiesResponse>() {
            @Override
            public void onFailure(Call<RecentlyAddedPropertiesResponse> call, Throwable t) {
                Toast.makeText(RestaurantDetailsActivity.this, getString(R.string.exception_error_string), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<RecentlyAddedPropertiesResponse> call, Response<RecentlyAddedPropertiesResponse> response) {
                if (response != null && response.body() != null) {
                    recentlyAddedPropertiesResponse = response.body();
                    showPropertiesRepeatPopUp(dealAdItem, restaurantProductsAdapter);
                }
            }
        });
    }

    /**
     * Joins add-on names with a comma and a space, so Cheese and Olives give "Cheese, Olives"; one
     * entry gives its name alone and an empty list gives an empty string. The list must not be
     * null.
     */
    public static String getStringFromList(List<AdditionalProperty> additionalProperties) {
        StringBuilder sb = new StringBuilder();
        if (additionalProperties.size() == 1) {
            sb.append(additionalProperties.get(0).getName());
            return sb.toString();
        }
        for (int i = 0; i < additionalProperties.size(); i++) {
            sb.append(additionalProperties.get(i).getName());
            if (i != additionalProperties.size() - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Turns a 24-hour window into display form: 18:30 and 23:00 give "06.30pm-11.00pm" when the
     * default locale is English, since the am/pm marker comes from that locale before lowercasing.
     */
    private String getTimingString(String startTime, String endTime) {
        SimpleDateFormat simpleFormat = new SimpleDateFormat("HH:mm");
        String formattedStartTime = null, formattedEndTime = null;
        try {
            Date startDate = simpleFormat.parse(startTime);
            Date endDate = simpleFormat.parse(endTime);
            simpleFormat = new SimpleDateFormat("hh.mmaa");
            formattedStartTime = simpleFormat.format(startDate);
            formattedEndTime = simpleFormat.format(endDate);

        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        return formattedStartTime.toLowerCase() + "-" + formattedEndTime.toLowerCase();
    }

    /**
     * Content state: progress and error hidden, toolbar and data shown, and the delivery and
     * pickup buttons enabled again after showBottomProgressUI disabled them.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        collapsingToolbarLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.VISIBLE);
        selfPickUpButton.setEnabled(true);
        deliveryButton.setEnabled(true);
    }

    /**
     * Error state for a failed load; the retry button calls load.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        collapsingToolbarLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * No-connection state; load shows it and requests nothing while offline.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        collapsingToolbarLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Side-effect-free form of the delivery check, used before switching to delivery with items in
     * the cart. Returns true when the address is absent or out of range, the profile is offline,
     * or no serving window is open now. The local isOffline hides the field, so the page's flag
     * and banner are untouched.
     */
    private boolean isDeliveryNotAvailable() {
        boolean withInRange = true;
        boolean isOffline = withInRange;
        if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
            if (homeDeliveryProfileResponse != null) {
                double latitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
                double longitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();
                if (latitude != 0 && longitude != 0) {
                    LatLng desCoordinates = new LatLng(latitude, longitude);
                    LatLng businessLocation = new LatLng(businessItem.getLatitude(), businessItem.getLongitude());
                    double distance = SphericalUtil.computeDistanceBetween(desCoordinates, businessLocation);
                    if (distance >= 0 && (distance / 1000) <= homeDeliveryProfileResponse.getDeliveryKmsRange()) {
                        withInRange = false;
                    }
                }
            }
        }
        // withInRange is false only when the saved address lies within the delivery range.
        isOffline = withInRange;
        if (!isOffline) {
            if (homeDeliveryProfileResponse != null) {
                if (homeDeliveryProfileResponse.isOffline()) {
                    isOffline = true;
                }
            }
        }
        // The flag can be false here only after the range test passed, which requires a non-null
        // profile, so the profile is non-null in this block.
        if (!isOffline) {
            if (homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {
                    if (timing.getStartTime() == null || timing.getEndTime() == null || "- -".equalsIgnoreCase(timing.getStartTime()) || "- -".equalsIgnoreCase(timing.getEndTime()))
                        continue;
                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String currentTime = simpleDateFormat.format(new Date());
                    try {
                        if (simpleDateFormat.parse(timing.getStartTime()).after(simpleDateFormat.parse(timing.getEndTime()))) {
                            if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getStartTime()))
                                    || simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                // The first open window returns at once; a 22:00 to 02:00 window
                                // at 01:00 counts as open.
                                return false;
                            } else {
                                isOffline = true;
                            }
                        } else if (simpleDateFormat.parse(timing.getEndTime()).after(simpleDateFormat.parse(timing.getStartTime()))) {
                            if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getStartTime()))
                                    && simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                return false;
                            } else {
                                isOffline = true;
                            }
                        }
                    } catch (ParseException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        return isOffline;
    }

    /**
     * Every reload comes through here: onResume, connectivity changes and the retry button. Each
     * run restarts the whole fetch, unless the previous fetch is still waiting for its data.
     */
    private void load() {
        // With no connection the error screen replaces the page; a later connectivity change calls
        // load again.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        // onResume and a connectivity change can both call load close together; this check keeps
        // the second from starting a parallel fetch.
        if (countDownLatch != null && countDownLatch.getCount() > 0) {
            return;
        }
        getBusinessDetails();
    }

    /**
     * Second half of the deep-link fetch, run after the business response set businessId and
     * businessCity. Requests the profile and the delivery type, each counting down the latch once
     * on success or failure, plus the uncounted current order for a table.
     */
    private void loadAdditionalData() {
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        Call<HomeDeliveryProfileResponse> call = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryProfile(businessId,
                businessCity, customerProfileId, customerCity);
        homeDeliveryProfileResponseCall = call;
        APIHelper.enqueueWithRetry(call, new Callback<HomeDeliveryProfileResponse>() {
            @Override
            public void onFailure(Call<HomeDeliveryProfileResponse> call, Throwable t) {
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<HomeDeliveryProfileResponse> call, Response<HomeDeliveryProfileResponse> response) {
                if (response != null && response.body() != null) {
                    homeDeliveryProfileResponse = response.body();
                }
                countDownLatch.countDown();
            }
        });

        String name = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        if (isSelfOrderAvailable) {
            DataRequest dataRequest = new DataRequest();
            dataRequest.setBusinessId(businessId);
            dataRequest.setBusinessCity(businessCity);
            dataRequest.setTableNo(tableNo);
            APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getCurrentOrderId(dataRequest), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response != null && response.body() != null) {
                        orderId = response.body();
                    }
                    if (orderId != null && isSelfOrderAvailable) {
                        currentOrderView.setVisibility(View.VISIBLE);
                        final String text = "Your current order with Order Id <b>" + orderId + "</b> is In-Progress";
                        currentOrderView.setText(Html.fromHtml(text));
                    } else {
                        currentOrderView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
        Call<String> delTypecall = MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType(businessId, customerProfileId,
                customerCity);
        delTypeCall = delTypecall;
        APIHelper.enqueueWithRetry(delTypecall, new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.body() != null) {
                    customerChosenDelType = response.body();
                }
                countDownLatch.countDown();
            }
        });
    }

    /**
     * Reports this business as last visited by the customer; sent with retry and the reply
     * ignored.
     */
    private void postBusinessVisit() {
        BusinessSubscriptionInfoRequest businessSubscriptionInfoRequest = new BusinessSubscriptionInfoRequest();
        businessSubscriptionInfoRequest.setBusinessId(businessId);
        businessSubscriptionInfoRequest.setBusinessCity(businessCity);
        businessSubscriptionInfoRequest.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        businessSubscriptionInfoRequest.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().saveLastVisitedBusiness(businessSubscriptionInfoRequest),
                new Callback<ApplicationResponse>() {
                    @Override
                    public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                    }
                });
    }

    /**
     * Counts a click on a business reached from an ad; the reply is ignored.
     */
    private void postIncrementClick() {
        IncrementPremiumBusinessClicksRequest incrementBusinessClicksRequest = new IncrementPremiumBusinessClicksRequest();
        incrementBusinessClicksRequest.setBusinessId(businessId);
        incrementBusinessClicksRequest.setBusinessCity(businessCity);
        incrementBusinessClicksRequest.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        incrementBusinessClicksRequest.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));
        incrementBusinessClicksRequest.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().incrementClicksForPremiumBusiness(incrementBusinessClicksRequest), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Counts an ordinary click, for every entry that is not an ad; the reply is ignored.
     */
    private void postNormalBusinessClick() {
        IncrementBusinessClicksRequest incrementBusinessClicksRequest = new IncrementBusinessClicksRequest();
        incrementBusinessClicksRequest.setBusinessId(businessId);
        incrementBusinessClicksRequest.setBusinessCity(businessCity);
        incrementBusinessClicksRequest.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        incrementBusinessClicksRequest.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));
        incrementBusinessClicksRequest.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().incrementClicksForBusiness(incrementBusinessClicksRequest), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Runs when the business details arrive: shows the page frame with a progress indicator until
     * the menu loads, reports the visit and click, and fills the header, phone list and subscribe
     * button.
     */
    private void prepareBusinessPage() {
        // The two calls in this order leave the toolbar showing, the data hidden and the progress
        // bar on, with the delivery buttons disabled until handleDataLoadUI runs again.
        handleDataLoadUI();
        showBottomProgressUI();
        postBusinessVisit();
        if (advString != null && Constants.Type.AD.name().equalsIgnoreCase(advString)) {
            postIncrementClick();
        } else {
            postNormalBusinessClick();
        }
        setUpInformation();
        phoneNos.clear();
        if (businessItem.getAlternate_phone_number() != null) {
            phoneNos.add(businessItem.getAlternate_phone_number());
        }
        if (businessItem.getPhoneNumber() != null) {
            phoneNos.add(businessItem.getPhoneNumber());
        }
        // A customer already subscribed gets no subscribe button.
        if (businessItem.isSubscribed()) {
            subscribeButtonView.setVisibility(View.GONE);
        } else {
            subscribeButtonView.setVisibility(View.VISIBLE);
        }
        toolbarTextView.setText(storeName);
    }

    /**
     * Opens the category list as a dialog over a collapsed app bar; choosing a category calls
     * onCategoryClicked, which dismisses this dialog through the dialog field. The window is the
     * app's width and 1000 pixels tall.
     */
    private void prepareCategoriesMenu() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.setExpanded(false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(R.layout.restaurant_menu_categories);
        dialog = alertDialog.create();
        dialog.show();
        dialog.getWindow().setLayout(MyApplication.getInstance().getWidth(), 1000);
        RecyclerView recyclerView = dialog.findViewById(R.id.list);
        RestaurantMenuCategoriesAdapter categoriesAdapter = new RestaurantMenuCategoriesAdapter(this, categoryTypes, this);
        recyclerView.setAdapter(categoriesAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dialog.show();
    }

    /**
     * Fetches one category's products off the main thread and draws its section on the main
     * thread. Instances are queued on the serial executor, so results are drawn in queue order and
     * drawnItems matches the next child index.
     */
    private class MenuLoader extends AsyncTask<CategoryItemResponse, Void, RestaurantMenuObject> {
        /**
         * Kept from doInBackground for onPostExecute, which receives only the result.
         */
        private CategoryItemResponse categoryItemResponse = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected RestaurantMenuObject doInBackground(CategoryItemResponse... params) {
            categoryItemResponse = params[0];
            String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
            String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
            RestaurantMenuObjectRequest restaurantMenuObjectRequest = new RestaurantMenuObjectRequest();
            restaurantMenuObjectRequest.setBusinessId(businessId);
            restaurantMenuObjectRequest.setBusinessCity(businessCity);
            restaurantMenuObjectRequest.setBusinessProductFilters(businessProductFilters);
            restaurantMenuObjectRequest.setCustomerId(customerProfileId);
            restaurantMenuObjectRequest.setCustomerCity(customerCity);
            restaurantMenuObjectRequest.setCustomerName(customerName);
            restaurantMenuObjectRequest.setTableNo(tableNo);
            String mode = "";
            if (isSelfOrderAvailable) {
                mode = "self_order";
            } else if (isHomeDeliveryEnabled) {
                mode = "home_delivery";
            }
            restaurantMenuObjectRequest.setType(mode);
            restaurantMenuObjectRequest.setCategory(categoryItemResponse.getName());
            Call<RestaurantMenuObject> call = MyApplication.getInstance().getApiInterface().getRestaurantProductsInBusinessByCategory(restaurantMenuObjectRequest);

            try {
                // A blocking call on the worker thread, made on a fresh clone. A network error
                // returns null, as does a reply without a body, and either removes the category.
                return call.clone().execute().body();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RestaurantMenuObject menuObject) {
            prepareMenuPerCategoryData(menuObject, categoryItemResponse);
            // The page leaves its loading state when the category in the middle of the list
            // finishes, such as index 3 of 6, so content appears before the later sections arrive.
            // Removed categories shrink the list and can move that middle point.
            if (categoryTypes.size() > 0) {
                int indexOf = categoryTypes.indexOf(categoryItemResponse);
                if (indexOf == categoryTypes.size() / 2) {
                    handleDataLoadUI();
                }
            }
        }

        protected void onProgressUpdate(Integer... progress) {
        }
    }

    /**
     * Draws one category section: tags each product with the current offline and self-order flags,
     * inflates the header and product list, routes the adapter's buttons to the cart methods,
     * appends the section and records where it sits. A null result removes the category and draws
     * nothing, so drawnItems counts only drawn sections.
     */
    private void prepareMenuPerCategoryData(RestaurantMenuObject restaurantMenuObject, final CategoryItemResponse categoryItemResponse) {
        if (restaurantMenuObject == null) {
            categoryTypes.remove(categoryItemResponse);
            return;
        }
        menuProdsLayout.setVisibility(View.VISIBLE);
        if (restaurantMenuObject != null && restaurantMenuObject.getProductResponses() != null && !restaurantMenuObject.getProductResponses().isEmpty()) {
            for (BusinessProdOrServiceResponse response : restaurantMenuObject.getProductResponses()) {
                // Each product keeps the availability that held when its section was drawn; a
                // later check reaches drawn products only through another menu rebuild.
                response.setOffline(isOffline);
                response.setSelfOrderAvailable(isSelfOrderAvailable);
            }
            categoryItemResponse.setCount(restaurantMenuObject.getProductResponses().size());
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final View ViewChild = getLayoutInflater().inflate(R.layout.restaurant_menu_layout, null);
        TextView menu_title = (TextView) ViewChild.findViewById(R.id.title);
        menu_title.setText(categoryItemResponse.getDisplayName());
        SimpleDraweeView categoryImage = ViewChild.findViewById(R.id.category_image);
        if (categoryItemResponse.getImageUrl() != null) {
            categoryImage.setImageURI(categoryItemResponse.getImageUrl());
        }
        final RecyclerView productList = (RecyclerView) ViewChild.findViewById(R.id.list);
        productList.setNestedScrollingEnabled(false);
        final ImageView arrowImage = (ImageView) ViewChild.findViewById(R.id.arrowImage);
        final RelativeLayout categoryLayout = (RelativeLayout) ViewChild.findViewById(R.id.category_layout);
        // The first three sections drawn start expanded; the rest start collapsed behind a right
        // arrow.
        if (drawnItems < 3) {
            categoryLayout.setTag("expanded");
            arrowImage.setImageResource(R.drawable.ic_down_arrow_black_24dp);
            productList.setVisibility(View.VISIBLE);
        } else {
            categoryLayout.setTag("collapsed");
            arrowImage.setImageResource(R.drawable.ic_right_arrow_black_24dp);
            productList.setVisibility(View.GONE);
        }
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag string holds the section's expanded state and is toggled together with
                // the arrow and the list visibility.
                if ("expanded".equalsIgnoreCase(categoryLayout.getTag().toString())) {
                    categoryLayout.setTag("collapsed");
                    arrowImage.setImageResource(R.drawable.ic_right_arrow_black_24dp);
                    productList.setVisibility(View.GONE);
                } else {
                    categoryLayout.setTag("expanded");
                    arrowImage.setImageResource(R.drawable.ic_down_arrow_black_24dp);
                    productList.setVisibility(View.VISIBLE);

                }
            }
        });
        // Adapter buttons route to the activity's cart methods, which get the adapter back so they
        // can refresh it after the server replies.
        final RestaurantMenuProductsAdapter restaurantProductsAdapter = new RestaurantMenuProductsAdapter(this,
                restaurantMenuObject.getProductResponses(), new RestaurantMenuProductsAdapter.RestaurantProdsListener() {
            @Override
            public void onMinusButtonClick(BusinessProdOrServiceResponse dealAdItem, int viewHolderPosition, int priceTagPosition, int quantity, RestaurantMenuProductsAdapter restaurantProductsAdapter) {
                onMinusButtonClicked(dealAdItem, restaurantProductsAdapter);

            }

            @Override
            public void onPlusButtonClick(BusinessProdOrServiceResponse dealAdItem, int viewHolderPosition, int priceTagPosition, int quantity, RestaurantMenuProductsAdapter restaurantProductsAdapter) {
                onPlusButtonClicked(dealAdItem, restaurantProductsAdapter);
            }

            @Override
            public void onProductClick(int position) {

            }

            @Override
            public void onAddButtonClick(BusinessProdOrServiceResponse dealAdItem, int viewHolderPosition, int priceTagPosition, int quantity, RestaurantMenuProductsAdapter restaurantProductsAdapter) {
                onAddButtonClicked(dealAdItem, restaurantProductsAdapter);
            }
        });
        productList.setAdapter(restaurantProductsAdapter);
        restaurantProductsAdapters.add(restaurantProductsAdapter);
        productList.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.divider)));
        productList.setLayoutManager(new LinearLayoutManager(this));
        lp.setMargins(0, 0, 0, CommonUtils.getPxFromDp(this, 16));
        menuProdsLayout.addView(ViewChild, lp);
        // Stores the child index this section has, read by the layout listener below and by
        // onCategoryClicked.
        categoryDrawingPositions.put(categoryItemResponse.getName(), drawnItems);
        // Positions are known only after layout, so a one-shot listener records this section's
        // left and top in indexItemViewMap and then removes itself.
        menuProdsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (menuProdsLayout != null && !categoryDrawingPositions.isEmpty()) {
                    RestaurantViewIndexItem restaurantViewIndexItem = new RestaurantViewIndexItem();
                    int[] location = new int[2];
                    int i = categoryDrawingPositions.get(categoryItemResponse.getName());
                    View child = menuProdsLayout.getChildAt(i);
                    child.getLocationOnScreen(location);
                    restaurantViewIndexItem.setX(menuProdsLayout.getChildAt(i).getLeft());
                    restaurantViewIndexItem.setY(menuProdsLayout.getChildAt(i).getTop());
                    indexItemViewMap.put(categoryItemResponse.getName(), restaurantViewIndexItem);
                    menuProdsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        ++drawnItems;
    }

    private void setCloseStatus(TextView statusView) {
        statusView.setVisibility(View.VISIBLE);
        statusView.setText("Closed");
    }

    /**
     * Shows Open and today's hours as formatted by getTimingString.
     */
    private void setOpenStatus(TextView statusView, Timing timing) {
        statusView.setVisibility(View.VISIBLE);
        statusView.setText("Open");
        ((TextView) findViewById(R.id.time_desc)).setText(Html.fromHtml(getTimingString(timing.getStartTime(),
                timing.getEndTime())));
    }

    /**
     * Fills the header from the business: area, distance from the customer's current location, map
     * link, average rating, and whether it is open now. A dated holiday or a weekly holiday for
     * today shows Closed Now and skips the timings; otherwise today's timing is compared with the
     * clock, with a break period counting as closed.
     */
    private void setUpInformation() {
        TextView address_desc = (TextView) findViewById(R.id.address);
        address_desc.setText(businessItem.getBusinessArea());
        TextView dist = (TextView) findViewById(R.id.distance);
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();

        // A zero coordinate means no current location, so the distance is hidden.
        if (myCurrentLocation.getLatitude() != 0 && myCurrentLocation.getLongitude() != 0) {
            LatLng desCoordinates = new LatLng(myCurrentLocation.getLatitude(), myCurrentLocation.getLongitude());
            LatLng businessLocation = new LatLng(businessItem.getLatitude(), businessItem.getLongitude());
            double distance = SphericalUtil.computeDistanceBetween(desCoordinates, businessLocation);
            dist.setVisibility(View.VISIBLE);
            dist.setText(", " + CommonUtils.formatNumber(distance));
        } else {
            dist.setVisibility(View.GONE);
        }
        ImageView mapView = (ImageView) findViewById(R.id.map_view);
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RestaurantDetailsActivity.this, MapsActivity.class);
                StoreMapInputModel model = new StoreMapInputModel();
                model.setLatitude(businessItem.getLatitude());
                model.setLongitude(businessItem.getLongitude());
                model.setStoreName(businessItem.getName());
                model.setAddress(businessItem.getAddress().getHouseDetails());
                String offersAvailable = getString(R.string.no_offers);
                // The map snippet gives the offer count, or the no-offers text when there are
                // none.
                if (businessItem.getOfferItems().size() != 0) {
                    offersAvailable = getString(R.string.no_offers_available, businessItem.getOfferItems().size());
                }
                model.setMapSnippet(offersAvailable);
                model.setMapTitle(businessItem.getName());
                intent.putExtra("STORE_MAP_INPUT_MODEL", model);
                startActivity(intent);
            }
        });
        TextView rating = ((TextView) findViewById(R.id.rating));
        // Average rating is total over count, and 0 when there is no feedback so no division by
        // zero happens.
        rating.setText(Html.fromHtml("<b>" + (businessItem.getNoOfFeedbacks() != 0 ? (businessItem.getTotalRating()
                / businessItem.getNoOfFeedbacks()) : 0) + "</b>"));
        TextView rating_desc = (TextView) findViewById(R.id.rating_desc);
        rating_desc.setText("(" + businessItem.getNoOfFeedbacks() + " reviews)");
        String dayOfTheWeek = MyApplication.getInstance().getDayOfWeek();

        TextView statusView = ((TextView) findViewById(R.id.time));

        // Dated holidays are keyed by today's date in dd/MM/yyyy form; weekly holidays by the day
        // name from MyApplication.
        final String currentDateString = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        boolean isClosed = false;
        if (businessItem.getUpcomingHolidaysMap() != null && !businessItem.getUpcomingHolidaysMap().isEmpty()
                && businessItem.getUpcomingHolidaysMap().containsKey(currentDateString)) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("Closed Now");
            isClosed = true;
        }

        if (businessItem.getHolidays() != null && !businessItem.getHolidays().isEmpty()
                && businessItem.getHolidays().containsKey(dayOfTheWeek)) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("Closed Now");
            isClosed = true;
        }
        if (!isClosed) {
            Timing timing = null;
            try {
                timing = businessItem.getTimingHashMap().get(dayOfTheWeek);
                // No timing for today leaves the status view as the layout had it.
                if (timing == null) return;
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                String currentTime = simpleDateFormat.format(new Date());
                // A start of "24 hrs" means open all day and a start of "Closed" means closed all
                // day; both end the method.
                if ("24 hrs".equalsIgnoreCase(timing.getStartTime())) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText("Open");
                    ((TextView) findViewById(R.id.time_desc)).setText("24 hrs");
                    return;
                }
                if ("Closed".equalsIgnoreCase(timing.getStartTime())) {
                    setCloseStatus(statusView);
                    return;
                }
                // A "- -" on either break bound means there is no break today.
                if ("- -".equalsIgnoreCase(timing.getBreakStartTime()) || "- -".equalsIgnoreCase(timing.getBreakEndTime())) {
                    // In an overnight window, now after start or before end is open. A normal window
                    // is strict at both ends, as in checkClickCollectAvailable.
                    if (simpleDateFormat.parse(timing.getStartTime()).after(simpleDateFormat.parse(timing.getEndTime()))) {
                        if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getStartTime()))
                                || simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                            setOpenStatus(statusView, timing);
                        } else {
                            setCloseStatus(statusView);
                        }
                    } else if (simpleDateFormat.parse(timing.getEndTime()).
                            after(simpleDateFormat.parse(timing.getStartTime()))) {
                        if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getStartTime()))
                                && simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                            setOpenStatus(statusView, timing);
                        } else {
                            setCloseStatus(statusView);
                        }
                    }
                } else {
                    // Inside the break counts as closed, so a 15:00 to 17:00 break at 16:00 shows
                    // Closed; outside it the day window decides, with the same overnight and
                    // strict-end rules.
                    if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getBreakStartTime()))
                            && simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getBreakEndTime()))) {
                        setCloseStatus(statusView);
                    } else {
                        if (simpleDateFormat.parse(timing.getStartTime()).after(simpleDateFormat.parse(timing.getEndTime()))) {
                            if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getStartTime()))
                                    || simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                setOpenStatus(statusView, timing);
                            } else {
                                setCloseStatus(statusView);
                            }
                        } else if (simpleDateFormat.parse(timing.getEndTime()).after(simpleDateFormat.parse(timing.getStartTime()))) {
                            if (simpleDateFormat.parse(simpleDateFormat.format(date)).after(simpleDateFormat.parse(timing.getStartTime()))
                                    && simpleDateFormat.parse(simpleDateFormat.format(date)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                setOpenStatus(statusView, timing);
                            } else {
                                setCloseStatus(statusView);
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists bill offers, then free-delivery offers, as one chip per name with its index as the
     * tag. Old chips are removed first so a reload does not duplicate them; with no offers the
     * layout is left as it was.
     */
    private void setUpOffers() {
        List<String> offerNames = new ArrayList<>();
        if (homeDeliveryProfileResponse.getBillOfferList() != null && !homeDeliveryProfileResponse.getBillOfferList().isEmpty()) {
            for (MinimumOrderResponse minimumOrderResponse : homeDeliveryProfileResponse.getBillOfferList()) {
                offerNames.add(minimumOrderResponse.getName());
            }
        }
        if (homeDeliveryProfileResponse.getFreeDeliveryOfferList() != null && !homeDeliveryProfileResponse.getFreeDeliveryOfferList().isEmpty()) {
            for (FreeDeliveryResponse offerResponse : homeDeliveryProfileResponse.getFreeDeliveryOfferList()) {
                offerNames.add(offerResponse.getName());
            }
        }
        if (!offerNames.isEmpty()) {
            final LinearLayout linearLayout = findViewById(R.id.couponsLayout);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.removeAllViews();
            for (int i = 0; i < offerNames.size(); i++) {
                final View ViewChild = getLayoutInflater().inflate(R.layout.restaurant_offer_item, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                final SimpleDraweeView imageView = ViewChild.findViewById(R.id.offer_image);
                imageView.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/business_page_general_images%2Fic_offer.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                final TextView textView = ViewChild.findViewById(R.id.offer_title);
                textView.setText(offerNames.get(i));
                lp.setMargins(0, 0, 0, 0);
                ViewChild.setTag(i);
                linearLayout.addView(ViewChild, lp);
            }
        }
    }

    /**
     * Shares the business's share image URL as plain text, with the store name as subject.
     */
    private void shareContent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, businessItem.getShareImageUrl());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, storeName);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Loading state used while the menu rebuilds: the toolbar stays, the data is hidden, and the
     * delivery and pickup buttons are disabled so the mode cannot change mid-load.
     */
    private void showBottomProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        collapsingToolbarLayout.setVisibility(View.VISIBLE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
        selfPickUpButton.setEnabled(false);
        deliveryButton.setEnabled(false);
    }

    /**
     * Shown when a customized product would be decreased, since a particular variation is removed
     * from the cart screen. OK opens the delivery cart with this business and the offline flag.
     */
    private void showDeleteAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Remove cart item")
                .setMessage("This item has customizations added. Would you like to proceed to cart to remove item?")
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(RestaurantDetailsActivity.this, RestaurantProductsCartActivity.class);
                        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_ID, businessId);
                        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_CITY, businessCity);
                        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_NAME, storeName);
                        intent.putExtra("OFFLINE_FLAG", isOffline);
                        intent.putExtra("IS_COMING_FROM_DETAILS_PAGE", true);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        alertDialog.show();

    }

    /**
     * Full-screen loading state that also hides the toolbar.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        collapsingToolbarLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Offers to repeat the customization held in recentlyAddedPropertiesResponse or to choose a
     * new one. The dialog lists the variable properties one per line and the add-ons on one line.
     * Repeat adds one unit with that customization; choosing new or cancelling clears it first so
     * a later add does not reuse it.
     */
    private void showPropertiesRepeatPopUp(final BusinessProdOrServiceResponse dealAdItem, final RestaurantMenuProductsAdapter restaurantProductsAdapter) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.restaurant_properties_repeat_dialog, null);
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                recentlyAddedPropertiesResponse = null;
            }
        });
        final TextView titleTxtView = dialogView.findViewById(R.id.title);
        titleTxtView.setText(dealAdItem.getName());
        final SimpleDraweeView vegIndicationView = dialogView.findViewById(R.id.veg_indication_image);
        final TextView customizationTxtView = dialogView.findViewById(R.id.customization_details);
        String text = "Would you like to perform previous Customization?\n\n";
        if (recentlyAddedPropertiesResponse != null) {
            if (recentlyAddedPropertiesResponse.getVariableProperties() != null && !recentlyAddedPropertiesResponse.getVariableProperties().isEmpty()) {
                for (CartesianProperty cartesianProperty : recentlyAddedPropertiesResponse.getVariableProperties()) {
                    text += cartesianProperty.getTitle() + ": " + cartesianProperty.getValue() + "\n";
                }
            }
            if (recentlyAddedPropertiesResponse.getAdditionalProperties() != null && !recentlyAddedPropertiesResponse.getAdditionalProperties().isEmpty()) {
                text += "Add On's: ";
                text += getStringFromList(recentlyAddedPropertiesResponse.getAdditionalProperties());
            }
        }
        customizationTxtView.setText(text);
        final Button chooseNewButton = dialogView.findViewById(R.id.choose_new_button);
        chooseNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                recentlyAddedPropertiesResponse = null;
                showPropertiesPopUp(dealAdItem, restaurantProductsAdapter);
            }
        });
        final Button quickAddButton = dialogView.findViewById(R.id.repeat_button);
        quickAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                updateProductCart(dealAdItem, 1, 0, restaurantProductsAdapter);
            }
        });
        // The last veg or non_veg property in the list decides the indicator image.
        if (dealAdItem.getProductProperties() != null && !dealAdItem.getProductProperties().isEmpty()) {
            for (ProductPropertyCategoryResponse productPropertyCategoryResponse : dealAdItem.getProductProperties()) {
                if ("non_veg".equalsIgnoreCase(productPropertyCategoryResponse.getPropertyName())) {
                    vegIndicationView.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/business_page_general_images%2Fic_non_veg.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                } else if ("veg".equalsIgnoreCase(productPropertyCategoryResponse.getPropertyName())) {
                    vegIndicationView.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/business_page_general_images%2Fic_veg.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                }
            }
        }
    }

    /**
     * Subscribes the customer to the business after confirmation. The request, including the
     * messaging token, is built before the dialog opens. On success the id joins the saved
     * subscription set, the button is hidden and the business is marked subscribed.
     */
    private void showSubscriptionDialog() {
        BusinessSubscriptionInfoRequest businessSubscriptionInfoRequest = new BusinessSubscriptionInfoRequest();
        businessSubscriptionInfoRequest.setBusinessId(businessId);
        businessSubscriptionInfoRequest.setBusinessCity(businessCity);
        businessSubscriptionInfoRequest.setName(sharedPreferences.getString("CUSTOMER_NAME"));
        businessSubscriptionInfoRequest.setAge(sharedPreferences.getInt("CUSTOMER_AGE"));
        businessSubscriptionInfoRequest.setGender(sharedPreferences.getString("CUSTOMER_GENDER"));
        businessSubscriptionInfoRequest.setPlayerId(FirebaseInstanceId.getInstance().getToken());
        businessSubscriptionInfoRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        businessSubscriptionInfoRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.business_subscribe_msg)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().subscribeBusiness(businessSubscriptionInfoRequest),
                                new Callback<ApplicationResponse>() {
                                    @Override
                                    public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                                        if (response != null && response.isSuccessful()) {
                                            Toast.makeText(RestaurantDetailsActivity.this, getString(R.string.subscribed_successfully), Toast.LENGTH_LONG).show();
                                            // The whole set is written back to the preference.
                                            subscribedSet.add(businessId);
                                            sharedPreferences.addStringSet("CUSTOMER_STORE_SUBSCRIPTIONS", subscribedSet);
                                            subscribeButtonView.setVisibility(View.GONE);
                                            businessItem.setSubscribed(true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    private void toolbarTextAppernce() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    /**
     * Reports a phone enquiry with the customer's number and profile; the reply is ignored.
     */
    private void trackBusinessEnquiryByPhone() {
        BusinessEnquiryRequest businessEnquiryRequest = new BusinessEnquiryRequest();
        final long phoneNo = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO");
        businessEnquiryRequest.setPhone_number(phoneNo);
        businessEnquiryRequest.setBusiness_id(businessId);
        businessEnquiryRequest.setBusiness_city(businessCity);
        businessEnquiryRequest.setBusinessName(storeName);
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        businessEnquiryRequest.setCustomerId(customerProfileId);
        businessEnquiryRequest.setCustomerCity(customerCity);
        MyApplication.getInstance().getApiInterface().trackBusinessEnquiryByPhone(businessEnquiryRequest)
                .enqueue(new Callback<ApplicationResponse>() {

                    @Override
                    public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                    }
                });
    }

    /**
     * Saves customerChosenDelType for this business on the server. The last argument is the
     * customer's profile city.
     */
    private void updateDelType() {
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // Called only when the cart has items or after a successful delivery cart update, so the
        // server's cart follows the chosen mode.
        Call<ApplicationResponse> call = MyApplication.getInstance().getHomeDeliveryApiInterface()
                .updateDeliveryType(businessId, MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                        .getString("CUSTOMER_PROFILE_ID"), customerChosenDelType, customerCity);
        call.enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sends one cart change to the server and refreshes the product row and badge from the reply.
     * In delivery mode callers send a fixed pair, quantity 1 with old 0 to add and 0 with old 1 to
     * remove; in self-order mode they send absolute counts, so 3 down to 2 sends 2 and 3. Prices
     * and properties come from the repeated customization if any, else from the chosen variation,
     * else from the product.
     */
    private void updateProductCart(BusinessProdOrServiceResponse dealAdItem, int quantity, int oldQty, final RestaurantMenuProductsAdapter restaurantProductsAdapter) {
        UpdateProductCartRequest updateProductCartRequest = new UpdateProductCartRequest();
        // Business id and city come from the INPUT extra rather than businessId and businessCity,
        // so that extra must be present.
        updateProductCartRequest.setBusinessId(inStoreProductSearchInput.getBusinessId());
        updateProductCartRequest.setBusinessCity(inStoreProductSearchInput.getBusinessCity());
        updateProductCartRequest.setProductId(dealAdItem.getProductId());
        updateProductCartRequest.setQtyChosen(quantity);
        updateProductCartRequest.setActualDiscount(dealAdItem.getActualDiscount());
        updateProductCartRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        updateProductCartRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        updateProductCartRequest.setBrandName(dealAdItem.getBrandName());
        updateProductCartRequest.setName(dealAdItem.getName());
        updateProductCartRequest.setDescription(dealAdItem.getDescription());
        updateProductCartRequest.setOutOfStock(dealAdItem.isOutOfStock());
        updateProductCartRequest.setImageUrl(dealAdItem.getImageUrl());
        updateProductCartRequest.setBritedorHomeDelivery(dealAdItem.isBritedorHomeDelivery());
        updateProductCartRequest.setDoubleActualPrice(dealAdItem.getDoubleMrpPrice());
        updateProductCartRequest.setDoubleOfferPrice(dealAdItem.getDoubleOfferPrice());
        updateProductCartRequest.setBusinessName(storeName);
        updateProductCartRequest.setOldQuantity(oldQty);
        updateProductCartRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        updateProductCartRequest.setCategory(dealAdItem.getCategoryLevel3().getName());
        updateProductCartRequest.setAdditionalPropertiesAvailable(dealAdItem.isAdditionalPropertiesAvailable());
        updateProductCartRequest.setMainPropertiesAvailable(dealAdItem.isMainPropertiesAvailable());
        if (isSelfOrderAvailable) {
            updateProductCartRequest.setSelfOrder(true);
            updateProductCartRequest.setTableNo(tableNo);
        }
        // Repeating a customization sends its identifier, variation id, properties and prices as
        // the server returned them.
        if (recentlyAddedPropertiesResponse != null) {
            updateProductCartRequest.setPropertyIdentifier(recentlyAddedPropertiesResponse.getPropertyIdentifier());
            updateProductCartRequest.setVariableProductId(recentlyAddedPropertiesResponse.getVariableProductId());
            updateProductCartRequest.setAdditionalProperties(recentlyAddedPropertiesResponse.getAdditionalProperties());
            updateProductCartRequest.setVariableProperties(recentlyAddedPropertiesResponse.getVariableProperties());
            updateProductCartRequest.setDoubleActualPrice(recentlyAddedPropertiesResponse.getDoubleMrpPrice());
            updateProductCartRequest.setDoubleOfferPrice(recentlyAddedPropertiesResponse.getDoubleOfferPrice());
            updateProductCartRequest.setActualDiscount(recentlyAddedPropertiesResponse.getActualDiscount());
        } else {
            if (!selectedAdditionalProperties.isEmpty()) {
                updateProductCartRequest.setAdditionalProperties(selectedAdditionalProperties);
            }
            // The identifier is the chosen values joined in the map's iteration order, so Large
            // and Thin give LargeThin or ThinLarge; with no choices it is empty.
            String propertiesIdentifier = "";
            if (!chosenPropertiesMap.isEmpty()) {
                Iterator it = chosenPropertiesMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    CartesianProperty cartesianProperty = new CartesianProperty();
                    cartesianProperty.setTitle((String) pair.getKey());
                    cartesianProperty.setValue((String) pair.getValue());
                    propertiesIdentifier += (String) pair.getValue();
                    updateProductCartRequest.addVariableProperty(cartesianProperty);
                }
            }
            updateProductCartRequest.setPropertyIdentifier(propertiesIdentifier);
            // A chosen variation's prices replace the product's base prices.
            if (priceResponse != null) {
                updateProductCartRequest.setVariableProductId(priceResponse.getVariableProductId());
                updateProductCartRequest.setDoubleActualPrice(priceResponse.getActualPrice());
                updateProductCartRequest.setDoubleOfferPrice(priceResponse.getOfferPrice());
                updateProductCartRequest.setActualDiscount(priceResponse.getActualDiscount());
            } else {
                updateProductCartRequest.setDoubleActualPrice(dealAdItem.getDoubleMrpPrice());
                updateProductCartRequest.setDoubleOfferPrice(dealAdItem.getDoubleOfferPrice());
                updateProductCartRequest.setActualDiscount(dealAdItem.getActualDiscount());
            }
        }
        MyApplication.getInstance().getHomeDeliveryApiInterface()
                .updateRestaurantProductQuantity(updateProductCartRequest).enqueue(new Callback<UpdateProductQuantityResponse>() {
            @Override
            public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {
                Toast.makeText(RestaurantDetailsActivity.this, getString(R.string.exception_error_string), Toast.LENGTH_SHORT).show();
                dealAdItem.setShouldBlockMinusPlusButton(false);
                restaurantProductsAdapter.notifyDataSetChanged();
                priceResponse = null;
                chosenPropertiesMap.clear();
                selectedAdditionalProperties.clear();
                recentlyAddedPropertiesResponse = null;
            }

            @Override
            public void onResponse(Call<UpdateProductQuantityResponse> call, Response<UpdateProductQuantityResponse> response) {
                if (response != null && response.body() != null) {
                    // On success the displayed quantity comes from the server; delivery also saves
                    // the delivery type so the cart follows the page's mode.
                    if (response.body().isSuccess()) {
                        if (isSelfOrderAvailable) {
                            dealAdItem.setSelfOrderQuantity(response.body().getSelfOrderQuantity());
                        } else {
                            updateDelType();
                            dealAdItem.setQtyChosen(response.body().getQuantity());
                        }
                    } else {
                        if (isSelfOrderAvailable) {
                            // A refused self-order change whose server quantity differs from the
                            // old one is adopted, and the server's message is shown.
                            if (oldQty != response.body().getSelfOrderQuantity()) {
                                dealAdItem.setSelfOrderQuantity(response.body().getSelfOrderQuantity());
                                Toast.makeText(RestaurantDetailsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RestaurantDetailsActivity.this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RestaurantDetailsActivity.this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // After any reply with a body, the badge is refetched, the buttons unblocked
                    // and the rows redrawn.
                    getCartCount();
                    dealAdItem.setShouldBlockMinusPlusButton(false);
                    restaurantProductsAdapter.notifyDataSetChanged();
                }
                // Selection state is cleared after every response so the next add starts clean. A
                // failure clears it as well.
                priceResponse = null;
                chosenPropertiesMap.clear();
                selectedAdditionalProperties.clear();
                recentlyAddedPropertiesResponse = null;
            }
        });
        // Runs right after sending, without waiting for the reply: an open properties frame is
        // hidden and the page shown again.
        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
            mNetworkerrorLayout.setVisibility(View.GONE);
            fullScreenProgressBar.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes a latch of count and a background thread that waits on it, then runs runnable on the
     * UI thread. Every counted callback must count down exactly once, or the thread waits forever
     * and load starts no new fetch.
     */
    private void waitForAllData(final Runnable runnable, int count) {
        // Callbacks read this field when they fire, not when they are enqueued. load starts no
        // new fetch while this latch is still counting, so no earlier response is left over.
        countDownLatch = new CountDownLatch(count);
        Thread dataPreparer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    // An interrupted wait still runs the runnable.
                    Log.d("Marketplace", "All Data Prepared Signal interrupted");
                }
                runOnUiThread(runnable);
            }
        });
        dataPreparer.start();
    }

    /**
     * Covers the page with a fragment in the frame: the main layout is hidden and the add
     * transaction is posted to the main handler; commitAllowingStateLoss avoids an exception if
     * the activity's state has already been saved.
     */
    public void loadFragment(final Fragment fragment, final String currentTag) {
        coordinatorLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        currentFragmentTag = currentTag;
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.frame, fragment, currentTag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(mPendingRunnable);
        frameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Plain products are added directly with the fixed add pair; products with properties open the
     * properties fragment instead.
     */
    public void onAddButtonClicked(BusinessProdOrServiceResponse dealAdItem, RestaurantMenuProductsAdapter restaurantProductsAdapter) {
        if (!dealAdItem.isMainPropertiesAvailable() && !dealAdItem.isAdditionalPropertiesAvailable()) {
            updateProductCart(dealAdItem, 1, 0, restaurantProductsAdapter);
        } else {
            dealAdItem.setShouldBlockMinusPlusButton(false);
            showPropertiesPopUp(dealAdItem, restaurantProductsAdapter);
        }
    }

    /**
     * Receives a finished selection, clears any repeated customization so updateProductCart uses
     * this selection, and adds one unit. The list and map objects themselves are stored, so the
     * clear after the reply empties those same objects.
     */
    @Override
    public void onAddItemClicked(List<AdditionalProperty> selectedAdditionalProperties, Map<String, String> chosenPropertiesMap,
                                 PriceResponse priceResponse, BusinessProdOrServiceResponse dealAdItem) {
        recentlyAddedPropertiesResponse = null;
        this.selectedAdditionalProperties = selectedAdditionalProperties;
        this.chosenPropertiesMap = chosenPropertiesMap;
        this.priceResponse = priceResponse;
        // The adapter was attached to the product by showPropertiesPopUp.
        updateProductCart(dealAdItem, 1, 0, dealAdItem.getRestaurantMenuProductsAdapter());
    }

    /**
     * Back first closes an open properties fragment and restores the page; only without one does
     * it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (restaurantPropertiesFragment != null) {
            frameLayout.setVisibility(View.GONE);
            mNetworkerrorLayout.setVisibility(View.GONE);
            fullScreenProgressBar.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().remove(restaurantPropertiesFragment).commit();
            restaurantPropertiesFragment = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Jumps to a category chosen in the dialog. The work waits for the next layout pass so the
     * section's position is current; it then records the position, closes the dialog, scrolls
     * there over 500 ms and expands the section.
     */
    @Override
    public void onCategoryClicked(final int position) {
        final CategoryItemResponse categoryItemResponse = categoryTypes.get(position);
        menuProdsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (menuProdsLayout != null) {
                    menuProdsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RestaurantViewIndexItem restaurantViewIndexItem = new RestaurantViewIndexItem();
                    int[] location = new int[2];
                    int i = categoryDrawingPositions.get(categoryItemResponse.getName());
                    View child = menuProdsLayout.getChildAt(i);
                    child.getLocationOnScreen(location);
                    restaurantViewIndexItem.setX(menuProdsLayout.getChildAt(i).getLeft());
                    restaurantViewIndexItem.setY(menuProdsLayout.getChildAt(i).getTop());
                    indexItemViewMap.put(categoryItemResponse.getName(), restaurantViewIndexItem);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    scrollToTop(restaurantViewIndexItem.getX(), restaurantViewIndexItem.getY(), restaurantViewIndexItem.getTextView());
                    final RelativeLayout categoryButton = menuProdsLayout.getChildAt(i).findViewById(R.id.category_layout);
                    final ImageView arrowImage = (ImageView) menuProdsLayout.getChildAt(i).findViewById(R.id.arrowImage);
                    final RecyclerView newView = (RecyclerView) menuProdsLayout.getChildAt(i).findViewById(R.id.list);
                    categoryButton.setTag("expanded");
                    arrowImage.setImageResource(R.drawable.ic_down_arrow_black_24dp);
                    newView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reads the intent, sets up location updates, views and listeners, and starts the cart count;
     * the page data itself is loaded from onResume through load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_details);
        businessId = getIntent().getStringExtra(STORE_ID);
        businessCity = getIntent().getStringExtra(STORE_CITY);
        storeName = getIntent().getStringExtra(STORE_NAME);
        key = getIntent().getStringExtra(KEY);
        shareLinkCity = getIntent().getStringExtra(SHARE_LINK_CITY);
        tableNo = getIntent().getStringExtra(TABLE_NO);
        // A table number in the intent switches the whole page to self-order.
        isSelfOrderAvailable = tableNo != null;
        inStoreProductSearchInput = (InStoreProductSearchInput) getIntent().getSerializableExtra(INPUT);
        isHomeDeliveryEnabled = true;
        businessProductFilters = new BusinessProductFilters();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        scrollView = findViewById(R.id.scrollView);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // High-accuracy updates every 1000 ms; they start only in findLocation.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        // Each location is reverse-geocoded and saved as JSON under MyDeliveryLocationAddress;
        // then self-order availability is checked and the menu rebuilt.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        Geocoder geocoder = new Geocoder(RestaurantDetailsActivity.this, Locale.getDefault());
                        List<android.location.Address> addresses = null;
                        try {
                            // A blocking lookup on the main thread, asking for one address; a
                            // failure leaves addresses null and the location is ignored.
                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("Marketplace", "Exception : ", e);
                        }
                        if (addresses != null && addresses.size() > 0) {
                            final android.location.Address address = addresses.get(0);
                            Address deliveryAddress = new Address();
                            deliveryAddress.setHouseDetails(address.getAddressLine(0));
                            deliveryAddress.setLatitude(latitude);
                            deliveryAddress.setLongitude(longitude);
                            deliveryAddress.setCity(address.getLocality());
                            deliveryAddress.setArea(address.getSubLocality());
                            deliveryAddress.setPhoneNumber(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                                    .getLong("CUSTOMER_PHONE_NO"));
                            final String myDeliveryLocationJsonString = new Gson().toJson(deliveryAddress);
                            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager()
                                    .addString("MyDeliveryLocationAddress", myDeliveryLocationJsonString);
                            // The check removes location updates, so later results do not repeat
                            // this.
                            checkSelfOrderAvailable();
                            getMenuDataPerCategory();
                        }
                    }
                }
            }
        };
        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        subscribedSet = sharedPreferences.getStringSet("CUSTOMER_STORE_SUBSCRIPTIONS");
        if (subscribedSet == null) {
            subscribedSet = new HashSet<>();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        registerConnectivityListener(this);
        dataLayout = findViewById(R.id.dataLayout);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        deliveryLayout = findViewById(R.id.deliveryLayout);
        infoButton = findViewById(R.id.info_button);
        infoButton.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/business_page_general_images%2Finfo.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantDetailsActivity.this, RestaurantMoreDetailsActivity.class);
                intent.putExtra(STORE_ID, businessId);
                intent.putExtra(STORE_CITY, businessCity);
                intent.putExtra(STORE_NAME, storeName);
                startActivity(intent);
            }
        });
        selfOrderLayout = findViewById(R.id.selfOrderLayout);
        currentLocation = findViewById(R.id.my_location);
        myLocation = findViewById(R.id.current_location);
        myLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RestaurantDetailsActivity.this, "Fetching Current Location", Toast.LENGTH_SHORT).show();
                findLocation();
            }
        });
        toolbarTextAppernce();
        Button retryButton = findViewById(R.id.tryAgain);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });
        menuView = findViewById(R.id.menu_view);
        menuView.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/business_page_general_images%2Fmenu_button.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareCategoriesMenu();
            }
        });
        noDataTextView = (TextView) findViewById(R.id.no_data_View);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        // Uses the intent's business id and city, so the badge can fill before the details arrive.
        getCartCount();
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // Home and share actions appear only when the app bar is fully collapsed, such as a range
        // of 600 with offset -600, and hide again once it opens.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Initialize the size of the scroll
                if (scrollRange == -1) {
                    // The range is read once, on the first offset change.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                //Check if the view is collapsed
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    showOption(R.id.action_home);
                    showOption(R.id.action_share);
                } else if (isShow) {
                    isShow = false;
                    hideOption(R.id.action_home);
                    hideOption(R.id.action_share);
                }
            }

            private void showOption(int id) {
                if (menu != null && menu.findItem(id) != null) {
                    menu.findItem(id).setVisible(true);
                }
            }

            private void hideOption(int id) {
                if (menu != null && menu.findItem(id) != null) {
                    menu.findItem(id).setVisible(false);
                }
            }
        });
        subscribeButtonView = findViewById(R.id.subscribe_button);
        subscribeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubscriptionDialog();
            }
        });

        vegSwitch = findViewById(R.id.veg_switch);
        isVegSelected = vegSwitch.isChecked();
        vegSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                // Turning the switch on adds a veg tag filter; turning it off clears all filter
                // properties. Either way the menu is rebuilt with the new filter.
                if (value) {
                    final Level3ProductPropertyFilter filter = new Level3ProductPropertyFilter();
                    filter.setPropertyType("tag_properties");
                    filter.setPropertyName("veg");
                    businessProductFilters.addProperty(filter);
                } else {
                    businessProductFilters.clearProperties();
                }
                showBottomProgressUI();
                getMenuDataPerCategory();
            }
        });
        selfOrderIcon = findViewById(R.id.self_delivery_icon);
        deliveryIcon = findViewById(R.id.delivery_icon);
        deliveryLocation = findViewById(R.id.delivery_location);
        changeLocation = findViewById(R.id.change_location);
        changeLocation.setPaintFlags(changeLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        changeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RestaurantDetailsActivity.this, NewPlacePickerActivity.class));
            }
        });
        currentOrderView = findViewById(R.id.current_order);
        currentOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantDetailsActivity.this, RestaurantSelfOrderActivity.class);
                intent.putExtra("BUSINESS_ID", businessId);
                intent.putExtra("BUSINESS_CITY", businessCity);
                intent.putExtra("BUSINESS_NAME", storeName);
                intent.putExtra("TABLE_NO", tableNo);
                intent.putExtra("PARTNER_CITY", businessItem.getPartnerCity());
                intent.putExtra("PARTNER_PROFILE_ID", businessItem.getPartnerProfileId());
                intent.putExtra("BUSINESS_PH_NO", businessItem.getPhoneNumber());
                intent.putExtra("ORDER_ID", orderId);
                intent.putExtra("OFFLINE_FLAG", isOffline);
                startActivity(intent);
            }
        });
        deliveryGroup = findViewById(R.id.deliveryGroup);
        deliveryButton = findViewById(R.id.delivery);
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to delivery with items in the cart while delivery is unavailable asks
                // first; cancelling puts the check back on pickup.
                if (cartActiveCount > 0 && isDeliveryNotAvailable()) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(RestaurantDetailsActivity.this)
                            .setMessage("Currently not deliverable to your location. Would you like to proceed?")
                            .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deliveryButton.setChecked(true);
                                    deliveryLayout.setVisibility(View.VISIBLE);
                                    customerChosenDelType = "delivery";
                                    updateDelType();
                                    checkDeliveryAvailable();
                                    showBottomProgressUI();
                                    getMenuDataPerCategory();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    selfPickUpButton.setChecked(true);
                                }
                            })
                            .setCancelable(false)
                            .create();
                    alertDialog.show();
                } else {
                    deliveryButton.setChecked(true);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    customerChosenDelType = "delivery";
                    // The server's delivery type is saved only when there is a cart for it to
                    // apply to.
                    if (cartActiveCount > 0) {
                        updateDelType();
                    }
                    checkDeliveryAvailable();
                    showBottomProgressUI();
                    getMenuDataPerCategory();
                }
            }
        });
        selfPickUpButton = findViewById(R.id.self_pick_up);
        selfPickUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pickup resets isOffline before its check, saves the type when the cart has
                // items, redraws the badge, and rebuilds the menu so products carry the new flag.
                selfPickUpButton.setChecked(true);
                customerChosenDelType = "self_pick_up";
                if (cartActiveCount > 0) {
                    updateDelType();
                }
                isOffline = false;
                checkClickCollectAvailable();
                if (cartTextView != null) {
                    if (cartActiveCount > 0) {
                        cartTextView.setVisibility(View.VISIBLE);
                        cartTextView.setText(String.valueOf(cartActiveCount));
                    } else {
                        cartTextView.setVisibility(View.GONE);
                    }
                }
                showBottomProgressUI();
                getMenuDataPerCategory();
            }
        });
        menuProdsLayout = findViewById(R.id.menu_layout);
        // Handler on the main thread, used by loadFragment to post the fragment transaction.
        mHandler = new Handler();
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        searchView = findViewById(R.id.search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantDetailsActivity.this, RestaurantSearchActivity.class);
                intent.putExtra("BUSINESS_ID", businessId);
                intent.putExtra("BUSINESS_CITY", businessCity);
                intent.putExtra("BUSINESS_NAME", storeName);
                // The table number travels under the MODE key.
                intent.putExtra("MODE", tableNo);
                intent.putExtra("SELF_ORDER_AVAILABLE", isSelfOrderAvailable);
                intent.putExtra("HOME_DELIVERY", isHomeDeliveryEnabled);
                intent.putExtra("DEL_TYPE", customerChosenDelType);
                intent.putExtra("OFFLINE", isOffline);
                startActivity(intent);
            }
        });
    }

    /**
     * Stores the menu for the availability checks, shows the cart action when either mode is on,
     * and wires the cart, home and share actions. The badge starts hidden until getCartCount shows
     * it.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.restaurant_menu_options, menu);
        MenuItem cartIconMenuItem = menu.findItem(R.id.action_cart);
        if (isHomeDeliveryEnabled || isSelfOrderAvailable) {
            cartIconMenuItem.setVisible(true);
        } else {
            cartIconMenuItem.setVisible(false);
        }
        View cartIconLayout = cartIconMenuItem.getActionView();
        cartTextView = (TextView) cartIconLayout.findViewById(R.id.number);
        cartTextView.setVisibility(View.GONE);
        cartTextView.setText(String.valueOf(cartActiveCount));
        cartIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cart opens the table order screen in self-order and the delivery cart otherwise;
                // this activity finishes in both cases.
                if (isSelfOrderAvailable) {
                    Intent intent = new Intent(RestaurantDetailsActivity.this, RestaurantSelfOrderActivity.class);
                    intent.putExtra("BUSINESS_ID", businessId);
                    intent.putExtra("BUSINESS_CITY", businessCity);
                    intent.putExtra("BUSINESS_NAME", storeName);
                    intent.putExtra("TABLE_NO", tableNo);
                    intent.putExtra("PARTNER_CITY", businessItem.getPartnerCity());
                    intent.putExtra("PARTNER_PROFILE_ID", businessItem.getPartnerProfileId());
                    intent.putExtra("BUSINESS_PH_NO", businessItem.getPhoneNumber());
                    intent.putExtra("ORDER_ID", orderId);
                    intent.putExtra("OFFLINE_FLAG", isOffline);
                    intent.putExtra("IS_COMING_FROM_DETAILS_PAGE", true);
                    RestaurantDetailsActivity.this.finish();
                    startActivity(intent);
                } else if (isHomeDeliveryEnabled) {
                    Intent intent = new Intent(RestaurantDetailsActivity.this, RestaurantProductsCartActivity.class);
                    intent.putExtra(RestaurantProductsCartActivity.BUSINESS_ID, businessId);
                    intent.putExtra(RestaurantProductsCartActivity.BUSINESS_CITY, businessCity);
                    intent.putExtra(RestaurantProductsCartActivity.BUSINESS_NAME, storeName);
                    intent.putExtra("OFFLINE_FLAG", isOffline);
                    intent.putExtra("IS_COMING_FROM_DETAILS_PAGE", true);
                    RestaurantDetailsActivity.this.finish();
                    startActivity(intent);
                }
            }
        });
        View homeView = menu.findItem(R.id.action_home).getActionView();
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RestaurantDetailsActivity.this, MainActivity.class));
                RestaurantDetailsActivity.this.finish();
            }
        });
        View shareView = menu.findItem(R.id.action_share).getActionView();
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareContent();
            }
        });
        return true;
    }

    /**
     * Stops location updates and cancels the business details request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
        if (businessCall != null) {
            businessCall.cancel();
        }
    }

    /**
     * Removes one unit. With more than one in the cart, the server is asked whether this product
     * has variation properties; if so, the customer is sent to the cart through
     * showDeleteAlertDialog. Otherwise, and always at one unit, the change is sent: self-order at
     * 3 sends 2 and 3, delivery sends 0 and 1.
     */
    public void onMinusButtonClicked(final BusinessProdOrServiceResponse dealAdItem, final RestaurantMenuProductsAdapter restaurantProductsAdapter) {
        final int quantity = isSelfOrderAvailable ? dealAdItem.getSelfOrderQuantity() : dealAdItem.getQtyChosen();
        if (quantity > 1) {
            String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
            VariationPropertiesAvailableRequest variationPropertiesAvailableRequest = new VariationPropertiesAvailableRequest();
            variationPropertiesAvailableRequest.setBusinessId(dealAdItem.getBusinessId());
            variationPropertiesAvailableRequest.setCustomerId(customerProfileId);
            variationPropertiesAvailableRequest.setProductId(dealAdItem.getProductId());
            variationPropertiesAvailableRequest.setTableNo(tableNo);
            String mode = null;
            if (isSelfOrderAvailable) {
                mode = "self_order";
            } else if (isHomeDeliveryEnabled) {
                mode = "home_delivery";
            }
            variationPropertiesAvailableRequest.setType(mode);
            variationPropertiesAvailableRequest.setCustomerCity(customerCity);
            final int qty = quantity;
            MyApplication.getInstance().getHomeDeliveryApiInterface().isVariationPropertiesAvailable(variationPropertiesAvailableRequest).enqueue(new Callback<Boolean>() {
                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    // A failed check unblocks the buttons without changing the cart.
                    dealAdItem.setShouldBlockMinusPlusButton(false);
                }

                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    if (response != null && response.body() != null && response.body()) {
                        dealAdItem.setShouldBlockMinusPlusButton(false);
                        showDeleteAlertDialog();
                    } else {
                        if (isSelfOrderAvailable) {
                            updateProductCart(dealAdItem, qty - 1, qty, restaurantProductsAdapter);
                        } else {
                            updateProductCart(dealAdItem, 0, 1, restaurantProductsAdapter);
                        }
                    }
                }
            });
        } else {
            if (isSelfOrderAvailable) {
                updateProductCart(dealAdItem, quantity - 1, quantity, restaurantProductsAdapter);
            } else {
                updateProductCart(dealAdItem, 0, 1, restaurantProductsAdapter);
            }
        }
    }

    /**
     * Stores the connection state and reloads; load shows the offline screen when disconnected.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        isNetworkConnected = isConnected;
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds one unit. Customizable products already in the cart offer to repeat the last
     * customization, and with none yet they open the properties fragment. Plain products go
     * straight to the cart, as quantity + 1 over quantity in self-order or the fixed add pair in
     * delivery.
     */
    public void onPlusButtonClicked(final BusinessProdOrServiceResponse dealAdItem, final RestaurantMenuProductsAdapter restaurantProductsAdapter) {
        int quantity = isSelfOrderAvailable ? dealAdItem.getSelfOrderQuantity() : dealAdItem.getQtyChosen();
        if (dealAdItem.isMainPropertiesAvailable() || dealAdItem.isAdditionalPropertiesAvailable()) {
            dealAdItem.setShouldBlockMinusPlusButton(false);
            if (quantity > 0) {
                getRecentlyAddedProperties(dealAdItem, restaurantProductsAdapter);
            } else {
                showPropertiesPopUp(dealAdItem, restaurantProductsAdapter);
            }
        } else {
            if (isSelfOrderAvailable) {
                updateProductCart(dealAdItem, quantity + 1, quantity, restaurantProductsAdapter);
            } else {
                updateProductCart(dealAdItem, 1, 0, restaurantProductsAdapter);
            }
        }
    }

    /**
     * Handles the call-phone request: with the grant, the enquiry is reported and the business's
     * main number is dialed, after the permission is checked again before ACTION_CALL starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                trackBusinessEnquiryByPhone();
                Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessItem.getPhoneNumber()));
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(dialIntent);
            }
        }
    }

    /**
     * Every return to the page runs load, which does nothing while a fetch is still waiting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Animates the scroll view's x and y to the given offsets together over 500 ms.
     */
    public void scrollToTop(int x, int y, final TextView textView) {
        ObjectAnimator animationX = ObjectAnimator.ofInt(scrollView, "scrollX", x);
        ObjectAnimator animationY = ObjectAnimator.ofInt(scrollView, "scrollY", y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(animationX, animationY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Attaches the adapter to the product so onAddItemClicked can refresh the right list later,
     * then opens the properties fragment over the page; onBackPressed closes it through
     * restaurantPropertiesFragment.
     */
    public void showPropertiesPopUp(BusinessProdOrServiceResponse dealAdItem, RestaurantMenuProductsAdapter restaurantProductsAdapter) {
        dealAdItem.setRestaurantMenuProductsAdapter(restaurantProductsAdapter);
        restaurantPropertiesFragment = RestaurantPropertiesFragment.newInstance(dealAdItem, tableNo);
        loadFragment(restaurantPropertiesFragment, "TAG_RESTAURANT_PROPERTIES");
    }

    /**
     * Offers to open the system location settings.
     */
    public void showSettingsAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(RestaurantDetailsActivity.this);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                RestaurantDetailsActivity.this.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
