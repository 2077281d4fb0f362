package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerKey {
	@Expose
	@SerializedName("city")
	private String city;

	@Expose
	@SerializedName("customer_id")
	private String customer_id;

	/**
	 * Gson names this "is_home_page" from the annotation. The accessor pair isHomePage/setHomePage
	 * plays no part in the JSON.
	 */
	@Expose
	@SerializedName("is_home_page")
	private boolean isHomePage;

	/**
	 * A primitive int, so it is always written and is 0 until set.
	 */
	@Expose
	@SerializedName("next_token")
	private int nextToken;

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @return the customer_id
	 */
	public String getCustomer_id() {
		return customer_id;
	}

	/**
	 * @return the nextToken
	 */
	public int getNextToken() {
		return nextToken;
	}

	/**
	 * @return the isHomePage
	 */
	public boolean isHomePage() {
		return isHomePage;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @param customer_id
	 *            the customer_id to set
	 */
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	/**
	 * @param isHomePage
	 *            the isHomePage to set
	 */
	public void setHomePage(boolean isHomePage) {
		this.isHomePage = isHomePage;
	}

	/**
	 * @param nextToken
	 *            the nextToken to set
	 */
	public void setNextToken(int nextToken) {
		this.nextToken = nextToken;
	}
}
