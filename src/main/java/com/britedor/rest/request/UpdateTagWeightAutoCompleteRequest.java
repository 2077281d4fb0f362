/*
 * Sets the weight of one auto-complete suggestion, named by its city and id.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Weight update for one auto-complete suggestion.
 */
public class UpdateTagWeightAutoCompleteRequest {

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * weight is a primitive int and goes out as 0 when setWeight is not called.
     */
    @Expose
    @SerializedName("weight")
    private int weight;

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
