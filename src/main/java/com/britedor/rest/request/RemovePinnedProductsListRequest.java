/*
 * Builds a body with lists of product ids and categories plus business and customer details,
 * serialized by Gson under the key in each @SerializedName. The constructor starts both lists
 * empty so that addProduct and addCategory can append right away. The lists go out as JSON arrays
 * under the singular keys "product_id" and "category".
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RemovePinnedProductsListRequest {
    @SerializedName("product_id")
    @Expose
    private List<String> productIds;
    @SerializedName("category")
    @Expose
    private List<String> categories;
    @SerializedName("business_id")
    @Expose
    private String businessId;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("business_city")
    @Expose
    private String businessCity;
    @SerializedName("city")
    @Expose
    private String city;

    public RemovePinnedProductsListRequest()
    {
        this.productIds = new ArrayList<>();
        this.categories = new ArrayList<>();
    }
    /**
     * Appends to the held list, so categories must be non-null; after setCategories(null) this
     * throws NullPointerException.
     */
    public void addCategory(String cat)
    {
        categories.add(cat);
    }
    /**
     * The same rule as addCategory applies to productIds; a duplicate id is appended again, not
     * collapsed.
     */
    public void addProduct(String pId)
    {
        productIds.add(pId);
    }
    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it alter the request.
     */
    public List<String> getProductIds() {
        return productIds;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getCity() {
        return city;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
