/*
 * Carries the fields of a real estate enquiry between Java and JSON through Gson, with each
 * field's @SerializedName giving the snake_case key it is written to and read from, and @Expose
 * keeping it when Gson is built to include only exposed fields. The class holds no logic; callers
 * fill it through the setters before serialising it.
 */
package com.britedor.activities.real_estate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RealEstateEnquiryRequest {

    /**
     * city and customer_city are separate keys; the setters do no checking, so a null stays null
     * and, under Gson's default settings, is left out of the JSON.
     */
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("customer_city")
    @Expose
    private String customerCity;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    /**
     * Stored as a primitive long, so an unset number serialises as 0 and the value cannot keep
     * leading zeros or a plus sign; a non-numeric JSON value for this key fails to parse.
     */
    @SerializedName("phone_number")
    @Expose
    private long phoneNumber;
    @SerializedName("property_name")
    @Expose
    private String propertyName;
    @SerializedName("real_estate_id")
    @Expose
    private String realEstateId;

    /**
     * 
     * @return
     *     The city
     */
    public String getCity() {
        return city;
    }

    /**
     * 
     * @param city
     *     The city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 
     * @return
     *     The customerCity
     */
    public String getCustomerCity() {
        return customerCity;
    }

    /**
     * 
     * @param customerCity
     *     The customer_city
     */
    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    /**
     * 
     * @return
     *     The customerId
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * 
     * @param customerId
     *     The customer_id
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * 
     * @return
     *     The phoneNumber
     */
    public long getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 
     * @param phoneNumber
     *     The phone_number
     */
    public void setPhoneNumber(long phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 
     * @return
     *     The propertyName
     */
    public String getPropertyName() {
        return propertyName;
    }

    /**
     * 
     * @param propertyName
     *     The property_name
     */
    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * 
     * @return
     *     The realEstateId
     */
    public String getRealEstateId() {
        return realEstateId;
    }

    /**
     * 
     * @param realEstateId
     *     The real_estate_id
     */
    public void setRealEstateId(String realEstateId) {
        this.realEstateId = realEstateId;
    }
}
