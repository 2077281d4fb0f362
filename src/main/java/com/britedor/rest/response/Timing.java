/*
 * Holds one opening window, with start, end and optional break times as strings, read from JSON by
 * Gson and Serializable so it can be carried whole.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Timing implements Serializable {

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("break_start_time")
    private String breakStartTime;

    @SerializedName("break_end_time")
    private String breakEndTime;

    /**
     * Gson calls this and then sets fields directly, so parsed values skip the "24 hrs"
     * substitution that the other constructors apply.
     */
    public Timing() {

    }

    public String getBreakEndTime() {
        return breakEndTime;
    }

    public String getBreakStartTime() {
        return breakStartTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setBreakEndTime(String breakEndTime) {
        this.breakEndTime = breakEndTime;
    }

    public void setBreakStartTime(String breakStartTime) {
        this.breakStartTime = breakStartTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * A null or empty start or end becomes the text "24 hrs", while break times are kept as given,
     * null included. For example, ("", "18:00", null, null) gives start "24 hrs", end "18:00" and
     * no break.
     */
    public Timing(String startTime, String endTime, String breakStartTime, String breakEndTime) {
        if (startTime != null && !startTime.isEmpty()) {
            this.startTime = startTime;
        } else {
            this.startTime = "24 hrs";
        }

        if (endTime != null && !endTime.isEmpty()) {
            this.endTime = endTime;
        } else {
            this.endTime = "24 hrs";
        }

        this.breakStartTime = breakStartTime;
        this.breakEndTime = breakEndTime;
    }

    /**
     * Applies the same fallback as the four-argument form, with both break fields left null.
     */
    public Timing(String startTime, String endTime) {
        if (startTime != null && !startTime.isEmpty()) {
            this.startTime = startTime;
        } else {
            this.startTime = "24 hrs";
        }

        if (endTime != null && !endTime.isEmpty()) {
            this.endTime = endTime;
        } else {
            this.endTime = "24 hrs";
        }
    }

}
