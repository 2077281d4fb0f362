/*
 * Wraps one page of products from JSON: the product_list entries plus the integers query and
 * next_token, each 0 when absent.
 */
package com.britedor.rest.response.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeProductAdResponseListing {

    @SerializedName("query")
    private int query;

    @SerializedName("next_token")
    private int nextToken;

    /**
     * Initialized empty, so a missing product_list gives an empty list, while an explicit JSON
     * null replaces it with null.
     */
    @SerializedName("product_list")
    private List<HomeProductAdResponse> prodListing = new ArrayList<>();

    public int getNextToken() {
        return nextToken;
    }

    public List<HomeProductAdResponse> getProdListing() {
        return prodListing;
    }

    public int getQuery() {
        return query;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setProdListing(List<HomeProductAdResponse> prodListing) {
        this.prodListing = prodListing;
    }

    public void setQuery(int query) {
        this.query = query;
    }
}
