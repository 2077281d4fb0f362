/*
 * Carries a real-estate search as a Serializable pair of a tag and a keyword, both null until set
 * and stored without checks.
 */
package com.britedor.model;

import java.io.Serializable;

public class RealEstateSearchInput implements Serializable {

    private String tag;
    private String keyword;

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
