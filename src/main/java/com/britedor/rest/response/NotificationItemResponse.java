/*
 * Models one notification, parsed by Gson from snake_case JSON keys and marked Serializable for
 * Java serialization. Its fields hold text, links, an image URL list, a read flag and a received
 * time, and none are validated. The constructor seeds an empty image list, and createItems returns
 * ten blank instances.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotificationItemResponse implements Serializable {
    @SerializedName("notification_type")
    private String notificationType;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("terms_and_conditions")
    private String termsAndConditions;
    @SerializedName("external_link")
    private String externalLink;
    @SerializedName("business_id")
    private String businessId;
    @SerializedName("coupon_code")
    private String couponCode;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and the getter and
     * setter use that concrete type; its String elements serialize without extra work.
     */
    @SerializedName("image_urls")
    private ArrayList<String> imageUrls;
    /**
     * Defaults to false when the key is absent; the getter is isRead() and the setter is
     * setRead().
     */
    @SerializedName("is_read")
    private boolean isRead;
    @SerializedName("business_city")
    private String businessCity;
    /**
     * Holds the "received_time_milli_sec" value as a long, and is 0 when that key is absent. A
     * long fits millisecond counts such as 1,700,000,000,000 that would overflow an int.
     */
    @SerializedName("received_time_milli_sec")
    private long time;
    @SerializedName("notification_id")
    private String notificationId;

    /**
     * Gson runs this constructor first and then sets only the keys present, so a missing
     * "image_urls" key leaves this empty list instead of null.
     */
    public NotificationItemResponse() {
        this.imageUrls = new ArrayList<>();
    }

    // Creates empty placeholder items.
    public static List<NotificationItemResponse> createItems() {
        List<NotificationItemResponse> notificationItemResponses = new ArrayList<>();
        // The bound of ten is written inline here, giving indices 0 through 9.
        for (int i = 0; i < 10; i++) {
            notificationItemResponses.add(new NotificationItemResponse());
        }
        return notificationItemResponses;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
