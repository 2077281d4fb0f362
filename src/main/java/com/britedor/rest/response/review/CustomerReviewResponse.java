/*
 * Holds one customer review as Gson parses it, including the reviewer, the rating, the helpful
 * count, several flags and an optional business reply. Besides the field accessors, createItems
 * builds a fixed list of sample reviews in code without any JSON.
 */
package com.britedor.rest.response.review;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.home_delivery.BusinessReply;

import java.util.ArrayList;
import java.util.List;

public class CustomerReviewResponse {

    @SerializedName("business_reply")
    private BusinessReply businessReply;
    /**
     * The JSON key "review_id" fills commentId, so getCommentId returns the review's id.
     */
    @SerializedName("review_id")
    private String commentId;
    @SerializedName("description")
    private String comments;
    @SerializedName("customer_city")
    private String customerCity;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("customer_name")
    private String customerName;
    /**
     * Kept as the received string; nothing here parses or checks its format.
     */
    @SerializedName("review_date")
    private String date;
    @SerializedName("helpful_count")
    private int helpfulCount;
    @SerializedName("is_helpful_reported")
    private boolean isHelpfulReported;
    /**
     * The JSON key "anonymous_review" fills isMaskRequired, read through isMaskRequired and
     * written through setMaskRequired.
     */
    @SerializedName("anonymous_review")
    private boolean isMaskRequired;
    @SerializedName("verified_purchase")
    private boolean isVerifiedPurchase;
    @SerializedName("image_urls")
    private List<String> imageUrls=new ArrayList<>();
    @SerializedName("rating")
    private int rating;
    @SerializedName("title")
    private String title;

    /**
     * Builds five reviews with the same name, title, date, text and helpful count of 20;
     * commentId, customerId, customerCity and businessReply stay null. Ratings come out as 4, 5,
     * 5, 3, 5 by index.
     */
    public static List<CustomerReviewResponse> createItems(){
        List<CustomerReviewResponse> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            CustomerReviewResponse customerReview= new CustomerReviewResponse();
            customerReview.setCustomerName("Alex Sample");
            customerReview.setTitle("Good Service and Delivery");
            customerReview.setDate("20/10/2020");
            customerReview.setComments("Very Good products Available. Worth buying from this Store");
            customerReview.setRating(5);
            customerReview.setHelpfulCount(20);
            // This branch runs after setRating(5), so its rating of 4 replaces it; only this first
            // item also gets both flags set to true.
            if (i == 0) {
                customerReview.setHelpfulReported(true);
                customerReview.setVerifiedPurchase(true);
                customerReview.setRating(4);
            }else if (i==3){
                // The fourth item, index 3, has its rating lowered from 5 to 3; the other items
                // keep 5.
                customerReview.setRating(3);
            }
            list.add(customerReview);
        }

        return list;
    }

    public BusinessReply getBusinessReply() {
        return businessReply;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getComments() {
        return comments;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDate() {
        return date;
    }

    public int getHelpfulCount() {
        return helpfulCount;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHelpfulReported() {
        return isHelpfulReported;
    }

    public boolean isMaskRequired() {
        return isMaskRequired;
    }

    public boolean isVerifiedPurchase() {
        return isVerifiedPurchase;
    }

    public void setBusinessReply(BusinessReply businessReply) {
        this.businessReply = businessReply;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHelpfulCount(int helpfulCount) {
        this.helpfulCount = helpfulCount;
    }

    /**
     * The setter drops the "is" prefix but writes the isHelpfulReported field, which
     * isHelpfulReported() returns.
     */
    public void setHelpfulReported(boolean helpfulReported) {
        isHelpfulReported = helpfulReported;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setMaskRequired(boolean maskRequired) {
        isMaskRequired = maskRequired;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerifiedPurchase(boolean verifiedPurchase) {
        isVerifiedPurchase = verifiedPurchase;
    }
}
