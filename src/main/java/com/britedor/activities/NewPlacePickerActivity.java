/*
 * Lets the user choose a delivery location and stores it as JSON in shared preferences under
 * "MyDeliveryLocationAddress" before closing. There are three sources for the choice: the map
 * centre, reverse-geocoded whenever the camera stops; a place from the autocomplete search; or a
 * tap on a saved address fetched from the server. onStart calls load, which fetches the saved
 * addresses. A successful fetch requests the map, and onMapReady then centres it on the last known
 * device location and installs the camera listeners. All sources write into the shared
 * currentAddr. The confirm button or a list tap serializes currentAddr, and the confirm button
 * also adds any typed house number.
 */
package com.britedor.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.manage_address.ManageAddressListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.WorkaroundMapFragment;
import com.britedor.model.StoreMapInputModel;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.Address;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.CustomScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPlacePickerActivity extends BaseWifiActivity implements OnMapReadyCallback, ManageAddressListAdapter.ManageAddressListListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Intent extra key under which callers pass a serializable StoreMapInputModel; onCreate reads
     * it into storeMapInputModel and gets null when the extra is absent.
     */
    public static final String STORE_MAP_INPUT_MODEL = "STORE_MAP_INPUT_MODEL";
    /**
     * Request code matched in onActivityResult to recognise the result of the autocomplete screen
     * started by onSearchCalled.
     */
    private static final int AUTOCOMPLETE_REQUEST_CODE = 10;


    private TextView addressView;
    /**
     * Point set from the device location or a searched place. It stays null until one is known,
     * which lets onMapReady and its last-location callback tell whether a place has already been
     * chosen.
     */
    LatLng currentLatLng = null;
    /**
     * The camera target of the latest camera stop, whose address the geocoding thread looks up.
     */
    private LatLng idleTarget;
    /**
     * Address under construction. Geocoding, search and list taps overwrite its fields in place,
     * so a field that one source does not set keeps its earlier value until the address is
     * serialized.
     */
    private Address currentAddr = new Address();
    private TextView savedAddressesView;
    private WorkaroundMapFragment mapFragment;
    private LinearLayout mLocationLayout;
    private EditText houseNoView;
    private RecyclerView recyclerView;
    private ProgressBar fullScreenProgressBar;
    private RelativeLayout mNetworkerrorLayout;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter's reference keeps showing current data.
     */
    private List<Address> addressList = new ArrayList<>();
    private TextView mErrorTextView;
    private ManageAddressListAdapter manageAddressListAdapter;
    GoogleMap map;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private SimpleDraweeView imgPin;
    private TextView confirmLocationView;
    /**
     * Kept so onDestroy can cancel a request that is still running when the screen goes away.
     */
    private Call<List<com.britedor.rest.response.Address>> addressCall;
    private StoreMapInputModel storeMapInputModel;
    private CustomScrollView customScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storeMapInputModel = (StoreMapInputModel) getIntent().getSerializableExtra(STORE_MAP_INPUT_MODEL);
        setContentView(R.layout.activity_new_place_picker);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarText = toolbar.findViewById(R.id.toolbar_title);
        toolbarText.setText("Pick Location");

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        customScrollView = findViewById(R.id.customScrollView);
        mapFragment = ((WorkaroundMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));
        // Touches on the map tell the enclosing scroll view not to intercept the gesture, so a
        // drag pans the map instead of scrolling the page.
        mapFragment
                .setListener(new WorkaroundMapFragment.OnTouchListener() {
                    @Override
                    public void onTouch() {

                        customScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                });

        mLocationLayout = (LinearLayout) findViewById(R.id.locationMap);
        houseNoView = (EditText) findViewById(R.id.house_no);
        addressView = (TextView) findViewById(R.id.addressTextView);
        imgPin = (SimpleDraweeView) findViewById(R.id.imgLocationPinUp);
        String urlImggps = "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/business_page_general_images%2Fmap_pin.png?alt=media&token=YOUR_STORAGE_TOKEN";
        imgPin.setImageURI(urlImggps);
        confirmLocationView = (TextView) findViewById(R.id.confirm_location_button);
        confirmLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no address line shown yet, nothing is stored, but the screen still closes
                // and the previously saved address stays as it was.
                if (!addressView.getText().toString().isEmpty()) {
                    if (StringUtils.isNotEmpty(houseNoView.getText().toString())) {
                        currentAddr.setHouseNo(houseNoView.getText().toString());
                        // Prefixes the typed house number to the geocoded line shown, e.g. "12B" and
                        // "MG Road, Pune" give "12B, MG Road, Pune", once however often it is pressed.
                        currentAddr.setHouseDetails(houseNoView.getText().toString() + ", " + addressView.getText().toString());
                    }
                    Gson gson = new Gson();
                    String jsonAddress = gson.toJson(currentAddr);
                    // Same preference key as onAddressClicked, so whichever path runs last decides
                    // the saved delivery address.
                    MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyDeliveryLocationAddress", jsonAddress);
                }
                finish();
            }
        });


        final Button searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchCalled();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.list);
        // The list does not scroll by itself; it scrolls along with the outer scroll view that
        // holds the map and form.
        recyclerView.setNestedScrollingEnabled(false);
        setUpListView();

        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button tryAgain = (Button) findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry calls load, which only requests the server again while the address list is
                // still empty.
                load();
            }
        });
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        savedAddressesView = (TextView) findViewById(R.id.saved_addresses);
        // From here on each connectivity change calls onNetworkConnectionChanged, and onDestroy
        // unregisters the listener.
        registerConnectivityListener(this);
    }


    /**
     * Chooses one of three paths. Connected with addresses already held, it refreshes the list and
     * shows content without a request. Connected with an empty list, it shows the progress bar and
     * fetches. Offline, it shows the no-connection panel. It runs from onStart, retry and every
     * connectivity change, so an empty result is fetched again on each of those events.
     */
    private void load() {
        if (ConnectivityReceiver.isConnected()) {
            if (!addressList.isEmpty()) {
                manageAddressListAdapter.notifyDataSetChanged();
                handleDataLoadUI();
            } else {
                showProgressUI();
                getAddresses();
            }
        } else {
            handleNetworkErrorUI();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem item = menu.findItem(R.id.action_home);
        // The home item uses a custom action view, so its click is wired here and never reaches
        // onOptionsItemSelected; it opens MainActivity and closes this screen.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewPlacePickerActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    private void getAddresses() {
        // The customer profile id and city, read from shared preferences, are the two arguments
        // that select which saved addresses the server returns.
        addressCall = MyApplication.getInstance().getApiInterface().getAddresses(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(addressCall, new Callback<List<com.britedor.rest.response.Address>>() {
            @Override
            public void onFailure(Call<List<com.britedor.rest.response.Address>> call, Throwable t) {
                // Any failure, after whatever retries APIHelper makes, shows the generic error
                // message rather than the no-connection one.
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<List<com.britedor.rest.response.Address>> call, Response<List<com.britedor.rest.response.Address>> response) {

                // Cleared first, so a refetch replaces the list rather than appending to it. A
                // null or empty body leaves the list empty, which still counts as success: the map
                // appears and the saved-addresses header is hidden.
                addressList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    addressList.addAll(response.body());
                }
                mLocationLayout.setVisibility(View.VISIBLE);
                // The map is set up only after a fetch succeeds, and requested only until
                // onMapReady has set it, so a later fetch (as on the return from the place search)
                // does not move the camera away from the place the user has picked or panned to.
                if (map == null) {
                    mapFragment.getMapAsync(NewPlacePickerActivity.this);
                }
                handleDataLoadUI();
                // Notified after the list content is final, so the adapter redraws from the
                // refilled addressList.
                manageAddressListAdapter.notifyDataSetChanged();
                if (!addressList.isEmpty()) {
                    savedAddressesView.setVisibility(View.VISIBLE);
                } else {
                    savedAddressesView.setVisibility(View.GONE);

                }
            }
        });
    }


    /**
     * handleNetworkErrorUI, handleExceptionUI, handleDataLoadUI and showProgressUI each leave
     * exactly one of progress bar, content or error panel visible. The two error helpers differ
     * only in the message text.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.VISIBLE);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        customScrollView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stored so redrawLocationOnMap can move the camera directly and getAddresses stops
        // requesting the map again.
        map = googleMap;
        if (currentLatLng != null) {
            // A place picked in the search before the map was ready, see redrawLocationOnMap.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18));
        }
        // If no location is known, the camera and address text stay unset until the camera-idle
        // listener geocodes the map centre. A place already picked is not replaced.
        mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // Got last known location. In some rare situations this can be null.
                if (location != null && currentLatLng == null) {
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18));
                    // The marker is invisible; what the user sees as the pointer is the imgPin
                    // view, which the camera listeners keep visible.
                    googleMap.addMarker(new MarkerOptions().position(currentLatLng).snippet("Move Map to adjust").visible(false).draggable(false));
                    Geocoder geocoder = new Geocoder(NewPlacePickerActivity.this);
                    List<android.location.Address> addresses;
                    try {
                        // Asks for at most one result, and only its first address line, locality,
                        // sub-locality and coordinates are kept. An IOException is logged and
                        // leaves the text and currentAddr unchanged.
                        addresses = geocoder.getFromLocation(currentLatLng.latitude, currentLatLng.longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            if (addresses.get(0) != null) {
                                addressView.setText(addresses.get(0).getAddressLine(0));
                                currentAddr.setHouseDetails(addresses.get(0).getAddressLine(0));
                                currentAddr.setLatitude((addresses.get(0).getLatitude()));
                                currentAddr.setLongitude((addresses.get(0).getLongitude()));
                                // Phone number comes from shared preferences, not from the
                                // geocoder, and is filled in on every lookup so the saved JSON
                                // always carries it.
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
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {

                imgPin.setVisibility(View.VISIBLE);
                final LatLng latLng = googleMap.getCameraPosition().target;
                // Recorded before the lookup starts. The UI-thread check compares by reference, so
                // only the LatLng from the newest idle event matches, even when two stops have
                // equal coordinates.
                idleTarget = latLng;
                // Every camera stop adds another hidden marker; the move listener's clear removes
                // them all as soon as the camera moves again.
                googleMap.addMarker(new MarkerOptions().position(googleMap.getCameraPosition().target).snippet("Move Map to adjust").visible(false).draggable(false));
                // The geocoder may do network I/O, so the lookup runs off the main thread and the
                // answer is shown on it; an answer for an earlier camera stop is dropped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The geocoder's coordinates are stored, not the camera target, so the
                        // saved latitude and longitude are those of the address found.
                        Geocoder geocoder = new Geocoder(NewPlacePickerActivity.this);
                        try {
                            final List<android.location.Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (latLng == idleTarget && addresses != null && addresses.size() > 0) {
                                        if (addresses.get(0) != null) {
                                            addressView.setText(addresses.get(0).getAddressLine(0));
                                            currentAddr.setHouseDetails(addresses.get(0).getAddressLine(0));
                                            currentAddr.setLatitude((addresses.get(0).getLatitude()));
                                            currentAddr.setLongitude((addresses.get(0).getLongitude()));
                                            currentAddr.setPhoneNumber(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
                                            currentAddr.setCity(addresses.get(0).getLocality());
                                            currentAddr.setArea(addresses.get(0).getSubLocality());
                                        }
                                    }
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {

                // Removing all markers on each move keeps hidden markers from piling up while the
                // user pans, and the pin overlay stays shown throughout.
                googleMap.clear();
                imgPin.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Moves the camera to the given point at zoom 18 and geocodes it as onMapReady does. Before
     * onMapReady has set map, only the point is kept, and onMapReady moves the camera there.
     */
    private void redrawLocationOnMap(double latitude, double longitude) {
        // Set before the map check, so that a map not yet ready picks it up in onMapReady, and the
        // pending last-location callback sees it and leaves it alone.
        currentLatLng = new LatLng(latitude, longitude);
        if (map != null) {
            // Once the listeners are installed, this move fires the camera-idle listener, whose
            // later lookup of the same point writes the address fields again.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18));
            map.addMarker(new MarkerOptions().position(currentLatLng).snippet("Move Map to adjust").visible(false).draggable(false));
        }
        Geocoder geocoder = new Geocoder(NewPlacePickerActivity.this);
        List<android.location.Address> addresses;
        try {
            // The lookup runs on the calling thread; from onActivityResult that is the main
            // thread, and the screen waits for the answer.
            addresses = geocoder.getFromLocation(currentLatLng.latitude, currentLatLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                if (addresses.get(0) != null) {
                    addressView.setText(addresses.get(0).getAddressLine(0));
                    currentAddr.setHouseDetails(addresses.get(0).getAddressLine(0));
                    currentAddr.setLatitude((addresses.get(0).getLatitude()));
                    currentAddr.setLongitude((addresses.get(0).getLongitude()));
                    currentAddr.setPhoneNumber(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
                    currentAddr.setCity(addresses.get(0).getLocality());
                    currentAddr.setArea(addresses.get(0).getSubLocality());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setUpListView() {
        // On the first call from onCreate there is no adapter yet, so one is built around
        // addressList. The animation and a new layout manager are set on every call.
        ManageAddressListAdapter adapter = (ManageAddressListAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            manageAddressListAdapter = new ManageAddressListAdapter(this, addressList, this, false);
            recyclerView.setAdapter(manageAddressListAdapter);
        }
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this,
                R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(animation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onEditClicked(int position) {

    }

    @Override
    public void onDeleteClicked(int position) {

    }

    @Override
    public void onAddressClicked(int position) {
        // position indexes addressList, which is the list the adapter shows. Unlike the confirm
        // button, this copies the address id and house number, so the saved entry keeps its server
        // identity.
        com.britedor.rest.response.Address addressItem = addressList.get(position);
        if (addressItem != null) {
            currentAddr.setHouseDetails(addressItem.getHouseDetails());
            currentAddr.setLatitude((addressItem.getLatitude()));
            currentAddr.setLongitude((addressItem.getLongitude()));
            currentAddr.setPhoneNumber(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
            currentAddr.setCity(addressItem.getCity());
            currentAddr.setArea(addressItem.getArea());
            currentAddr.setAddressId(addressItem.getAddressId());
            currentAddr.setHouseNo(addressItem.getHouseNo());
            Gson gson = new Gson();
            String jsonAddress = gson.toJson(currentAddr);
            MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyDeliveryLocationAddress", jsonAddress);
            // Closing happens only for a non-null entry; otherwise the tap does nothing and the
            // screen stays open.
            finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar up arrow closes the screen without saving, leaving the stored address
            // unchanged.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onSearchCalled() {
        // Set the fields to specify which types of place data to return.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN
                , fields).setCountry("IN")
                .build(this);
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled search matches neither branch and changes nothing on the map or in
                // currentAddr.
                Place place = Autocomplete.getPlaceFromIntent(data);
                redrawLocationOnMap(place.getLatLng().latitude, place.getLatLng().longitude);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                // On error, only the status message is logged; the map and address stay as they
                // were.
                Log.i("BriteDor", status.getStatusMessage());
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including on return from the search, which
        // refetches only if the list is still empty.
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        // A request still running is cancelled along with the screen.
        if (addressCall != null)
            addressCall.cancel();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called for both connect and disconnect. Losing the connection switches to the
        // no-internet panel, and regaining it reloads through the same path as onStart.
        load();
    }
}
