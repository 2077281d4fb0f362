/*
 * Asks for a list of halls for a customer, narrowed by category, keyword, target city and a nested
 * HallFilters. Gson writes it as one JSON object with the filters as a sub-object. Because both
 * classes are Serializable, the whole request, filters included, can also go through Java
 * serialisation.
 */
package com.britedor.rest.request.hall_booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HallListingRequest implements Serializable {
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("customer_city")
    private String customerCity;
    @Expose
    @SerializedName("customer_id")
    private String customerId;
    @Expose
    @SerializedName("customer_name")
    private String customerName;
    /**
     * Under default Gson settings a null hallFilters is left out of the JSON, while an empty
     * HallFilters still sends its empty lists.
     */
    @Expose
    @SerializedName("hall_filters")
    private HallFilters hallFilters;
    @Expose
    @SerializedName("keyword")
    private String keyword;
    /**
     * nextToken is an int and is sent as given, so a request that never sets it sends 0.
     */
    @Expose
    @SerializedName("next_token")
    private int nextToken;
    /**
     * The Java name is targetAudienceCity, but the key is city, which is separate from
     * customer_city.
     */
    @Expose
    @SerializedName("city")
    private String targetAudienceCity;

    public String getCategory() {
        return category;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public HallFilters getHallFilters() {
        return hallFilters;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getNextToken() {
        return nextToken;
    }

    public String getTargetAudienceCity() {
        return targetAudienceCity;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setHallFilters(HallFilters hallFilters) {
        this.hallFilters = hallFilters;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setTargetAudienceCity(String targetAudienceCity) {
        this.targetAudienceCity = targetAudienceCity;
    }
}
