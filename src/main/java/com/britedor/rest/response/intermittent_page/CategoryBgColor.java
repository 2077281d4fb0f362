package com.britedor.rest.response.intermittent_page;

import com.google.gson.annotations.SerializedName;

/**
 * A category name and the background colour string its cards use.
 */
public class CategoryBgColor {

    @SerializedName("name")
    private String name;

    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
