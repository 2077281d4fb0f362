/*
 * Holds the JSON body of the business subscribe and unsubscribe calls, with each field written
 * under its @SerializedName key. The class has setters and no getters, so callers only fill it and
 * Gson reads the fields itself.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the business subscribe and unsubscribe calls. The profile fields (name, age, gender,
 * player id) are sent only by the screens that subscribe from a business page.
 */
public class BusinessSubscriptionInfoRequest {

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * age is a primitive int, so a screen that never calls setAge still sends age 0. An unset
     * String field stays null instead and, with Gson's default settings, is left out of the JSON.
     */
    @Expose
    @SerializedName("age")
    private int age;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("player_id")
    private String playerId;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
