/*
 * Runs an Android service that asks the system for location updates from the network and GPS
 * providers when it is created. Each fix is reverse-geocoded to a city and sub-locality, then sent
 * as a local broadcast to receivers in the same app. Updates are removed when the service is
 * destroyed or its task is removed. Bound clients get the instance through MyBinder.
 */
package com.britedor.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MyLocationService extends Service {

    //The minimum distance to change updates in meters
    private static final float LOCATION_DISTANCE = 0.0f; // 0 meters
    //The minimum time between updates in milliseconds
    private static final int LOCATION_INTERVAL = 10; //ms

    /**
     * Stays null until initializeLocationManager runs in onCreate; removeUpdates checks for null
     * before using it.
     */
    private LocationManager mLocationManager = null;
    private IBinder mBinder = new MyBinder();

    /**
     * Index 0 listens to GPS and index 1 to the network; onCreate relies on this order when it
     * pairs each provider with its listener.
     */
    LocationListener[] locationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * Fetches the system service only on the first call; later calls keep the same manager.
     */
    private void initializeLocationManager() {
        Log.e("BriteDor", "initializeLocationManager");
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Each listener is removed in its own try, so a SecurityException for one is logged and the
     * other is still removed.
     */
    private void removeUpdates() {
        if (mLocationManager != null) {
            for (int i = 0; i < locationListeners.length; i++) {
                try {
                    mLocationManager.removeUpdates(locationListeners[i]);
                } catch (SecurityException se) {
                    Log.i("BriteDor","fail to remove location listners, ignore", se);
                }
            }
        }
    }

    /**
     * Sends the action "my-broadcast-location" with Latitude and Longitude as doubles. City and
     * Locality are null when geocoding failed or found no address. The location must not be null.
     */
    void broadcastLocation(Location location, String city, String locality) {
        Intent intent = new Intent("my-broadcast-location");

        intent.putExtra("Latitude",location.getLatitude());
        intent.putExtra("Longitude",location.getLongitude());
        intent.putExtra("City",city);
        intent.putExtra("Locality", locality);
        Log.d("BriteDor", "broadcastLocation");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.e("BriteDor", "onCreate");
        initializeLocationManager();
        try {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    LOCATION_INTERVAL, LOCATION_DISTANCE, locationListeners[1]);
        } catch (SecurityException se) {
            Log.i("BriteDor","fail to request location update, ignore", se);
        } catch (IllegalArgumentException ex) {
            Log.d("BriteDor", "network provider does not exist, " + ex.getMessage());
        }
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    LOCATION_INTERVAL, LOCATION_DISTANCE, locationListeners[0]);
        } catch (SecurityException se) {
            Log.i("BriteDor","fail to request location update, ignore", se);
        } catch (IllegalArgumentException ex) {
            Log.d("BriteDor", "gps provider does not exist " + ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        Log.e("BriteDor", "onDestroy");
        super.onDestroy();
        removeUpdates();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.e("BriteDor", "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        removeUpdates();
        stopSelf();
    }

    private class LocationListener implements android.location.LocationListener {

        /**
         * Starts as an empty Location tagged with the provider name, and then holds a copy of the
         * latest fix.
         */
        Location location;

        public LocationListener(String provider) {
            Log.e("BriteDor", "LocationListener " + provider);
            this.location = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location newLocation) {
            Log.e("BriteDor", "onLocationChanged: " + newLocation);
            Address obj = null;
            String locality = null;
            String city = null;
            List<Address> addressList = null;

            Geocoder geocoder = new Geocoder(MyLocationService.this, Locale.getDefault());
            try {
                // Asks for at most one address. An IOException leaves the list null, and the fix
                // is still broadcast without a city.
                addressList = geocoder.getFromLocation(newLocation.getLatitude(), newLocation.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("BriteDor", "Exception : ", e);
            }

            if(addressList != null && addressList.size() > 0) {
                obj = addressList.get(0);
                Log.d("BriteDor", "obj.getLocality()" + obj.getLocality());
                Log.d("BriteDor", "obj.getSubLocality()" + obj.getSubLocality());
                // getLocality becomes city and getSubLocality becomes locality; either may be null
                // even when an address is found.
                city = obj.getLocality();
                locality = obj.getSubLocality();
            }
            // set copies the fields of newLocation into the held instance rather than keeping a
            // reference to the new object.
            location.set(newLocation);
            broadcastLocation(newLocation, city,locality);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e("BriteDor", "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e("BriteDor", "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e("BriteDor", "onStatusChanged: " + provider);
        }
    }

    /**
     * Returned from onBind so that a bound client can call getService and use this running service
     * directly.
     */
    public class MyBinder extends Binder {
        public MyLocationService getService() {
            return MyLocationService.this;
        }
    }
}
