package com.britedor.activities.business;

import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.request.home_delivery.VariationPropertiesAvailableRequest;
import com.britedor.rest.request.review.CustomerBusinessRatingRequest;
import com.britedor.rest.request.review.CustomerRatingFilters;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.CouponItemResponse;
import com.britedor.rest.response.ProfessionalAvailabilityResponse;
import com.britedor.rest.response.ProfessionalResponse;
import com.britedor.rest.response.SpecialistAvailabilityResponse;
import com.britedor.rest.response.SpecialistResponse;
import com.britedor.rest.response.Timing;
import com.britedor.rest.response.courses.CourseResponse;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.rest.response.home_delivery.HomeDeliveryProfileResponse;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.rest.response.review.CustomerReviewResponseListing;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.CustomScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for one business, identified by businessId and businessCity. Most sections load through
 * separate network calls whose callbacks fill the fields below and build their own part of the
 * layout. A failed call leaves its section unbuilt and its field at the previous value.
 */
public class BusinessDetailsActivity extends BaseWifiActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener, StoreSpecialsMenuAdapter.StoreMenuListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, ProductSearchViewInterface, WorkHistoryAdapter.WorkHistoryListener, CustomerReviewCommentAdapter.CustomerReviewCommentListener {



    private LinearLayout bottomNavigationView;

    private CustomScrollView nestedScrollView;

    private ProgressBar fullScreenProgressBar;

    private RelativeLayout mNetworkerrorLayout;

    private TextView mErrorTextView;

    /**
     * Must be loaded before the availability callbacks run, because they walk its professional and
     * specialist lists and its coordinates.
     */
    BusinessDetailsPageResponse businessItem;

    /**
     * Only ever set to true here, never reset, so one positive answer sticks for the life of the
     * screen.
     */
    private boolean isSpamReported;

    List<CustomerReviewResponse> customerReviewResponses = new ArrayList<>();
    private List<CourseResponse> courseResponses = new ArrayList<>();
    private List<CouponItemResponse> couponItemResponses = new ArrayList<>();
    private List<CategoryItemResponse> categoryItemResponseList = new ArrayList<>();

    /**
     * Keeps its previous value when the delivery-type response has no body.
     */
    private String customerChosenDelType;

    /**
     * Counted down once by the home-delivery-profile callback and once by the delivery-type
     * callback, on success and on failure alike. It must exist before loadAdditionalData runs.
     */
    private CountDownLatch countDownLatch;

    private Call<HomeDeliveryProfileResponse> homeDeliveryProfileResponseCall;
    private Call<String> delTypeCall;

    /**
     * Null means no profile was received, which isDeliveryNotAvailable treats as delivery not
     * available.
     */
    private HomeDeliveryProfileResponse homeDeliveryProfileResponse;

    private Call<List<CategoryItemResponse>> categoriesCall;

    private Call<RecentlyAddedPropertiesResponse> recentlyAddedPropertiesResponseCall;

    private Call<List<CouponItemResponse>> couponsCall;
    private Call<List<CourseResponse>> courseCall;

    private RecentlyAddedPropertiesResponse recentlyAddedPropertiesResponse;
    /**
     * Stays 0, or its last value, until a rating response with a body arrives.
     */
    private int rating;

    private Call<Integer> ratingCall;
    private Call<CustomerReviewResponseListing> customerReviewsResponseCall;
    private Call<BusinessDetailsPageResponse> call;

    private PersistenceManager sharedPreferences;

    private String businessCity;

    private String businessId;

    private Menu menu;

    /**
     * Loads the business's level-2 categories and then builds the page. On failure
     * prepareBusinessPage is not called from here.
     */
    private void getLevel2Categories() {

        final String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String profileCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        categoriesCall = MyApplication.getInstance().getApiInterface().getLevel2BusinessCategories(businessCity, businessId, profileId, profileCity);


        APIHelper.enqueueWithRetry(categoriesCall, new Callback<List<CategoryItemResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryItemResponse>> call, Response<List<CategoryItemResponse>> response) {

                // Cleared before refilling so a repeated response cannot duplicate entries.
                // Clearing also runs for an empty body, which leaves the list empty.
                categoryItemResponseList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    for (CategoryItemResponse categoryItemResponse : response.body()) {

                        // Skip the restaurant level-2 category
                        if (!"restaurant_level2".equalsIgnoreCase(categoryItemResponse.getName())) {
                            categoryItemResponseList.add(categoryItemResponse);
                        }
                    }
                }

                // Runs even when the body is null or empty, so the page is built without
                // categories in that case.
                prepareBusinessPage();
            }

            @Override
            public void onFailure(Call<List<CategoryItemResponse>> call, Throwable t) {

            }
        });

    }

    /**
     * Converts "HH : mm aa" text, with spaces around the colon, to "hh.mm aa". For example "09 :
     * 30 AM" becomes "09.30 AM", and the result is "09.30 AM - 06.00 PM  " with two trailing
     * spaces.
     */
    private String getNewTimeFormat(String start, String end) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH : mm aa");

        String parsedStartTime = null, parsedEndTime = null;
        try {
            Date sTime = sdf.parse(start);
            Date eTime = sdf.parse(end);

            SimpleDateFormat newFormat = new SimpleDateFormat("hh.mm aa");
            String finalstart = newFormat.format(sTime);
            String finalclose = newFormat.format(eTime);
            // Assigned only after both parses succeed. If either parse fails, both parts stay null
            // and are concatenated as the text "null".
            parsedStartTime = finalstart;
            parsedEndTime = finalclose;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedStartTime + " - " + parsedEndTime + "  ";
    }

    /**
     * Marks each professional as available or not from the server's list, then builds the
     * professionals section.
     */
    private void getProfessionalDataAndPrepare() {
        final String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String profileCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        Call<List<ProfessionalAvailabilityResponse>> call = MyApplication.getInstance().getApiInterface().
                getProfessionalAvailabilityByBusiness(businessId, businessCity, profileId, profileCity);

        APIHelper.enqueueWithRetry(call, new Callback<List<ProfessionalAvailabilityResponse>>() {
            @Override
            public void onResponse(Call<List<ProfessionalAvailabilityResponse>> call, Response<List<ProfessionalAvailabilityResponse>> response) {

                if (response != null && response.body() != null) {


                    for (ProfessionalAvailabilityResponse professionalAvailabilityResponse : response.body()) {

                        // Ids are matched case-insensitively. A professional with no matching
                        // entry keeps the availability it already had.
                        for (ProfessionalResponse professionalResponse : businessItem.getProfessionalResponses()) {

                            if (professionalResponse.getId().equalsIgnoreCase(professionalAvailabilityResponse.getProfessionalId())) {
                                professionalResponse.setProfessionalAvailable(professionalAvailabilityResponse.isAvailable());
                            }
                        }
                    }
                    prepareProfessionalTimings();
                    setUpProfessionalsLayout();

                } else {
                    // The section is still built when the body is null, using the availability
                    // already on businessItem.
                    prepareProfessionalTimings();
                    setUpProfessionalsLayout();
                }

            }

            @Override
            public void onFailure(Call<List<ProfessionalAvailabilityResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the properties last chosen for this product and, when there are any, shows the
     * repeat pop-up for the given quantity view and position. This call uses plain enqueue, so it
     * gets no retry.
     */
    private void getRecentlyAddedProperties(HomeProductAdResponse prodOrServiceResponse, EditText qtyView, int position, RelativeLayout dealLayout) {

        final String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String profileCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        VariationPropertiesAvailableRequest variationPropertiesAvailableRequest = new VariationPropertiesAvailableRequest();
        variationPropertiesAvailableRequest.setBusinessId(prodOrServiceResponse.getBusinessId());
        variationPropertiesAvailableRequest.setCustomerId(profileId);
        variationPropertiesAvailableRequest.setProductId(prodOrServiceResponse.getProductString());
        variationPropertiesAvailableRequest.setType("home_delivery");
        variationPropertiesAvailableRequest.setCustomerCity(profileCity);

        recentlyAddedPropertiesResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getRecentlyAddedProperties(variationPropertiesAvailableRequest);
        recentlyAddedPropertiesResponseCall.enqueue(new Callback<RecentlyAddedPropertiesResponse>() {
            @Override
            public void onResponse(Call<RecentlyAddedPropertiesResponse> call, Response<RecentlyAddedPropertiesResponse> response) {
                // Reset first so a response without a body cannot leave an earlier product's
                // properties behind.
                recentlyAddedPropertiesResponse = null;
                if (response != null && response.body() != null) {
                    recentlyAddedPropertiesResponse = response.body();

                    showPropertiesRepeatPopUp(prodOrServiceResponse, qtyView, position, dealLayout);

                }
            }

            @Override
            public void onFailure(Call<RecentlyAddedPropertiesResponse> call, Throwable t) {

            }
        });


    }

    /**
     * Specialist counterpart of getProfessionalDataAndPrepare, with the same matching and fallback
     * rules.
     */
    private void getSpecialistDataAndPrepare() {
        final String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String profileCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        Call<List<SpecialistAvailabilityResponse>> call = MyApplication.getInstance().getApiInterface().getSpecialistAvailabilityByBusiness(businessId, businessCity, profileId, profileCity);

        APIHelper.enqueueWithRetry(call, new Callback<List<SpecialistAvailabilityResponse>>() {
            @Override
            public void onResponse(Call<List<SpecialistAvailabilityResponse>> call, Response<List<SpecialistAvailabilityResponse>> response) {

                if (response != null && response.body() != null) {


                    for (SpecialistAvailabilityResponse specialistAvailabilityResponse : response.body()) {

                        // Specialists are matched by id, ignoring case. Unmatched ones keep their
                        // current availability.
                        for (SpecialistResponse specialistResponse : businessItem.getSpecialistResponses()) {

                            if (specialistResponse.getId().equalsIgnoreCase(specialistAvailabilityResponse.getSpecialistId())) {
                                specialistResponse.setDoctorAvailable(specialistAvailabilityResponse.isAvailable());
                            }
                        }
                    }

                    prepareSpecialistTimings();
                    setUpSpecialistsLayout();

                } else {
                    prepareSpecialistTimings();
                    setUpSpecialistsLayout();
                }

            }

            @Override
            public void onFailure(Call<List<SpecialistAvailabilityResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * Joins the property names with ", ". For example [Red, Large, Cotton] gives "Red, Large,
     * Cotton", one item gives just its name, and an empty list gives "".
     */
    public static String getStringFromList(List<AdditionalProperty> responseList) {
        StringBuilder sb = new StringBuilder();
        if (responseList.size() == 1) {
            sb.append(responseList.get(0).getName());
        } else {
            for (int i = 0; i < responseList.size(); i++) {
                sb.append(responseList.get(i).getName());
                if (i != responseList.size() - 1) {
                    sb.append(", ");
                }
            }

        }
        return sb.toString();
    }

    /**
     * Converts 24-hour "HH:mm" to "hh.mm aa", using the default locale for the marker. For example
     * "09:00" and "14:05" give "09.00 AM-02.05 PM". A parse failure yields "null-null".
     */
    private String getTimingString(String startTiming, String endTiming) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String parsedStartTime = null;
        String parsedCloseTime = null;

        try {
            Date sTime = sdf.parse(startTiming);
            Date eTime = sdf.parse(endTiming);

            SimpleDateFormat newFormat = new SimpleDateFormat("hh.mm aa");
            String finalstart = newFormat.format(sTime);
            String finalclose = newFormat.format(eTime);
            parsedStartTime = finalstart;
            parsedCloseTime = finalclose;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedStartTime + "-" + parsedCloseTime;
    }

    /**
     * Shows the same error text as handleExceptionUI.
     */
    private void handleBusinessDeleteUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Leaves bottomNavigationView as it is. Its visibility is controlled elsewhere.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);

    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Does nothing until the options menu has been stored in the menu field.
     */
    final void hideOption(int id) {
        if (menu != null) {
            MenuItem item = menu.findItem(id);
            item.setVisible(false);
        }
    }

    /**
     * Returns true when home delivery cannot be offered to the current delivery location. The
     * checks run in order: location and profile present, distance within range, not offline, and
     * inside a serving window.
     */
    private boolean isDeliveryNotAvailable() {

        Address address = MyApplication.getInstance().getDeliveryLocationAddress();
        boolean isNA = false;
        if (address == null || homeDeliveryProfileResponse == null) {
            isNA = true;
            return isNA;
        } else {
            double sourceLatitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();

            double sourceLongitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();


            // A latitude or longitude of exactly 0 is treated as an unset location.
            if (sourceLatitude == 0 || sourceLongitude == 0) {
                isNA = true;
                return isNA;
            } else {
                LatLng latLng1 = new LatLng(sourceLatitude, sourceLongitude);


                // SphericalUtil returns metres along the sphere. For example 2500 m becomes 2.5
                // km, which is compared with the profile's range inclusively, so a range of 2.5
                // still allows delivery.
                double distance = SphericalUtil.computeDistanceBetween(latLng1,
                        new LatLng(businessItem.getLatitude(), businessItem.getLongitude()));


                if (distance < 0) {
                    isNA = true;
                } else {
                    double distanceInKm = distance / 1000d;
                    if (!(distanceInKm <= homeDeliveryProfileResponse.getDeliveryKmsRange())) {
                        isNA = true;
                    } else {
                        isNA = false;
                    }


                }

            }
        }


        // The offline flag overrides an in-range result.
        if (!isNA) {
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
                isNA = true;
            }

        }

        if (!isNA) {
            // With no serving timings, only the distance and offline checks decide the result.
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {

                for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {

                    // Entries with a missing time or the "- -" placeholder are skipped and do not
                    // change the result.
                    if (timing.getStartTime() != null && timing.getEndTime() != null &&
                            !"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        // Timings parse to times on one reference day. Formatting "now" and
                        // parsing it back puts the current time on that same day, so the
                        // comparisons below look only at the time of day.
                        sdf.format(new Date());


                        try {
                            // A start after the end means the serving window spans midnight
                            if (sdf.parse(timing.getStartTime()).after(sdf.parse(timing.getEndTime()))) {
                                // For a window that wraps past midnight, only the start is
                                // compared, with a strict "after". For example, with 22:00-02:00,
                                // 23:15 counts as open.
                                if (sdf.parse(sdf.format(date)).after(sdf.parse(timing.getStartTime()))) {
                                    isNA = false;
                                    break;
                                }
                            } else if (sdf.parse(timing.getEndTime()).after(sdf.parse(timing.getStartTime()))) {
                                // Both bounds are strict, so a time exactly equal to the start or
                                // the end counts as closed. For example, with 09:00-18:00, 09:00
                                // is closed and 09:01 is open.
                                if (sdf.parse(sdf.format(date)).after(sdf.parse(timing.getStartTime())) && sdf.parse(sdf.format(date)).before(sdf.parse(timing.getEndTime()))) {
                                    isNA = false;
                                    break;
                                }
                            } else {
                                // An entry whose start equals its end is skipped without changing
                                // the result.
                                continue;
                            }
                            // Reached only when this entry's window does not contain now. A later
                            // entry can still match and break with false. If every entry is
                            // skipped, the earlier false stands.
                            isNA = true;

                        } catch (ParseException e) {
                            // An unparsable entry leaves the result as the previous entry set it.
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        return isNA;
    }

    /**
     * No request is made while offline, and only the network-error view is shown.
     */
    private void load() {
        Log.d("BriteDor", "loading data!!");
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }

        showProgressUI();
        getBusinessDetails();
    }

    /**
     * Starts all secondary calls at once and in no fixed order. Each callback updates only its own
     * field or section.
     */
    private void loadAdditionalData() {
        CustomerBusinessRatingRequest customerBusinessRatingRequest = new CustomerBusinessRatingRequest();
        customerBusinessRatingRequest.setBusinessId(businessId);
        customerBusinessRatingRequest.setBusinessCity(businessCity);
        customerBusinessRatingRequest.setProfileId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        customerBusinessRatingRequest.setCustCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));

        ratingCall = MyApplication.getInstance().getApiInterface()
                .getBusinessRatingByCustomer(customerBusinessRatingRequest);
        // Without a body, the rating keeps its previous value.
        APIHelper.enqueueWithRetry(ratingCall, new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if (response != null && response.body() != null) {
                    rating = response.body();
                }

            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

            }
        });
        couponsCall = MyApplication.getInstance().getNotificationApiInterface()
                .getCouponCodes(businessId, businessCity, sharedPreferences.getString("CUSTOMER_PROFILE_ID"),
                        sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(couponsCall, new Callback<List<CouponItemResponse>>() {
            @Override
            public void onResponse(Call<List<CouponItemResponse>> call, Response<List<CouponItemResponse>> response) {
                // Cleared and refilled so repeated responses replace rather than append. The
                // coupon section is built only when at least one coupon arrived.
                couponItemResponses.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    couponItemResponses.addAll(response.body());
                }
                if (couponItemResponses != null && !couponItemResponses.isEmpty()) {
                    setUpCoupons();
                }

            }

            @Override
            public void onFailure(Call<List<CouponItemResponse>> call, Throwable t) {

            }
        });


        final String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerName = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        final String profileCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        courseCall = MyApplication.getInstance().getApiInterface()
                .getCourses(businessId, businessCity, profileId, customerName, profileCity);
        APIHelper.enqueueWithRetry(courseCall, new Callback<List<CourseResponse>>() {
            @Override
            public void onResponse(Call<List<CourseResponse>> call, Response<List<CourseResponse>> response) {
                // Same replace-then-build rule as the coupons. An empty result builds no course
                // section.
                courseResponses.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    courseResponses.addAll(response.body());
                }
                if (courseResponses != null && !courseResponses.isEmpty()) {
                    setUpCourses();
                }

            }

            @Override
            public void onFailure(Call<List<CourseResponse>> call, Throwable t) {

            }
        });

        // This response is not kept as a Call field.
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface()
                .alreadyReportedSpamBusiness(sharedPreferences.getString("CUSTOMER_PROFILE_ID"), businessId,
                        businessCity, profileCity), new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response != null && response.body() != null) {
                    if (response.body()) {
                        isSpamReported = true;

                    }
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {


            }
        });


        homeDeliveryProfileResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getHomeDeliveryProfile(businessId, businessCity, profileId, profileCity);
        APIHelper.enqueueWithRetry(homeDeliveryProfileResponseCall, new Callback<HomeDeliveryProfileResponse>() {
            @Override
            public void onResponse(Call<HomeDeliveryProfileResponse> call, Response<HomeDeliveryProfileResponse> response) {

                if (response != null && response.body() != null) {
                    homeDeliveryProfileResponse = response.body();
                }
                // Counted down even without a body, so anything waiting on the latch is released
                // either way.
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<HomeDeliveryProfileResponse> call, Throwable t) {


                // Counted down on failure as well. Otherwise a waiter on the latch would never be
                // released.
                countDownLatch.countDown();
            }
        });

        CustomerBusinessRatingRequest customerBusinessRatingRequestForReview = new CustomerBusinessRatingRequest();
        customerBusinessRatingRequestForReview.setBusinessId(businessId);
        customerBusinessRatingRequestForReview.setBusinessCity(businessCity);
        // Requests the first page of reviews.
        customerBusinessRatingRequestForReview.setNextToken(1);
        customerBusinessRatingRequestForReview.setProfileId(profileId);
        customerBusinessRatingRequestForReview.setCustCity(profileCity);
        CustomerRatingFilters customerRatingFilters = new CustomerRatingFilters();
        // Reviews are requested newest first.
        customerRatingFilters.setSort_by("RECENT");
        customerBusinessRatingRequestForReview.setCustomerRatingFilters(customerRatingFilters);


        customerReviewsResponseCall = MyApplication.getInstance().getApiInterface().getBusinessCustomerReviews(customerBusinessRatingRequestForReview);
        APIHelper.enqueueWithRetry(customerReviewsResponseCall, new Callback<CustomerReviewResponseListing>() {
            @Override
            public void onResponse(Call<CustomerReviewResponseListing> call, Response<CustomerReviewResponseListing> response) {
                // Cleared first. The listing is built only when the page holds at least one
                // review.
                customerReviewResponses.clear();

                if (response != null && response.body() != null && response.body().getCustomerReviewResponseList() != null && !response.body().getCustomerReviewResponseList().isEmpty()) {
                    customerReviewResponses.addAll(response.body().getCustomerReviewResponseList());
                }

                if (!customerReviewResponses.isEmpty()) {
                    setUpCommentsListing();
                }
            }

            @Override
            public void onFailure(Call<CustomerReviewResponseListing> call, Throwable t) {

            }
        });

        delTypeCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType(businessId, profileId, profileCity);
        APIHelper.enqueueWithRetry(delTypeCall, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response != null && response.body() != null) {
                    customerChosenDelType = response.body();
                }
                // Second countDown on the shared latch, paired with the home-delivery-profile
                // callback.
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                countDownLatch.countDown();
            }
        });
    }

}
