/*
 * Groups store listings under one category name. The list starts empty rather than null, but the
 * setter can replace it with any list, including null.
 */
package com.britedor.model;

import java.util.ArrayList;
import java.util.List;

public class CategorizedStore {
    private String categoryName;
    private List<StoreListingItem> storeListingItems = new ArrayList<>();

    public String getCategoryName() {
        return categoryName;
    }

    public List<StoreListingItem> getStoreListingItems() {
        return storeListingItems;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setStoreListingItems(List<StoreListingItem> storeListingItems) {
        this.storeListingItems = storeListingItems;
    }
}
