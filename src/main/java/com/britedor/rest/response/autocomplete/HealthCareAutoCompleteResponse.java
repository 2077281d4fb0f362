/*
 * Carries a reduced autocomplete suggestion with only a keyword and the category_type key, which
 * maps to categoryType; Gson skips any other keys in the payload by default.
 */
package com.britedor.rest.response.autocomplete;

import com.google.gson.annotations.SerializedName;

public class HealthCareAutoCompleteResponse {

    @SerializedName("keyword")
    private String keyword;

    @SerializedName("category_type")
    private String categoryType;

    public HealthCareAutoCompleteResponse() {
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
