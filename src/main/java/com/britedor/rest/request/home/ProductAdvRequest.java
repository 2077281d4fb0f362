package com.britedor.rest.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductAdvRequest {

    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * Primitive, so an unset age goes out as 0, indistinguishable from a real age of 0.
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
     * Key is is_home_page whatever the isHomePage()/setHomePage names are, because Gson reads the
     * field directly.
     */
    @SerializedName("is_home_page")
    @Expose
    private boolean isHomePage;
    /**
     * Sent as 0 when never set, like every primitive here.
     */
    @SerializedName("next_token")
    @Expose
    private int nextToken;
    /**
     * A JSON number, not text.
     */
    @SerializedName("query")
    @Expose
    private int query;
    /**
     * Only String fields can be absent from the output: Gson omits nulls by default, whereas the
     * int and boolean fields are always written.
     */
    @SerializedName("target_audience_city")
    @Expose
    private String targetAudienceCity;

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
     * @return The customerAge
     */
    public int getCustomerAge() {
        return customerAge;
    }

    /**
     * @param customerAge The customer_age
     */
    public void setCustomerAge(int customerAge) {
        this.customerAge = customerAge;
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
     * @return The customerGender
     */
    public String getCustomerGender() {
        return customerGender;
    }

    /**
     * @param customerGender The customer_gender
     */
    public void setCustomerGender(String customerGender) {
        this.customerGender = customerGender;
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
     * @return The isHomePage
     */
    public boolean isHomePage() {
        return isHomePage;
    }

    /**
     * @param isHomePage The is_home_page
     */
    public void setHomePage(boolean isHomePage) {
        this.isHomePage = isHomePage;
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
     * @return The query
     */
    public int getQuery() {
        return query;
    }

    /**
     * @param query The query
     */
    public void setQuery(int query) {
        this.query = query;
    }

    /**
     * @return The targetAudienceCity
     */
    public String getTargetAudienceCity() {
        return targetAudienceCity;
    }

    /**
     * @param targetAudienceCity The target_audience_city
     */
    public void setTargetAudienceCity(String targetAudienceCity) {
        this.targetAudienceCity = targetAudienceCity;
    }

}
