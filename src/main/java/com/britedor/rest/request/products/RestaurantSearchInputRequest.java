/*
 * Carries a keyword search within one business, naming customer and business by id and city, with
 * an optional table number and an int next_token. All fields are set through setters and
 * serialized by Gson under the snake_case keys in their annotations. Unset strings are null and
 * left out by default, while next_token is always written, as 0 when never set.
 */
package com.britedor.rest.request.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestaurantSearchInputRequest {

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    /**
     * The keyword is sent as given, with no trimming, length limit or empty-string check here.
     */
    @Expose
    @SerializedName("keyword")
    private String keyword;

    @Expose
    @SerializedName("next_token")
    private int nextToken;

    /**
     * tableNo is a String, so its value is passed through without any numeric check.
     */
    @Expose
    @SerializedName("table_no")
    private String tableNo;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getNextToken() {
        return nextToken;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }
}
