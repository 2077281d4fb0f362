/*
 * Holds one parsed category pair for Gson: a single level-two category object and a list of
 * level-three categories read from their own key.
 */
package com.britedor.rest.response.prods;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.CategoryItemResponse;

import java.util.List;

public class ProductLevel23CategoryResponse {

    /**
     * The level2_categories key maps to one object, not a list, so a JSON array under that key
     * would fail to parse.
     */
    @SerializedName("level2_categories")
    private CategoryItemResponse parentCategory;

    /**
     * No initializer, so this stays null when the key is absent.
     */
    @SerializedName("level3_categories")
    private List<CategoryItemResponse> subCategories;

    public CategoryItemResponse getParentCategory() {
        return parentCategory;
    }

    public List<CategoryItemResponse> getSubCategories() {
        return subCategories;
    }

    public void setParentCategory(CategoryItemResponse parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setSubCategories(List<CategoryItemResponse> subCategories) {
        this.subCategories = subCategories;
    }
}
