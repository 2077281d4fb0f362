/*
 * Holds one theatre showing for Gson: name, address, contact numbers, booking link, language,
 * formats, release date, coordinates, and four show-time slots kept as strings. The address is
 * preset to an empty Address. Unlike MovieResponse, this class is not Serializable. The static
 * factory returns blank instances.
 */
package com.britedor.rest.response.movies;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.Address;

import java.util.ArrayList;
import java.util.List;

public class MovieTheatreResponse {

    /**
     * Preset to a new Address, so getAddress is non-null when the key is absent. An explicit JSON
     * null still replaces it with null.
     */
    @SerializedName("theater_address")
    private Address address = new Address();

    @SerializedName("alternate_phone_no")
    private String altPhoneNo;

    @SerializedName("booking_link")
    private String bookingLink;

    /**
     * Each of the four time slots is a raw string, so an empty slot shows up as null or whatever
     * string the server sent, not as a parsed time.
     */
    @SerializedName("evening_time")
    private String eveningTime;

    @SerializedName("language")
    private String language;

    /**
     * Together with longitude, a primitive double that reads as 0.0 when absent. A missing
     * location therefore looks like the point (0, 0).
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("matinee_time")
    private String matineeTime;

    @SerializedName("morning_time")
    private String morningTime;

    @SerializedName("night_time")
    private String nightTime;

    @SerializedName("phone_number")
    private String phoneNo;

    @SerializedName("release_date")
    private String releaseDate;

    /**
     * The key spells "theater" while the field spells "theatre". Only the annotation decides the
     * JSON name.
     */
    @SerializedName("theater_name")
    private String theatreName;

    /**
     * Starts empty, so a theatre with no "types" key gives an empty list.
     */
    @SerializedName("types")
    private List<String> types = new ArrayList<>();

    /**
     * Builds a list of two fresh theatres. The loop runs for i = 0 and 1. Each theatre has null
     * strings, zero coordinates, an empty Address and empty types.
     */
    public static List<MovieTheatreResponse> createItems() {
        List<MovieTheatreResponse> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            list.add(new MovieTheatreResponse());
        }
        return list;
    }

    public Address getAddress() {
        return address;
    }

    public String getAltPhoneNo() {
        return altPhoneNo;
    }

    public String getBookingLink() {
        return bookingLink;
    }

    public String getEveningTime() {
        return eveningTime;
    }

    public String getLanguage() {
        return language;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMatineeTime() {
        return matineeTime;
    }

    public String getMorningTime() {
        return morningTime;
    }

    public String getNightTime() {
        return nightTime;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getTheatreName() {
        return theatreName;
    }

    public List<String> getTypes() {
        return types;
    }

    /**
     * A null argument here undoes the empty-Address default that callers of getAddress may rely
     * on.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAltPhoneNo(String altPhoneNo) {
        this.altPhoneNo = altPhoneNo;
    }

    public void setBookingLink(String bookingLink) {
        this.bookingLink = bookingLink;
    }

    public void setEveningTime(String eveningTime) {
        this.eveningTime = eveningTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMatineeTime(String matineeTime) {
        this.matineeTime = matineeTime;
    }

    public void setMorningTime(String morningTime) {
        this.morningTime = morningTime;
    }

    public void setNightTime(String nightTime) {
        this.nightTime = nightTime;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setTheatreName(String theatreName) {
        this.theatreName = theatreName;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
