/*
 * Holds a customer id and a city, serialized under the keys "customer_id" and "city"; Gson by
 * default omits either one when it is null.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveAllPinnedProductsRequest{
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("city")
    @Expose
    private String city;

    public String getCustomerId() {
        return customerId;
    }

    public String getCity() {
        return city;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
