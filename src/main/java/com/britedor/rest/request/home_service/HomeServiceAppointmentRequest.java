/*
 * Holds one home-service appointment as a flat Gson-mapped object that combines customer, partner,
 * business and order details with a nested address. Callers fill it through setters and hand it to
 * Gson, which reads the fields directly under their @SerializedName keys, so accessor names play
 * no part in the JSON. Several Java names differ from their keys, which matters when searching the
 * payload for a field. String and object fields left unset are null and dropped by default Gson
 * output. The int, long and boolean fields are always written, as 0 or false when never set.
 */
package com.britedor.rest.request.home_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.Address;

public class HomeServiceAppointmentRequest {

    /**
     * basic_charge is an int, so an unset charge is sent as 0 and cannot be told apart from a real
     * zero charge.
     */
    @Expose
    @SerializedName("basic_charge")
    private int basicCharge;

    @Expose
    @SerializedName("comments")
    private String comments;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    /**
     * The Address object from the response package is nested whole under delivery_address, and its
     * inner keys come from that class's own annotations.
     */
    @Expose
    @SerializedName("delivery_address")
    private Address address;

    @Expose
    @SerializedName("address_type")
    private String addressType;

    @Expose
    @SerializedName("item_type")
    private String itemType;

    /**
     * Java name and key differ here: name goes out as order_category, and displayName below goes
     * out as order_category_display_name.
     */
    @Expose
    @SerializedName("order_category")
    private String name;

    @Expose
    @SerializedName("order_category_display_name")
    private String displayName;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * The requested date and time are separate strings, service_requested_date and
     * service_requested_time, and this class neither parses them nor checks their format.
     */
    @Expose
    @SerializedName("service_requested_date")
    private String date;

    @Expose
    @SerializedName("order_title")
    private String orderTitle;

    @Expose
    @SerializedName("order_description")
    private String orderDescription;

    @Expose
    @SerializedName("service_requested_time")
    private String time;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("partner_city")
    private String partnerCity;

    /**
     * partnerId is sent under partner_profile_id, not partner_id.
     */
    @Expose
    @SerializedName("partner_profile_id")
    private String partnerId;

    /**
     * The three phone numbers are longs rather than strings, so a leading zero or plus sign cannot
     * be kept, and an unset number is sent as 0.
     */
    @Expose
    @SerializedName("partner_phone_number")
    private long partnerPhoneNumber;

    /**
     * The field is customerMobileNo in Java but customer_phone_number in the JSON.
     */
    @Expose
    @SerializedName("customer_phone_number")
    private long customerMobileNo;

    @Expose
    @SerializedName("business_phone_number")
    private long businessPhoneNumber;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    @Expose
    @SerializedName("note")
    private String note;

    /**
     * Gson uses the field, so the key stays is_schedule_enabled whatever the accessors are called
     * (isScheduleEnabled() and setScheduleEnabled()). An unset flag goes out as false.
     */
    @Expose
    @SerializedName("is_schedule_enabled")
    private boolean isScheduleEnabled;

    /**
     * rating and orders_served are ints that are sent as 0 when not set, and no range is enforced
     * on them here.
     */
    @Expose
    @SerializedName("rating")
    private int rating;

    @Expose
    @SerializedName("business_name")
    private String businessName;

    @Expose
    @SerializedName("business_image_url")
    private String businessImageUrl;

    @Expose
    @SerializedName("business_description")
    private String businessDescription;

    /**
     * Like the schedule flag, this boolean is written as false unless setCallEnabled(true) is
     * called.
     */
    @Expose
    @SerializedName("is_call_enabled")
    private boolean isCallEnabled;

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("orders_served")
    private int ordersServed;

    public Address getAddress() {
        return address;
    }

    public String getAddressType() {
        return addressType;
    }

    public int getBasicCharge() {
        return basicCharge;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessDescription() {
        return businessDescription;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessImageUrl() {
        return businessImageUrl;
    }

    public String getBusinessName() {
        return businessName;
    }

    public long getBusinessPhoneNumber() {
        return businessPhoneNumber;
    }

    public String getCity() {
        return city;
    }

    public String getComments() {
        return comments;
    }

    public String getCustomerId() {
        return customerId;
    }

    public long getCustomerMobileNo() {
        return customerMobileNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDate() {
        return date;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public int getOrdersServed() {
        return ordersServed;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public long getPartnerPhoneNumber() {
        return partnerPhoneNumber;
    }

    public int getRating() {
        return rating;
    }

    public String getTime() {
        return time;
    }

    public boolean isCallEnabled() {
        return isCallEnabled;
    }

    public boolean isScheduleEnabled() {
        return isScheduleEnabled;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setBasicCharge(int basicCharge) {
        this.basicCharge = basicCharge;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessDescription(String businessDescription) {
        this.businessDescription = businessDescription;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessImageUrl(String businessImageUrl) {
        this.businessImageUrl = businessImageUrl;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessPhoneNumber(long businessPhoneNumber) {
        this.businessPhoneNumber = businessPhoneNumber;
    }

    /**
     * Assigns the field without this. because the parameter is named callEnabled, so nothing
     * shadows the field.
     */
    public void setCallEnabled(boolean callEnabled) {
        isCallEnabled = callEnabled;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerMobileNo(long customerMobileNo) {
        this.customerMobileNo = customerMobileNo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrderDescription(String orderDescription) {
        this.orderDescription = orderDescription;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public void setOrdersServed(int ordersServed) {
        this.ordersServed = ordersServed;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerPhoneNumber(long partnerPhoneNumber) {
        this.partnerPhoneNumber = partnerPhoneNumber;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Follows the same pattern as setCallEnabled: the parameter name differs from the field, so
     * the plain assignment reaches the field.
     */
    public void setScheduleEnabled(boolean scheduleEnabled) {
        isScheduleEnabled = scheduleEnabled;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
