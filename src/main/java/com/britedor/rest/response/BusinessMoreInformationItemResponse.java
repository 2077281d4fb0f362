/*
 * Holds extra details about a business: contact and link text, a customer Rating, a feedback
 * count, holidays and a map of Timing values. It exposes them through plain getters and setters
 * with no logic of their own. It implements Serializable so that instances can be written with
 * Java serialization.
 */
package com.britedor.rest.response;

import com.britedor.model.Rating;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Java serialization writes every field here, so Rating and Timing must themselves be
 * Serializable, or writing a non-null value throws NotSerializableException. No serialVersionUID
 * is declared, so changing the fields changes the computed one, and bytes written before the
 * change cannot be read back.
 */
public class BusinessMoreInformationItemResponse implements Serializable {
    private Rating customerRating;
    private String emailId;
    private String establishedYear;
    private String externalLink;
    private String facebookLink;
    /**
     * This map and timingHashMap have no initializer, so they are null until a setter fills them.
     */
    private HashMap<String, Integer> holidays;
    private String information;
    private int noOfFeedbacks;
    private HashMap<String, Timing> timingHashMap;

    public Rating getCustomerRating() {
        return customerRating;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getEstablishedYear() {
        return establishedYear;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public HashMap<String, Integer> getHolidays() {
        return holidays;
    }

    public String getInformation() {
        return information;
    }

    public int getNoOfFeedbacks() {
        return noOfFeedbacks;
    }

    public HashMap<String, Timing> getTimingHashMap() {
        return timingHashMap;
    }

    public void setCustomerRating(Rating customerRating) {
        this.customerRating = customerRating;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEstablishedYear(String establishedYear) {
        this.establishedYear = establishedYear;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public void setHolidays(HashMap<String, Integer> holidays) {
        this.holidays = holidays;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setNoOfFeedbacks(int noOfFeedbacks) {
        this.noOfFeedbacks = noOfFeedbacks;
    }

    public void setTimingHashMap(HashMap<String, Timing> timingHashMap) {
        this.timingHashMap = timingHashMap;
    }
}
