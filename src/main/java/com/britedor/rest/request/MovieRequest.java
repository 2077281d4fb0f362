package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MovieRequest {
	@Expose
	@SerializedName("customer_city")
	private String customerCity;

	@Expose
	@SerializedName("customer_name")
	private String customerName;

	/**
	 * A snake_case field with accessors getCustomer_id/setCustomer_id. The JSON key is
	 * "customer_id" regardless of those names.
	 */
	@Expose
	@SerializedName("customer_id")
	private String customer_id;

	/**
	 * The field is named eventFilters but holds MovieFilters under the key "movies_filter".
	 */
	@SerializedName("movies_filter")
	private MovieFilters eventFilters;

	@SerializedName("movie_type")
	private String movieType;

	@SerializedName("next_token")
	private int nextToken;

	/**
	 * Sent under the bare key "city", while customerCity uses "customer_city". Swapping the two
	 * annotations would swap the values on the wire.
	 */
	@SerializedName("city")
	private String targetAudienceCity;

	/**
	 * @return the customerCity
	 */
	public String getCustomerCity() {
		return customerCity;
	}

	/**
	 * @return the customerName
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * @return the customer_id
	 */
	public String getCustomer_id() {
		return customer_id;
	}

	/**
	 * @return the eventFilters
	 */
	public MovieFilters getEventFilters() {
		return eventFilters;
	}

	/**
	 * @return the movieType
	 */
	public String getMovieType() {
		return movieType;
	}

	/**
	 * @return the nextToken
	 */
	public int getNextToken() {
		return nextToken;
	}

	/**
	 * @return the targetAudienceCity
	 */
	public String getTargetAudienceCity() {
		return targetAudienceCity;
	}

	/**
	 * @param customerCity
	 *            the customerCity to set
	 */
	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	/**
	 * @param customerName
	 *            the customerName to set
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * @param customer_id
	 *            the customer_id to set
	 */
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	/**
	 * @param eventFilters
	 *            the eventFilters to set
	 */
	public void setEventFilters(MovieFilters eventFilters) {
		this.eventFilters = eventFilters;
	}

	/**
	 * @param movieType
	 *            the movieType to set
	 */
	public void setMovieType(String movieType) {
		this.movieType = movieType;
	}

	/**
	 * @param nextToken
	 *            the nextToken to set
	 */
	public void setNextToken(int nextToken) {
		this.nextToken = nextToken;
	}

	/**
	 * @param targetAudienceCity
	 *            the targetAudienceCity to set
	 */
	public void setTargetAudienceCity(String targetAudienceCity) {
		this.targetAudienceCity = targetAudienceCity;
	}

}
