/*
 * Wraps one page of offers and an int next_token from JSON. The constructor starts the list empty,
 * so a payload without the "offerResponse" key yields an empty list rather than null, and
 * next_token defaults to 0.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CityOffersResponseListing {
    @SerializedName("next_token")
    private int nextToken;

    @SerializedName("offerResponse")
    private List<CityOfferResponse> offerResponses;

    public CityOffersResponseListing() {
        offerResponses = new ArrayList<>();
    }

    public int getNextToken() {
        return nextToken;
    }

    public List<CityOfferResponse> getOfferResponses() {
        return offerResponses;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setOfferResponses(List<CityOfferResponse> offerResponses) {
        this.offerResponses = offerResponses;
    }
}
