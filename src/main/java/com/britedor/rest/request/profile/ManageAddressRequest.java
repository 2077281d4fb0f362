package com.britedor.rest.request.profile;

import com.britedor.rest.response.Address;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the address save, edit and delete calls. Save and edit send the address; delete sends
 * its id.
 */
public class ManageAddressRequest {

    @Expose
    @SerializedName("address")
    private Address address;

    @Expose
    @SerializedName("address_id")
    private String addressId;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }
}
