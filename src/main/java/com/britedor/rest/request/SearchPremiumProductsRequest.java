/*
 * Carries a category, an area, two cities and customer details as a Gson-mapped body, with each
 * field written under its @SerializedName key. String fields left null are omitted from the JSON
 * under Gson's default settings, while nextToken, a primitive int, is always written.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchPremiumProductsRequest {
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    /**
     * Serialized as "area"; a null value is by default dropped from the JSON.
     */
    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("business_city")
    @Expose
    private String businessCity;
    /**
     * Uses the key "customer_city" here, unlike the "city" key used for the customer's city by
     * several other request types in this package.
     */
    @SerializedName("customer_city")
    @Expose
    private String customerCity;
    @SerializedName("customer_name")
    @Expose
    private String customerName;

    /**
     * The Java name nextToken maps to the key "next_token"; it defaults to 0, so a request built
     * without setNextToken sends "next_token": 0.
     */
    @SerializedName("next_token")
    @Expose
    private int nextToken;

    public int getNextToken() {
        return nextToken;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public String getCategory() {
        return category;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getArea() {
        return area;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
