/*
 * Describes one recently booked home service as Gson reads it from JSON. It repeats the vendor
 * fields and key bindings of HomeServiceVendorResponse and adds an item type and a last service
 * date, both kept as plain strings. Each field maps to a snake_case key through its annotation and
 * is exposed by getters and setters that store and return values unchanged. Unlike the vendor
 * class it does not implement Serializable. createItems returns a list of three blank entries.
 */
package com.britedor.rest.response.home_service;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecentlyBookedServiceResponse {

    /**
     * Filled from order_category; the field name does not follow the key, so the annotation alone
     * decides the mapping.
     */
    @SerializedName(value = "order_category")
    private String name;

    @SerializedName(value = "order_category_display_name")
    private String displayName;

    @SerializedName(value = "business_name")
    private String businessName;

    @SerializedName(value = "business_id")
    private String businessId;

    @SerializedName(value = "business_description")
    private String businessDescription;

    /**
     * Stored as a long; an absent key leaves 0.
     */
    @SerializedName(value = "partner_phone_number")
    private long partnerPhoneNumber;

    /**
     * Reads partner_profile_id.
     */
    @SerializedName(value = "partner_profile_id")
    private String partnerId;

    @SerializedName(value = "partner_city")
    private String partnerCity;

    @SerializedName(value = "business_phone_number")
    private long businessPhoneNumber;

    /**
     * Missing boolean keys leave false, the same as an explicit false in the JSON.
     */
    @SerializedName(value = "is_call_enabled")
    private boolean isCallEnabled;

    @SerializedName(value = "service_kms_range")
    private double serviceKmsRange;

    /**
     * Rating, orders served and basic charge are ints, so each holds whole values only and
     * defaults to 0.
     */
    @SerializedName(value = "rating")
    private int rating;

    @SerializedName(value = "orders_served")
    private int ordersServed;

    @SerializedName(value = "basic_charge")
    private int basicCharge;

    @SerializedName(value = "note")
    private String note;

    /**
     * Kept as the raw strings from service_start_time and service_end_time; no parsing or ordering
     * check is done.
     */
    @SerializedName(value = "service_start_time")
    private String deliveryStartTime;

    @SerializedName(value = "service_end_time")
    private String deliveryEndTime;


    @SerializedName(value = "image_url")
    private String imageUrl;

    @SerializedName(value = "business_city")
    private String businessCity;

    /**
     * Both coordinates default to 0.0 when their keys are missing.
     */
    @SerializedName(value = "latitude")
    private double latitude;

    @SerializedName(value = "longitude")
    private double longitude;

    @SerializedName(value = "is_schedule_enabled")
    private boolean isScheduleEnabled;

    @SerializedName(value = "is_offline")
    private boolean isOffline;

    /**
     * A plain string; no set of allowed values is enforced here.
     */
    @SerializedName(value = "item_type")
    private String itemType;

    /**
     * Holds the last_service_date text exactly as received; it is not parsed into a date, so its
     * format is whatever the JSON supplies.
     */
    @SerializedName(value = "last_service_date")
    private String lastServicedDate;

    /**
     * Returns three separate instances, each with null strings, zero numbers and false flags.
     */
    public static List<RecentlyBookedServiceResponse> createItems() {
        List<RecentlyBookedServiceResponse> recentlyBookedServiceResponses = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RecentlyBookedServiceResponse recentlyBookedServiceResponse = new RecentlyBookedServiceResponse();
            recentlyBookedServiceResponses.add(recentlyBookedServiceResponse);
        }
        return recentlyBookedServiceResponses;
    }

    public int getBasicCharge() {
        return basicCharge;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessDescription() {
        return businessDescription;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public long getBusinessPhoneNumber() {
        return businessPhoneNumber;
    }

    public String getDeliveryEndTime() {
        return deliveryEndTime;
    }

    /**
     * Returns the raw service_start_time string.
     */
    public String getDeliveryStartTime() {
        return deliveryStartTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the item_type string unchanged.
     */
    public String getItemType() {
        return itemType;
    }

    /**
     * Returns the unparsed last_service_date string, or null if the key was absent.
     */
    public String getLastServicedDate() {
        return lastServicedDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the order_category value.
     */
    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getOrdersServed() {
        return ordersServed;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public long getPartnerPhoneNumber() {
        return partnerPhoneNumber;
    }

    public int getRating() {
        return rating;
    }

    public double getServiceKmsRange() {
        return serviceKmsRange;
    }

    public boolean isCallEnabled() {
        return isCallEnabled;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isScheduleEnabled() {
        return isScheduleEnabled;
    }

    public void setBasicCharge(int basicCharge) {
        this.basicCharge = basicCharge;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessDescription(String businessDescription) {
        this.businessDescription = businessDescription;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessPhoneNumber(long businessPhoneNumber) {
        this.businessPhoneNumber = businessPhoneNumber;
    }

    /**
     * The parameter has no is prefix, so the assignment needs no this.
     */
    public void setCallEnabled(boolean callEnabled) {
        isCallEnabled = callEnabled;
    }

    public void setDeliveryEndTime(String deliveryEndTime) {
        this.deliveryEndTime = deliveryEndTime;
    }

    public void setDeliveryStartTime(String deliveryStartTime) {
        this.deliveryStartTime = deliveryStartTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Accepts any string, null included, with no date validation.
     */
    public void setLastServicedDate(String lastServicedDate) {
        this.lastServicedDate = lastServicedDate;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setOrdersServed(int ordersServed) {
        this.ordersServed = ordersServed;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerPhoneNumber(long partnerPhoneNumber) {
        this.partnerPhoneNumber = partnerPhoneNumber;
    }

    /**
     * No range check; any int is stored.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setScheduleEnabled(boolean scheduleEnabled) {
        isScheduleEnabled = scheduleEnabled;
    }

    /**
     * Stores the value as given, with no sign or range check.
     */
    public void setServiceKmsRange(double serviceKmsRange) {
        this.serviceKmsRange = serviceKmsRange;
    }
}
