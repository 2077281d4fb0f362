/*
 * Describes one product property category from JSON: its internal name, display name, type string
 * and a list of value strings. It implements Serializable, so Java serialization can write it only
 * while every field value is itself serializable; Strings are, and so is the default ArrayList.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This Response has the details of a particular property category.
 */
public class ProductPropertyCategoryResponse implements Serializable{

	/**
	 * Kept separate from propertyName; this one comes from property_display_name.
	 */
	@SerializedName("property_display_name")
	private String propertyDisplayName;
	
	@SerializedName("property_name")
	private String propertyName;
	
	@SerializedName("property_type")
	private String propertyType;
	
	/**
	 * Starts as an empty ArrayList, so a reply without property_values gives an empty list rather
	 * than null.
	 */
	@SerializedName("property_values")
	private List<String> propertyValues = new ArrayList<String>();

	public String getPropertyDisplayName() {
		return propertyDisplayName;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public List<String> getPropertyValues() {
		return propertyValues;
	}

	public void setPropertyDisplayName(String propertyDisplayName) {
		this.propertyDisplayName = propertyDisplayName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public void setPropertyValues(List<String> propertyValues) {
		this.propertyValues = propertyValues;
	}
	
	
	
	
}
