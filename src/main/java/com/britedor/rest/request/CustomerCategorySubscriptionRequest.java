package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Subscribes a customer to a category. Here category is a plain String, not the nested object used
 * in CollectOfferRequest, and customerCity is sent under the key "city".
 */
public class CustomerCategorySubscriptionRequest {
	@Expose
	@SerializedName("category")
	private String category;
	
	@Expose
	@SerializedName("city")
	private String customerCity;
	
	@Expose
	@SerializedName("customer_id")
	private String customerId;

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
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
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @param customerCity the customerCity to set
	 */
	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

}
