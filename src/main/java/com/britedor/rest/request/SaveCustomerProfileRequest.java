/*
 * Creates a customer's profile; callers fill it through setters and Gson reads the fields. Unlike
 * UpdateCustomerProfileRequest it has no customer_id, and it adds phone_number and referral_code.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of saveCustomerProfile, sent once when a new customer fills in the basic profile.
 */
public class SaveCustomerProfileRequest {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * age is a primitive int and goes out as 0 when setAge is not called.
     */
    @Expose
    @SerializedName("age")
    private int age;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("email_id")
    private String emailId;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("location")
    private String location;

    /**
     * A long, so the phone number goes out as a JSON number rather than a string.
     */
    @Expose
    @SerializedName("phone_number")
    private long phoneNumber;

    /**
     * Stays null when no referral code is set, and with Gson's default settings it is then left
     * out of the JSON.
     */
    @Expose
    @SerializedName("referral_code")
    private String referralCode;

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPhoneNumber(long phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
