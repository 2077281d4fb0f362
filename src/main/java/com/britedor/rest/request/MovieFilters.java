package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britedor.constants.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieFilters extends Object implements Serializable {
	@Expose
	@SerializedName("end_date")
	private String endDate;

	/**
	 * The key "language" is singular though it holds a list. The list starts empty, so it
	 * serializes as [] when untouched.
	 */
	@Expose
	@SerializedName("language")
	private List<String> languages = new ArrayList<String>();

	@Expose
	@SerializedName("start_date")
	private String startDate;

	private String currentFilterType = Constants.EventFilterType.NONE.name();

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
	 * @return the languages
	 */
	public List<String> getLanguages() {
		return languages;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}


	/**
	 * @param currentFilterType the currentFilterType to set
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
	 * @param languages
	 *            the languages to set
	 */
	public void setLanguages(List<String> languages) {
		this.languages = languages;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
}
