/*
 * Carries a short summary of a business as parsed by Gson: its home-delivery, self-pickup and
 * self-order flags, its level-1 category names, its address and its coordinates. Each field is
 * reached only through a plain getter and setter.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusinessShortDetailsResponse {

    public boolean isBritedorHomeDelivery() {
        return britedorHomeDelivery;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    @SerializedName("britedor_home_delivery")
    private boolean britedorHomeDelivery;

    public boolean isSelfPickUpEnabled() {
        return isSelfPickUpEnabled;
    }

    public void setSelfPickUpEnabled(boolean selfPickUp) {
        this.isSelfPickUpEnabled = selfPickUp;
    }

    @SerializedName("self_pick_up_enabled")
    private boolean isSelfPickUpEnabled;

    public boolean isSelfOrderEnabled() {
        return isSelfOrderEnabled;
    }

    public void setSelfOrderEnabled(boolean selfOrderEnabled) {
        this.isSelfOrderEnabled = selfOrderEnabled;
    }

    @SerializedName("is_self_order_enabled")
    private boolean isSelfOrderEnabled;

    public List<String> getLevel1Categories() {
        return level1Categories;
    }

    public void setLevel1Categories(List<String> level1Categories) {
        this.level1Categories = level1Categories;
    }

    /**
     * Begins empty, so a response without level1_categories yields an empty list instead of null.
     */
    @SerializedName("level1_categories")
    private List<String> level1Categories = new ArrayList<>();

    /**
     * Read from business_address; it stays null when the key is absent, since no default is
     * assigned.
     */
    @SerializedName("business_address")
    private Address address;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Both coordinates default to 0.0 when their keys are missing. Since 0.0 is itself a valid
     * coordinate, zero cannot be told apart from absent here.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;
}
