/*
 * Stand-in for the Places SDK's Autocomplete (the SDK is not served here in a form this build can
 * use). Only the members the app calls. The intent opens the stand-in AutocompleteActivity, a
 * plain search form over android.location.Geocoder; its result intent carries the chosen Place,
 * or the Status of a failed search.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public class Autocomplete {

    static final String EXTRA_COUNTRY = "places/country";
    static final String EXTRA_PLACE = "places/place";
    static final String EXTRA_STATUS = "places/status";

    /**
     * The form always returns the place's name, address and coordinates, whatever fields are
     * asked for, and always shows full screen.
     */
    public static class IntentBuilder {

        private String country;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        /**
         * Keeps only places in the country with this ISO 3166 code, e.g. "IN".
         */
        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(EXTRA_COUNTRY, country);
            return intent;
        }
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }
}
