/*
 * Two Gson-bound response types describe one level-2 category and the level-3 categories under it.
 * When the payload omits "level3_categories", the list stays an empty list rather than null.
 */
package com.britedor.rest.response.intermittent_page;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.CategoryItemResponse;

import java.util.ArrayList;
import java.util.List;

public class CategoryLevel23Response {

    /**
     * Although the JSON key is plural, Gson binds it to one object, so the payload must carry an
     * object under this key and not an array.
     */
    @SerializedName("level2_categories")
    private CategoryItemResponse level2Category;

    @SerializedName("level3_categories")
    private List<CategoryItemResponse> level3Categories = new ArrayList<>();

    public CategoryItemResponse getLevel2Category() {
        return level2Category;
    }

    public List<CategoryItemResponse> getLevel3Categories() {
        return level3Categories;
    }

    public void setLevel2Category(CategoryItemResponse level2Category) {
        this.level2Category = level2Category;
    }

    public void setLevel3Categories(List<CategoryItemResponse> level3Categories) {
        this.level3Categories = level3Categories;
    }
}
