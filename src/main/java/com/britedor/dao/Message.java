package com.britedor.dao;

/**
 * One chat message: who sent it (toAndFrom 1 or 2, which picks the row layout), its text or
 * image, and its time in epoch milliseconds as a string.
 */
public class Message {

    private int toAndFrom;
    private String message;
    private String timestamp;
    private String imageUrl;

    public int getToAndFrom() {
        return toAndFrom;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
