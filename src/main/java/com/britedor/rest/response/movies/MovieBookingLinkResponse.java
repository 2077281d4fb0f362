/*
 * One booking option for a movie, as Gson reads it: the booking link plus the client's logo, name
 * and offer text, all as strings.
 */
package com.britedor.rest.response.movies;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances travel inside a serialized MovieResponse. With no
 * serialVersionUID declared, the runtime derives one from the class shape, so adding or removing
 * fields changes it.
 */
public class MovieBookingLinkResponse implements Serializable {

    @SerializedName("booking_link")
    private String bookingLink;

    @SerializedName("client_logo")
    private String clientLogo;

    @SerializedName("client_name")
    private String clientName;

    @SerializedName("client_offer")
    private String clientOffer;

    public String getBookingLink() {
        return bookingLink;
    }

    public String getClientLogo() {
        return clientLogo;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientOffer() {
        return clientOffer;
    }

    public void setBookingLink(String bookingLink) {
        this.bookingLink = bookingLink;
    }

    public void setClientLogo(String clientLogo) {
        this.clientLogo = clientLogo;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientOffer(String clientOffer) {
        this.clientOffer = clientOffer;
    }
}
