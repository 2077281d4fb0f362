package com.britedor.model;

import java.io.Serializable;

/**
 * The hall search keyword, passed from HallsSearchFragment to FunctionHallsActivity as the
 * SEARCH_INPUT extra.
 */
public class HallsInputSearchModel implements Serializable {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
