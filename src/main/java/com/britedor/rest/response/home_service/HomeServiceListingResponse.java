/*
 * Holds one titled group of home services as Gson reads it from JSON: the title and the nested
 * HomeServiceResponse list each come from the key named in their annotations.
 */
package com.britedor.rest.response.home_service;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeServiceListingResponse {

    @SerializedName(value = "service_title")
    private String serviceTitle;

    /**
     * Starts as an empty list, so a new group, or one parsed from JSON that lacks this key,
     * reports no services instead of null.
     */
    @SerializedName(value = "services_list")
    private List<HomeServiceResponse> homeServiceResponseList = new ArrayList<>();

    /**
     * Returns three separate groups, each with a null title and its own empty service list; they
     * share no state.
     */
    public static List<HomeServiceListingResponse> createItems() {
        List<HomeServiceListingResponse> homeServiceListingResponses = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HomeServiceListingResponse homeServiceListingResponse = new HomeServiceListingResponse();
            homeServiceListingResponses.add(homeServiceListingResponse);
        }
        return homeServiceListingResponses;
    }

    public List<HomeServiceResponse> getHomeServiceResponseList() {
        return homeServiceResponseList;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setHomeServiceResponseList(List<HomeServiceResponse> homeServiceResponseList) {
        this.homeServiceResponseList = homeServiceResponseList;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }
}
