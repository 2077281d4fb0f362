/*
 * Carries a payment type name and its offer text from JSON. Equality and hashing are defined by
 * the name alone, ignoring letter case, and offer takes no part in them.
 */
package com.britedor.rest.response;

import com.britedor.utils.CommonUtils;
import com.google.gson.annotations.SerializedName;

public class PaymentTypeResponse {
	
	@SerializedName("offer")
	private String offer;
	
	@SerializedName("name")
	private String paymentType;

	public String getOffer() {
		return offer;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	
	@Override
	public boolean equals(Object paramObject) {
		if(paramObject == null){
			return false;
		}
		
		PaymentTypeResponse paymentTypeResponse = (PaymentTypeResponse) paramObject;
		if(paymentType == null){
			return paymentTypeResponse.getPaymentType() == null;
		}
		if(paymentType.equalsIgnoreCase(paymentTypeResponse.getPaymentType())){
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return CommonUtils.ignoreCaseHash(paymentType);
	}
}
