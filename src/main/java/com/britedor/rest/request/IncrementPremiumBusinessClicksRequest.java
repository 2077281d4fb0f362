package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has the same JSON shape as IncrementBusinessClicksRequest. All five values are Strings that
 * default to null, and null ones are dropped from the JSON under default Gson settings, so the
 * receiver cannot rely on any key being present.
 */
public class IncrementPremiumBusinessClicksRequest {

	@Expose
	@SerializedName("business_city")
	private String businessCity;

	@Expose
	@SerializedName("business_id")
	private String businessId;

	@Expose
	@SerializedName("customer_city")
	private String customerCity;

	@Expose
	@SerializedName("customer_id")
	private String customerId;

	@Expose
	@SerializedName("customer_name")
	private String customerName;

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
	 * @return the customerName
	 */
	public String getCustomerName() {
		return customerName;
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
	 * @param customerName
	 *            the customerName to set
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

}
