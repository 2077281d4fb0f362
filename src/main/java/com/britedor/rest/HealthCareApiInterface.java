/*
 * Retrofit GET endpoints for the health-care section: paged premium business and product listings,
 * three autocomplete lookups for specialists, specializations and business names, health tips, and
 * banner ads. Every parameter is sent as a URL query parameter, so only the annotation strings
 * reach the server, not the Java parameter names. Several calls also send the customer's id, name,
 * city and area alongside the search values.
 */
package com.britedor.rest;

import com.britedor.rest.response.autocomplete.HealthCareAutoCompleteResponse;
import com.britedor.rest.response.health.HealthCarePremiumBusinessListing;
import com.britedor.rest.response.health.HealthCarePremiumProductsListing;
import com.britedor.rest.response.health.HealthPremiumBannerResponse;
import com.britedor.rest.response.health.HealthTipResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HealthCareApiInterface {

    /**
     * The int and boolean parameters are primitives, so next_token, customer_age, query and
     * is_home_page are always sent, for example is_home_page=true, while a String that is null is
     * left out. Each element of categories becomes its own repeated parameter, so ["A","B"] goes
     * out as categories=A&categories=B.
     */
    @GET("/v1/customer/healthCare/getBusinessAdv")
    Call<HealthCarePremiumBusinessListing> getPremiumBusinesses(@Query("business_city") String business_city,
                                                                @Query("next_token") int next_token,
                                                                @Query("customer_gender") String customer_gender,
                                                                @Query("customer_age") int customer_age,
                                                                @Query("query") int query,
                                                                @Query("is_home_page") boolean isHomePage,
                                                                @Query("customer_id") String customer_id,
                                                                @Query("categories") List<String> categories,
                                                                @Query("area") String area,
                                                                @Query("customer_name") String customerName,
                                                                @Query("customer_city") String customerCity);

    /**
     * Follows getPremiumBusinesses, but the city goes out as target_audience_city and a single
     * category string replaces the list, so at most one category value is sent.
     */
    @GET("/v1/customer/healthCare/getProductAdv")
    Call<HealthCarePremiumProductsListing> getPremiumProducts(@Query("target_audience_city") String target_audience_city,
                                                              @Query("next_token") int next_token,
                                                              @Query("customer_gender") String customer_gender,
                                                              @Query("customer_age") int customer_age,
                                                              @Query("query") int query,
                                                              @Query("is_home_page") boolean isHomePage,
                                                              @Query("customer_id") String customer_id,
                                                              @Query("category") String category,
                                                              @Query("area") String area,
                                                              @Query("customer_name") String customerName,
                                                              @Query("customer_city") String customerCity);

    /**
     * With city "A", keyword "ca", size 10, customer id "c1" and customer city "A", the request is
     * getSpecialistStrings?city=A&keyword=ca&size=10&customer_id=c1&customer_city=A, and the body
     * is read as a list of HealthCareAutoCompleteResponse.
     */
    @GET("/v1/customer/healthCare/getSpecialistStrings")
    Call<List<HealthCareAutoCompleteResponse>> getSpecialistStrings(@Query("city") String city,
                                                                    @Query("keyword") String keyword,
                                                                    @Query("size") int size,
                                                                    @Query("customer_id") String customer_id,
                                                                    @Query("customer_city") String customer_city);

    /**
     * Takes the same query parameters as getSpecialistStrings, and only the path differs.
     */
    @GET("/v1/customer/healthCare/getSpecializationStrings")
    Call<List<HealthCareAutoCompleteResponse>> getSpecializationStrings(@Query("city") String city,
                                                                        @Query("keyword") String keyword,
                                                                        @Query("size") int size,
                                                                        @Query("customer_id") String customer_id,
                                                                        @Query("customer_city") String customer_city);

    /**
     * Takes the same five parameters again, against the business-name path.
     */
    @GET("/v1/customer/healthCare/getBusinessNameStrings")
    Call<List<HealthCareAutoCompleteResponse>> getBusinessNameStrings(@Query("city") String city,
                                                                      @Query("keyword") String keyword,
                                                                      @Query("size") int size,
                                                                      @Query("customer_id") String customer_id,
                                                                      @Query("customer_city") String customer_city);

    /**
     * The Java parameter city is sent under the key business_city, and customerId under
     * customer_id.
     */
    @GET("/v1/customer/healthCare/getHealthTips")
    Call<List<HealthTipResponse>> getHealthTips(@Query("business_city") String city,
                                                @Query("customer_id") String customerId,
                                                @Query("area") String area,
                                                @Query("customer_name") String customerName,
                                                @Query("customer_city") String customerCity);

    /**
     * Here the city goes out as target_audience_city, and categories is a list expanded into one
     * parameter per element, and the result list holds banner entries.
     */
    @GET("/v1/customer/healthCare/getBannerAdv")
    Call<List<HealthPremiumBannerResponse>> getPremiumBanners(@Query("target_audience_city") String city,
                                                              @Query("customer_id") String customerId,
                                                              @Query("categories") List<String> categories,
                                                              @Query("area") String area,
                                                              @Query("customer_name") String customerName,
                                                              @Query("customer_city") String customerCity);

}
