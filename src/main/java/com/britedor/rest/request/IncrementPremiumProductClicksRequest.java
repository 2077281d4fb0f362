/*
 * Counts a view of a premium product: the product, its city and category, and the customer who
 * viewed it. Callers fill it through setters and Gson reads the fields.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Counts one view of a premium product. It has no business id, unlike
 * IncrementProductClicksRequest.
 */
public class IncrementPremiumProductClicksRequest {

    /**
     * business_city is the only business field here; product_id and category, not a business id,
     * name the product.
     */
    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("product_id")
    private String productId;

    @Expose
    @SerializedName("category")
    private String category;

    /**
     * The customer_id, customer_city and customer_name keys are the same as those of the other
     * click, listing and deep-link requests.
     */
    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
