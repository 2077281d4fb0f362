/*
 * Carries a restaurant self-order: the business, the customer, an order id, a partner's profile
 * and city, and a table number, each mapped by Gson to its snake_case JSON key. All fields but one
 * are strings left null until set, which Gson's default output then omits. The customer phone
 * number is a primitive long, so it is always written, as 0 when never set, and appears as a JSON
 * number while the business phone number is a JSON string.
 */
package com.britedor.rest.request.self_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestaurantPlaceOrderRequest {

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("business_id")
    private String businessId;

    /**
     * Kept as a String, so whatever characters the caller sets are sent unchanged, unlike
     * customerPhoneNumber below.
     */
    @Expose
    @SerializedName("business_phone_number")
    private String businessPhoneNumber;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    /**
     * A long rather than an int, so values past 2,147,483,647, such as a ten-digit 9,876,543,210,
     * fit; being numeric, it keeps no leading zero.
     */
    @Expose
    @SerializedName("customer_phone_number")
    private long customerPhoneNumber;

    @Expose
    @SerializedName("order_id")
    private String orderId;

    @Expose
    @SerializedName("partner_city")
    private String partnerCity;

    @Expose
    @SerializedName("partner_profile_id")
    private String partnerProfileId;

    /**
     * tableNo is a String, so labels that are not plain numbers can be sent.
     */
    @Expose
    @SerializedName("table_no")
    private String tableNo;


    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessPhoneNumber() {
        return businessPhoneNumber;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public long getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public String getPartnerProfileId() {
        return partnerProfileId;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessPhoneNumber(String businessPhoneNumber) {
        this.businessPhoneNumber = businessPhoneNumber;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhoneNumber(long customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerProfileId(String partnerProfileId) {
        this.partnerProfileId = partnerProfileId;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }
}
