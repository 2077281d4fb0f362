/*
 * Holds a page of short business items from business_list plus an int next_token, which is 0 when
 * absent.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShortSubscribedBusinessListingResponse {
	
	@SerializedName("next_token")
	private int nextToken;
	
	/**
	 * Starts empty, so a reply without business_list yields no items rather than null.
	 */
	@SerializedName("business_list")
	private List<ShortSubscribedBusinessListItem> businessListItems = new ArrayList<ShortSubscribedBusinessListItem>();

	public List<ShortSubscribedBusinessListItem> getBusinessListItems() {
		return businessListItems;
	}

	public int getNextToken() {
		return nextToken;
	}

	public void setBusinessListItems(
			List<ShortSubscribedBusinessListItem> businessListItems) {
		this.businessListItems = businessListItems;
	}

	public void setNextToken(int nextToken) {
		this.nextToken = nextToken;
	}
	
	

}
