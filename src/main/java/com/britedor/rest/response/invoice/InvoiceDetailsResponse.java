/*
 * Carries one invoice as Gson reads it: business and customer contact details, a status, created
 * and expiry times, a share link, a total and the line items. Every date, id and phone value is
 * kept as the raw string the server sent; nothing here parses or checks them. The total is the
 * only numeric field. The product list is the only nested structure and starts empty.
 */
package com.britedor.rest.response.invoice;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailsResponse {

    @SerializedName("business_city")
    private String businessCity;

    /**
     * The Java name drops the "_id" part of the key. Renaming the field is harmless because the
     * annotation alone decides the JSON name.
     */
    @SerializedName("business_email_id")
    private String businessEmail;

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("business_phone_number")
    private String businessPhoneNo;

    /**
     * Kept as an unparsed string, so any date handling happens in the caller and in the server's
     * format.
     */
    @SerializedName("created_date_time")
    private String createdDate;

    @SerializedName("customer_email_id")
    private String customerEmailId;

    @SerializedName("customer_name")
    private String customerName;

    @SerializedName("customer_phone_number")
    private String customerPhoneNo;

    @SerializedName("description")
    private String description;

    /**
     * Also an unparsed string; comparing it with createdDate needs parsing elsewhere.
     */
    @SerializedName("expiry_date")
    private String expiryDate;

    @SerializedName("invoice_id")
    private String invoiceId;

    @SerializedName("share_link")
    private String shareLink;

    @SerializedName("status")
    private String status;

    /**
     * As a primitive it reads as 0.0 when the key is absent. A missing total therefore cannot be
     * told apart from a zero total.
     */
    @SerializedName("total_amount")
    private double totalAmount;

    /**
     * Starts empty, so an invoice with no "products_list" key still gives a non-null list. An
     * explicit JSON null would set it to null.
     */
    @SerializedName("products_list")
    private List<InvoiceProductItem> productItems = new ArrayList<>();

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessEmail() {
        return businessEmail;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessPhoneNo() {
        return businessPhoneNo;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCustomerEmailId() {
        return customerEmailId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhoneNo() {
        return customerPhoneNo;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    /**
     * Returns the stored list, not a copy, so adding or removing items changes this invoice.
     */
    public List<InvoiceProductItem> getProductItems() {
        return productItems;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getStatus() {
        return status;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessEmail(String businessEmail) {
        this.businessEmail = businessEmail;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessPhoneNo(String businessPhoneNo) {
        this.businessPhoneNo = businessPhoneNo;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCustomerEmailId(String customerEmailId) {
        this.customerEmailId = customerEmailId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhoneNo(String customerPhoneNo) {
        this.customerPhoneNo = customerPhoneNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * Replaces the list wholesale. A null argument undoes the empty-list default.
     */
    public void setProductItems(List<InvoiceProductItem> productItems) {
        this.productItems = productItems;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
