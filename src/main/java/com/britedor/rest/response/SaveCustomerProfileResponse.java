/*
 * Reads the reply to a profile save: the same profile fields as RestoreUserData, plus
 * referral_code and a success flag. Here the city comes from the key city.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

public class SaveCustomerProfileResponse {

	@SerializedName("customer_id")
	private String customerId;

	/**
	 * A long, so the same range and leading-zero rules as in RestoreUserData apply.
	 */
	@SerializedName("phone_number")
	private long phoneNumber;

	@SerializedName("referral_code")
	private String referralCode;

	@SerializedName("name")
	private String name;

	@SerializedName("age")
	private int age;

	@SerializedName("email_id")
	private String emailId;

	@SerializedName("gender")
	private String gender;

	@SerializedName("city")
	private String customerCity;

	/**
	 * A boxed Boolean, so an absent success key stays null instead of false; getSuccess returns
	 * that null as it is.
	 */
	@SerializedName("success")
	private Boolean success;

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

	public String getReferralCode() {
		return referralCode;
	}

	public Boolean getSuccess() {
		return success;
	}

	/**
	 * Auto-unboxes success, so it throws NullPointerException when the key was missing. Check
	 * getSuccess for null first if a reply may omit it.
	 */
	public boolean isSuccess() {
		return success;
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

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

}
