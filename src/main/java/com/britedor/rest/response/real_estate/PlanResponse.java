/*
 * Gson fills the five fields from their JSON keys and the getters hand them back unchanged; none
 * is parsed into a number or enum.
 */
package com.britedor.rest.response.real_estate;

import com.google.gson.annotations.SerializedName;

/**
 * A floor plan of a real-estate project, kept as the texts the listing shows.
 */
public class PlanResponse {

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("area")
    private String area;

    @SerializedName("facing")
    private String facing;

    /**
     * Kept as a String, not a number, so it reaches the listing untouched and cannot be summed or
     * compared here.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("type")
    private String type;

    public String getArea() {
        return area;
    }

    public String getFacing() {
        return facing;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }
}
