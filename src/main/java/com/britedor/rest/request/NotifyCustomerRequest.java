package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyCustomerRequest {
	@Expose
	@SerializedName("city")
	private String city;

	@Expose
	@SerializedName("customer_id")
	private String customerId;
	
	/**
	 * The JSON key "location_to_notify" is fixed by the annotation, so renaming the field or its
	 * accessors does not change what is sent.
	 */
	@Expose
	@SerializedName("location_to_notify")
	private String loactionToNotify;

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @return the loactionToNotify
	 */
	public String getLoactionToNotify() {
		return loactionToNotify;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @param customerId
	 *            the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @param loactionToNotify
	 *            the loactionToNotify to set
	 */
	public void setLoactionToNotify(String loactionToNotify) {
		this.loactionToNotify = loactionToNotify;
	}
}
