/*
 * Holds a product autocomplete suggestion decoded by Gson, with id, keyword, category, weight and
 * brand each bound to a JSON key. The no-argument constructor lets Gson build it, and the
 * accessors only copy values in and out.
 */
package com.britedor.rest.response.autocomplete;

import com.google.gson.annotations.SerializedName;

public class ProductAutoCompleteResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("keyword")
    private String keyword;

    /**
     * Reads the key category, whereas ProductAutoCompleteResponseByBusiness reads
     * product_category. A payload shaped for that class therefore leaves this field null here.
     */
    @SerializedName("category")
    private String productCategory;

    /**
     * A missing weight key leaves this primitive at 0, so a suggestion without a weight cannot be
     * told apart from one with weight 0.
     */
    @SerializedName("weight")
    private int weight;

    @SerializedName("brand")
    private String brand;

    public ProductAutoCompleteResponse() {
    }

    public String getBrand() {
        return brand;
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public int getWeight() {
        return weight;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
