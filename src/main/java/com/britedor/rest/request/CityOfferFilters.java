/*
 * Holds the category and location selections sent inside a CityOfferRequest; both lists start
 * empty, so a new instance serializes them as [] instead of omitting them.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.CityCategoryFilterResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also needs each CityCategoryFilterResponse in categories to be
 * serializable.
 */
public class CityOfferFilters implements Serializable {

    @SerializedName("categories")
    @Expose
    private List<CityCategoryFilterResponse> categories = new ArrayList<>();

    @SerializedName("locations")
    @Expose
    private List<String> locations = new ArrayList<>();

    /**
     * Returns the stored list itself, so changes the caller makes show up here.
     */
    public List<CityCategoryFilterResponse> getCategories() {
        return categories;
    }

    public List<String> getLocations() {
        return locations;
    }

    public void setCategories(List<CityCategoryFilterResponse> categories) {
        this.categories = categories;
    }

    public void setLocations(List<String> locations) {
        this.locations = locations;
    }
}
