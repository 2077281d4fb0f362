package com.britedor.rest.response.hall_booking;

import com.google.gson.annotations.SerializedName;

/**
 * One booked day of a hall. The date is "day/month/year".
 */
public class HallBookedDateResponse {

    @SerializedName("date")
    private String date;

    @SerializedName("details")
    private String details;

    public String getDate() {
        return date;
    }

    public String getDetails() {
        return details;
    }
}
