/*
 * Models one event as Gson decodes it. It carries descriptive text, dates and times as raw
 * strings, pricing, contacts, location coordinates, flags and the business and partner that own
 * the event. A list of ExhibitorDetails gives the stalls taking part. It implements Serializable,
 * so an instance can be passed by Java serialization. EventResponseListing wraps a list of these
 * under event_list, and createItems yields blank instances. Every member apart from createItems
 * only reads or writes a single field.
 */
package com.britedor.rest.response.events;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.Address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventResponse implements Serializable {

    @SerializedName("event_id")
    private String eventId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("benefits")
    private String benefits;

    /**
     * The JSON key event_address maps to address. Its structure comes from the Address type in the
     * parent package.
     */
    @SerializedName("event_address")
    private Address address;

    /**
     * startDate and endDate stay as the strings in the JSON. Nothing here parses or checks their
     * order.
     */
    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("duration")
    private String duration;

    /**
     * Decoded from is_recurring. The boolean field keeps the is prefix, its getter is isRecurring
     * and its setter is setRecurring.
     */
    @SerializedName("is_recurring")
    private boolean isRecurring;

    /**
     * Starts empty so getDays is non-null when the key is missing.
     */
    @SerializedName("days")
    private List<String> days = new ArrayList<>();

    @SerializedName("event_terms_and_conditions")
    private String termsAndConditions;

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("business_city")
    private String businessCity;

    @SerializedName("partner_profile_id")
    private String partnerId;

    @SerializedName("partner_city")
    private String partnerCity;

    /**
     * target_audience_city is a third city field, distinct from businessCity and partnerCity, and
     * its accessors are named plainly getCity and setCity.
     */
    @SerializedName("target_audience_city")
    private String city;

    @SerializedName("primary_image_url")
    private String primaryImageUrl;

    @SerializedName("timing_description")
    private String timingDescription;

    @SerializedName("event_type")
    private String eventType;

    @SerializedName("artists")
    private String artists;

    @SerializedName("price_type")
    private String priceType;

    /**
     * A missing price key leaves this int at 0, which reads the same as a price of 0. priceType is
     * a separate string field.
     */
    @SerializedName("price")
    private int price;

    /**
     * The JSON keys primary_phone_number and alternative_phone_number map to primaryContact and
     * secondaryContact.
     */
    @SerializedName("primary_phone_number")
    private String primaryContact;

    @SerializedName("alternative_phone_number")
    private String secondaryContact;

    @SerializedName("language")
    private String language;

    @SerializedName("venue_name")
    private String venueName;

    /**
     * Primitive doubles, so an event without coordinates decodes as latitude 0.0 and longitude
     * 0.0, a real point on the globe.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("share_link")
    private String shareLink;

    @SerializedName("online_link")
    private String onlineLink;

    /**
     * track_customer_slot maps to a flag whose name speaks of submitting a date. The getter
     * isCustomerAllowedToSubmitDate and setter setCustomerAllowedToSubmitDate keep that field
     * name.
     */
    @SerializedName("track_customer_slot")
    private boolean isCustomerAllowedToSubmitDate;

    /**
     * Decoded from track_attendance. setAttendanceEnabled assigns it without this because the
     * parameter name differs.
     */
    @SerializedName("track_attendance")
    private boolean isAttendanceEnabled;

    /**
     * Initialized empty so the exhibitor list is never null when exhibitor_details is absent.
     * ExhibitorDetails is Serializable, like this class.
     */
    @SerializedName("exhibitor_details")
    private List<ExhibitorDetails> exhibitorDetails = new ArrayList<>();

    /**
     * Returns three new events with all defaults: strings null, price 0, coordinates 0.0, flags
     * false and both lists empty.
     */
    public static List<EventResponse> createItems() {
        List<EventResponse> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            EventResponse eventResponse = new EventResponse();
            items.add(eventResponse);
        }
        return items;
    }

    public Address getAddress() {
        return address;
    }

    public String getArtists() {
        return artists;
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

    public String getCity() {
        return city;
    }

    public List<String> getDays() {
        return days;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public List<ExhibitorDetails> getExhibitorDetails() {
        return exhibitorDetails;
    }

    public String getLanguage() {
        return language;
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

    public String getStartDate() {
        return startDate;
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

    public boolean isAttendanceEnabled() {
        return isAttendanceEnabled;
    }

    public boolean isCustomerAllowedToSubmitDate() {
        return isCustomerAllowedToSubmitDate;
    }

    public boolean isRecurring() {
        return isRecurring;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public void setAttendanceEnabled(boolean attendanceEnabled) {
        isAttendanceEnabled = attendanceEnabled;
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

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerAllowedToSubmitDate(boolean customerAllowedToSubmitDate) {
        isCustomerAllowedToSubmitDate = customerAllowedToSubmitDate;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through getDays.
     */
    public void setDays(List<String> days) {
        this.days = days;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Like setDays, it keeps the caller's list rather than a copy.
     */
    public void setExhibitorDetails(List<ExhibitorDetails> exhibitorDetails) {
        this.exhibitorDetails = exhibitorDetails;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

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

    public void setRecurring(boolean recurring) {
        isRecurring = recurring;
    }

    public void setSecondaryContact(String secondaryContact) {
        this.secondaryContact = secondaryContact;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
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
