/*
 * Serializable bundle of product search parameters: a keyword, city, business and category
 * filters, category level fields, display flags and "did you mean" state. Every field starts as
 * null or false, and the setters store values without validation or defaulting. No
 * serialVersionUID is declared, so Java computes one from the class shape; adding or removing a
 * field therefore makes previously serialized instances unreadable. Fields named with an "is"
 * prefix are exposed through accessors without it.
 */
package com.britedor.model;

import java.io.Serializable;

public class InStoreProductSearchInput implements Serializable {

    private String keyword;
    /**
     * The accessors are isOffline and setOffline, so bean tools see the property as "offline".
     */
    private boolean isOffline;
    private String businessCity;
    private String businessId;
    private String category;
    /**
     * The accessors are isNewArrivals and setNewArrivals, giving the bean property "newArrivals".
     */
    private boolean isNewArrivals;
    private String level;
    private String type;
    private String level1OrLevel2;
    private String title;
    private boolean britedorHomeDelivery;
    private String brand;
    private String categoryDisplayName;
    private boolean shouldShowStoreButton;
    private String storeName;
    /**
     * didYouMeanWord, didYouMeanWordSelectedTag and shouldShowDidYouMean are set independently:
     * setting the word does not turn on the flag.
     */
    private String didYouMeanWord;
    private String didYouMeanWordSelectedTag;
    private boolean shouldShowDidYouMean;

    public String getBrand() {
        return brand;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryDisplayName() {
        return categoryDisplayName;
    }

    public String getDidYouMeanWord() {
        return didYouMeanWord;
    }

    public String getDidYouMeanWordSelectedTag() {
        return didYouMeanWordSelectedTag;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel1OrLevel2() {
        return level1OrLevel2;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isNewArrivals() {
        return isNewArrivals;
    }

    public boolean isOffline() {
        return isOffline;
    }

    /**
     * The getter uses an "is" prefix, so bean tools see the property as "britedorHomeDelivery".
     */
    public boolean isBritedorHomeDelivery() {
        return britedorHomeDelivery;
    }

    /**
     * The "is" prefix on a field already named "should..." makes the bean property
     * "shouldShowDidYouMean".
     */
    public boolean isShouldShowDidYouMean() {
        return shouldShowDidYouMean;
    }

    /**
     * Like the flag above, this gives the bean property "shouldShowStoreButton".
     */
    public boolean isShouldShowStoreButton() {
        return shouldShowStoreButton;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryDisplayName(String categoryDisplayName) {
        this.categoryDisplayName = categoryDisplayName;
    }

    public void setDidYouMeanWord(String didYouMeanWord) {
        this.didYouMeanWord = didYouMeanWord;
    }

    public void setDidYouMeanWordSelectedTag(String didYouMeanWordSelectedTag) {
        this.didYouMeanWordSelectedTag = didYouMeanWordSelectedTag;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel1OrLevel2(String level1OrLevel2) {
        this.level1OrLevel2 = level1OrLevel2;
    }

    public void setNewArrivals(boolean newArrivals) {
        isNewArrivals = newArrivals;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    public void setShouldShowDidYouMean(boolean shouldShowDidYouMean) {
        this.shouldShowDidYouMean = shouldShowDidYouMean;
    }

    public void setShouldShowStoreButton(boolean shouldShowStoreButton) {
        this.shouldShowStoreButton = shouldShowStoreButton;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
