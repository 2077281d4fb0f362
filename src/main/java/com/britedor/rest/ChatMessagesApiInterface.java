package com.britedor.rest;

import com.britedor.dao.Message;
import com.britedor.rest.request.ChatMessageRequest;
import com.britedor.rest.response.ApplicationResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The chat thread's messages, on the chat host (ChatApiClient). ChatApiInterface only has the
 * block and last-active endpoints, so the chat screen reads and sends messages through this one.
 */
public interface ChatMessagesApiInterface {

    /**
     * The customer's thread with one business, oldest message first.
     */
    @GET("/v1/chat/getMessages")
    Call<List<Message>> getMessages(@Query("customer_id") String customerId, @Query("customer_city") String customerCity,
                                    @Query("business_id") String businessId);

    @POST("/v1/chat/sendMessage")
    Call<ApplicationResponse> sendMessage(@Body ChatMessageRequest request);
}
