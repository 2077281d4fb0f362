/*
 * Stand-in for the Places SDK's AutocompleteActivity (the SDK is not served here in a form this
 * build can use). A plain form built in code: the user types a place and taps Search; the
 * platform Geocoder's matches are listed (less those in another country than the one asked
 * for), and tapping one returns it as a Place with RESULT_OK. A Geocoder failure returns
 * RESULT_ERROR with a Status; Back returns RESULT_CANCELED. The app's manifest declares this activity. Under Robolectric the matches are
 * those given to ShadowGeocoder.setFromLocation for this activity's geocoder field.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    private final List<Address> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView messageView;
    private String country;
    private Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        country = getIntent().getStringExtra(Autocomplete.EXTRA_COUNTRY);
        geocoder = new Geocoder(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText queryView = new EditText(this);
        queryView.setHint("Search a place");
        queryView.setSingleLine(true);
        Button searchButton = new Button(this);
        searchButton.setText("Search");
        messageView = new TextView(this);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        layout.addView(queryView);
        layout.addView(searchButton);
        layout.addView(messageView);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(queryView.getText().toString().trim());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = addresses.get(position);
                // The name is the Geocoder's feature name and the address its first address line,
                // so both can differ from what the Places SDK returns for the same place, and this
                // Place carries no place ID at all.
                Place place = new Place(address.getFeatureName(), describe(address),
                        new LatLng(address.getLatitude(), address.getLongitude()));
                setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
                finish();
            }
        });
    }

    private void search(String query) {
        if (query.isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, 10, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> found) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResults(found);
                        }
                    });
                }

                @Override
                public void onError(final String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishWithError(errorMessage);
                        }
                    });
                }
            });
        } else {
            try {
                showResults(geocoder.getFromLocationName(query, 10));
            } catch (IOException e) {
                finishWithError(e.getMessage());
            }
        }
    }

    private void showResults(List<Address> found) {
        addresses.clear();
        adapter.clear();
        if (found != null) {
            for (Address address : found) {
                // Matches without coordinates are dropped, and a match whose country code the
                // Geocoder leaves unset passes the country filter. The SDK's setCountry limits the
                // predictions themselves to that country.
                if (address.hasLatitude() && address.hasLongitude()
                        && (country == null || address.getCountryCode() == null
                        || country.equalsIgnoreCase(address.getCountryCode()))) {
                    addresses.add(address);
                    adapter.add(describe(address));
                }
            }
        }
        messageView.setText(addresses.isEmpty() ? "No places found" : "");
    }

    private void finishWithError(String message) {
        setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS,
                new Status(CommonStatusCodes.NETWORK_ERROR, "Place search failed: " + message)));
        finish();
    }

    private static String describe(Address address) {
        if (address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        return address.getFeatureName();
    }
}
