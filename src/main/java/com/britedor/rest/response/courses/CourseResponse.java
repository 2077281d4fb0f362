/*
 * Describes a course decoded by Gson, with its id, name, two integer prices, duration, description
 * and a list of batch schedules. Each BatchItemResponse in that list holds one batch's days and
 * times. createItems returns blank courses whose strings are null, whose prices are 0 and whose
 * batch lists are empty.
 */
package com.britedor.rest.response.courses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CourseResponse {

    @SerializedName("course_id")
    private String courseId;

    @SerializedName("course_name")
    private String courseName;

    /**
     * Both offer_price and course_fee are plain ints that default to 0 when missing. The class
     * does not check that the offer price is below the fee.
     */
    @SerializedName("offer_price")
    private int offerPrice;

    @SerializedName("course_fee")
    private int courseFee;

    @SerializedName("course_duration")
    private String courseDuration;

    @SerializedName("course_description")
    private String courseDescription;

    /**
     * Initialized empty so getBatchItemResponseList is non-null when batch_timings is absent. A
     * setter call replaces the reference rather than copying the list.
     */
    @SerializedName("batch_timings")
    private List<BatchItemResponse> batchItemResponseList = new ArrayList<>();

    /**
     * Returns four new courses with every field left at its default. The list size is fixed by the
     * loop bound of 4.
     */
    public static List<CourseResponse> createItems() {
        List<CourseResponse> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CourseResponse response = new CourseResponse();
            items.add(response);
        }
        return items;
    }

    public List<BatchItemResponse> getBatchItemResponseList() {
        return batchItemResponseList;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public String getCourseDuration() {
        return courseDuration;
    }

    public int getCourseFee() {
        return courseFee;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getOfferPrice() {
        return offerPrice;
    }

    public void setBatchItemResponseList(List<BatchItemResponse> batchItemResponseList) {
        this.batchItemResponseList = batchItemResponseList;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public void setCourseDuration(String courseDuration) {
        this.courseDuration = courseDuration;
    }

    public void setCourseFee(int courseFee) {
        this.courseFee = courseFee;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setOfferPrice(int offerPrice) {
        this.offerPrice = offerPrice;
    }
}
