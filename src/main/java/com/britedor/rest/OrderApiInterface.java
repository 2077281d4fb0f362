/*
 * Declares the Retrofit endpoints for listing a customer's home-service and general service orders
 * and for fetching one order's details.
 */
package com.britedor.rest;

import com.britedor.rest.request.GetServiceOrderInputRequest;
import com.britedor.rest.response.orders.OrderDetailsResponse;
import com.britedor.rest.response.orders.OrderListingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApiInterface {

    /**
     * Posts the same GetServiceOrderInputRequest body as getServiceOrders below; only the path
     * differs, and it picks which orders are listed.
     */
    @POST("/v1/customer/orders/getHomeServiceOrders")
    Call<OrderListingResponse> getHomeServiceOrders(@Body GetServiceOrderInputRequest serviceOrderInputRequest);


    @POST("/v1/customer/serviceOrder/getServiceOrders")
    Call<OrderListingResponse> getServiceOrders(@Body GetServiceOrderInputRequest serviceOrderInputRequest);

    /**
     * Identifies the order by order id together with both the customer and business id and city.
     */
    @GET("/v1/customer/serviceOrder/getServiceOrderDetails")
    Call<OrderDetailsResponse> getOrderDetails(@Query("customer_city") String customerCity, @Query("customer_id") String customerId,
                                               @Query("order_id") String orderId, @Query("business_id") String businessId,
                                               @Query("business_city") String businessCity);


}
