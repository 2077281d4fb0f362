/*
 * Holds the display data Gson reads for a level-1 category page: header images, background colours
 * kept as plain strings, offer images and a list of per-level-2 background colours. Both lists
 * start empty, so an absent key yields an empty list. An explicit JSON null replaces the empty
 * list with null. Getters return the stored lists themselves, so changes a caller makes show up in
 * this object.
 */
package com.britedor.rest.response.intermittent_page;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.CategoryItemResponse;

import java.util.ArrayList;
import java.util.List;

public class Level1IntermittentCategoryResponse {

    @SerializedName("header_image")
    private String headerImage;

    @SerializedName("header_offer_image")
    private String headerOfferImage;

    @SerializedName("shop_category_bg_color")
    private String shopCategoryBgColor;

    @SerializedName("top_stores_bg_color")
    private String topStoresBgColor;

    @SerializedName("offer_images")
    private List<CategoryItemResponse> offerImages = new ArrayList<>();

    /**
     * Unlike the other fields this one has no private modifier, so code in the same package can
     * read or replace it without the accessors. Gson maps it the same way.
     */
    @SerializedName("level_2_prods_bg_color")
    List<CategoryBgColor> level2BgColor = new ArrayList<>();

    public String getHeaderImage() {
        return headerImage;
    }

    public String getHeaderOfferImage() {
        return headerOfferImage;
    }

    public List<CategoryBgColor> getLevel2BgColor() {
        return level2BgColor;
    }

    public List<CategoryItemResponse> getOfferImages() {
        return offerImages;
    }

    public String getShopCategoryBgColor() {
        return shopCategoryBgColor;
    }

    public String getTopStoresBgColor() {
        return topStoresBgColor;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public void setHeaderOfferImage(String headerOfferImage) {
        this.headerOfferImage = headerOfferImage;
    }

    /**
     * Replaces the list outright. Passing null removes the empty-list default that callers of
     * getLevel2BgColor may rely on.
     */
    public void setLevel2BgColor(List<CategoryBgColor> level2BgColor) {
        this.level2BgColor = level2BgColor;
    }

    public void setOfferImages(List<CategoryItemResponse> offerImages) {
        this.offerImages = offerImages;
    }

    public void setShopCategoryBgColor(String shopCategoryBgColor) {
        this.shopCategoryBgColor = shopCategoryBgColor;
    }

    public void setTopStoresBgColor(String topStoresBgColor) {
        this.topStoresBgColor = topStoresBgColor;
    }
}
