/*
 * Holds the short form of a real-estate listing, using a subset of the keys in
 * RealEstateDetailsResponse such as name, locality, area, the price strings and the primary image,
 * bound by Gson through the annotations. It implements Serializable so instances can go through
 * Java object serialization, and since every field is a String they serialize with no extra
 * handling.
 */
package com.britedor.rest.response.real_estate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RealEstateResponse implements Serializable {

    /**
     * All eight fields are strings with no initializer, so any key missing from the JSON leaves
     * its field null.
     */
    @SerializedName("area")
    private String area;

    @SerializedName("end_price")
    private String endPrice;

    @SerializedName("primary_image_url")
    private String imageUrl;

    @SerializedName("locality")
    private String locality;

    @SerializedName("property_description")
    private String propertyDescription;

    @SerializedName("property_name")
    private String propertyName;

    /**
     * The id is a string read from the same real_estate_id key that the details response uses.
     */
    @SerializedName("real_estate_id")
    private String realEstateId;

    @SerializedName("start_price")
    private String startPrice;

    /**
     * Builds a new list of three objects made with the no-argument constructor, so every field in
     * each one is null; each call returns a fresh list.
     */
    public static List<RealEstateResponse> createItems(){
        List<RealEstateResponse> list = new ArrayList<>();
        for(int i=0; i<3; i++){
            list.add(new RealEstateResponse());
        }
        return list;
    }

    public String getArea() {
        return area;
    }

    public String getEndPrice() {
        return endPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocality() {
        return locality;
    }

    public String getPropertyDescription() {
        return propertyDescription;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getRealEstateId() {
        return realEstateId;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setPropertyDescription(String propertyDescription) {
        this.propertyDescription = propertyDescription;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setRealEstateId(String realEstateId) {
        this.realEstateId = realEstateId;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }
}
