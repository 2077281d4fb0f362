/*
 * Gson-mapped body for the browse endpoints, holding location, search text or category, filters,
 * sort type and customer details in one object. Only the fields a request needs have to be set: a
 * default Gson instance leaves null Strings and objects out of the JSON, while the primitive
 * fields are always written.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessListingRequest {

    @SerializedName("business_city")
    @Expose
    private String businessCity;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("category_level")
    @Expose
    private String categoryLevel;

    /**
     * keyword and category share this one type, so the same object can serve search and category
     * browsing; the caller decides which of them is set.
     */
    @SerializedName("keyword")
    @Expose
    private String keyword;

    @SerializedName("selected_tag")
    @Expose
    private String selectedTag;

    /**
     * Coordinates are primitive doubles, so an unset position goes out as 0.0 for both rather than
     * as a missing value.
     */
    @SerializedName("longitude")
    @Expose
    private double longitude;


    @SerializedName("latitude")
    @Expose
    private double latitude;

    /**
     * Sent on every request; 0 when setNext_token is never called.
     */
    @SerializedName("next_token")
    @Expose
    private int next_token;

    /**
     * The getter is isHomePage and the setter setHomePage, following the boolean naming style
     * rather than the field name.
     */
    @SerializedName("is_home_page")
    @Expose
    private boolean isHomePage;


    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * Always written, defaulting to false.
     */
    @SerializedName("britedor_home_delivery")
    @Expose
    private boolean isBritedorHomeDelivery;

    @SerializedName("customer_city")
    @Expose
    private String customerCity;

    @SerializedName("sort_type")
    @Expose
    private String sortType;

    /**
     * The JSON key is the camelCase filterKeys, unlike the snake_case keys of the other fields, so
     * a rename must keep this exact spelling.
     */
    @SerializedName("filterKeys")
    @Expose
    private Filters filters;

    @SerializedName("customer_name")
    @Expose
    private String customerName;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryLevel() {
        return categoryLevel;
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

    public Filters getFilters() {
        return filters;
    }

    public String getKeyword() {
        return keyword;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getNext_token() {
        return next_token;
    }

    public String getSelectedTag() {
        return selectedTag;
    }

    public String getSortType() {
        return sortType;
    }

    public boolean isHomePage() {
        return isHomePage;
    }

    public boolean isBritedorHomeDelivery() {
        return isBritedorHomeDelivery;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryLevel(String categoryLevel) {
        this.categoryLevel = categoryLevel;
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

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    /**
     * Assigns without this. because the parameter name homePage differs from the field isHomePage.
     */
    public void setHomePage(boolean homePage) {
        isHomePage = homePage;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNext_token(int next_token) {
        this.next_token = next_token;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        isBritedorHomeDelivery = britedorHomeDelivery;
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
