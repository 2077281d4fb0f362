/*
 * Retrofit service with three GET lookups, each sending a keyword and a size as query parameters
 * and getting back a list of response objects decoded by the client's converters. Every call also
 * sends customer id, name and city. One variant narrows the lookup by business id and business
 * city, and the other two use a city.
 */
package com.britedor.rest;

import com.britedor.rest.response.autocomplete.AutoCompleteResponse;
import com.britedor.rest.response.autocomplete.ProductAutoCompleteResponse;
import com.britedor.rest.response.autocomplete.ProductAutoCompleteResponseByBusiness;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AutoCompleteApiInterface {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, so any path on the
     * base URL is dropped.
     */
    @GET("/v1/autoComplete/business/getStrings")
    Call<List<AutoCompleteResponse>> getAutoCompleteResults(
            @Query("keyword") String keyword,
            @Query("city") String city,
            @Query("size") int size,
            @Query("customer_id") String customer_id,
            @Query("customer_name") String customer_name,
            @Query("customer_city") String customer_city);

    /**
     * This is the only call scoped by business_id and business_city instead of city.
     */
    @GET("/v1/autoComplete/product/getStringsByBusiness")
    Call<List<ProductAutoCompleteResponseByBusiness>> getProductAutoCompleteResults(
            @Query("keyword") String keyword,
            @Query("business_id") String business_id,
            @Query("business_city") String business_city,
            @Query("size") int size,
            @Query("customer_id") String customer_id,
            @Query("customer_name") String customer_name,
            @Query("customer_city") String customer_city);

    /**
     * Same parameters as getAutoCompleteResults, but a product path and
     * ProductAutoCompleteResponse items.
     */
    @GET("/v1/autoComplete/product/getStrings")
    Call<List<ProductAutoCompleteResponse>> getProductAutoCompleteResultsByCity(
            @Query("keyword") String keyword,
            @Query("city") String city,
            @Query("size") int size,
            @Query("customer_id") String customer_id,
            @Query("customer_name") String customer_name,
            @Query("customer_city") String customer_city);
}
