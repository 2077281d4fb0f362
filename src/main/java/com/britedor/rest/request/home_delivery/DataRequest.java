/*
 * Identifies a business, a customer and a table for a data request that Gson serializes, and adds
 * a flag for new users. Each field is written under its @SerializedName key, and String fields
 * that are never set stay null and drop out of the JSON under Gson's defaults.
 */
package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataRequest {

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    /**
     * This is a primitive boolean, so an untouched request always sends "new_user": false, and
     * only setNewUser(true) changes that. Its getter is isNewUser, following the bean convention
     * for booleans.
     */
    @Expose
    @SerializedName("new_user")
    private boolean newUser;

    @Expose
    @SerializedName("table_no")
    private String tableNo;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getTableNo() {
        return tableNo;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }
}
