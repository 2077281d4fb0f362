/*
 * Holds one rating that a customer gave a business, as Gson maps it from JSON keys onto plain
 * fields, with getters and setters for each field.
 */
package com.britedor.rest.response.review;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerBusinessRatingResponse {
    @SerializedName("anonymous_review")
    private boolean anonymousReview;
    /**
     * The JSON key "description" fills the comments field, so getComments and setComments carry
     * the review text under that key.
     */
    @SerializedName("description")
    private String comments;
    @SerializedName("image_urls")
    private List<String> imageUrls=new ArrayList<>();
    @SerializedName("rating")
    private int rating;
    @SerializedName("review_id")
    private String reviewId;
    @SerializedName("title")
    private String title;

    public String getComments() {
        return comments;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getRating() {
        return rating;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAnonymousReview() {
        return anonymousReview;
    }

    public void setAnonymousReview(boolean anonymousReview) {
        this.anonymousReview = anonymousReview;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setImageUrls(List<String> imageUrls) {
        // Stores the caller's list itself, so later changes to that list show through
        // getImageUrls.
        this.imageUrls = imageUrls;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
