/*
 * Short form of one subscribed business from JSON: its id, name, city and image URL. All four are
 * strings that stay null when their keys are absent.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

public class ShortSubscribedBusinessListItem {
	
	/**
	 * Filled from primary_image_url, the same key the product and slider ad classes read for their
	 * images.
	 */
	@SerializedName("primary_image_url")
	private String businessImageUrl;
	
	@SerializedName("business_name")
	private String businessName;
	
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

	public String getBusinessImageUrl() {
		return businessImageUrl;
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

	public void setBusinessImageUrl(String businessImageUrl) {
		this.businessImageUrl = businessImageUrl;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	
	
	

}
