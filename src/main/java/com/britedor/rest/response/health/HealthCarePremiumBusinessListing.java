/*
 * Wraps one page of premium health-care business listings read from JSON. next_token and query
 * arrive as ints, and business_list is parsed into HomeFeaturedAdResponse items rather than
 * HealthCarePremiumBusinessResponse, so each entry follows that class's field mapping.
 */
package com.britedor.rest.response.health;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.home.HomeFeaturedAdResponse;

import java.util.ArrayList;
import java.util.List;

public class HealthCarePremiumBusinessListing {

    @SerializedName("next_token")
    private int next_token;
    @SerializedName("query")
    private int query;
    /**
     * Starting as an empty list means a response without business_list leaves no null to check,
     * though the setter can still store one.
     */
    @SerializedName("business_list")
    private List<HomeFeaturedAdResponse> healthCarePremiumBusinessResponses = new ArrayList<>();

    public List<HomeFeaturedAdResponse> getHealthCarePremiumBusinessResponses() {
        return healthCarePremiumBusinessResponses;
    }

    public int getNext_token() {
        return next_token;
    }

    public int getQuery() {
        return query;
    }

    public void setHealthCarePremiumBusinessResponses(List<HomeFeaturedAdResponse> healthCarePremiumBusinessResponses) {
        this.healthCarePremiumBusinessResponses = healthCarePremiumBusinessResponses;
    }

    public void setNext_token(int next_token) {
        this.next_token = next_token;
    }

    public void setQuery(int query) {
        this.query = query;
    }
}
