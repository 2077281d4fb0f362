/*
 * Carries an enquiry about an event, naming the event, the customer and a phone number, as a Gson
 * bean. Only customer_city and customer_id carry @Expose. A Gson instance set to skip unexposed
 * fields writes and reads just those two, while one with default settings handles all six.
 */
package com.britedor.rest.request.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventEnquiryRequest {
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("customer_city")
    private String customerCity;
    @Expose
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("event_id")
    private String eventId;
    /**
     * This is a long rather than a String, so Gson writes an unset number as 0 instead of leaving
     * it out. A long also cannot keep a leading zero.
     */
    @SerializedName("phone_number")
    private long phoneNumber;
    @SerializedName("title")
    private String title;

    public String getCity() {
        return city;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getPhoneNumber() {
        return phoneNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPhoneNumber(long phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
