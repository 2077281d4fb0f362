/*
 * Holds one page of a notification listing parsed by Gson: notification_list becomes a list of
 * item objects, and next_token becomes an int that stays 0 when the key is absent.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotificationsListingResponse {

	@SerializedName("next_token")
	private int nextToken;

	@SerializedName("notification_list")
	private List<NotificationItemResponse> notificationItemResponses = new ArrayList<NotificationItemResponse>();

	public int getNextToken() {
		return nextToken;
	}

	public List<NotificationItemResponse> getNotificationItemResponses() {
		return notificationItemResponses;
	}

	public void setNextToken(int nextToken) {
		this.nextToken = nextToken;
	}

	public void setNotificationItemResponses(
			List<NotificationItemResponse> notificationItemResponses) {
		this.notificationItemResponses = notificationItemResponses;
	}
	
	
	
}
