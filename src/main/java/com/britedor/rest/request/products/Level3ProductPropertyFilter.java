package com.britedor.rest.request.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One property filter inside BusinessProductFilters, such as type "tag_properties", name "veg".
 */
public class Level3ProductPropertyFilter {

    @Expose
    @SerializedName("property_type")
    private String propertyType;

    @Expose
    @SerializedName("property_name")
    private String propertyName;

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }
}
