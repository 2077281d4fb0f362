/*
 * Describes one home-screen banner as Gson reads it: string ids for a business, an event or a real
 * estate item, type tags, three separate city fields, display text and an image, a delivery flag
 * and a category list. The class only stores these values, and no method relates the ids to
 * banner_type or business_or_adv. createDummyItems builds a fixed list without reading any JSON.
 */
package com.britedor.rest.response.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is optional to Gson. Missing string keys stay null and a missing
 * britedor_home_delivery reads as false.
 */
public class HomeBannerAdResponse {

    @SerializedName("banner_id")
    private String bannerId;

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("event_id")
    private String eventId;

    @SerializedName("real_estate_id")
    private String realEstateId;

    /**
     * business_or_adv and banner_type are free strings, and nothing in the class restricts them to
     * fixed values.
     */
    @SerializedName("business_or_adv")
    private String businessOrAdv;

    @SerializedName("banner_type")
    private String bannerType;

    @SerializedName("event_type")
    private String eventType;

    /**
     * The JSON key city lands here and not in the field named city, which is filled from
     * target_audience_city.
     */
    @SerializedName("city")
    private String eventOrRealEstCity;

    @SerializedName("business_city")
    private String businessCity;

    /**
     * Filled from target_audience_city, so getCity returns the audience city rather than the value
     * of the JSON city key.
     */
    @SerializedName("target_audience_city")
    private String city;

    @SerializedName("banner_title")
    private String title;

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("primary_image_url")
    private String imageUrl;

    /**
     * A JSON null also leaves this false, because Gson skips null values for primitive fields.
     */
    @SerializedName("britedor_home_delivery")
    private boolean britedorHomeDelivery;

    /**
     * Starts as an empty list, so a missing key leaves it empty, while an explicit JSON null
     * replaces it with null.
     */
    @SerializedName("level1_categories")
    private List<String> level1Categories = new ArrayList<>();


    /**
     * Returns a new list of four banners on every call. Each banner is a fresh instance with only
     * imageUrl set, and every other field stays at its default: null strings, false, and an empty
     * category list.
     */
    public static List<HomeBannerAdResponse> createDummyItems() {
        List<HomeBannerAdResponse> ads = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            HomeBannerAdResponse homeBannerAd =  new HomeBannerAdResponse();
            // All four entries get this same URL string.
            homeBannerAd.setImageUrl("https://storage.example/v0/b/sample-bucket/o/business_images%2Fsample.jpg?alt=media&token=YOUR_TOKEN");
            ads.add(homeBannerAd);
        }
        return ads;
    }

    public String getBannerId() {
        return bannerId;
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

    public String getCity() {
        return city;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getLevel1Categories() {
        return level1Categories;
    }

    public String getRealEstateId() {
        return realEstateId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBritedorHomeDelivery() {
        return britedorHomeDelivery;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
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

    public void setCity(String city) {
        this.city = city;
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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLevel1Categories(List<String> level1Categories) {
        this.level1Categories = level1Categories;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    public void setRealEstateId(String realEstateId) {
        this.realEstateId = realEstateId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
