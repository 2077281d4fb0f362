/*
 * Holds one page of reviews that Gson parses from the "reviews" array, along with the "next_token"
 * value.
 */
package com.britedor.rest.response.review;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerReviewResponseListing {


    @SerializedName("reviews")
    private List<CustomerReviewResponse> customerReviewResponseList=new ArrayList<>();

    @SerializedName("next_token")
    private int nextToken;

    public List<CustomerReviewResponse> getCustomerReviewResponseList() {
        return customerReviewResponseList;
    }

    public void setCustomerReviewResponseList(List<CustomerReviewResponse> customerReviewResponseList) {
        this.customerReviewResponseList = customerReviewResponseList;
    }

    public int getNextToken() {
        return nextToken;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }
}
