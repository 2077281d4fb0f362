/*
 * Read-only profile filled by Gson through reflection; there are no setters. String fields are
 * null when their key is missing.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's saved profile, as shown on the profile screen.
 */
public class CustomerResponse {

    @SerializedName("name")
    private String name;

    /**
     * Primitive, so a response without "age" yields 0, whereas referredCustomersCount below stays
     * null in that case.
     */
    @SerializedName("age")
    private int age;

    @SerializedName("gender")
    private String gender;

    @SerializedName("email_id")
    private String emailId;

    @SerializedName("location")
    private String location;

    @SerializedName("referral_code")
    private String referralCode;

    /**
     * Boxed, so it stays null when the response has no count.
     */
    @SerializedName("referred_customers_count")
    private Integer referredCustomersCount;

    public int getAge() {
        return age;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public Integer getReferredCustomersCount() {
        return referredCustomersCount;
    }
}
