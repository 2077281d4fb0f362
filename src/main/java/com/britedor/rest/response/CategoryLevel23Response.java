/*
 * Pairs a level-2 category, read from level2_category, with its level-3 children read from
 * level3_category, all parsed by Gson into CategoryItemResponse objects.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryLevel23Response {

    @SerializedName("level2_category")
    private CategoryItemResponse parentCategory;

    /**
     * Left null when level3_category is missing, because no empty list is assigned; callers must
     * check before iterating.
     */
    @SerializedName("level3_category")
    private List<CategoryItemResponse> subCategories;

    public CategoryItemResponse getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(CategoryItemResponse parentCategory) {
        this.parentCategory = parentCategory;
    }

    public List<CategoryItemResponse> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<CategoryItemResponse> subCategories) {
        this.subCategories = subCategories;
    }
}
