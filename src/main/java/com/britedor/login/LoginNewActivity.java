/*
 * Drives the app's entry screen: on each start it checks a remote force-update flag, then either
 * blocks with an update sheet or continues into the login flow. A returning user, recognised by a
 * saved phone number, has their profile restored from the server, then the city list is loaded and
 * the device is located and geocoded to pick MainActivity, CityNotAvailableActivity or
 * ChangeLocationActivity. A new user sees the phone-entry form, which hands off to
 * VerifyPhoneActivity. Shared preferences carry state between steps: the phone number, profile
 * fields and JSON-serialised location objects. The cities list and retry counter are fields shared
 * between the async callbacks.
 */
package com.britedor.login;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.britedor.BuildConfig;
import com.britedor.R;
import com.britedor.activities.BasicProfileActivity;
import com.britedor.activities.ChangeLocationActivity;
import com.britedor.activities.CityNotAvailableActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.model.MyCurrentLocation;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.RestoreUserData;
import com.britedor.rest.response.cities_selection.CityResponse;
import com.britedor.retrofit.APIHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginNewActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Remote Config keys read in load(); only the flag, message and minimum version decide the
     * outcome.
     */
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_MSG = "force_update_msg";
    public static final String MIN_VERSION = "min_app_version_supported";

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to tell
     * the location request apart.
     */
    private static final int REQUEST_LOCATION = 2;
    private EditText editTextMobile;
    private PersistenceManager mSharedPrefPersistenceManager;
    private RelativeLayout networkLayout, phoneLayout;
    private TextView loadingView, network_error_text;
    private FirebaseAuth mAuth;
    /**
     * Held so the in-flight city request stays referenced by the activity.
     */
    private Call<List<CityResponse>> locationsCall;

    /* FusedLocationProviderClient - Main class for receiving location updates. */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Filled by loadCities from the server response and searched by isCityAvailable; addAll
     * appends, and nothing in this class clears the list.
     */
    private List<CityResponse> cities = new ArrayList<>();
    /**
     * Counts location retries in findLocation; it is reset to 0 once MAX_ATTEMPTS is reached, so a
     * later call starts a fresh cycle.
     */
    private int retry;
    private static final int MAX_ATTEMPTS = 3;


    public LoginNewActivity() {
    }

    /**
     * Only wires views and listeners; the actual flow starts from onStart, which calls load()
     * every time the activity becomes visible.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        editTextMobile = findViewById(R.id.editTextMobile);
        phoneLayout = findViewById(R.id.container);
        networkLayout = findViewById(R.id.network_layout);
        loadingView = findViewById(R.id.loadingView);
        network_error_text = findViewById(R.id.network_text);
        mSharedPrefPersistenceManager = ((MyApplication) getApplication())
                .getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        mAuth = FirebaseAuth.getInstance();

        Button buttonGetVerificationCode = findViewById(R.id.buttonContinue);
        buttonGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation uses the trimmed text, so " 98765 " is sent on as "98765"; empty text
                // is rejected before the format check.
                String mobile = editTextMobile.getText().toString().trim();

                if (editTextMobile.getText().toString().trim().isEmpty()) {
                    editTextMobile.setError("Phone Number is not provided");
                    editTextMobile.requestFocus();
                } else if (!PhoneNumberUtils.isGlobalPhoneNumber(editTextMobile.getText().toString().trim())) {
                    editTextMobile.setError("Invalid Phone Number");
                    editTextMobile.requestFocus();
                } else {
                    //if validation passes then open the verification screen for the number
                    Intent intent = new Intent(LoginNewActivity.this, VerifyPhoneActivity.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                }
            }
        });

        Button tryAgain = findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the whole start sequence (remote config, connectivity, saved number)
                // rather than just retrying the failed request.
                load();
            }
        });
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Paired with the unregister in onDestroy; while registered, every connectivity change
        // also triggers load().
        registerConnectivityListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
    }

    /**
     * Entry point of the flow, called from onStart, the retry button and connectivity changes; any
     * Remote Config failure falls through to loadData so the app is never blocked by a failed
     * fetch.
     */
    private void load() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        if (remoteConfig != null) {
            // A cache expiration of 0 asks for fresh values from the server on every call instead
            // of reusing cached ones.
            remoteConfig.fetch(0)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d("BriteDor", "On complete caLLed" + remoteConfig.getBoolean(KEY_UPDATE_REQUIRED));
                                // Values read after activate() are the newly fetched ones; reads
                                // before it return the previously active set.
                                remoteConfig.activate();
                                boolean updateRequired = remoteConfig.getBoolean(KEY_UPDATE_REQUIRED);
                                if (updateRequired) {
                                    String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
                                    String updateMsg = remoteConfig.getString(KEY_UPDATE_MSG);

                                    // Read as a long and cast to int for the comparison, e.g. a
                                    // remote value of 90 against a lower build version code shows
                                    // the dialog.
                                    long version = remoteConfig.getLong(MIN_VERSION);

                                    // The blocking dialog appears only when the flag is set and
                                    // the remote minimum exceeds this build's VERSION_CODE (80);
                                    // otherwise the flag alone does not stop the flow.
                                    if (BuildConfig.VERSION_CODE < (int) version) {
                                        showAppUpdateDialog(updateMsg);
                                    } else {
                                        loadData();
                                    }
                                } else {
                                    loadData();
                                }
                            } else {
                                loadData();
                            }
                        }
                    });
        } else {
            loadData();
        }
    }

    /**
     * Reached only through launchNextActivity; a stored number of 0 is treated as no saved number,
     * in which case the form text is parsed and saved first.
     */
    private void checkPartnerRegistered() {
        if (mSharedPrefPersistenceManager.getLong("CUSTOMER_PHONE_NO") != 0) {
            checkPartnerRegistrationWithPhNo(mSharedPrefPersistenceManager.getLong("CUSTOMER_PHONE_NO"));
        } else {
            String phoneNumber = editTextMobile.getText().toString().trim();
            if (phoneNumber != null) {
                // Long.valueOf throws NumberFormatException for text that is not a plain decimal
                // number, such as one containing spaces or '#'.
                mSharedPrefPersistenceManager.addLong("CUSTOMER_PHONE_NO", Long.valueOf(phoneNumber));
                checkPartnerRegistrationWithPhNo(Long.valueOf(phoneNumber));
            }
        }
    }

    /**
     * Restores a server-side customer profile into preferences; a successful call with a body
     * continues to loadCities, one without a body sends the user to BasicProfileActivity to create
     * a profile.
     */
    private void checkPartnerRegistrationWithPhNo(final Long phNo) {
        final Call<RestoreUserData> restoreCall = MyApplication.getInstance().getApiInterface().getCustomerByPhoneNumber(phNo);
        APIHelper.enqueueWithRetry(restoreCall, new Callback<RestoreUserData>() {
            @Override
            public void onResponse(Call<RestoreUserData> call, Response<RestoreUserData> response) {
                // Non-2xx responses are routed to onFailure with a null Throwable, so HTTP errors
                // and network failures show the same error screen.
                if (response != null && !response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                networkLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    final RestoreUserData customer = response.body();
                    mSharedPrefPersistenceManager.addString("CUSTOMER_PROFILE_ID", customer.getCustomerId().toString());
                    mSharedPrefPersistenceManager.addString("CUSTOMER_PROFILE_CITY", customer.getCustomerCity());
                    mSharedPrefPersistenceManager.addString("CUSTOMER_NAME", customer.getName());
                    mSharedPrefPersistenceManager.addString("CUSTOMER_EMAIL_ID", customer.getEmailId());
                    mSharedPrefPersistenceManager.addInt("CUSTOMER_AGE", customer.getAge());
                    mSharedPrefPersistenceManager.addString("CUSTOMER_GENDER", customer.getGender());
                    mSharedPrefPersistenceManager.addStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS", customer.getSubscribedCategories());
                    // Overwrites the saved phone number with the one the server returned.
                    mSharedPrefPersistenceManager.addLong("CUSTOMER_PHONE_NO", customer.getPhoneNumber());
                    loadCities();
                } else {
                    // A successful response with an empty body means no profile exists for this
                    // number.
                    Intent intent = new Intent(LoginNewActivity.this, BasicProfileActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<RestoreUserData> call, Throwable t) {
                // Hides the form and spinner so only the error panel with its try-again button is
                // visible.
                phoneLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
                network_error_text.setText(getString(R.string.exception_error_string));
            }
        });
    }

    /**
     * Chooses among three screens: offline message, automatic continuation for a saved number, or
     * the phone-entry form for a new user.
     */
    private void loadData() {
        if (!ConnectivityReceiver.isConnected()) {
            phoneLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            network_error_text.setText(getString(R.string.no_internet_connection_msg));
        } else {
            // A saved number means login already happened, so the form is skipped entirely.
            if (mSharedPrefPersistenceManager.getLong("CUSTOMER_PHONE_NO") != 0) {
                networkLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                launchNextActivity();
            } else {
                loadingView.setVisibility(View.GONE);
                networkLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                // Images are warmed only on the new-user path, before the user reaches later
                // screens.
                prefetchImages();
            }
        }
    }

    /**
     * Queues each URI into Fresco's disk cache; results are only logged and failures ignored, so
     * the login flow never waits on them.
     */
    private void prefetchImages() {
        List<Uri> imageList = new ArrayList<>();
        imageList.add(Uri.parse("https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/welcome_folder%2Fnew_compressed%2Fwelcome_one.jpeg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        imageList.add(Uri.parse("https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/welcome_folder%2Fnew_compressed%2Fwelcome_two.jpeg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        imageList.add(Uri.parse("https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/welcome_folder%2Fnew_compressed%2Fwelcome_three.jpeg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        imageList.add(Uri.parse("https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/welcome_folder%2Fnew_compressed%2Fwelcome_three.jpeg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));

        for (Uri uri : imageList) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<Void> dataSource = imagePipeline.prefetchToDiskCache(ImageRequest.fromUri(uri), null);
            dataSource.subscribe(new BaseDataSubscriber<Void>() {
                @Override
                protected void onNewResultImpl(DataSource<Void> dataSource) {
                    // Cache operation complete
                    Log.d("BriteDor", "Prefetch completed");
                }

                @Override
                protected void onFailureImpl(DataSource<Void> dataSource) {
                    // No cleanup required here.
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }

    }

    /**
     * Starts anonymous Firebase sign-in when no user is signed in, but does not wait for it:
     * checkPartnerRegistered runs immediately and the completion listener does nothing.
     */
    private void launchNextActivity() {
        if (mAuth.getCurrentUser() == null) {
            mAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                }
            });
        }
        checkPartnerRegistered();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Updates the connectivity state kept by the base class before re-running the flow.
        isNetworkConnected = isConnected;
        // Guards against a connectivity broadcast arriving after the activity is torn down.
        if (!isDestroyed()) {
            load();
        }
    }

    /**
     * Shows a bottom sheet that cannot be dismissed by back or an outside touch, so the store
     * button is the only way forward.
     */
    private void showAppUpdateDialog(String updateMsg) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.app_upgrade_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        TextView msg = (TextView) view.findViewById(R.id.msg);
        // Remote Config returns a string for a missing key, so the fallback text covers only a
        // null value.
        if (updateMsg != null) {
            msg.setText(updateMsg);
        } else {
            msg.setText("You need to update BriteDor app to proceed further.");
        }

        Button appUpgradeBtn = (Button) view.findViewById(R.id.app_upgrade_button);
        appUpgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName();
                // Tries the store app's market: scheme first; when no app handles it,
                // ActivityNotFoundException triggers the web store page instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    /**
     * Without permission it only requests it, and onRequestPermissionsResult re-enters here once
     * granted. With permission it reads the last known location, reverse-geocodes it, saves the
     * result and moves on.
     */
    private void findLocation() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            }
        } else {
            mFusedLocationClient.getLastLocation().addOnSuccessListener(LoginNewActivity.this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // A null last location skips the retry path and goes straight to the
                    // saved-location fallback.
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();

                        List<Address> addresses = null;
                        Geocoder geocoder;
                        geocoder = new Geocoder(LoginNewActivity.this, Locale.getDefault());
                        try {
                            // Asks for at most one address; an IOException leaves addresses null,
                            // which takes the retry branch below.
                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("BriteDor", "Exception : ", e);
                        }
                        if (addresses != null && addresses.size() > 0) {
                            Address obj = addresses.get(0);
                            Log.d("BriteDor", "initial obj.getLocality()" + obj.getLocality());
                            Log.d("BriteDor", "initial obj.getSubLocality()" + obj.getSubLocality());

                            MyCurrentLocation myCurrentLocation = new MyCurrentLocation();
                            myCurrentLocation.setLatitude(latitude);
                            myCurrentLocation.setLongitude(longitude);
                            myCurrentLocation.setCity(obj.getLocality());
                            myCurrentLocation.setLocality(obj.getSubLocality());

                            // Saved as JSON under "MyCurrentLocation"; isCityAvailable later reads
                            // the current location through MyApplication and updates the same key.
                            String json = new Gson().toJson(myCurrentLocation);
                            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", json);

                            // Fully qualified because this app's Address model shares its simple
                            // name with android.location.Address imported above.
                            com.britedor.rest.response.Address address = new com.britedor.rest.response.Address();
                            address.setHouseDetails(obj.getAddressLine(0));
                            address.setLatitude(latitude);
                            address.setLongitude(longitude);
                            address.setCity(obj.getLocality());
                            address.setArea(obj.getSubLocality());
                            address.setPhoneNumber(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));

                            String deliveryLocationAddress = new Gson().toJson(address);
                            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyDeliveryLocationAddress", deliveryLocationAddress);

                            launchNextScreen();
                        } else {
                            // With MAX_ATTEMPTS 3 the counter goes 0→1→2→3, so findLocation runs
                            // four times in total before falling back and resetting retry to 0.
                            if (retry < MAX_ATTEMPTS) {
                                retry++;
                                findLocation();
                            } else {
                                retry = 0;
                                checkLastSavedLocation();
                            }
                        }
                    } else {
                        checkLastSavedLocation();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e("BriteDor", "Exception : ", e);
                    if (retry < MAX_ATTEMPTS) {
                        retry++;
                        findLocation();
                    } else {
                        retry = 0;
                        checkLastSavedLocation();
                    }

                }
            });
        }
    }

    /**
     * Fallback when the device location cannot be resolved: a previously saved location with a
     * city goes to MainActivity, otherwise the user picks one in ChangeLocationActivity.
     */
    private void checkLastSavedLocation() {
        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        if (myCurrentLocation != null && myCurrentLocation.getCity() != null) {
            // finish() removes this activity from the back stack, so back from the next screen
            // does not return to login.
            finish();
            Intent intent = new Intent(LoginNewActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            finish();
            startActivity(new Intent(this, ChangeLocationActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            // A cancelled request delivers an empty grantResults array, which fails this length
            // check and takes the manual-location path.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // We can now safely use the API we requested access to
                findLocation();
            } else {
                // Unlike other exits this does not call finish(), so this activity stays beneath
                // ChangeLocationActivity.
                startActivity(new Intent(this, ChangeLocationActivity.class));
            }
        }
    }

    /**
     * Fetches the supported cities for the saved customer id and city; only a non-empty list
     * continues to findLocation, while an empty or missing body is treated like a failure.
     */
    private void loadCities() {
        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerCityName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        locationsCall = MyApplication.getInstance().getCacheApiInterface().getCityResponses(customerId, customerCityName);
        APIHelper.enqueueWithRetry(locationsCall, new Callback<List<CityResponse>>() {
            @Override
            public void onResponse(Call<List<CityResponse>> call, Response<List<CityResponse>> response) {
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    cities.addAll(response.body());
                    network_error_text.setVisibility(View.GONE);
                    findLocation();
                } else {
                    phoneLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    networkLayout.setVisibility(View.VISIBLE);
                    network_error_text.setText(getString(R.string.exception_error_string));
                }
            }

            @Override
            public void onFailure(Call<List<CityResponse>> call, Throwable t) {
                phoneLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
                network_error_text.setText(getString(R.string.exception_error_string));
            }
        });
    }

    /**
     * Both branches finish this activity first, so login is not left behind the destination
     * screen.
     */
    private void launchNextScreen() {
        if (isCityAvailable()) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
            startActivity(new Intent(this, CityNotAvailableActivity.class));
        }
    }

    /**
     * Case-insensitive name match against the current location's city, e.g. a server name "Pune"
     * matches a geocoded "PUNE". On the first match it copies the city type and area-browsable
     * flag into the saved location JSON and returns true.
     */
    private boolean isCityAvailable() {
        // An empty list means no city can match, so the user is sent to CityNotAvailableActivity.
        if (cities.isEmpty()) {
            return false;
        } else {
            for (CityResponse cityResponse : cities) {
                if (cityResponse.getName().equalsIgnoreCase(MyApplication.getInstance().getMyCurrentLocation().getCity().toLowerCase())) {
                    MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
                    myCurrentLocation.setCityType(cityResponse.getCityType());
                    myCurrentLocation.setAreaBrowsable(cityResponse.isAreaBrowsable());

                    String json = new Gson().toJson(myCurrentLocation);
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", json);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs the full check on every start, so returning from the store or another screen
        // re-evaluates the update flag and saved login.
        load();
    }

}
