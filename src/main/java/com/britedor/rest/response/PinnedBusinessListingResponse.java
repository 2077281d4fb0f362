/*
 * Holds one page of pinned product counts plus an int next_token, which is 0 when absent. The list
 * has no initial value, unlike the other listing classes here, so it is null when
 * pinned_product_count_list is missing.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PinnedBusinessListingResponse {
	
	@SerializedName("next_token")
	private int nextToken;
	
	@SerializedName("pinned_product_count_list")
	private List<CustomerPinnedProductsCount> pinned_product_count_list;

	public int getNextToken() {
		return nextToken;
	}

	public List<CustomerPinnedProductsCount> getPinned_product_count_list() {
		return pinned_product_count_list;
	}

	public void setNextToken(int nextToken) {
		this.nextToken = nextToken;
	}

	public void setPinned_product_count_list(
			List<CustomerPinnedProductsCount> pinned_product_count_list) {
		this.pinned_product_count_list = pinned_product_count_list;
	}
	
	
	

}
