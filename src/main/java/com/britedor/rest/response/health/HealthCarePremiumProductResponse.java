package com.britedor.rest.response.health;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.CategoryItemResponse;

import java.util.List;

/**
 * Holds one premium health-care product as Gson maps it from JSON. Names, IDs and city are
 * strings, prices are doubles and the discount is an int. The third category level is a nested
 * CategoryItemResponse, and extra images form a list of URLs. Getters and setters pass values
 * straight through, so nothing here computes the discount or checks it against the two prices.
 */
public class HealthCarePremiumProductResponse {

    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Offer and actual prices are doubles that default to 0.0 when missing, so a zero price may
     * mean the key was absent.
     */
    @SerializedName("offer_price")
    private double offerPrice;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("description")
    private String description;
    @SerializedName("name")
    private String name;
    /**
     * category_level3 is read as a nested object using CategoryItemResponse's own mapping, and is
     * null when the key is missing.
     */
    @SerializedName("category_level3")
    private CategoryItemResponse categoryLevel3;
    @SerializedName("business_id")
    private String businessId;
    @SerializedName("business_city")
    private String businessCity;
    /**
     * The discount is taken from the JSON as an int and is not derived from offerPrice and
     * actualPrice; nothing in this class keeps the three values in step.
     */
    @SerializedName("actual_discount")
    private int actualDiscount;
    @SerializedName("actual_price")
    private double actualPrice;
    @SerializedName("brand_name")
    private String brandName;
    @SerializedName("business_or_adv")
    private String businessOrAdv;
    /**
     * Unlike the list fields in the listing classes, this list has no initial value, so it is null
     * whenever the JSON omits secondary_image_urls and callers must check before iterating.
     */
    @SerializedName("secondary_image_urls")
    private List<String> secondaryImageUrls;

    public int getActualDiscount() {
        return actualDiscount;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessOrAdv() {
        return businessOrAdv;
    }

    public CategoryItemResponse getCategoryLevel3() {
        return categoryLevel3;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public String getProductId() {
        return productId;
    }

    public List<String> getSecondaryImageUrls() {
        return secondaryImageUrls;
    }

    public void setActualDiscount(int actualDiscount) {
        this.actualDiscount = actualDiscount;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessOrAdv(String businessOrAdv) {
        this.businessOrAdv = businessOrAdv;
    }

    public void setCategoryLevel3(CategoryItemResponse categoryLevel3) {
        this.categoryLevel3 = categoryLevel3;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferPrice(double offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSecondaryImageUrls(List<String> secondaryImageUrls) {
        this.secondaryImageUrls = secondaryImageUrls;
    }
}
