/*
 * Holds a bill summary as Gson parses it: money amounts as doubles, a total item count and a list
 * of bill offers. The class does no arithmetic, so every amount, including total, is the value
 * received and is not checked against the others.
 */
package com.britedor.rest.response.self_order;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.home_delivery.MinimumOrderResponse;

import java.util.ArrayList;
import java.util.List;

public class BillSummaryDetailsResponse {
    @SerializedName("sub_total")
    private double subTotal;
    @SerializedName("tax")
    private double tax;
    @SerializedName("delivery_charge")
    private double deliveryCharge;
    /**
     * The JSON key "packaging_price" fills parcelCharge.
     */
    @SerializedName("packaging_price")
    private double parcelCharge;
    /**
     * The JSON key "additional_property_price" fills additionalCharge.
     */
    @SerializedName("additional_property_price")
    private double additionalCharge;
    @SerializedName("discount")
    private double discount;
    /**
     * Taken as sent; it is not computed here from subTotal, tax, charges and discount.
     */
    @SerializedName("total")
    private double total;
    /**
     * The JSON key "total_quantity" fills totalItems, which holds a quantity count rather than a
     * number of lines.
     */
    @SerializedName("total_quantity")
    private int totalItems;
    @SerializedName("bill_offer_details_list")
    List<MinimumOrderResponse> billOfferList=new ArrayList<>();

    public double getAdditionalCharge() {
        return additionalCharge;
    }

    public List<MinimumOrderResponse> getBillOfferList() {
        return billOfferList;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public double getDiscount() {
        return discount;
    }

    public double getParcelCharge() {
        return parcelCharge;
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

    public void setAdditionalCharge(double additionalCharge) {
        this.additionalCharge = additionalCharge;
    }

    public void setBillOfferList(List<MinimumOrderResponse> billOfferList) {
        this.billOfferList = billOfferList;
    }

    public void setDeliveryCharge(double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setParcelCharge(double parcelCharge) {
        this.parcelCharge = parcelCharge;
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
