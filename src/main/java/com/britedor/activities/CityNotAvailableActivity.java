/*
 * Shows a city-picker screen: it fetches the list of cities for the customer stored in shared
 * preferences and sorts them into a "popular" grid and an "other" list. It also offers type-ahead
 * search for cities and areas, and lets the user post a notify-me request. load() fills the screen
 * and runs from onStart, the Try again button and connectivity changes. Its progress, data and
 * error views are switched by three helpers so that only one group shows at a time. Picking a city
 * from the grid, the list or the search dropdown has the same effect: a fresh MyCurrentLocation is
 * serialized with Gson into the "MyCurrentLocation" preference, this screen finishes, and
 * MainActivity starts.
 */
package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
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
import com.britedor.rest.request.NotifyCustomerRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.cities_selection.CityResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.ClearableAutoCompleteTextView;
import com.britedor.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityNotAvailableActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        PopularCityGridAdapter.PopularCityGridSelectionListener, OtherCitiesListAdapter.OtherCityListListener {

    /**
     * Passed to the popular-city grid adapter, which hands it back as the cityTag argument of
     * onLocationButtonClick.
     */
    private static final String CITY_TAG = "city";
    private static final String LOCALITY_TAG = "locality";


    private ClearableAutoCompleteTextView mCityAutoCompleteTextView;
    private ClearableAutoCompleteTextView mAreaAutoCompleteTextView;
    private ExpandableHeightGridView popularCitiesGridView;
    private RecyclerView otherCitiesListView;
    private TextView popularCityText;
    private RelativeLayout dataLayout,topLayout;
    private ProgressBar fullScreenProgressBar;
    private RelativeLayout mNetworkerrorLayout;
    private AlertDialog progressDialog;
    private FusedLocationProviderClient mFusedLocationClient;
    private TextView mErrorTextView;
    private PopularCityGridAdapter mCitiesAdapter;
    private OtherCitiesListAdapter otherCitiesListAdapter;
    /**
     * These three lists are cleared and refilled in place on each response, never reassigned. The
     * grid and list adapters hold these same references, so a new list object would no longer be
     * drawn.
     */
    private List<CityResponse> popularCities = new ArrayList<>();
    private List<CityResponse> otherCities = new ArrayList<>();
    private List<CityResponse> cities = new ArrayList<>();
    private Call<List<CityResponse>> locationsCall;
    private CityResponse selectedCityResponse;
    /**
     * Backing list for citySearchAdapter; each city search response replaces its contents before a
     * new adapter is built over it.
     */
    private List<CityResponse> searchCitiesList = new ArrayList<>();
    /**
     * Area name strings from the last area search, used the same way as searchCitiesList.
     */
    private List<String> searchAreasList = new ArrayList<>();
    private CitySearchAdapter citySearchAdapter;
    private AreaSearchAdapter areaSearchAdapter;
    /**
     * Holds the last area string picked from the area dropdown; picking an area does not change
     * screens.
     */
    private String selectedArea;


    /**
     * Switches to the data state, the one of three visibility states (progress, error, data) in
     * which the city lists are visible.
     */
    private void handleDataLoadUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the profile customer id, the profile city and the city of the app's current location
     * as a notify request. The success toast needs a non-null body, so a response whose body does
     * not parse shows neither toast. The isFinishing check keeps a late callback from toasting
     * after the screen has closed.
     */
    private void postLocationNotification() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String locationCity = MyApplication.getInstance().getMyCurrentLocation().getCity();
        NotifyCustomerRequest notifyCustomerRequest = new NotifyCustomerRequest();
        notifyCustomerRequest.setCity(customerCity);
        notifyCustomerRequest.setCustomerId(customerId);
        notifyCustomerRequest.setLoactionToNotify(locationCity);
        MyApplication.getInstance().getApiInterface().notifyCustomer(notifyCustomerRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                if (CityNotAvailableActivity.this != null && !CityNotAvailableActivity.this.isFinishing()) {
                    Toast.makeText(CityNotAvailableActivity.this, R.string.notify_subscription_unsuccess, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if (response != null && response.body() != null) {
                    if (CityNotAvailableActivity.this != null && !CityNotAvailableActivity.this.isFinishing())
                        Toast.makeText(CityNotAvailableActivity.this, R.string.notify_subscription_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void mockData() {

        popularCities.clear();
        otherCities.clear();
        cities.clear();
        Iterator<CityResponse> iterator = CityResponse.createItems().iterator();
        while (iterator.hasNext()) {
            CityResponse cityResponse = iterator.next();
            cities.add(cityResponse);
            if ("popular".equalsIgnoreCase(cityResponse.getCityType())) {
                popularCities.add(cityResponse);
            } else {
                if ("other".equalsIgnoreCase(cityResponse.getCityType()))
                    otherCities.add(cityResponse);
            }
        }

        otherCitiesListAdapter.notifyDataSetChanged();
        mCitiesAdapter.notifyDataSetChanged();
        handleDataLoadUI();
    }

    /**
     * Both request parameters come from the stored customer profile, so the city list depends on
     * who is signed in and not on the current location.
     */
    private void getData() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        locationsCall = MyApplication.getInstance().getCacheApiInterface().getCityResponses(customerId,city);
        APIHelper.enqueueWithRetry(locationsCall, new Callback<List<CityResponse>>() {
            @Override
            public void onFailure(Call<List<CityResponse>> call, Throwable t) {
                // Any failure reported to the callback replaces the screen with the generic error
                // layout, whose Try again button calls load() again.
                handleExceptionErrorUI();
            }

            @Override
            public void onResponse(Call<List<CityResponse>> call, Response<List<CityResponse>> response) {
                // The lists are cleared before the body is checked, so an empty or null body
                // leaves empty lists rather than stale cities, and the data layout is still shown,
                // not the error layout.
                popularCities.clear();
                otherCities.clear();
                cities.clear();

                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    for (CityResponse cityResponse : response.body()) {
                        cities.add(cityResponse);
                        // Types are compared ignoring case, so "Popular" goes to the grid; a city
                        // with any other type, such as "metro", is kept in cities but appears in
                        // neither list.
                        if ("popular".equalsIgnoreCase(cityResponse.getCityType()))
                            popularCities.add(cityResponse);
                        else if ("other".equalsIgnoreCase(cityResponse.getCityType()))
                            otherCities.add(cityResponse);
                    }
                }
                // The "popular cities" header is hidden when the grid would be empty, for example
                // after an empty response.
                if(popularCities.isEmpty()){
                    popularCityText.setVisibility(View.GONE);
                }
                else{
                    popularCityText.setVisibility(View.VISIBLE);
                }
                otherCitiesListAdapter.notifyDataSetChanged();
                mCitiesAdapter.notifyDataSetChanged();
                handleDataLoadUI();
            }
        });
    }

    /**
     * Looks up areas in the city of the app's current location (not the profile city) that match
     * the typed text, capped at 20 results. A failed call is ignored, so the dropdown keeps
     * whatever it showed before.
     */
    private void getAreaResults(final String text) {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        Call<List<String>> call = MyApplication.getInstance().getCacheApiInterface().getAreasByCity(MyApplication.getInstance().getMyCurrentLocation().getCity(), text, 20, customerId, customerCity);

        APIHelper.enqueueWithRetry(call, new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                searchAreasList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    searchAreasList.addAll(response.body());
                }
                // A new adapter is built and attached on every response, so the dropdown always
                // draws the latest searchAreasList.
                areaSearchAdapter = new AreaSearchAdapter(CityNotAvailableActivity.this, searchAreasList);
                mAreaAutoCompleteTextView.setAdapter(areaSearchAdapter);
                // Filters on the text currently in the field rather than on the text the request
                // was sent with, because typing may have gone on while the call was in flight.
                areaSearchAdapter.getFilter().filter(mAreaAutoCompleteTextView.getText(), null);
                areaSearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

            }
        });
    }

    /**
     * City counterpart of getAreaResults: it sends the typed text with a cap of 20 results plus
     * the profile id and city, and replaces the contents of searchCitiesList on success. Failures
     * are silent.
     */
    private void getResults(final String text) {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        Call<List<CityResponse>> call = MyApplication.getInstance().getCacheApiInterface().getCitiesBySearch(text, 20, customerId, customerCity);
        APIHelper.enqueueWithRetry(call, new Callback<List<CityResponse>>() {
            @Override
            public void onResponse(Call<List<CityResponse>> call, Response<List<CityResponse>> response) {
                searchCitiesList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    searchCitiesList.addAll(response.body());
                }
                citySearchAdapter = new CitySearchAdapter(CityNotAvailableActivity.this, searchCitiesList);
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
     * Stores the city type of the current location when it is one of the loaded cities.
     */
    private boolean isCityAvailable() {
        if (cities.isEmpty()) {
            return false;
        }
        for (CityResponse cityResponse : cities) {
            if (cityResponse.getName().equalsIgnoreCase(MyApplication.getInstance().getMyCurrentLocation().getCity().toLowerCase())) {
                MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
                myCurrentLocation.setCityType(cityResponse.getCityType());
                myCurrentLocation.setAreaBrowsable(cityResponse.isAreaBrowsable());
                String locationString = new Gson().toJson(myCurrentLocation);
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", locationString);
                return true;
            }
        }
        return false;
    }

    private void launchNextScreen() {
        finish();
        if (isCityAvailable()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CityNotAvailableActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_not_available);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        TextView titleTxtView = toolbar.findViewById(R.id.toolbar_title);
        titleTxtView.setText(R.string.select_location);
        this.setSupportActionBar(toolbar);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        popularCitiesGridView = findViewById(R.id.popularCitiesGridView);

        popularCitiesGridView.setExpanded(true);
        topLayout = findViewById(R.id.activity_location_selection);
        mCityAutoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        // A threshold of 1 lets the dropdown appear after the first character is typed.
        mCityAutoCompleteTextView.setThreshold(1);
        // Both search adapters start over the empty search lists so the fields have an adapter
        // before any response arrives.
        citySearchAdapter = new CitySearchAdapter(CityNotAvailableActivity.this, searchCitiesList);
        areaSearchAdapter = new AreaSearchAdapter(CityNotAvailableActivity.this, searchAreasList);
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
        mCityAutoCompleteTextView.setOnTextChangeListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(String text) {
                // Every text change fires a new city search, so one request goes out per edit.
                getResults(text);
            }
        });
        mCityAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {
                // The cast needs the city adapter to return CityResponse items; a different item
                // type would throw ClassCastException here.
                CityResponse selected = (CityResponse) parent.getItemAtPosition(position);
                selectedCityResponse = selected;
                // Choosing a search result goes straight to onCitySelected, which closes this
                // screen.
                onCitySelected(selectedCityResponse);
            }
        });

        mAreaAutoCompleteTextView = findViewById(R.id.locationAutoCompleteTextView);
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
            public void afterTextChanged(String text) {
                getAreaResults(text);
            }
        });
        mAreaAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {
                // Area results are plain strings, matching the List<String> that getAreaResults
                // puts into the adapter.
                String selected = (String) parent.getItemAtPosition(position);
                selectedArea = selected;
            }
        });


        popularCityText = findViewById(R.id.popular_city_text);
        otherCitiesListView = findViewById(R.id.otherCitiesListView);
        // The dialog cannot be cancelled by the user; showLoadingUI and hideLoadingUI control it.
        progressDialog = new AlertDialog.Builder(this).setView(R.layout.spinner_loading_dialog).setCancelable(false).create();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The grid and list adapters are created here, inside onCreate. getData's callback calls
        // notifyDataSetChanged on them, and the first load() comes from onStart, which runs after
        // onCreate.
        setUpGridView();
        setUpListView();
        // These views are used by the three visibility helpers, so they must be assigned before
        // load() can run from onStart or a connectivity callback.
        dataLayout = findViewById(R.id.dataLayout);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button tryAgain = findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Retrying goes through load(), so it checks connectivity again before making a
                // request.
                load();
            }
        });
        final Button notifyMeButton = findViewById(R.id.notifyMe);
        notifyMeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabling the button on the first tap keeps it to one notify request per visit;
                // it stays disabled even if the request fails.
                notifyMeButton.setEnabled(false);
                notifyMeButton.setText("Thanks");
                notifyMeButton.setText(R.string.thanks);
                postLocationNotification();
            }
        });
        // The listener is registered last, after every view that load() touches has been assigned;
        // onDestroy removes it again.
        registerConnectivityListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart refreshes the lists every time the screen becomes visible again,
        // not only on first creation.
        load();
    }

    /**
     * When there is no connection, the network error state is shown and no request is made.
     * Otherwise the progress state stays until getData's callback switches to data or error.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            showProgressUI();
            getData();
        }
    }


    /**
     * The adapter gets this activity as its selection listener, so grid taps arrive in
     * onLocationButtonClick with positions into popularCities.
     */
    private void setUpGridView() {
        mCitiesAdapter = new PopularCityGridAdapter(this, this, popularCities, CITY_TAG);
        popularCitiesGridView.setAdapter(mCitiesAdapter);
    }


    private void setUpListView() {
        // The local variable hides the field. On the first call the list has no adapter, so the
        // chained assignment below sets the field and the local to the same new adapter.
        OtherCitiesListAdapter otherCitiesListAdapter = (OtherCitiesListAdapter) this.otherCitiesListView.getAdapter();
        if (otherCitiesListAdapter != null) {
            otherCitiesListAdapter.notifyDataSetChanged();
        } else {
            // The adapter gets otherCities and this activity as its listener, so row taps arrive
            // in onCityClicked with positions into otherCities.
            otherCitiesListAdapter = this.otherCitiesListAdapter = new OtherCitiesListAdapter(this, otherCities, this);
            this.otherCitiesListView.setAdapter(otherCitiesListAdapter);
        }
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        this.otherCitiesListView.addItemDecoration(mDividerItemDecoration);
        RecyclerView.ItemAnimator animator = otherCitiesListView.getItemAnimator();
        // A change duration of zero makes item changes apply at once instead of fading between the
        // old and new rows.
        animator.setChangeDuration(0);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        otherCitiesListView.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * Shares its layout with handleNetworkErrorUI and differs only in the message, which tells a
     * failed request apart from having no connection.
     */
    private void handleExceptionErrorUI() {
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Hides both the data and the error layouts so that only the full-screen spinner shows while
     * getData runs.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shown by load() when the device is offline; the connectivity callback calls load() again, so
     * this state can clear itself when the connection returns.
     */
    private void handleNetworkErrorUI() {
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerConnectivityListener call in onCreate, so a destroyed activity gets
        // no more connectivity callbacks.
        this.unregisterConnectivityListener(this);
        this.hideLoadingUI();
    }

    @Override
    public void onLocationButtonClick(int selectedposition, String cityTag) {
        // The location is built fresh from the tapped popular city with locality null, so it
        // replaces any stored location in full. Calling finish() before startActivity only
        // schedules the close, and MainActivity still starts.
        MyCurrentLocation myCurrentLocation = new MyCurrentLocation();
        // selectedposition indexes popularCities, the list behind the grid adapter; cityTag is not
        // used.
        myCurrentLocation.setCity(popularCities.get(selectedposition).getName());
        myCurrentLocation.setAreaBrowsable(popularCities.get(selectedposition).isAreaBrowsable());
        myCurrentLocation.setLocality(null);
        String locationString = new Gson().toJson(myCurrentLocation);
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", locationString);
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCityClicked(int selectedposition) {

        // Same as onLocationButtonClick but it reads from otherCities. Locality is never set here,
        // so it keeps the default of a new MyCurrentLocation.
        MyCurrentLocation myCurrentLocation = new MyCurrentLocation();
        myCurrentLocation.setCity(otherCities.get(selectedposition).getName());
        myCurrentLocation.setAreaBrowsable(otherCities.get(selectedposition).isAreaBrowsable());
        String locationString = new Gson().toJson(myCurrentLocation);
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", locationString);
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Handles a city picked from the search dropdown. It stores the result's name and
     * area-browsable flag with locality null, then replaces this screen with MainActivity.
     */
    public void onCitySelected(CityResponse cityResponse) {
        MyCurrentLocation myCurrentLocation = new MyCurrentLocation();
        myCurrentLocation.setCity(cityResponse.getName());
        myCurrentLocation.setAreaBrowsable(cityResponse.isAreaBrowsable());
        myCurrentLocation.setLocality(null);
        String locationString = new Gson().toJson(myCurrentLocation);
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().addString("MyCurrentLocation", locationString);
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // load() runs on both connection loss and connection gain: going offline shows the network
        // error, and coming back online fetches the cities again.
        load();
    }

    public void showLoadingUI() {
        // Posting through runOnUiThread lets this be called from any thread, because the dialog
        // may only be touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });

    }

    public void hideLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hide() keeps the dialog object so a later showLoadingUI can show it again;
                // onDestroy calls this method as well.
                progressDialog.hide();
            }
        });

    }

    /*
     * ActionBar click listener
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled; it finishes the screen. Every item is still
        // passed on to the superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
