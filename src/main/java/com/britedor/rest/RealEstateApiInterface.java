/*
 * Declares the real-estate HTTP endpoints as Retrofit calls; each method maps its arguments to
 * query parameters or, for the two POST list methods, to a JSON body built from a
 * RealEstateRequest. Paths begin with a slash, so Retrofit resolves them against the host root of
 * the base URL.
 */
package com.britedor.rest;

import com.britedor.rest.request.real_estate.RealEstateRequest;
import com.britedor.rest.response.autocomplete.RealEstateAutoCompleteResponse;
import com.britedor.rest.response.real_estate.RealEstateDetailsResponse;
import com.britedor.rest.response.real_estate.RealEstateFiltersResponse;
import com.britedor.rest.response.real_estate.RealEstateListingResponse;
import com.britedor.rest.response.real_estate.SiteResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RealEstateApiInterface {

    @GET("/v1/customer/realEstate/getStrings")
    Call<List<RealEstateAutoCompleteResponse>> getProjectStringsByBusiness(@Query("keyword") String query
            ,@Query("city") String city,@Query("size") int size ,@Query("customer_id") String customerId
            ,@Query("customer_name") String customerName,@Query("customer_city") String customerCity);



    @GET("/v1/customer/realEstate/getRealEstateFiltersByCity")
    Call<RealEstateFiltersResponse> getRealEstateFiltersByCity(@Query("property_category") List<String> propertyCategory,
                                                               @Query("city") String city,@Query("customer_id") String customerId
            ,@Query("customer_city") String customerCity);

    /**
     * Both list methods take the same request type and return RealEstateListingResponse; only the
     * path differs.
     */
    @POST("/v1/customer/realEstate/getRealEstateList")
    Call<RealEstateListingResponse> getRealEstateList(@Body RealEstateRequest body);


    @POST("/v1/customer/realEstate/getRealEstateListBySearch")
    Call<RealEstateListingResponse> getRealEstateListBySearch(@Body RealEstateRequest body);

    /**
     * Integer is a scalar type, so with the converter order the API clients in this package set
     * up, the body is parsed by the scalars converter as plain text, not by Gson.
     */
    @GET("/v1/customer/realEstate/getRealEstateCustomerReach")
    Call<Integer> getRealEstateCustomerReach(@Query("real_estate_id") String realEstateId ,
                                                                                  @Query("city") String city ,@Query("customer_id") String customerId
            ,@Query("customer_city") String customerCity);


    @GET("/v1/customer/realEstate/getSiteDetails")
    Call<List<SiteResponse>> getSiteDetails(@Query("city") String city
            ,@Query("real_estate_id") String real_estate_id
            ,@Query("customer_id") String customerId, @Query("area") String area,
                                                @Query("customer_name") String customerName,
                                                @Query("customer_city") String customerCity);

    /**
     * Unlike the filter and property-type calls, this method and getSiteDetails also send area and
     * customer_name, so callers need those values at hand.
     */
    @GET("/v1/customer/realEstate/getRealEstateDetails")
    Call<RealEstateDetailsResponse> getRealEstateDetails(@Query("real_estate_id") String real_estate_id  ,@Query("city") String city
            ,@Query("customer_id") String customerId,
                                                         @Query("area") String area,
                                                                                 @Query("customer_name") String customerName,
                                                                                 @Query("customer_city") String customerCity);



    @GET("/v1/customer/realEstate/getPropertyTypes")
    Call<List<String>> getRealEstatePropertiesByCity(@Query("city") String city,@Query("customer_id") String customerId
            ,@Query("customer_city") String customerCity);

}
