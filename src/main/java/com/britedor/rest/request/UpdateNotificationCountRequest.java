/*
 * Holds a customer id, a city and two lists, mapped by Gson to the key in each @SerializedName.
 * The fields carry no @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation writes
 * none of them, while a default Gson writes every one that is non-null.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateNotificationCountRequest {

    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("city")
    private String customerCity;
    /**
     * Held apart from time; nothing here keeps the two lists the same length or in matching order.
     */
    @SerializedName("notification_id")
    private List<String> notification_id;
    @SerializedName("received_time_milli_sec")
    private List<Long> time;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public List<String> getNotification_id() {
        return notification_id;
    }

    public List<Long> getTime() {
        return time;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setNotification_id(List<String> notification_id) {
        this.notification_id = notification_id;
    }

    public void setTime(List<Long> time) {
        this.time = time;
    }
}
