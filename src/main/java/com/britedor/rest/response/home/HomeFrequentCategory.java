/*
 * Holds one frequently shown category as Gson reads it, with a name, display name, image URL,
 * level string and multi-level flag. The class is Serializable, so Java serialization writes all
 * five fields, since none is transient.
 */
package com.britedor.rest.response.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeFrequentCategory implements Serializable {

    @SerializedName("name")
    private String categoryName;

    @SerializedName("display_name")
    private String categoryDisplayName;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * An absent key or a JSON null leaves this false.
     */
    @SerializedName("multi_level1_enabled")
    private boolean isMultiLevel1Enabled;

    /**
     * Kept as a raw string, and the class does no parsing or range check on it.
     */
    @SerializedName("level")
    private String level;


    public String getCategoryDisplayName() {
        return categoryDisplayName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLevel() {
        return level;
    }

    public boolean isMultiLevel1Enabled() {
        return isMultiLevel1Enabled;
    }

    public void setCategoryDisplayName(String categoryDisplayName) {
        this.categoryDisplayName = categoryDisplayName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMultiLevel1Enabled(boolean multiLevel1Enabled) {
        isMultiLevel1Enabled = multiLevel1Enabled;
    }
}
