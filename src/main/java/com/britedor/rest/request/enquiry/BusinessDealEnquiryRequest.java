/*
 * Holds a customer's enquiry about a deal from one business, named by business_id, for Gson to
 * write as JSON. Each field has a getter and a setter and nothing else reads or changes it, so the
 * object holds only what the caller sets.
 */
package com.britedor.rest.request.enquiry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessDealEnquiryRequest {
    /**
     * Under Gson's default settings a null String field is left out of the JSON rather than sent
     * as null, so any field that is never set does not appear in the body.
     */
    @Expose
    @SerializedName("business_city")
    private String businessCity;
    @Expose
    @SerializedName("business_id")
    private String businessId;
    @Expose
    @SerializedName("category_display_name")
    private String categoryDisplayName;
    @Expose
    @SerializedName("customer_city")
    private String customerCity;
    @Expose
    @SerializedName("customer_id")
    private String customerId;
    @Expose
    @SerializedName("keyword")
    private String keyword;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCategoryDisplayName() {
        return categoryDisplayName;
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

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCategoryDisplayName(String categoryDisplayName) {
        this.categoryDisplayName = categoryDisplayName;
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
}
