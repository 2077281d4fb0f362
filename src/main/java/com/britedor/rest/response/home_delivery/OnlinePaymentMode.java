package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

/**
 * A payment mode offered at checkout, with the order total it needs (0 or less: no minimum).
 */
public class OnlinePaymentMode {

    @SerializedName("name")
    private String name;

    @SerializedName("min_amount")
    private double minAmount;

    public double getMinAmount() {
        return minAmount;
    }

    public String getName() {
        return name;
    }
}
