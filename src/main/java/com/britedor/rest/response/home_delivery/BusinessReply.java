/*
 * Gson fills both fields from their JSON keys; the getters return them unchanged.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

/**
 * The store's reply to a customer review.
 */
public class BusinessReply {

    @SerializedName("comment")
    private String comment;

    /**
     * Raw server date text, never parsed here; null if the key is missing.
     */
    @SerializedName("comment_date")
    private String comment_date;

    public String getComment() {
        return comment;
    }

    public String getComment_date() {
        return comment_date;
    }
}
