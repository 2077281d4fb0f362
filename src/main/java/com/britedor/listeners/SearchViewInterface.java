package com.britedor.listeners;

import androidx.appcompat.widget.Toolbar;

import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.views.MaterialSearchView;

/**
 * Implemented by the screens that host SearchFragment: the fragment swaps the host's toolbar for
 * its search view and opens listings through the host. The implementers mark every method here
 * with @Override.
 */
public interface SearchViewInterface {
    Toolbar getToolBar();

    MaterialSearchView getSearchView();

    void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener);

    void runOnUI(Runnable runnable);

    void loadProductListingActivity(InStoreProductSearchInput input);

    void loadBusinessListingActivity(SearchAndCategoryInput input);

    void loadBusinessListingActivity(String title, String titleDisplayCategory, String type);
}
