/*
 * Records the product the customer last opened, giving the business, product, category, customer
 * and several city values. Each field is a String, so anything left unset stays null and Gson's
 * default leaves it out of the JSON. Setters are the only access, so the object is only built and
 * serialized.
 */
package com.britedor.rest.request.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Records the product the customer last opened.
 */
public class SaveLastVisitedProduct {

    @Expose
    @SerializedName("business_id")
    private String businessId;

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
     * businessOrAdv, city and targetAudienceCity are sent under keys of their own, separate from
     * business_city. Nothing in this class ties them together, so the caller sets whichever apply
     * to the visited item.
     */
    @Expose
    @SerializedName("business_or_adv")
    private String businessOrAdv;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("target_audience_city")
    private String targetAudienceCity;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBusinessOrAdv(String businessOrAdv) {
        this.businessOrAdv = businessOrAdv;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTargetAudienceCity(String targetAudienceCity) {
        this.targetAudienceCity = targetAudienceCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
