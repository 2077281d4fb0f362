/*
 * Wraps one page of featured businesses read from JSON: the business_list entries plus two
 * integers, query and next_token.
 */
package com.britedor.rest.response.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeFeaturedAdResponseListing {

    @SerializedName("query")
    private int query;

    /**
     * Stored as an int, so a missing key reads as 0, the same as a sent 0, and a non-numeric token
     * makes Gson parsing fail.
     */
    @SerializedName("next_token")
    private int nextToken;

    @SerializedName("business_list")
    private List<HomeFeaturedAdResponse> businessListing = new ArrayList<>();

    public List<HomeFeaturedAdResponse> getBusinessListing() {
        return businessListing;
    }

    public int getNextToken() {
        return nextToken;
    }

    public int getQuery() {
        return query;
    }

    public void setBusinessListing(List<HomeFeaturedAdResponse> businessListing) {
        this.businessListing = businessListing;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setQuery(int query) {
        this.query = query;
    }
}
