/*
 * Wraps one batch of cart items together with the integer read from next_token. Both fields carry
 * @Expose, so they are read even by a Gson built to skip unexposed fields.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusinessProductCartItemResponseListing {
    @Expose
    @SerializedName("business_product_cart_items")
    private List<BusinessProductCartItemResponse> businessProductCartItemResponses = new ArrayList<>();
    @Expose
    @SerializedName("next_token")
    private int nextToken;

    public List<BusinessProductCartItemResponse> getBusinessProductCartItemResponses() {
        return businessProductCartItemResponses;
    }

    public int getNextToken() {
        return nextToken;
    }

    public void setBusinessProductCartItemResponses(List<BusinessProductCartItemResponse> businessProductCartItemResponses) {
        this.businessProductCartItemResponses = businessProductCartItemResponses;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }
}
