/*
 * Holds the price pair for one variable product, parsed by Gson: an actual price, an offer price
 * and a discount. No value is derived here; the discount arrives ready-made and is not checked
 * against the two prices.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

public class PriceResponse {

    /**
     * Declared int, so Gson rejects a JSON number with a fractional part such as 10.5 with a parse
     * error, while 10 or 10.0 reads as 10.
     */
    @SerializedName("actual_discount")
    private int actualDiscount;
    @SerializedName("actual_price")
    private double actualPrice;
    @SerializedName("offer_price")
    private double offerPrice;
    @SerializedName("variable_product_id")
    private String variableProductId;

    public PriceResponse() {
    }

    public int getActualDiscount() {
        return actualDiscount;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public String getVariableProductId() {
        return variableProductId;
    }

    public void setActualDiscount(int actualDiscount) {
        this.actualDiscount = actualDiscount;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setOfferPrice(double offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setVariableProductId(String variableProductId) {
        this.variableProductId = variableProductId;
    }
}
