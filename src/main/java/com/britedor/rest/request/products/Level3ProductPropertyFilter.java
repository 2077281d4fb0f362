/*
 * One filter entry pairs a property name with its type. Both are null until set, and a null one is
 * left out when Gson writes the filter list.
 */
package com.britedor.rest.request.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One property filter inside BusinessProductFilters, e.g. name "veg" of type "tag_properties".
 */
public class Level3ProductPropertyFilter {

    @Expose
    @SerializedName("property_name")
    private String propertyName;

    @Expose
    @SerializedName("property_type")
    private String propertyType;

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }
}
