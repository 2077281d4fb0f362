/*
 * Wraps one page of premium health-care products read from JSON. next_token and query arrive as
 * ints, and product_list is parsed into HomeProductAdResponse items rather than
 * HealthCarePremiumProductResponse, so each entry follows that class's mapping.
 */
package com.britedor.rest.response.health;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.home.HomeProductAdResponse;

import java.util.ArrayList;
import java.util.List;

public class HealthCarePremiumProductsListing {

    @SerializedName("next_token")
    private int next_token;
    @SerializedName("query")
    private int query;
    /**
     * The empty starting list means a response without product_list gives an empty list, while the
     * setter can still store null.
     */
    @SerializedName("product_list")
    private List<HomeProductAdResponse> healthCarePremiumProductResponseList = new ArrayList<>();

    public List<HomeProductAdResponse> getHealthCarePremiumProductResponseList() {
        return healthCarePremiumProductResponseList;
    }

    public int getNext_token() {
        return next_token;
    }

    public int getQuery() {
        return query;
    }

    public void setHealthCarePremiumProductResponseList(List<HomeProductAdResponse> healthCarePremiumProductResponseList) {
        this.healthCarePremiumProductResponseList = healthCarePremiumProductResponseList;
    }

    public void setNext_token(int next_token) {
        this.next_token = next_token;
    }

    public void setQuery(int query) {
        this.query = query;
    }
}
