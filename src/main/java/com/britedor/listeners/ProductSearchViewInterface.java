package com.britedor.listeners;

import com.britedor.model.InStoreProductSearchInput;

/**
 * Implemented by the in-store screens that host ProductSearchFragment.
 */
public interface ProductSearchViewInterface {
    void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener);

    void loadProductListingActivity(InStoreProductSearchInput input);

    void onBackSelected();
}
