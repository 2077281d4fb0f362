/*
 * Describes one premium health-care business or advertisement as Gson maps it from JSON, with text
 * fields for identity, location and ad copy plus a latitude/longitude pair. The class only stores
 * and returns values and performs no checks.
 */
package com.britedor.rest.response.health;

import com.google.gson.annotations.SerializedName;

public class HealthCarePremiumBusinessResponse {

    /**
     * Ad tag line and description stay null when the JSON omits them, so display code has to
     * handle a missing value.
     */
    @SerializedName("adv_tag_line")
    private String advTagLine;
    @SerializedName("business_id")
    private String businessId;
    @SerializedName("business_city")
    private String businessCity;
    @SerializedName("adv_description")
    private String advDescription;
    /**
     * Coordinates are primitive doubles that default to 0.0 when absent, so a business without a
     * position reads as latitude 0, longitude 0 rather than as null.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("business_area")
    private String businessArea;
    /**
     * The image URL is stored as a plain string; nothing here checks that it is a well-formed
     * address.
     */
    @SerializedName("primary_image_url")
    private String primaryImageUrl;
    /**
     * business_or_adv is a free-form string with no enum or check here, so any value in the JSON
     * is kept as given.
     */
    @SerializedName("business_or_adv")
    private String businessOrAdv;

    public String getAdvDescription() {
        return advDescription;
    }

    public String getAdvTagLine() {
        return advTagLine;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessOrAdv() {
        return businessOrAdv;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public void setAdvDescription(String advDescription) {
        this.advDescription = advDescription;
    }

    public void setAdvTagLine(String advTagLine) {
        this.advTagLine = advTagLine;
    }

    public void setBusinessArea(String businessArea) {
        this.businessArea = businessArea;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessOrAdv(String businessOrAdv) {
        this.businessOrAdv = businessOrAdv;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }
}
