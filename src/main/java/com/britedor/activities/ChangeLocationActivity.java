/*
 * Lets the user choose a city or area and saves the choice as JSON under the shared-preference key
 * "MyCurrentLocation" before finishing and opening the next screen. The server's city list is
 * fetched on every start, after a connectivity change, or from the retry button, and split into a
 * popular grid and an "other" list. Both lists share their backing lists with their adapters. Two
 * autocomplete fields send a search request on each text change. A location button takes the
 * device's last known position, geocodes it on a worker thread, and then calls launchNextScreen.
 * launchNextScreen sends the user to MainActivity or CityNotAvailableActivity depending on whether
 * the detected city is in the loaded list.
 */
package com.britedor.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.city_selection.AreaSearchAdapter;
import com.britedor.adapters.city_selection.CitySearchAdapter;
import com.britedor.adapters.city_selection.OtherCitiesListAdapter;
import com.britedor.adapters.city_selection.PopularCityGridAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnClearListener;
import com.britedor.listeners.OnTextChangeListener;
import com.britedor.model.MyCurrentLocation;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.cities_selection.CityResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.ClearableAutoCompleteTextView;
import com.britedor.views.ExpandableHeightGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class ChangeLocationActivity extends BaseWifiActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener, PopularCityGridAdapter.PopularCityGridSelectionListener, OtherCitiesListAdapter.OtherCityListListener {

    /**
     * Same list instance the grid adapter holds, so it is refilled in place and then notified;
     * positions from onLocationButtonClick index into it.
     */
    private List<CityResponse> popularCities = new ArrayList<>();
    /**
     * Backing list of the "other cities" RecyclerView adapter; onCityClicked positions index into
     * it.
     */
    private List<CityResponse> otherCities = new ArrayList<>();
    /**
     * Every city from the last response, including any whose type is neither "popular" nor
     * "other"; isCityAvailable searches this list.
     */
    private List<CityResponse> cities = new ArrayList<>();
    /**
     * Refilled on each city search response and handed to a fresh CitySearchAdapter.
     */
    private List<CityResponse> searchCitiesList = new ArrayList<>();
    /**
     * Refilled on each area search response and handed to a fresh AreaSearchAdapter.
     */
    private List<String> searchAreasList = new ArrayList<>();
    private PopularCityGridAdapter mCitiesAdapter;
    private OtherCitiesListAdapter otherCitiesListAdapter;

    private ExpandableHeightGridView popularCitiesGridView;
    private RecyclerView otherCitiesListView;
    private CityResponse selectedCityResponse;
    private String selectedArea;
    private CitySearchAdapter citySearchAdapter;
    private AreaSearchAdapter areaSearchAdapter;
    private ClearableAutoCompleteTextView mCityAutoCompleteTextView, mAreaAutoCompleteTextView;
    private FusedLocationProviderClient mFusedLocationClient;
    private static final String LOCALITY_TAG = "locality";
    /**
     * Passed to the grid adapter as its tag; onLocationButtonClick receives a tag back but does
     * not read it.
     */
    private static final String CITY_TAG = "city";
    /**
     * Built non-cancelable in onCreate and shown only while the device location is being fetched.
     */
    private AlertDialog progressDialog;
    /**
     * Request code that onRequestPermissionsResult checks before retrying findLocation.
     */
    private static final int REQUEST_LOCATION = 2;
    private TextView mErrorTextView;

    /**
     * topLayout anchors the Snackbars; of the other two layouts and the full-screen progress bar,
     * the show/handle methods leave exactly one visible.
     */
    private RelativeLayout topLayout, mNetworkerrorLayout, dataLayout;
    private ProgressBar fullScreenProgressBar;
    private TextView popularCityText;
    private Call<List<CityResponse>> locationsCall;


    /**
     * Shows the loading dialog and branches on the fine-location permission. With permission, it
     * asks the fused client for the last known location and geocodes it. Without permission, it
     * either requests the permission directly or first shows a Snackbar whose action makes the
     * request. Every branch dismisses the dialog.
     */
    private void findLocation() {
        showLoadingUI();
        // get permission to access location of device
        if (ContextCompat.checkSelfPermission(this,
                ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // get latitude / longitude of user's device
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        // The success listener is bound to this activity, so it runs on the main
                        // thread.
                        @Override
                        public void onSuccess(Location location) {
                            // The dialog is dismissed before geocoding starts, so no dialog is
                            // showing while the worker thread runs.
                            hideLoadingUI();
                            if (location != null) {
                                // Copied into final locals so the anonymous Runnable below can
                                // capture them.
                                final double latitude = location.getLatitude();
                                final double longitude = location.getLongitude();
                                // The geocoder may do network I/O, so the lookup runs off the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Geocoder geocoder = new Geocoder(ChangeLocationActivity.this, Locale.getDefault());
                                        // Stays null if getFromLocation throws, which the next
                                        // check turns into the error Snackbar.
                                        List<Address> address = null;
                                        try {
                                            // At most one result is requested, and only the first
                                            // is used.
                                            address = geocoder.getFromLocation(latitude, longitude, 1);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Log.e("BriteDor", "Exception : ", e);
                                        }
                                        // Both a failed lookup and an empty result end here;
                                        // showSnackMsg posts to the UI thread, so it is safe to
                                        // call from this worker thread.
                                        if (address == null || address.size() <= 0) {
                                            showSnackMsg();
                                            return;
                                        }

                                        // The geocoder's locality becomes the city and its
                                        // sub-locality becomes the locality, so a result with
                                        // locality "X" and sub-locality "Y" is saved as city "X",
                                        // locality "Y", with the raw coordinates.
                                        Address obj = address.get(0);
                                        Log.d("BriteDor", "obj.getLocality()" + obj.getLocality());
                                        Log.d("BriteDor", "obj.getSubLocality()" + obj.getSubLocality());
                                        MyCurrentLocation myCurrentLocation = new MyCurrentLocation();
                                        myCurrentLocation.setLatitude(latitude);
                                        myCurrentLocation.setLongitude(longitude);
                                        myCurrentLocation.setCity(obj.getLocality());
                                        myCurrentLocation.setLocality(obj.getSubLocality());
                                        String json = new Gson().toJson(myCurrentLocation);
                                        // Same key every selection path writes, so the last
                                        // successful choice overwrites earlier ones.
                                        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", json);
                                        // Finishing and starting activities touch the activity, so
                                        // this step is posted back to the main thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                launchNextScreen();
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                // getLastLocation can succeed with a null location when the device
                                // has no recent fix.
                                showSnackMsg();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        // Covers a failed location task; the dialog is dismissed here too, because
                        // it cannot be cancelled by the user.
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            hideLoadingUI();
                            Log.e("BriteDor", "Exception : ", e);
                            showSnackMsg();
                        }
                    });
        } else {
            // the loading dialog is not cancelable, so it must not stay up while no location is being fetched
            hideLoadingUI();
            // request permission unless a rationale should be shown first
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION)) {
                // When a rationale is due, a message is shown first and the request is made from
                // its action.
                ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                // The permission request is made only if the user taps "Allow"; otherwise nothing
                // more happens until the button is pressed again.
                Snackbar.make(topLayout, "Location permission is needed to detect your city.", Snackbar.LENGTH_LONG)
                        .setAction("Allow", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(ChangeLocationActivity.this, new String[]{ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                            }
                        }).show();
            }
        }
    }

    /**
     * Fetches the city list for the stored customer id and city, then sorts it into the three
     * lists and switches to the data layout. Any failure switches to the error layout, whose retry
     * button calls load again.
     */
    private void getData() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        locationsCall = MyApplication.getInstance().getCacheApiInterface().getCityResponses(customerId, customerCity);
        APIHelper.enqueueWithRetry(locationsCall, new Callback<List<CityResponse>>() {
            @Override
            public void onResponse(Call<List<CityResponse>> call, Response<List<CityResponse>> response) {
                // All three lists are cleared first because load runs on every onStart and
                // connectivity change; without this, entries would be duplicated.
                popularCities.clear();
                otherCities.clear();
                cities.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    for (CityResponse cityResponse : response.body()) {
                        cities.add(cityResponse);
                        // Type matching ignores case, so "Popular" goes into the grid; a city with
                        // any other type is kept only in cities.
                        if ("popular".equalsIgnoreCase(cityResponse.getCityType())) {
                            popularCities.add(cityResponse);
                        } else if ("other".equalsIgnoreCase(cityResponse.getCityType())) {
                            otherCities.add(cityResponse);
                        }
                    }
                }
                // Hides the popular heading when the grid would be empty, including when the
                // response body is null or empty.
                if (popularCities.isEmpty()) {
                    popularCityText.setVisibility(View.GONE);
                } else {
                    popularCityText.setVisibility(View.VISIBLE);
                }
                // The adapters hold these same list objects, so a notify is enough to redraw them.
                otherCitiesListAdapter.notifyDataSetChanged();
                mCitiesAdapter.notifyDataSetChanged();
                handleDataLoadUI();
            }

            @Override
            public void onFailure(Call<List<CityResponse>> call, Throwable t) {
                handleExceptionErrorUI();
            }
        });
    }

    /**
     * Runs on every text change in the city field and passes the typed string, 20, and the stored
     * customer id and city to the search endpoint.
     */
    private void getResults(String typedString) {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        Call<List<CityResponse>> otherCityResponseCall = MyApplication.getInstance().getCacheApiInterface().getCitiesBySearch(typedString, 20, customerId, customerCity);
        APIHelper.enqueueWithRetry(otherCityResponseCall, new Callback<List<CityResponse>>() {
            @Override
            public void onResponse(Call<List<CityResponse>> call, Response<List<CityResponse>> response) {
                searchCitiesList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    searchCitiesList.addAll(response.body());
                }
                // A new adapter replaces the previous one on each response. Filtering with the
                // field's current text shows the dropdown for what is typed now, which may differ
                // from the text that started this request.
                citySearchAdapter = new CitySearchAdapter(ChangeLocationActivity.this, searchCitiesList);
                mCityAutoCompleteTextView.setAdapter(citySearchAdapter);
                citySearchAdapter.getFilter().filter(mCityAutoCompleteTextView.getText(), null);
                citySearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<CityResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * Same pattern as getResults, but scoped to the application's current-location city. That
     * object must be non-null here, and onCreate shows the area field only when it has a city and
     * is area-browsable.
     */
    private void getAreaResults(String typedString) {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        Call<List<String>> listCall = MyApplication.getInstance().getCacheApiInterface().getAreasByCity(MyApplication.getInstance().getMyCurrentLocation().getCity(), typedString, 20, customerId, customerCity);
        APIHelper.enqueueWithRetry(listCall, new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                searchAreasList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    searchAreasList.addAll(response.body());
                }
                areaSearchAdapter = new AreaSearchAdapter(ChangeLocationActivity.this, searchAreasList);
                mAreaAutoCompleteTextView.setAdapter(areaSearchAdapter);
                areaSearchAdapter.getFilter().filter(mAreaAutoCompleteTextView.getText(), null);
                areaSearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

            }
        });
    }

    /**
     * Success state: the list content is shown, while the progress bar and error panel are hidden.
     */
    private void handleDataLoadUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Failure state for a failed request; same panel as the offline state but with the exception
     * message.
     */
    private void handleExceptionErrorUI() {
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Offline state chosen by load before any request is sent.
     */
    private void handleNetworkErrorUI() {
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Returns whether the application's current-location city matches a loaded city name, ignoring
     * case. On a match it copies that city's type and area-browsable flag onto the
     * current-location object and saves it again. If the list has not loaded yet (cities empty),
     * the result is false. A detection that finishes before getData responds therefore leads to
     * CityNotAvailableActivity.
     */
    private boolean isCityAvailable() {
        if (cities.isEmpty()) return false;
        for (CityResponse cityResponse : cities) {
            if (cityResponse.getName().equalsIgnoreCase(MyApplication.getInstance().getMyCurrentLocation().getCity())) {
                MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
                myCurrentLocation.setCityType(cityResponse.getCityType());
                myCurrentLocation.setAreaBrowsable(cityResponse.isAreaBrowsable());
                // Save the current location data into the shared pref
                String json = new Gson().toJson(myCurrentLocation);
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", json);
                return true;
            }
        }
        return false;
    }

    /**
     * finish only schedules this activity's teardown, so the startActivity call that follows still
     * takes effect.
     */
    private void launchNextScreen() {
        finish();
        if (isCityAvailable()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, CityNotAvailableActivity.class));
        }
    }

    /**
     * The connectivity check comes first, so no request is sent while offline and the retry button
     * stays reachable.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        showProgressUI();
        getData();
    }

    private void mockData() {
        popularCities.clear();
        otherCities.clear();
        cities.clear();
        for (CityResponse cityResponse : CityResponse.createItems()) {
            cities.add(cityResponse);
            if ("popular".equalsIgnoreCase(cityResponse.getCityType())) {
                popularCities.add(cityResponse);
            } else if ("other".equalsIgnoreCase(cityResponse.getCityType())) {
                otherCities.add(cityResponse);
            }
        }
        otherCitiesListAdapter.notifyDataSetChanged();
        mCitiesAdapter.notifyDataSetChanged();
        handleDataLoadUI();
    }

    /**
     * The activity is passed both as context and as the selection listener that receives
     * onLocationButtonClick.
     */
    private void setUpGridView() {
        mCitiesAdapter = new PopularCityGridAdapter(this, this, popularCities, CITY_TAG);
        popularCitiesGridView.setAdapter(mCitiesAdapter);

    }

    /**
     * Reuses an adapter already attached to the RecyclerView. On the first call none exists, so
     * the adapter is created over otherCities.
     */
    private void setUpListView() {
        OtherCitiesListAdapter adapter = (OtherCitiesListAdapter) otherCitiesListView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            otherCitiesListAdapter = new OtherCitiesListAdapter(this, otherCities, this);
            otherCitiesListView.setAdapter(otherCitiesListAdapter);
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        otherCitiesListView.addItemDecoration(dividerItemDecoration);
        // A zero change duration makes item-change updates redraw without the default change
        // animation.
        otherCitiesListView.getItemAnimator().setChangeDuration(0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        otherCitiesListView.setLayoutManager(mLayoutManager);
    }

    /**
     * Loading state shown by load while getData is in flight.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Callable from any thread; it skips the Snackbar when the activity is already finishing.
     */
    private void showSnackMsg() {
        ChangeLocationActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                if (!ChangeLocationActivity.this.isFinishing()) {
                    Snackbar.make(topLayout, "Some Error occurred. Please choose manually.", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posted to the UI thread so the geocoding path and onDestroy can call it. Dismissing in
     * onDestroy keeps the dialog from outliving the activity window.
     */
    public void hideLoadingUI() {
        runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds a fresh location that keeps only the city and area-browsable flag from the
     * application's current location, plus the chosen area. Coordinates and city type are left
     * unset, and the fresh location replaces whatever was saved before.
     */
    public void onAreaSelected(String areaName) {
        MyCurrentLocation myCurrentLocation = new MyCurrentLocation(); // Save the current location data into the shared pref
        myCurrentLocation.setCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        myCurrentLocation.setAreaBrowsable(MyApplication.getInstance().getMyCurrentLocation().isAreaBrowsable());
        myCurrentLocation.setLocality(areaName);
        String json = new Gson().toJson(myCurrentLocation);
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", json);
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * position indexes otherCities, the list this activity gave the adapter. The locality is
     * simply never set on the fresh object.
     */
    @Override
    public void onCityClicked(int position) {
        MyCurrentLocation myCurrentLocation = new MyCurrentLocation(); // Save the current location data into the shared pref
        myCurrentLocation.setCity(otherCities.get(position).getName());
        myCurrentLocation.setAreaBrowsable(otherCities.get(position).isAreaBrowsable());
        String json = new Gson().toJson(myCurrentLocation);
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", json);
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Used by the city autocomplete; locality is cleared explicitly so an earlier area is not
     * carried over.
     */
    public void onCitySelected(CityResponse cityResponse) {
        MyCurrentLocation myCurrentLocation = new MyCurrentLocation(); // Save the current location data into the shared pref
        myCurrentLocation.setCity(cityResponse.getName());
        myCurrentLocation.setAreaBrowsable(cityResponse.isAreaBrowsable());
        myCurrentLocation.setLocality(null);
        String json = new Gson().toJson(myCurrentLocation);
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", json);
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Wires the toolbar, search fields, location button, grid, list and error panel. The layouts
     * that load needs are found before the connectivity listener is registered. The first data
     * load happens in onStart, which runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_location);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.select_location);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        popularCitiesGridView = findViewById(R.id.popularCitiesGridView);
        // Expanded mode lets the grid take its full content height.
        popularCitiesGridView.setExpanded(true);
        topLayout = findViewById(R.id.activity_location_selection);
        mCityAutoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        // The dropdown can open after a single typed character.
        mCityAutoCompleteTextView.setThreshold(1);
        popularCityText = findViewById(R.id.popular_city_text);

        ImageButton currentLocation = findViewById(R.id.currentLocation);

        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findLocation();
            }
        });

        // Initial empty adapters; the search callbacks later replace them with new ones.
        citySearchAdapter = new CitySearchAdapter(this, searchCitiesList);
        areaSearchAdapter = new AreaSearchAdapter(this, searchAreasList);
        mCityAutoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        mCityAutoCompleteTextView.setThreshold(1);
        mCityAutoCompleteTextView.setAdapter(citySearchAdapter);
        mCityAutoCompleteTextView.setClearButton(ContextCompat.getDrawable(this, R.drawable.ic_close_black_24dp));
        mCityAutoCompleteTextView.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                mCityAutoCompleteTextView.setText("");
            }
        });
        // Every text change sends a new request, and responses refill the shared list as they
        // arrive.
        mCityAutoCompleteTextView.setOnTextChangeListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(String s) {
                getResults(s);
            }
        });
        mCityAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is a CityResponse because the adapter is built over searchCitiesList.
                CityResponse cityResponse = (CityResponse) parent.getItemAtPosition(position);
                selectedCityResponse = cityResponse;
                onCitySelected(selectedCityResponse);
            }
        });

        mAreaAutoCompleteTextView = findViewById(R.id.locationAutoCompleteTextView);
        // The area search works only within a known city, so the field is shown only when the
        // current location has a city and allows area browsing.
        if (MyApplication.getInstance().getMyCurrentLocation() != null
                && MyApplication.getInstance().getMyCurrentLocation().getCity() != null && MyApplication.getInstance().getMyCurrentLocation().isAreaBrowsable()) {
            mAreaAutoCompleteTextView.setVisibility(View.VISIBLE);
        } else {
            mAreaAutoCompleteTextView.setVisibility(View.GONE);
        }
        mAreaAutoCompleteTextView.setThreshold(1);
        mAreaAutoCompleteTextView.setAdapter(areaSearchAdapter);
        mAreaAutoCompleteTextView.setClearButton(ContextCompat.getDrawable(this, R.drawable.ic_close_black_24dp));
        mAreaAutoCompleteTextView.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                mAreaAutoCompleteTextView.setText("");
            }
        });
        mAreaAutoCompleteTextView.setOnTextChangeListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(String s) {
                getAreaResults(s);
            }
        });
        mAreaAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Area adapters are built over strings, so the item is the area name itself.
                String areaName = (String) parent.getItemAtPosition(position);
                selectedArea = areaName;
                onAreaSelected(selectedArea);
            }
        });
        otherCitiesListView = findViewById(R.id.otherCitiesListView);

        // setCancelable(false) means only hideLoadingUI can close this dialog.
        progressDialog = new AlertDialog.Builder(this).setView(R.layout.spinner_loading_dialog).setCancelable(false).create();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        setUpGridView();
        setUpListView();
        dataLayout = findViewById(R.id.dataLayout);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button mTryAgainButton = findViewById(R.id.tryAgain);
        mTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // Registered last so a connectivity callback never reaches load before the layouts it
        // toggles are assigned.
        registerConnectivityListener(this);

    }

    /**
     * Unregisters to match the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        hideLoadingUI();
    }

    /**
     * position indexes popularCities, the list the grid adapter was built with; locality is
     * cleared as in onCitySelected.
     */
    @Override
    public void onLocationButtonClick(int position, String cityTag) {
        MyCurrentLocation myCurrentLocation = new MyCurrentLocation(); // Save the current location data into the shared pref
        myCurrentLocation.setCity(popularCities.get(position).getName());
        myCurrentLocation.setAreaBrowsable(popularCities.get(position).isAreaBrowsable());
        myCurrentLocation.setLocality(null);
        String json = new Gson().toJson(myCurrentLocation);
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", json);
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Calls load whether the network came up or went down; load itself picks the offline panel or
     * a fresh fetch.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes this screen, and the event still goes to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a single granted result restarts detection; a denial leaves the screen as it is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permission for location
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // location permission granted
                findLocation();
            }
        }
    }

    /**
     * Reloading on every start means the lists are fetched again each time the screen becomes
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        load();
    }

    /**
     * Posted to the UI thread to match hideLoadingUI; findLocation calls it before the permission
     * check.
     */
    public void showLoadingUI() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.show();
            }
        });
    }
}
