package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Plain acknowledgement returned by the endpoints that only report whether they succeeded.
 */
public class ApplicationResponse {

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
