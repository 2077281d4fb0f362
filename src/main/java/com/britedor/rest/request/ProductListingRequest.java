/*
 * Carries the parameters of a product listing query as a Gson-mapped body, with each field read
 * from or written to its @SerializedName key and the nested filters written as a JSON object under
 * "productFilters". Setters store values as given, with no checks. String and object fields left
 * null are by default omitted from the JSON, while the primitive fields latitude, longitude,
 * next_token and query are always written, as 0 or 0.0 when never set.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductListingRequest {

    @SerializedName("keyword")
    @Expose
    private String keyword;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("customer_city")
    @Expose
    private String customerCity;
    @SerializedName("business_city")
    @Expose
    private String businessCity;
    /**
     * A double, so an unset coordinate serializes as 0.0 rather than being omitted, and the JSON
     * cannot show the difference between "not given" and an actual 0.0.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("sort_type")
    @Expose
    private String sortType;
    /**
     * Held by reference: setFilters stores the given object and getFilters returns it, so changes
     * made to it after setting still reach the serialized request.
     */
    @SerializedName("productFilters")
    @Expose
    private ProductFilters filters;
    /**
     * Plain int, so a request built without setNext_token sends "next_token": 0.
     */
    @SerializedName("next_token")
    @Expose
    private int next_token;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("query")
    @Expose
    private int query;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getQuery() {
        return query;
    }

    public void setQuery(int query) {
        this.query = query;
    }

    public int getNext_token() {
        return next_token;
    }

    public void setNext_token(int next_token) {
        this.next_token = next_token;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCategory() {
        return category;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSortType() {
        return sortType;
    }

    public ProductFilters getFilters() {
        return filters;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setFilters(ProductFilters filters) {
        this.filters = filters;
    }
}
