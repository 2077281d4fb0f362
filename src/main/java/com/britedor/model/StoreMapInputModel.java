package com.britedor.model;

import java.io.Serializable;

/**
 * A place to show on the map screen: the store's name and address, its coordinates, and the
 * title and snippet of its marker. Sent as the STORE_MAP_INPUT_MODEL extra.
 */
public class StoreMapInputModel implements Serializable {

    private String storeName;
    private String address;
    private double latitude;
    private double longitude;
    private String mapTitle;
    private String mapSnippet;

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMapTitle(String mapTitle) {
        this.mapTitle = mapTitle;
    }

    public void setMapSnippet(String mapSnippet) {
        this.mapSnippet = mapSnippet;
    }
}
