/*
 * Gson mapping of a product advertisement: business and product details as strings, and the mrp
 * and offer_price prices as ints. Each Java field is bound to its key by SerializedName, so a
 * field can be renamed freely, but changing an annotation string stops that key from being read.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

public class ProductAdResponse {
	
	@SerializedName("business_city")
	private String businessCity;
	
	@SerializedName("business_id")
	private String businessId;

	/**
	 * Filled from product_description, not from a key named description.
	 */
	@SerializedName("product_description")
	private String description;
	
	@SerializedName("primary_image_url")
	private String imageUrl;
	
	/**
	 * Both prices are ints that default to 0 when their keys are absent, so a zero here cannot be
	 * told apart from a missing price.
	 */
	@SerializedName("mrp")
	private int mrp;
	
	@SerializedName("offer_price")
	private int offerPrice;
	
	@SerializedName("product_id")
	private String productId;
	
	@SerializedName("product_name")
	private String productName;
	
	/**
	 * Filled from product_tag_line; note the lowercase t in the Java name, which the getter and
	 * setter repeat.
	 */
	@SerializedName("product_tag_line")
	private String producttagLine;
	
	/**
	 * Filled from product_terms_and_conditions.
	 */
	@SerializedName("product_terms_and_conditions")
	private String terms;

	public String getBusinessCity() {
		return businessCity;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getMrp() {
		return mrp;
	}

	public int getOfferPrice() {
		return offerPrice;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProducttagLine() {
		return producttagLine;
	}

	public String getTerms() {
		return terms;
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

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMrp(int mrp) {
		this.mrp = mrp;
	}

	public void setOfferPrice(int offerPrice) {
		this.offerPrice = offerPrice;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProducttagLine(String producttagLine) {
		this.producttagLine = producttagLine;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}
}
