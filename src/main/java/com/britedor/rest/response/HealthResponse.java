/*
 * Holds one listing with venue, address, coordinates, contacts, price and dates, parsed by Gson
 * from the snake_case JSON keys named in @SerializedName, and marked Serializable for Java
 * serialization. No field is checked or converted: the dates, price type and links stay as
 * strings. Keys missing from the payload leave null, 0 or 0.0. createItems returns three blank
 * instances.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthResponse implements Serializable {
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("business_id")
    private String businessId;
    @SerializedName("primary_image_url")
    private String primaryImageUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * Both coordinates default to 0.0 when absent, so a missing location reads the same as the
     * point at latitude 0, longitude 0.
     */
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("venue_name")
    private String venueName;
    /**
     * Bound to the "event_address" key. Address must be Serializable too, or serializing an
     * instance with a non-null address throws NotSerializableException.
     */
    @SerializedName("event_address")
    private Address address;
    @SerializedName("partner_profile_id")
    private String partnerProfileId;
    @SerializedName("primary_contact")
    private String primaryContact;
    @SerializedName("secondary_contact")
    private String secondaryContact;
    /**
     * The price type is a free-form string and the price an int that defaults to 0, so a 0 price
     * alone cannot tell a free entry from a missing one.
     */
    @SerializedName("price_type")
    private String priceType;
    @SerializedName("price")
    private int price;
    /**
     * The start and end dates stay as raw strings; nothing here parses them or checks that the end
     * follows the start.
     */
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    /**
     * Stored as received; no URL format check is made.
     */
    @SerializedName("online_link")
    private String onlineLink;
    @SerializedName("terms_and_conditions")
    private String termsAndConditions;
    @SerializedName("benefits")
    private String benefits;
    @SerializedName("timing_information")
    private String timingInformation;
    @SerializedName("partner_city")
    private String partnerCity;
    @SerializedName("business_city")
    private String businessCity;

    // Creates empty placeholder items.
    public static List<HealthResponse> createItems() {
        // Each of the three entries is a new object, so filling one does not change the others.
        List<HealthResponse> healthResponses = new ArrayList<>();
        int numberOfHealthItemsToBeCreated = 3;
        for (int i = 0; i < numberOfHealthItemsToBeCreated; i++) {
            healthResponses.add(new HealthResponse());
        }
        return healthResponses;
    }

    public Address getAddress() {
        return address;
    }

    public String getBenefits() {
        return benefits;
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

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOnlineLink() {
        return onlineLink;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public String getPartnerProfileId() {
        return partnerProfileId;
    }

    /**
     * Returns 0 when the payload had no "price" key.
     */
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

    public String getStartDate() {
        return startDate;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getTimingInformation() {
        return timingInformation;
    }

    public String getTitle() {
        return title;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * The setters assign without range checks, so a latitude outside -90..90 is stored as given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOnlineLink(String onlineLink) {
        this.onlineLink = onlineLink;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerProfileId(String partnerProfileId) {
        this.partnerProfileId = partnerProfileId;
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

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setTimingInformation(String timingInformation) {
        this.timingInformation = timingInformation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }
}
