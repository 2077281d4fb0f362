/*
 * Wraps one page of HealthResponse items and an int next_token from JSON. The constructor sets an
 * empty list, so a payload without the "healthResponseList" key yields an empty list, and
 * next_token then defaults to 0.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HealthResponseListing {
    @SerializedName("next_token")
    private int nextToken;

    @SerializedName("healthResponseList")
    private List<HealthResponse> healthResponseList;

    public HealthResponseListing() {
        healthResponseList = new ArrayList<>();
    }

    public List<HealthResponse> getHealthResponseList() {
        return healthResponseList;
    }

    public int getNextToken() {
        return nextToken;
    }

    public void setHealthResponseList(List<HealthResponse> healthResponseList) {
        this.healthResponseList = healthResponseList;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }
}
