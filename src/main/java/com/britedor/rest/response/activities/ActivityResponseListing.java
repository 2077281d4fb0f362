/*
 * Wraps one page of activities read from JSON under activities_list together with an int
 * next_token. A missing list stays empty and a missing token reads as 0. An explicit null replaces
 * the list with null.
 */
package com.britedor.rest.response.activities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ActivityResponseListing {

    @SerializedName("activities_list")
    private List<ActivityResponse> eventResponseList = new ArrayList<>();

    @SerializedName("next_token")
    private int nextToken;



    public List<ActivityResponse> getEventResponseList() {
        return eventResponseList;
    }

    public int getNextToken() {
        return nextToken;
    }

    public void setEventResponseList(List<ActivityResponse> eventResponseList) {
        this.eventResponseList = eventResponseList;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }
}
