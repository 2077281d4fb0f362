/*
 * Deal entry for a category screen, holding an ad flag, a title, an image URL, information and a
 * category type; createItems builds a fixed placeholder list.
 */
package com.britedor.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryDealsItem {

    private boolean isAd;
    private String title;
    private String imageUrl;
    private String information;
    /**
     * Set only by the two-argument constructor, and no accessor here reads it.
     */
    private String categoryType;

    /**
     * Leaves categoryType and imageUrl null and isAd false.
     */
    public CategoryDealsItem() {
        this.title = "25% off on tropicano";
        this.information = "Hurry up to get this offer today";
    }

    public CategoryDealsItem(String categoryType, boolean isAd) {
        this.categoryType = categoryType;
        this.isAd = isAd;
        this.title = "25% off on tropicano";
        this.information = "Hurry up to get this offer today";
    }

    /**
     * Always ten items: the first two are ads with category type "Title", and the other eight have
     * no category type and are not ads.
     */
    public static List<CategoryDealsItem> createItems() {
        List<CategoryDealsItem> data = new ArrayList<>();
        for (int i=0;i<10;i++) {
            if (i==0 || i==1) {
                CategoryDealsItem item = new CategoryDealsItem("Title", true);
                data.add(item);
            } else {
                CategoryDealsItem item = new CategoryDealsItem();
                data.add(item);
            }
        }
        return data;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInformation() {
        return information;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
