/*
 * Holds one featured business entry as Gson reads it: ids, city, name, description, tag line,
 * image, a category list and two flags. Several fields have names that differ from their JSON
 * keys, so the key is the reliable guide when matching server output. createDummyItems builds a
 * list of blank entries without touching JSON.
 */
package com.britedor.rest.response.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeFeaturedAdResponse {

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("business_city")
    private String businessCity;

    @SerializedName("business_or_adv")
    private String businessOrAdv;

    /**
     * business_name is stored as storeName, so getStoreName is the accessor for it.
     */
    @SerializedName("business_name")
    private String storeName;

    /**
     * adv_description lands here as description.
     */
    @SerializedName("adv_description")
    private String description;

    @SerializedName("primary_image_url")
    private String imageUrl;

    /**
     * adv_tag_line is stored as offerTag.
     */
    @SerializedName("adv_tag_line")
    private String offerTag;

    /**
     * Initialized empty, so a response missing level1_categories gives an empty list, while a JSON
     * null still sets it to null.
     */
    @SerializedName("level1_categories")
    private List<String> level1Categories = new ArrayList<>();

    @SerializedName("britedor_home_delivery")
    private boolean britedorHomeDelivery;

    /**
     * An absent key and a JSON null both leave this false.
     */
    @SerializedName("is_self_order_enabled")
    private boolean isSelfOrderEnabled;


    /**
     * Returns count fresh entries with every field at its default. A count of 0, or any negative
     * count, gives an empty list because the loop body never runs.
     */
    public static List<HomeFeaturedAdResponse> createDummyItems(int count) {
        List<HomeFeaturedAdResponse> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            HomeFeaturedAdResponse homeFeaturedAd =  new HomeFeaturedAdResponse();

            ads.add(homeFeaturedAd);
        }
        return ads;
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

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getLevel1Categories() {
        return level1Categories;
    }

    public String getOfferTag() {
        return offerTag;
    }

    public String getStoreName() {
        return storeName;
    }

    public boolean isBritedorHomeDelivery() {
        return britedorHomeDelivery;
    }

    public boolean isSelfOrderEnabled() {
        return isSelfOrderEnabled;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLevel1Categories(List<String> level1Categories) {
        this.level1Categories = level1Categories;
    }

    public void setOfferTag(String offerTag) {
        this.offerTag = offerTag;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    public void setSelfOrderEnabled(boolean selfOrderEnabled) {
        isSelfOrderEnabled = selfOrderEnabled;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
