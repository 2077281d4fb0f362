/*
 * Wraps one page of events decoded by Gson: the event_list array becomes EventResponse objects,
 * and next_token is read as an int.
 */
package com.britedor.rest.response.events;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventResponseListing {

    /**
     * Empty by default, so an absent event_list yields an empty list rather than null.
     */
    @SerializedName("event_list")
    private List<EventResponse> eventResponseList = new ArrayList<>();

    /**
     * Primitive int, so a response without next_token decodes as 0.
     */
    @SerializedName("next_token")
    private int nextToken;

    public EventResponseListing() {
    }

    public List<EventResponse> getEventResponseList() {
        return eventResponseList;
    }

    public int getNextToken() {
        return nextToken;
    }

    public void setEventResponseList(List<EventResponse> eventResponseList) {
        this.eventResponseList = eventResponseList;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }
}
