/*
 * Asks for the price of one product variant. It names the business, category, product and
 * customer, plus the list of chosen property values. Callers fill it through setters and Gson
 * serializes it; unset String fields are left out of the JSON.
 */
package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of getVariableProductPrice: the chosen property values only.
 */
public class VariablePropertyPriceRequest {

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("product_id")
    private String productId;

    /**
     * Holds only the chosen values as plain strings, without the property names that
     * VariablePropertyRequest pairs with them. The list is sent in its current order, and an
     * untouched request sends [].
     */
    @Expose
    @SerializedName("properties")
    private List<String> properties = new ArrayList<>();

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Keeps the caller's list rather than a copy. Passing null makes Gson drop the "properties"
     * key.
     */
    public void setProperties(List<String> properties) {
        this.properties = properties;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }
}
