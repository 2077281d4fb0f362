/*
 * Holds a customer id, a city and a long time value, written by Gson under "customer_id",
 * "customer_city" and "lastActiveTime"; setters store values as given.
 */
package com.britedor.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveLastActiveTimeRequest {

    @SerializedName("customer_id")
    @Expose
    private String id;
    @SerializedName("customer_city")
    @Expose
    private String city;
    /**
     * A primitive long, so it is always serialized and sends 0 when never set.
     */
    @SerializedName("lastActiveTime")
    @Expose
    private long lastActiveTime;

    public String getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }
}
