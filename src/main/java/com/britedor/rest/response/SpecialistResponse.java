/*
 * Holds one specialist record that Gson reads from JSON, with profile text, fee, years of
 * experience, a map of Timing lists keyed as the JSON keys them, and a holidays map. As a
 * Parcelable it can cross Android components, but only part of its state goes through a Parcel, so
 * the rest is at defaults on the receiving side. writeToParcel and the Parcel constructor must
 * keep the same field order. formattedTimings and the availability flag have no @SerializedName
 * and are set through setters.
 */
package com.britedor.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialistResponse implements Parcelable {

    @Expose
    @SerializedName("business_city")
    private String city;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("name")
    private String name;

    @SerializedName("qualification")
    private String qualification;

    @SerializedName("specialization")
    private String specialization;

    @SerializedName("description")
    private String description;

    @SerializedName("service_charge")
    private int serviceCharge;

    @SerializedName("experience")
    private int yrsOfExp;

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Starts as an empty map, so a missing key gives an empty map, but an explicit JSON null
     * replaces it with null.
     */
    @SerializedName("availability")
    private HashMap<String, List<Timing>> timingHashMap = new HashMap<>();

    @SerializedName("holidays")
    private HashMap<String, Integer> holidays = new HashMap<>();


    /**
     * This is the only collection that crosses a Parcel; the two maps are not written there.
     */
    private List<String> formattedTimings = new ArrayList<>();

    /**
     * Static and reads only the map passed in, so it can format any availability map; a key with
     * no entry passes null on to CommonUtils.
     */
    public static String getTiming(HashMap<String, List<Timing>> availability, String week) {

        List<Timing> timings = availability.get(week);
        return CommonUtils.getFormattedTimingString(timings);
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getFormattedTimings() {
        return formattedTimings;
    }

    public HashMap<String, Integer> getHolidays() {
        return holidays;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getQualification() {
        return qualification;
    }

    public int getServiceCharge() {
        return serviceCharge;
    }

    public String getSpecialization() {
        return specialization;
    }

    public HashMap<String, List<Timing>> getTimingHashMap() {
        return timingHashMap;
    }

    public int getYrsOfExp() {
        return yrsOfExp;
    }

    public boolean isDoctorAvailable() {
        return isDoctorAvailable;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoctorAvailable(boolean doctorAvailable) {
        isDoctorAvailable = doctorAvailable;
    }

    public void setFormattedTimings(List<String> formattedTimings) {
        this.formattedTimings = formattedTimings;
    }

    public void setHolidays(HashMap<String, Integer> holidays) {
        this.holidays = holidays;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setServiceCharge(int serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    public void setTimingHashMap(HashMap<String, List<Timing>> timingHashMap) {
        this.timingHashMap = timingHashMap;
    }

    public void setYrsOfExp(int yrsOfExp) {
        this.yrsOfExp = yrsOfExp;
    }

    /**
     * Declared after the accessors and never written to a Parcel, so a copy built through CREATOR
     * always reports false.
     */
    private boolean isDoctorAvailable;


    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes is the contract with the Parcel constructor. For example, adding a
        // string write before yrsOfExp without a matching read would make readInt consume that
        // string's data. city, businessId, id, timingHashMap, holidays and the availability flag
        // are not written.
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
        dest.writeString(this.qualification);
        dest.writeInt(this.yrsOfExp);
        dest.writeString(this.specialization);
        dest.writeInt(this.serviceCharge);
        dest.writeString(this.description);
        dest.writeStringList(this.formattedTimings);
    }

    /**
     * Gson uses this no-arg constructor before setting fields, so the initialisers for the two
     * maps and the list run first.
     */
    public SpecialistResponse() {
    }

    public SpecialistResponse(Parcel in) {
        this.imageUrl = in.readString();
        this.name = in.readString();
        this.qualification = in.readString();
        this.yrsOfExp = in.readInt();
        this.specialization = in.readString();
        this.serviceCharge = in.readInt();
        this.description = in.readString();
        // readStringList fills the ArrayList made by the field initializer, which runs before the
        // constructor body; if that initializer were removed, this call would receive null.
        in.readStringList(this.formattedTimings);
    }

    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<SpecialistResponse> CREATOR = new Creator<SpecialistResponse>() {
        @Override
        public SpecialistResponse createFromParcel(Parcel source) {
            return new SpecialistResponse(source);
        }

        @Override
        public SpecialistResponse[] newArray(int size) {
            return new SpecialistResponse[size];
        }
    };
}
