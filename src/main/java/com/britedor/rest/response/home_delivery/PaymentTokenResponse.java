/*
 * Carries three string values parsed by Gson from the keys order_id, token and vendor_split_value;
 * any key absent from the JSON leaves its field null.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

public class PaymentTokenResponse {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("token")
    private String token;
    /**
     * Arrives as text even if it holds a number; no numeric conversion happens in this class.
     */
    @SerializedName("vendor_split_value")
    private String vendorSplitValue;

    public PaymentTokenResponse() {
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getVendorSplitValue() {
        return vendorSplitValue;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVendorSplitValue(String vendorSplitValue) {
        this.vendorSplitValue = vendorSplitValue;
    }
}
