package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

/**
 * Result of placing an order: whether it was accepted and the new order's id.
 */
public class PlaceOrderResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("order_id")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public boolean isSuccess() {
        return success;
    }
}
