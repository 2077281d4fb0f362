package com.britedor.rest.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britedor.rest.request.ProductFilters;

import java.util.HashSet;
import java.util.Set;

public class CityTrendingProductsRequest {

    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("business_city")
    @Expose
    private String businessCity;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("customer_city")
    @Expose
    private String customerCity;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    /**
     * Primitives, so if never set, latitude and longitude go out as 0.0. An unset location then
     * cannot be told apart from a real point at 0, 0.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    /**
     * Primitive, so it is sent as 0 when unset.
     */
    @SerializedName("next_token")
    @Expose
    private int nextToken;
    @SerializedName("sort_type")
    @Expose
    private String sortType;
    /**
     * Starts empty, so an untouched request sends [] instead of omitting the key. Passing null to
     * the setter undoes that, since Gson leaves null fields out by default.
     */
    @SerializedName("subscribed_categories")
    @Expose
    private Set<String> subscribedCategories = new HashSet<>();
    /**
     * Unlike the other keys, this one is camelCase, and the string must stay as written to keep
     * the same JSON key. It starts as a fresh ProductFilters, so a filter object is sent unless
     * the setter replaces it with null.
     */
    @SerializedName("productFilters")
    @Expose
    private ProductFilters productFilters = new ProductFilters();

    /**
     * @return The area
     */
    public String getArea() {
        return area;
    }

    /**
     * @param area The area
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * @return The businessCity
     */
    public String getBusinessCity() {
        return businessCity;
    }

    /**
     * @param businessCity The business_city
     */
    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    /**
     * @return The category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category The category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return The customerCity
     */
    public String getCustomerCity() {
        return customerCity;
    }

    /**
     * @param customerCity The customer_city
     */
    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    /**
     * @return The customerId
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * @param customerId The customer_id
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * @return The customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * @param customerName The customer_name
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * @return The latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @param latitude The latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * @return The longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude The longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * @return The nextToken
     */
    public int getNextToken() {
        return nextToken;
    }

    /**
     * @param nextToken The next_token
     */
    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    /**
     * @return The productFilters
     */
    public ProductFilters getProductFilters() {
        return productFilters;
    }

    /**
     * @param productFilters The productFilters
     */
    public void setProductFilters(ProductFilters productFilters) {
        this.productFilters = productFilters;
    }

    /**
     * @return The sortType
     */
    public String getSortType() {
        return sortType;
    }

    /**
     * @param sortType The sort_type
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * @return The subscribedCategories
     */
    public Set<String> getSubscribedCategories() {
        // Returns the live set, so adding to it changes what is serialized.
        return subscribedCategories;
    }

    /**
     * @param subscribedCategories The subscribed_categories
     */
    public void setSubscribedCategories(Set<String> subscribedCategories) {
        this.subscribedCategories = subscribedCategories;
    }

}
