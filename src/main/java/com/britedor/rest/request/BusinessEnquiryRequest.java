/*
 * Gson-mapped enquiry body pairing a customer with a business and a phone number; the Java names
 * mix camelCase and snake_case, but every JSON key is set by @SerializedName.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessEnquiryRequest {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("customer_city")
    @Expose
    private  String customerCity;

    /**
     * Paired with business_city: both use snake_case Java names, hence accessors such as
     * getBusiness_id.
     */
    @SerializedName("business_id")
    @Expose
    private  String business_id;

    @SerializedName("business_name")
    @Expose
    private  String businessName;

    @SerializedName("business_city")
    @Expose
    private  String business_city;

    /**
     * A primitive long, so it is always serialized and defaults to 0 when setPhone_number is never
     * called; a phone number held as text must be parsed to a number before it is set.
     */
    @SerializedName("phone_number")
    @Expose
    private  long phone_number;

    public String getBusinessName() {
        return businessName;
    }

    public String getBusiness_city() {
        return business_city;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public long getPhone_number() {
        return phone_number;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusiness_city(String business_city) {
        this.business_city = business_city;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setPhone_number(long phone_number) {
        this.phone_number = phone_number;
    }
}
