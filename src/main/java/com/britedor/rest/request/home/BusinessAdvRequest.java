/*
 * Holds the parameters of a business-advert request as a plain bean that Gson turns into JSON,
 * each field written under the snake_case key in its @SerializedName rather than under the Java
 * field name. Callers fill it through the setters, but Gson reads and writes the fields directly,
 * so the getters and setters play no part in the JSON.
 */
package com.britedor.rest.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessAdvRequest {

    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("business_city")
    @Expose
    private String businessCity;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * This field is a primitive, so it is never absent: if setCustomerAge is never called, the
     * JSON carries 0.
     */
    @SerializedName("customer_age")
    @Expose
    private int customerAge;
    @SerializedName("customer_city")
    @Expose
    private String customerCity;
    @SerializedName("customer_gender")
    @Expose
    private String customerGender;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    /**
     * The JSON key is is_home_page even though the setter is named setHomePage, because the key
     * comes from the annotation, not from the accessor names.
     */
    @SerializedName("is_home_page")
    @Expose
    private boolean isHomePage;
    /**
     * Both this field and query are int and start at 0, so an untouched request sends
     * "next_token": 0 and "query": 0.
     */
    @SerializedName("next_token")
    @Expose
    private int nextToken;
    @SerializedName("query")
    @Expose
    private int query;

    public String getArea() {
        return area;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getCategory() {
        return category;
    }

    public int getCustomerAge() {
        return customerAge;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerGender() {
        return customerGender;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getNextToken() {
        return nextToken;
    }

    public int getQuery() {
        return query;
    }

    public boolean isHomePage() {
        return isHomePage;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCustomerAge(int customerAge) {
        this.customerAge = customerAge;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerGender(String customerGender) {
        this.customerGender = customerGender;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setHomePage(boolean homePage) {
        isHomePage = homePage;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setQuery(int query) {
        this.query = query;
    }

}
