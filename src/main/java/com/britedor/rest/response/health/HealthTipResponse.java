/*
 * Holds one health tip as Gson maps it from JSON: the tip text, a clinic and doctor, the doctor's
 * qualification, and the owning business's ID and city. A static factory also builds a list of
 * identically filled items without any JSON.
 */
package com.britedor.rest.response.health;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HealthTipResponse {

    @SerializedName("health_id")
    private String healthId;
    @SerializedName("health_tip")
    private String healthTip;
    @SerializedName("clinic_name")
    private String clinic_name;
    @SerializedName("business_city")
    private String businessCity;
    @SerializedName("business_id")
    private String businessId;
    @SerializedName("doctor_name")
    private String doctorName;
    /**
     * The JSON key is qualification, but the field and its accessors are named specialization.
     */
    @SerializedName("qualification")
    private String specialization;

    /**
     * Builds count new objects, each with the same clinic, tip, doctor and qualification text and
     * with healthId, businessId and businessCity left null. For example, createDummyItems(3)
     * returns three distinct instances with equal content, and a count of 0 or below returns an
     * empty list because the loop never runs.
     */
    public static List<HealthTipResponse> createDummyItems(int count) {
        List<HealthTipResponse> responses = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            HealthTipResponse item = new HealthTipResponse();
            item.setClinic_name("Sample Wellness Clinic");
            item.setHealthTip("Having Citric Fruit during Cold will increase resistance to fight cold virus.");
            item.setDoctorName("Dr. Example");
            item.setSpecialization("MBBS, MD");
            responses.add(item);
        }

        return responses;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getClinic_name() {
        return clinic_name;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHealthId() {
        return healthId;
    }

    public String getHealthTip() {
        return healthTip;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setClinic_name(String clinic_name) {
        this.clinic_name = clinic_name;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setHealthId(String healthId) {
        this.healthId = healthId;
    }

    public void setHealthTip(String healthTip) {
        this.healthTip = healthTip;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }
}
