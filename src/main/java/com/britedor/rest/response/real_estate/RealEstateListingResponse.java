/*
 * Wraps one page of real-estate results parsed by Gson: a list of summary items, a type string
 * read from global_type, and an integer read from next_token.
 */
package com.britedor.rest.response.real_estate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RealEstateListingResponse {

    /**
     * A primitive int, so it reads as 0 when next_token is absent.
     */
    @SerializedName("next_token")
    private int nextToken;

    @SerializedName("global_type")
    private String type;

    /**
     * Starts empty, so a missing real_estate_response key gives an empty list rather than null.
     */
    @SerializedName("real_estate_response")
    private List<RealEstateResponse> realEstateResponses = new ArrayList<>();

    public int getNextToken() {
        return nextToken;
    }

    public List<RealEstateResponse> getRealEstateResponses() {
        return realEstateResponses;
    }

    public String getType() {
        return type;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setRealEstateResponses(List<RealEstateResponse> realEstateResponses) {
        this.realEstateResponses = realEstateResponses;
    }

    public void setType(String type) {
        this.type = type;
    }
}
