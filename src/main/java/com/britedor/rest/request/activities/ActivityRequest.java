/*
 * Asks for a page of activities of one type in a city, together with the customer who is asking.
 * Callers fill it through setters and Gson reads the fields.
 */
package com.britedor.rest.request.activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the city activities listing, paged by next_token.
 */
public class ActivityRequest {

    /**
     * activity_type is a free String; no value is checked here.
     */
    @Expose
    @SerializedName("activity_type")
    private String activityType;

    /**
     * A primitive int, so without setNextToken the request asks with next_token 0.
     */
    @Expose
    @SerializedName("next_token")
    private int nextToken;

    /**
     * target_audience_city and customer_city are separate keys with separate setters.
     */
    @Expose
    @SerializedName("target_audience_city")
    private String targetAudienceCity;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setTargetAudienceCity(String targetAudienceCity) {
        this.targetAudienceCity = targetAudienceCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
