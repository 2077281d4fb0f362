/*
 * Holds one coupon's text, value and validity data as read from JSON, behind plain getters and
 * setters with no checks. It implements Serializable so instances can go through Java
 * serialization, and every field it holds is a String, a double or a boolean.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or changing
 * fields changes that value, and instances serialized before the change then fail to deserialize.
 */
public class CouponOfferResponse implements Serializable {

    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("coupon_code")
    private String couponCode;
    @Expose
    @SerializedName("coupon_id")
    private String couponId;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * amountType, value and endDate have no private modifier, so code in this package can read and
     * write them without the accessors.
     */
    @Expose
    @SerializedName("coupon_amount_type")
    String amountType;
    @Expose
    @SerializedName("coupon_value")
    double value;
    @Expose
    @SerializedName("online_redemption_minimum_amount")
    private double onlineRedemptionMinimumAmount;
    /**
     * endDate is kept as the raw string from end_date and is neither parsed nor compared with the
     * current time here.
     */
    @Expose
    @SerializedName("end_date")
    String endDate;
    @SerializedName("terms_and_conditions")
    private String termsAndConditions;
    /**
     * The is_no_expiry key fills isAllDaysValid, which isAllDaysValid() reads and setAllDaysValid
     * writes.
     */
    @SerializedName("is_no_expiry")
    private boolean isAllDaysValid;

    public String getAmountType() {
        return amountType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public double getOnlineRedemptionMinimumAmount() {
        return onlineRedemptionMinimumAmount;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getTitle() {
        return title;
    }

    public double getValue() {
        return value;
    }

    public boolean isAllDaysValid() {
        return isAllDaysValid;
    }

    public void setAllDaysValid(boolean allDaysValid) {
        isAllDaysValid = allDaysValid;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setOnlineRedemptionMinimumAmount(double onlineRedemptionMinimumAmount) {
        this.onlineRedemptionMinimumAmount = onlineRedemptionMinimumAmount;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
