/*
 * Declares the Retrofit endpoints for customer notifications and coupons. It covers paged
 * notification listings, unread-count keys and their updates, active, redeemed and per-business
 * coupons, and marking a notification read. Queries send the customer id and city, and the two
 * update calls post request objects.
 */
package com.britedor.rest;

import com.britedor.rest.request.MarkNotificationReadRequest;
import com.britedor.rest.request.UpdateNotificationCountRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.CouponItemResponse;
import com.britedor.rest.response.CustomerCouponsResponse;
import com.britedor.rest.response.NotificationsListingResponse;
import com.britedor.rest.response.ReceiveNotificationCountResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NotificationApiInterface {

    /**
     * Returns the same CustomerCouponsResponse type as getCoupons below, from a different path.
     */
    @GET("/v1/notification/customer/getRedeemedCoupons")
    Call<CustomerCouponsResponse> getRedeemedCoupons(@Query("customer_id") String customerId, @Query("city") String city);


    @GET("/v1/notification/customer/getCoupons")
    Call<CustomerCouponsResponse> getCoupons(@Query("customer_id") String customerId, @Query("city") String city);


    /**
     * Returns count keys as an object, unlike getActiveCouponsCount, which returns a bare Integer.
     */
    @GET("/v1/notification/customer/getCustomerNotificationCountKeys")
    Call<ReceiveNotificationCountResponse> getNotificationsCount(@Query("customer_id") String customerId, @Query("city") String city);


    @POST("/v1/notification/customer/updateCustomerNotificationStatus")
    Call<ApplicationResponse> updateNotificationsCount(@Body UpdateNotificationCountRequest updateNotificationCountRequest);

    /**
     * The integer next_token pages the combined notification and coupon listing and is always
     * sent, since an int cannot be null.
     */
    @GET("/v1/notification/customer/getNotificationsAndCoupons")
    Call<NotificationsListingResponse> getNotifications(@Query("customer_id") String customerId,
                                                        @Query("city") String city, @Query("next_token") int nextToken);

    /**
     * Sends both the business's city and the customer's city, the latter under the plain key city.
     */
    @GET("/v1/notification/customer/getCouponsPerBusiness")
    Call<List<CouponItemResponse>> getCouponCodes(@Query("business_id") String businessId, @Query("business_city") String businessCity,
                                                  @Query("customer_id") String customerId, @Query("city") String city);

    @GET("/v1/notification/customer/getActiveCouponsCount")
    Call<Integer> getActiveCouponsCount(@Query("customer_id") String customerId, @Query("city") String city);

    @POST("/v1/notification/customer/markNotificationAsRead")
    Call<ApplicationResponse> postNotificationReadStatus(@Body MarkNotificationReadRequest readNotificationRequest);
}
