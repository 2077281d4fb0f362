/*
 * Holds product, business and customer identifiers plus names, a category and an image URL as a
 * Gson-mapped body. Each field is written to or read from the JSON key in its @SerializedName, and
 * the accessors store and return values as given.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductPinRequest {
    /**
     * The first five fields have no access modifier, so classes in this package can read and write
     * them directly without the accessors.
     */
    @SerializedName("product_id")
    @Expose
    String productId;
    @SerializedName("customer_id")
    @Expose
    String customerId;
    @SerializedName("business_id")
    @Expose
    String businessId;
    /**
     * Serialized under "city", not "customer_city", so code reading the JSON must use that key.
     */
    @SerializedName("city")
    @Expose
    String custCity;
    @SerializedName("business_city")
    @Expose
    String businessCity;
    /**
     * These four are private and reachable only through their accessors; like the others, any one
     * left null is by default omitted from the serialized JSON.
     */
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("primary_image_url")
    @Expose
    private String primaryImageUrl;
    @SerializedName("product_category")
    @Expose
    private String productCategory;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCustCity() {
        return custCity;
    }

    public void setCustCity(String custCity) {
        this.custCity = custCity;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }
}
