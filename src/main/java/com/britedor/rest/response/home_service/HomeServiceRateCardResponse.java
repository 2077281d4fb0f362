/*
 * Carries one rate-card line as Gson maps it from JSON: an id, a service name and two prices, an
 * MRP price and an offer price.
 */
package com.britedor.rest.response.home_service;

import com.google.gson.annotations.SerializedName;

public class HomeServiceRateCardResponse {
    @SerializedName(value = "rate_service_id")
    private String rateServiceId;

    /**
     * Both prices are ints, so they hold whole amounts only, and a key missing from the JSON
     * leaves the price at 0.
     */
    @SerializedName(value = "service_mrp_price")
    private int serviceMrpPrice;

    @SerializedName(value = "service_name")
    private String serviceName;

    @SerializedName(value = "service_offer_price")
    private int serviceOfferPrice;

    public String getRateServiceId() {
        return rateServiceId;
    }

    public int getServiceMrpPrice() {
        return serviceMrpPrice;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getServiceOfferPrice() {
        return serviceOfferPrice;
    }

    public void setRateServiceId(String rateServiceId) {
        this.rateServiceId = rateServiceId;
    }

    public void setServiceMrpPrice(int serviceMrpPrice) {
        this.serviceMrpPrice = serviceMrpPrice;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * No check ties the offer price to the MRP price; either setter stores any int, negative
     * values included.
     */
    public void setServiceOfferPrice(int serviceOfferPrice) {
        this.serviceOfferPrice = serviceOfferPrice;
    }
}
