package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Filters implements Serializable {
	/**
	 * Starts as an empty list, so it serializes as [] when untouched. locations and marketTypes
	 * start as null and are omitted under default Gson settings.
	 */
	@Expose
	@SerializedName("cuisines_category")
	private List<String> cuisinesCategory = new ArrayList<String>();

	/**
	 * A primitive int: always written, and 0 when never set. No unit or range is checked here.
	 */
	@Expose
	@SerializedName("distance")
	private int distance;	
	
	@Expose
	@SerializedName("locations")
	private List<String> locations;
	
	/**
	 * The field name is plural but the key is singular, "market_type". The key is what the
	 * receiver sees.
	 */
	@Expose
	@SerializedName("market_type")
	private List<String> marketTypes;
	
	/**
	 * @return the cuisinesCategory
	 */
	public List<String> getCuisinesCategory() {
		return cuisinesCategory;
	}
	
	/**
	 * @return the distance
	 */
	public int getDistance() {
		return distance;
	}
	
	/**
	 * @return the locations
	 */
	public List<String> getLocations() {
		return locations;
	}

	/**
	 * @return the marketTypes
	 */
	public List<String> getMarketTypes() {
		return marketTypes;
	}

	/**
	 * @param cuisinesCategory
	 *            the cuisinesCategory to set
	 */
	public void setCuisinesCategory(List<String> cuisinesCategory) {
		this.cuisinesCategory = cuisinesCategory;
	}
	
	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	/**
	 * @param locations the locations to set
	 */
	public void setLocations(List<String> locations) {
		this.locations = locations;
	}

	/**
	 * @param marketTypes the marketTypes to set
	 */
	public void setMarketTypes(List<String> marketTypes) {
		this.marketTypes = marketTypes;
	}

}
