/*
 * Describes one bill offer with a minimum amount, a value, an amount type, an end date, a
 * first-order flag and a name, read from JSON through the @SerializedName keys. Every field
 * carries @Expose, so Gson reads and writes all six whether or not it is set to exclude
 * unannotated fields.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MinimumOrderResponse {

    /**
     * These first four fields are package-private rather than private, so other classes in this
     * package can read or change them without the accessors.
     */
    @Expose
    @SerializedName("offer_minimum_amount")
    double offerMinimumAmount;
    @Expose
    @SerializedName("amount_type")
    String amountType;
    @Expose
    @SerializedName("value")
    double value;
    /**
     * The end date stays a raw String; no date parsing or checking happens here.
     */
    @Expose
    @SerializedName("end_date")
    String endDate;
    @Expose
    @SerializedName("is_first_time_order")
    private boolean isFirstTimeOrder;
    /**
     * The JSON key is offer_name while the field and accessors use name, so search by the key when
     * tracing this value.
     */
    @Expose
    @SerializedName("offer_name")
    private String name;


    public String getAmountType() {
        return amountType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    public double getOfferMinimumAmount() {
        return offerMinimumAmount;
    }

    public double getValue() {
        return value;
    }

    public boolean isFirstTimeOrder() {
        return isFirstTimeOrder;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFirstTimeOrder(boolean firstTimeOrder) {
        isFirstTimeOrder = firstTimeOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferMinimumAmount(double offerMinimumAmount) {
        this.offerMinimumAmount = offerMinimumAmount;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
