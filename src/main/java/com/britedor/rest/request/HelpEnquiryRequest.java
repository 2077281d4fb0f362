/*
 * The JSON body of a help enquiry: who the customer is and which sales number they asked. Callers
 * fill it only through its setters.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the call that records a customer asking for help from the sales number.
 */
public class HelpEnquiryRequest {

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    /**
     * Both phone numbers are longs, so they go out as JSON numbers. A number that is never set
     * goes out as 0 rather than being left out.
     */
    @Expose
    @SerializedName("customer_phone_number")
    private long customerPhoneNumber;

    @Expose
    @SerializedName("sales_phone_number")
    private long salesPhoneNumber;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhoneNumber(long customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public void setSalesPhoneNumber(long salesPhoneNumber) {
        this.salesPhoneNumber = salesPhoneNumber;
    }
}
