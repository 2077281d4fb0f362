/*
 * Bundles the inputs of a search or category listing into one Serializable bean: keyword and
 * selected tag, a type, a title with its display name, a home-delivery flag and a did-you-mean
 * suggestion. The three did-you-mean fields form a group: a flag for whether to show it, the
 * suggested word, and the tag paired with that word. No method links these fields, so setting the
 * flag neither requires nor fills the word, and callers must set each one themselves.
 */
package com.britedor.model;

import java.io.Serializable;

public class SearchAndCategoryInput implements Serializable {
    private boolean isHomeDelivery;
    private String keyword;
    private String selectedTag;
    private String type;
    private String title;
    private String titleDisplayName;
    private boolean shouldShowDidYouMean;
    private String didYouMeanWord;
    private String didYouMeanWordSelectedTag;

    public String getDidYouMeanWord() {
        return didYouMeanWord;
    }

    public String getDidYouMeanWordSelectedTag() {
        return didYouMeanWordSelectedTag;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSelectedTag() {
        return selectedTag;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleDisplayName() {
        return titleDisplayName;
    }

    public String getType() {
        return type;
    }

    public boolean isHomeDelivery() {
        return isHomeDelivery;
    }

    /**
     * The accessor adds the is prefix to a field name that already reads as a question, giving
     * isShouldShowDidYouMean for the property shouldShowDidYouMean.
     */
    public boolean isShouldShowDidYouMean() {
        return shouldShowDidYouMean;
    }

    public void setDidYouMeanWord(String didYouMeanWord) {
        this.didYouMeanWord = didYouMeanWord;
    }

    public void setDidYouMeanWordSelectedTag(String didYouMeanWordSelectedTag) {
        this.didYouMeanWordSelectedTag = didYouMeanWordSelectedTag;
    }

    public void setHomeDelivery(boolean homeDelivery) {
        isHomeDelivery = homeDelivery;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    public void setShouldShowDidYouMean(boolean shouldShowDidYouMean) {
        this.shouldShowDidYouMean = shouldShowDidYouMean;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleDisplayName(String titleDisplayName) {
        this.titleDisplayName = titleDisplayName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
