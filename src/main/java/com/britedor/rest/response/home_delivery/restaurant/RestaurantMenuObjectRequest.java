/*
 * Collects the parameters for a menu query, covering business, customer, category, sort, table and
 * type, plus a nested filter object, and serializes them with Gson. Every field carries @Expose
 * and a fixed key, so the JSON is the same whether or not Gson excludes unannotated fields.
 * Setters store values unchecked, and any field left unset stays null in the object.
 */
package com.britedor.rest.response.home_delivery.restaurant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britedor.rest.request.products.BusinessProductFilters;

public class RestaurantMenuObjectRequest {

    /**
     * All values are plain strings; no format, city name or id validation happens in this class.
     */
    @Expose
    @SerializedName("business_city")
    private String businessCity;
    @Expose
    @SerializedName("business_id")
    private String businessId;
    /**
     * Unlike the snake_case keys around it, this key is written in camelCase and must match the
     * receiving side exactly, so it cannot be changed on its own.
     */
    @Expose
    @SerializedName("businessProductFilters")
    private BusinessProductFilters businessProductFilters;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("customer_city")
    private String customerCity;
    @Expose
    @SerializedName("customer_id")
    private String customerId;
    @Expose
    @SerializedName("customer_name")
    private String customerName;
    @Expose
    @SerializedName("sort_type")
    private String sortType;
    /**
     * The table number is kept as a String, so a value such as "07" keeps its leading zero.
     */
    @Expose
    @SerializedName("table_no")
    private String tableNo;
    @Expose
    @SerializedName("type")
    private String type;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public BusinessProductFilters getBusinessProductFilters() {
        return businessProductFilters;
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

    public String getSortType() {
        return sortType;
    }

    public String getTableNo() {
        return tableNo;
    }

    public String getType() {
        return type;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * Stores the filter object by reference, so later changes to it by the caller show up in this
     * request when it is serialized.
     */
    public void setBusinessProductFilters(BusinessProductFilters businessProductFilters) {
        this.businessProductFilters = businessProductFilters;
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

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
