/*
 * Carries the full detail record of one real-estate listing as Gson reads it from JSON, with each
 * field bound to a snake_case key by its annotation. The lists and the address start non-null, so
 * a payload that omits those keys still yields empty collections and an empty Address rather than
 * nulls. Plain strings stay null when absent, and the numeric and boolean fields fall back to 0.0
 * and false. Getters hand out the stored objects and setters store the given references, so
 * callers share the same lists with this instance. Prices, area and the possession date are kept
 * as raw strings with no parsing.
 */
package com.britedor.rest.response.real_estate;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.Address;

import java.util.ArrayList;
import java.util.List;

public class RealEstateDetailsResponse {

    /**
     * Starts as a new Address so getAddress() is non-null when property_address is missing, though
     * an explicit JSON null for the key still replaces it with null.
     */
    @SerializedName("property_address")
    private Address address = new Address();

    /**
     * Each amenity is a structured AmenityResponse here, whereas RealEstateFiltersResponse lists
     * amenities as plain strings.
     */
    @SerializedName("amenities")
    private List<AmenityResponse> amenities = new ArrayList<>();

    @SerializedName("amenity_additional_description")
    private String amenityAdditionalDescription;

    /**
     * Area, like start_price and end_price, is kept as the text the server sent, so any numeric
     * use needs the caller to parse it first.
     */
    @SerializedName("area")
    private String area;

    /**
     * The JSON key is availability while the Java name says types; the list holds whatever strings
     * the server sends.
     */
    @SerializedName("availability")
    private List<String> availabilityTypes = new ArrayList<>();

    @SerializedName("bathroom_types")
    private List<String> bathroomTypes = new ArrayList<>();

    @SerializedName("bedroom_types")
    private List<String> bedroomTypes = new ArrayList<>();

    /**
     * Bound to tenant_types, not to the conditions key that RealEstateFiltersResponse uses, so the
     * two classes fill their conditionTypes from different keys despite the shared field name.
     */
    @SerializedName("tenant_types")
    private List<String> conditionTypes = new ArrayList<>();

    @SerializedName("end_price")
    private String endPrice;

    @SerializedName("furnish")
    private List<String> furnishTypes = new ArrayList<>();

    @SerializedName("global_property_type")
    private List<String> globalPropertyTypes = new ArrayList<>();

    @SerializedName("primary_image_url")
    private String imageUrl;

    /**
     * A primitive double, so a missing latitude reads as 0.0 and can't be told apart from a real
     * zero coordinate; longitude behaves the same way.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("locality")
    private String locality;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("offer")
    private String offer;

    @SerializedName("parking_types")
    private List<String> parkingTypes = new ArrayList<>();

    /**
     * The singular key plan_response still maps to a list, with each entry parsed as a
     * PlanResponse.
     */
    @SerializedName("plan_response")
    private List<PlanResponse> planResponses = new ArrayList<>();

    /**
     * The date stays an unparsed string in whatever format the server uses.
     */
    @SerializedName("possession_date")
    private String posessionDate;

    @SerializedName("primary_contact_number")
    private String primaryContactNumber;

    @SerializedName("property_age")
    private List<String> propertyAgeTypes = new ArrayList<>();

    @SerializedName("property_description")
    private String propertyDescription;

    @SerializedName("property_name")
    private String propertyName;

    @SerializedName("property_type")
    private List<String> propertyTypes = new ArrayList<>();

    @SerializedName("real_estate_id")
    private String realEstateId;

    @SerializedName("secondary_contact_number")
    private String secondaryContactNumber;

    @SerializedName("secondary_image_urls")
    private List<String> secondaryImageUrls = new ArrayList<>();

    @SerializedName("share_link")
    private String shareLink;

    /**
     * Primitive, so it is false when is_site is absent; it is read through isSite() and written
     * through setSite().
     */
    @SerializedName("is_site")
    private boolean isSite;

    @SerializedName("site_image_preview")
    private String sitePreviewImage;

    @SerializedName("start_price")
    private String startPrice;

    /**
     * The city key is stored under the name targetAudienceCity, so search for the JSON key when
     * tracing where this value comes from.
     */
    @SerializedName("city")
    private String targetAudienceCity;

    /**
     * Returns the stored Address itself, so changes made through it alter this response.
     */
    public Address getAddress() {
        return address;
    }

    /**
     * Returns the live list, so adding to or removing from it changes this response's amenities;
     * the other list getters behave the same way.
     */
    public List<AmenityResponse> getAmenities() {
        return amenities;
    }

    public String getAmenityAdditionalDescription() {
        return amenityAdditionalDescription;
    }

    public String getArea() {
        return area;
    }

    public List<String> getAvailabilityTypes() {
        return availabilityTypes;
    }

    public List<String> getBathroomTypes() {
        return bathroomTypes;
    }

    public List<String> getBedroomTypes() {
        return bedroomTypes;
    }

    public List<String> getConditionTypes() {
        return conditionTypes;
    }

    public String getEndPrice() {
        return endPrice;
    }

    public List<String> getFurnishTypes() {
        return furnishTypes;
    }

    public List<String> getGlobalPropertyTypes() {
        return globalPropertyTypes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOffer() {
        return offer;
    }

    public List<String> getParkingTypes() {
        return parkingTypes;
    }

    public List<PlanResponse> getPlanResponses() {
        return planResponses;
    }

    public String getPosessionDate() {
        return posessionDate;
    }

    public String getPrimaryContactNumber() {
        return primaryContactNumber;
    }

    public List<String> getPropertyAgeTypes() {
        return propertyAgeTypes;
    }

    public String getPropertyDescription() {
        return propertyDescription;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public List<String> getPropertyTypes() {
        return propertyTypes;
    }

    public String getRealEstateId() {
        return realEstateId;
    }

    public String getSecondaryContactNumber() {
        return secondaryContactNumber;
    }

    public List<String> getSecondaryImageUrls() {
        return secondaryImageUrls;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getSitePreviewImage() {
        return sitePreviewImage;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public String getTargetAudienceCity() {
        return targetAudienceCity;
    }

    /**
     * The boolean getter is named after the field; Gson binds the field directly, so this name has
     * no effect on parsing.
     */
    public boolean isSite() {
        return isSite;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Stores the given list reference without copying it; passing null makes getAmenities() return
     * null and undoes the empty default, and the same holds for every list setter here.
     */
    public void setAmenities(List<AmenityResponse> amenities) {
        this.amenities = amenities;
    }

    public void setAmenityAdditionalDescription(String amenityAdditionalDescription) {
        this.amenityAdditionalDescription = amenityAdditionalDescription;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAvailabilityTypes(List<String> availabilityTypes) {
        this.availabilityTypes = availabilityTypes;
    }

    public void setBathroomTypes(List<String> bathroomTypes) {
        this.bathroomTypes = bathroomTypes;
    }

    public void setBedroomTypes(List<String> bedroomTypes) {
        this.bedroomTypes = bedroomTypes;
    }

    public void setConditionTypes(List<String> conditionTypes) {
        this.conditionTypes = conditionTypes;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    public void setFurnishTypes(List<String> furnishTypes) {
        this.furnishTypes = furnishTypes;
    }

    public void setGlobalPropertyTypes(List<String> globalPropertyTypes) {
        this.globalPropertyTypes = globalPropertyTypes;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Accepts any double with no range check on the coordinate.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public void setParkingTypes(List<String> parkingTypes) {
        this.parkingTypes = parkingTypes;
    }

    public void setPlanResponses(List<PlanResponse> planResponses) {
        this.planResponses = planResponses;
    }

    public void setPosessionDate(String posessionDate) {
        this.posessionDate = posessionDate;
    }

    public void setPrimaryContactNumber(String primaryContactNumber) {
        this.primaryContactNumber = primaryContactNumber;
    }

    public void setPropertyAgeTypes(List<String> propertyAgeTypes) {
        this.propertyAgeTypes = propertyAgeTypes;
    }

    public void setPropertyDescription(String propertyDescription) {
        this.propertyDescription = propertyDescription;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyTypes(List<String> propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    public void setRealEstateId(String realEstateId) {
        this.realEstateId = realEstateId;
    }

    public void setSecondaryContactNumber(String secondaryContactNumber) {
        this.secondaryContactNumber = secondaryContactNumber;
    }

    public void setSecondaryImageUrls(List<String> secondaryImageUrls) {
        this.secondaryImageUrls = secondaryImageUrls;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * The parameter is named site, so the assignment to isSite needs no this qualifier.
     */
    public void setSite(boolean site) {
        isSite = site;
    }

    public void setSitePreviewImage(String sitePreviewImage) {
        this.sitePreviewImage = sitePreviewImage;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    /**
     * Writes the value that Gson otherwise fills from the city key.
     */
    public void setTargetAudienceCity(String targetAudienceCity) {
        this.targetAudienceCity = targetAudienceCity;
    }
}
