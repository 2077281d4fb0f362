/*
 * Gson fills each field of one invoice line from its JSON key, and the getters return them
 * unchanged.
 */
package com.britedor.rest.response.invoice;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an invoice. The tax is a percentage.
 */
public class InvoiceProductItem {

    @SerializedName("item_name")
    private String itemName;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("price")
    private double price;

    @SerializedName("tax")
    private double tax;

    /**
     * Read as the server sends it; nothing here derives it from quantity, price and tax, so it may
     * disagree with them.
     */
    @SerializedName("amount")
    private double amount;

    public double getAmount() {
        return amount;
    }

    public String getItemName() {
        return itemName;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTax() {
        return tax;
    }
}
