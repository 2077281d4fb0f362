/*
 * Holds a hall's booking profile as Gson fills it from JSON, with each @SerializedName key matched
 * to one private field. Room, parking and dining counts are ints, yes/no features are booleans,
 * and images, food types and facilities are lists. Getters and setters only read and replace
 * fields, with no validation or derived values, so later getters return whatever the JSON or a
 * caller supplied.
 */
package com.britedor.rest.response.hall_booking;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.real_estate.AmenityResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson writes these fields reflectively, so members that look untouched in the code are still in
 * use; the annotation only silences that warning.
 */
@SuppressWarnings("unused")
public class HallProfileResponse {

    /**
     * Counts default to 0 and booleans to false when their keys are missing from the JSON, so a
     * zero or false here cannot be told apart from an absent value.
     */
    @SerializedName("dining_hall_capacity") private int diningHallCapacity;
    /**
     * Hall capacity is kept as a String, unlike the int dining capacity, so callers wanting a
     * number must parse it themselves.
     */
    @SerializedName("hall_capacity") private String hallCapacity;
    @SerializedName("ac_rooms_count") private int noOfACRooms;
    @SerializedName("non_ac_rooms_count") private int noOfNonACRooms;
    @SerializedName("four_wheeler_parking_count") private int fourWheelerParkingCount;
    @SerializedName("two_wheeler_parking_count") private int twoWheelerParkingCount;
    /**
     * The field shares its name with the isAcHall() getter, which Java allows; the matching setter
     * is setAcHall.
     */
    @SerializedName("is_ac_hall") private boolean isAcHall;
    @SerializedName("is_availability_enabled") private boolean isAvailabilityEnabled;
    /**
     * List fields start as empty lists, so a response without the key yields an empty list rather
     * than null, but the setters store whatever list they are given, null included.
     */
    @SerializedName("food_types") private List<String> foodTypes = new ArrayList<>();
    @SerializedName("drinks") private boolean drinks;
    @SerializedName("catering") private boolean catering;
    @SerializedName("ac_room_images") private List<String> acRoomImages = new ArrayList<>();
    @SerializedName("non_ac_room_images") private List<String> nonAcRoomImages = new ArrayList<>();
    /**
     * Facilities reuse the real-estate AmenityResponse type, so any change to that class's JSON
     * mapping also changes how hall_facilities is read.
     */
    @SerializedName("hall_facilities") private List<AmenityResponse> facilities = new ArrayList<>();
    @SerializedName("pets") private boolean pets;

    /**
     * List getters return the stored list itself, not a copy, so a caller that adds or removes
     * items changes this response's state.
     */
    public List<String> getAcRoomImages() {
        return acRoomImages;
    }

    public int getDiningHallCapacity() {
        return diningHallCapacity;
    }

    public List<AmenityResponse> getFacilities() {
        return facilities;
    }

    public List<String> getFoodTypes() {
        return foodTypes;
    }

    public int getFourWheelerParkingCount() {
        return fourWheelerParkingCount;
    }

    public String getHallCapacity() {
        return hallCapacity;
    }

    public int getNoOfACRooms() {
        return noOfACRooms;
    }

    public int getNoOfNonACRooms() {
        return noOfNonACRooms;
    }

    public List<String> getNonAcRoomImages() {
        return nonAcRoomImages;
    }

    public int getTwoWheelerParkingCount() {
        return twoWheelerParkingCount;
    }

    public boolean isAcHall() {
        return isAcHall;
    }

    public boolean isAvailabilityEnabled() {
        return isAvailabilityEnabled;
    }

    public boolean isCatering() {
        return catering;
    }

    public boolean isDrinks() {
        return drinks;
    }

    public boolean isPets() {
        return pets;
    }

    public void setAcHall(boolean acHall) {
        isAcHall = acHall;
    }

    public void setAcRoomImages(List<String> acRoomImages) {
        this.acRoomImages = acRoomImages;
    }

    public void setAvailabilityEnabled(boolean availabilityEnabled) {
        isAvailabilityEnabled = availabilityEnabled;
    }

    public void setCatering(boolean catering) {
        this.catering = catering;
    }

    public void setDiningHallCapacity(int diningHallCapacity) {
        this.diningHallCapacity = diningHallCapacity;
    }

    public void setDrinks(boolean drinks) {
        this.drinks = drinks;
    }

    public void setFacilities(List<AmenityResponse> facilities) {
        this.facilities = facilities;
    }

    public void setFoodTypes(List<String> foodTypes) {
        this.foodTypes = foodTypes;
    }

    public void setFourWheelerParkingCount(int fourWheelerParkingCount) {
        this.fourWheelerParkingCount = fourWheelerParkingCount;
    }

    public void setHallCapacity(String hallCapacity) {
        this.hallCapacity = hallCapacity;
    }

    public void setNoOfACRooms(int noOfACRooms) {
        this.noOfACRooms = noOfACRooms;
    }

    public void setNoOfNonACRooms(int noOfNonACRooms) {
        this.noOfNonACRooms = noOfNonACRooms;
    }

    public void setNonAcRoomImages(List<String> nonAcRoomImages) {
        this.nonAcRoomImages = nonAcRoomImages;
    }

    public void setPets(boolean pets) {
        this.pets = pets;
    }

    public void setTwoWheelerParkingCount(int twoWheelerParkingCount) {
        this.twoWheelerParkingCount = twoWheelerParkingCount;
    }
}
