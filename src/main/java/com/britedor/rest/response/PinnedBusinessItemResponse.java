/*
 * Maps a pinned-business reply to a string-to-string map under business_id_name_mapping and a list
 * of pinned product counts. The field names are spelled exactly as their JSON keys.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PinnedBusinessItemResponse {
	
	@SerializedName("business_id_name_mapping")
	private HashMap<String, String> business_id_name_mapping;
	
	@SerializedName("pinned_product_count_list")
	private List<CustomerPinnedProductsCount> pinned_product_count_list;

	/**
	 * Returns a new list of ten blank instances in which every field is null.
	 */
	public static List<PinnedBusinessItemResponse> createItems(){
		List<PinnedBusinessItemResponse> businessItems = new ArrayList<PinnedBusinessItemResponse>();
		for(int i=0; i < 10; i++){
			businessItems.add(new PinnedBusinessItemResponse());
		}
		return businessItems;
	}

	public HashMap<String, String> getBusiness_id_name_mapping() {
		return business_id_name_mapping;
	}

	public List<CustomerPinnedProductsCount> getPinned_product_count_list() {
		return pinned_product_count_list;
	}

	public void setBusiness_id_name_mapping(
			HashMap<String, String> business_id_name_mapping) {
		this.business_id_name_mapping = business_id_name_mapping;
	}

	public void setPinned_product_count_list(
			List<CustomerPinnedProductsCount> pinned_product_count_list) {
		this.pinned_product_count_list = pinned_product_count_list;
	}
	
	
	
	
}
