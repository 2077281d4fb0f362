/*
 * Groups cart content by business: identifying strings for the business, a subtotal and the list
 * of that business's product or service entries. All are mapped from JSON by @SerializedName with
 * no @Expose, and createItems builds two blank groups.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.BusinessProdOrServiceResponse;

import java.util.ArrayList;
import java.util.List;

public class BusinessesCartItemResponse {

    @SerializedName("business_city")
    private String businessCity;
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("business_id")
    private String businessId;
    /**
     * subTotal is taken as sent. Nothing here sums the entries of businessProdOrServiceResponses,
     * so the value need not match the entries' prices.
     */
    @SerializedName("sub_total")
    private double subTotal;
    @SerializedName("business_products_cart_response")
    private List<BusinessProdOrServiceResponse> businessProdOrServiceResponses = new ArrayList<>();

    /**
     * Returns a new list of two instances from the no-argument constructor, each with null
     * strings, a subtotal of 0 and an empty entry list.
     */
    public static List<BusinessesCartItemResponse> createItems() {
        List<BusinessesCartItemResponse> businessesCartItemResponses = new ArrayList<>();
        for(int i = 0;i < 2;i++) {
            businessesCartItemResponses.add(new BusinessesCartItemResponse());
        }
        return businessesCartItemResponses;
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

    public List<BusinessProdOrServiceResponse> getBusinessProdOrServiceResponses() {
        return businessProdOrServiceResponses;
    }

    public double getSubTotal() {
        return subTotal;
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

    public void setBusinessProdOrServiceResponses(List<BusinessProdOrServiceResponse> businessProdOrServiceResponses) {
        this.businessProdOrServiceResponses = businessProdOrServiceResponses;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }
}
