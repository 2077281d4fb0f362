/*
 * Screen for placing one customer address on a map and saving it as a new address or an edit of an
 * existing one. onCreate reads the MODE and INPUT_ADDRESS extras and wires the views, and onStart
 * calls load, which requests the map. onMapReady centres the camera on the stored address or on
 * the device's last known location, and each camera stop reverse-geocodes the map centre into
 * currentAddr and the address line. The search button opens the Places autocomplete screen, and
 * the place chosen there returns through onActivityResult into redrawLocationOnMap. The confirm
 * button adds the house number and address type to currentAddr and posts it, closing the screen on
 * success.
 */
package com.britedor.activities.profile;

import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.rest.request.profile.ManageAddressRequest;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.ApplicationResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditOrNewAddressActivity extends BaseWifiActivity implements OnMapReadyCallback {
    /**
     * Request code passed to startActivityForResult in onSearchCalled; onActivityResult handles
     * only results that carry this code.
     */
    private static final int AUTOCOMPLETE_REQUEST_CODE = 10;
    /**
     * Extra key for the screen mode. The confirm button sends an edit for "Edit" and a new address
     * for "New", compared case-insensitively. Any other value, or none, sends nothing.
     */
    public static final String MODE = "MODE";
    /**
     * Extra key for a serialized Address to edit; when it is absent, inputAddr stays null and the
     * map starts at the device location.
     */
    public static final String INPUT_ADDRESS = "INPUT_ADDRESS";
    /**
     * Null until onMapReady runs; load requests the map only while this is null.
     */
    GoogleMap map;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LinearLayout mLocationLayout;
    private SupportMapFragment mapFragment;
    private SimpleDraweeView imgPin;
    private TextView addressView;
    private TextView confirmLocationView;
    private EditText houseNoView;
    private LinearLayout homeLayout;
    private LinearLayout officeLayout;
    private LinearLayout otherLayout;
    private EditText otherAddressNameView;
    /**
     * The address being built and later sent as the request body. Geocoding, the copy from
     * inputAddr and the confirm click all write into this one instance.
     */
    private Address currentAddr = new Address();
    /**
     * Last point placed on the map. The last-location callback in onMapReady moves the camera only
     * while this is still null, so an earlier search pick wins.
     */
    LatLng currentLatLng = null;
    /**
     * The camera target of the latest camera stop, whose address the geocoding thread looks up.
     */
    private LatLng idleTarget;
    private String mode;
    private Address inputAddr;
    /**
     * Selected address kind: "home", "office" or "other" after a click, or the stored type of
     * inputAddr, which may be a custom name. It drives both the highlighted layout and the type
     * sent on confirm.
     */
    private String type;

    /**
     * Returns true when currentAddr exists; otherwise it shows a toast and the confirm click stops
     * without sending anything.
     */
    private boolean isValid() {

        boolean result = false;
        if (currentAddr == null) {
            Toast.makeText(this, "Address not available. Please add address to submit!", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Runs on every onStart, including the return from the search screen. The map is requested only
     * until onMapReady has set it, so a place picked in the search is not moved back to the stored
     * or last known location. The house number field is filled from inputAddr only while it is empty,
     * so a number typed before the search is kept.
     */
    private void load() {
        this.mLocationLayout.setVisibility(View.VISIBLE);
        if (map == null) {
            this.mapFragment.getMapAsync(this);
        }

        if (inputAddr != null && inputAddr.getHouseNo() != null && houseNoView.getText().length() == 0) {
            houseNoView.setText(inputAddr.getHouseNo());
        }

    }

    /**
     * Sends currentAddr through editAddress, with the customer id and city read from shared
     * preferences. The call is enqueued, so this returns at once and the outcome arrives in the
     * callback.
     */
    private void postEditedAddress() {

        ManageAddressRequest request = new ManageAddressRequest();
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setAddress(this.currentAddr);
        MyApplication.getInstance().getApiInterface().editAddress(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(EditOrNewAddressActivity.this, R.string.edit_address_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // A non-2xx HTTP reply gives a null body, and a reply flagged unsuccessful counts
                // too; both show the failure toast and keep the screen open so the user can retry.
                if (response == null || response.body() == null || !response.body().isSuccess()) {
                    Toast.makeText(EditOrNewAddressActivity.this, R.string.edit_address_failure, Toast.LENGTH_SHORT).show();

                } else {
                    // Closes the screen only after the server confirms the change.
                    finish();
                }
            }
        });
    }

    /**
     * Same flow as postEditedAddress, but it calls saveAddress and shows the add-address failure
     * text.
     */
    private void postNewAddress() {
        ManageAddressRequest request = new ManageAddressRequest();
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setAddress(this.currentAddr);
        MyApplication.getInstance().getApiInterface().saveAddress(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(EditOrNewAddressActivity.this, R.string.add_address_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if (response == null || response.body() == null || !response.body().isSuccess()) {
                    Toast.makeText(EditOrNewAddressActivity.this, R.string.add_address_failure, Toast.LENGTH_SHORT).show();

                } else {
                    finish();
                }
            }
        });
    }

    /**
     * moveCamera later fires the camera-idle listener, which geocodes the camera target again and
     * overwrites these fields. Before onMapReady has set map, only the point is kept and geocoded,
     * and onMapReady draws it again.
     */
    private void redrawLocationOnMap(double latitude, double longitude) {
        currentLatLng = new LatLng(latitude, longitude);
        if (map != null) {
            // Zoom 18 matches the zoom used in onMapReady, so a picked place is shown at the same
            // scale as the starting point.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18f));
            // The marker is hidden; the pin the user sees is the imgPin view laid over the map
            // centre.
            map.addMarker(new MarkerOptions().position(currentLatLng).snippet("Move Map to adjust").visible(false).draggable(false));
        }
        Geocoder geocoder = new Geocoder(this);
        try {
            // Asks for at most one match. Its own coordinates, not the requested point, are stored
            // in currentAddr.
            List<android.location.Address> addresses = geocoder.getFromLocation(currentLatLng.latitude, currentLatLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                if (addresses.get(0) != null) {
                    addressView.setText(addresses.get(0).getAddressLine(0));
                    currentAddr.setHouseDetails(addresses.get(0).getAddressLine(0));
                    currentAddr.setLatitude(addresses.get(0).getLatitude());
                    currentAddr.setLongitude(addresses.get(0).getLongitude());
                    // The phone number comes from shared preferences rather than the geocoder
                    // result, so it stays the same on every lookup.
                    currentAddr.setPhoneNumber(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
                    currentAddr.setCity(addresses.get(0).getLocality());
                    currentAddr.setArea(addresses.get(0).getSubLocality());
                }
            }
        } catch (IOException e) {
            // When the geocoder fails, the address line and currentAddr keep their previous
            // values.
            e.printStackTrace();
        }


    }


    /**
     * Clears the highlight on all three type layouts so that only the one just clicked is
     * highlighted afterwards.
     */
    private void resetBackground() {
        this.homeLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        this.officeLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        this.otherLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from any other request code are ignored. A cancelled search leaves the map and
        // currentAddr unchanged.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                // The place carries a position because onSearchCalled requests the LAT_LNG field.
                redrawLocationOnMap(place.getLatLng().latitude, place.getLatLng().longitude);

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                // An autocomplete error only logs the status message; the user sees no message.
                Log.i("BriteDor", status.getStatusMessage());

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before the layout is set, so type is known when the highlight is
        // chosen at the end of onCreate.
        mode = getIntent().getStringExtra(EditOrNewAddressActivity.MODE);
        inputAddr = (Address) getIntent().getSerializableExtra(EditOrNewAddressActivity.INPUT_ADDRESS);
        if (inputAddr != null) {
            this.type = inputAddr.getAddressType();
        }
        setContentView(R.layout.activity_edit_or_new_address);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Add Address");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The built-in title is hidden because the toolbar shows its own title TextView.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Only the fragment is looked up here; getMapAsync is called from load in onStart.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        this.mLocationLayout = findViewById(R.id.locationMap);
        this.houseNoView = findViewById(R.id.house_no);
        this.addressView = findViewById(R.id.addressTextView);
        this.imgPin = findViewById(R.id.imgLocationPinUp);
        imgPin.setImageURI("https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/business_page_general_images%2Fmap_pin.png?alt=media&token=YOUR_STORAGE_TOKEN");
        this.confirmLocationView = findViewById(R.id.confirm_location_button);
        // On confirm, the house number and type are merged into currentAddr, and the request is
        // then chosen by mode.
        this.confirmLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isValid()) {

                    // With an empty address line, house number and type are left as they are, but
                    // the request below is still sent.
                    if (!addressView.getText().toString().isEmpty()) {
                        if (StringUtils.isNotEmpty(houseNoView.getText().toString())) {
                            currentAddr.setHouseNo(houseNoView.getText().toString());
                            // Puts the house number in front of the address line shown, so a press
                            // again (a retry) does not add it twice. With house no "12" and
                            // details "MG Road, Pune" this gives "12, MG Road, Pune".
                            currentAddr.setHouseDetails(houseNoView.getText().toString() + ", " + addressView.getText().toString());
                        }
                        // Example: a stored type "Gym" keeps type as "Gym", so it lands in the
                        // last branch. The name field was filled with "Gym" in onCreate, and "Gym"
                        // is sent unless the user edits it. A new address with no type clicked
                        // also lands there and sends "Other" when the name field is blank.
                        if ("home".equalsIgnoreCase(type)) {
                            currentAddr.setAddressType("home");
                        } else if ("office".equalsIgnoreCase(type)) {
                            currentAddr.setAddressType("office");
                        } else {

                            if (!otherAddressNameView.getText().toString().trim().isEmpty()) {
                                currentAddr.setAddressType(otherAddressNameView.getText().toString().trim());
                            } else {
                                currentAddr.setAddressType("Other");
                            }
                        }

                    }

                    // The mode check sits outside the address-line check, so a request is still
                    // made when the address line is empty.
                    if ("Edit".equalsIgnoreCase(mode)) {
                        postEditedAddress();
                    } else if ("New".equalsIgnoreCase(mode)) {
                        postNewAddress();
                    }


                }


            }
        });
        Button searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchCalled();
            }
        });
        // Used only by onMapReady, to read the last known location for a new address.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        this.otherAddressNameView = findViewById(R.id.other_name);
        this.homeLayout = findViewById(R.id.home_layout);
        // Choosing home hides and empties the custom name field, so a name typed earlier is not
        // sent later.
        this.homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetBackground();
                homeLayout.setBackgroundColor(ContextCompat.getColor(EditOrNewAddressActivity.this, R.color.multiple_image_select_primaryLight));
                otherAddressNameView.setVisibility(View.GONE);
                otherAddressNameView.setText("");
                type = "home";
            }
        });
        this.officeLayout = findViewById(R.id.office_layout);
        this.officeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetBackground();
                officeLayout.setBackgroundColor(ContextCompat.getColor(EditOrNewAddressActivity.this, R.color.multiple_image_select_primaryLight));
                otherAddressNameView.setVisibility(View.GONE);
                otherAddressNameView.setText("");
                type = "office";
            }
        });
        this.otherLayout = findViewById(R.id.other_layout);
        // Choosing other shows the name field but keeps its text, so a stored custom name survives
        // a switch back to other.
        this.otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetBackground();
                otherLayout.setBackgroundColor(ContextCompat.getColor(EditOrNewAddressActivity.this, R.color.multiple_image_select_primaryLight));
                otherAddressNameView.setVisibility(View.VISIBLE);
                type = "other";
            }
        });

        // Restores the highlight for a stored address. Any stored type other than home or office
        // is treated as a custom name and shown in the name field. With no input address, type
        // stays null and nothing is highlighted.
        if (this.type != null) {

            if ("home".equalsIgnoreCase(type)) {
                this.homeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.multiple_image_select_primaryLight));
            } else if ("office".equalsIgnoreCase(type)) {
                this.officeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.multiple_image_select_primaryLight));
            } else {
                this.otherLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.multiple_image_select_primaryLight));
                otherAddressNameView.setVisibility(View.VISIBLE);
                if (inputAddr != null && inputAddr.getAddressType() != null) {
                    otherAddressNameView.setText(inputAddr.getAddressType());
                }
            }
        }

    }


    /**
     * The home action's view opens MainActivity and finishes this screen, so Back does not return
     * to the unsaved form.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        View actionView = menu.findItem(R.id.action_home).getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditOrNewAddressActivity.this.startActivity(new Intent(EditOrNewAddressActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Runs after getMapAsync from load, which asks only while map is unset, and sets up the
     * listeners and the initial position.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Setting map here stops load from requesting the map again on later onStart calls.
        map = googleMap;
        // A place picked in the search before the map was ready; it is drawn again at the end.
        final LatLng picked = currentLatLng;
        // A new address starts at the last known device location. A null location, meaning no
        // recent fix, or a place already picked leaves the map and currentAddr untouched.
        if (inputAddr == null) {
            // The listener is bound to this activity, so it runs on the main thread and is not
            // called after the activity stops.
            mFusedLocationProviderClient
                    .getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // GPS location to latitude and longitude coordinates

                            if (location != null && currentLatLng == null) {
                                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18f));
                                googleMap.addMarker(new MarkerOptions().position(currentLatLng).snippet("Move Map to adjust").visible(false).draggable(false));
                                Geocoder geocoder = new Geocoder(EditOrNewAddressActivity.this);
                                try {
                                    List<android.location.Address> addresses = geocoder.getFromLocation(currentLatLng.latitude, currentLatLng.longitude, 1);
                                    if (addresses != null && addresses.size() > 0) {
                                        if (addresses.get(0) != null) {
                                            addressView.setText(addresses.get(0).getAddressLine(0));
                                            currentAddr.setHouseDetails(addresses.get(0).getAddressLine(0));
                                            currentAddr.setLatitude(addresses.get(0).getLatitude());
                                            currentAddr.setLongitude(addresses.get(0).getLongitude());
                                            currentAddr.setPhoneNumber(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
                                            currentAddr.setCity(addresses.get(0).getLocality());
                                            currentAddr.setArea(addresses.get(0).getSubLocality());
                                        }
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
        } else {
            if (inputAddr != null) {
                // Editing starts at the stored coordinates. The camera move makes the idle
                // listener geocode this point, and its answer replaces the stored address line,
                // city and area.
                currentLatLng = new LatLng(inputAddr.getLatitude(), inputAddr.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18f));
                googleMap.addMarker(new MarkerOptions().position(currentLatLng).snippet("Move Map to adjust").visible(false).draggable(false));
                addressView.setText(inputAddr.getHouseDetails());
                currentAddr.setHouseDetails(inputAddr.getHouseDetails());
                currentAddr.setLatitude(inputAddr.getLatitude());
                currentAddr.setHouseNo(inputAddr.getHouseNo());
                currentAddr.setLongitude(inputAddr.getLongitude());
                currentAddr.setPhoneNumber(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
                currentAddr.setCity(inputAddr.getCity());
                currentAddr.setArea(inputAddr.getArea());
                // The address id is copied so the edit request carries the id of the stored
                // record.
                currentAddr.setAddressId(inputAddr.getAddressId());

            }
        }


        // Each time the camera stops, the address is recomputed from the point under the centre
        // pin, so dragging the map changes the address.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                imgPin.setVisibility(View.VISIBLE);
                final LatLng currentLocation = googleMap.getCameraPosition().target;
                // Every stop writes a new LatLng instance here, and the result check on the main
                // thread compares against it.
                idleTarget = currentLocation;
                googleMap.addMarker(new MarkerOptions().position(googleMap.getCameraPosition().target).snippet("Move Map to adjust").visible(false).draggable(false));
                // The geocoder may do network I/O, so the lookup runs off the main thread and the
                // answer is shown on it; an answer for an earlier camera stop is dropped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Geocoder geocoder = new Geocoder(EditOrNewAddressActivity.this);
                        try {
                            final List<android.location.Address> addresses = geocoder.getFromLocation(currentLocation.latitude, currentLocation.longitude, 1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The == test compares object identity. After a later stop has
                                    // replaced idleTarget with a new instance, an older lookup no
                                    // longer matches and its answer is dropped, even for the same
                                    // coordinates.
                                    if (currentLocation == idleTarget && addresses != null && addresses.size() > 0) {
                                        if (addresses.get(0) != null) {
                                            addressView.setText(addresses.get(0).getAddressLine(0));
                                            currentAddr.setHouseDetails(addresses.get(0).getAddressLine(0));
                                            currentAddr.setLatitude(addresses.get(0).getLatitude());
                                            currentAddr.setLongitude(addresses.get(0).getLongitude());
                                            currentAddr.setPhoneNumber(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
                                            currentAddr.setCity(addresses.get(0).getLocality());
                                            currentAddr.setArea(addresses.get(0).getSubLocality());
                                        }
                                    }
                                }
                            });

                        } catch (IOException e) {
                            // A failed lookup changes nothing, so the previous address line stays
                            // on screen.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // Every camera movement removes all markers; the idle listener adds a hidden one again
        // when the camera stops.
        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                googleMap.clear();
                imgPin.setVisibility(View.VISIBLE);
            }


        });
        // Runs after the listeners are attached, so the camera move it makes also triggers the
        // idle lookup.
        if (picked != null) {
            redrawLocationOnMap(picked.latitude, picked.longitude);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow only closes this screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {

            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the full-screen Places autocomplete, limited to places in India by the "IN" country
     * code. The chosen place returns to onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
     */
    public void onSearchCalled() {

        // Only the id, name, address and position are requested; onActivityResult uses only the
        // position.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry("IN")
                .build(EditOrNewAddressActivity.this);


        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, including the return from the autocomplete screen; load itself
        // guards against requesting the map twice.
        load();
    }
}
