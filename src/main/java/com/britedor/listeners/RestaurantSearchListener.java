package com.britedor.listeners;

import android.content.Context;

import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.home_delivery.PriceResponse;

import java.util.List;
import java.util.Map;

/**
 * Implemented by the restaurant screens that host RestaurantPropertiesFragment, which hands back
 * the chosen add-ons and properties of an item to add to the cart.
 */
public interface RestaurantSearchListener {
    Context getContext();

    void onAddItemClicked(List<AdditionalProperty> selectedAdditionalProperties, Map<String, String> chosenPropertiesMap,
                          PriceResponse priceResponse, BusinessProdOrServiceResponse businessProdOrServiceResponse);
}
