/*
 * Describes an enquiry about one product of a business, named by business_id and product_id along
 * with the customer's id and city, as a Gson bean. Values pass through the setters unchanged, and
 * Gson reads them back from the fields.
 */
package com.britedor.rest.request.enquiry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DealEnquiryRequest {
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
    /**
     * Unlike BusinessDealEnquiryRequest, this class sends category and product_id where that class
     * sends category_display_name and keyword. The other four keys are the same in both.
     */
    @Expose
    @SerializedName("product_id")
    private String productId;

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
}
