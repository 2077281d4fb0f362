/*
 * Describes one order in summary form, the element type that OrderListingResponse collects into a
 * list. Its fields bind through Gson to the same JSON keys that OrderDetailsResponse uses for the
 * matching values, so the same key names apply in both classes. It holds only stored values with
 * plain accessors, apart from a static factory that builds a small list of empty instances.
 */
package com.britedor.rest.response.orders;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is a String, int or double, so default Java serialization covers the whole object;
 * with no serialVersionUID declared, the runtime derives one from the class structure, and adding,
 * removing or retyping a field makes earlier serialized copies unreadable.
 */
public class OrderResponse implements Serializable {

    @SerializedName("business_city")
    private String businessCity;

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("delivery_charge")
    private double deliveryCharge;

    @SerializedName("delivery_time")
    private String deliveryTime;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("item_type")
    private String itemType;

    /**
     * An absent number_of_items or percentage_of_completion key reads as 0, and a fractional JSON
     * value is rejected because both fields are ints.
     */
    @SerializedName("number_of_items")
    private int itemsCount;

    @SerializedName("order_creation_date")
    private String orderDate;

    @SerializedName("order_delivery_date")
    private String orderDueDate;

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("percentage_of_completion")
    private int orderProgress;

    @SerializedName("order_status")
    private String orderStatus;

    @SerializedName("order_title")
    private String orderTitle;

    @SerializedName("order_type")
    private String orderType;

    /**
     * Kept as an int while the charges and totals are doubles, so a price such as 12.5 in the JSON
     * fails to parse.
     */
    @SerializedName("price")
    private int price;

    /**
     * sub_total and total are stored as sent; neither is computed from the other or from
     * delivery_charge.
     */
    @SerializedName("sub_total")
    private double subTotal;

    @SerializedName("total")
    private double total;

    /**
     * Each call returns a new mutable list holding three separate default-constructed orders, in
     * which every String field is null and every number is 0.
     */
    public static List<OrderResponse> createItems() {
        List<OrderResponse> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(new OrderResponse());
        }
        return list;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemType() {
        return itemType;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderDueDate() {
        return orderDueDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderProgress() {
        return orderProgress;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getPrice() {
        return price;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public double getTotal() {
        return total;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setDeliveryCharge(double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderDueDate(String orderDueDate) {
        this.orderDueDate = orderDueDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderProgress(int orderProgress) {
        this.orderProgress = orderProgress;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    /**
     * The parameter is named type rather than orderType, so the assignment needs this. only for
     * readability, not to avoid shadowing.
     */
    public void setOrderType(String type) {
        this.orderType = type;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
