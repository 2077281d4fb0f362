/*
 * Node in a category tree for subscriptions. Gson fills name, display name and image URL from
 * snake-case keys. Each node holds its child nodes and a subscribed flag, and createDummy builds a
 * small sample tree.
 */
package com.britedor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategorySubscriptionItem {
    @SerializedName("name")
    private String categoryName;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Without an annotation, Gson uses the field name "subCategories" as the key. It starts empty,
     * so addSubCategory works without any setup.
     */
    private List<CategorySubscriptionItem> subCategories = new ArrayList<>();

    /**
     * Without an annotation, Gson reads this from the key "isSubscribed". It stays false unless
     * that key is present or the setter is used.
     */
    private boolean isSubscribed;

    /**
     * Returns a one-element list: a root with no name, display name or image, whose two children
     * are named "Men" and "Women".
     */
    public static List<CategorySubscriptionItem> createDummy() {
        List<CategorySubscriptionItem> result = new ArrayList<>();
        CategorySubscriptionItem mainCategorySubscription = new CategorySubscriptionItem();
        CategorySubscriptionItem men = new CategorySubscriptionItem();
        men.setCategoryName("Men");
        CategorySubscriptionItem women = new CategorySubscriptionItem();
        women.setCategoryName("Women");
        mainCategorySubscription.addSubCategory(men);
        mainCategorySubscription.addSubCategory(women);
        result.add(mainCategorySubscription);
        return result;
    }

    /**
     * Appends without checking for duplicates, so adding the same node twice lists it twice.
     */
    public void addSubCategory(CategorySubscriptionItem categorySubscriptionItem) {
        subCategories.add(categorySubscriptionItem);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<CategorySubscriptionItem> getSubCategories() {
        return subCategories;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubCategories(List<CategorySubscriptionItem> subCategories) {
        this.subCategories = subCategories;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
