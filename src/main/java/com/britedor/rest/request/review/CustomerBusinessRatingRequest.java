/*
 * Describes a request for a business's customer ratings: which business and city, which customer,
 * a paging value and nested rating filters, all mapped to JSON keys by Gson. The nested filters
 * start as an empty CustomerRatingFilters, so a new request carries an empty filter_by list unless
 * the caller adds to it.
 */
package com.britedor.rest.request.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerBusinessRatingRequest {

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("business_id")
    private String businessId;

    /**
     * Key "city" holds the customer's city, matching custCity rather than businessCity.
     */
    @Expose
    @SerializedName("city")
    private String custCity;

    /**
     * An int, so it is written as 0 when never set.
     */
    @Expose
    @SerializedName("next_token")
    private int nextToken;

    /**
     * profileId is sent under the key "customer_id".
     */
    @Expose
    @SerializedName("customer_id")
    private String profileId;

    @Expose
    @SerializedName("filters")
    private CustomerRatingFilters customerRatingFilters = new CustomerRatingFilters();

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCustCity() {
        return custCity;
    }

    public CustomerRatingFilters getCustomerRatingFilters() {
        return customerRatingFilters;
    }

    public int getNextToken() {
        return nextToken;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCustCity(String custCity) {
        this.custCity = custCity;
    }

    public void setCustomerRatingFilters(CustomerRatingFilters customerRatingFilters) {
        this.customerRatingFilters = customerRatingFilters;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
