/*
 * Carries a real-estate search request: customer details, target city and area, a keyword, tag and
 * global type, a paging value and the nested filter lists, each written under its annotated JSON
 * key by Gson. String fields left null are dropped by Gson's default output, while the int
 * nextToken is always written, as 0 when unset. Fresh instances already hold an empty
 * RealEstateFilters, so callers can fill filters through getRealEstateFilters() without creating
 * one.
 */
package com.britedor.rest.request.real_estate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RealEstateRequest {

    @SerializedName("area")
    @Expose
    private String area;

    @SerializedName("customer_city")
    @Expose
    private String customerCity;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("customer_name")
    @Expose
    private String customerName;

    @SerializedName("global_type")
    @Expose
    private String globalType;

    @SerializedName("keyword")
    @Expose
    private String keyword;

    /**
     * Primitive int, so it is never absent: a new request starts at 0, and on reading a missing
     * key or a JSON null leaves it at 0.
     */
    @SerializedName("next_token")
    @Expose
    private int nextToken;

    /**
     * The field targetCity is read and written under the plain key "city", kept apart from
     * customerCity under "customer_city".
     */
    @SerializedName("city")
    @Expose
    private String targetCity;

    @SerializedName("tag")
    @Expose
    private String tag;

    /**
     * Passing null to the setter makes Gson's default output omit the whole filter object.
     */
    @SerializedName("real_estate_filter_request")
    @Expose
    private RealEstateFilters realEstateFilters = new RealEstateFilters();

    public String getArea() {
        return area;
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

    public String getGlobalType() {
        return globalType;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getNextToken() {
        return nextToken;
    }

    public RealEstateFilters getRealEstateFilters() {
        return realEstateFilters;
    }

    public String getTag() {
        return tag;
    }

    public String getTargetCity() {
        return targetCity;
    }

    public void setArea(String area) {
        this.area = area;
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

    public void setGlobalType(String globalType) {
        this.globalType = globalType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public void setRealEstateFilters(RealEstateFilters realEstateFilters) {
        this.realEstateFilters = realEstateFilters;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTargetCity(String targetCity) {
        this.targetCity = targetCity;
    }
}
