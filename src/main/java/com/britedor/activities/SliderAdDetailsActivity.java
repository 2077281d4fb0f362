/*
 * Shows the details of one slider banner, fetched from the server by the banner id and city passed
 * in the intent. onStart, the try-again button and every connectivity change call load, which
 * either shows the network-error panel or shows the spinner and requests the banner. A successful
 * response is stored in sliderAd; prepareData fills the views from it and starts a second request
 * for the business name, which labels the store button leading to BusinessDetailsActivity. Three
 * helpers switch between spinner, error panel and data layout, each showing one and hiding the
 * other two, and onDestroy cancels both stored requests.
 */
package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.SliderAdResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SliderAdDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Callers must put the banner id under this constant's value, which is the literal PRODUCT_ID.
     */
    public static final String BANNER_ID = "PRODUCT_ID";

    /**
     * Intent key for the city sent along with the banner id in the slider-ad request.
     */
    public static final String CITY = "CITY";

    private String bannerId;

    /**
     * Set only by the business-name response; stays null until then and is passed as is to the
     * store screen and the image viewer.
     */
    private String businessName;

    private String city;

    private SimpleDraweeView imageView;

    private TextView information;

    private TextView hurryTitle;

    private TextView infoTitle;

    private TextView externalLink;

    private TextView linkTitle;

    private TextView terms;

    private TextView mErrorTextView;

    private RelativeLayout mNetworkerrorLayout;

    private RelativeLayout dataLayout;

    private ProgressBar fullScreenProgressBar;

    private TextView storeNav;

    private TextView title;

    /**
     * Last banner loaded; null until the first successful response, and read by prepareData and
     * the click listeners it sets up.
     */
    private SliderAdResponse sliderAd;

    /**
     * Both requests are kept in fields so onDestroy can cancel them if they are still pending.
     */
    private Call<SliderAdResponse> sliderAdResponseCall;

    private Call<String> businessNameCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_ad_details);

        bannerId = getIntent().getStringExtra(BANNER_ID);
        city = getIntent().getStringExtra(CITY);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Replaces the up arrow with a close icon; a tap still arrives as android.R.id.home
            // and finishes the activity.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbarTitle.setText(R.string.more_details_for_you);

        title = findViewById(R.id.title);
        imageView = findViewById(R.id.image);
        // The image height is set to a quarter of the height value kept by MyApplication, using
        // integer division, so 1920 gives 480 and 1001 gives 250.
        imageView.getLayoutParams().height = (MyApplication.getInstance().getHeight() / 4);
        information = findViewById(R.id.information);
        terms = findViewById(R.id.offerTerms);
        externalLink = findViewById(R.id.externalLink);
        storeNav = findViewById(R.id.storeNavButton);
        storeNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               //launch storedetails activity
                startStoreDetailsActivity(sliderAd.getBusinessId(), sliderAd.getBusinessCity(), businessName);
            }
        });

        infoTitle = findViewById(R.id.infoTitle);
        hurryTitle = findViewById(R.id.hurryTitle);

        linkTitle  = findViewById(R.id.linkTitle);
        
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);

        Button mTryAgainButton = findViewById(R.id.tryAgain);
        mTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });
        // Registers this activity as the listener whose onNetworkConnectionChanged calls load.
        registerConnectivityListener(this);

        dataLayout = findViewById(R.id.dataLayout);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refetches the banner each time the screen comes
        // back to the foreground.
        load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_home);
        View actionView = menuItem.getActionView();
        // The home action view opens MainActivity and closes this screen.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SliderAdDetailsActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where a request was never made, for example when load
        // found no connection.
        if (sliderAdResponseCall != null) {
            sliderAdResponseCall.cancel();
        }
        if(businessNameCall != null) {
            businessNameCall.cancel();
        }
    }

    private void load() {
        // With no connection no request is made; the error panel offers the try-again button,
        // which calls load again.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        }
        else {
            showProgressUI();
            loadSliderAdData();
        }
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    private void loadSliderAdData() {
        // Customer id, name and city come from shared preferences and the locality from the
        // current location, and all are sent along with the banner id and city.
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String locality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String name = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        sliderAdResponseCall = MyApplication.getInstance().getApiInterface().getSliderAd(bannerId, this.city, customerProfileId, locality, name, customerCity);
        APIHelper.enqueueWithRetry(sliderAdResponseCall, new Callback<SliderAdResponse>() {
            @Override
            public void onResponse (Call < SliderAdResponse > call, Response < SliderAdResponse > response) {
                // A response with no body is handled like a failure and shows the generic error
                // text, not the no-connection text.
                if (response != null && response.body() != null) {
                    sliderAd = response.body();
                    // prepareData runs before the data layout is shown, so the views are filled by
                    // the time they become visible.
                    prepareData();
                    handleDataLoadUI();
                } else {
                    handleExceptionUI();
                }
            }

            @Override
            public void onFailure (Call < SliderAdResponse > call, Throwable throwable) {
                handleExceptionUI();
            }
        });
    }

    private void prepareData() {
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // Needs sliderAd to be set, since the business city and id come from it; this request runs
        // while the rest of the method fills the views.
        businessNameCall = MyApplication.getInstance().getApiInterface().getBusinessName(sliderAd.getBusinessCity(), sliderAd.getBusinessId(), customerProfileId, customerCity);
        APIHelper.enqueueWithRetry(businessNameCall, new Callback<String>() {
            @Override
            public void onResponse (Call < String > call, Response < String > response) {
                // If the body is null nothing changes, so the store button keeps whatever
                // visibility it already had.
                if (response != null && response.body() != null) {
                    businessName = response.body();
                    // A null or empty name hides the store button; otherwise the first letter is
                    // capitalised and an arrow suffix added, so "city clinic" becomes "City clinic
                    // >". The hurry title is hidden in both branches.
                    if (businessName != null && !businessName.isEmpty()) {
                        hurryTitle.setVisibility(View.GONE);
                        storeNav.setText(businessName.substring(0, 1).toUpperCase() + businessName.substring(1) + " >");
                        storeNav.setVisibility(View.VISIBLE);
                    } else {
                        hurryTitle.setVisibility(View.GONE);
                        storeNav.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure (Call < String > call, Throwable throwable) {
                // A failed name request is only logged; the banner details still show.
                Log.e("BriteDor", "throwable:" + throwable);
            }
        });
        // The empty check guards substring(0, 1); a title of "summer sale" is shown as "Summer
        // sale".
        if (sliderAd.getTitle() != null && !sliderAd.getTitle().isEmpty()) {
            title.setText(sliderAd.getTitle().substring(0, 1).toUpperCase() + sliderAd.getTitle().substring(1));
        }
        imageView.setImageURI(sliderAd.getImageUrl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image viewer gets a one-item list holding the banner image, opened at
                // position 0.
                ArrayList<String> listOfImageUrls = new ArrayList<>();
                listOfImageUrls.add(sliderAd.getImageUrl());
                Intent intent = new Intent(SliderAdDetailsActivity.this ,BusinessImagesNavActivity.class);
                intent.putStringArrayListExtra("IMAGE_URL_LIST",listOfImageUrls);
                intent.putExtra("NAME",getString(R.string.product_images));
                intent.putExtra("SELECTED_POSITION",0);
                intent.putExtra("BUSINESS_NAME", businessName);
                startActivity(intent);
            }
        });
        // A null description hides both heading and text; an empty string still shows them.
        if (sliderAd.getDescription() != null) {
            infoTitle.setVisibility(View.VISIBLE);
            information.setVisibility(View.VISIBLE);
            information.setText(sliderAd.getDescription());
        } else {
            infoTitle.setVisibility(View.GONE);
            information.setVisibility(View.GONE);
        }

        if(sliderAd.getExternalLink() != null) {
            linkTitle.setVisibility(View.VISIBLE);
            externalLink.setVisibility(View.VISIBLE);
            externalLink.setText(sliderAd.getExternalLink());
        } else {
            linkTitle.setVisibility(View.GONE);
            externalLink.setVisibility(View.GONE);
        }

        // Terms are only written when present; otherwise the view keeps the text it already had.
        if (sliderAd.getTerms() != null) {
            terms.setText(sliderAd.getTerms());
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called on every change, including loss of connection; load checks connectivity itself
        // and shows the error panel when offline.
        load();
    }

    /**
     * Opens the business details screen with the store id, city and name as extras; a null name is
     * passed through unchanged.
     */
    public void startStoreDetailsActivity(String storeId, String storeCity, String storeName) {
        Intent intent = new Intent(SliderAdDetailsActivity.this, BusinessDetailsActivity.class);
        intent.putExtra("STORE_ID", storeId);
        intent.putExtra("STORE_CITY", storeCity);
        intent.putExtra("STORE_NAME", storeName);
        startActivity(intent);
    }
}
