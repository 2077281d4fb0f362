/*
 * Holds five strings naming a business, a customer, their cities and a comment as a Gson-mapped
 * body. Each string is written under its @SerializedName key and is left out of the JSON by
 * default when null. Accessors store and return values unchanged.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportBusinessSpamRequest {

    @SerializedName("business_id")
    @Expose
    private String businessId;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    /**
     * Exposed under the JSON key "comments", so the getter and setter names differ from the wire
     * name.
     */
    @SerializedName("comments")
    @Expose
    private String additionalComments;
    /**
     * Serialized as "city", while businessCity uses "business_city".
     */
    @SerializedName("city")
    @Expose
    private String customerCity;
    @SerializedName("business_city")
    @Expose
    private String businessCity;

    public String getBusinessId() {
        return businessId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getAdditionalComments() {
        return additionalComments;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAdditionalComments(String additionalComments) {
        this.additionalComments = additionalComments;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }
}
