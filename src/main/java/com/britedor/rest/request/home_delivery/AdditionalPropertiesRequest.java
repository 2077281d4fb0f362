/*
 * Bundles a product's identifiers with a list of property strings for a request that Gson
 * serializes, each field under its @SerializedName key. The String fields start null, while
 * properties starts as an empty list, so an untouched request sends "properties": [] instead of
 * leaving the key out.
 */
package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdditionalPropertiesRequest {

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("business_id")
    private String businessId;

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
    @SerializedName("product_id")
    private String productId;

    /**
     * getProperties returns this same list object, so callers may add entries to it in place.
     * setProperties replaces the reference, and passing null makes Gson omit the key under its
     * default settings.
     */
    @Expose
    @SerializedName("properties")
    private List<String> properties = new ArrayList<>();

    /**
     * It is kept as a String rather than a number, so a value such as "07" is sent exactly as it
     * was set.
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

    public String getCategory() {
        return category;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getProductId() {
        return productId;
    }

    public List<String> getProperties() {
        return properties;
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

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProperties(List<String> properties) {
        this.properties = properties;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }
}
