/*
 * Serializable pairing of a group name with a list of category strings. Serializing it also
 * serializes the list, so the list given to setCategories must itself be serializable.
 */
package com.britedor.model;

import java.io.Serializable;
import java.util.List;

public class CategoryListingItem implements Serializable {

    private String categoryName;
    private List<String> categories;

    public List<String> getCategories() {
        return categories;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
