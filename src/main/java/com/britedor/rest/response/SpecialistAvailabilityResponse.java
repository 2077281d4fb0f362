/*
 * Same shape as ProfessionalAvailabilityResponse, but keyed by specialist_id. The is_available
 * flag is false when absent and is read through isAvailable.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

public class SpecialistAvailabilityResponse {
	
	@SerializedName("specialist_id")
	private String specialistId;
	
	@SerializedName("is_available")
	private boolean isAvailable;

	public String getSpecialistId() {
		return specialistId;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public void setSpecialistId(String specialistId) {
		this.specialistId = specialistId;
	}
	
	

}
