/*
 * Carries one premium banner from the health section as Gson maps it from JSON. It holds the
 * banner's identity and type, an image URL, the city it targets, and references to the business or
 * event it points at. All twelve fields are Strings stored and returned unchanged, so an absent
 * key simply leaves null.
 */
package com.britedor.rest.response.health;

import com.google.gson.annotations.SerializedName;

public class HealthPremiumBannerResponse {

    @SerializedName("banner_title")
    private String bannerTitle;
    /**
     * Event ID and type sit beside the business fields in the same object; which group is filled
     * depends on the JSON, and the class does not check that either is present.
     */
    @SerializedName("event_id")
    private String eventId;
    @SerializedName("event_type")
    private String eventType;
    @SerializedName("banner_type")
    private String bannerType;
    @SerializedName("banner_id")
    private String bannerId;
    @SerializedName("primary_image_url")
    private String primaryImageUrl;
    /**
     * Three separate cities are kept here: the target audience city, the event or real-estate city
     * and the business city. They are never merged or compared.
     */
    @SerializedName("target_audience_city")
    private String targetAudienceCity;
    @SerializedName("business_name")
    private String businessName;
    /**
     * The JSON key is just city while the Java name is eventOrRealEstCity, so searching the code
     * for the key will not find this field by name.
     */
    @SerializedName("city")
    private String eventOrRealEstCity;
    @SerializedName("business_city")
    private String businessCity;
    @SerializedName("business_id")
    private String businessId;
    @SerializedName("business_or_adv")
    private String businessOrAdv;

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerType() {
        return bannerType;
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

    public String getEventId() {
        return eventId;
    }

    public String getEventOrRealEstCity() {
        return eventOrRealEstCity;
    }

    public String getEventType() {
        return eventType;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public String getTargetAudienceCity() {
        return targetAudienceCity;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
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

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventOrRealEstCity(String eventOrRealEstCity) {
        this.eventOrRealEstCity = eventOrRealEstCity;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    public void setTargetAudienceCity(String targetAudienceCity) {
        this.targetAudienceCity = targetAudienceCity;
    }
}
