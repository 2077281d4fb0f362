/*
 * Declares the Retrofit endpoints for home-service booking, service and vendor listings, pending
 * counts, recently booked services, cancellation and the default address. Each method only builds
 * a Call that the caller must execute or enqueue. Reads send the customer id and city as query
 * parameters, often with a listing city or business keys, while booking and cancelling post a
 * request object as the body.
 */
package com.britedor.rest;

import com.britedor.rest.request.home_service.CancelServiceOrderRequest;
import com.britedor.rest.request.home_service.HomeServiceAppointmentRequest;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.home_service.HomeServiceListingResponse;
import com.britedor.rest.response.home_service.HomeServiceRateCardResponse;
import com.britedor.rest.response.home_service.HomeServiceVendorResponse;
import com.britedor.rest.response.home_service.HomeServiceVendorResponseListing;
import com.britedor.rest.response.home_service.RecentlyBookedServiceResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeServiceApiInterface {

    /**
     * Posts the appointment request as the body and gets back a generic ApplicationResponse.
     */
    @POST("/v1/customer/orders/bookAppointment")
    Call<ApplicationResponse> postHomeServiceRequest(@Body HomeServiceAppointmentRequest serviceAppointmentInputRequest);

    /**
     * Returns the rate-card entries for one business, keyed by business id and city.
     */
    @GET("/v1/customer/orders/getServiceDetails")
    Call<List<HomeServiceRateCardResponse>> getHomeServices(@Query("business_id") String businessId, @Query("business_city") String businessCity,
                                                            @Query("customer_id") String customerId, @Query("customer_city") String customerCity);

    /**
     * Overloads getHomeServices; Java tells the two apart by parameter count, and this one lists
     * service categories for a city instead of one business's rate card.
     */
    @GET("/v1/customer/orders/getAvailableServiceCategoriesByCity")
    Call<List<HomeServiceListingResponse>> getHomeServices(@Query("city") String city,
                                                           @Query("customer_id") String customerId, @Query("customer_city") String customerCity);

    /**
     * Together with getPendingHomeServicesCount below, it takes the same two parameters and
     * differs only by path.
     */
    @GET("/v1/customer/orders/getPendingServicesCount")
    Call<Integer> getPendingServicesCount(@Query("customer_id") String customerId, @Query("customer_city") String customerCity);

    @GET("/v1/customer/orders/getPendingHomeServicesCount")
    Call<Integer> getPendingHomeServicesCount(@Query("customer_id") String customerId, @Query("customer_city") String customerCity);

    /**
     * Also sends the customer's area and name as query values, and Retrofit drops any of them
     * passed as null.
     */
    @GET("/v1/customer/orders/getBusinessHomeServiceDetails")
    Call<HomeServiceVendorResponse> getHomeServiceDetails(@Query("business_id") String businessId, @Query("business_city") String businessCity,
                                                          @Query("customer_id") String customerId, @Query("area") String area, @Query("customer_name") String customerName,
                                                          @Query("customer_city") String customerCity);

    /**
     * Pages through vendors with an integer next_token. Because an int cannot be null, this value
     * is always sent, including zero.
     */
    @GET("/v1/customer/orders/getBusinessesByCategory")
    Call<HomeServiceVendorResponseListing> getVendors(@Query("city") String city, @Query("category_name") String category,
                                                      @Query("next_token") int nextToken, @Query("customer_id") String customerId,
                                                      @Query("area") String area, @Query("customer_name") String customerName, @Query("customer_city") String customerCity);

    @GET("/v1/customer/orders/getRecentlyBookedServices")
    Call<List<RecentlyBookedServiceResponse>> getRecentlyBookedServices(@Query("city") String city, @Query("customer_id") String customerId,
                                                                        @Query("customer_city") String customerCity);

    /**
     * Adds a category name to the parameters of getRecentlyBookedServices.
     */
    @GET("/v1/customer/orders/getCategoryRecentlyBookedServices")
    Call<List<RecentlyBookedServiceResponse>> getCategoryRecentlyBookedServices(@Query("city") String city, @Query("customer_id") String customerId,
                                                                                @Query("customer_city") String customerCity, @Query("category_name") String categoryName);

    /**
     * Shares its method name with the home-delivery cancel call but posts a different body type to
     * a different path.
     */
    @POST("/v1/customer/orders/cancelOrderRequest")
    Call<ApplicationResponse> cancelOrderRequest(@Body CancelServiceOrderRequest cancelServiceOrderRequest);

    /**
     * Sends the customer's city under the key city, not customer_city as the other calls here do.
     */
    @GET("/v1/customer/orders/getDefaultAddress")
    Call<Address> getDefaultAddress(@Query("customer_id") String customerId, @Query("city") String city);
}
