/*
 * Carries a shared link's key and city to the deep-link calls. Callers fill it through setters and
 * Gson reads the fields.
 */
package com.britedor.rest.request.deep_link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the deep-link calls: the shared link's key and city, plus the customer when one is
 * logged in.
 */
public class DeepLinkBusinessPageRequest {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("city")
    private String city;

    /**
     * The three customer fields stay null when their setters are not called. With Gson's default
     * settings null fields are left out of the JSON, so the body then holds only key and city.
     */
    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    public void setKey(String key) {
        this.key = key;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
