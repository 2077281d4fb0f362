/*
 * Holds a customer's call enquiry that came from a business search, as a plain bean that Gson
 * turns into JSON or reads from it under the snake_case keys in each annotation. Callers fill it
 * through the setters and pass it to the JSON layer. Nothing checks or links the values, so any
 * field left unset stays null.
 */
package com.britedor.rest.request.enquiry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessCallEnquiryRequest {
    @Expose
    @SerializedName("business_city")
    private String businessCity;
    @Expose
    @SerializedName("category")
    private String category;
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
    @Expose
    @SerializedName("selected_tag")
    private String selectedTag;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getCategory() {
        return category;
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

    public String getSelectedTag() {
        return selectedTag;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }
}
