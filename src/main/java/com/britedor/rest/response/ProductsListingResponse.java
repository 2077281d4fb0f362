/*
 * Holds one page of products from JSON: product_list becomes BusinessProdOrServiceResponse items,
 * while next_token and query are read as ints that default to 0 when absent.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductsListingResponse {
	
	@SerializedName("next_token")
    private int nextToken;

	/**
	 * Read as an int, so a non-numeric query value in the JSON cannot be held here.
	 */
	@SerializedName("query")
	private int query;
	
	@SerializedName("product_list")
	private List<BusinessProdOrServiceResponse> productResponses = new ArrayList<BusinessProdOrServiceResponse>();

	public int getNextToken() {
		return nextToken;
	}
	public List<BusinessProdOrServiceResponse> getProductResponses() {
		return productResponses;
	}
	
	public int getQuery() {
		return query;
	}
	
	public void setNextToken(int nextToken) {
		this.nextToken = nextToken;
	}
	public void setProductResponses(
			List<BusinessProdOrServiceResponse> productResponses) {
		this.productResponses = productResponses;
	}
	public void setQuery(int query) {
		this.query = query;
	}


	
	
}
