/*
 * Groups the product filters a request can carry, serialized by Gson under category, properties,
 * brands and offers. These are one category string plus lists of property filters, brand names and
 * integer offers.
 */
package com.britedor.rest.request.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusinessProductFilters {

    @Expose
    @SerializedName("category")
    private String category;

    /**
     * Each list starts as an empty ArrayList, so adding works on a new instance and an untouched
     * list is sent as [] rather than left out.
     */
    @Expose
    @SerializedName("properties")
    private List<Level3ProductPropertyFilter> level3ProductPropertyFilterList = new ArrayList<>();

    @Expose
    @SerializedName("brands")
    private List<String> brands = new ArrayList<>();

    @Expose
    @SerializedName("offers")
    private List<Integer> offers = new ArrayList<>();


    public void addProperty(Level3ProductPropertyFilter filter) {
        this.level3ProductPropertyFilterList.add(filter);
    }

    public void clearProperties() {
        this.level3ProductPropertyFilterList.clear();
    }

    public List<String> getBrands() {
        return brands;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns the stored list itself, so changes made through it alter what gets serialized.
     */
    public List<Level3ProductPropertyFilter> getLevel3ProductPropertyFilterList() {
        return level3ProductPropertyFilterList;
    }

    public List<Integer> getOffers() {
        return offers;
    }

    public void setBrands(List<String> brands) {
        this.brands = brands;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Passing null here makes a later addProperty or clearProperties throw NullPointerException.
     */
    public void setLevel3ProductPropertyFilterList(List<Level3ProductPropertyFilter> level3ProductPropertyFilterList) {
        this.level3ProductPropertyFilterList = level3ProductPropertyFilterList;
    }

    public void setOffers(List<Integer> offers) {
        this.offers = offers;
    }

}
