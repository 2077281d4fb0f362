package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetServiceOrderInputRequest {

	@Expose
	@SerializedName("customer_city")
	private String customerCity;
	@Expose
	@SerializedName("customer_id")
	private String customerId;
	/**
	 * A primitive int, so it is always written and is 0 until set.
	 */
	@Expose
	@SerializedName("next_token")
	private int next_token;
	/**
	 * The key is camelCase "orderFilters", unlike the snake_case keys beside it, and the receiver
	 * must match it exactly.
	 */
	@Expose
	@SerializedName("orderFilters")
	private OrderFilters orderFilters;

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
	 * @return the next_token
	 */
	public int getNext_token() {
		return next_token;
	}

	/**
	 * @return the orderFilters
	 */
	public OrderFilters getOrderFilters() {
		return orderFilters;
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
	 * @param next_token
	 *            the next_token to set
	 */
	public void setNext_token(int next_token) {
		this.next_token = next_token;
	}

	/**
	 * @param orderFilters
	 *            the orderFilters to set
	 */
	public void setOrderFilters(OrderFilters orderFilters) {
		this.orderFilters = orderFilters;
	}

}
