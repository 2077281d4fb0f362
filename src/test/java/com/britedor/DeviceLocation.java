package com.britedor;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A device location for the screens that look it up (this host has no Google Play services): a
 * location provider at a fixed place, to set in the screen's FusedLocationProviderClient field,
 * and the platform geocoder's answer there (a shadow: {@code @Config(shadows = DeviceLocation.Here.class)}).
 */
public final class DeviceLocation {

    private DeviceLocation() {
    }

    /** The location provider, at a fixed place. */
    public static class Provider extends FusedLocationProviderClient {
        private final Location fix = new Location("fused");

        public Provider(Activity activity, double latitude, double longitude) {
            super(activity);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
        }

        @Override
        public Task<Location> getLastLocation() {
            return Tasks.forResult(fix);
        }
    }

    /** The geocoder, answering with the address set by {@link #at} wherever it is asked. */
    @Implements(Geocoder.class)
    public static class Here {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** Where the geocoder says the device is. */
    public static void at(String city, String area) {
        Address address = new Address(Locale.getDefault());
        address.setLocality(city);
        address.setSubLocality(area);
        address.setAddressLine(0, area + ", " + city);
        Here.address = address;
    }
}
