/*
 * Carries the checkout summary read from JSON: charges, tax, discount and totals as doubles, along
 * with the cart entries, contact and partner details, offer lists, schedule timings and payment
 * options. Every field is mapped by @SerializedName and reached through a plain getter and setter,
 * with no calculation or validation, so total, subTotal and the separate charges relate only as
 * the server sends them. The five list fields start empty, so any of them missing from the JSON
 * reads back as an empty list. Only the last four fields also carry @Expose.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.Timing;

import java.util.ArrayList;
import java.util.List;

public class CheckoutResponse {

    @SerializedName("default_delivery_in_days")
    private int defaultDeliveryInDays;
    @SerializedName("delivery_charge")
    private double deliveryCharge;
    /**
     * The package_charge key fills parcelCharge and additional_property_price fills
     * additionalCharge. When tracing a value from the server, search for the JSON key, not the
     * field name.
     */
    @SerializedName("package_charge")
    private double parcelCharge;
    @SerializedName("additional_property_price")
    private double additionalCharge;
    @SerializedName("sub_total")
    private double subTotal;
    @SerializedName("tax")
    private double tax;
    /**
     * total is stored as received. Nothing here checks it against subTotal + tax + deliveryCharge
     * + parcelCharge + additionalCharge - discount, so a screen showing both the parts and the
     * total relies on the server keeping them consistent.
     */
    @SerializedName("total")
    private double total;
    @SerializedName("business_products_cart_response")
    private List<BusinessProdOrServiceResponse> businessProdOrServiceResponses = new ArrayList<>();
    @SerializedName("phone_number")
    private String phoneNumber;
    /**
     * The field keeps the underscore spelling of its JSON key, and so do its getter and setter.
     * Renaming it means changing every caller of getAlternate_phone_number and
     * setAlternate_phone_number.
     */
    @SerializedName("alternate_phone_number")
    private String alternate_phone_number;
    @SerializedName("total_items")
    private int totalItems;
    @SerializedName("partner_city")
    private String partnerCity;
    /**
     * deliveryKmsRange is a double, while approxDeliveryTime is free text that is not parsed here.
     */
    @SerializedName("delivery_kms_range")
    private double deliveryKmsRange;
    @SerializedName("approx_delivery_time")
    private String approxDeliveryTime;
    @SerializedName("discount")
    private double discount;
    @SerializedName("offer")
    private String offer;
    @SerializedName("partner_profile_id")
    private String partnerProfileId;
    /**
     * The bill offer entries use MinimumOrderResponse and the free delivery entries use
     * FreeDeliveryResponse. Their minimum amounts are read as given and are not matched against
     * subTotal here.
     */
    @SerializedName("bill_offer_details_list")
    private List<MinimumOrderResponse> billOfferList = new ArrayList<>();
    @SerializedName("free_delivery_offer_details_list")
    private List<FreeDeliveryResponse> freeDeliveryOfferList = new ArrayList<>();
    @SerializedName("disclaimer_text")
    private String disclaimerText;
    /**
     * The store_terms key fills deliveryTerms.
     */
    @SerializedName("store_terms")
    private String deliveryTerms;
    @SerializedName("is_schedule_enabled")
    private boolean isScheduleEnabled;
    @SerializedName("schedule_timings")
    @Expose
    private List<Timing> scheduleTimings = new ArrayList<>();
    /**
     * cashOnDelEnabled and onlinePaymentModeEnabled are separate flags. Nothing here ties
     * onlinePaymentModeEnabled to whether onlinePaymentModes is empty.
     */
    @Expose
    @SerializedName("cash_on_del_enabled")
    private boolean cashOnDelEnabled;
    @Expose
    @SerializedName("online_payment_modes")
    private List<OnlinePaymentMode> onlinePaymentModes = new ArrayList<>();
    @Expose
    @SerializedName("online_payment_mode_enabled")
    private boolean onlinePaymentModeEnabled;

    public double getAdditionalCharge() {
        return additionalCharge;
    }

    public String getAlternate_phone_number() {
        return alternate_phone_number;
    }

    public String getApproxDeliveryTime() {
        return approxDeliveryTime;
    }

    public List<MinimumOrderResponse> getBillOfferList() {
        return billOfferList;
    }

    public List<BusinessProdOrServiceResponse> getBusinessProdOrServiceResponses() {
        return businessProdOrServiceResponses;
    }

    public int getDefaultDeliveryInDays() {
        return defaultDeliveryInDays;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public double getDeliveryKmsRange() {
        return deliveryKmsRange;
    }

    public String getDeliveryTerms() {
        return deliveryTerms;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public double getDiscount() {
        return discount;
    }

    public List<FreeDeliveryResponse> getFreeDeliveryOfferList() {
        return freeDeliveryOfferList;
    }

    public String getOffer() {
        return offer;
    }

    public List<OnlinePaymentMode> getOnlinePaymentModes() {
        return onlinePaymentModes;
    }

    public double getParcelCharge() {
        return parcelCharge;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public String getPartnerProfileId() {
        return partnerProfileId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<Timing> getScheduleTimings() {
        return scheduleTimings;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public double getTax() {
        return tax;
    }

    public double getTotal() {
        return total;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public boolean isCashOnDelEnabled() {
        return cashOnDelEnabled;
    }

    public boolean isOnlinePaymentModeEnabled() {
        return onlinePaymentModeEnabled;
    }

    public boolean isScheduleEnabled() {
        return isScheduleEnabled;
    }

    public void setAdditionalCharge(double additionalCharge) {
        this.additionalCharge = additionalCharge;
    }

    public void setAlternate_phone_number(String alternate_phone_number) {
        this.alternate_phone_number = alternate_phone_number;
    }

    public void setApproxDeliveryTime(String approxDeliveryTime) {
        this.approxDeliveryTime = approxDeliveryTime;
    }

    public void setBillOfferList(List<MinimumOrderResponse> billOfferList) {
        this.billOfferList = billOfferList;
    }

    public void setBusinessProdOrServiceResponses(List<BusinessProdOrServiceResponse> businessProdOrServiceResponses) {
        this.businessProdOrServiceResponses = businessProdOrServiceResponses;
    }

    public void setCashOnDelEnabled(boolean cashOnDelEnabled) {
        this.cashOnDelEnabled = cashOnDelEnabled;
    }

    public void setDefaultDeliveryInDays(int defaultDeliveryInDays) {
        this.defaultDeliveryInDays = defaultDeliveryInDays;
    }

    public void setDeliveryCharge(double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDeliveryKmsRange(double deliveryKmsRange) {
        this.deliveryKmsRange = deliveryKmsRange;
    }

    public void setDeliveryTerms(String deliveryTerms) {
        this.deliveryTerms = deliveryTerms;
    }

    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setFreeDeliveryOfferList(List<FreeDeliveryResponse> freeDeliveryOfferList) {
        this.freeDeliveryOfferList = freeDeliveryOfferList;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public void setOnlinePaymentModeEnabled(boolean onlinePaymentModeEnabled) {
        this.onlinePaymentModeEnabled = onlinePaymentModeEnabled;
    }

    public void setOnlinePaymentModes(List<OnlinePaymentMode> onlinePaymentModes) {
        this.onlinePaymentModes = onlinePaymentModes;
    }

    public void setParcelCharge(double parcelCharge) {
        this.parcelCharge = parcelCharge;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerProfileId(String partnerProfileId) {
        this.partnerProfileId = partnerProfileId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setScheduleEnabled(boolean scheduleEnabled) {
        isScheduleEnabled = scheduleEnabled;
    }

    /**
     * Replaces the list reference itself. Passing null here makes getScheduleTimings return null
     * instead of the initial empty list.
     */
    public void setScheduleTimings(List<Timing> scheduleTimings) {
        this.scheduleTimings = scheduleTimings;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }
}
