/*
 * Gson-mapped body that pairs a customer and a business with profile fields (name, age, gender), a
 * chosen option, free-text comments and a player id; plain getters and setters, no logic.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessUnSubscriptionInfoRequest {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * The field is customerCity but the JSON key is plain city, unlike BlockUnBlockRequest, which
     * sends the customer's city as customer_city.
     */
    @SerializedName("city")
    @Expose
    private String customerCity;

    @SerializedName("business_id")
    @Expose
    private String businessId;

    @SerializedName("business_city")
    @Expose
    private String businessCity;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Primitive int, so an unset age is still sent, as 0.
     */
    @SerializedName("age")
    @Expose
    private int age;


    @SerializedName("gender")
    @Expose
    private String gender;


    /**
     * Java name choiceChosen, JSON key choice; the accessors are getChoiceChosen and
     * setChoiceChosen.
     */
    @SerializedName("choice")
    @Expose
    private String choiceChosen;

    /**
     * Like the other String fields, this is dropped from the JSON by a default Gson instance when
     * left null.
     */
    @SerializedName("additional_comments")
    @Expose
    private String additionalComments;

    /**
     * Sent as given; nothing here checks its format.
     */
    @SerializedName("player_id")
    @Expose
    private String playerId;

    public String getAdditionalComments() {
        return additionalComments;
    }

    public int getAge() {
        return age;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getChoiceChosen() {
        return choiceChosen;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setAdditionalComments(String additionalComments) {
        this.additionalComments = additionalComments;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setChoiceChosen(String choiceChosen) {
        this.choiceChosen = choiceChosen;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
