/*
 * Reads notification ids and received times in milliseconds as two separate lists. Both start
 * empty, and nothing here checks that they have the same length.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReceiveNotificationCountResponse {

	@SerializedName("notification_id")
	private List<String> notification_id = new ArrayList<String>();
	
	@SerializedName("received_time_milli_sec")
	private List<Long> time = new ArrayList<Long>();

	public List<String> getNotification_id() {
		return notification_id;
	}

	public List<Long> getTime() {
		return time;
	}

	public void setNotification_id(List<String> notification_id) {
		this.notification_id = notification_id;
	}

	public void setTime(List<Long> time) {
		this.time = time;
	}
	
	
	

}
