/*
 * Holds the reply to a quantity update as Gson parses it: two separate quantities, a success flag
 * and a message.
 */
package com.britedor.rest.response.self_order;

import com.google.gson.annotations.SerializedName;

public class UpdateProductQuantityResponse {
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("self_order_quantity")
    private int selfOrderQuantity;
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSelfOrderQuantity() {
        return selfOrderQuantity;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSelfOrderQuantity(int selfOrderQuantity) {
        this.selfOrderQuantity = selfOrderQuantity;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
