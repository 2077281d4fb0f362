/*
 * Holds a customer's profile fields, with customer_city and categories_subscribed mapped to
 * differently named fields. Keys that are absent leave the defaults: null for the strings and the
 * set, and 0 for age and phone number.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * This class is used to Deserialize the Json of the restored user data.
 */
public class RestoreUserData {
	
	@SerializedName("customer_id")
	private String customerId;
	
	/**
	 * Stored as a long, so values beyond the int range fit, but a number does not keep leading
	 * zeros.
	 */
	@SerializedName("phone_number")
	private long phoneNumber;
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("age")
	private int age;
	
	@SerializedName("email_id")
	private String emailId;
	
	@SerializedName("gender")
	private String gender;
	
	/**
	 * Read from customer_city, while SaveCustomerProfileResponse reads its city from a key named
	 * city.
	 */
	@SerializedName("customer_city")
	private String customerCity;
	
	/**
	 * A Set, so a category name repeated in the JSON array is kept once.
	 */
	@SerializedName("categories_subscribed")
	private Set<String> subscribedCategories;

	public int getAge() {
		return age;
	}

	public String getCustomerCity() {
		return customerCity;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getGender() {
		return gender;
	}

	public String getName() {
		return name;
	}

	public long getPhoneNumber() {
		return phoneNumber;
	}
	public Set<String> getSubscribedCategories() {
		return subscribedCategories;
	}
	public void setAge(int age) {
		this.age = age;
	}

	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNumber(long phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setSubscribedCategories(Set<String> subscribedCategories) {
		this.subscribedCategories = subscribedCategories;
	}

}
