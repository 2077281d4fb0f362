/*
 * Carries a rating of a business as a Gson-mapped body, mapping each field to the JSON key in its
 * @SerializedName. Setters store values as given, and no range is enforced on rating here. Only
 * imageUrls starts non-null, as an empty list made in the constructor. The String fields stay null
 * and are by default left out of the JSON, while rating and the anonymous_review flag are
 * primitives and are always written.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RateBusinessRequest {

    @SerializedName("business_id")
    @Expose
    private String businessId;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    /**
     * An int defaulting to 0, so a request built without setRating sends "rating": 0.
     */
    @SerializedName("rating")
    @Expose
    private int rating;
    @SerializedName("description")
    @Expose
    private String comments;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("business_city")
    @Expose
    private String businessCity;
    @SerializedName("customer_name")
    @Expose
    private String custName;
    @SerializedName("city")
    @Expose
    private String customerCity;
    /**
     * Read through isMaskRequired() and written through setMaskRequired; it defaults to false, so
     * "anonymous_review": false is sent unless it is set.
     */
    @SerializedName("anonymous_review")
    @Expose
    private boolean isMaskRequired;
    @SerializedName("image_urls")
    @Expose
    private List<String> imageUrls;
    @SerializedName("review_id")
    @Expose
    private String reviewId;

    /**
     * Gson uses this no-argument constructor when reading JSON, so a body without "image_urls"
     * still yields an empty list rather than null.
     */
    public RateBusinessRequest()
    {
        imageUrls = new ArrayList<>();
    }

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Replaces the list wholesale; passing null drops the empty default and, with Gson's default
     * settings, removes "image_urls" from the output.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public int getRating() {
        return rating;
    }

    public String getComments() {
        return comments;
    }

    public String getTitle() {
        return title;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public boolean isMaskRequired() {
        return isMaskRequired;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setMaskRequired(boolean maskRequired) {
        isMaskRequired = maskRequired;
    }
}
