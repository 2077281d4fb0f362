/*
 * Holds a product id, its property strings and the property_identifier value as read from JSON.
 * product_id and property_identifier are the same keys that BusinessProductCartItemResponse reads
 * into productString and identifier.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckoutStockResponse {

    @SerializedName("product_id")
    private String productId;
    /**
     * Empty until filled, so a missing properties key gives an empty list.
     */
    @SerializedName("properties")
    private List<String> properties = new ArrayList<>();
    @SerializedName("property_identifier")
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public String getProductId() {
        return productId;
    }

    public List<String> getProperties() {
        return properties;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProperties(List<String> properties) {
        this.properties = properties;
    }
}
