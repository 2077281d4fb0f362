/*
 * Holds the price and property choices for one product variation, parsed by Gson. Several JSON
 * keys differ from the Java names, so the @SerializedName strings, not the field names, decide
 * which values land where. Both lists start empty and are returned by reference, and the setters
 * store whatever reference they receive.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.request.home_delivery.AdditionalProperty;

import java.util.ArrayList;
import java.util.List;

public class RecentlyAddedPropertiesResponse {

    @SerializedName("actual_discount")
    private int actualDiscount;
    /**
     * Key actual_price_double fills doubleMrpPrice and offer_price_double fills doubleOfferPrice;
     * both default to 0.0 when absent.
     */
    @SerializedName("actual_price_double")
    private double doubleMrpPrice;
    @SerializedName("offer_price_double")
    private double doubleOfferPrice;
    @SerializedName("property_identifier")
    private String propertyIdentifier;
    @SerializedName("variable_product_id")
    private String variableProductId;
    /**
     * Left false when the key is absent, whatever the two lists contain; nothing here ties this
     * flag to variableProperties.
     */
    @SerializedName("variation_properties_available")
    private boolean variationPropertiesAvailable;
    /**
     * The element type comes from the request package, so changing AdditionalProperty's serialized
     * keys also changes how this response parses.
     */
    @SerializedName("additional_property_list")
    private List<AdditionalProperty> additionalProperties = new ArrayList<>();
    /**
     * Key chosen_properties fills variableProperties; an absent key leaves the list empty, an
     * explicit JSON null sets it to null.
     */
    @SerializedName("chosen_properties")
    private List<CartesianProperty> variableProperties = new ArrayList<>();

    public RecentlyAddedPropertiesResponse() {
    }

    public int getActualDiscount() {
        return actualDiscount;
    }

    public List<AdditionalProperty> getAdditionalProperties() {
        return additionalProperties;
    }

    public double getDoubleMrpPrice() {
        return doubleMrpPrice;
    }

    public double getDoubleOfferPrice() {
        return doubleOfferPrice;
    }

    public String getPropertyIdentifier() {
        return propertyIdentifier;
    }

    public String getVariableProductId() {
        return variableProductId;
    }

    public List<CartesianProperty> getVariableProperties() {
        return variableProperties;
    }

    public boolean isVariationPropertiesAvailable() {
        return variationPropertiesAvailable;
    }

    public void setActualDiscount(int actualDiscount) {
        this.actualDiscount = actualDiscount;
    }

    public void setAdditionalProperties(List<AdditionalProperty> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public void setDoubleMrpPrice(double doubleMrpPrice) {
        this.doubleMrpPrice = doubleMrpPrice;
    }

    public void setDoubleOfferPrice(double doubleOfferPrice) {
        this.doubleOfferPrice = doubleOfferPrice;
    }

    public void setPropertyIdentifier(String propertyIdentifier) {
        this.propertyIdentifier = propertyIdentifier;
    }

    public void setVariableProductId(String variableProductId) {
        this.variableProductId = variableProductId;
    }

    public void setVariableProperties(List<CartesianProperty> variableProperties) {
        this.variableProperties = variableProperties;
    }

    public void setVariationPropertiesAvailable(boolean variationPropertiesAvailable) {
        this.variationPropertiesAvailable = variationPropertiesAvailable;
    }
}
