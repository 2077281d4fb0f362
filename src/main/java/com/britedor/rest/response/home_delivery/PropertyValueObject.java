package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

/**
 * One value of a variable product property, whether it can be picked now, and its image.
 */
public class PropertyValueObject {

    @SerializedName("value")
    private String value;

    @SerializedName("is_available")
    private boolean available;

    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getValue() {
        return value;
    }

    public boolean isAvailable() {
        return available;
    }
}
