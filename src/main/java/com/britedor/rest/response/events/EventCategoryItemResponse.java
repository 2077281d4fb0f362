package com.britedor.rest.response.events;

import com.google.gson.annotations.SerializedName;

/**
 * One event category tab: its server name and icon.
 */
public class EventCategoryItemResponse {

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
