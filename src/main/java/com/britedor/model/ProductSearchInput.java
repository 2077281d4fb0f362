/*
 * Carries the parameters of a product search as a Serializable bean: an offline flag, the target
 * business id and city, a store name and a home-delivery flag. The booleans default to false and
 * the strings to null until their setters run, and no setter validates its input.
 */
package com.britedor.model;

import java.io.Serializable;

public class ProductSearchInput implements Serializable {

    private boolean isOffline;
    private String businessId;
    private String businessCity;
    private String storeName;
    private boolean britedorHomeDelivery;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getStoreName() {
        return storeName;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isBritedorHomeDelivery() {
        return britedorHomeDelivery;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * Bean pair with isOffline(): the property name is offline, stored in the field isOffline.
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
