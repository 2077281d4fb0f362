package com.britedor.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message of a customer's thread with a business, as it travels over MQTT (JSON).
 * toAndFrom is 1 for a message the customer sent and 2 for one the business sent; the timestamp
 * is the sending time in epoch milliseconds, as a string.
 */
public class Message {

    @SerializedName("to_and_from")
    @Expose
    private int toAndFrom;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public Message(int toAndFrom, String message, String timestamp) {
        this.toAndFrom = toAndFrom;
        this.message = message;
        this.timestamp = timestamp;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getToAndFrom() {
        return toAndFrom;
    }
}
