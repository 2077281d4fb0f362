package com.britedor.listeners;

import android.content.Context;

import com.britedor.rest.request.ProductFilters;

/**
 * Implemented by the product listing screens that host ProductFilterFragment.
 */
public interface ProductFilterInterface {
    Context getContext();

    void onApplyFilterClicked(ProductFilters filters);

    void onResetFiltersApplied(ProductFilters filters);
}
