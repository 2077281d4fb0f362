package com.britedor.rest.response.cities_selection;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of every city the service knows.
 */
public class CitiesDumpResponse {

    @SerializedName("cities")
    private List<String> cities = new ArrayList<>();

    public List<String> getCities() {
        return cities;
    }
}
