/*
 * Holds a product autocomplete suggestion that also carries the business_id and brand keys. Gson
 * fills it through the no-argument constructor, and each accessor only reads or writes one field.
 */
package com.britedor.rest.response.autocomplete;

import com.google.gson.annotations.SerializedName;

public class ProductAutoCompleteResponseByBusiness {

    @SerializedName("id")
    private String id;

    @SerializedName("keyword")
    private String keyword;

    /**
     * Bound to product_category, not the plain category key that ProductAutoCompleteResponse
     * reads. The two classes are therefore not interchangeable for this field.
     */
    @SerializedName("product_category")
    private String productCategory;

    /**
     * Primitive, so it decodes as 0 when the JSON has no weight.
     */
    @SerializedName("weight")
    private int weight;

    /**
     * Reads business_id into businessId. A null result means the key was absent or null in the
     * JSON.
     */
    @SerializedName("business_id")
    private String businessId;

    @SerializedName("brand")
    private String brand;

    public ProductAutoCompleteResponseByBusiness() {
    }

    public String getBrand() {
        return brand;
    }

    public String getBusinessId() {
        return businessId;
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

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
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
