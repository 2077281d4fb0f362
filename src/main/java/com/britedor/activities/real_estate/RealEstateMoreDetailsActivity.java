/*
 * Shows the detail page for one real-estate listing. It takes the listing's identity from the
 * launching intent, fetches the details over the network, and fills an image header, plan list,
 * site grid, amenity chips and attribute fields from the response. load() is the single entry
 * point: onStart, the retry button and every connectivity change call it. It shows the no-internet
 * panel, or re-renders the cached realEstateDetailsResponse once isDataLoaded is set, or else
 * shows the spinner and calls getRealEstateMoreDetails. A successful fetch stores the body,
 * renders it through prepareRealEstatePage and requests the view count through
 * updateCustomerReach. The call, locate, share, toolbar and image-viewer handlers all read
 * realEstateDetailsResponse, so they depend on a fetch having completed first.
 */
package com.britedor.activities.real_estate;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.real_estate.PlanListAdapter;
import com.britedor.adapters.real_estate.SiteGridAdapter;
import com.britedor.application.MyApplication;
import com.britedor.imageslider.Animations.DescriptionAnimation;
import com.britedor.imageslider.SliderLayout;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.SliderTypes.DefaultSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.model.StoreMapInputModel;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.deep_link.DeepLinkBusinessPageRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.real_estate.AmenityResponse;
import com.britedor.rest.response.real_estate.PlanResponse;
import com.britedor.rest.response.real_estate.RealEstateDetailsResponse;
import com.britedor.rest.response.real_estate.RealEstateResponse;
import com.britedor.rest.response.real_estate.SiteResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;
import com.britedor.views.ExpandableHeightGridView;
import com.britedor.views.bottom_navigation_view.BottomNavigationViewEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for connectivity changes, slider clicks, slider page changes,
 * plan clicks and site selections, and passes itself to the plan and site adapters and to the
 * connectivity registration for that reason.
 */
public class RealEstateMoreDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, PlanListAdapter.PlanListListener, SiteGridAdapter.SiteSelectionListener {

    /**
     * Intent extra keys read in onCreate. REAL_ESTATE_RESPONSE carries a serialized summary whose
     * id is used only when REAL_EST_ID is absent. A non-null KEY switches the fetch to the
     * deep-link endpoint, with SHARE_LINK_CITY as the city sent alongside it.
     */
    public static final String REAL_ESTATE_RESPONSE = "REAL_ESTATE_RESPONSE";
    public static final String KEY = "KEY";
    public static final String REAL_EST_ID = "REAL_EST_ID";
    public static final String SHARE_LINK_CITY = "SHARE_LINK_CITY";
    /**
     * The same request code is used when asking for CALL_PHONE and when matching the answer in
     * onRequestPermissionsResult, so both must keep this value.
     */
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private SliderLayout mSlider;
    private RecyclerView recyclerView;
    private PlanListAdapter planListAdapter;
    private ProgressBar fullScreenProgressBar;
    private RealEstateResponse realEstateResponse;
    private RealEstateDetailsResponse realEstateDetailsResponse;
    /**
     * Held so onDestroy can cancel a details request that is still in flight. It is replaced on
     * each fetch.
     */
    private Call<RealEstateDetailsResponse> realEstateDetailsResponseCall;
    private BottomNavigationViewEx bottomNavigationView;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private Menu menu;
    /**
     * Rebuilt by prepareRealEstatePage from the primary and secondary contact numbers, keeping
     * only non-null ones. It therefore holds zero, one or two entries, and two entries make the
     * call action show a chooser.
     */
    private List<String> phoneNos = new ArrayList<>();
    /**
     * Passed to the plan adapter's constructor in setUpListView. It is cleared and refilled in
     * place, never reassigned, and followed by notifyDataSetChanged so the adapter redraws from
     * it.
     */
    private List<PlanResponse> planResponses = new ArrayList<>();
    /**
     * Passed to the site grid adapter in setUpGridView. getSites clears and refills it in place
     * rather than replacing it.
     */
    private List<SiteResponse> siteResponses = new ArrayList<>();
    private CustomScrollView nestedScrollView;
    private FlexboxLayout amenitiesLayout;
    private FloatingActionButton shareActionButton;
    private PersistenceManager sharedPreferences;
    private String realEstId;
    private CountDownLatch countDownLatch;
    private TextView reachView;
    private String key;
    private String shareLinkCity;
    /**
     * Kept so each new getSites call can cancel the previous site request and onDestroy can cancel
     * an outstanding one.
     */
    private Call<List<SiteResponse>> siteResponsesCall;
    private SiteGridAdapter siteGridAdapter;
    private ExpandableHeightGridView siteGridView;
    private LinearLayout siteLayout;

    /**
     * Starts false for each activity instance. load() reads it to choose between a network fetch
     * and a re-render of the cached response.
     */
    private boolean isDataLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_estate_more_details);
        realEstateResponse = (RealEstateResponse) getIntent().getSerializableExtra(REAL_ESTATE_RESPONSE);
        key = getIntent().getStringExtra(KEY);
        shareLinkCity = getIntent().getStringExtra(SHARE_LINK_CITY);
        realEstId = getIntent().getStringExtra(REAL_EST_ID);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mSlider = (SliderLayout) collapsingToolbarLayout.findViewById(R.id.slider);
        // The slider gets a quarter of the height reported by MyApplication, using integer
        // division; a height of 1920 gives 480.
        mSlider.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;
        amenitiesLayout = (FlexboxLayout) findViewById(R.id.amenitiesLayout);
        nestedScrollView = (CustomScrollView) findViewById(R.id.scrollView);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        reachView = (TextView) findViewById(R.id.reachView);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button tryAgainBtn = (Button) findViewById(R.id.tryAgain);
        // Retry goes back through load(), so connectivity is checked again before any request is
        // made.
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });
        toolbarTextAppernce();
        sharedPreferences = MyApplication
                .getInstance()
                .getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager();

        recyclerView = (RecyclerView) findViewById(R.id.list);
        setUpListView();

        shareActionButton = findViewById(R.id.share);
        // Starts hidden; prepareRealEstatePage shows it only when the response carries a share
        // link.
        shareActionButton.hide();
        shareActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareContent();
            }
        });
        siteGridView = (ExpandableHeightGridView) findViewById(R.id.siteGridView);
        siteGridView.setExpanded(true);
        siteLayout = (LinearLayout) findViewById(R.id.site_layout);
        setUpGridView();
        // After registration, every connectivity change reaches onNetworkConnectionChanged and so
        // load(). onDestroy unregisters it.
        registerConnectivityListener(this);
        final TextView discTextView = findViewById(R.id.discText);
        final TextView disclaimerView = findViewById(R.id.disclaimer);
        // The tag records the disclaimer state. A click flips between "collapsed", where the text
        // is limited to five lines and the label reads "View More", and "expanded", where the line
        // limit is lifted and the label reads "View Less".
        disclaimerView.setTag("collapsed");
        disclaimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.equalsIgnoreCase("collapsed", view.getTag().toString())) {
                    disclaimerView.setTag("expanded");
                    disclaimerView.setText("View Less");
                    discTextView.setMaxLines(Integer.MAX_VALUE);

                } else {
                    disclaimerView.setTag("collapsed");
                    discTextView.setLines(5);
                    disclaimerView.setText("View More");
                }

            }
        });
        bottomNavigationView = (BottomNavigationViewEx) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationView.enableShiftingMode(false);
        bottomNavigationView.enableItemShiftingMode(false);
        /*Initialize BottomNavigation*/
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    // Without CALL_PHONE granted, both branches below ask for it, and the call is
                    // then placed from onRequestPermissionsResult. With the permission granted,
                    // two numbers open a chooser dialog, and otherwise the primary contact number
                    // is dialled straight away.
                    case R.id.call:

                        if (ContextCompat.checkSelfPermission(RealEstateMoreDetailsActivity.this,
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(RealEstateMoreDetailsActivity.this,
                                    Manifest.permission.CALL_PHONE)) {
                                ActivityCompat.requestPermissions(RealEstateMoreDetailsActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            } else {
                                ActivityCompat.requestPermissions(RealEstateMoreDetailsActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }

                        } else {
                            // phoneNos never holds more than two entries, so this branch means
                            // both a primary and a secondary number were present in the response.
                            if (phoneNos.size() > 1) {
                                List<String> phones = new ArrayList<>();
                                for (String phoneNo : phoneNos) {
                                    phones.add(phoneNo);
                                }
                                // The numbers are copied into an array because setItems takes an
                                // array of items. The click listener then finds the chosen number
                                // by its 'which' index, so index 0 is the primary number.
                                final String[] items = new String[phones.size()];
                                phones.toArray(items);
                                AlertDialog.Builder builder = new AlertDialog.Builder(RealEstateMoreDetailsActivity.this);
                                builder.setTitle(R.string.choose_phone_no).setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The 'which' argument contains the index position
                                        // of the selected item
                                        if (ContextCompat.checkSelfPermission(RealEstateMoreDetailsActivity.this,
                                                Manifest.permission.CALL_PHONE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            // Inside the chooser, permission is requested only
                                            // when no rationale is due; when a rationale is due,
                                            // the tap ends here without dialling.
                                            if (!ActivityCompat.shouldShowRequestPermissionRationale(RealEstateMoreDetailsActivity.this,
                                                    Manifest.permission.CALL_PHONE)) {
                                                ActivityCompat.requestPermissions(RealEstateMoreDetailsActivity.this,
                                                        new String[]{Manifest.permission.CALL_PHONE},
                                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                            }

                                        } else {

                                            // The enquiry is recorded before dialling. The
                                            // tracking request ignores its own result, so a
                                            // tracking failure never stops the call.
                                            trackRealEstateEnquiryByPhone();
                                            // ACTION_CALL dials at once instead of opening the
                                            // dialer, which is why CALL_PHONE is checked
                                            // immediately before it.
                                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + items[which]));
                                            startActivity(callIntent);
                                        }

                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();


                            } else {

                                // Reached with zero or one stored number; in both cases the number
                                // dialled is read directly from the response's primary contact
                                // field.
                                trackRealEstateEnquiryByPhone();
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + realEstateDetailsResponse.getPrimaryContactNumber()));
                                startActivity(callIntent);
                            }

                        }
                        break;

                    case R.id.locate:
                        // Only a latitude and longitude that are both exactly 0.0 count as a
                        // missing location and show the toast. A point such as (0.0, 5.0) still
                        // opens the map.
                        if (realEstateDetailsResponse.getLatitude() == 0.0
                                && realEstateDetailsResponse.getLongitude() == 0.0) {
                            Toast.makeText(RealEstateMoreDetailsActivity.this, "Address not available. Call us for more details", Toast.LENGTH_SHORT).show();
                        } else {

                            Intent mapIntent = new Intent(RealEstateMoreDetailsActivity.this, MapsActivity.class);
                            StoreMapInputModel storeMapInputModel = new StoreMapInputModel();
                            storeMapInputModel.setLatitude(realEstateDetailsResponse.getLatitude());
                            storeMapInputModel.setLongitude(realEstateDetailsResponse.getLongitude());
                            storeMapInputModel.setStoreName(realEstateDetailsResponse.getPropertyName());
                            storeMapInputModel.setAddress(realEstateDetailsResponse.getAddress().getHouseDetails());
                            String noOffersText = getString(R.string.no_offers);
                            // A non-null offer gives the no_offers_available string formatted with
                            // the argument 1; a null offer gives the plain no_offers string.
                            storeMapInputModel.setMapSnippet(realEstateDetailsResponse.getOffer() != null ? getString(R.string.no_offers_available, 1) : noOffersText);
                            storeMapInputModel.setMapTitle(realEstateDetailsResponse.getPropertyName());
                            mapIntent.putExtra("STORE_MAP_INPUT_MODEL", storeMapInputModel);
                            startActivity(mapIntent);
                        }
                        break;
                }

                // Returning true for every item id lets the navigation view mark the tapped item
                // as selected, including ids that match neither case above.
                return true;
            }
        });

        ((AppBarLayout) findViewById(R.id.app_bar))
                .addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    // Starts true so that the first callback, which arrives with the bar expanded,
                    // runs the hide branch once and puts the toolbar in its expanded look.
                    boolean titleShown = true;
                    // -1 means the range has not been measured yet; the range is read on the first
                    // callback and reused for every later one.
                    int totalScrollRange = -1;

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (totalScrollRange == -1)
                            totalScrollRange = appBarLayout.getTotalScrollRange();
                        // totalScrollRange + verticalOffset is the distance left before the bar is
                        // fully collapsed, because verticalOffset runs from 0 (expanded) down to
                        // -totalScrollRange. With a range of 300, an offset of -250 leaves 50 and
                        // shows the title and actions. An offset of -300 leaves 0, which shows
                        // them as well. An offset of 0 (expanded, or a bar that cannot scroll)
                        // hides them.
                        if (verticalOffset != 0 && totalScrollRange + verticalOffset <= 100) {
                            toolbarTitleView.setText(realEstateDetailsResponse.getPropertyName());
                            showOption(R.id.action_home);
                            showOption(R.id.action_share);
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
                            }
                            collapsingToolbarLayout.setTitle(" ");
                            titleShown = true;
                        } else if (titleShown) {
                            toolbarTitleView.setText(" ");
                            hideOption(R.id.action_home);
                            hideOption(R.id.action_share);
                            collapsingToolbarLayout.setTitle(" ");
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                            }
                            titleShown = false;
                        }
                    }
                });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.store_menu_options, menu);
        // All three items start hidden. The app-bar listener reveals home and share when the bar
        // is nearly collapsed, while action_prime is never shown by this activity.
        hideOption(R.id.action_prime);
        hideOption(R.id.action_home);
        hideOption(R.id.action_share);
        // These items use action views, so their clicks arrive through these view listeners rather
        // than through onOptionsItemSelected.
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Home Icon
                startActivity(new Intent(RealEstateMoreDetailsActivity.this, MainActivity.class));
                // Finishing after starting MainActivity removes this detail page, so back does not
                // return to it.
                finish();
            }
        });
        menu.findItem(R.id.action_share).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Share Icon
                shareContent();
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        if (realEstateDetailsResponseCall != null) {
            realEstateDetailsResponseCall.cancel();
        }
        if (siteResponsesCall != null) {
            siteResponsesCall.cancel();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and simply closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlanItemClicked(int position) {
        PlanResponse planResponse = planResponses.get(position);

        Intent businessDisplayImageIntent =
                new Intent(RealEstateMoreDetailsActivity.this, BusinessImagesNavActivity.class);

        ArrayList<String> images = new ArrayList<>();
        String imageUrl = planResponse.getImageUrl();
        images.add(imageUrl);
        businessDisplayImageIntent.putStringArrayListExtra("IMAGE_URL_LIST", images);
        businessDisplayImageIntent.putExtra("NAME", getString(R.string.business_display_images));
        businessDisplayImageIntent.putExtra("SELECTED_POSITION", 0);
        businessDisplayImageIntent.putExtra("BUSINESS_NAME", realEstateDetailsResponse.getPropertyName());

        startActivity(businessDisplayImageIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            trackRealEstateEnquiryByPhone();
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + realEstateDetailsResponse.getPrimaryContactNumber()));

            // ACTION_CALL needs the permission held at the moment startActivity runs, so the state
            // is read again here and the method returns without dialling if it is missing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;

            }
            startActivity(callIntent);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onSiteButtonClick(SiteResponse site) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        List<String> images = new ArrayList<>();
        images.add(realEstateDetailsResponse.getImageUrl());
        if (realEstateDetailsResponse.getSecondaryImageUrls() != null &&
                !realEstateDetailsResponse.getSecondaryImageUrls().isEmpty()) {
            images.addAll(realEstateDetailsResponse.getSecondaryImageUrls());
        }
        Intent businessDisplayImageIntent =
                new Intent(RealEstateMoreDetailsActivity.this, BusinessImagesNavActivity.class);
        // The cast matches the ArrayList created a few lines above.
        businessDisplayImageIntent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) images);
        businessDisplayImageIntent.putExtra("NAME", getString(R.string.real_estate_images));
        businessDisplayImageIntent.putExtra("SELECTED_POSITION", slider.getBundle().getInt("extra"));
        businessDisplayImageIntent.putExtra("BUSINESS_NAME", realEstateDetailsResponse.getPropertyName());

        startActivity(businessDisplayImageIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Auto-cycling restarts only when prepareTopSliderImages runs again through load() in
        // onStart, and only when there are at least two images.
        mSlider.stopAutoCycle();
    }

    /**
     * Chooses between two endpoints. Without a key, the real-estate API is called with a listing
     * id, the current city and locality, and the stored customer fields. With a key, the deep-link
     * API gets a request object built from the key and the share-link city. Both callbacks store
     * the body, set the loaded flag, render the page and then fetch the reach count. A missing
     * body or a failure shows the error panel instead.
     */
    private void getRealEstateMoreDetails() {
        String locality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        if (key == null) {
            // This local variable shadows the field. The REAL_EST_ID extra wins, the summary's id
            // is the fallback, and it stays null when neither was passed in.
            String realEstId = null;
            if (this.realEstId == null) {
                if (realEstateResponse != null) {
                    realEstId = realEstateResponse.getRealEstateId();
                }
            } else {
                realEstId = this.realEstId;
            }
            // Stored in the field so onDestroy can cancel the request.
            realEstateDetailsResponseCall = MyApplication.getInstance().getRealEstateApiInterface().
                    getRealEstateDetails(realEstId,
                            MyApplication.getInstance().getMyCurrentLocation().getCity(),
                            customerId, locality, customerName,
                            customerCity);
            APIHelper.enqueueWithRetry(realEstateDetailsResponseCall, new Callback<RealEstateDetailsResponse>() {
                        @Override
                        public void onResponse(Call<RealEstateDetailsResponse> call, Response<RealEstateDetailsResponse> response) {
                            // A null body, as Retrofit returns for a non-successful HTTP response,
                            // is handled the same way as a failure.
                            if (response != null && response.body() != null) {
                                realEstateDetailsResponse = response.body();
                            } else {
                                handleExceptionUI();
                                return;
                            }
                            // The flag is set only once a body has arrived, so every later load()
                            // re-renders the cached details instead of fetching again.
                            isDataLoaded = true;
                            prepareRealEstatePage();
                            updateCustomerReach();
                        }

                        @Override
                        public void onFailure(Call<RealEstateDetailsResponse> call, Throwable t) {
                            handleExceptionUI();
                        }
                    }
            );
        } else {
            // Reads the customer fields through the sharedPreferences field, which onCreate set
            // from the same MyApplication chain the other branch reads directly.
            DeepLinkBusinessPageRequest request = new DeepLinkBusinessPageRequest();
            request.setKey(key);
            request.setCity(shareLinkCity);
            request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
            request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
            request.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));

            realEstateDetailsResponseCall = MyApplication.getInstance().getDeepLinkInterface().
                    getRealEstateDetails(request);
            APIHelper.enqueueWithRetry(realEstateDetailsResponseCall, new Callback<RealEstateDetailsResponse>() {
                        @Override
                        public void onResponse(Call<RealEstateDetailsResponse> call, Response<RealEstateDetailsResponse> response) {
                            if (response != null && response.body() != null) {
                                realEstateDetailsResponse = response.body();
                            } else {
                                handleExceptionUI();
                                return;
                            }
                            isDataLoaded = true;
                            prepareRealEstatePage();
                            updateCustomerReach();

                        }

                        @Override
                        public void onFailure(Call<RealEstateDetailsResponse> call, Throwable t) {
                            handleExceptionUI();
                        }
                    }
            );
        }
    }

    /**
     * One of four screen states, together with handleExceptionUI, handleNetworkErrorUI and
     * showProgressUI. Each sets all four of the progress bar, error panel, scroll view and bottom
     * bar, so any one of them fully decides what is visible.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);
        bottomNavigationView.setVisibility(View.VISIBLE);

    }

    /**
     * Same layout as the no-network state; only the message text differs.
     */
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
     * The result of findItem is used directly, so the id must belong to store_menu_options.
     */
    private void hideOption(int id) {
        if (menu != null) {
            MenuItem item = menu.findItem(id);
            item.setVisible(false);
        }

    }

    private void load() {
        // Connectivity is checked first, so even cached details stay hidden behind the no-internet
        // panel while offline.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else if (isDataLoaded) {
            // A re-render of cached data also sends a fresh site request for site listings,
            // because prepareRealEstatePage calls getSites.
            prepareRealEstatePage();
            handleDataLoadUI();
        } else {
            showProgressUI();
            getRealEstateMoreDetails();
        }
    }

    /**
     * Switches to the content state before the null check, so with no details the screen shows the
     * content area instead of an error panel.
     */
    private void prepareRealEstatePage() {
        handleDataLoadUI();
        if (realEstateDetailsResponse == null) {
            return;
        }
        // Site listings get a preview image at a third of the screen height and the booked and
        // available legend images. They then start a new getSites request on every render.
        if(this.realEstateDetailsResponse.isSite()){
            SimpleDraweeView sitePreviewImage = (SimpleDraweeView) findViewById(R.id.site_preview_image);
            sitePreviewImage.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
            sitePreviewImage.setImageURI(this.realEstateDetailsResponse.getSitePreviewImage());
            SimpleDraweeView bookedLabel = (SimpleDraweeView) findViewById(R.id.booked_label);
            bookedLabel.setImageResource(R.drawable.booked);
            SimpleDraweeView availableLabel = (SimpleDraweeView) findViewById(R.id.available_label);
            availableLabel.setImageResource(R.drawable.available);
            getSites();
        }
        LinearLayout priceFloorLayout = (LinearLayout) findViewById(R.id.price_floor_layout);
        // Both lists are cleared before refilling, so repeated renders (one per onStart) do not
        // duplicate plans or phone numbers.
        planResponses.clear();
        phoneNos.clear();

        if (realEstateDetailsResponse.getPlanResponses() != null
                && !realEstateDetailsResponse.getPlanResponses().isEmpty()) {
            planResponses.addAll(realEstateDetailsResponse.getPlanResponses());
            priceFloorLayout.setVisibility(View.VISIBLE);
            planListAdapter.notifyDataSetChanged();
        } else {
            priceFloorLayout.setVisibility(View.GONE);
        }

        if (realEstateDetailsResponse.getShareLink() != null) {
            shareActionButton.show();
        }
        // Only non-null numbers are added, primary first, which is why the chooser lists the
        // primary number at index 0 when both exist.
        if (realEstateDetailsResponse.getPrimaryContactNumber() != null) {
            phoneNos.add(realEstateDetailsResponse.getPrimaryContactNumber());

        }
        if (realEstateDetailsResponse.getSecondaryContactNumber() != null) {
            phoneNos.add(realEstateDetailsResponse.getSecondaryContactNumber());
        }
        prepareTopSliderImages();
        TextView topTextView = findViewById(R.id.titleView);
        topTextView.setText(realEstateDetailsResponse.getPropertyName());

        TextView address = (TextView) findViewById(R.id.address);
        address.setText(realEstateDetailsResponse.getLocality());
        TextView priceView = findViewById(R.id.priceView);
        // The price shows the start alone, or "start - end" when both are present. An end price
        // without a start hides the view. Start "40L" with end "60L" shows the Rs string followed
        // by " 40L - 60L".
        String price = realEstateDetailsResponse.getStartPrice();
        if (price != null && realEstateDetailsResponse.getEndPrice() != null) {

            price = price + " - " + realEstateDetailsResponse.getEndPrice();
        }
        if (price != null) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(getString(R.string.Rs) + " " + price);
        } else {
            priceView.setVisibility(View.GONE);
        }

        // With a null or empty amenity list this whole block is skipped, and amenitiesLayout keeps
        // whatever it already holds.
        if (realEstateDetailsResponse.getAmenities() != null && !realEstateDetailsResponse.getAmenities().isEmpty()) {
            // One LayoutParams instance is shared by every chip. The margin set inside the loop is
            // the same on each pass, giving each chip 8dp of space on its right.
            LinearLayout.LayoutParams lparams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            amenitiesLayout.removeAllViews();
            final List<AmenityResponse> amenityResponses = realEstateDetailsResponse.getAmenities();
            for (int amenitiesCount = 0; amenitiesCount < amenityResponses.size(); amenitiesCount++) {
                final AmenityResponse amenityResponse = amenityResponses.get(amenitiesCount);
                final LayoutInflater inflater = getLayoutInflater();
                // The local name shadows the field, which is why the add below uses
                // this.amenitiesLayout to reach the container.
                final View amenitiesLayout = inflater.inflate(R.layout.amenity_layout,
                        null);
                SimpleDraweeView next = (SimpleDraweeView) amenitiesLayout.findViewById(R.id.imageView);
                next.setImageURI(amenityResponse.getImageUrl());
                TextView nameTextView = (TextView) amenitiesLayout.findViewById(R.id.name);
                // Each amenity label is a quarter of the width reported by MyApplication; 1080
                // gives 270.
                nameTextView.getLayoutParams().width = MyApplication.getInstance().getWidth() / 4;
                nameTextView.setText(amenityResponse.getName());
                lparams.setMargins(0, 0, CommonUtils.getPxFromDp(this, 8.0F), 0);
                this.amenitiesLayout.addView(amenitiesLayout, lparams);
            }
        }
        TextView amenitiesAdditionalInformation = findViewById(R.id.amenities_additional_information);
        // Shown only for non-empty text; an empty string hides the view just as null does.
        if (realEstateDetailsResponse.getAmenityAdditionalDescription() != null &&
                !StringUtils.isEmpty(realEstateDetailsResponse.getAmenityAdditionalDescription())) {
            amenitiesAdditionalInformation.setText(realEstateDetailsResponse.getAmenityAdditionalDescription());
            amenitiesAdditionalInformation.setVisibility(View.VISIBLE);
        }else {
            amenitiesAdditionalInformation.setVisibility(View.GONE);
        }

        TextView mainInformation = (TextView) findViewById(R.id.mainInformation);
        // The fields below are set only when a value is present. A missing value leaves whatever
        // the layout or an earlier render put there.
        if (realEstateDetailsResponse.getPropertyDescription() != null)
            mainInformation.setText(realEstateDetailsResponse.getPropertyDescription());

        TextView sqFt = (TextView) findViewById(R.id.sq_ft);
        if (realEstateDetailsResponse.getArea() != null)
            sqFt.setText(realEstateDetailsResponse.getArea());
        TextView possesionDate = (TextView) findViewById(R.id.posession_date);
        if (realEstateDetailsResponse.getPosessionDate() != null) {
            possesionDate.setText(realEstateDetailsResponse.getPosessionDate());
        }


        TextView typeTextView = (TextView) findViewById(R.id.type);
        // Each list-valued attribute is joined into a single string by
        // CommonUtils.getStringFromList, and only when its list is non-empty.
        if (realEstateDetailsResponse.getPropertyTypes() != null &&
                !realEstateDetailsResponse.getPropertyTypes().isEmpty()) {
            typeTextView.setText(CommonUtils.getStringFromList(realEstateDetailsResponse.getPropertyTypes()));
        }
        TextView availabilityTextView = (TextView) findViewById(R.id.availability);
        if (realEstateDetailsResponse.getAvailabilityTypes() != null &&
                !realEstateDetailsResponse.getAvailabilityTypes().isEmpty()) {
            availabilityTextView.setText(CommonUtils.getStringFromList(realEstateDetailsResponse.getAvailabilityTypes()));
        }

        TextView furnishTypeTextView = (TextView) findViewById(R.id.furnish_type);
        if (realEstateDetailsResponse.getFurnishTypes() != null &&
                !realEstateDetailsResponse.getFurnishTypes().isEmpty()) {
            furnishTypeTextView.setText(CommonUtils.getStringFromList(realEstateDetailsResponse.getFurnishTypes()));
        }
        TextView propertyAgeTextView = (TextView) findViewById(R.id.property_age);
        if (realEstateDetailsResponse.getPropertyAgeTypes() != null &&
                !realEstateDetailsResponse.getPropertyAgeTypes().isEmpty()) {
            propertyAgeTextView.setText(CommonUtils.getStringFromList(realEstateDetailsResponse.getPropertyAgeTypes()));
        }
        TextView tenantTypeView = (TextView) findViewById(R.id.tenant_type);
        if (realEstateDetailsResponse.getConditionTypes() != null &&
                !realEstateDetailsResponse.getConditionTypes().isEmpty()) {
            tenantTypeView.setText(CommonUtils.getStringFromList(realEstateDetailsResponse.getConditionTypes()));
        }
        TextView parkingTypeView = (TextView) findViewById(R.id.parking_type);
        if (realEstateDetailsResponse.getParkingTypes() != null &&
                !realEstateDetailsResponse.getParkingTypes().isEmpty()) {
            parkingTypeView.setText(CommonUtils.getStringFromList(realEstateDetailsResponse.getParkingTypes()));
        }
        TextView bedroomView = (TextView) findViewById(R.id.bedroom);
        if (realEstateDetailsResponse.getBedroomTypes() != null &&
                !realEstateDetailsResponse.getBedroomTypes().isEmpty()) {
            bedroomView.setText(CommonUtils.getStringFromList(realEstateDetailsResponse.getBedroomTypes()));
        }

        TextView bathroomView = (TextView) findViewById(R.id.bathroom);
        if (realEstateDetailsResponse.getBathroomTypes() != null &&
                !realEstateDetailsResponse.getBathroomTypes().isEmpty()) {
            bathroomView.setText(CommonUtils.getStringFromList(realEstateDetailsResponse.getBathroomTypes()));
        }

    }

    /**
     * The main image is always the first entry, even when it is null, followed by any secondary
     * images. Two or more entries use the auto-cycling slider; a single entry uses the static
     * image view.
     */
    private void prepareTopSliderImages() {

        SimpleDraweeView topImageView = (SimpleDraweeView) findViewById(R.id.topImageView);
        RelativeLayout topSliderView = (RelativeLayout) findViewById(R.id.sliderViewLayout);
        List<String> images = new ArrayList<>();
        images.add(realEstateDetailsResponse.getImageUrl());
        if (realEstateDetailsResponse.getSecondaryImageUrls() != null &&
                !realEstateDetailsResponse.getSecondaryImageUrls().isEmpty()) {
            images.addAll(realEstateDetailsResponse.getSecondaryImageUrls());
        }

        if (images.size() > 1) {
            topImageView.setVisibility(View.GONE);
            topSliderView.setVisibility(View.VISIBLE);
            // Old slides are removed before new ones are added, so repeated renders do not stack
            // duplicate slides.
            mSlider.removeAllSliders();
            mSlider.startAutoCycle();
            //set slider data
            for (int i = 0; i < images.size(); i++) {
                BaseSliderView homeSliderView = new DefaultSliderView(this);
                homeSliderView
                        .description("Top Images")
                        .image(images.get(i))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .error(R.drawable.error_store)
                        .setOnSliderClickListener(this);

                // Each slide records its index under "extra", and onSliderClick passes it to the
                // viewer as the selected position.
                homeSliderView.bundle(new Bundle());
                homeSliderView.getBundle().putInt("extra", i);
                mSlider.addSlider(homeSliderView);
            }

            mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSlider.setCustomAnimation(new DescriptionAnimation());
            mSlider.setDuration(4000L);
            mSlider.addOnPageChangeListener(this);
        } else {
            topSliderView.setVisibility(View.GONE);
            topImageView.setVisibility(View.VISIBLE);
            topImageView.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;
            // A null main image skips setImageURI, so the view keeps its earlier or default
            // picture.
            if (images.get(0) != null) {
                topImageView.setImageURI(images.get(0));
            }
            topImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The single-image viewer gets just the main image, or an empty list when that
                    // image is null.
                    List<String> images = new ArrayList<>();
                    if (realEstateDetailsResponse.getImageUrl() != null) {
                        images.add(realEstateDetailsResponse.getImageUrl());
                    }

                    Intent businessDisplayImageIntent =
                            new Intent(RealEstateMoreDetailsActivity.this, BusinessImagesNavActivity.class);
                    businessDisplayImageIntent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) images);
                    businessDisplayImageIntent.putExtra("NAME", getString(R.string.business_images));
                    businessDisplayImageIntent.putExtra("SELECTED_POSITION", 0);
                    businessDisplayImageIntent.putExtra("BUSINESS_NAME", realEstateDetailsResponse.getPropertyName());
                    startActivity(businessDisplayImageIntent);
                }
            });
        }
    }

    /**
     * The adapter is built over siteResponses, with this activity as both the context and the site
     * selection listener.
     */
    private void setUpGridView() {
        siteGridAdapter = new SiteGridAdapter(this, this, siteResponses);
        siteGridView.setAdapter(siteGridAdapter);
    }

    /**
     * Reuses an adapter the RecyclerView already has. On the first call from onCreate there is
     * none, so planListAdapter is created over planResponses. The list scrolls horizontally and
     * animates its rows with list_view_animation.
     */
    private void setUpListView() {
        final PlanListAdapter adapter = (PlanListAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            planListAdapter = new PlanListAdapter(this, planResponses, this);
            recyclerView.setAdapter(planListAdapter);

        }
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(controller);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Sends the share link as plain text, with the property name as the subject. It is reached
     * from the floating button, shown only when a link exists, and from the toolbar share action.
     */
    private void shareContent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, realEstateDetailsResponse.getShareLink());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, realEstateDetailsResponse.getPropertyName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void showOption(int id) {
        if (menu != null) {
            MenuItem item = menu.findItem(id);
            item.setVisible(true);
        }

    }

    /**
     * The loading state shows only the full-screen spinner; load() uses it while the first fetch
     * is pending.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void toolbarTextAppernce() {
        // Applies separate text styles for the collapsed and expanded toolbar title.
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    /**
     * Posts an enquiry record that combines the listing's id, target city and name with the stored
     * customer phone, id and city. Both callbacks are empty, so the result is ignored and a
     * failure is neither retried nor reported.
     */
    private void trackRealEstateEnquiryByPhone() {
        long customerPhoneNo = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO");
        RealEstateEnquiryRequest request = new RealEstateEnquiryRequest();
        request.setRealEstateId(realEstateDetailsResponse.getRealEstateId());
        request.setCity(realEstateDetailsResponse.getTargetAudienceCity());
        request.setPropertyName(realEstateDetailsResponse.getPropertyName());
        request.setPhoneNumber(customerPhoneNo);
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        request.setCustomerId(customerId);
        request.setCustomerCity(city);
        MyApplication.getInstance().getApiInterface().trackRealEstateEnquiryByPhone(request).enqueue(
                new Callback<ApplicationResponse>() {
                    @Override
                    public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<ApplicationResponse> call, Throwable t) {

                    }
                }
        );

    }

    /**
     * Requests the view count for the loaded listing and returns early when no details exist yet.
     * A missing body shows "Customer Views : 0"; a failure leaves the text unchanged.
     */
    private void updateCustomerReach() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        if (realEstateDetailsResponse == null) {
            return;
        }
        MyApplication.getInstance().getRealEstateApiInterface().getRealEstateCustomerReach(realEstateDetailsResponse.getRealEstateId(), realEstateDetailsResponse.getTargetAudienceCity(), customerId, customerCity).enqueue(new Callback<Integer>() {

            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                int reach = 0;
                if (response != null && response.body() != null) {
                    reach = response.body();
                }
                reachView.setText("Customer Views : " + reach);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

            }
        });
    }

    /**
     * Cancels any earlier site request before sending a new one, so only the latest response fills
     * the grid. It is called on each render of a site listing and uses the loaded details' target
     * city and id.
     */
    private void getSites() {
        String locality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        if (siteResponsesCall != null) {
            siteResponsesCall.cancel();
        }
        // Clearing before the request means the new response replaces the previous sites instead
        // of being appended to them.
        siteResponses.clear();
        siteResponsesCall = MyApplication.getInstance().getRealEstateApiInterface().
                getSiteDetails(realEstateDetailsResponse.getTargetAudienceCity(), realEstateDetailsResponse.getRealEstateId(),
                        customerId, locality, customerName,
                        customerCity);

        siteResponsesCall.enqueue(new Callback<List<SiteResponse>>() {

            @Override
            public void onResponse(Call<List<SiteResponse>> call, Response<List<SiteResponse>> response) {
                // Only a non-empty body is added. An empty or missing body leaves the list empty
                // and hides the whole site section, while a failure changes nothing.
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    siteResponses.addAll(response.body());
                }
                if(siteResponses != null && !siteResponses.isEmpty()) {
                    siteLayout.setVisibility(View.VISIBLE);
                    siteGridAdapter.notifyDataSetChanged();

                } else {
                    siteLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<SiteResponse>> call, Throwable t) {

            }
        });

    }
}
