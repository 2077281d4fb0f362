/*
 * Asks for a hall's booking dates in one month of one year, naming the hall by business id and
 * city along with the customer. Gson writes each field under its annotated key.
 */
package com.britedor.rest.request.hall_booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HallBookingDatesRequest {
    @Expose
    @SerializedName("customer_city")
    private String customerCity;
    @Expose
    @SerializedName("customer_id")
    private String customerId;
    /**
     * The hall fields are named hallCity and hallId but are sent as business_city and business_id.
     * targetAudienceCity is sent under the bare key city.
     */
    @Expose
    @SerializedName("business_city")
    private String hallCity;
    @Expose
    @SerializedName("business_id")
    private String hallId;
    /**
     * month and year are ints with no range check, so a pair that is never set is sent as 0 and 0.
     */
    @Expose
    @SerializedName("month")
    private int month;
    @Expose
    @SerializedName("city")
    private String targetAudienceCity;
    @Expose
    @SerializedName("year")
    private int year;

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getHallCity() {
        return hallCity;
    }

    public String getHallId() {
        return hallId;
    }

    public int getMonth() {
        return month;
    }

    public String getTargetAudienceCity() {
        return targetAudienceCity;
    }

    public int getYear() {
        return year;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setHallCity(String hallCity) {
        this.hallCity = hallCity;
    }

    public void setHallId(String hallId) {
        this.hallId = hallId;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setTargetAudienceCity(String targetAudienceCity) {
        this.targetAudienceCity = targetAudienceCity;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
