/*
 * Records that a customer opened an event from a banner, with the event's id and type and the
 * customer's details, ready for Gson to serialise. Each field has a plain getter and setter, and
 * no field is derived from another.
 */
package com.britedor.rest.request.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventFromBannerRequest {
    /**
     * The Java field is named city, but its JSON key is target_audience_city, so code that reads
     * the JSON must use that key.
     */
    @Expose
    @SerializedName("target_audience_city")
    private String city;
    @Expose
    @SerializedName("customer_city")
    private String customerCity;
    @Expose
    @SerializedName("customer_name")
    private String customerName;
    /**
     * The snake_case field name carries into the accessors, getCustomer_id and setCustomer_id, and
     * callers must use them as spelled.
     */
    @Expose
    @SerializedName("customer_id")
    private String customer_id;
    @Expose
    @SerializedName("event_id")
    private String eventId;
    @Expose
    @SerializedName("event_type")
    private String eventType;

    public String getCity() {
        return city;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
