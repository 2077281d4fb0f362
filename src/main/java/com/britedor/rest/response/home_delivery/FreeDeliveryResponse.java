/*
 * Holds one free delivery offer as read from JSON: a minimum amount, a first-order flag and the
 * offer name, all carrying @Expose so they are read even by a Gson built to skip unexposed fields,
 * and nothing here checks an order against the minimum.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreeDeliveryResponse {

    @Expose
    @SerializedName("free_delivery_minimum_amount")
    private double freeDeliveryMinimumAmount;
    @Expose
    @SerializedName("is_first_time_order")
    private boolean isFirstTimeOrder;
    @Expose
    @SerializedName("offer_name")
    private String name;

    public double getFreeDeliveryMinimumAmount() {
        return freeDeliveryMinimumAmount;
    }

    public String getName() {
        return name;
    }

    public boolean isFirstTimeOrder() {
        return isFirstTimeOrder;
    }

    public void setFirstTimeOrder(boolean firstTimeOrder) {
        isFirstTimeOrder = firstTimeOrder;
    }

    public void setFreeDeliveryMinimumAmount(double freeDeliveryMinimumAmount) {
        this.freeDeliveryMinimumAmount = freeDeliveryMinimumAmount;
    }

    public void setName(String name) {
        this.name = name;
    }
}
