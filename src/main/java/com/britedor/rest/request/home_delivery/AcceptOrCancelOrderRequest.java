/*
 * Carries the identifiers that a call to accept or cancel an order sends, as six String fields
 * that Gson writes under the snake_case keys in their @SerializedName annotations. Nothing is
 * checked or defaulted here: a field whose setter is never called stays null and, with Gson's
 * default settings, is left out of the JSON.
 */
package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcceptOrCancelOrderRequest {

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
    @Expose
    @SerializedName("order_id")
    private String orderId;
    /**
     * This is a free-form String, so this class does not decide which order types are accepted;
     * whatever reads the request does.
     */
    @Expose
    @SerializedName("order_type")
    private String orderType;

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

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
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

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
