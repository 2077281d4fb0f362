/*
 * Holds the rating filter for a review request: a list of integer ratings sent as "filter_by" and
 * a sort key sent as "sort_by".
 */
package com.britedor.rest.request.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerRatingFilters {

    /**
     * Starts empty, so an unfiltered request writes an empty array.
     */
    @Expose
    @SerializedName("filter_by")
    private List<Integer> ratings = new ArrayList<>();

    @Expose
    @SerializedName("sort_by")
    private String sort_by;

    public List<Integer> getRatings() {
        return ratings;
    }

    public String getSort_by() {
        return sort_by;
    }

    public void setRatings(List<Integer> ratings) {
        this.ratings = ratings;
    }

    public void setSort_by(String sort_by) {
        this.sort_by = sort_by;
    }
}
