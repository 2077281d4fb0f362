/*
 * Holds a business's special items together with a list of image URLs. Both lists start empty, not
 * null, and the setters replace them.
 */
package com.britedor.model;

import com.britedor.rest.response.BusinessSpecialItemResponse;

import java.util.ArrayList;
import java.util.List;

public class MenuItem {
    private List<BusinessSpecialItemResponse> specialItems = new ArrayList<>();
    /**
     * Declared as ArrayList rather than List, so callers get the concrete type through the getter
     * and must pass one to the setter.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public List<BusinessSpecialItemResponse> getSpecialItems() {
        return specialItems;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSpecialItems(List<BusinessSpecialItemResponse> specialItems) {
        this.specialItems = specialItems;
    }
}
