/*
 * Gathers what a checkout call sends, for Gson to write under each field's @SerializedName key:
 * business and customer identifiers, an optional coupon, the delivery distance, the pickup choice
 * and a table number. No field depends on another here, so any combination is stored unchanged,
 * such as self pickup together with a nonzero delivery distance.
 */
package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckoutRequest {

    @Expose
    @SerializedName("business_city")
    private String businessCity;
    @Expose
    @SerializedName("business_id")
    private String businessId;
    /**
     * The two coupon fields are independent Strings, and each one left null is omitted from the
     * JSON under Gson's default settings.
     */
    @Expose
    @SerializedName("coupon_code")
    private String couponCode;
    @Expose
    @SerializedName("coupon_id")
    private String couponId;
    @Expose
    @SerializedName("customer_city")
    private String customerCity;
    @Expose
    @SerializedName("customer_id")
    private String customerId;
    /**
     * This is a double, so fractional distances such as 2.5 are kept, and it is 0.0 when never
     * set.
     */
    @Expose
    @SerializedName("delivery_kms")
    private double deliveryKms;
    /**
     * The JSON key self_pick_up_enabled differs from the field name, so renaming the field or its
     * accessors leaves the wire format unchanged. The flag is false by default.
     */
    @Expose
    @SerializedName("self_pick_up_enabled")
    private boolean isSelfPickUp;
    @Expose
    @SerializedName("table_no")
    private String tableNo;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public double getDeliveryKms() {
        return deliveryKms;
    }

    public String getTableNo() {
        return tableNo;
    }

    public boolean isSelfPickUp() {
        return isSelfPickUp;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeliveryKms(double deliveryKms) {
        this.deliveryKms = deliveryKms;
    }

    public void setSelfPickUp(boolean selfPickUp) {
        isSelfPickUp = selfPickUp;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }
}
