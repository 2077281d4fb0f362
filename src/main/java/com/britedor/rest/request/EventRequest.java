package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request for events. nextToken is a primitive int, so it is 0 unless set.
 */
public class EventRequest {
	@SerializedName("customer_city")
	private String customerCity;

	@Expose
	@SerializedName("customer_id")
	private String customerId;

	@Expose
	@SerializedName("customer_name")
	private String customerName;

	/**
	 * Nested under "event_filters". When it is null, default Gson omits the key entirely rather
	 * than sending an empty object.
	 */
	@Expose
	@SerializedName("event_filters")
	private EventFilters eventFilters;

	@Expose
	@SerializedName("event_type")
	private String eventType;

	@Expose
	@SerializedName("next_token")
	private int nextToken;

	/**
	 * Sent separately from customer_city. This class never fills one from the other.
	 */
	@Expose
	@SerializedName("target_audience_city")
	private String targetAudienceCity;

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
	 * @return the eventFilters
	 */
	public EventFilters getEventFilters() {
		return eventFilters;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType() {
		return eventType;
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
	 * @param eventFilters
	 *            the eventFilters to set
	 */
	public void setEventFilters(EventFilters eventFilters) {
		this.eventFilters = eventFilters;
	}

	/**
	 * @param eventType
	 *            the eventType to set
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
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
