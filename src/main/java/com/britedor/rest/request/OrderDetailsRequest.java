/*
 * Holds seven private strings that Gson maps to and from snake_case JSON keys; with no accessors,
 * only reflection like Gson's can set or read them.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailsRequest {

	@Expose
	@SerializedName("business_city")
	private String business_city;
	@Expose
	@SerializedName("business_id")
	private String business_id;
	@Expose
	@SerializedName("customer_city")
	private String customer_city;
	@Expose
	@SerializedName("customer_id")
	private String customer_id;
	@Expose
	@SerializedName("item_type")
	private String item_type;
	@Expose
	@SerializedName("order_id")
	private String order_id;
	@Expose
	@SerializedName("order_status")
	private String order_status;
	
	
}
