/*
 * Holds a list of OrderResponse summaries and the int next_token, both filled by Gson; the list
 * starts empty when the key is absent.
 */
package com.britedor.rest.response.orders;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderListingResponse {

    @SerializedName("next_token")
    private int nextToken;

    /**
     * Unlike the other keys this one is camelCase, so the JSON must spell it orderServiceResponses
     * exactly.
     */
    @SerializedName("orderServiceResponses")
    private List<OrderResponse> orderResponseList = new ArrayList<>();

    public int getNextToken() {
        return nextToken;
    }

    public List<OrderResponse> getOrderResponseList() {
        return orderResponseList;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setOrderResponseList(List<OrderResponse> orderResponseList) {
        this.orderResponseList = orderResponseList;
    }
}
