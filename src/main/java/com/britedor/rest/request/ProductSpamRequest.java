/*
 * Holds product, business and customer identifiers, cities, a category and a comment string as a
 * Gson-mapped body, reading and writing each field under the JSON key in its @SerializedName.
 * Accessors store and return values unchanged. Several Java names differ from their keys:
 * choiceChosen goes out as "comments", custCity as "city" and category as "product_category".
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductSpamRequest {
    @SerializedName("comments")
    @Expose
    private String choiceChosen;
    /**
     * These five fields have no access modifier, so code in this package can set them directly,
     * bypassing the setters; the remaining fields are private.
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
    @SerializedName("city")
    @Expose
    String custCity;
    @SerializedName("business_city")
    @Expose
    String businessCity;
    @SerializedName("product_category")
    @Expose
    private String category;
    /**
     * Left null unless set, and by default Gson omits a null field from the JSON it writes, so an
     * unset name sends no "customer_name" key.
     */
    @SerializedName("customer_name")
    @Expose
    private String customerName;

    public String getChoiceChosen() {
        return choiceChosen;
    }

    public void setChoiceChosen(String choiceChosen) {
        this.choiceChosen = choiceChosen;
    }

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
