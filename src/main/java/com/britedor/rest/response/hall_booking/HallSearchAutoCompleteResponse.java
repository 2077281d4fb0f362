/*
 * Carries one hall-search autocomplete suggestion as Gson reads it, a keyword and a tag string,
 * each stored as received and null when its JSON key is absent.
 */
package com.britedor.rest.response.hall_booking;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class HallSearchAutoCompleteResponse {

    @SerializedName("keyword") private String keyword;
    @SerializedName("tag") private String tag;

    public String getKeyword() {
        return keyword;
    }

    public String getTag() {
        return tag;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
