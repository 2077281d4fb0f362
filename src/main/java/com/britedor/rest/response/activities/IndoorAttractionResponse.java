/*
 * An attraction with a title, image, description, duration, price and terms, filled by Gson. Any
 * field whose key is missing stays null.
 */
package com.britedor.rest.response.activities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An attraction inside an activity venue. Serializable because ActivityResponse is.
 */
public class IndoorAttractionResponse implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("description")
    private String description;

    /**
     * duration and price are plain strings returned as received. Nothing here parses them into
     * numbers.
     */
    @SerializedName("duration")
    private String duration;

    @SerializedName("price")
    private String price;

    @SerializedName("terms")
    private String terms;

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getTerms() {
        return terms;
    }

    public String getTitle() {
        return title;
    }
}
