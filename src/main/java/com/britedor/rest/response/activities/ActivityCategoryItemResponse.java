package com.britedor.rest.response.activities;

import com.google.gson.annotations.SerializedName;

/**
 * One activity category tab: its server name and icon.
 */
public class ActivityCategoryItemResponse {

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
