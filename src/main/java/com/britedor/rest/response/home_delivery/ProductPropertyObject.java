/*
 * Holds one product property, a title, a type and its list of values, filled by Gson from JSON.
 * The value list starts empty and is handed out by reference, so clearValues and any caller
 * editing the getter's result act on the same list.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductPropertyObject {

    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("property_values")
    private List<PropertyValueObject> propertyValueObjects = new ArrayList<>();

    /**
     * Empties the current list in place, so any other holder of that list sees it emptied too;
     * after setPropertyValueObjects(null) this call throws NullPointerException.
     */
    public void clearValues() {
        this.propertyValueObjects.clear();
    }

    public List<PropertyValueObject> getPropertyValueObjects() {
        return propertyValueObjects;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setPropertyValueObjects(List<PropertyValueObject> propertyValueObjects) {
        this.propertyValueObjects = propertyValueObjects;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
