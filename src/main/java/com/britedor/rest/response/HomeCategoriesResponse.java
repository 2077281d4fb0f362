/*
 * Carries the list Gson parses from "level1_and_level2_categories"; no constructor sets it, so the
 * list is null when that key is missing.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeCategoriesResponse {
    @SerializedName("level1_and_level2_categories")
    private List<CategoryLevel12Response> categoryLevel12Responses;

    public List<CategoryLevel12Response> getCategoryLevel12Responses() {
        return categoryLevel12Responses;
    }

    public void setCategoryLevel12Responses(List<CategoryLevel12Response> categoryLevel12Responses) {
        this.categoryLevel12Responses = categoryLevel12Responses;
    }
}
