/*
 * Pairs a professional id with the boolean from is_available. The getter is isAvailable, the
 * setter is setAvailable, and the flag is false when the key is absent.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

public class ProfessionalAvailabilityResponse {
	
	@SerializedName("professional_id")
	private String professionalId;
	
	@SerializedName("is_available")
	private boolean isAvailable;

	public String getProfessionalId() {
		return professionalId;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public void setProfessionalId(String professionalId) {
		this.professionalId = professionalId;
	}
	
	
}
