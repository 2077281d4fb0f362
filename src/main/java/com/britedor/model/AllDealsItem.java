/*
 * Entry for the all-deals list, holding an ad flag, a title, an image URL and an information text;
 * createItems builds a fixed placeholder list.
 */
package com.britedor.model;

import java.util.ArrayList;
import java.util.List;

public class AllDealsItem {

    private boolean isAd;
    private String title;
    private String imageUrl;
    private String information;

    /**
     * Title and information get the same placeholder text, and imageUrl stays null.
     */
    public AllDealsItem() {
        this.title = "25% off available.Hurry up";
        this.information = "25% off available.Hurry up";
    }

    public AllDealsItem(boolean isAd) {
        this.isAd = isAd;
        this.title = "25% off available.Hurry up";
        this.information = "25% off available.Hurry up";
    }

    /**
     * Always ten items: indexes 0 and 1 are ads and 2 through 9 are not. None of them has an image
     * URL.
     */
    public static List<AllDealsItem> createItems() {
        List<AllDealsItem> data = new ArrayList<>();
        for (int i=0;i<10;i++) {
            if (i==0 || i==1) {
                AllDealsItem item = new AllDealsItem(true);
                data.add(item);
            } else {
                AllDealsItem item = new AllDealsItem();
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
