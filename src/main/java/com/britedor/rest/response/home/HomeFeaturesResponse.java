/*
 * Carries one feature entry from JSON: internal name, display name and image URL, each a string
 * left null when its key is absent.
 */
package com.britedor.rest.response.home;

import com.google.gson.annotations.SerializedName;

public class HomeFeaturesResponse {

    /**
     * The JSON key name maps to featureName and display_name maps to featureDisplayName. The two
     * are independent, and neither falls back to the other.
     */
    @SerializedName("name")
    private String featureName;

    @SerializedName("display_name")
    private String featureDisplayName;

    @SerializedName("image_url")
    private String imageUrl;


    public String getFeatureDisplayName() {
        return featureDisplayName;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setFeatureDisplayName(String featureDisplayName) {
        this.featureDisplayName = featureDisplayName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
