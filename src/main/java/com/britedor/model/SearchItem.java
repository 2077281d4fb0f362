/*
 * Pairs a search string with a history flag; the only constructor requires both, and the setters
 * can replace either later without validation.
 */
package com.britedor.model;

public class SearchItem {

    private String searchString;

    private boolean isHistory;

    public SearchItem(String searchString, boolean isHistory) {
        this.searchString = searchString;
        this.isHistory = isHistory;
    }

    public String getSearchString() {
        return searchString;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
