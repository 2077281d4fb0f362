/*
 * Holds one brand's name and its product names, read by Gson from the "brand_name" and "products"
 * keys; products starts empty, so a response without that key still yields an empty list rather
 * than null.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BrandPreviewResponse {

    @SerializedName("brand_name")
    private String brand_name;

    @SerializedName("products")
    private List<String> products = new ArrayList<>();

    public String getBrand_name() {
        return brand_name;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }
}
