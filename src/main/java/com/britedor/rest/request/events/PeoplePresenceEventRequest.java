/*
 * Sends a customer's sign-up for an event: how many people will come, the event's dates and timing
 * text, and whether it repeats on listed days. Gson maps each field by its @SerializedName. No
 * field carries @Expose, so a Gson instance set to exclude unexposed fields writes none of them,
 * while a default Gson writes them all. isRecurring and recurringDays are set separately, so
 * callers have to keep the two in step.
 */
package com.britedor.rest.request.events;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeoplePresenceEventRequest {
    @SerializedName("customer_city")
    private String customerCity;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("customer_name")
    private String customerName;
    /**
     * customer_phone_number is a long here, so it defaults to 0 and Gson always writes it.
     * HallEnquiryRequest sends the same key as a String.
     */
    @SerializedName("customer_phone_number")
    private long customerNumber;
    /**
     * The start and end dates are plain Strings passed through without parsing, in whatever format
     * the caller gives.
     */
    @SerializedName("event_end_date")
    private String eventEndDate;
    @SerializedName("event_id")
    private String eventId;
    @SerializedName("event_name")
    private String eventName;
    @SerializedName("event_start_date")
    private String eventStartDate;
    @SerializedName("event_timing_description")
    private String eventTimingDescription;
    /**
     * The key is track_attendance. Gson reads the field and not isCustomerChooseAttendance(), so
     * only this annotation sets the JSON key.
     */
    @SerializedName("track_attendance")
    private boolean isCustomerChooseAttendance;
    @SerializedName("is_recurring")
    private boolean isRecurring;
    /**
     * This int defaults to 0 when it is never set, and Gson writes that 0 rather than leaving it
     * out.
     */
    @SerializedName("number_of_peoples_count")
    private int numberOfPeoplesCount;
    /**
     * The setter stores the caller's list without copying it, so later changes to that list show
     * up when the request is serialised.
     */
    @SerializedName("recurring_days")
    private List<String> recurringDays;

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public long getCustomerNumber() {
        return customerNumber;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public String getEventTimingDescription() {
        return eventTimingDescription;
    }

    public int getNumberOfPeoplesCount() {
        return numberOfPeoplesCount;
    }

    public List<String> getRecurringDays() {
        return recurringDays;
    }

    public boolean isCustomerChooseAttendance() {
        return isCustomerChooseAttendance;
    }

    public boolean isRecurring() {
        return isRecurring;
    }

    public void setCustomerChooseAttendance(boolean customerChooseAttendance) {
        isCustomerChooseAttendance = customerChooseAttendance;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerNumber(long customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public void setEventTimingDescription(String eventTimingDescription) {
        this.eventTimingDescription = eventTimingDescription;
    }

    public void setNumberOfPeoplesCount(int numberOfPeoplesCount) {
        this.numberOfPeoplesCount = numberOfPeoplesCount;
    }

    public void setRecurring(boolean recurring) {
        isRecurring = recurring;
    }

    public void setRecurringDays(List<String> recurringDays) {
        this.recurringDays = recurringDays;
    }
}
