/*
 * Asks for a page of products of one category level, with filters, sort type, location and the
 * customer. Callers fill it through setters and Gson serializes it under each @SerializedName key.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of getProductsByAllCategoryLevels: products of one category level in the customer's city,
 * paged by next_token.
 */
public class ProductsByCategoryRequest {

    /**
     * business_city and customer_city are separate keys, each filled only through its own setter.
     */
    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("category")
    private String category;

    /**
     * "LEVEL1", "LEVEL2" or "LEVEL3".
     */
    @Expose
    @SerializedName("level")
    private String level;

    /**
     * Same key as in ProductListingRequest.
     */
    @Expose
    @SerializedName("productFilters")
    private ProductFilters filters;

    /**
     * sort_type is a free String; this class checks it against no set of values.
     */
    @Expose
    @SerializedName("sort_type")
    private String sortType;

    /**
     * A primitive int, so a request whose setNextToken is never called asks with next_token 0.
     */
    @Expose
    @SerializedName("next_token")
    private int nextToken;

    /**
     * latitude and longitude are primitive doubles, so without their setters they are sent as 0.0
     * and 0.0, not left out.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * home_page is always written, as false unless setHomePage(true) is called.
     */
    @Expose
    @SerializedName("home_page")
    private boolean homePage;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setFilters(ProductFilters filters) {
        this.filters = filters;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setHomePage(boolean homePage) {
        this.homePage = homePage;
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
