/*
 * Pairs a business id and a customer id with two cities, mapped by Gson to "business_id",
 * "customer_id", "business_city" and "city". Accessors store and return the strings unchanged,
 * with no validation.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemovePinnedProductPerBusinessRequest {

    @SerializedName("business_id")
    @Expose
    private String businessId;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("business_city")
    @Expose
    private String businessCity;
    /**
     * Serialized under the bare key "city", separate from businessCity's "business_city"; a null
     * value is by default omitted.
     */
    @SerializedName("city")
    @Expose
    private String city;

    public String getBusinessId() {
        return businessId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getCity() {
        return city;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
