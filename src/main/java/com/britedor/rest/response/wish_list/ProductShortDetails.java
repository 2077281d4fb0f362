/*
 * Holds a product's name and primary image URL, filled by Gson from "product_name" and
 * "primary_image_url".
 */
package com.britedor.rest.response.wish_list;

import com.google.gson.annotations.SerializedName;

public class ProductShortDetails {
    @SerializedName("primary_image_url")
    private String primaryImageUrl;
    @SerializedName("product_name")
    private String productName;

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
