/*
 * Carries a customer's enquiry to book a hall: the business and the partner profile behind it, the
 * customer's name, city and phone, a start and end date and time, and free comments. Every field
 * is a String marked with @Expose, so it serialises the same way whether or not the Gson instance
 * filters on that annotation. Values go in through the setters and come out unchanged.
 */
package com.britedor.rest.request.hall_booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HallEnquiryRequest {
    @Expose
    @SerializedName("business_city")
    private String businessCity;
    @Expose
    @SerializedName("business_id")
    private String businessId;
    @Expose
    @SerializedName("business_name")
    private String businessName;
    @Expose
    @SerializedName("comments")
    private String comments;
    @Expose
    @SerializedName("customer_city")
    private String customerCity;
    @Expose
    @SerializedName("customer_id")
    private String customerId;
    @Expose
    @SerializedName("customer_name")
    private String customerName;
    /**
     * The phone number is a String here, so leading zeros and signs such as a plus are kept. Under
     * default Gson settings an unset value is left out rather than sent as 0.
     */
    @Expose
    @SerializedName("customer_phone_number")
    private String customerPhNo;
    /**
     * Date and time are held apart in four unparsed Strings, so start_date, start_time, end_date
     * and end_time are each set and read on their own.
     */
    @Expose
    @SerializedName("end_date")
    private String endDate;
    @Expose
    @SerializedName("end_time")
    private String endTime;
    /**
     * partner_city and partner_profile_id name a second party besides the business. This class
     * does not require them, and under default Gson settings they are left out when null.
     */
    @Expose
    @SerializedName("partner_city")
    private String partnerCity;
    @Expose
    @SerializedName("partner_profile_id")
    private String partnerProfileId;
    @Expose
    @SerializedName("start_date")
    private String startDate;
    @Expose
    @SerializedName("start_time")
    private String startTime;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getComments() {
        return comments;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhNo() {
        return customerPhNo;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public String getPartnerProfileId() {
        return partnerProfileId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhNo(String customerPhNo) {
        this.customerPhNo = customerPhNo;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerProfileId(String partnerProfileId) {
        this.partnerProfileId = partnerProfileId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
