package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.CityCategoryFilterResponse;

public class CollectOfferRequest {

	@Expose
	@SerializedName("business_city")
	private String businessCity;

	@Expose
	@SerializedName("business_id")
	private String businessId;

	@Expose
	@SerializedName("business_name")
	private String businessName;
	
	/**
	 * Unlike the other fields, this one is a nested object. It is written as a JSON object under
	 * "category", in whatever shape CityCategoryFilterResponse serializes to.
	 */
	@Expose
	@SerializedName("category")
	private CityCategoryFilterResponse category;

	@Expose
	@SerializedName("coupon_code")
	private String couponCode;

	@Expose
	@SerializedName("customer_city")
	private String customerCity;

	@Expose
	@SerializedName("customer_id")
	private String customerId;
	
	@Expose
	@SerializedName("description")
	private String description;

	/**
	 * Kept as a raw String. Nothing here parses or checks its date format, so the caller must
	 * supply the format the receiver expects.
	 */
	@Expose
	@SerializedName("offer_end_date")
	private String offerEndDate;

	@Expose
	@SerializedName("offer_id")
	private String offerId;

	@Expose
	@SerializedName("offer_terms_and_conditions")
	private String offerTermsAndConditions;
	
	@Expose
	@SerializedName("offer_title")
	private String offerTitle;

	@Expose
	@SerializedName("partner_city")
	private String partnerCity;

	/**
	 * The JSON key is "partner_profile_id" although the field is partnerId. Renaming the field
	 * leaves the key unchanged, while editing the annotation changes the wire format.
	 */
	@Expose
	@SerializedName("partner_profile_id")
	private String partnerId;

	/**
	 * Sent separately from customer_city, business_city and partner_city. None of these city
	 * fields is filled from another in this class.
	 */
	@Expose
	@SerializedName("target_audience_city")
	private String targetAudienceCity;

	/**
	 * @return the businessCity
	 */
	public String getBusinessCity() {
		return businessCity;
	}

	/**
	 * @return the businessId
	 */
	public String getBusinessId() {
		return businessId;
	}

	/**
	 * @return the businessName
	 */
	public String getBusinessName() {
		return businessName;
	}

	/**
	 * @return the category
	 */
	public CityCategoryFilterResponse getCategory() {
		return category;
	}

	/**
	 * @return the couponCode
	 */
	public String getCouponCode() {
		return couponCode;
	}

	/**
	 * @return the customerCity
	 */
	public String getCustomerCity() {
		return customerCity;
	}

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @return the offerEndDate
	 */
	public String getOfferEndDate() {
		return offerEndDate;
	}

	/**
	 * @return the offerId
	 */
	public String getOfferId() {
		return offerId;
	}

	/**
	 * @return the offerTermsAndConditions
	 */
	public String getOfferTermsAndConditions() {
		return offerTermsAndConditions;
	}

	/**
	 * @return the offerTitle
	 */
	public String getOfferTitle() {
		return offerTitle;
	}

	/**
	 * @return the partnerCity
	 */
	public String getPartnerCity() {
		return partnerCity;
	}

	/**
	 * @return the partnerId
	 */
	public String getPartnerId() {
		return partnerId;
	}

	/**
	 * @return the targetAudienceCity
	 */
	public String getTargetAudienceCity() {
		return targetAudienceCity;
	}

	/**
	 * @param businessCity
	 *            the businessCity to set
	 */
	public void setBusinessCity(String businessCity) {
		this.businessCity = businessCity;
	}

	/**
	 * @param businessId
	 *            the businessId to set
	 */
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	/**
	 * @param businessName
	 *            the businessName to set
	 */
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(CityCategoryFilterResponse category) {
		this.category = category;
	}

	/**
	 * @param couponCode
	 *            the couponCode to set
	 */
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	/**
	 * @param customerCity
	 *            the customerCity to set
	 */
	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	/**
	 * @param customerId
	 *            the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * @param offerEndDate
	 *            the offerEndDate to set
	 */
	public void setOfferEndDate(String offerEndDate) {
		this.offerEndDate = offerEndDate;
	}

	/**
	 * @param offerId
	 *            the offerId to set
	 */
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	/**
	 * @param offerTermsAndConditions
	 *            the offerTermsAndConditions to set
	 */
	public void setOfferTermsAndConditions(String offerTermsAndConditions) {
		this.offerTermsAndConditions = offerTermsAndConditions;
	}

	/**
	 * @param offerTitle
	 *            the offerTitle to set
	 */
	public void setOfferTitle(String offerTitle) {
		this.offerTitle = offerTitle;
	}

	/**
	 * @param partnerCity
	 *            the partnerCity to set
	 */
	public void setPartnerCity(String partnerCity) {
		this.partnerCity = partnerCity;
	}

	/**
	 * @param partnerId
	 *            the partnerId to set
	 */
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	/**
	 * @param targetAudienceCity
	 *            the targetAudienceCity to set
	 */
	public void setTargetAudienceCity(String targetAudienceCity) {
		this.targetAudienceCity = targetAudienceCity;
	}
}
