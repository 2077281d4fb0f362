/*
 * Pairs a category key with its display name. Gson fills both, and either is null when its key is
 * absent.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * A product category offered on the trending-by-category screen.
 */
public class TrendingCategoryItemResponse {

    @SerializedName("category")
    private String category;

    @SerializedName("display_name")
    private String displayName;

    public String getCategory() {
        return category;
    }

    public String getDisplayName() {
        return displayName;
    }
}
