/*
 * Names one review a customer marks as helpful, together with the business it belongs to and the
 * customer's id, name and city, as flat strings under Gson JSON keys. No field has a default, so
 * any field not set stays null and, with Gson's default settings, is left out of the JSON.
 */
package com.britedor.rest.request.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostHelpfulRequest {

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("business_id")
    private String businessId;

    /**
     * Key "city" carries the customer's city, as in the rating request.
     */
    @Expose
    @SerializedName("city")
    private String custCity;

    /**
     * commentId is sent under "review_id"; the getter and setter keep the field's own name.
     */
    @Expose
    @SerializedName("review_id")
    private String commentId;

    @Expose
    @SerializedName("customer_name")
    private String custName;

    @Expose
    @SerializedName("customer_id")
    private String profileId;

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCustCity() {
        return custCity;
    }

    public String getCustName() {
        return custName;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCustCity(String custCity) {
        this.custCity = custCity;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
