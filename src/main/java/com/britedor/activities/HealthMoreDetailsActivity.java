/*
 * Shows the details of one health listing passed in through the Intent, and lets the user call its
 * contact numbers, open its venue on a map or go to the business behind it. onCreate only binds
 * views and listeners, and it reads the listing once. The content is filled in by prepareData,
 * which is reached only through load. load runs on every onStart, on each connectivity change the
 * listener reports, and on each Try Again tap, and it chooses between the content layout and the
 * network error layout using ConnectivityReceiver.isConnected(). prepareData also rebuilds
 * phoneNos, which the bottom navigation call action reads, so a call always uses the numbers from
 * the latest load.
 */
package com.britedor.activities;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.StoreMapInputModel;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.HealthResponse;
import com.britedor.utils.BottomNavigationViewHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HealthMoreDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Request code passed with each CALL_PHONE permission request made from the call action and
     * from the number chooser.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0 ;
    /**
     * Intent extra key under which the caller must put a serializable HealthResponse; onCreate
     * reads it and uses it right away.
     */
    public static final String INPUT = "INPUT" ;
    /**
     * Holds up to two numbers, primary first and then secondary. It is filled only in prepareData,
     * so it stays empty until the first successful load.
     */
    private List<String> phoneNos = new ArrayList<>() ;
    private ProgressBar fullScreenProgressBar;
    private CustomScrollView customScrollView;
    private LinearLayout onlineLinkLayout ;
    private TextView benefitsView;
    private TextView termsView;
    private TextView titleView;
    private TextView dateView;
    private TextView priceView;
    private TextView distanceView;
    private TextView addressView;
    private TextView informationView;
    private TextView onlineLinkView;
    private TextView timingView;
    private LinearLayout benefitsTitleView;
    /**
     * The listing shown by every method here. It is read once from the Intent and never replaced,
     * so each reload renders the same data again.
     */
    private HealthResponse healthResponse ;
    private BottomNavigationView bottomNavigationView;
    private RelativeLayout mNetworkerrorLayout;
    private SimpleDraweeView displayImageView;
    private TextView mErrorTextView;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private TextView storeNav ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_more_details);
        // A missing extra leaves this null, and the getTitle call below would then throw.
        healthResponse = (HealthResponse)getIntent().getSerializableExtra(INPUT);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title) ;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText(healthResponse.getTitle());
        registerConnectivityListener(this);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        displayImageView = findViewById(R.id.displayImage);
        // The image gets a quarter of the height value held by the application object, whatever
        // the layout file declares.
        displayImageView.getLayoutParams().height = MyApplication.getInstance().getHeight()/4;
        titleView = findViewById(R.id.titleView);
        informationView = findViewById(R.id.information);
        benefitsTitleView = findViewById(R.id.benefitsLayout);
        benefitsView = findViewById(R.id.benefits);
        dateView = findViewById(R.id.date);
        priceView = findViewById(R.id.price);
        addressView = findViewById(R.id.venueName);
        distanceView = findViewById(R.id.distance);
        termsView = findViewById(R.id.terms);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);

        // Try Again goes through load and not prepareData, so it shows the error layout again
        // while the device is still offline.
        Button tryAgainButton = findViewById(R.id.tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        registerConnectivityListener(this);

        customScrollView = findViewById(R.id.scrollView);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        onlineLinkLayout = findViewById(R.id.onlineLinkLayout);
        onlineLinkView = findViewById(R.id.onlineLink);
        timingView = findViewById(R.id.timing);
        storeNav = findViewById(R.id.storeNavButton);
        // Hidden until prepareData finds a business name, which keeps the link from showing before
        // any data is bound.
        storeNav.setVisibility(View.GONE);
        // Passes the business id, city and name on to startStoreDetailsActivity when the link is
        // tapped.
        storeNav.setOnClickListener(view -> startStoreDetailsActivity(healthResponse.getBusinessId(),healthResponse.getBusinessCity(),healthResponse.getBusinessName()));
        bottomNavigationView = findViewById(R.id.bottom_navigation_bar);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.call:
                        // With no contact numbers the call action stops here with a toast, and no
                        // permission check or dialog happens.
                        if(phoneNos.isEmpty()){
                            Toast.makeText(HealthMoreDetailsActivity.this,"Sorry, no numbers available to make a call",Toast.LENGTH_SHORT).show();
                            return true ;
                        }
                        // Without CALL_PHONE, this tap never places a call. The system prompt is
                        // requested; when a rationale is due, a short explanation is shown first.
                        if (ContextCompat.checkSelfPermission(HealthMoreDetailsActivity.this,
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(HealthMoreDetailsActivity.this,
                                    Manifest.permission.CALL_PHONE)) {
                                ActivityCompat.requestPermissions(HealthMoreDetailsActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            } else {
                                Toast.makeText(HealthMoreDetailsActivity.this,"Phone permission is needed to make a call",Toast.LENGTH_SHORT).show();
                                ActivityCompat.requestPermissions(HealthMoreDetailsActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }
                        }else {
                            // With two numbers the user picks one from a dialog, and the choice is
                            // dialed. With exactly one number it is dialed at once.
                            if(phoneNos.size()>1){
                                List<String> phoneNoList = new ArrayList<>();
                                for(String number : phoneNos){
                                    phoneNoList.add(number);
                                }
                                final String[] options = new String[phoneNoList.size()];
                                phoneNoList.toArray(options);
                                AlertDialog.Builder builder = new AlertDialog.Builder(HealthMoreDetailsActivity.this);
                                builder.setTitle(R.string.choose_phone_no)
                                        .setItems(options, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Permission is checked again when a number is
                                                // picked, because it is read from the system at that
                                                // moment and not kept from the earlier check. If the
                                                // rationale flag is set, this branch does nothing
                                                // and no call is placed.
                                                if (ContextCompat.checkSelfPermission(HealthMoreDetailsActivity.this,
                                                        Manifest.permission.CALL_PHONE)
                                                        != PackageManager.PERMISSION_GRANTED) {
                                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(HealthMoreDetailsActivity.this,
                                                            Manifest.permission.CALL_PHONE)) {
                                                        ActivityCompat.requestPermissions(HealthMoreDetailsActivity.this,
                                                                new String[]{Manifest.permission.CALL_PHONE},
                                                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                                    }
                                                } else {
                                                    // ACTION_CALL places the call directly, without a
                                                    // dialer confirmation, which is why CALL_PHONE must
                                                    // be granted first.
                                                    Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + options[which]));
                                                    startActivity(phoneIntent);
                                                }
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }else{
                                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNos.get(0)));
                                startActivity(intent);
                            }

                        }
                        return true;
                    // Hands the venue's coordinates to MapsActivity inside a StoreMapInputModel.
                    // The venue name serves as both store name and map title, and the listing
                    // title becomes the snippet.
                    case R.id.locate:{
                        Intent mapsIntent = new Intent(HealthMoreDetailsActivity.this, MapsActivity.class);
                        StoreMapInputModel input = new StoreMapInputModel();
                        input.setLatitude(healthResponse.getLatitude());
                        input.setLongitude(healthResponse.getLongitude());
                        input.setStoreName(healthResponse.getVenueName());
                        // getAddress must not return null here. The same holds in prepareData,
                        // which reads getArea from it.
                        input.setAddress(healthResponse.getAddress().getHouseDetails());
                        input.setMapSnippet(healthResponse.getTitle());
                        input.setMapTitle(healthResponse.getVenueName());
                        mapsIntent.putExtra("STORE_MAP_INPUT_MODEL", input);
                        startActivity(mapsIntent);
                        return true ;
                    }
                }
                // Any other item is still reported as handled, so the bottom bar accepts every
                // selection.
                return true;
            }
        });
        registerConnectivityListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The home entry uses a custom action view, so its click is handled by the listener set
        // here and not by onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        View item = menu.findItem(R.id.action_home).getActionView();
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity and finishes this screen, so Back from the home screen does
                // not return here.
                Intent intent = new Intent(HealthMoreDetailsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registrations in onCreate, so change callbacks stop once the activity is
        // gone.
        unregisterConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Ignores the flag and calls load, which checks connectivity again itself.
        load();
    }

    @Override
        public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id is the up button, which onCreate shows with a close icon, so tapping it just
        // finishes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the content and the bottom bar and hides the progress bar and the error layout. It
     * runs before prepareData binds the data.
     */
    private void handleDataLoadUI(){
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
        bottomNavigationView.setVisibility(View.VISIBLE);

    }
    /**
     * The mirror of handleDataLoadUI. It hides the content and the bottom bar, so the call and
     * locate actions cannot be used while offline, and it shows the no-connection message.
     */
    private void handleNetworkErrorUI(){
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * The single entry for refreshing the screen. Data is bound only when connected, and otherwise
     * nothing from the listing is touched.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            handleDataLoadUI();
            prepareData();
        }
    }

    private void prepareData() {

        // Rebuilt on every load
        phoneNos.clear();
        // Null contacts are skipped, so the list holds zero, one or two entries in
        // primary-then-secondary order.
        if(healthResponse.getPrimaryContact()!=null){
            phoneNos.add(healthResponse.getPrimaryContact());
        }
        if(healthResponse.getSecondaryContact()!=null){
            phoneNos.add(healthResponse.getSecondaryContact());
        }

        // With no image URL, the image view keeps whatever it showed before.
        if(healthResponse.getPrimaryImageUrl()!=null)
            displayImageView.setImageURI(healthResponse.getPrimaryImageUrl());
        titleView.setText(healthResponse.getTitle());
        informationView.setText(healthResponse.getDescription());
        // Dates arrive as yyyy-MM-dd. The output pattern yields four hyphen-separated parts: day
        // name, day number, month abbreviation and year, which the split below indexes from 0 to
        // 3.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat output = new SimpleDateFormat("EE-dd-MMM-yyyy");
        try {
            Date startDate = input.parse(healthResponse.getStartDate());
            Date endDate = input.parse(healthResponse.getEndDate());
            String start = output.format(startDate);
            String end = output.format(endDate);
            String[] startSplit = start.split("-");
            String[] endSplit = end.split("-");
            // The date text always begins with the start's day name and day number, for example
            // "Mon, 05".
            String date = startSplit[0]+", "+startSplit[1];
            // Start and end are compared as raw strings, so a single-day listing takes the else
            // branch and shows one full date.
            if(!healthResponse.getStartDate().equalsIgnoreCase(healthResponse.getEndDate())){
                // A range shows both day names and day numbers; the end carries its own month and
                // year, and the start shows its month and year only when they differ.
                date = date + (startSplit[2].equals(endSplit[2]) && startSplit[3].equals(endSplit[3]) ? "" : " "+startSplit[2]+" "+startSplit[3])
                        + " - "+endSplit[0]+", "+endSplit[1]+" "+endSplit[2]+" "+endSplit[3];
            }else{
                // The single-day form, for example "Mon, 05 Mar" followed by the year.
                date = date + " "+startSplit[2]+" "+startSplit[3];
            }
            dateView.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The suffix is added only when the price type equals "onwards" ignoring case. For
        // example, a price of 500 with type "ONWARDS" shows the Rs string, then "500 onwards".
        String priceType = "onwards".equalsIgnoreCase(healthResponse.getPriceType())?" onwards" :"" ;
        if(healthResponse.getPrice()!=0)
            priceView.setText(getString(R.string.Rs) + healthResponse.getPrice()+priceType);
        else
            priceView.setText("FREE");
        // The business link is shown with a trailing " >" only when a business name is present,
        // and it is hidden again otherwise, so reloads stay consistent.
        if(healthResponse.getBusinessName()!=null){
            storeNav.setVisibility(View.VISIBLE);
            storeNav.setText(healthResponse.getBusinessName()+" >");
        }else{
            storeNav.setVisibility(View.GONE);
        }
        addressView.setText(healthResponse.getVenueName());
        MyCurrentLocation location = MyApplication.getInstance().getMyCurrentLocation();
        // A zero latitude or a zero longitude is treated as no known location, and then only the
        // area is shown without a distance.
        if(location.getLatitude()!=0 && location.getLongitude()!=0){
            LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // SphericalUtil returns the great-circle distance in meters between the current
            // position and the listing's coordinates, and CommonUtils.formatNumber turns it into
            // the text appended after the area.
            double distanceInMeters = SphericalUtil.computeDistanceBetween(currentLatLng, new LatLng(healthResponse.getLatitude(), healthResponse.getLongitude()));
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(healthResponse.getAddress().getArea() + ", " + CommonUtils.formatNumber(distanceInMeters));
        }else {
            distanceView.setText(healthResponse.getAddress().getArea());
        }
        // The benefits heading and text are shown or hidden together, based on whether benefits
        // are present.
        if(healthResponse.getBenefits()!=null) {
            benefitsTitleView.setVisibility(View.VISIBLE);
            benefitsView.setText(healthResponse.getBenefits());
        }else {
            benefitsTitleView.setVisibility(View.GONE);
        }
        if(healthResponse.getTermsAndConditions()!=null) {
            termsView.setText(healthResponse.getTermsAndConditions());
        }
        // The link row is shown only for a non-null, non-empty link. StringUtils.isEmpty also
        // treats null as empty.
        if(healthResponse.getOnlineLink()!=null && !StringUtils.isEmpty(healthResponse.getOnlineLink())){
            onlineLinkLayout.setVisibility(View.VISIBLE);
            onlineLinkView.setText(healthResponse.getOnlineLink());
        }
        if(healthResponse.getTimingInformation() != null){
            timingView.setText(healthResponse.getTimingInformation());
        }
    }
    @Override
    protected void onStart() {
        // Loading in onStart refreshes the screen each time it becomes visible again, including
        // after returning from a call, the map or the business page.
        super.onStart() ;
        load() ;
    }

    /**
     * BusinessDetailsActivity receives the three values under the STORE_ID, STORE_CITY and
     * STORE_NAME extras.
     */
    public void startStoreDetailsActivity(String businessId,String businessCity,String businessName){
        Intent intent = new Intent(this, BusinessDetailsActivity.class);
        intent.putExtra("STORE_ID",businessId) ;
        intent.putExtra("STORE_CITY",businessCity);
        intent.putExtra("STORE_NAME",businessName);
        startActivity(intent);
    }
}
