/*
 * Holds one work entry as Gson parses it: an id, a name, a description, one primary image URL and
 * a list of further image URLs.
 */
package com.britedor.rest.response.work_history;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProjectWorkResponse {

    @SerializedName("work_id")
    private String workId;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key "primary_image_url" fills primaryUrl.
     */
    @SerializedName("primary_image_url")
    private String primaryUrl;
    @SerializedName("secondary_image_urls")
    private List<String> secondaryImageUrls=new ArrayList<>();
    @SerializedName("description")
    private String description;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public List<String> getSecondaryImageUrls() {
        return secondaryImageUrls;
    }

    public String getWorkId() {
        return workId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimaryUrl(String primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    /**
     * Keeps the caller's list itself, so changes made to that list later show through
     * getSecondaryImageUrls.
     */
    public void setSecondaryImageUrls(List<String> secondaryImageUrls) {
        this.secondaryImageUrls = secondaryImageUrls;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
