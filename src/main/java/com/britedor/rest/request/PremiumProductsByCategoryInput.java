package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Query for premium products in a category. business_city, customer_city and area are all sent,
 * and none is derived from another in this class.
 */
public class PremiumProductsByCategoryInput {

	@Expose
	@SerializedName("area")
	private String area;

	@Expose
	@SerializedName("business_city")
	private String businessCity;

	@Expose
	@SerializedName("category")
	private String category;

	/**
	 * A String, so the level goes out as text, for example "2" rather than 2, and the receiver has
	 * to accept that form.
	 */
	@Expose
	@SerializedName("category_level")
	private String categoryLevel;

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
	 * A primitive int, so it is always written and is 0 until set.
	 */
	@Expose
	@SerializedName("next_token")
	private int nextToken;

	/**
	 * @return the area
	 */
	public String getArea() {
		return area;
	}

	/**
	 * @return the businessCity
	 */
	public String getBusinessCity() {
		return businessCity;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @return the categoryLevel
	 */
	public String getCategoryLevel() {
		return categoryLevel;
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
	 * @return the nextToken
	 */
	public int getNextToken() {
		return nextToken;
	}

	/**
	 * @param area
	 *            the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * @param businessCity
	 *            the businessCity to set
	 */
	public void setBusinessCity(String businessCity) {
		this.businessCity = businessCity;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @param categoryLevel
	 *            the categoryLevel to set
	 */
	public void setCategoryLevel(String categoryLevel) {
		this.categoryLevel = categoryLevel;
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

	/**
	 * @param nextToken
	 *            the nextToken to set
	 */
	public void setNextToken(int nextToken) {
		this.nextToken = nextToken;
	}

}
