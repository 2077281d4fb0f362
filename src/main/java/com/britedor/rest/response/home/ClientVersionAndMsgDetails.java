/*
 * Holds two values Gson reads from a JSON response: the text under feature_content and the integer
 * app_latest_version.
 */
package com.britedor.rest.response.home;

import com.google.gson.annotations.SerializedName;

public class ClientVersionAndMsgDetails {

    @SerializedName("feature_content")
    private String featureContent;

    /**
     * An absent key leaves this at 0, and a non-numeric JSON value makes parsing fail.
     */
    @SerializedName("app_latest_version")
    private int version;

    public String getFeatureContent() {
        return featureContent;
    }
    public int getVersion() {
        return version;
    }

    public void setFeatureContent(String featureContent) {
        this.featureContent = featureContent;
    }
    public void setVersion(int version) {
        this.version = version;
    }
}
