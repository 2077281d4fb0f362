/*
 * Pairs a level-1 category, read from level1_category, with its level-2 children read from
 * level2_category, all as CategoryItemResponse objects parsed by Gson.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryLevel12Response {


    @SerializedName("level1_category")
    private CategoryItemResponse parentCategory;

    /**
     * Has no default, so it is null when level2_category is absent, unlike CategoryItemResponse's
     * own sub-category list, which starts empty.
     */
    @SerializedName("level2_category")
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
