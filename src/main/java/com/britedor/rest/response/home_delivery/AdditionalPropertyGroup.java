package com.britedor.rest.response.home_delivery;

import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of add-ons for a product, with the minimum and maximum number the customer may pick (0
 * means no limit).
 */
public class AdditionalPropertyGroup {

    @SerializedName("name")
    private String name;

    @SerializedName("min")
    private int min;

    @SerializedName("max")
    private int max;

    @SerializedName("additional_property_list")
    private List<AdditionalProperty> additionalProperties = new ArrayList<>();

    /**
     * How many add-ons of this group the customer has picked so far; kept by the screens.
     */
    private int addedCount;

    public int getAddedCount() {
        return addedCount;
    }

    public List<AdditionalProperty> getAdditionalProperties() {
        return additionalProperties;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public String getName() {
        return name;
    }

    public void setAddedCount(int addedCount) {
        this.addedCount = addedCount;
    }
}
