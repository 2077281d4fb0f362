/*
 * Gson-mapped body for a city offers query, combining the target city, optional CityOfferFilters,
 * an int next_token and customer details.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityOfferRequest {

    @SerializedName("customer_id")
    @Expose
    private String customer_id;

    /**
     * The field is city but the key is target_audience_city, the same key getBannerAdv sends as a
     * query parameter; the customer's own city is a separate field.
     */
    @SerializedName("target_audience_city")
    @Expose
    private String city;

    /**
     * When left null, a default Gson instance omits city_offer_filters altogether, whereas an
     * empty CityOfferFilters sends two empty lists.
     */
    @SerializedName("city_offer_filters")
    @Expose
    private CityOfferFilters cityOfferFilters;

    /**
     * A primitive int, so next_token is always present, 0 unless set.
     */
    @SerializedName("next_token")
    @Expose
    private int nextToken;

    @SerializedName("customer_name")
    @Expose
    private String customerName;


    @SerializedName("customer_city")
    @Expose
    private String customerCity;

    public String getCity() {
        return city;
    }

    public CityOfferFilters getCityOfferFilters() {
        return cityOfferFilters;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public int getNextToken() {
        return nextToken;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityOfferFilters(CityOfferFilters cityOfferFilters) {
        this.cityOfferFilters = cityOfferFilters;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }
}
