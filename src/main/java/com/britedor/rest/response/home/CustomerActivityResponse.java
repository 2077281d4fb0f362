/*
 * Maps one activity entry from JSON onto fields named after their snake_case keys, with plain
 * getters and setters and no checks. Dates and timing stay as raw strings, so any parsing or
 * comparison of them happens outside this class.
 */
package com.britedor.rest.response.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerActivityResponse {

    @SerializedName("activity_id")
    private String activity_id;

    @SerializedName("description")
    private String description;

    @SerializedName("end_date")
    private String end_date;

    /**
     * An absent key reads as false, so callers cannot tell a missing flag from an explicit false.
     */
    @SerializedName("is_recurring")
    private boolean is_recurring;

    /**
     * Unlike the list fields in the other home responses, this one has no initializer, so it stays
     * null when the key is absent and must be null-checked before iterating.
     */
    @SerializedName("recurring_days")
    private List<String> recurring_days;

    /**
     * start_date and end_date are kept as unparsed strings, and nothing here checks that the start
     * comes before the end.
     */
    @SerializedName("start_date")
    private String start_date;

    @SerializedName("timing_description")
    private String timing_description;

    @SerializedName("title")
    private String title;

    public String getActivity_id() {
        return activity_id;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_date() {
        return end_date;
    }

    public List<String> getRecurring_days() {
        return recurring_days;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTiming_description() {
        return timing_description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIs_recurring() {
        return is_recurring;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setIs_recurring(boolean is_recurring) {
        this.is_recurring = is_recurring;
    }

    public void setRecurring_days(List<String> recurring_days) {
        this.recurring_days = recurring_days;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTiming_description(String timing_description) {
        this.timing_description = timing_description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
