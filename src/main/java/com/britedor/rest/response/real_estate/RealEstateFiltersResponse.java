/*
 * Holds the lists of filter values the server returns for real-estate listings, one list of
 * strings per filter kind, each bound by Gson to a snake_case key. Every list starts empty, so an
 * omitted key yields an empty list instead of null. Getters and setters pass the list objects
 * through without copying.
 */
package com.britedor.rest.response.real_estate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RealEstateFiltersResponse {

    /**
     * Amenities arrive as plain strings here, unlike the AmenityResponse objects in
     * RealEstateDetailsResponse.
     */
    @SerializedName("amenities")
    private List<String> amenities = new ArrayList<>();

    /**
     * The availability key backs availabilityTypes, the same key the details response uses for its
     * list.
     */
    @SerializedName("availability")
    private List<String> availabilityTypes = new ArrayList<>();

    @SerializedName("bathroom_types")
    private List<String> bathroomTypes = new ArrayList<>();

    @SerializedName("bedroom_types")
    private List<String> bedroomTypes = new ArrayList<>();

    /**
     * Read from the conditions key, while RealEstateDetailsResponse fills its conditionTypes from
     * tenant_types instead.
     */
    @SerializedName("conditions")
    private List<String> conditionTypes = new ArrayList<>();

    @SerializedName("furnish")
    private List<String> furnishTypes = new ArrayList<>();

    @SerializedName("parking_types")
    private List<String> parkingTypes = new ArrayList<>();

    @SerializedName("property_age")
    private List<String> propertyAgeTypes = new ArrayList<>();

    @SerializedName("property_type")
    private List<String> propertyTypes = new ArrayList<>();

    /**
     * Returns the live list, so edits made by the caller change this object; every getter here
     * works this way.
     */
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

    /**
     * Keeps the given reference as is, and a null argument replaces the empty default with null;
     * every setter here works this way.
     */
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
