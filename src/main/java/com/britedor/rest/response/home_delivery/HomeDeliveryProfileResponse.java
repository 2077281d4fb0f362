/*
 * Holds home-delivery settings parsed from JSON by Gson, which fills each field by reflection from
 * the key in its @SerializedName rather than through the setters, so a field can be renamed safely
 * but changing a key string breaks parsing. Scalars missing from the JSON keep Java defaults (0.0,
 * false, null), while the three lists start empty. Getters return the stored objects themselves,
 * so every holder of a returned list shares this object's mutable state.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.Timing;

import java.util.ArrayList;
import java.util.List;

public class HomeDeliveryProfileResponse {

    @SerializedName("approx_delivery_time")
    private String approxDeliveryTime;
    /**
     * A missing numeric key leaves 0.0, which cannot be told apart from an explicit zero in the
     * JSON.
     */
    @SerializedName("delivery_charges")
    private double deliveryCharges;
    @SerializedName("delivery_kms_range")
    private double deliveryKmsRange;
    @SerializedName("free_delivery_minimum_amount")
    private double freeDeliveryMinimumAmount;
    /**
     * A missing boolean key leaves false; Gson matches the field name isCityOutsideServed, so the
     * setter's different name plays no part in parsing.
     */
    @SerializedName("is_city_outside_served")
    private boolean isCityOutsideServed;
    @SerializedName("is_offline")
    private boolean isOffline;
    @SerializedName("is_self_order_enabled")
    private boolean isSelfOrderEnabled;
    @SerializedName("minimum_order")
    private double minimumOrder;
    @SerializedName("outside_kms")
    private double outsideKms;
    @SerializedName("self_order_kms_range")
    private double selfOrderKmsRange;
    /**
     * These initializers run in the no-argument constructor Gson calls, so an absent key yields an
     * empty list instead of null; an explicit JSON null still overwrites the field with null.
     */
    @SerializedName("free_delivery_offer_details_list")
    private List<FreeDeliveryResponse> freeDeliveryOfferList = new ArrayList<>();
    @SerializedName("bill_offer_details_list")
    private List<MinimumOrderResponse> billOfferList = new ArrayList<>();
    @SerializedName("serving_timings")
    private List<Timing> servingTimings = new ArrayList<>();

    public HomeDeliveryProfileResponse() {
    }

    public String getApproxDeliveryTime() {
        return approxDeliveryTime;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through it changes this
     * response.
     */
    public List<MinimumOrderResponse> getBillOfferList() {
        return billOfferList;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public double getDeliveryKmsRange() {
        return deliveryKmsRange;
    }

    public double getFreeDeliveryMinimumAmount() {
        return freeDeliveryMinimumAmount;
    }

    public List<FreeDeliveryResponse> getFreeDeliveryOfferList() {
        return freeDeliveryOfferList;
    }

    public double getMinimumOrder() {
        return minimumOrder;
    }

    public double getOutsideKms() {
        return outsideKms;
    }

    public double getSelfOrderKmsRange() {
        return selfOrderKmsRange;
    }

    public List<Timing> getServingTimings() {
        return servingTimings;
    }


    public boolean isCityOutsideServed() {
        return isCityOutsideServed;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isSelfOrderEnabled() {
        return isSelfOrderEnabled;
    }

    public void setApproxDeliveryTime(String approxDeliveryTime) {
        this.approxDeliveryTime = approxDeliveryTime;
    }

    /**
     * Keeps the caller's reference as given, null included, which replaces the empty-list default.
     */
    public void setBillOfferList(List<MinimumOrderResponse> billOfferList) {
        this.billOfferList = billOfferList;
    }

    /**
     * Writes the isCityOutsideServed field; the parameter drops the "is" prefix while the getter
     * keeps it.
     */
    public void setCityOutsideServed(boolean cityOutsideServed) {
        isCityOutsideServed = cityOutsideServed;
    }

    public void setDeliveryCharges(double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public void setDeliveryKmsRange(double deliveryKmsRange) {
        this.deliveryKmsRange = deliveryKmsRange;
    }

    public void setFreeDeliveryMinimumAmount(double freeDeliveryMinimumAmount) {
        this.freeDeliveryMinimumAmount = freeDeliveryMinimumAmount;
    }

    public void setFreeDeliveryOfferList(List<FreeDeliveryResponse> freeDeliveryOfferList) {
        this.freeDeliveryOfferList = freeDeliveryOfferList;
    }

    public void setMinimumOrder(double minimumOrder) {
        this.minimumOrder = minimumOrder;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setOutsideKms(double outsideKms) {
        this.outsideKms = outsideKms;
    }

    public void setSelfOrderEnabled(boolean selfOrderEnabled) {
        isSelfOrderEnabled = selfOrderEnabled;
    }

    public void setSelfOrderKmsRange(double selfOrderKmsRange) {
        this.selfOrderKmsRange = selfOrderKmsRange;
    }

    public void setServingTimings(List<Timing> servingTimings) {
        this.servingTimings = servingTimings;
    }
}
