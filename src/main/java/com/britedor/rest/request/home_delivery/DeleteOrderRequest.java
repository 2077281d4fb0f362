/*
 * Names the business and the customer, with the city of each, for a delete-order call, as four
 * String fields that Gson writes under their snake_case @SerializedName keys. There is no
 * validation or default: any field whose setter is skipped stays null and, with Gson's default
 * settings, is left out of the JSON, so the receiver sees the key missing rather than empty.
 */
package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteOrderRequest {

    @Expose
    @SerializedName("business_city")
    private String businessCity;
    @Expose
    @SerializedName("business_id")
    private String businessId;
    @Expose
    @SerializedName("customer_city")
    private String customerCity;
    @Expose
    @SerializedName("customer_id")
    private String customerId;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCustomerCity() {
        return customerCity;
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

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
