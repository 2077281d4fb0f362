/*
 * Holds the multi-select filter choices of a real-estate search as nine string lists that Gson
 * writes under fixed snake_case JSON keys. RealEstateRequest nests one of these under
 * "real_estate_filter_request". Each list starts empty, so a fresh object writes every key as []
 * instead of leaving it out. A setter given null replaces the list, and Gson's default output then
 * omits that key. Getters hand back the stored list itself, so adding to it changes what is sent.
 */
package com.britedor.rest.request.real_estate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements java.io.Serializable, so an instance can go through Java object serialization as well
 * as JSON, carrying its list fields with it.
 */
public class RealEstateFilters implements Serializable {

    @SerializedName("property_type")
    @Expose
    private List<String> propertyTypes = new ArrayList<>();

    @SerializedName("bedroom_types")
    @Expose
    private List<String> bedroomTypes = new ArrayList<>();

    @SerializedName("bathroom_types")
    @Expose
    private List<String> bathroomTypes = new ArrayList<>();

    @SerializedName("property_age")
    @Expose
    private List<String> propertyAgeTypes = new ArrayList<>();

    @SerializedName("parking_types")
    @Expose
    private List<String> parkingTypes = new ArrayList<>();

    @SerializedName("furnish")
    @Expose
    private List<String> furnishTypes = new ArrayList<>();

    /**
     * Sent under the key "tenant_types" although the field is named conditionTypes; the
     * annotation, not the field name, fixes the wire key.
     */
    @SerializedName("tenant_types")
    @Expose
    private List<String> conditionTypes = new ArrayList<>();

    @SerializedName("availability")
    @Expose
    private List<String> availabilityTypes = new ArrayList<>();

    @SerializedName("amenities")
    @Expose
    private List<String> amenities = new ArrayList<>();


    public List<String> getAmenities() {
        return amenities;
    }

    public List<String> getAvailabilityTypes() {
        return availabilityTypes;
    }

    public List<String> getBathroomTypes() {
        return bathroomTypes;
    }

    public List<String> getBedroomTypes() {
        return bedroomTypes;
    }

    public List<String> getConditionTypes() {
        return conditionTypes;
    }

    public List<String> getFurnishTypes() {
        return furnishTypes;
    }

    public List<String> getParkingTypes() {
        return parkingTypes;
    }

    public List<String> getPropertyAgeTypes() {
        return propertyAgeTypes;
    }

    public List<String> getPropertyTypes() {
        return propertyTypes;
    }

    public void setAmenities(List<String> amenities) {
        this.amenities = amenities;
    }

    public void setAvailabilityTypes(List<String> availabilityTypes) {
        this.availabilityTypes = availabilityTypes;
    }

    public void setBathroomTypes(List<String> bathroomTypes) {
        this.bathroomTypes = bathroomTypes;
    }

    public void setBedroomTypes(List<String> bedroomTypes) {
        this.bedroomTypes = bedroomTypes;
    }

    public void setConditionTypes(List<String> conditionTypes) {
        this.conditionTypes = conditionTypes;
    }

    public void setFurnishTypes(List<String> furnishTypes) {
        this.furnishTypes = furnishTypes;
    }

    public void setParkingTypes(List<String> parkingTypes) {
        this.parkingTypes = parkingTypes;
    }

    public void setPropertyAgeTypes(List<String> propertyAgeTypes) {
        this.propertyAgeTypes = propertyAgeTypes;
    }

    public void setPropertyTypes(List<String> propertyTypes) {
        this.propertyTypes = propertyTypes;
    }


}
