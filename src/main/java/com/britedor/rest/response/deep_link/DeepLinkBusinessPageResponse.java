/*
 * Carries the id, city and name of a business from a deep-link lookup. With no constructor
 * declared, Java supplies the default one that Gson uses to create it.
 */
package com.britedor.rest.response.deep_link;

import com.google.gson.annotations.SerializedName;

/**
 * Every field stays null unless its key business_id, business_city or business_name appears in the
 * JSON.
 */
public class DeepLinkBusinessPageResponse {

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("business_city")
    private String businessCity;

    @SerializedName("business_name")
    private String businessName;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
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
}
