/*
 * Pairs a message with an image URL for a cart product, as two Strings that Gson writes as
 * "message" and "photo_image_url". Either one left null is omitted under Gson's default settings.
 */
package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartImageMsgProductDetails {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("photo_image_url")
    private String photoImageUrl;

    public String getMessage() {
        return message;
    }

    public String getPhotoImageUrl() {
        return photoImageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }
}
