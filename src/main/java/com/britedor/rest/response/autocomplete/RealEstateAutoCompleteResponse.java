/*
 * Carries a keyword suggestion together with a tag and a partner's id and city, decoded by Gson
 * into plain fields with matching accessors.
 */
package com.britedor.rest.response.autocomplete;

import com.google.gson.annotations.SerializedName;

public class RealEstateAutoCompleteResponse {

    @SerializedName("keyword")
    private String keyword;

    @SerializedName("tag")
    private String tag;

    /**
     * The JSON key is partner_profile_id while the field and its accessors say partnerId.
     * EventResponse binds the same key to a field of the same name.
     */
    @SerializedName("partner_profile_id")
    private String partnerId;

    /**
     * Reads partner_city. A null result means the key was absent from the JSON or held null.
     */
    @SerializedName("partner_city")
    private String partnerCity;

    public RealEstateAutoCompleteResponse() {
    }

    public String getKeyword() {
        return keyword;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getTag() {
        return tag;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
