/*
 * Wraps the JSON banner_list array as a list of banner entries.
 */
package com.britedor.rest.response.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdListingResponse {

    /**
     * Starts empty, so an absent key yields an empty list, but an explicit JSON null replaces it
     * with null.
     */
    @SerializedName("banner_list")
    private List<HomeBannerAdResponse> bannerAdResponses = new ArrayList<>();

    public List<HomeBannerAdResponse> getBannerAdResponses() {
        return bannerAdResponses;
    }

    public void setBannerAdResponses(List<HomeBannerAdResponse> bannerAdResponses) {
        this.bannerAdResponses = bannerAdResponses;
    }

}
