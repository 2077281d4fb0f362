/*
 * Shows one notification, passed as a JSON string in the "NotificationData" intent extra. onCreate
 * parses it and binds views, and onStart fills the title, description, optional terms, coupon and
 * link sections and an image pager. When the data names a business, onStart fetches that
 * business's name to label a store button. Tapping the button fetches short business details and
 * opens either a restaurant screen or a general business screen. Notifications shown without a
 * coupon are reported as read each time onStart runs.
 */
package com.britedor.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.britedor.R;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.MyCurrentLocation;
import com.britedor.persistence.PersistenceManager;
import com.britedor.rest.request.MarkNotificationReadRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.ExtendedViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreate must set notificationData and bind the view fields before onStart or any click handler
 * reads them.
 */
public class NotificationDetailsActivity extends BaseWifiActivity {
    /**
     * Parsed notification payload, with keys such as title, description, notification_id,
     * business_id, business_city, requested_time and image_urls. JsonObject.get returns null for a
     * missing key, so the optional sections check for null first, while title, description and
     * notification_id are read directly and must be present.
     */
    JsonObject notificationData;

    private TextView title;

    private TextView information;

    private TextView couponCode;

    private TextView couponValidity;

    private TextView link;

    private TextView terms;

    private TextView storeNav;

    private LinearLayout dotsLayout;

    private LinearLayout couponLayout;

    private LinearLayout linkLayout;

    private LinearLayout termsLayout;

    private RelativeLayout images_layout;
    /**
     * Image URLs split from image_urls, shared by the pager adapter and the dot indicator; onStart
     * rebuilds the list each time it runs.
     */
    private List<String> images = new ArrayList<>();

    private String notificationId;

    /**
     * Kept in a field so onDestroy can cancel the latest business-name request started by onStart.
     */
    private Call<String> businessNameCall;
    /**
     * Filled in from the business-name response and null until it arrives; the store button passes
     * it on as STORE_NAME.
     */
    private String businessName;
    private static final int MAX_ATTEMPTS = 3;

    private Call<List<String>> areasCall;
    private Call<List<String>> locationsCall;
    private static final int REQUEST_LOCATION = 2;

    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Only page selection matters here: it redraws the dots so the newly shown image is
     * highlighted.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Rebuilds the whole dot row on each call rather than recolouring it: one light bullet per
     * image, then the current page's bullet is darkened. With three images and currentPage 1, the
     * row has three dots and the middle one is darker. dotsLayout must already be bound, and
     * currentPage must be below images.size().
     */
    private void addBottomDots(int currentPage) {
        int imgSize = images.size();
        TextView[] dots = new TextView[imgSize];
        dotsLayout.removeAllViews();

        for (int i = 0; i < imgSize; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(25);
            dots[i].setTextColor(Color.parseColor("#ebebeb"));
            dotsLayout.addView(dots[i]);
        }

        // With no images the dots array has length zero, so indexing it would throw.
        if (imgSize > 0) {
            dots[currentPage].setTextColor(Color.parseColor("#b7b7b7"));
        }
    }

    /**
     * Chooses where the app goes after this screen: the main screen when a location with a city is
     * saved, otherwise the location picker.
     */
    private void checkLastSavedLocation() {
        MyCurrentLocation myLocation = MyApplication.getInstance().getMyCurrentLocation();

        // check if already have a location:
        if (myLocation != null && myLocation.getCity() != null) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, ChangeLocationActivity.class));
        }
    }

    /**
     * Reports the notification as read using notificationId, which onStart sets before calling
     * this, plus the saved profile city and id. Both callbacks ignore the result, so a failed
     * report has no visible effect.
     */
    private void postNotificationRead() {
        PersistenceManager persistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();

        final MarkNotificationReadRequest request = new MarkNotificationReadRequest();
        request.setNotificationId(notificationId);
        request.setCity(persistenceManager.getString("CUSTOMER_PROFILE_CITY"));
        request.setId(persistenceManager.getString("CUSTOMER_PROFILE_ID"));
        // requested_time must be present and numeric, because a missing key makes get return null
        // before getAsLong.
        request.setReceivedTimeMilliSec(notificationData.get("requested_time").getAsLong());
        final Call<ApplicationResponse> call = MyApplication.getInstance().getNotificationApiInterface().postNotificationReadStatus(request);
        APIHelper.enqueueWithRetry(call, new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Picks the destination for the store button. The food-and-drink category is matched
     * case-insensitively, and it leads to the restaurant screen only when home delivery is also
     * enabled. For example, ["FOOD_DRINKS_LEVEL1"] with delivery on goes to
     * RestaurantDetailsActivity, and the same list with delivery off goes to
     * BusinessDetailsActivity. A null or empty list always goes to the business screen.
     */
    private void startCartActivity(String businessId, String businessCity, String businessName, boolean britedorHomeDeliveryEnabled, List<String> level1Categories) {
        boolean shouldLaunchFoodMart = false;

        if (level1Categories != null && !level1Categories.isEmpty()) {
            for (String level1Category : level1Categories) {
                if ("food_drinks_level1".equalsIgnoreCase(level1Category)) {
                    shouldLaunchFoodMart = true;
                    break;
                }
            }
        }

        // The restaurant screen also receives a search input fixed to the restaurant_level2
        // category. This activity stays open underneath it, unlike in
        // startRestaurantDetailsActivity.
        if (shouldLaunchFoodMart && britedorHomeDeliveryEnabled) {
            InStoreProductSearchInput input = new InStoreProductSearchInput();
            input.setType("category");
            input.setBusinessId(businessId);
            input.setBusinessCity(businessCity);
            input.setCategory("restaurant_level2");
            input.setTitle("restaurant_level2");
            input.setBritedorHomeDelivery(britedorHomeDeliveryEnabled);
            Intent intent = new Intent(NotificationDetailsActivity.this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", businessId);
            intent.putExtra("STORE_CITY", businessCity);
            intent.putExtra("STORE_NAME", businessName);
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", input);

            startActivity(intent);
        } else {
            Intent intent = new Intent(NotificationDetailsActivity.this, BusinessDetailsActivity.class);
            intent.putExtra("STORE_ID", businessId);
            intent.putExtra("STORE_CITY", businessCity);
            intent.putExtra("STORE_NAME", businessName);
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            startActivity(intent);
        }
    }

    /**
     * super is not called: the activity finishes itself, then launches the main screen or the
     * location picker, whichever fits.
     */
    @Override
    public void onBackPressed() {
        finish();
        checkLastSavedLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // This local title is the toolbar text and hides the field of the same name, so the field
        // is assigned through this.title below.
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        title.setText(R.string.more_info);

        // The cast assumes the extra holds a JSON object; any other JSON kind throws a
        // ClassCastException here.
        notificationData = (JsonObject) new JsonParser().parse(getIntent().getStringExtra("NotificationData"));

        this.title = findViewById(R.id.title);
        information = findViewById(R.id.information);
        couponCode = findViewById(R.id.couponCode);
        couponValidity = findViewById(R.id.couponCodeValidity);
        link = findViewById(R.id.externalLink);
        terms = findViewById(R.id.offerTerms);
        couponLayout = findViewById(R.id.couponCodelayout);
        linkLayout = findViewById(R.id.linklayout);
        termsLayout = findViewById(R.id.termslayout);
        images_layout = findViewById(R.id.image_layout);
        storeNav = findViewById(R.id.storeNavButton);
        // Each tap issues a new short-details request. business_id and business_city are read
        // without the null check used in onStart, so they must exist for the tap to work.
        storeNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
                String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
                String loggedInCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

                Call<BusinessShortDetailsResponse> call = MyApplication.getInstance().getApiInterface()
                        .getShortBusinessDetails(notificationData.get("business_id").getAsString(), notificationData.get("business_city").getAsString(), customerProfileId, customerName, loggedInCity);

                APIHelper.enqueueWithRetry(call, new Callback<BusinessShortDetailsResponse>() {
                    @Override
                    public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {
                        // Navigation happens only when a body arrives; failures leave the user on
                        // this screen without any message.
                        if (response != null && response.body() != null) {
                            BusinessShortDetailsResponse shortDetailsResponse = response.body();
                            startCartActivity(notificationData.get("business_id").getAsString(), notificationData.get("business_city").getAsString(), businessName, shortDetailsResponse.isBritedorHomeDelivery(), shortDetailsResponse.getLevel1Categories());
                        }
                    }

                    @Override
                    public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {

                    }
                });
            }
        });

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * The home action goes straight to MainActivity and finishes this screen, skipping the
     * saved-location check that back navigation makes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        final MenuItem homeMenuItem = menu.findItem(R.id.action_home);

        View actionView = homeMenuItem.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationDetailsActivity.this.startActivity(new Intent(NotificationDetailsActivity.this, MainActivity.class));
                NotificationDetailsActivity.this.finish();
            }
        });

        return true;
    }


    /**
     * Cancels the business-name request so its response does not update storeNav after the
     * activity has been torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (businessNameCall != null) {
            businessNameCall.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onStart runs every time the activity becomes visible, so the name request, the UI filling
     * and the read report are all repeated on each return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String loggedInCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // The business name is requested only when both the city and the id are present; otherwise
        // storeNav keeps its layout visibility.
        if (notificationData.get("business_city") != null && notificationData.get("business_id") != null) {
            businessNameCall = MyApplication.getInstance().getApiInterface().getBusinessName(notificationData.get("business_city").getAsString(), notificationData.get("business_id").getAsString(), customerProfileId, loggedInCity);
            APIHelper.enqueueWithRetry(businessNameCall, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response != null && response.body() != null) {
                        businessName = response.body();
                        if (!StringUtils.isEmpty(businessName)) {
                            // The name is non-empty at this point, so taking the first character
                            // is safe; for example, "bakery" becomes "Bakery >".
                            storeNav.setText(businessName.substring(0, 1).toUpperCase() + businessName.substring(1) + " >");
                            storeNav.setVisibility(View.VISIBLE);
                        } else {
                            storeNav.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // A failure is only logged, and the button's visibility is left unchanged.
                    Log.d("BriteDor", "throwable:" + throwable);
                }
            });

        }

        title.setText(notificationData.get("title").getAsString());
        information.setText(notificationData.get("description").getAsString());

        // Terms are shown only when the text is non-empty. The layout is only ever made visible
        // here, never hidden again.
        if (notificationData.get("terms_and_conditions") != null && !StringUtils.isEmpty(notificationData.get("terms_and_conditions").getAsString())) {
            terms.setText(notificationData.get("terms_and_conditions").getAsString());
            termsLayout.setVisibility(View.VISIBLE);
        }

        boolean isCouponPresent = false;
        // "NA" in any letter case counts as no coupon, so "na" leaves the coupon section hidden
        // and allows the read report below.
        if (notificationData.get("coupon_code") != null && !StringUtils.isEmpty(notificationData.get("coupon_code").getAsString()) && !"NA".equalsIgnoreCase(notificationData.get("coupon_code").getAsString())) {
            couponCode.setText(notificationData.get("coupon_code").getAsString());
            couponLayout.setVisibility(View.VISIBLE);
            isCouponPresent = true;
        }

        // The expiry text is set whenever present, even if the coupon section itself stays hidden.
        if (notificationData.get("coupon_code_expiry") != null && !StringUtils.isEmpty(notificationData.get("coupon_code_expiry").getAsString())) {
            couponValidity.setText(notificationData.get("coupon_code_expiry").getAsString());
        }

        if (notificationData.get("external_link") != null && !StringUtils.isEmpty(notificationData.get("external_link").getAsString())) {
            link.setText(notificationData.get("external_link").getAsString());
            linkLayout.setVisibility(View.VISIBLE);
        }

        // This must be assigned before postNotificationRead, which reads it at the end of this
        // method.
        notificationId = notificationData.get("notification_id").getAsString();

        // Clearing first keeps repeated onStart calls from appending duplicate URLs to the
        // adapter's list.
        images.clear();
        if (notificationData.get("image_urls") != null && !StringUtils.isEmpty(notificationData.get("image_urls").getAsString())) {
            // The URLs are joined with ":::"; for example, "a:::b" becomes ["a", "b"], giving two
            // pages and two dots.
            String[] strArray = notificationData.get("image_urls").getAsString().split(":::");
            images.addAll(Arrays.asList(strArray));
            images_layout.setVisibility(View.VISIBLE);
        } else {
            images_layout.setVisibility(View.GONE);
        }

        if (!images.isEmpty()) {
            // Dots appear only when there is more than one image; a single image hides the dot
            // row.
            if (images.size() > 1) {
                ExtendedViewPager viewPager = findViewById(R.id.view_pager);
                dotsLayout = findViewById(R.id.layoutDots);
                viewPager.setAdapter(new MyViewPagerAdapter());
                viewPager.addOnPageChangeListener(pageChangeListener);
                addBottomDots(0);
                viewPager.setCurrentItem(0);
            } else {
                ExtendedViewPager viewPager = findViewById(R.id.view_pager);
                dotsLayout = findViewById(R.id.layoutDots);
                dotsLayout.setVisibility(View.GONE);
                viewPager.setAdapter(new MyViewPagerAdapter());
                viewPager.setCurrentItem(0);
            }
        }

        // Only notifications without a shown coupon are marked read automatically.
        if (!isCouponPresent) {
            postNotificationRead();
        }
    }

    /**
     * Opens the restaurant screen with home delivery forced on and the same fixed category input
     * as startCartActivity. It finishes this activity before starting the next one.
     */
    public void startRestaurantDetailsActivity(String id, String city, String businessName) {
        InStoreProductSearchInput input = new InStoreProductSearchInput();
        input.setType("category");
        input.setBusinessId(id);
        input.setBusinessCity(city);
        input.setCategory("restaurant_level2");
        input.setTitle("restaurant_level2");
        input.setBritedorHomeDelivery(true);
        Intent intent = new Intent(NotificationDetailsActivity.this, RestaurantDetailsActivity.class);
        intent.putExtra("STORE_ID", id);
        intent.putExtra("STORE_CITY", city);
        intent.putExtra("STORE_NAME", businessName);
        intent.putExtra("ADV", Constants.Type.BUSINESS.name());
        intent.putExtra("INPUT", input);
        NotificationDetailsActivity.this.finish();
        startActivity(intent);
    }

    /**
     * Opens the general business screen without the ADV extra that startCartActivity adds, then
     * finishes this activity.
     */
    public void startStoreDetailsActivity(String id, String city, String businessName) {
        Intent intent = new Intent(NotificationDetailsActivity.this, BusinessDetailsActivity.class);
        intent.putExtra("STORE_ID", id);
        intent.putExtra("STORE_CITY", city);
        intent.putExtra("STORE_NAME", businessName);
        startActivity(intent);
        NotificationDetailsActivity.this.finish();
    }

    /**
     * Serves one page per entry in images, reading the list live so getCount always matches the
     * current contents.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        /**
         * Inflates a page, loads the URL into the image view and attaches it to the container. The
         * returned view is the page key that isViewFromObject compares by identity. If the
         * inflater service is unavailable, nothing is added and null is returned.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String imgUrl = images.get(position);
            View view = null;
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.order_details_images_layout, container, false);
                SimpleDraweeView imgViewPager = view.findViewById(R.id.imageView);
                imgViewPager.setImageURI(imgUrl);
                container.addView(view);
            }
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        /**
         * Detaches the page view the pager no longer needs; the key is the view itself, as
         * returned by instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
