/*
 * Gson fills the three fields from the JSON keys name, display_name and image_url, and the getters
 * return them unchanged.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

/**
 * A category shown on the home-delivery categories grid.
 */
public class HomeDeliveryCategory {

    @SerializedName("name")
    private String name;

    /**
     * Read from display_name, apart from name; either stays null if its key is absent.
     */
    @SerializedName("display_name")
    private String displayName;

    @SerializedName("image_url")
    private String imageUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
