/*
 * Groups the filters for a hall search: a date range plus lists of food types, hall types and
 * capacities. Because it is Serializable it can travel inside HallListingRequest through Java
 * serialisation, and Gson nests it under hall_filters.
 */
package com.britedor.rest.request.hall_booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HallFilters implements Serializable {
    @Expose
    @SerializedName("end_date")
    private String endDate;
    @Expose
    @SerializedName("start_date")
    private String startDate;
    /**
     * The lists start out empty rather than null, so a new filter serialises them as [] and
     * callers can add to a getter's list at once. A setter given null undoes this.
     */
    @Expose
    @SerializedName("food_type")
    private List<String> foodTypes = new ArrayList<>();
    @Expose
    @SerializedName("hall_type")
    private List<String> hallTypes = new ArrayList<>();
    @Expose
    @SerializedName("hall_capacity")
    private List<String> capacities = new ArrayList<>();

    public List<String> getCapacities() {
        return capacities;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<String> getFoodTypes() {
        return foodTypes;
    }

    public List<String> getHallTypes() {
        return hallTypes;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setCapacities(List<String> capacities) {
        this.capacities = capacities;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFoodTypes(List<String> foodTypes) {
        this.foodTypes = foodTypes;
    }

    public void setHallTypes(List<String> hallTypes) {
        this.hallTypes = hallTypes;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
