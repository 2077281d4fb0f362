/*
 * Wraps one page of vendors from JSON: the business_response_list array and a next_token integer.
 */
package com.britedor.rest.response.home_service;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeServiceVendorResponseListing {
    /**
     * Starts empty, so a response without the key yields an empty list rather than null.
     */
    @SerializedName(value = "business_response_list")
    private List<HomeServiceVendorResponse> homeServiceVendorResponses = new ArrayList<>();

    /**
     * An int that stays 0 when the key is absent.
     */
    @SerializedName(value = "next_token")
    private int nextToken;

    public List<HomeServiceVendorResponse> getHomeServiceVendorResponses() {
        return homeServiceVendorResponses;
    }

    public int getNextToken() {
        return nextToken;
    }

    public void setHomeServiceVendorResponses(List<HomeServiceVendorResponse> homeServiceVendorResponses) {
        this.homeServiceVendorResponses = homeServiceVendorResponses;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }
}
