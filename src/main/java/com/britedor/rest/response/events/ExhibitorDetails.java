/*
 * Holds one exhibitor at an event, with the business id, name and city, a stall number and an
 * image URL, each read from its JSON key by Gson. EventResponse keeps a list of these under
 * exhibitor_details. The class implements Serializable, so it can travel inside a serialized
 * EventResponse.
 */
package com.britedor.rest.response.events;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExhibitorDetails implements Serializable {

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("business_city")
    private String businessCity;

    /**
     * The JSON key is stall_number but the value is a String. A stall label is kept as written in
     * the JSON, not parsed as a number.
     */
    @SerializedName("stall_number")
    private String stallNo;

    /**
     * Reads image_url. The value is null when the key is missing, because nothing supplies a
     * default.
     */
    @SerializedName("image_url")
    private String imageUrl;

    public ExhibitorDetails() {
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStallNo() {
        return stallNo;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStallNo(String stallNo) {
        this.stallNo = stallNo;
    }
}
