/*
 * Names one custom cart entry and carries the new message and photo URL for it. The entry is
 * identified by the business and its city, the customer and their city, the product, the variable
 * product id and the creation time. Callers fill the fields through setters and Gson serializes
 * them; nothing is read back.
 */
package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of updateCart: the new message and photo of one custom cart entry. The entry is picked by
 * the same values getVariableProductCartDetails takes (business, customer, product, variable
 * product id and creation time), under the keys UpdateProductCartRequest uses.
 */
public class UpdateVariableProductCartRequest {

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("product_id")
    private String productId;

    @Expose
    @SerializedName("variable_product_id")
    private String variableProductId;

    /**
     * Identifies the entry together with variableProductId. As a long primitive it is always
     * written, so an unset value goes out as 0 rather than being omitted.
     */
    @Expose
    @SerializedName("created_time_milli_sec")
    private long createdTimeMilliSec;

    /**
     * message and photoImageUrl are the values to store. Either one left null is omitted by Gson's
     * default, so the request then carries no value under that key.
     */
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("photo_image_url")
    private String photoImageUrl;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setVariableProductId(String variableProductId) {
        this.variableProductId = variableProductId;
    }

    public void setCreatedTimeMilliSec(long createdTimeMilliSec) {
        this.createdTimeMilliSec = createdTimeMilliSec;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }
}
