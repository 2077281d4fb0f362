/*
 * Holds the full details of one order as Gson reads it from JSON or writes it back, with each
 * field bound to a snake_case key through @SerializedName rather than by its Java name. It has no
 * logic: charges, tax, discount, sub_total and total are stored exactly as given, and no value is
 * worked out from another. Getters and setters read and replace fields directly, so a list handed
 * out or passed in is the same object the instance holds. The products_list entries are nested
 * BusinessProdOrServiceResponse objects, which Gson fills in the same pass as the outer order.
 */
package com.britedor.rest.response.orders;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.BusinessProdOrServiceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson builds instances through the implicit no-argument constructor, so the list initializers
 * below run first and a key missing from the JSON leaves its list empty rather than null; an
 * explicit JSON null still sets the field to null.
 */
public class OrderDetailsResponse {

    /**
     * The Java name differs from the JSON key additional_property_price; renaming the field is
     * harmless, but editing the annotation changes which key is read and written.
     */
    @SerializedName("additional_property_price")
    private double additionalCharge;

    @SerializedName("alternate_phone_number")
    private String altPhoneNo;

    @SerializedName("business_city")
    private String businessCity;

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("comment")
    private String comment;

    /**
     * Starts empty so callers can iterate it without a null check when the reply has no
     * completed_image_urls key.
     */
    @SerializedName("completed_image_urls")
    private List<String> completedImageUrls = new ArrayList<>();

    @SerializedName("customer_city")
    private String custCity;

    @SerializedName("customer_name")
    private String custName;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("delivery_charge")
    private double deliveryCharge;

    @SerializedName("delivery_time")
    private String deliveryTime;

    @SerializedName("discount")
    private double discount;

    @SerializedName("external_link")
    private String externalLink;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("item_type")
    private String itemType;

    /**
     * An absent number_of_items key leaves this at 0, which cannot be told apart from an explicit
     * zero; a fractional JSON value is rejected because the field is an int.
     */
    @SerializedName("number_of_items")
    private int itemsCount;

    @SerializedName("level1_categories")
    private List<String> level1Categories = new ArrayList<>();

    @SerializedName("order_creation_date")
    private String orderDate;

    @SerializedName("order_description")
    private String orderDescription;

    /**
     * Bound to order_delivery_date and kept apart from delivery_time; both are raw strings, with
     * no parsing or format check here.
     */
    @SerializedName("order_delivery_date")
    private String orderDueDate;

    @SerializedName("order_id")
    private String orderId;

    /**
     * Held as a plain int; nothing here keeps it within 0 to 100.
     */
    @SerializedName("percentage_of_completion")
    private int orderProgress;

    @SerializedName("order_status")
    private String orderStatus;

    @SerializedName("order_title")
    private String orderTitle;

    @SerializedName("order_type")
    private String orderType;

    /**
     * Bound to the key package_charge, not parcel_charge.
     */
    @SerializedName("package_charge")
    private double parcelCharge;

    @SerializedName("phone_number")
    private String phoneNo;

    /**
     * Gson uses the annotated key, so the is prefix of the field name never reaches the JSON; the
     * accessors isPickUpEnabled and setPickUpEnabled follow bean naming for a boolean property
     * pickUpEnabled.
     */
    @SerializedName("is_pick_up_enabled")
    private boolean isPickUpEnabled;

    /**
     * The key is singular but the field is a list, so the JSON value must be an array; Gson
     * rejects a bare string here.
     */
    @SerializedName("prescription_image_url")
    private List<String> prescriptionImageUrl = new ArrayList<>();

    /**
     * Unlike the charges and totals, which are doubles, price is an int, so a price such as 12.5
     * in the JSON fails to parse.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("refund_status")
    private String refundStatus;

    @SerializedName("schedule_timing")
    private String scheduleTiming;

    @SerializedName("is_self_order_enabled")
    private boolean isSelfOrderEnabled;

    /**
     * sub_total, tax and total are stored independently; whatever relation holds between them and
     * discount comes from the sender, and changing one through a setter leaves the others as they
     * were.
     */
    @SerializedName("sub_total")
    private double subTotal;

    @SerializedName("table_no")
    private String tableNo;

    @SerializedName("tax")
    private double tax;

    @SerializedName("total")
    private double total;

    @SerializedName("britedor_home_delivery")
    private boolean britedorHomeDelivery;

    /**
     * Gson maps each element of the products_list array to a BusinessProdOrServiceResponse; the
     * list starts empty for the same reason as the other lists.
     */
    @SerializedName("products_list")
    private List<BusinessProdOrServiceResponse> businessProdOrServiceResponses = new ArrayList<>();

    public double getAdditionalCharge() {
        return additionalCharge;
    }

    public String getAltPhoneNo() {
        return altPhoneNo;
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

    /**
     * Returns the held list itself, so adding to or removing from it changes this response.
     */
    public List<BusinessProdOrServiceResponse> getBusinessProdOrServiceResponses() {
        return businessProdOrServiceResponses;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Returns the live list; an explicit JSON null for completed_image_urls makes this return
     * null.
     */
    public List<String> getCompletedImageUrls() {
        return completedImageUrls;
    }

    public String getCustCity() {
        return custCity;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public double getDiscount() {
        return discount;
    }

    public String getExternalLink() {
        return externalLink;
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

    /**
     * Returns the live list, empty when the reply had no level1_categories key.
     */
    public List<String> getLevel1Categories() {
        return level1Categories;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderDescription() {
        return orderDescription;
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

    public double getParcelCharge() {
        return parcelCharge;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public List<String> getPrescriptionImageUrl() {
        return prescriptionImageUrl;
    }

    public int getPrice() {
        return price;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getScheduleTiming() {
        return scheduleTiming;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public String getTableNo() {
        return tableNo;
    }

    public double getTax() {
        return tax;
    }

    public double getTotal() {
        return total;
    }

    public boolean isBritedorHomeDelivery() {
        return britedorHomeDelivery;
    }

    /**
     * Reads the field of the same name; the method name matches the field only because the field
     * already carries the is prefix.
     */
    public boolean isPickUpEnabled() {
        return isPickUpEnabled;
    }

    public boolean isSelfOrderEnabled() {
        return isSelfOrderEnabled;
    }

    public void setAdditionalCharge(double additionalCharge) {
        this.additionalCharge = additionalCharge;
    }

    public void setAltPhoneNo(String altPhoneNo) {
        this.altPhoneNo = altPhoneNo;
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

    /**
     * Stores the given reference without copying; later changes to the caller's list show through
     * here, and passing null makes the getter return null.
     */
    public void setBusinessProdOrServiceResponses(List<BusinessProdOrServiceResponse> businessProdOrServiceResponses) {
        this.businessProdOrServiceResponses = businessProdOrServiceResponses;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setCompletedImageUrls(List<String> completedImageUrls) {
        this.completedImageUrls = completedImageUrls;
    }

    public void setCustCity(String custCity) {
        this.custCity = custCity;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeliveryCharge(double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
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

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setLevel1Categories(List<String> level1Categories) {
        this.level1Categories = level1Categories;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderDescription(String orderDescription) {
        this.orderDescription = orderDescription;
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

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setParcelCharge(double parcelCharge) {
        this.parcelCharge = parcelCharge;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Assigns without this. because the parameter name differs from the field name
     * isPickUpEnabled.
     */
    public void setPickUpEnabled(boolean pickUpEnabled) {
        isPickUpEnabled = pickUpEnabled;
    }

    /**
     * Keeps the caller's list, not a copy; null is accepted and then returned by the getter.
     */
    public void setPrescriptionImageUrl(List<String> prescriptionImageUrl) {
        this.prescriptionImageUrl = prescriptionImageUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setScheduleTiming(String scheduleTiming) {
        this.scheduleTiming = scheduleTiming;
    }

    /**
     * Same pattern as setPickUpEnabled: the parameter drops the is prefix, so the plain assignment
     * reaches the field.
     */
    public void setSelfOrderEnabled(boolean selfOrderEnabled) {
        isSelfOrderEnabled = selfOrderEnabled;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
