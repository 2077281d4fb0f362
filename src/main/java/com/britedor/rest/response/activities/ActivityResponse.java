/*
 * Holds one activity as Gson reads it from JSON: text, phone numbers, venue, coordinates, price,
 * links, images, an address object, and lists of attractions, menu entries and gallery images.
 * Every field is plain state behind a getter and setter, with no checks or derived values. Being
 * Serializable, a whole instance can be written with Java serialization, provided the objects it
 * holds can be too.
 */
package com.britedor.rest.response.activities;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.Address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization also walks address and the attraction list, so if Address or
 * IndoorAttractionResponse is not Serializable, writing a non-null one throws
 * NotSerializableException.
 */
public class ActivityResponse implements Serializable {

    @SerializedName("activity_id")
    private String activityId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("activity_terms_and_conditions")
    private String termsAndConditions;

    @SerializedName("online_link")
    private String onlineLink;

    @SerializedName("venue_name")
    private String venueName;

    /**
     * A nested JSON object parsed into Address; it is null when the key is missing.
     */
    @SerializedName("activity_address")
    private Address address;

    /**
     * These are primitives, so a missing key leaves 0.0, which cannot be told apart from a real
     * zero coordinate.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    /**
     * Both phone numbers are kept as strings, so leading zeros and plus signs are preserved.
     */
    @SerializedName("primary_phone_number")
    private String primaryContact;

    @SerializedName("alternative_phone_number")
    private String secondaryContact;

    @SerializedName("timing_description")
    private String timingDescription;

    /**
     * An int, so a missing price reads as 0; priceType is a separate string, and nothing here ties
     * the two together.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("price_type")
    private String priceType;

    @SerializedName("share_link")
    private String shareLink;

    @SerializedName("activity_type")
    private String activityType;

    @SerializedName("primary_image_url")
    private String primaryImageUrl;

    /**
     * Filled from target_audience_city, not from partner_city, which goes to partnerCity below.
     */
    @SerializedName("target_audience_city")
    private String city;

    @SerializedName("partner_profile_id")
    private String partnerId;

    @SerializedName("partner_city")
    private String partnerCity;


    /**
     * The three lists start empty, so a missing key gives an empty list, but an explicit JSON null
     * replaces the list with null.
     */
    @SerializedName("indoor_attractions")
    private List<IndoorAttractionResponse> indoorAttractionResponses = new ArrayList<>();

    @SerializedName("menu")
    private List<String> menuList = new ArrayList<>();


    @SerializedName("gallery_images")
    private List<String> galleryImages = new ArrayList<>();

    /**
     * Returns three fresh instances made with the no-arg constructor, so every string and address
     * is null, numbers are zero and each list is empty; nothing is read from JSON.
     */
    public static List<ActivityResponse> createItems() {
        List<ActivityResponse> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add(new ActivityResponse());
        }
        return items;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The getters return the stored list itself, so changes made through the returned list change
     * this object.
     */
    public List<String> getGalleryImages() {
        return galleryImages;
    }

    public List<IndoorAttractionResponse> getIndoorAttractionResponses() {
        return indoorAttractionResponses;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<String> getMenuList() {
        return menuList;
    }

    public String getOnlineLink() {
        return onlineLink;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPrimaryContact() {
        return primaryContact;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public String getSecondaryContact() {
        return secondaryContact;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getTimingDescription() {
        return timingDescription;
    }

    public String getTitle() {
        return title;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the given list as it is, so a null argument makes later getGalleryImages calls return
     * null.
     */
    public void setGalleryImages(List<String> galleryImages) {
        this.galleryImages = galleryImages;
    }

    public void setIndoorAttractionResponses(List<IndoorAttractionResponse> indoorAttractionResponses) {
        this.indoorAttractionResponses = indoorAttractionResponses;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMenuList(List<String> menuList) {
        this.menuList = menuList;
    }

    public void setOnlineLink(String onlineLink) {
        this.onlineLink = onlineLink;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    public void setSecondaryContact(String secondaryContact) {
        this.secondaryContact = secondaryContact;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setTimingDescription(String timingDescription) {
        this.timingDescription = timingDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }
}
