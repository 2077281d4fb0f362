/*
 * Describes one product line added to a cart: who adds it, which product, how many and at what
 * total, as fields Gson writes under their @SerializedName keys. The numeric fields are
 * primitives, so they always appear in the JSON and read 0 when unset. String fields left null are
 * dropped under Gson's defaults.
 */
package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartProductRequest {

    @Expose
    @SerializedName("business_id")
    private String businessId;

    /**
     * This is a long because a millisecond count passes the int limit of 2,147,483,647 after about
     * 24.8 days. The class stores whatever value it is given and does not fill in the current
     * time.
     */
    @Expose
    @SerializedName("created_time_milli_sec")
    private long createdTimeMilliSec;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("product_id")
    private String productId;

    /**
     * There is no range check, so a zero or negative quantity is stored and sent as it is.
     */
    @Expose
    @SerializedName("quantity")
    private int quantity;

    @Expose
    @SerializedName("table_no")
    private String tableNo;

    /**
     * This is set separately from quantity, and nothing here multiplies it out or checks it
     * against a product price.
     */
    @Expose
    @SerializedName("total_price")
    private double totalPrice;

    @Expose
    @SerializedName("variable_product_id")
    private String variableProductId;

    public String getBusinessId() {
        return businessId;
    }

    public long getCreatedTimeMilliSec() {
        return createdTimeMilliSec;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTableNo() {
        return tableNo;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getVariableProductId() {
        return variableProductId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCreatedTimeMilliSec(long createdTimeMilliSec) {
        this.createdTimeMilliSec = createdTimeMilliSec;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setVariableProductId(String variableProductId) {
        this.variableProductId = variableProductId;
    }
}
