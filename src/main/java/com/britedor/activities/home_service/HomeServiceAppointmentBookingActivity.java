/*
 * Shows one home-service vendor, passed in as the "VENDOR_RESPONSE" intent extra, and lets the
 * customer either call it or book a visit with a date, time and address. onCreate binds the views
 * and runs checkServicingAvailable, whose isOffline result decides whether the schedule form and
 * submit button appear. onStart then calls load, which looks up the last known location and
 * fetches the saved default address; each of these fills the address form. The address field is
 * shared: findLocation writes coordinates to it, the default-address response replaces it, and
 * isValid and postHomeServiceRequest copy form text into it. Submitting needs isValid to pass
 * first, because it copies date, time, phone and address text into the request that
 * postHomeServiceRequest completes and posts.
 */
package com.britedor.activities.home_service;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.NewPlacePickerActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.category.CategoriesArrayAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.service_order.HomeServiceRateCardFragment;
import com.britedor.listeners.OnClearListener;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessEnquiryRequest;
import com.britedor.rest.request.home_service.HomeServiceAppointmentRequest;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.home_service.HomeServiceVendorResponse;
import com.britedor.utils.CommonUtils;
import com.britedor.views.ClearableAutoCompleteTextView;
import com.britedor.views.CustomScrollView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself in onCreate as a connectivity listener, so each network change reruns load
 * through onNetworkConnectionChanged.
 */
public class HomeServiceAppointmentBookingActivity extends BaseWifiActivity implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Intent extra keys read in onCreate. A missing CATEGORY_LIST becomes an empty list, and a
     * missing IS_COMING_FROM_HOME_PAGE defaults to false.
     */
    public static final String CATEGORY_LIST = "CATEGORY_LIST";
    public static final String ORDER_CATEGORY = "ORDER_CATEGORY";
    public static final String ORDER_CATEGORY_DISPLAY_NAME = "ORDER_CATEGORY_DISPLAY_NAME";
    public static final String ORDER_CATEGORY_IMAGE_URL = "ORDER_CATEGORY_IMAGE_URL";
    public static final String IS_COMING_FROM_HOME_PAGE = "IS_COMING_FROM_HOME_PAGE";

    /**
     * When true, the category picker is shown, isValid requires a picked category, and
     * postHomeServiceRequest takes name, image and title from selectedCategory. When false, those
     * values come from the three order fields read from the intent.
     */
    private boolean isComingFromHomePage;


    /**
     * Read from the intent before anything else in onCreate and used right away there, so every
     * caller must supply it.
     */
    private HomeServiceVendorResponse homeServiceVendorResponse;

    /**
     * Starts empty. findLocation sets its coordinates, a default-address response replaces the
     * whole object, and isValid and postHomeServiceRequest fill its text, phone and name before it
     * is attached to the request.
     */
    private Address address = new Address();

    /**
     * Created once per onCreate with the vendor's business id and city, then filled by isValid and
     * postHomeServiceRequest. It is reused across submit attempts, so a value set on an earlier
     * attempt stays until it is overwritten.
     */
    private HomeServiceAppointmentRequest homeServiceAppointmentRequest;
    /**
     * Order details from the intent, used for the request only when isComingFromHomePage is false.
     */
    private String orderName;
    private String orderDisplayUrl;
    private String orderDisplayName;

    private CategoriesArrayAdapter categoriesArrayAdapter;
    /**
     * Shown by isValid when a home-page booking has no category, and hidden again when an item is
     * picked.
     */
    private ImageView categoryImageErrorView;

    private List<CategoryItemResponse> categoriesList;
    /**
     * Set only when an item is picked from the dropdown and cleared only by the clear button;
     * typed text alone never changes it.
     */
    private CategoryItemResponse selectedCategory;
    private ClearableAutoCompleteTextView categoriesTypeAutoCompView;


    /**
     * Day/month/year with no zero padding, built in showDatePickerDialog. An empty value makes
     * isValid fail.
     */
    private String date;
    private String time;
    /**
     * The address line last filled in from the geocoder or the default address.
     * postHomeServiceRequest compares the typed address with it to decide whether to geocode
     * again.
     */
    private String houseDetails;

    private TextView addressView;
    private Button dateButton;
    private EditText commentsView;
    private Button timeButton;
    private Button callButton;
    private TextView customerNameView;
    private TextView mobNoView;
    private TextView houseNoView;
    private TextView landmarkView;
    private TextView submitButton;
    private RelativeLayout currentLocationLayout;
    private Button currentLocationButton;
    private LinearLayout callBookingLayout;
    private LinearLayout categoryLayout;
    private LinearLayout scheduleBookingLayout;
    private TextView orTextView;
    private TextView noteView;
    private TextView callNoteView;

    /**
     * Request code handled in onRequestPermissionsResult, which opens the phone dialog when the
     * permission is granted.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;

    /**
     * Request code for the location permission. onRequestPermissionsResult has no case for it, so
     * a grant does not rerun findLocation by itself.
     */
    private static final int REQUEST_LOCATION = 2;

    /**
     * Numbers the call button dials. onCreate adds the vendor's business number when it is
     * nonzero, so that path leaves zero or one entry.
     */
    private List<String> phoneNos = new ArrayList<>();
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Shared by both retry paths in findLocation. It counts extra lookups and is reset to 0 once
     * MAX_ATTEMPTS is reached.
     */
    private int retry;

    private static final int MAX_ATTEMPTS = 3;

    /**
     * Holds the latest default-address call; each load replaces it with a new one.
     */
    private Call<Address> defaultAddressCall;

    private CustomScrollView customScrollView;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private ProgressBar fullScreenProgressBar;
    /**
     * Result of checkServicingAvailable: true when the delivery location is out of range, the
     * vendor flags itself offline, or the current time is outside the delivery hours.
     */
    private boolean isOffline;
    private TextView offlineTextView;

    /**
     * Banner showing whether the chosen delivery location is served. checkServicingAvailable shows
     * it only when a delivery location and a vendor exist and the coordinates are nonzero.
     */
    private LinearLayout deliveryLayout;
    private TextView deliveryLocation;
    private TextView changeLocation;
    private ImageView deliveryIcon;


    /**
     * Sets isOffline from three checks in turn: the delivery location against the vendor's range,
     * then the vendor's own offline flag, then the current time against the delivery hours.
     * isOffline is reset to false on entry, so each call (onCreate, then each onResume) starts
     * afresh.
     */
    private void checkServicingAvailable() {
        isOffline = false;

        // The range check needs both the app-wide delivery address and the vendor. Without either,
        // the banner keeps its layout visibility and isOffline is still false at this point.
        if (MyApplication.getInstance().getDeliveryLocationAddress() != null && homeServiceVendorResponse != null) {
            double latitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
            double longitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();

            // Coordinates of exactly 0,0 are taken as an unset delivery location. The whole range
            // check is then skipped, and isOffline stays false.
            if (latitude != 00 && longitude != 0) {
                // computeDistanceBetween returns metres, hence the division by 1000 before
                // comparing with the vendor's kilometre range. For example, 4,500 m is 4.5 km,
                // which passes a range of 5. A distance of exactly 0 fails distance > 0 and takes
                // the out-of-range branch.
                double distance = SphericalUtil.computeDistanceBetween(new LatLng(latitude, longitude), new LatLng(homeServiceVendorResponse.getLatitude(), homeServiceVendorResponse.getLongitude()));
                if (distance > 0 && (distance / 1000) <= homeServiceVendorResponse.getServiceKmsRange()) {
                    isOffline = false;
                    // In range: the banner is shown on a white background with the in-range icon
                    // and names the delivery address.
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryIcon.setBackgroundResource(R.drawable.hall_right);
                    deliveryLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        // Html.fromHtml renders the <b> tag, so the house details appear in bold.
                        String addressLocation = "Servicing to <b>"+MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails()+"</b>";
                        deliveryLocation.setText(Html.fromHtml(addressLocation));
                    }
                } else {
                    // Out of range: setting isOffline here also skips the vendor-flag and hours
                    // checks below, and the banner turns light red with the other icon.
                    isOffline = true;
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
                    deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String addressLocation = "Not Servicing to <b>"+MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails()+"</b>";
                        deliveryLocation.setText(Html.fromHtml(addressLocation));
                    }
                }
            }



        }

        // Reached with isOffline false only if the range check did not mark the vendor out of
        // range; the vendor's own offline flag is checked next.
        if (!isOffline) {
            if (homeServiceVendorResponse != null) {
                if (homeServiceVendorResponse.isOffline()) {
                    isOffline = true;
                }
            }

            // The hours check runs only when both start and end times are present. Parsing "HH:mm"
            // gives dates on the same day, so only the time of day is compared.
            if(!isOffline && (homeServiceVendorResponse.getDeliveryStartTime() != null && homeServiceVendorResponse.getDeliveryEndTime() != null)){
                Date date = new Date();

                // Formats in the device's default time zone. The current time is formatted and
                // parsed again below to drop the date part before comparing.
                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
                String currentTime = simpleTimeFormat.format(new Date());

                try {
                    // A start after the end means a window that crosses midnight, e.g. 22:00 to
                    // 06:00. In this branch the vendor counts as open when the current time is
                    // after the start or before the end.
                    if (simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryStartTime()).after(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryEndTime()))) {
                        if (simpleTimeFormat.parse(simpleTimeFormat.format(date)).after(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryStartTime())) || simpleTimeFormat.parse(simpleTimeFormat.format(date)).before(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryEndTime()))) {
                            isOffline = false;
                        } else {
                            isOffline = true;

                        }
                    } else if (simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryEndTime()).after(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryStartTime()))) {
                        if (simpleTimeFormat.parse(simpleTimeFormat.format(date)).after(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryStartTime())) && simpleTimeFormat.parse(simpleTimeFormat.format(date)).before(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryEndTime()))) {
                            isOffline = false;
                        } else {
                            isOffline = true;

                        }
                    }
                    else if (simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryStartTime()).after(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryEndTime()))) {
                        if (simpleTimeFormat.parse(simpleTimeFormat.format(date)).after(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryStartTime())) ) {
                            isOffline = false;
                        } else {
                            isOffline = true;

                        }
                    }
                    else if (simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryEndTime()).after(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryStartTime()))) {
                        if (simpleTimeFormat.parse(simpleTimeFormat.format(date)).after(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryStartTime())) && simpleTimeFormat.parse(simpleTimeFormat.format(date)).before(simpleTimeFormat.parse(homeServiceVendorResponse.getDeliveryEndTime()))) {
                            isOffline = false;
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

    /**
     * Looks up the last known location and reverse-geocodes it into the address form. isShowAlert
     * is true only for the two location buttons; load and the retries pass false, so they never
     * open the settings dialog. Without the fine-location permission it only requests it and
     * returns.
     */
    private void findLocation(final boolean isShowAlert) {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request; the rationale check does not change what
            // happens.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION);
            }
        } else {

            // getLastLocation gives a cached fix and can deliver null when the device has none.
            mFusedLocationClient
                    .getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {

                                double latitude = location.getLatitude();
                                double longitude = location.getLongitude();
                                // Coordinates are stored before geocoding, so the address keeps
                                // them even when no street address is found.
                                address.setLatitude(latitude);
                                address.setLongitude(longitude);
                                Geocoder gcd = new Geocoder(HomeServiceAppointmentBookingActivity.this, Locale.getDefault());
                                List<android.location.Address> addresses = null;
                                try {
                                    // Asks for one result. An IOException leaves addresses null
                                    // and falls through to the retry branch below.
                                    addresses = gcd.getFromLocation(latitude, longitude, 1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.e("BriteDor", "Exception : ", e);
                                }

                                // A geocoder match fills the form; an empty or null result counts
                                // as a failed attempt.
                                if (addresses != null && addresses.size() > 0) {


                                    android.location.Address obj = addresses.get(0);
                                    Log.d("BriteDor", "initial obj.getLocality()" + obj.getLocality());
                                    Log.d("BriteDor", "initial obj.getSubLocality()" + obj.getSubLocality());
                                    // houseDetails records the resolved line so
                                    // postHomeServiceRequest can skip geocoding it again. House
                                    // number and landmark are cleared because they belonged to
                                    // whatever address was shown before.
                                    houseDetails = obj.getAddressLine(0);
                                    addressView.setText(obj.getAddressLine(0));
                                    houseNoView.setText("");
                                    landmarkView.setText("");
                                } else {
                                    // Retries silently with false. With MAX_ATTEMPTS at 3 and
                                    // retry starting at 0, a run that keeps finding nothing makes
                                    // 4 lookups in all, then resets retry to 0 for the next run.
                                    if (retry < MAX_ATTEMPTS) {
                                        retry++;
                                        findLocation(false);
                                    } else {
                                        retry = 0;
                                    }
                                }

                            } else {
                                // A null location means no fix is available. Only a lookup the
                                // user started offers to open location settings, and this case is
                                // not retried.
                                if (isShowAlert) {
                                    showSettingsAlert();
                                }
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener ( ) {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e("BriteDor", "Exception : ", e);
                            // A failed task uses the same counter and limit as an empty geocoder
                            // result.
                            if (retry < MAX_ATTEMPTS) {
                                retry++;
                                findLocation(false);
                            } else {
                                retry = 0;
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the customer's saved address using the profile id and city from shared preferences.
     * handleDataLoadUI runs on any response, including one with no body, so the form appears even
     * when no address was saved. Only a transport failure shows the error layout.
     */
    private void getDefaultAddress() {
        final PersistenceManager spm =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        defaultAddressCall = MyApplication.getInstance().getHomeServiceApiInterface().getDefaultAddress(spm.getString("CUSTOMER_PROFILE_ID")
                , spm.getString("CUSTOMER_PROFILE_CITY"));
        defaultAddressCall.enqueue(new Callback<Address>() {
            @Override
            public void onFailure(Call<Address> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<Address> call, Response<Address> response) {
                if (response != null && response.body() != null) {
                    // Replacing the object drops any coordinates findLocation had set on the
                    // previous one; the response's own fields are then copied into the form.
                    address = response.body();
                    setUpDefaultAddress();
                }

                handleDataLoadUI();

            }
        });
    }


    /**
     * Forward-geocodes free text, asking for up to 5 matches and returning the first. It returns
     * null when there are none or the lookup throws IOException. The call is synchronous, so the
     * caller waits for it.
     */
    private android.location.Address getLatLong(String name) {
        Geocoder geocoder = new Geocoder(this);
        android.location.Address address = null;
        List<android.location.Address> addressList;
        try {
            addressList = geocoder.getFromLocationName(name, 5);
            if (addressList != null && !addressList.isEmpty()) {
                address = addressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;

    }

    /**
     * Shows the form once the default-address call answers. The submit rule matches onCreate's:
     * schedule enabled and not offline, using whatever isOffline checkServicingAvailable last set.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
        if (homeServiceVendorResponse.isScheduleEnabled() && !isOffline) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }


    }

    /**
     * Same layout as the network error but with a general message. Try Again on that layout calls
     * load.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Checks every required field instead of stopping at the first, so all errors show together.
     * It copies each valid value into the request or the address as it goes, even when the result
     * is false. Required fields are date, time, address, house number, phone, and a category when
     * coming from the home page. Landmark is optional and stored as "" when blank.
     */
    private boolean isValid() {
        boolean valid = true;
        if (StringUtils.isEmpty(date)) {
            dateButton.setError("Date Cannot be left Blank");
            valid = false;
        } else {
            homeServiceAppointmentRequest.setDate(date);
        }
        if (StringUtils.isEmpty(time)) {
            timeButton.setError("Time Cannot be left Blank");
            valid = false;
        } else {
            homeServiceAppointmentRequest.setTime(time);
        }

        // The address text may come from the geocoder, the default address or the user; only
        // emptiness is checked.
        if (StringUtils.isEmpty(addressView.getText().toString())) {
            addressView.setError("Address Cannot be left Blank");
            valid = false;
        } else {
            address.setHouseDetails(addressView.getText().toString());
        }

        if (StringUtils.isEmpty(houseNoView.getText().toString())) {
            houseNoView.setError("House No Cannot be left Blank");
            valid = false;
        } else {
            address.setHouseNo(houseNoView.getText().toString());
        }

        if (StringUtils.isEmpty(mobNoView.getText().toString())) {
            mobNoView.setError("Phone Number Cannot be left Blank");
            valid = false;
        } else {
            // Long.valueOf needs the text to be a plain decimal number. The field starts with the
            // stored customer phone, set in onCreate.
            homeServiceAppointmentRequest.setCustomerMobileNo(Long.valueOf(mobNoView.getText().toString()));
        }

        if (!StringUtils.isEmpty(landmarkView.getText().toString())) {
            address.setLandmark(landmarkView.getText().toString());
        } else {
            address.setLandmark("");
        }

        // categoryImageErrorView is hidden again by the dropdown's item listener once a category
        // is picked.
        if (isComingFromHomePage) {
            if (selectedCategory == null) {
                categoryImageErrorView.setVisibility(View.VISIBLE);
                valid = false;
            }
        }

        return valid;
    }


    /**
     * With several numbers, the user picks one from a list and the permission is checked again for
     * that choice. With one number it dials at once, and with none it does nothing. Each dial
     * first logs an enquiry through trackBusinessEnquiryByPhone. The single-number path relies on
     * its callers, the call button and onRequestPermissionsResult, having checked CALL_PHONE
     * first.
     */
    private void launchPhoneDialog() {
        if (phoneNos.size() > 1) {

            final List<String> tempList = new ArrayList<>();
            for (String phone : phoneNos) {
                tempList.add(phone);
            }
            // The numbers are turned into an array because setItems takes one; the click index
            // which points into that array.
            final String phoneArray[] = new String[tempList.size()];
            tempList.toArray(phoneArray);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.choose_phone_no).setItems(phoneArray, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    int permissionCheck = ContextCompat.checkSelfPermission(HomeServiceAppointmentBookingActivity.this,
                            Manifest.permission.CALL_PHONE);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(HomeServiceAppointmentBookingActivity.this,
                                Manifest.permission.CALL_PHONE)) {
                            ActivityCompat.requestPermissions(HomeServiceAppointmentBookingActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        } else {
                            ActivityCompat.requestPermissions(HomeServiceAppointmentBookingActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }
                    } else {
                        trackBusinessEnquiryByPhone();
                        // ACTION_CALL dials directly rather than opening the dialer, which is why
                        // the permission check above is needed.
                        Intent callingIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneArray[which]));
                        startActivity(callingIntent);
                    }

                }
            });
            builder.create().show();
        } else if (!phoneNos.isEmpty()) {
            trackBusinessEnquiryByPhone();
            Intent callingIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNos.get(0)));
            startActivity(callingIntent);
        }
    }


    /**
     * Loads the screen's data and is called from onStart, the Try Again button and each
     * connectivity change. When offline it only shows the no-internet layout. Otherwise it
     * connects the Google API client, starts a silent location lookup, shows the progress layout
     * and requests the default address, whose callback replaces the progress layout.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            mGoogleApiClient.connect();
            // Both this lookup and the default-address call fill addressView, so whichever
            // callback runs last decides the text shown.
            findLocation(false);
            showProgressUI();
            getDefaultAddress();
        }
    }

    /**
     * Expects isValid to have returned true, which set the house details and checked that the
     * phone field is not empty. It parses the phone again, completes the address and the request,
     * then posts them.
     */
    private void postHomeServiceRequest() {
        final PersistenceManager spm =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        address.setPhoneNumber(Long.valueOf(mobNoView.getText().toString()));
        address.setCustomerName(spm.getString("CUSTOMER_NAME"));

        // Geocode the typed address only when it differs from the one already resolved
        if(houseDetails == null || !houseDetails.equalsIgnoreCase(address.getHouseDetails())){
            // Geocoding runs on the calling thread before the request is enqueued. When it finds
            // nothing, the coordinates already on the address are kept.
            android.location.Address addressLatLong = getLatLong(address.getHouseDetails());
            if(addressLatLong != null){
                address.setLatitude(addressLatLong.getLatitude());
                address.setLongitude(addressLatLong.getLongitude());
            }
        }

        // The address is sent with the fixed type "Default", whatever its source.
        homeServiceAppointmentRequest.setAddress(address);
        homeServiceAppointmentRequest.setAddressType("Default");

        homeServiceAppointmentRequest.setComments(commentsView.getText().toString());
        homeServiceAppointmentRequest.setCustomerName(spm.getString("CUSTOMER_NAME"));
        homeServiceAppointmentRequest.setCustomerId(spm.getString("CUSTOMER_PROFILE_ID"));
        homeServiceAppointmentRequest.setCity(spm.getString("CUSTOMER_PROFILE_CITY"));

        // Vendor details are copied into the request, so it carries the business name, image,
        // rating and charges along with the booking.
        homeServiceAppointmentRequest.setPartnerId(homeServiceVendorResponse.getPartnerId());
        homeServiceAppointmentRequest.setPartnerCity(homeServiceVendorResponse.getPartnerCity());
        homeServiceAppointmentRequest.setPartnerPhoneNumber(homeServiceVendorResponse.getPartnerPhoneNumber());

        homeServiceAppointmentRequest.setBasicCharge(homeServiceVendorResponse.getBasicCharge());

        homeServiceAppointmentRequest.setBusinessDescription(homeServiceVendorResponse.getBusinessDescription());
        homeServiceAppointmentRequest.setBusinessImageUrl(homeServiceVendorResponse.getImageUrl());
        homeServiceAppointmentRequest.setRating(homeServiceVendorResponse.getRating());
        homeServiceAppointmentRequest.setOrdersServed(homeServiceVendorResponse.getOrdersServed());
        homeServiceAppointmentRequest.setBusinessName(homeServiceVendorResponse.getBusinessName());



        // For example, a picked category with display name "Cleaning" gives item type and display
        // name "Cleaning" and order title "Cleaning Service". This path relies on isValid having
        // rejected a null selectedCategory.
        if (isComingFromHomePage) {
            homeServiceAppointmentRequest.setImageUrl(selectedCategory.getImageUrl());
            homeServiceAppointmentRequest.setItemType(selectedCategory.getDisplayName());
            homeServiceAppointmentRequest.setName(selectedCategory.getName());
            homeServiceAppointmentRequest.setDisplayName(selectedCategory.getDisplayName());
            homeServiceAppointmentRequest.setOrderTitle(selectedCategory.getDisplayName() + " Service");
        } else {
            homeServiceAppointmentRequest.setImageUrl(orderDisplayUrl);
            homeServiceAppointmentRequest.setItemType(orderDisplayName);
            homeServiceAppointmentRequest.setName(orderName);
            homeServiceAppointmentRequest.setDisplayName(orderDisplayName);
            homeServiceAppointmentRequest.setOrderTitle(orderDisplayName + " Service");
        }
        homeServiceAppointmentRequest.setNote(homeServiceVendorResponse.getNote());
        homeServiceAppointmentRequest.setBusinessPhoneNumber(homeServiceVendorResponse.getBusinessPhoneNumber());
        homeServiceAppointmentRequest.setCallEnabled(homeServiceVendorResponse.isCallEnabled());
        homeServiceAppointmentRequest.setScheduleEnabled(homeServiceVendorResponse.isScheduleEnabled());

        MyApplication.getInstance().getHomeServiceApiInterface().postHomeServiceRequest(homeServiceAppointmentRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(HomeServiceAppointmentBookingActivity.this, "Service Request could not be submitted. Please re-try in sometime", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // A null body, or a body whose isSuccess is false, gets the same message as a
                // network failure. On success HomeServiceActivity is started, and this activity is
                // not finished.
                if (response == null || response.body() == null || !response.body().isSuccess()) {
                    Toast.makeText(HomeServiceAppointmentBookingActivity.this, "Service Request could not be submitted. Please re-try in sometime", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeServiceAppointmentBookingActivity.this, "Service Request submitted successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(HomeServiceAppointmentBookingActivity.this, HomeServiceActivity.class));
                }
            }
        });
    }

    /**
     * Opens at today's date. The minimum date is one second before now, so earlier days cannot be
     * chosen.
     */
    private void showDatePickerDialog() {
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(HomeServiceAppointmentBookingActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // DatePicker months are 0-based, hence the + 1: picking the third day of
                        // the first month gives "3/1/" followed by the year. Clearing the error
                        // removes the marker isValid may have set.
                        dateButton.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                        dateButton.setError(null);
                        date = selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear;

                    }
                }, yy, mm, dd);
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePicker.show();
    }


    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Opens at the current hour and minute in 12-hour mode, set by the false argument. The chosen
     * time is formatted by CommonUtils.getPickedTimeString and kept in time for isValid.
     */
    private void showTimeDialog() {

        final Calendar calendar = Calendar.getInstance();
        int hh = calendar.get(Calendar.HOUR_OF_DAY);
        int mm = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(HomeServiceAppointmentBookingActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedhour, int selectedminute) {
                        time = CommonUtils.getPickedTimeString(selectedhour, selectedminute);
                        timeButton.setText(time);
                        timeButton.setError(null);

                    }
                }, hh, mm, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Logs a phone enquiry with the stored customer phone, id and city, plus the vendor's business
     * id, city and name. Both callbacks are empty, so dialing goes ahead whether or not the
     * logging succeeds.
     */
    private void trackBusinessEnquiryByPhone() {
        BusinessEnquiryRequest businessEnquiryRequest = new BusinessEnquiryRequest();
        businessEnquiryRequest.setPhone_number(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
        businessEnquiryRequest.setBusiness_id(homeServiceVendorResponse.getBusinessId());
        businessEnquiryRequest.setBusiness_city(homeServiceVendorResponse.getBusinessCity());
        businessEnquiryRequest.setBusinessName(homeServiceVendorResponse.getBusinessName());
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        businessEnquiryRequest.setCustomerId(customerId);
        businessEnquiryRequest.setCustomerCity(customerCity);

        // Sent through getApiInterface, not the home-service interface used for bookings and the
        // default address.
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
     * Order matters: the vendor is read first because the request, the banner and most views use
     * it, and registerConnectivityListener comes last, after every view load touches is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_service_appointment_booking);
        homeServiceVendorResponse = (HomeServiceVendorResponse) getIntent().getSerializableExtra("VENDOR_RESPONSE");

        homeServiceAppointmentRequest = new HomeServiceAppointmentRequest();
        homeServiceAppointmentRequest.setBusinessId(homeServiceVendorResponse.getBusinessId());
        homeServiceAppointmentRequest.setBusinessCity(homeServiceVendorResponse.getBusinessCity());


        orderName = getIntent().getStringExtra(ORDER_CATEGORY);
        orderDisplayName = getIntent().getStringExtra(ORDER_CATEGORY_DISPLAY_NAME);
        orderDisplayUrl = getIntent().getStringExtra(ORDER_CATEGORY_IMAGE_URL);
        isComingFromHomePage = getIntent().getBooleanExtra(IS_COMING_FROM_HOME_PAGE, false);
        // A missing list becomes empty, so the adapter below always gets a list.
        categoriesList = getIntent().getParcelableArrayListExtra(CATEGORY_LIST);
        if (categoriesList == null) {
            categoriesList = new ArrayList<>();
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        RelativeLayout serviceLayout = (RelativeLayout) findViewById(R.id.service_layout);
        // Tapping the service area adds the rate card fragment over the whole content view,
        // created for the vendor's business id and city.
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeServiceRateCardFragment fragment = HomeServiceRateCardFragment.newInstance(homeServiceVendorResponse.getBusinessId(),homeServiceVendorResponse.getBusinessCity());
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.add(android.R.id.content, fragment, "HomeServiceRateCardFragment").commit();
            }
        });

        offlineTextView = (TextView) findViewById(R.id.offline_text);

        deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);
        deliveryIcon = (ImageView) findViewById(R.id.delivery_icon);
        deliveryLocation = (TextView) findViewById(R.id.delivery_location);
        changeLocation = (TextView) findViewById(R.id.change_location);

        // Underlines the link text by adding the flag to the existing paint flags.
        changeLocation.setPaintFlags(changeLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        changeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this activity resumes, onResume reruns checkServicingAvailable, so a
                // delivery location changed on the picker screen is checked again.
                Intent intent = new Intent(HomeServiceAppointmentBookingActivity.this, NewPlacePickerActivity.class);
                startActivity(intent);
            }
        });

        // Placed after the delivery banner views are bound, because checkServicingAvailable writes
        // to them, and before the call and schedule visibility below, which reads isOffline.
        checkServicingAvailable();

        // offlineTextView is set only here, from the check run just above.
        if(isOffline){
            offlineTextView.setVisibility(View.VISIBLE);
        } else {
            offlineTextView.setVisibility(View.GONE);
        }

        customScrollView = (CustomScrollView) findViewById(R.id.customScrollView);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        final Button mTryAgainButton = (Button) findViewById(R.id.tryAgain);
        // Retrying from the error layout runs the whole load again.
        mTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });


        toolbarTitle.setText(homeServiceVendorResponse.getBusinessName());
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(homeServiceVendorResponse.getBusinessName());

        SimpleDraweeView businessImageView = (SimpleDraweeView) findViewById(R.id.image);
        if (homeServiceVendorResponse.getImageUrl() != null) {
            businessImageView.setImageURI(homeServiceVendorResponse.getImageUrl());
        }



        TextView descriptionView = (TextView) findViewById(R.id.description);
        descriptionView.setText(homeServiceVendorResponse.getBusinessDescription());

        TextView ordersServed = (TextView) findViewById(R.id.orders_served);
        ordersServed.setText("Orders Served: " + String.valueOf(homeServiceVendorResponse.getOrdersServed()));

        TextView rating = (TextView) findViewById(R.id.rating);
        rating.setText(homeServiceVendorResponse.getRating() + "");

        TextView basicChargeView = (TextView) findViewById(R.id.basic_charge);
        // A basic charge of 0 is treated as none and hides the line.
        if(homeServiceVendorResponse.getBasicCharge() != 0) {
            basicChargeView.setVisibility(View.VISIBLE);
            basicChargeView.setText("Basic Charge: " + homeServiceVendorResponse.getBasicCharge());
        } else {
            basicChargeView.setVisibility(View.GONE);
        }

        dateButton = (Button) findViewById(R.id.dateButton);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        addressView = (TextView) findViewById(R.id.address);
        customerNameView = (TextView) findViewById(R.id.customerName);

        customerNameView.setText(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        mobNoView = (TextView) findViewById(R.id.mobNo);
        mobNoView.setText(String.valueOf(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO")));

        houseNoView = (TextView) findViewById(R.id.house_no);
        landmarkView = (TextView) findViewById(R.id.landmark);
        commentsView = (EditText) findViewById(R.id.comments);

        timeButton = (Button) findViewById(R.id.timeButton);
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        // Connected in load and disconnected in onStop. The location lookups themselves go through
        // mFusedLocationClient.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        currentLocationLayout = (RelativeLayout) findViewById(R.id.currentLocationLayout);
        currentLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findLocation(true);
            }
        });
        currentLocationButton = (Button) findViewById(R.id.currentLocation);
        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findLocation(true);
            }
        });

        callBookingLayout = (LinearLayout) findViewById(R.id.call_booking);
        scheduleBookingLayout = (LinearLayout) findViewById(R.id.schedule_booking);
        orTextView = (TextView) findViewById(R.id.orView);
        submitButton = (TextView) findViewById(R.id.submitButton);
        // The call option depends only on the vendor's call flag, not on isOffline, so it stays
        // available out of range or out of hours.
        if (homeServiceVendorResponse.isCallEnabled()) {
            callBookingLayout.setVisibility(View.VISIBLE);
        } else {
            callBookingLayout.setVisibility(View.GONE);
        }

        // The same rule that handleDataLoadUI applies later, when the default address answers.
        if (homeServiceVendorResponse.isScheduleEnabled() && !isOffline) {
            scheduleBookingLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            scheduleBookingLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }


        noteView = (TextView) findViewById(R.id.note);
        if (homeServiceVendorResponse.getNote() != null) {
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(homeServiceVendorResponse.getNote());
        } else {
            noteView.setVisibility(View.GONE);
        }


        // For example, when call and schedule are both enabled and the vendor is online, the "or"
        // divider shows and this note is hidden. Any other mix hides the divider and shows this
        // note, overriding the null-note check above.
        callNoteView = (TextView) findViewById(R.id.call_note);
        if (homeServiceVendorResponse.getNote() != null) {
            callNoteView.setVisibility(View.VISIBLE);
            callNoteView.setText("NOTE: "+homeServiceVendorResponse.getNote());
        } else {
            callNoteView.setVisibility(View.GONE);
        }

        if (homeServiceVendorResponse.isCallEnabled() && homeServiceVendorResponse.isScheduleEnabled() && !isOffline) {
            orTextView.setVisibility(View.VISIBLE);
            callNoteView.setVisibility(View.GONE);
        } else {
            orTextView.setVisibility(View.GONE);
            callNoteView.setVisibility(View.VISIBLE);
        }


        // A business number of 0 is taken as no number, which leaves phoneNos empty, so the call
        // button dials nothing.
        if (homeServiceVendorResponse.getBusinessPhoneNumber() != 0) {
            phoneNos.add(String.valueOf(homeServiceVendorResponse.getBusinessPhoneNumber()));
        }

        categoriesArrayAdapter = new CategoriesArrayAdapter(this, categoriesList);
        categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
        // The category picker appears only for home-page bookings, matching the category check in
        // isValid.
        if (isComingFromHomePage) {
            categoryLayout.setVisibility(View.VISIBLE);
        } else {
            categoryLayout.setVisibility(View.GONE);
        }

        categoryImageErrorView = (ImageView) findViewById(R.id.categorySelectError);

        categoriesTypeAutoCompView = (ClearableAutoCompleteTextView) findViewById(R.id.category_type);
        // Suggestions start after one typed character, and touching the empty field shows the
        // whole list.
        categoriesTypeAutoCompView.setThreshold(1);
        categoriesTypeAutoCompView.setAdapter(categoriesArrayAdapter);
        categoriesTypeAutoCompView.setClearButton(ContextCompat.getDrawable(this, R.drawable.ic_close_black_24dp));
        categoriesTypeAutoCompView.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the text also drops the selection, so isValid again reports a missing
                // category.
                categoriesTypeAutoCompView.setText("");
                selectedCategory = null;

            }
        });


        categoriesTypeAutoCompView.setOnTouchListener(new ClearableAutoCompleteTextView.OnAppTouchListener() {
            @Override
            public void onTouch() {
                if (categoriesTypeAutoCompView.getText().toString().trim().length() == 0) {
                    categoriesTypeAutoCompView.showDropDown();
                }
            }
        });
        // Picking an item stores it, shows its display name and hides the missing-category error
        // from isValid.
        categoriesTypeAutoCompView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                selectedCategory = (CategoryItemResponse) parent.getItemAtPosition(position);
                categoriesTypeAutoCompView.setText(selectedCategory.getDisplayName());
                categoryImageErrorView.setVisibility(View.GONE);
            }
        });


        callButton = (Button) findViewById(R.id.callButton);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE it asks for the permission, and onRequestPermissionsResult
                // opens the phone dialog on a grant. With the permission, the dialog opens at
                // once.
                int permissionCheck = ContextCompat.checkSelfPermission(HomeServiceAppointmentBookingActivity.this,
                        Manifest.permission.CALL_PHONE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(HomeServiceAppointmentBookingActivity.this,
                            Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions(HomeServiceAppointmentBookingActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        ActivityCompat.requestPermissions(HomeServiceAppointmentBookingActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    launchPhoneDialog();
                }
            }
        });

        // Posts only after isValid passes. On failure the field errors from isValid stay visible,
        // with a general toast.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    postHomeServiceRequest();
                } else {
                    Toast.makeText(HomeServiceAppointmentBookingActivity.this, "Please provide all the required fields", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // From here on each connectivity change calls onNetworkConnectionChanged, which reruns
        // load.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        // The home item uses a custom action view, so its click is handled by this listener; it
        // opens MainActivity and finishes this screen.
        menu.findItem(R.id.action_home)
                .getActionView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeServiceAppointmentBookingActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        return true;
    }

    /**
     * Runs on every change, whether connected or not. load checks connectivity itself and shows
     * the no-internet layout when the network is down.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the call-phone code is handled. A single permission was requested, so a grant
        // arrives as one entry.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchPhoneDialog();
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes isOffline and the delivery banner after returning from another screen, for
        // example the place picker. offlineTextView and the schedule layout are not updated here;
        // the submit button follows the new value the next time handleDataLoadUI runs. onStart's
        // load is asynchronous, so its handleDataLoadUI normally runs after this.
        checkServicingAvailable();


    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start, including a return from another screen, reloads the location and the
        // default address, and either can replace what the user typed in the address fields.
        load();
    }

    @Override
    public void onStop() {
        // Pairs with the connect call in load.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Copies only non-empty fields into the form, so blank saved fields keep whatever the form
     * already shows. houseDetails is set together with the address line, which lets
     * postHomeServiceRequest skip geocoding an unchanged address.
     */
    public void setUpDefaultAddress() {
        if (address != null) {
            if (address.getHouseDetails() != null && !StringUtils.isEmpty(address.getHouseDetails())) {
                addressView.setText(address.getHouseDetails());
                houseDetails = address.getHouseDetails();
            }

            if (address.getHouseNo() != null && !StringUtils.isEmpty(address.getHouseNo())) {
                houseNoView.setText(address.getHouseNo());
            }

            if (address.getLandmark() != null && !StringUtils.isEmpty(address.getLandmark())) {
                landmarkView.setText(address.getLandmark());
            }
        }
    }

    /**
     * Offered only when a lookup the user started finds no location. Settings opens the system
     * location settings, and Cancel just closes the dialog.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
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
