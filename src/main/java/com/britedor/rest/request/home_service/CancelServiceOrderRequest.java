/*
 * Carries the fields of a service-order cancellation as a Gson-mapped body. Each private field is
 * written and read under the snake_case key in its @SerializedName, and @Expose marks it for a
 * Gson built to skip unmarked fields. All eight values are strings set one by one through setters.
 * A field that is never set stays null and, with Gson's default settings, is left out of the JSON
 * rather than sent as null.
 */
package com.britedor.rest.request.home_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelServiceOrderRequest {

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

    /**
     * The delivery date is a plain string, so this class checks or converts no date format and
     * sends the value exactly as it was set.
     */
    @Expose
    @SerializedName("order_delivery_date")
    private String orderDeliveryDate;

    @Expose
    @SerializedName("order_id")
    private String orderId;

    /**
     * Status and type are free strings too, and nothing in this class limits them to a fixed set
     * of values.
     */
    @Expose
    @SerializedName("order_status")
    private String orderStatus;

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

    public String getOrderDeliveryDate() {
        return orderDeliveryDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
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

    public void setOrderDeliveryDate(String orderDeliveryDate) {
        this.orderDeliveryDate = orderDeliveryDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
