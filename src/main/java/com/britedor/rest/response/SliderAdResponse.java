/*
 * Gson mapping of a slider banner: title, description, terms and external link from the banner_
 * keys, an image URL from primary_image_url, and the business city and id. All fields are strings
 * that stay null when their keys are absent.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

public class SliderAdResponse {

	@SerializedName("banner_description")
	private String description;

	/**
	 * Stored as received from banner_external_link; nothing here parses or checks it.
	 */
	@SerializedName("banner_external_link")
	private String externalLink;

	@SerializedName("primary_image_url")
	private String imageUrl;

	/**
	 * Read from banner_terms_and_conditions; ProductAdResponse fills its own terms from a product_
	 * key instead.
	 */
	@SerializedName("banner_terms_and_conditions")
	private String terms;

	@SerializedName("banner_title")
	private String title;

	@SerializedName("business_city")
	private String businessCity;

	@SerializedName("business_id")
	private String businessId;

	public String getBusinessCity() {
		return businessCity;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getDescription() {
		return description;
	}

	public String getExternalLink() {
		return externalLink;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTerms() {
		return terms;
	}

	public String getTitle() {
		return title;
	}

	public void setBusinessCity(String businessCity) {
		this.businessCity = businessCity;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExternalLink(String externalLink) {
		this.externalLink = externalLink;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
