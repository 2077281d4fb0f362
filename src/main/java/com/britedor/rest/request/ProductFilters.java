/*
 * Holds product filter choices as a Gson-mapped, Java-serializable object whose fields use the
 * JSON keys in their @SerializedName. Only offers starts as an empty list; the other lists and
 * discount stay null until set, and Gson by default omits null fields when it writes JSON.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductFilters implements Serializable {

    @SerializedName("offers")
    @Expose
    private List<Integer> offers;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("categories")
    @Expose
    private List<String> categories;
    @SerializedName("brands")
    @Expose
    private List<String> brands;
    @SerializedName("locations")
    @Expose
    private List<String> locations;

    /**
     * Gson calls this no-argument constructor when it builds an instance, so a JSON body without
     * an "offers" key still leaves an empty list.
     */
    public ProductFilters()
    {
        offers = new ArrayList<>();
    }
    /**
     * Appends to the list held in offers, so offers must be non-null; after setOffers(null) this
     * throws NullPointerException.
     */
    public void addOffer(Integer offer)
    {
        offers.add(offer);
    }
    public List<String> getBrands() {
        return brands;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getDiscount() {
        return discount;
    }

    public List<String> getLocations() {
        return locations;
    }

    public List<Integer> getOffers() {
        return offers;
    }

    public void setBrands(List<String> brands) {
        this.brands = brands;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setLocations(List<String> locations) {
        this.locations = locations;
    }

    public void setOffers(List<Integer> offers) {
        this.offers = offers;
    }
}
