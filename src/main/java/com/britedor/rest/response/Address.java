/*
 * Holds one saved address: ids and type, the text parts of the address, the customer's name and
 * phone number, and a latitude and longitude. Gson fills it from the "address_*" and related keys,
 * and the screens also build it through the setters.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A postal address with its map position. Serializable because it travels as an Intent extra
 * and inside Serializable requests and responses.
 */
public class Address implements Serializable {

    @SerializedName("address_id")
    private String addressId;

    @SerializedName("address_type")
    private String addressType;

    @SerializedName("area")
    private String area;

    @SerializedName("city")
    private String city;

    @SerializedName("customer_name")
    private String customerName;

    @SerializedName("house_details")
    private String houseDetails;

    @SerializedName("house_no")
    private String houseNo;

    @SerializedName("landmark")
    private String landmark;

    /**
     * Latitude and longitude are primitive doubles, so a response without them leaves 0.0 in both.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    /**
     * A long, so a missing key leaves 0. phoneNumber and customerName have setters but no getters.
     */
    @SerializedName("phone_number")
    private long phoneNumber;

    public String getAddressId() {
        return addressId;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getHouseDetails() {
        return houseDetails;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getLandmark() {
        return landmark;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setHouseDetails(String houseDetails) {
        this.houseDetails = houseDetails;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPhoneNumber(long phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
