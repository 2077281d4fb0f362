/*
 * Holds the display data for one notification entry as plain string fields, read and written
 * through getters and setters, plus a static helper that builds a small list of entries. No method
 * checks or transforms its values, so null and empty strings pass through unchanged.
 */
package com.britedor.model;

import java.util.ArrayList;
import java.util.List;

public class NotificationItem {

    /**
     * Builds a fresh, modifiable ArrayList holding exactly three entries, each made by the
     * constructor with the same imageUrl argument.
     */
    public static List<NotificationItem> createItems(String imageUrl) {
        List<NotificationItem> notificationItemList = new ArrayList<>();

        for(int i=0;i<3;i++) {
            notificationItemList.add(new NotificationItem(imageUrl));
        }

        return notificationItemList;
    }

    public NotificationItem(String imageUrl) {

    }

    private String imageUrl;
    private String shopName;
    private String information;
    private String time;
    private String additionalInfoUrl;
    private String notificationType;

    public String getAdditionalInfoUrl() {
        return additionalInfoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInformation() {
        return information;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTime() {
        return time;
    }

    public void setAdditionalInfoUrl(String additionalInfoUrl) {
        this.additionalInfoUrl = additionalInfoUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
