package com.britedor.activities.business;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.ChangeLocationActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.BrandsListAdapter;
import com.britedor.adapters.PaymentListAdapter;
import com.britedor.adapters.StoreServicesAdapter;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.hall_booking.HallDateDetailsAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.imagepicker.SelectedImagesListener;
import com.britedor.imageslider.SliderLayout;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.MyCurrentLocation;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.deep_link.DeepLinkBusinessPageRequest;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.CouponItemResponse;
import com.britedor.rest.response.Timing;
import com.britedor.rest.response.courses.CourseResponse;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.rest.response.home.HomeProductAdResponseListing;
import com.britedor.rest.response.home_delivery.HomeDeliveryProfileResponse;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;
import com.britedor.rest.response.home_service.HomeServiceVendorResponse;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.rest.response.review.CustomerReviewResponseListing;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.CustomScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen showing one business's page. It loads the page data, then delivery, cart and review
 * details, and reacts to slider, menu, search and review events.
 */
public class BusinessDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        StoreSpecialsMenuAdapter.StoreMenuListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener,
        ProductSearchViewInterface, WorkHistoryAdapter.WorkHistoryListener, CustomerReviewCommentAdapter.CustomerReviewCommentListener {
    public static final String KEY = "KEY";
    public static final String ADV = "ADV";
    public static final String SHARE_LINK_CITY = "SHARE_LINK_CITY";
    public static final String STORE_NAME = "STORE_NAME";
    public static final String STORE_CITY = "STORE_CITY";
    public static final String STORE_ID = "STORE_ID";
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    CollapsingToolbarLayout collapsingToolbarLayout = null;
    int month, year;
    private boolean isStoreOpen;
    private boolean isOffline;
    private boolean isDataLoaded;
    private boolean isSpamReported;
    private boolean isGrocery;
    private boolean isFashion;
    private boolean isOther;
    private int cartActiveCount = 0;
    BusinessDetailsPageResponse businessItem;
    String storeName;
    private String businessId;
    private String businessCity;
    private String shareLinkCity;
    private String currentTag;
    private CustomScrollView nestedScrollView;
    private String key, advString;
    private FloatingActionButton floatingActionButton;
    private FloatingActionButton shareActionButton;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private PaymentListAdapter paymentListAdapter;
    private RecyclerView paymentsRecyclerView;
    private BrandsListAdapter brandsListAdapter;
    private SliderLayout mSlider;
    private LinearLayout bottomNavigationView;
    private CountDownLatch countDownLatch;

    private SelectedImagesListener selectedImagesListener;
    private LinearLayout offerCardLayout;
    private LinearLayout couponsCardLayout;
    private LinearLayout courseCardLayout;
    private LinearLayout hotelCardLayout;
    private LinearLayout secondProdLayout;
    private LinearLayout secondDisplayProdLayout;
    private RelativeLayout storeVerifiedLayout;
    private RelativeLayout prod1, prod2, prod3, prod4;
    private SimpleDraweeView image1, image2, image3, image4;
    private RecyclerView menuRecyclerView;
    private RecyclerView servicesRecyclerView;
    private RecyclerView prodsRecyclerView;
    private RecyclerView packagesRecyclerView;
    private RecyclerView professionalsRecyclerView;
    private RecyclerView menuCardRecyclerView;
    private RecyclerView specialistsRecyclerView;
    private RecyclerView banquetMenuCardRecyclerView;
    private RecyclerView commentsRecyclerView;
    private RecyclerView brandsRecyclerView;
    private RecyclerView hallDatesRecyclerView;
    private HallDateDetailsAdapter hallDateDetailsAdapter;
    private LinearLayout reviewLayout;
    private LinearLayout spamLayout;
    private LinearLayout locationLayout;
    private TextView deliveryLocation;
    private TextView changeLocation;
    private LinearLayout deliveryLayout;
    private PersistenceManager sharedPreferences;
    private Call<CustomerReviewResponseListing> customerReviewsResponseCall;
    private Call<HomeProductAdResponseListing> productsCall;
    private Call<List<CategoryItemResponse>> categoriesCall;
    private Call<List<CategoryItemResponse>> additionalOptionsCall;
    private Call<List<CouponItemResponse>> couponsCall;
    private Call<List<CourseResponse>> courseCall;
    private Call<String> delTypeCall;
    private Call<Integer> ratingCall;
    private Call<HomeDeliveryProfileResponse> homeDeliveryProfileResponseCall;
    private Call<HomeServiceVendorResponse> homeServiceVendorResponseCall;
    private Call<RecentlyAddedPropertiesResponse> recentlyAddedPropertiesResponseCall;
    private HomeDeliveryProfileResponse homeDeliveryProfileResponse;
    private HomeServiceVendorResponse homeServiceVendorResponse;
    private RecentlyAddedPropertiesResponse recentlyAddedPropertiesResponse;

    private Set<String> subscribedSet;
    private StoreServicesAdapter storeServicesAdapter;
    private CustomerReviewCommentAdapter customerReviewCommentAdapter;
    private Menu menu;
    private int rating;
    private RadioGroup deliveryGroup;
    private RadioButton deliveryButton;
    private RadioButton selfPickUpButton;
    private String customerChosenDelType;
    private ProductSearchFragment productSearchFragment;
    private ProgressBar fullScreenProgressBar;
    private Call<BusinessDetailsPageResponse> call;
    private List<HomeProductAdResponse> prods = new ArrayList<>();
    private List<CourseResponse> courseResponses = new ArrayList<>();
    private List<String> phoneNos = new ArrayList<>();
    private List<CouponItemResponse> couponItemResponses = new ArrayList<>();
    private List<CategoryItemResponse> categoryItemResponseList = new ArrayList<>();
    private List<CategoryItemResponse> additionalBrowseOptionsList = new ArrayList<>();
    private LinearLayout searchLayout, cartLayout, callLayout;
    private TextView cartBadge;

    List<CustomerReviewResponse> customerReviews = new ArrayList<>();
    private ImageView deliveryIcon;

    private void addBottomDots(int currentPage, List<String> list, LinearLayout dotsLayout) {
        int dotsCount = list.size();
        TextView[] dots = new TextView[dotsCount];
        // Old dots are removed first so repeated calls, one per page change, do not pile up.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(25);
            dots[i].setTextColor(Color.parseColor("#ebebeb"));
            dotsLayout.addView(dots[i]);
        }
        // An empty list gives no dots and skips the highlight. Otherwise currentPage must be below
        // list.size(), or the array index fails.
        if (dots.length > 0)
            dots[currentPage].setTextColor(Color.parseColor("#b7b7b7"));

    }

    /**
     * Decides from the delivery profile's offline flag and serving timings whether the store is
     * taking orders, leaving the result in isOffline. Unlike checkDeliveryAvailable, there is no
     * distance check. Stores without home delivery only get the delivery and cart views hidden,
     * and isOffline is left untouched.
     */
    private void checkClickCollectAvailable() {
        if (!businessItem.isBritedorHomeDelivery()) {
            deliveryLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
            cartBadge.setVisibility(View.GONE);
            return;
        }
        // isOffline is reset on every call so a result from an earlier check does not carry over.
        isOffline = false;
        if (!isOffline) {
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
                isOffline = true;
            }
        }
        if (!isOffline) {
            // Reached only when isOffline is still false. homeDeliveryProfileResponse is read
            // directly here, so callers must have loaded it before calling.
            if (homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                // The first slot that contains the current time sets the store open and ends the
                // loop. Otherwise each parsed slot sets it offline, so it is open only if some
                // slot matches. Slots that are null, "- -" or fail to parse change nothing. If
                // every slot is skipped, the store stays open.
                for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {
                    if (timing.getStartTime() != null && timing.getEndTime() != null) {
                        if (!"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {
                            Date c = new Date();
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                            String formattedDate = df.format(new Date());
                            try {
                                // Times are parsed as "HH:mm" only, so every Date here falls on
                                // the same base day and the comparisons are by time of day. The
                                // current time is formatted and re-parsed for the same reason.
                                // When start is later than end, as in 22:00 to 02:00, the slot
                                // counts as open only when now is after the start: 23:00 opens it,
                                // 01:00 does not.
                                if (df.parse(timing.getStartTime()).after(df.parse(timing.getEndTime()))) {
                                    if (df.parse(df.format(c)).after(df.parse(timing.getStartTime()))) {
                                        isOffline = false;
                                        break;
                                    } else {
                                        isOffline = true;
                                    }
                                } else if (df.parse(timing.getEndTime()).after(df.parse(timing.getStartTime()))) {
                                    // Both comparisons are strict. For 09:00 to 18:00, a current
                                    // time of exactly 09:00 or 18:00 is not open. A slot whose
                                    // start equals its end matches neither branch and leaves
                                    // isOffline as it was.
                                    if (df.parse(df.format(c)).after(df.parse(timing.getStartTime())) && df.parse(df.format(c)).before(df.parse(timing.getEndTime()))) {
                                        isOffline = false;
                                        break;
                                    } else {
                                        isOffline = true;
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether the store can deliver to the saved delivery address now. The address must be
     * within the profile's kilometre range, the profile must not be offline, and a serving slot
     * must contain the current time. The banner and cart visibility are updated to match.
     */
    private void checkDeliveryAvailable() {
        if (!businessItem.isBritedorHomeDelivery()) {
            deliveryLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            cartBadge.setVisibility(View.GONE);
            return;
        }
        isOffline = false;
        if (MyApplication.getInstance().getDeliveryLocationAddress() != null && homeDeliveryProfileResponse != null) {
            double deliveryLatitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
            double deliveryLongitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();
            // A zero latitude or longitude is treated as an unset address. The range check and
            // banner update are skipped and isOffline stays false, so only the offline flag and
            // timings decide.
            if (deliveryLatitude != 0 && deliveryLongitude != 0) {
                double distanceFromCustomer = SphericalUtil.computeDistanceBetween(new LatLng(deliveryLatitude, deliveryLongitude), new LatLng(businessItem.getLatitude(),
                        businessItem.getLongitude()));
                // computeDistanceBetween returns metres and the range is in kilometres. For
                // example, 3500 m becomes 3.5 km, which is deliverable when getDeliveryKmsRange()
                // is 3.5 or more.
                if (distanceFromCustomer >= 0 && (distanceFromCustomer / 1000) <= homeDeliveryProfileResponse.getDeliveryKmsRange()) {
                    isOffline = false;
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryIcon.setBackgroundResource(R.drawable.hall_right);
                    deliveryLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String deliveryTo = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                        deliveryLocation.setText(Html.fromHtml(deliveryTo));
                    }
                } else {
                    isOffline = true;
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
                    deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String deliveryTo = "Not Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                        deliveryLocation.setText(Html.fromHtml(deliveryTo));
                    }
                }
            }
        } else {
            // With no delivery address or no delivery profile, the store is treated as not
            // delivering and the user is prompted to set a location. Because isOffline is now
            // true, the timing check below never reads the missing profile.
            isOffline = true;
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
            deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
            deliveryLocation.setText(getString(R.string.delivery_location_unavailable));
            changeLocation.setText("LOCATION");
        }
        // Runs after the distance check, so a store marked offline in its profile stays offline
        // even when the address is in range.
        if (!isOffline) {
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
                isOffline = true;
            }
        }
        if (!isOffline) {
            if (homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {
                    if (timing.getStartTime() != null && timing.getEndTime() != null) {
                        if (!"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {
                            Date c = new Date();
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                            String formattedDate = df.format(new Date());
                            try {
                                // Same time-of-day rules as in checkClickCollectAvailable. "HH:mm"
                                // values compare on one base day, and for a start later than the
                                // end only times after the start count as open.
                                if (df.parse(timing.getStartTime()).after(df.parse(timing.getEndTime()))) {
                                    if (df.parse(df.format(c)).after(df.parse(timing.getStartTime()))) {
                                        isOffline = false;
                                        break;
                                    } else {
                                        isOffline = true;
                                    }
                                } else if (df.parse(timing.getEndTime()).after(df.parse(timing.getStartTime()))) {
                                    if (df.parse(df.format(c)).after(df.parse(timing.getStartTime())) && df.parse(df.format(c)).before(df.parse(timing.getEndTime()))) {
                                        isOffline = false;
                                        break;
                                    } else {
                                        isOffline = true;
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // The cart entry is shown only when delivery is possible, and its badge is hidden with it.
        deliveryLayout.setVisibility(View.VISIBLE);
        if (isOffline) {
            cartLayout.setVisibility(View.GONE);
            cartBadge.setVisibility(View.GONE);
        } else {
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    private void checkLastSavedLocation() {
        MyCurrentLocation currentLocation = MyApplication.getInstance().getMyCurrentLocation();
        // Without a saved city the user is sent to pick a location first; otherwise to the main
        // screen.
        if (currentLocation == null || currentLocation.getCity() == null) {
            startActivity(new Intent(BusinessDetailsActivity.this, ChangeLocationActivity.class));
        } else {
            Intent intent = new Intent(BusinessDetailsActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    private void getCartCount() {
        MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getCartCount(businessId, businessCity, MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"), MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY")).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {
                // A missing body keeps the previous count. A failed request leaves the badge as it
                // is.
                if (response != null && response.body() != null) {
                    cartActiveCount = response.body();
                }
                // The badge appears only for a positive count; zero hides it.
                if (cartActiveCount > 0) {
                    cartBadge.setVisibility(View.VISIBLE);
                    cartBadge.setText(String.valueOf(cartActiveCount));
                } else {
                    cartBadge.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {

            }
        });
    }

    private void getHomeServiceDetails() {
        String customerCurrentCity = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        homeServiceVendorResponseCall = MyApplication.getInstance()
                .getHomeServiceApiInterface().getHomeServiceDetails(businessId, businessCity, customerId, customerCurrentCity, customerName, customerCity);
        homeServiceVendorResponseCall.enqueue(new Callback<HomeServiceVendorResponse>() {
            @Override
            public void onResponse(@NonNull Call<HomeServiceVendorResponse> call, @NonNull Response<HomeServiceVendorResponse> response) {
                if (response != null && response.body() != null) {
                    homeServiceVendorResponse = response.body();
                }
                // Called even when the body is null, so prepareHomeServiceUI may see an earlier
                // response or none. On failure it is not called at all.
                prepareHomeServiceUI();
            }

            @Override
            public void onFailure(@NonNull Call<HomeServiceVendorResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * For example, "10:00" and "22:00" become "10:00 - 22:00".
     */
    private String formatTimingString(String startTime, String endTime) {
        return startTime + " - " + endTime;
    }

    private void getBusinessDetails() {
        // The runnable is registered before the request is queued. Each callback below counts the
        // latch down on success and on failure alike, so waiting never stalls on a failed request.
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // A null businessItem after waiting means no usable body came back, and the page
                // is shown as a deleted business.
                if (businessItem == null) {
                    handleBusinessDeleteUI();
                } else {
                    isDataLoaded = true;
                    // Cleared before refilling so a repeated load does not duplicate browse
                    // options.
                    additionalBrowseOptionsList.clear();
                    if (businessItem.getBrowseCategoryResponses() != null && !businessItem.getBrowseCategoryResponses().isEmpty()) {
                        additionalBrowseOptionsList.addAll(businessItem.getBrowseCategoryResponses());
                    }
                    getLevel2Categories();
                }
            }
        });
        // With no deep-link key, the page is looked up by business city and id. Otherwise the key
        // and the share-link city are sent instead.
        if (key == null) {
            String customerCurrentCity = MyApplication.getInstance().getMyCurrentLocation().getLocality();
            String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
            call = MyApplication.getInstance()
                    .getApiInterface().getBusinessDetailsPage(businessCity, businessId, sharedPreferences.getString("CUSTOMER_PROFILE_ID"), customerCurrentCity, customerName, customerCity);
            APIHelper.enqueueWithRetry(call, new Callback<BusinessDetailsPageResponse>() {
                @Override
                public void onResponse(@NonNull Call<BusinessDetailsPageResponse> call, @NonNull Response<BusinessDetailsPageResponse> response) {
                    if (response != null && response.body() != null) {
                        businessItem = response.body();
                        // Id, city and name are overwritten with the server's values, so later
                        // calls use the business the server returned. loadAdditionalData runs
                        // before the latch is released.
                        businessId = businessItem.getBusinessId();
                        businessCity = businessItem.getBusinessCity();
                        storeName = businessItem.getName();
                        loadAdditionalData();
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onFailure(@NonNull Call<BusinessDetailsPageResponse> call, @NonNull Throwable t) {
                    countDownLatch.countDown();
                }
            });
        } else {
            DeepLinkBusinessPageRequest request = new DeepLinkBusinessPageRequest();
            request.setKey(key);
            request.setCity(shareLinkCity);
            request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
            request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
            request.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));
            call = MyApplication.getInstance().getDeepLinkInterface().getBusinessDetails(request);
            APIHelper.enqueueWithRetry(call, new Callback<BusinessDetailsPageResponse>() {
                @Override
                public void onResponse(@NonNull Call<BusinessDetailsPageResponse> call, @NonNull Response<BusinessDetailsPageResponse> response) {
                    if (response != null && response.body() != null) {
                        businessItem = response.body();
                        businessId = businessItem.getBusinessId();
                        businessCity = businessItem.getBusinessCity();
                        storeName = businessItem.getName();
                        loadAdditionalData();
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onFailure(@NonNull Call<BusinessDetailsPageResponse> call, @NonNull Throwable t) {
                    countDownLatch.countDown();
                }
            });
        }
    }

}
