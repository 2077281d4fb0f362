/*
 * Carries a home-delivery order as JSON for placeOrder, each field under its @SerializedName key.
 * The place-order screen fills the business, partner, customer, address, coupon, schedule and
 * delivery fields through setters, and the payment mode is added on the payment screen. The coupon
 * pair is the only data it gives back through getters.
 */
package com.britedor.rest.request.home_delivery;

import com.britedor.rest.response.Address;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of placeOrder. Built on the place-order screen and handed to the payment screen as the
 * Serializable extra "ORDER_REQUEST", so the Address it holds travels with it.
 */
public class HomeDeliveryOrderRequest implements Serializable {

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    /**
     * Kept as a String, so it is sent as a JSON string rather than a number.
     */
    @Expose
    @SerializedName("business_phone_number")
    private String businessPhoneNumber;

    /**
     * Partner id and city are separate keys from the business id and city, each with its own
     * setter.
     */
    @Expose
    @SerializedName("partner_profile_id")
    private String partnerProfileId;

    @Expose
    @SerializedName("partner_city")
    private String partnerCity;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    /**
     * Address comes from the response package and is reused here. Because this class is
     * Serializable, Address must be Serializable too, or writing the extra throws
     * NotSerializableException.
     */
    @Expose
    @SerializedName("address")
    private Address address;

    @Expose
    @SerializedName("address_type")
    private String addressType;

    /**
     * Coupon code and id stay null until their setters are called. With Gson's default settings a
     * null field is left out of the JSON.
     */
    @Expose
    @SerializedName("coupon_code")
    private String couponCode;

    @Expose
    @SerializedName("coupon_id")
    private String couponId;

    /**
     * Set only when the customer scheduled the order.
     */
    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("time")
    private String time;

    /**
     * A primitive double, so an order that never calls setDeliveryKms still sends 0.0.
     */
    @Expose
    @SerializedName("delivery_kms")
    private double deliveryKms;

    /**
     * Same key as in CheckoutRequest.
     */
    @Expose
    @SerializedName("self_pick_up_enabled")
    private boolean pickUpEnabled;

    /**
     * Primitive booleans like this one and self_pick_up_enabled are always written, as false when
     * never set.
     */
    @Expose
    @SerializedName("is_schedule_enabled")
    private boolean scheduleEnabled;

    /**
     * The payment mode chosen on the payment screen, e.g. "cash_on_delivery".
     */
    @Expose
    @SerializedName("payment_mode")
    private String paymentMode;

    /**
     * The coupon getters are the class's only getters, so no other field can be read back through
     * its methods.
     */
    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessPhoneNumber(String businessPhoneNumber) {
        this.businessPhoneNumber = businessPhoneNumber;
    }

    public void setPartnerProfileId(String partnerProfileId) {
        this.partnerProfileId = partnerProfileId;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDeliveryKms(double deliveryKms) {
        this.deliveryKms = deliveryKms;
    }

    public void setPickUpEnabled(boolean pickUpEnabled) {
        this.pickUpEnabled = pickUpEnabled;
    }

    public void setScheduleEnabled(boolean scheduleEnabled) {
        this.scheduleEnabled = scheduleEnabled;
    }
}
