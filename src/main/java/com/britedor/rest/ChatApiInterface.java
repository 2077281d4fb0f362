/*
 * Declares the Retrofit endpoints for chat: blocking and unblocking a business for a customer, and
 * saving or reading a customer's last active time. Request objects are sent as POST bodies through
 * the client's converters.
 */
package com.britedor.rest;

import com.britedor.rest.request.BlockUnBlockRequest;
import com.britedor.rest.request.SaveLastActiveTimeRequest;
import com.britedor.rest.response.ApplicationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChatApiInterface {

    @POST("/v1/chat/blockBusinessForCustomer")
    Call<ApplicationResponse> blockBusinessForCustomer(@Body BlockUnBlockRequest request);

    @POST("/v1/chat/unBlockBusinessForCustomer")
    Call<ApplicationResponse> unBlockBusinessForCustomer(@Body BlockUnBlockRequest request);

    @POST("/v1/chat/lastActive/saveLastActiveTime")
    Call<ApplicationResponse> saveLastActiveTime(@Body SaveLastActiveTimeRequest request);

    /**
     * Retrofit drops a query parameter whose value is null, and the response body must convert to
     * a single Long rather than an ApplicationResponse object.
     */
    @GET("/v1/chat/lastActive/getLastActiveTime")
    Call<Long> getLastActiveTime(@Query("customer_id") String customer_id, @Query("customer_city") String customer_city);


}
