package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A text message from the customer to a business, sent from the chat screen.
 */
public class ChatMessageRequest {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("customer_city")
    @Expose
    private String customerCity;

    @SerializedName("customer_name")
    @Expose
    private String customerName;

    @SerializedName("business_id")
    @Expose
    private String businessId;

    @SerializedName("business_name")
    @Expose
    private String businessName;

    @SerializedName("partner_id")
    @Expose
    private String partnerId;

    @SerializedName("partner_city")
    @Expose
    private String partnerCity;

    @SerializedName("message")
    @Expose
    private String message;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
