/*
 * Gson-mapped body naming a customer and a business, each with its city; plain getters and
 * setters, no logic.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockUnBlockRequest {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * The Java field is city but the JSON key is customer_city, so this holds the customer's city,
     * not the business's.
     */
    @SerializedName("customer_city")
    @Expose
    private String city;

    @SerializedName("business_id")
    @Expose
    private String businessId;

    /**
     * When left null, a String field is omitted by a default Gson instance rather than written as
     * null.
     */
    @SerializedName("business_city")
    @Expose
    private String businessCity;


    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCity() {
        return city;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
