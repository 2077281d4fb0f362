/*
 * Opens a map on one location handed over as a serialized StoreMapInputModel. onCreate reads the
 * model, puts its store name in the toolbar and its address in the address line, then asks the map
 * fragment for its map. When the map is ready, onMapReady places a marker and moves the camera
 * using the same model's coordinates, so the field must be set before getMapAsync is called. The
 * toolbar's up arrow only closes this screen, while the home action opens the main screen and then
 * closes this one.
 */
package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.model.StoreMapInputModel;

/**
 * Shows one place on the map: the store, theatre, event or property passed in the
 * STORE_MAP_INPUT_MODEL extra, as a marker with its title and snippet, with the camera on it.
 */
public class MapsActivity extends BaseWifiActivity implements OnMapReadyCallback {
    public static final String STORE_MAP_INPUT_MODEL = "STORE_MAP_INPUT_MODEL";

    private StoreMapInputModel storeMapInputModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is read before setContentView because the toolbar title, the address line and
        // the marker all come from it; every later step dereferences it, so the extra must be
        // present.
        storeMapInputModel = (StoreMapInputModel) getIntent().getSerializableExtra(STORE_MAP_INPUT_MODEL);
        setContentView(R.layout.activity_maps);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarText = toolbar.findViewById(R.id.toolbar_title);
        toolbarText.setText(storeMapInputModel.getStoreName());

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView addressView = (TextView) findViewById(R.id.address);
        addressView.setText(storeMapInputModel.getAddress());

        // The map fragment is declared in the layout, so it is found by id rather than added by a
        // transaction.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered asynchronously; this activity is the callback, so onMapReady runs
        // once the map can take markers.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng storeLatLng = new LatLng(storeMapInputModel.getLatitude(), storeMapInputModel.getLongitude());
        // The info window is opened at once so the title and snippet show without a tap.
        googleMap.addMarker(new MarkerOptions().position(storeLatLng)
                .title(storeMapInputModel.getMapTitle())
                .snippet(storeMapInputModel.getMapSnippet())).showInfoWindow();
        // The position and zoom level 15 are applied in one move, so the camera jumps there
        // without animating.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(storeLatLng, 15));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem item = menu.findItem(R.id.action_home);
        // The home item uses a custom action view, so its taps reach this listener and never reach
        // onOptionsItemSelected.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MapsActivity.this, MainActivity.class));
                // MainActivity is started first and this screen is then finished, so back from the
                // main screen does not return to the map.
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only closes this screen, returning to whichever screen opened the map.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
