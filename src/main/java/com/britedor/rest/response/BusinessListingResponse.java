/*
 * Wraps one listing reply from JSON: the business_list array becomes BusinessListItemResponse
 * objects, and next_token and query are read as plain integers.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusinessListingResponse {
    /**
     * Starts empty, so a reply without business_list gives an empty list rather than null;
     * setBusinessListing can still replace it.
     */
    @SerializedName("business_list")
    private List<BusinessListItemResponse> businessListing = new ArrayList<BusinessListItemResponse>();
    @SerializedName("next_token")
    private int nextToken;
    @SerializedName("query")
    private int query;

    public List<BusinessListItemResponse> getBusinessListing() {
        return businessListing;
    }

    public int getNextToken() {
        return nextToken;
    }

    public int getQuery() {
        return query;
    }

    public void setBusinessListing(List<BusinessListItemResponse> businessListing) {
        this.businessListing = businessListing;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setQuery(int query) {
        this.query = query;
    }
}
