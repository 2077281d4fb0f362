/*
 * Declares the search and home-page endpoints as Retrofit calls. GET methods turn each argument
 * into a query parameter, and the POST methods send a request object as a JSON body. Several
 * searches return BusinessListingResponse, so callers can handle category, keyword, recommendation
 * and new-business results with the same type.
 */
package com.britedor.rest;

import com.britedor.rest.request.BusinessListingRequest;
import com.britedor.rest.request.home.BusinessAdvRequest;
import com.britedor.rest.request.home.CityTrendingProductsRequest;
import com.britedor.rest.request.home.ProductAdvRequest;
import com.britedor.rest.response.BusinessListingResponse;
import com.britedor.rest.response.ProductsListingResponse;
import com.britedor.rest.response.TrendingCategoryItemResponse;
import com.britedor.rest.response.home.HomeBannerAdListingResponse;
import com.britedor.rest.response.home.HomeFeaturedAdResponseListing;
import com.britedor.rest.response.home.HomeFrequentCategory;
import com.britedor.rest.response.home.HomeProductAdResponseListing;

import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchAndHomeApiInterface {


    /**
     * next_token and britedor_home_delivery are primitives, so they appear even when unset. For
     * example, next_token=0 and britedor_home_delivery=false.
     */
    @GET("/v1/searchByCategory/getAdvBusiness")
    Call<BusinessListingResponse> getAdBusinessesByCategory(@Query("business_city")String citySlug
            ,@Query("category")String category, @Query("category_level")String categoryLevel
            , @Query("location") String location , @Query("next_token") int nextToken,
                                                                @Query("customer_id") String customerId
            ,  @Query("britedor_home_delivery") boolean isBritedorHomeDelivery
            , @Query("customer_name") String customerName
            , @Query("customer_city") String customerCity);

    /**
     * Search returns the same BusinessListingResponse type as the category endpoint.
     */
    @GET("/v1/searchAll/getAdvBusiness")
    Call<BusinessListingResponse> getAdBusinessesBySearch(@Query("business_city") String businessCity
            , @Query("keyword") String keyword
            , @Query("location") String location, @Query("next_token") int nextToken,
                                                          @Query("selected_tag") String selectedTag,
                                                          @Query("customer_id") String customerId
            , @Query("britedor_home_delivery") boolean isBritedorHomeDelivery
            , @Query("customer_name") String customerName
            , @Query("customer_city") String customerCity);

    /**
     * The POST browse variants carry the same search inputs as the ad queries above, but in a
     * BusinessListingRequest body, which also adds coordinates, sort type and filters.
     */
    @POST("/v1/searchByCategory/browse")
    Call<BusinessListingResponse> getBusinessesByCategory(@Body BusinessListingRequest businessListingRequest);

    /**
     * Shares BusinessListingRequest with the category browse, so the same object can be sent to
     * either path; only the path tells the two apart.
     */
    @POST("/v1/searchAll/browse")
    Call<BusinessListingResponse> getBusinessesBySearch(@Body BusinessListingRequest businessListingRequest);

    /**
     * A null customerId or customerCity is dropped from the URL rather than sent empty.
     */
    @GET("/v1/homePage/getHomeFrequentCategories")
    Call<List<HomeFrequentCategory>> getHomeFrequentCategories(@Query("city") String city,
                                                               @Query("customer_id") String customerId
            ,@Query("customer_city") String customerCity);


    /**
     * Each element of the Set becomes its own category_subscriptions parameter, in the Set's
     * iteration order; the two int arguments are always sent, e.g. next_token=0&query=0.
     */
    @GET("/v1/homePage/getRecommendations")
    Call<BusinessListingResponse> getRecommendations(@Query("business_city") String businessCity, @Query("category_subscriptions") Set<String> categorySubscriptions,
                                                     @Query("next_token") int nextToken,  @Query("query")int query,   @Query("customer_id") String customerId,
                                                     @Query("area") String area,@Query("customer_name") String customerName,@Query("customer_city") String customerCity);

    /**
     * The city goes out under target_audience_city, the same key CityOfferRequest uses in its
     * body, while customer_city is sent separately.
     */
    @GET("/v1/homePage/getBannerAdv")
    Call<HomeBannerAdListingResponse> getBannerAdv(@Query("target_audience_city") String city,
                                                   @Query("customer_id") String customerId
            ,@Query("area") String area,@Query("customer_name") String customerName,@Query("customer_city") String customerCity);


    @GET("/v1/homePage/getNewBusinesses")
    Call<BusinessListingResponse> getNewBusinessListing(@Query("business_city") String businessCity,
                                                        @Query("next_token") int nextToken,@Query("customer_id") String customerId,
                                                        @Query("area") String area,@Query("customer_name") String customerName,@Query("customer_city") String customerCity);


    /**
     * The premium business and product calls take request objects as JSON bodies and return their
     * own listing types, not BusinessListingResponse.
     */
    @POST("/v1/homePage/getPremiumBusiness")
    Call<HomeFeaturedAdResponseListing> getBusinessAdv(@Body BusinessAdvRequest businessAdvRequest);

    @POST("/v1/homePage/getPremiumProducts")
    Call<HomeProductAdResponseListing> getProductAdv(@Body ProductAdvRequest productAdvRequest);


    /**
     * Only gender and the customer fields are sent; unlike the other home-page calls, no business
     * or target city is part of this request.
     */
    @GET("/v1/homePage/getTrendingProductCategories")
    Call<List<TrendingCategoryItemResponse>> getTrendingProductCategories(@Query("gender") String gender,@Query("customer_id") String customerId
            ,@Query("customer_city") String customerCity);


    /**
     * Trending products are fetched by POST with a CityTrendingProductsRequest body and come back
     * as a ProductsListingResponse.
     */
    @POST("/v1/homePage/getTrendingProductsByCategoryInCity")
    Call<ProductsListingResponse> getTrendingProductsByCategoryInCity(@Body CityTrendingProductsRequest cityTrendingProductsRequest);





}
