package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkNotificationReadRequest {
	@Expose
	@SerializedName("city")
	private String city;

	/**
	 * The field is named id but is sent as "customer_id". It identifies the customer, not the
	 * notification.
	 */
	@Expose
	@SerializedName("customer_id")
	private String id;

	@Expose
	@SerializedName("notification_id")
	private String notificationId;
	
	/**
	 * A primitive long holding milliseconds, per its key. It is always written and is 0 if never
	 * set.
	 */
	@Expose
	@SerializedName("received_time_milli_sec")
	private long receivedTimeMilliSec;
	
	
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the notificationId
	 */
	public String getNotificationId() {
		return notificationId;
	}
	
	/**
	 * @return the receivedTimeMilliSec
	 */
	public long getReceivedTimeMilliSec() {
		return receivedTimeMilliSec;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param notificationId the notificationId to set
	 */
	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	/**
	 * @param receivedTimeMilliSec the receivedTimeMilliSec to set
	 */
	public void setReceivedTimeMilliSec(long receivedTimeMilliSec) {
		this.receivedTimeMilliSec = receivedTimeMilliSec;
	}

}
