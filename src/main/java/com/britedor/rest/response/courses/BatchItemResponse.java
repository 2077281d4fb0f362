/*
 * Holds one batch schedule for a course: the days list, start and end times as strings, and terms.
 * Gson fills it from batch_timings entries in CourseResponse.
 */
package com.britedor.rest.response.courses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BatchItemResponse {

    /**
     * Starts as an empty list, so a batch whose JSON lacks days still returns a non-null list from
     * getDays.
     */
    @SerializedName("days")
    private List<String> days = new ArrayList<>();

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("terms_and_conditions")
    private String terms;

    public BatchItemResponse() {
    }

    /**
     * Appends to whatever list the field holds at that moment. After setDays it appends to the
     * caller's list object itself, because setDays stores the reference without copying.
     */
    public void addDays(String day) {
        this.days.add(day);
    }

    public List<String> getDays() {
        return days;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTerms() {
        return terms;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }
}
