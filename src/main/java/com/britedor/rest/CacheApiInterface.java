/*
 * Retrofit service for city, location and category lookups. Every method is a GET whose arguments
 * become query parameters, and every call sends customer_id and customer_city. Depending on the
 * endpoint, results come back either as lists of plain strings or as lists of decoded response
 * objects. Paths begin with a slash, so they resolve from the host root of the client's base URL.
 */
package com.britedor.rest;

import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.CategoryLevel12Response;
import com.britedor.rest.response.cities_selection.CityResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CacheApiInterface {

    /**
     * Takes only the customer parameters and returns CityResponse items from the cache path.
     */
    @GET("/v1/cache/cityAndLocations/getCities")
    Call<List<CityResponse>> getCities(@Query("customer_id") String customer_id,
                                       @Query("customer_city") String customer_city);

    /**
     * Same parameters and return type as getCities, but served from the customers path.
     */
    @GET("/v1/customers/getCustomerCities")
    Call<List<CityResponse>> getCityResponses(@Query("customer_id") String customer_id,
                                              @Query("customer_city") String customer_city);

    /**
     * Returns city names as plain strings rather than CityResponse objects.
     */
    @GET("/v1/cache/cityAndLocations/getCitiesByCustomer")
    Call<List<String>> getCitiesByCustomer(@Query("customer_id") String customer_id,
                                           @Query("customer_city") String customer_city);

    /**
     * Takes a city plus the customer parameters and returns plain strings from the cache path.
     */
    @GET("/v1/cache/cityAndLocations/getLocationsByCity")
    Call<List<String>> getAvailableLocationsInCity(@Query("city") String city,
                                                   @Query("customer_id") String customer_id,
                                                   @Query("customer_city") String customer_city);

    /**
     * Same parameters and return type as getAvailableLocationsInCity, but on the customers path.
     */
    @GET("/v1/customers/getLocationsByCity")
    Call<List<String>> getLocationsByCity(@Query("city") String city,
                                          @Query("customer_id") String customer_id,
                                          @Query("customer_city") String customer_city);

    /**
     * Takes a keyword and a size; size is a primitive int, so it is always sent, while a null
     * String argument makes Retrofit leave that parameter out.
     */
    @GET("/v1/customers/getCitiesBySearch")
    Call<List<CityResponse>> getCitiesBySearch(@Query("keyword") String keyword,
                                               @Query("size") int size,
                                               @Query("customer_id") String customer_id,
                                               @Query("customer_city") String customer_city);

    /**
     * Combines city, keyword and size in one query and returns plain strings.
     */
    @GET("/v1/customers/getLocationsByCitySearch")
    Call<List<String>> getAreasByCity(@Query("city") String city,
                                      @Query("keyword") String keyword,
                                      @Query("size") int size,
                                      @Query("customer_id") String customer_id,
                                      @Query("customer_city") String customer_city);

    /**
     * Returns CategoryLevel12Response items for the given category_type and city.
     */
    @GET("/v1/cache/categories/getCustomerLevelOneAndTwoByCity")
    Call<List<CategoryLevel12Response>> getCustomerLevel1AndLevel2Categories(@Query("category_type") String category_type,
                                                                             @Query("city") String city,
                                                                             @Query("customer_id") String customer_id,
                                                                             @Query("customer_city") String customer_city);

    /**
     * Takes a level1_category value and city and returns CategoryItemResponse items, the same
     * element type as getFrequentlyUsedCategories.
     */
    @GET("/v1/cache/categories/getCustomerLevel2ByLevel1InCity")
    Call<List<CategoryItemResponse>> getCustomerLevel2ByLevel1(@Query("level1_category") String level1_category,
                                                               @Query("city") String city,
                                                               @Query("customer_id") String customer_id,
                                                               @Query("customer_city") String customer_city);

    /**
     * Takes only the customer parameters, with no city or category argument.
     */
    @GET("/v1/cache/categories/getFrequentlyUsedCategories")
    Call<List<CategoryItemResponse>> getFrequentlyUsedCategories(@Query("customer_id") String customer_id,
                                                                 @Query("customer_city") String customer_city);

}
