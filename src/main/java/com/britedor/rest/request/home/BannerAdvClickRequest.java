/*
 * Counts a banner ad click: the banner, its audience city and the customer. Callers fill it
 * through setters and Gson reads the fields.
 */
package com.britedor.rest.request.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Counts one click on a banner ad.
 */
public class BannerAdvClickRequest {

    @Expose
    @SerializedName("banner_id")
    private String bannerId;

    /**
     * target_audience_city and customer_city are separate keys, each filled by its own setter.
     */
    @Expose
    @SerializedName("target_audience_city")
    private String targetAudienceCity;

    /**
     * Unset customer fields stay null and, with Gson's default settings, are left out of the JSON.
     */
    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setTargetAudienceCity(String targetAudienceCity) {
        this.targetAudienceCity = targetAudienceCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
