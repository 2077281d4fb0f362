/*
 * Models one offer as Gson reads it from a JSON payload. Each @SerializedName string is the exact
 * JSON key bound to the field below it, so the Java field names can be renamed freely but the key
 * strings cannot. Getters and setters read and write the fields directly, with no validation or
 * conversion, and fields whose keys are absent keep the Java defaults of null, 0 or false.
 * createItems returns a list of blank instances with every field at its default.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CityOfferResponse {
    @SerializedName("description")
    private String description;
    @SerializedName("offer_title")
    private String title;
    /**
     * Although it is named like a string, this holds a nested object parsed from the
     * "offer_category" value, so a plain JSON string under that key does not fit and Gson fails
     * the parse.
     */
    @SerializedName("offer_category")
    private CityCategoryFilterResponse offerCategoryName;
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("offer_id")
    private String offerId;
    /**
     * Bound to the "partner_profile_id" key; the getter and setter use the shorter partnerId name.
     */
    @SerializedName("partner_profile_id")
    private String partnerId;
    /**
     * Stored as received; no URL format check is made.
     */
    @SerializedName("logo_url")
    private String logoUrl;
    @SerializedName("background_color_code")
    private String backgroundColorCode;
    @SerializedName("name_color_code")
    private String nameColorCode;
    @SerializedName("business_city")
    private String businessCity;
    @SerializedName("redemption_type")
    private String redemptionType;
    /**
     * Kept as the raw JSON string; nothing here parses it or checks its format.
     */
    @SerializedName("offer_end_date")
    private String offerEndDate;
    @SerializedName("offer_terms_and_conditions")
    private String terms;
    @SerializedName("partner_city")
    private String partnerCity;
    @SerializedName("coupon_code")
    private String couponCode;
    /**
     * An absent key leaves 0, so zero redemptions and a missing count look the same. A JSON number
     * outside the int range cannot be read into this field and fails the parse.
     */
    @SerializedName("total_number_of_redemption")
    private int totalRedemptionCount;
    @SerializedName("business_id")
    private String businessId;
    /**
     * These four flags default to false when their keys are missing. Their getters keep the is
     * prefix (isNewToCity), while the setters drop it (setNewToCity).
     */
    @SerializedName("is_new_to_city")
    private boolean isNewToCity;
    @SerializedName("is_offer_collected")
    private boolean isOfferCollected;
    @SerializedName("is_britedor_offer")
    private boolean isBriteDorOffer;
    @SerializedName("is_multi_store_redemption_enabled")
    private boolean isMultiStoreRedemptionEnabled;

    // Creates empty placeholder items.
    public static List<CityOfferResponse> createItems() {
        List<CityOfferResponse> cityOffersResponses = new ArrayList<>();
        int numberOfOffersResponseItems = 3;
        // Runs three times (i = 0, 1, 2) and adds a new instance on each pass, so no two list
        // entries share fields.
        for (int i = 0; i < numberOfOffersResponseItems; i++) {
            cityOffersResponses.add(new CityOfferResponse());
        }
        return cityOffersResponses;
    }

    public String getBackgroundColorCode() {
        return backgroundColorCode;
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

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNameColorCode() {
        return nameColorCode;
    }

    /**
     * Returns the nested category object, or null when the payload had no "offer_category" key.
     */
    public CityCategoryFilterResponse getOfferCategoryName() {
        return offerCategoryName;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getPartnerCity() {
        return partnerCity;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getRedemptionType() {
        return redemptionType;
    }

    public String getTerms() {
        return terms;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalRedemptionCount() {
        return totalRedemptionCount;
    }

    public boolean isMultiStoreRedemptionEnabled() {
        return isMultiStoreRedemptionEnabled;
    }

    public boolean isNewToCity() {
        return isNewToCity;
    }

    public boolean isOfferCollected() {
        return isOfferCollected;
    }

    public boolean isBriteDorOffer() {
        return isBriteDorOffer;
    }

    public void setBackgroundColorCode(String backgroundColorCode) {
        this.backgroundColorCode = backgroundColorCode;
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

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMultiStoreRedemptionEnabled(boolean multiStoreRedemptionEnabled) {
        isMultiStoreRedemptionEnabled = multiStoreRedemptionEnabled;
    }

    public void setNameColorCode(String nameColorCode) {
        this.nameColorCode = nameColorCode;
    }

    public void setNewToCity(boolean newToCity) {
        isNewToCity = newToCity;
    }

    public void setOfferCategoryName(CityCategoryFilterResponse offerCategoryName) {
        this.offerCategoryName = offerCategoryName;
    }

    public void setOfferCollected(boolean offerCollected) {
        isOfferCollected = offerCollected;
    }

    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setBriteDorOffer(boolean briteDorOffer) {
        isBriteDorOffer = briteDorOffer;
    }

    public void setPartnerCity(String partnerCity) {
        this.partnerCity = partnerCity;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setRedemptionType(String redemptionType) {
        this.redemptionType = redemptionType;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalRedemptionCount(int totalRedemptionCount) {
        this.totalRedemptionCount = totalRedemptionCount;
    }
}
