package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britedor.constants.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderFilters implements Serializable {
	@Expose
	@SerializedName("end_date")
	private String endDate;

	/**
	 * Starts as an empty list that add() appends to. The getter returns this same list, so changes
	 * made through it alter the filter.
	 */
	@Expose
	@SerializedName("item_type")
	private List<String> item_type = new ArrayList<String>();
	private String currentFilterType = Constants.EventFilterType.NONE.name();
	@Expose
	@SerializedName("start_date")
	private String startDate;
	
	/**
	 * @param itemType
	 *            the item type to add to the filter
	 */
	public void add(String itemType)
	{
		// Appends without checking for duplicates or null. Throws NullPointerException if
		// setItem_type(null) was called first.
		item_type.add(itemType);
	}
	
	/**
	 * @return the currentFilterType
	 */
	public String getCurrentFilterType() {
		return currentFilterType;
	}
	
	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}
	
	/**
	 * @return the item_type
	 */
	public List<String> getItem_type() {
		return item_type;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param currentFilterType
	 *            the currentFilterType to set
	 */
	public void setCurrentFilterType(String currentFilterType) {
		this.currentFilterType = currentFilterType;
	}
	/**
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	/**
	 * @param item_type
	 *            the item_type to set
	 */
	public void setItem_type(List<String> item_type) {
		this.item_type = item_type;
	}
	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
