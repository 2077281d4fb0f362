package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One chosen variable property of a product, such as "Size": "Large". Serializable because the
 * Serializable product response holds a list of them.
 */
public class CartesianProperty implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("value")
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
