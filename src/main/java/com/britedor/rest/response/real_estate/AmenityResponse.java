package com.britedor.rest.response.real_estate;

import com.google.gson.annotations.SerializedName;

/**
 * An amenity or facility: a name and an icon.
 */
public class AmenityResponse {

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
