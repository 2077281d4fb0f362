package com.britedor.rest.response.home_service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A home service category. Serializable because it is passed as an Intent extra.
 */
public class HomeServiceResponse implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("display_name")
    private String display_name;

    @SerializedName("image_url")
    private String image_url;

    public String getDisplay_name() {
        return display_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }
}
