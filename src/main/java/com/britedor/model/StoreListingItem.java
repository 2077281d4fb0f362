/*
 * Describes one store for listings and for map clustering. It implements the clustering library's
 * ClusterItem, so a cluster manager reads its position, title and snippet to place and label
 * markers. Position is built from the latitude and longitude fields, the title is the store name,
 * and the snippet combines the rating with the offer count. The remaining fields are plain values
 * read and written through getters and setters.
 */
package com.britedor.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

public class StoreListingItem implements ClusterItem {

    /**
     * Returns a new list of three items built with the no-argument constructor, so each holds the
     * field defaults: null strings, false flags and zero numbers, which places each one at
     * position 0,0.
     */
    public static List<StoreListingItem> createItems() {
        List<StoreListingItem> storeListingItems = new ArrayList<>();

        for(int i=0;i<3;i++) {
            storeListingItems.add(new StoreListingItem());
        }

        return storeListingItems;
    }

    private String city;
    private String distance;
    private String endTime;
    private String imageUrl;
    private String marketType;
    private String startTime;
    private boolean isAd;
    private boolean isManufacturer;
    private boolean isVerified;
    private String storeInformation;
    private String storeName;
    private String storeId;
    private String storeType;
    private String status;
    /**
     * The rating enters the snippet through Java's default float-to-string conversion, so 2.5f
     * prints as 2.5 and 4f prints as 4.0.
     */
    private float rating;
    private boolean isHomeDeliveryAvailable;
    private double latitude;
    private double longitude;
    private int noOfOffers;
    private int noOfSubscribers;


    public String getCity() {
        return city;
    }

    public String getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMarketType() {
        return marketType;
    }

    public int getNoOfOffers() {
        return noOfOffers;
    }

    public int getNoOfSubscribers() {
        return noOfSubscribers;
    }

    /**
     * Builds a new LatLng from the current coordinates on every call, so a later setLatitude or
     * setLongitude moves the marker. LatLng clamps latitude to -90..90 and wraps longitude into
     * -180..180.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    public float getRating() {
        return rating;
    }

    /**
     * Chooses the text by offer count. Zero gives the rating followed by No Offers, e.g. 2.5 No
     * Offers. Any other count gives rating, count and Offers, e.g. rating 2.5 with 7 offers yields
     * 2.5 7 Offers. A count of 1 still reads Offers, and a negative count takes the second branch
     * and prints as it is.
     */
    @Override
    public String getSnippet() {
        String snippetString = "";
        if(noOfOffers == 0) {
            snippetString = rating + " No Offers";
        } else {
            snippetString = rating + " " + noOfOffers + " Offers";
        }
        return snippetString;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreInformation() {
        return storeInformation;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreType() {
        return storeType;
    }

    /**
     * The marker title is the store name, so it stays null until setStoreName or the six-argument
     * constructor sets it.
     */
    @Override
    public String getTitle() {
        return storeName;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isHomeDeliveryAvailable() {
        return isHomeDeliveryAvailable;
    }

    public boolean isManufacturer() {
        return isManufacturer;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHomeDeliveryAvailable(boolean homeDeliveryAvailable) {
        isHomeDeliveryAvailable = homeDeliveryAvailable;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setManufacturer(boolean manufacturer) {
        isManufacturer = manufacturer;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setNoOfOffers(int noOfOffers) {
        this.noOfOffers = noOfOffers;
    }

    public void setNoOfSubscribers(int noOfSubscribers) {
        this.noOfSubscribers = noOfSubscribers;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreInformation(String storeInformation) {
        this.storeInformation = storeInformation;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public StoreListingItem(String storeName, boolean ad) {

    }

    public StoreListingItem(String storeName, boolean ad, String status) {

    }

    public StoreListingItem() {

    }

    /**
     * Type, name, ad flag, status and coordinates come from the arguments, while the description,
     * 2000 subscribers, a 2.5 rating and 7 offers are fixed, so getSnippet for such an item
     * returns 2.5 7 Offers. City, distance, times, image, market type, id and the other flags stay
     * at their defaults.
     */
    public StoreListingItem(String storeType, String storeName, boolean isAd, String status, double latitude, double longitude) {
        this.status = status;
        this.isAd = isAd;
        this.storeType = storeType;
        this.storeName = storeName;
        this.storeInformation = "Clothing store with all varieties needed for women.Latest trends are in stock in our store.";
        this.noOfSubscribers = 2000;
        this.rating = 2.5f;
        this.latitude = latitude;
        this.longitude = longitude;
        this.noOfOffers = 7;
    }




}
