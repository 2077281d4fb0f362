/*
 * Gathers the inputs of a product search inside a business: who is searching, which business, a
 * keyword and category, a sort type, a latitude and longitude, an int query value and a nested
 * BusinessProductFilters. Gson writes each field under its annotation key, with the filters under
 * productFilters. The category request uses the different key businessProductFilters for the same
 * type. Unset strings and filters are null and dropped by default, whereas the two doubles and two
 * ints are always sent, as 0 when not set.
 */
package com.britedor.rest.request.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchProductsInBusinessRequest {

    @Expose
    @SerializedName("area")
    private String area;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("keyword")
    private String keyword;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("sort_type")
    private String sortType;

    /**
     * Latitude and longitude default to 0.0, so a request whose position was never set sends 0.0
     * for both, and this class cannot tell that apart from a real 0.0 coordinate.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * query is an int despite its name, while the free-text term goes in keyword; this class gives
     * no meaning to query values.
     */
    @Expose
    @SerializedName("query")
    private int query;

    /**
     * Holds a reference to the filters object, not a copy, so changes made to it after setting
     * still reach the serialized request.
     */
    @Expose
    @SerializedName("productFilters")
    private BusinessProductFilters productFilters;

    @Expose
    @SerializedName("next_token")
    private int nextToken;


    public String getArea() {
        return area;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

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

    public String getKeyword() {
        return keyword;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getNextToken() {
        return nextToken;
    }

    public BusinessProductFilters getProductFilters() {
        return productFilters;
    }

    public int getQuery() {
        return query;
    }

    public String getSortType() {
        return sortType;
    }

    public String getType() {
        return type;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setProductFilters(BusinessProductFilters productFilters) {
        this.productFilters = productFilters;
    }

    public void setQuery(int query) {
        this.query = query;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
