package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device and app details for a customer. Some keys differ from the field names: customerCity is
 * sent as "city" and deviceName as "manufacturer".
 */
public class CustomerAdditionalDataRequest {	
	@Expose
	@SerializedName("city")
	private String customerCity;
	
	/**
	 * Typed as String even though the key ends in "version_code", so the caller must turn any
	 * numeric code into text.
	 */
	@Expose
	@SerializedName("customer_current_app_version_code")
	private String customerCurrentAppVersion;
	
	@Expose
	@SerializedName("customer_id")
	private String customerId;

	@Expose
	@SerializedName("manufacturer")
	private String deviceName;

	@Expose
	@SerializedName("model_number")
	private String modelNumber;
	
	@Expose
	@SerializedName("software_version")
	private String softwareVersion;
			
	/**
	 * @return the customerCity
	 */
	public String getCustomerCity() {
		return customerCity;
	}

	/**
	 * @return the customerCurrentAppVersion
	 */
	public String getCustomerCurrentAppVersion() {
		return customerCurrentAppVersion;
	}
	
	
	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}


	/**
	 * @return the deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}
	
	/**
	 * @return the modelNumber
	 */
	public String getModelNumber() {
		return modelNumber;
	}

	/**
	 * @return the softwareVersion
	 */
	public String getSoftwareVersion() {
		return softwareVersion;
	}
	
	/**
	 * @param customerCity the customerCity to set
	 */
	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}
	
	/**
	 * @param customerCurrentAppVersion the customerCurrentAppVersion to set
	 */
	public void setCustomerCurrentAppVersion(String customerCurrentAppVersion) {
		this.customerCurrentAppVersion = customerCurrentAppVersion;
	}

	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	
	/**
	 * @param deviceName the deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @param modelNumber the modelNumber to set
	 */
	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	/**
	 * @param softwareVersion the softwareVersion to set
	 */
	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	
}
