/*
 * Declares the backend HTTP endpoints the client app calls, as a Retrofit service interface that
 * Retrofit turns into a working implementation at run time. Each method maps to one request. GET
 * methods send their arguments as URL query parameters in parameter order. POST methods serialize
 * a single request object as the body through whatever converter the Retrofit instance is built
 * with. Every method returns an unexecuted Call, so nothing reaches the network until the caller
 * runs execute or enqueue, and each Call can run only once unless cloned.
 */
package com.britedor.rest;

import com.britedor.activities.real_estate.RealEstateEnquiryRequest;
import com.britedor.model.CategorySubscriptionItem;
import com.britedor.rest.request.BusinessEnquiryRequest;
import com.britedor.rest.request.BusinessSubscriptionInfoRequest;
import com.britedor.rest.request.BusinessUnSubscriptionInfoRequest;
import com.britedor.rest.request.CityOfferRequest;
import com.britedor.rest.request.CollectOfferRequest;
import com.britedor.rest.request.CustomerAdditionalDataRequest;
import com.britedor.rest.request.CustomerCategorySubscriptionRequest;
import com.britedor.rest.request.CustomerKey;
import com.britedor.rest.request.EventRequest;
import com.britedor.rest.request.HelpEnquiryRequest;
import com.britedor.rest.request.IncrementBusinessClicksRequest;
import com.britedor.rest.request.IncrementPremiumBusinessClicksRequest;
import com.britedor.rest.request.IncrementPremiumProductClicksRequest;
import com.britedor.rest.request.IncrementProductClicksRequest;
import com.britedor.rest.request.MovieRequest;
import com.britedor.rest.request.NotifyCustomerRequest;
import com.britedor.rest.request.PlayerIdUpdationRequest;
import com.britedor.rest.request.PremiumProductsByCategoryInput;
import com.britedor.rest.request.ProductLikeRequest;
import com.britedor.rest.request.ProductListingRequest;
import com.britedor.rest.request.ProductPinRequest;
import com.britedor.rest.request.ProductSpamRequest;
import com.britedor.rest.request.ProductsByCategoryRequest;
import com.britedor.rest.request.RateBusinessRequest;
import com.britedor.rest.request.RemovePinnedProductPerBusinessRequest;
import com.britedor.rest.request.RemovePinnedProductsListRequest;
import com.britedor.rest.request.ReportBusinessSpamRequest;
import com.britedor.rest.request.SaveCustomerProfileRequest;
import com.britedor.rest.request.SearchPremiumProductsRequest;
import com.britedor.rest.request.UpdateCustomerProfileRequest;
import com.britedor.rest.request.activities.ActivityRequest;
import com.britedor.rest.request.enquiry.BusinessCallEnquiryRequest;
import com.britedor.rest.request.enquiry.BusinessDealEnquiryRequest;
import com.britedor.rest.request.enquiry.DealEnquiryRequest;
import com.britedor.rest.request.events.EventEnquiryRequest;
import com.britedor.rest.request.events.EventFromBannerRequest;
import com.britedor.rest.request.events.PeoplePresenceEventRequest;
import com.britedor.rest.request.hall_booking.HallBookingDatesRequest;
import com.britedor.rest.request.hall_booking.HallEnquiryRequest;
import com.britedor.rest.request.hall_booking.HallListingRequest;
import com.britedor.rest.request.home.BannerAdvClickRequest;
import com.britedor.rest.request.home_delivery.ProductDetailsRequest;
import com.britedor.rest.request.products.BusinessProductsByCategoryRequest;
import com.britedor.rest.request.products.RestaurantSearchInputRequest;
import com.britedor.rest.request.products.SaveLastVisitedProduct;
import com.britedor.rest.request.products.SearchProductsInBusinessRequest;
import com.britedor.rest.request.profile.ManageAddressRequest;
import com.britedor.rest.request.review.CustomerBusinessRatingRequest;
import com.britedor.rest.request.review.PostHelpfulRequest;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BrandsCountResponse;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.BusinessListingResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.CityCategoryFilterResponse;
import com.britedor.rest.response.CityOffersResponseListing;
import com.britedor.rest.response.CustomerResponse;
import com.britedor.rest.response.HealthResponseListing;
import com.britedor.rest.response.PinnedBusinessListingResponse;
import com.britedor.rest.response.ProductsListingResponse;
import com.britedor.rest.response.ProfessionalAvailabilityResponse;
import com.britedor.rest.response.RestoreUserData;
import com.britedor.rest.response.SaveCustomerProfileResponse;
import com.britedor.rest.response.ShortSubscribedBusinessListingResponse;
import com.britedor.rest.response.SliderAdResponse;
import com.britedor.rest.response.SpecialistAvailabilityResponse;
import com.britedor.rest.response.activities.ActivityCategoryItemResponse;
import com.britedor.rest.response.activities.ActivityResponse;
import com.britedor.rest.response.activities.ActivityResponseListing;
import com.britedor.rest.response.announcement.Announcement;
import com.britedor.rest.response.cities_selection.CitiesDumpResponse;
import com.britedor.rest.response.courses.CourseResponse;
import com.britedor.rest.response.events.EventCategoryItemResponse;
import com.britedor.rest.response.events.EventResponse;
import com.britedor.rest.response.events.EventResponseListing;
import com.britedor.rest.response.hall_booking.HallBookedDateResponse;
import com.britedor.rest.response.hall_booking.HallSearchAutoCompleteResponse;
import com.britedor.rest.response.home.ClientVersionAndMsgDetails;
import com.britedor.rest.response.home.CustomerActivityResponse;
import com.britedor.rest.response.home.HomeFeaturesResponse;
import com.britedor.rest.response.home.HomeProductAdResponseListing;
import com.britedor.rest.response.home_delivery.PaymentTokenResponse;
import com.britedor.rest.response.home_delivery.restaurant.RestaurantMenuObject;
import com.britedor.rest.response.home_delivery.restaurant.RestaurantMenuObjectRequest;
import com.britedor.rest.response.intermittent_page.CategoryBgColor;
import com.britedor.rest.response.intermittent_page.CategoryLevel23Response;
import com.britedor.rest.response.intermittent_page.Level1IntermittentCategoryResponse;
import com.britedor.rest.response.movies.MovieResponseListing;
import com.britedor.rest.response.movies.MovieTheatreResponse;
import com.britedor.rest.response.prods.ProductLevel23CategoryResponse;
import com.britedor.rest.response.review.CustomerBusinessRatingResponse;
import com.britedor.rest.response.review.CustomerReviewResponseListing;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Registration posts the whole SaveCustomerProfileRequest and decodes a
     * SaveCustomerProfileResponse, the same result type updateCustomerDetails returns, so both
     * flows can handle their reply the same way.
     */
    @POST("/v1/customer/register")
    Call<SaveCustomerProfileResponse> saveCustomerProfile(@Body SaveCustomerProfileRequest request);

    /**
     * Only the player id update is posted here; the reply is the generic ApplicationResponse that
     * most write endpoints in this interface return.
     */
    @POST("/v1/customer/update/player_id")
    Call<ApplicationResponse> updatePlayerId(@Body PlayerIdUpdationRequest request);

    /**
     * Takes its own UpdateCustomerProfileRequest instead of the registration request, so the
     * fields sent on update can differ from those sent at registration while the response type
     * stays shared.
     */
    @POST("/v1/customer/update")
    Call<SaveCustomerProfileResponse> updateCustomerDetails(@Body UpdateCustomerProfileRequest request);

    /**
     * With no parameters the request is a bare GET of this path with no query string, and the body
     * is decoded as a List of String.
     */
    @GET("/v1/customers/getCities")
    Call<List<String>> getCities();

    /**
     * Search uses POST so its filters travel inside the ProductListingRequest body rather than the
     * URL. It decodes into ProductsListingResponse, the result type shared by the other product
     * searches and category listings here.
     */
    @POST("/v1/customerService/searchProductsInCity")
    Call<ProductsListingResponse> getProductsBySearch(@Body ProductListingRequest body);

    /**
     * Query keys are appended in parameter order. With city "Pune", location "Camp", customer_id
     * "c1" and customer_city "Pune", the URL ends in
     * ?city=Pune&location=Camp&customer_id=c1&customer_city=Pune. Retrofit leaves out any key
     * whose String value is null.
     */
    @GET("/v1/customer/care/getCustomerCareNumbersByLocation")
    Call<List<String>> getCustomerCareNumbersByLocation(@Query("city") String city,
                                                        @Query("location") String location,
                                                        @Query("customer_id") String customer_id,
                                                        @Query("customer_city") String customer_city);

    /**
     * The profile is looked up by customer_id together with a key named city, not the
     * customer_city key that most other GET methods here send.
     */
    @GET("/v1/customer/getCustomerProfile")
    Call<CustomerResponse> getCustomerProfile(@Query("customer_id") String customer_id,
                                              @Query("city") String city);

    /**
     * Premium search has its own SearchPremiumProductsRequest body but decodes into the same
     * ProductsListingResponse as the ordinary searchProductsInCity call.
     */
    @POST("/v1/customerService/searchPremiumProductsInCity")
    Call<ProductsListingResponse> getProductAdvBySearch(@Body SearchPremiumProductsRequest body);

    @GET("/v1/customerService/getProductCategoriesByLevel2AndLevel3")
    Call<List<ProductLevel23CategoryResponse>> getProductLevel2AndLevel3Categories(@Query("business_city") String businessCity,
                                                                                   @Query("business_id") String businessId,
                                                                                   @Query("customer_id") String customerId,
                                                                                   @Query("customer_city") String customer_city);

    /**
     * Posts a SearchProductsInBusinessRequest body and reuses ProductsListingResponse, so a search
     * inside one business comes back in the same shape as a citywide search.
     */
    @POST("/v1/customerService/searchProductsByBusiness")
    Call<ProductsListingResponse> searchProductsByBusiness(@Body SearchProductsInBusinessRequest body);

    /**
     * BusinessProductsByCategoryRequest is also the body of getTrendingProductsPerBusiness, which
     * answers with HomeProductAdResponseListing instead of the ProductsListingResponse returned
     * here.
     */
    @POST("/v1/customerService/getProductsByLevel2AndLevel3CategoriesInBusiness")
    Call<ProductsListingResponse> getProductsByCategory(@Body BusinessProductsByCategoryRequest body);

    /**
     * Filters through ProductsByCategoryRequest, a different body class from the per-business
     * category request above, yet decodes into the same ProductsListingResponse.
     */
    @POST("/v1/customerService/getProductsByAllCategoryLevels")
    Call<ProductsListingResponse> getProductsByAllCategoryLevels(@Body ProductsByCategoryRequest body);

    /**
     * Returns CategoryItemResponse elements, the element type shared with the store, menu,
     * mapping, level 2 and level 3 category calls in this interface.
     */
    @GET("/v1/customerService/getRestaurantFrequentCategories")
    Call<List<CategoryItemResponse>> getRestaurantFrequentCategories(@Query("city") String city,
                                                                     @Query("customer_id") String customerId,
                                                                     @Query("customer_city") String customer_city);

    /**
     * Unlike most GET methods here, this one sends no customer_id or customer_city; only
     * business_id, business_city and the free-form type string reach the server.
     */
    @GET("/v1/customerService/getRestaurantMenuCategories")
    Call<List<CategoryItemResponse>> getRestaurantMenuCategories(@Query("business_id") String businessId,
                                                                 @Query("business_city") String businessCity,
                                                                 @Query("type") String type);

    /**
     * Only the city key is sent, with no customer identifiers attached.
     */
    @GET("/v1/customers/getLocationsByCity")
    Call<List<String>> getLocationsByCity(@Query("city") String city);

    /**
     * Posts a RestaurantMenuObjectRequest and decodes a single RestaurantMenuObject, while
     * getAllRestaurantProductsInBusiness posts the same request type and decodes a List of them.
     */
    @POST("/v1/customerService/getRestaurantProductsInBusinessByCategory")
    Call<RestaurantMenuObject> getRestaurantProductsInBusinessByCategory(@Body RestaurantMenuObjectRequest request);

    /**
     * The restaurant search body is RestaurantSearchInputRequest, and its reply shares the
     * ProductsListingResponse type with the other product searches.
     */
    @POST("/v1/customerService/getRestaurantSearchProductsListing")
    Call<ProductsListingResponse> getRestaurantSearchProductsListing(@Body RestaurantSearchInputRequest request);

    /**
     * Five query keys are sent. Retrofit percent-encodes each value, so a category containing
     * spaces or an ampersand cannot split into extra parameters or corrupt the query string.
     */
    @GET("/v1/customerService/getLevel3Categories")
    Call<List<CategoryItemResponse>> getLevel3Categories(@Query("business_city") String businessCity,
                                                         @Query("business_id") String businessId,
                                                         @Query("category") String category,
                                                         @Query("customer_id") String customerId,
                                                         @Query("customer_city") String customer_city);

    /**
     * Sends the same city, category, customer_id and customer_city keys as
     * getLevel1CategoriesTrendingBgColors and getLevel1CategoryIntermittentPageDetails, so one set
     * of arguments fits all three calls.
     */
    @GET("/v1/customerService/getMappingLevel1Categories")
    Call<List<CategoryItemResponse>> getMappingLevel1Categories(@Query("city") String city,
                                                                @Query("category") String category,
                                                                @Query("customer_id") String customerId,
                                                                @Query("customer_city") String customer_city);

    /**
     * Decodes a single Announcement rather than a list. The city and location keys travel
     * alongside the usual customer_id and customer_city.
     */
    @GET("/v1/customerService/getAnnouncementDetails")
    Call<Announcement> getAnnouncementDetails(@Query("city") String city,
                                                     @Query("location") String location,
                                                     @Query("customer_id") String customerId,
                                                     @Query("customer_city") String customer_city);

    /**
     * The reply type HomeProductAdResponseListing is shared with getLastVisitedProducts and
     * getBusinessTrendingProducts, so results from all three can be handled by the same code.
     */
    @POST("/v1/customerService/getTrendingProductsPerBusiness")
    Call<HomeProductAdResponseListing> getTrendingProductsPerBusiness(@Body BusinessProductsByCategoryRequest request);

    /**
     * category_level is a String, so the caller controls its exact text. Passing "2" yields
     * category_level=2. The brand filter call below sends the identical five keys in the same
     * order.
     */
    @GET("/v1/customerService/getLocationsByProductsCategory")
    Call<List<String>> getLocationFiltersForProductSearch(@Query("business_city") String businessCity,
                                                          @Query("category") String category,
                                                          @Query("category_level") String categoryLevel,
                                                          @Query("customer_id") String customerId,
                                                          @Query("customer_city") String customer_city);

    /**
     * Identical parameters to the location filter call above; only the path and meaning of the
     * returned strings differ.
     */
    @GET("/v1/customerService/getBrandsByProductsCategory")
    Call<List<String>> getBrandFiltersForProductSearch(@Query("business_city") String businessCity,
                                                       @Query("category") String category,
                                                       @Query("category_level") String categoryLevel,
                                                       @Query("customer_id") String customerId,
                                                       @Query("customer_city") String customer_city);

    /**
     * Posts a ProductDetailsRequest and decodes a single BusinessProdOrServiceResponse.
     */
    @POST("/v1/customerService/getProductDetails")
    Call<BusinessProdOrServiceResponse> getProductDetails(@Body ProductDetailsRequest request);

    /**
     * Writes a review through RateBusinessRequest. getReview reads one back with a different
     * request type, CustomerBusinessRatingRequest.
     */
    @POST("/v1/customer/postReviewForBusiness")
    Call<ApplicationResponse> rateBusiness(@Body RateBusinessRequest request);

    /**
     * CustomerBusinessRatingRequest is also the body of getBusinessCustomerReviews and
     * getBusinessRatingByCustomer, so a change to that class affects all three calls.
     */
    @POST("/v1/customer/getPostedReviewForBusiness")
    Call<CustomerBusinessRatingResponse> getReview(@Body CustomerBusinessRatingRequest request);

    /**
     * Subscribe and unsubscribe use separate body classes. The subscribe body type is also posted
     * by saveLastVisitedBusiness.
     */
    @POST("/v1/customerService/subscribeBusiness")
    Call<ApplicationResponse> subscribeBusiness(@Body BusinessSubscriptionInfoRequest subscriptionInfoRequest);

    @POST("/v1/customerService/unSubscribeBusiness")
    Call<ApplicationResponse> unsubscribeBusiness(@Body BusinessUnSubscriptionInfoRequest subscriptionInfoRequest);


    /**
     * next_token is a primitive int, so it can never be omitted: a first request with token 0 puts
     * next_token=0 in the URL, while the String keys around it vanish when null.
     */
    @GET("/v1/customerService/getSubscribedBusiness")
    Call<BusinessListingResponse> getSubscribedBusiness(@Query("customer_id") String customerId,
                                                        @Query("city") String city,
                                                        @Query("next_token") int next_token,
                                                        @Query("area") String area,
                                                        @Query("customer_name") String customerName);

    /**
     * Same five keys, in the same order, as getSubscribedBusiness, but decoded into the smaller
     * ShortSubscribedBusinessListingResponse type.
     */
    @GET("/v1/customerService/getSubscribedBusinessInShort")
    Call<ShortSubscribedBusinessListingResponse> getShortSubscribedBusiness(@Query("customer_id") String customerId,
                                                                            @Query("city") String city,
                                                                            @Query("next_token") int next_token,
                                                                            @Query("area") String area,
                                                                            @Query("customer_name") String customerName);

    /**
     * Pages through businesses with pinned products using the same always-sent int next_token as
     * the subscription listings.
     */
    @GET("/v1/customerService/getPinnedProductsCountByBusiness")
    Call<PinnedBusinessListingResponse> getPinnedBusiness(@Query("customer_id") String customerId,
                                                          @Query("city") String city,
                                                          @Query("next_token") int next_token);

    /**
     * Combines the customer's city key with business_city and business_id to select one business's
     * pinned products, paged by next_token.
     */
    @GET("/v1/customerService/getPinnedProductsPerBusiness")
    Call<ProductsListingResponse> getPinnedProducts(@Query("customer_id") String customerId,
                                                    @Query("city") String city,
                                                    @Query("business_city") String businessCity,
                                                    @Query("business_id") String businessId,
                                                    @Query("next_token") int next_token);

    /**
     * Includes customer_name among its keys; with a null name Retrofit drops that key and still
     * sends the rest.
     */
    @GET("/v1/customerService/getShortBusinessDetails")
    Call<BusinessShortDetailsResponse> getShortBusinessDetails(@Query("business_id") String businessId,
                                                               @Query("business_city") String businessCity,
                                                               @Query("customer_id") String customerId,
                                                               @Query("customer_name") String customerName,
                                                               @Query("customer_city") String customer_city);

    /**
     * The reply is decoded as a bare String, so the Retrofit instance needs a converter that can
     * produce a String from the body. Retrofit rejects the method when no converter for String is
     * found.
     */
    @GET("/v1/customerService/getBusinessName")
    Call<String> getBusinessName(@Query("business_city") String businessCity,
                                 @Query("business_id") String businessId,
                                 @Query("customer_id") String customerId,
                                 @Query("customer_city") String customer_city);

    /**
     * Six query keys, including area and customer_name, which several other business and listing
     * calls here also send.
     */
    @GET("/v1/customerService/getBusinessProfile")
    Call<BusinessDetailsPageResponse> getBusinessDetailsPage(@Query("business_city") String businessCity,
                                                             @Query("business_id") String businessId,
                                                             @Query("customer_id") String customerId,
                                                             @Query("area") String area,
                                                             @Query("customer_name") String customerName,
                                                             @Query("customer_city") String customer_city);

    /**
     * Takes the same four keys as getSpecialistAvailabilityByBusiness and getBrandsCountByBusiness
     * but decodes a List of ProfessionalAvailabilityResponse.
     */
    @GET("/v1/customerService/getProfessionalAvailabilityByBusiness")
    Call<List<ProfessionalAvailabilityResponse>> getProfessionalAvailabilityByBusiness(@Query("business_id") String businessId,
                                                                                       @Query("business_city") String businessCity,
                                                                                       @Query("customer_id") String customerId,
                                                                                       @Query("customer_city") String customer_city);

    /**
     * Same keys as the professional call above; only the path and element type differ.
     */
    @GET("/v1/customerService/getSpecialistAvailabilityByBusiness")
    Call<List<SpecialistAvailabilityResponse>> getSpecialistAvailabilityByBusiness(@Query("business_id") String businessId,
                                                                                   @Query("business_city") String businessCity,
                                                                                   @Query("customer_id") String customerId,
                                                                                   @Query("customer_city") String customer_city);

    /**
     * Returns one BrandsCountResponse per entry in a List, keyed by the usual business and
     * customer identifiers.
     */
    @GET("/v1/customerService/getBusinessBrandsCount")
    Call<List<BrandsCountResponse>> getBrandsCountByBusiness(@Query("business_id") String businessId,
                                                             @Query("business_city") String businessCity,
                                                             @Query("customer_id") String customerId,
                                                             @Query("customer_city") String customer_city);

    /**
     * Seven query keys. offer_category and category_level are plain Strings sent as given, and any
     * null among them is dropped from the URL.
     */
    @GET("/v1/customerService/getBrandsByProductsCategoryInBusiness")
    Call<List<String>> getBrandsByProductsCategoryInBusiness(@Query("business_id") String businessId,
                                                             @Query("business_city") String businessCity,
                                                             @Query("category") String category,
                                                             @Query("category_level") String categoryLevel,
                                                             @Query("offer_category") String offerCategory,
                                                             @Query("customer_id") String customerId,
                                                             @Query("customer_city") String customer_city);

    /**
     * Sends the key city, like postShowAppUpdateDialogStatus, whereas
     * getClientVersionAndMsgDetails uses customer_city.
     */
    @GET("/v1/general/getShowAppUpdateDialog")
    Call<Boolean> getShouldShowAppUpdateDialog(@Query("customer_id") String customerId,
                                               @Query("city") String city);

    /**
     * Only customer_id and customer_city are sent. The reply is a ClientVersionAndMsgDetails
     * object.
     */
    @GET("/v1/general/getClientVersionAndMsgDetails")
    Call<ClientVersionAndMsgDetails> getClientVersionAndMsgDetails(@Query("customer_id") String customerId,
                                                                   @Query("customer_city") String customer_city);

    /**
     * Despite the post in its path, this is a GET with no body. The boolean becomes query text, so
     * true yields ?status=true&customer_id=...&city=..., and being primitive it is always present.
     */
    @GET("/v1/general/postShowAppUpdateDialogStatus")
    Call<ApplicationResponse> postShowAppUpdateDialogStatus(@Query("status") boolean status,
                                                            @Query("customer_id") String customerId,
                                                            @Query("city") String city);

    /**
     * No next_token here, unlike getSubscribedBusiness, so the call takes no page argument.
     */
    @GET("/v1/customerService/getRecentlyVisitedBusiness")
    Call<BusinessListingResponse> getRecentVisitedBusiness(@Query("customer_id") String customerId,
                                                           @Query("city") String city,
                                                           @Query("area") String area,
                                                           @Query("customer_name") String customerName);

    /**
     * Pairs with getStoreFrequentCategoriesBgColors, which takes the identical three keys and
     * returns CategoryBgColor items instead of CategoryItemResponse.
     */
    @GET("/v1/customerService/getStoreFrequentCategories")
    Call<List<CategoryItemResponse>> getStoreFrequentCategories(@Query("city") String city,
                                                                @Query("customer_id") String customerId,
                                                                @Query("customer_city") String customer_city);

    /**
     * Same city, customer_id and customer_city keys as the store category call above.
     */
    @GET("/v1/customerService/getStoreFrequentCategoriesBgColors")
    Call<List<CategoryBgColor>> getStoreFrequentCategoriesBgColors(@Query("city") String city,
                                                                   @Query("customer_id") String customerId,
                                                                   @Query("customer_city") String customer_city);

    /**
     * The offer category travels under the key offer_category_name, not the offer_category key
     * used by getBrandsByProductsCategoryInBusiness.
     */
    @GET("/v1/customerService/getLevel1CategoriesByStoreOfferCategory")
    Call<List<CategoryItemResponse>> getLevel1CategoriesByStoreOfferCategory(@Query("business_city") String businessCity,
                                                                             @Query("business_id") String businessId,
                                                                             @Query("offer_category_name") String offerCategoryName,
                                                                             @Query("customer_id") String customerId,
                                                                             @Query("customer_city") String customer_city);

    /**
     * Returns CategoryBgColor items for the level 1 category named by the category key.
     */
    @GET("/v1/customerService/getLevel1CategoriesTrendingBgColors")
    Call<List<CategoryBgColor>> getLevel1CategoriesTrendingBgColors(@Query("city") String city,
                                                                    @Query("category") String category,
                                                                    @Query("customer_id") String customerId,
                                                                    @Query("customer_city") String customer_city);

    /**
     * Decodes a single Level1IntermittentCategoryResponse rather than a list.
     */
    @GET("/v1/customerService/getLevel1CategoryIntermittentPageDetails")
    Call<Level1IntermittentCategoryResponse> getLevel1CategoryIntermittentPageDetails(@Query("city") String city,
                                                                                      @Query("category") String category,
                                                                                      @Query("customer_id") String customerId,
                                                                                      @Query("customer_city") String customer_city);

    /**
     * Only the two customer keys are sent, and the body is decoded as a bare String.
     */
    @GET("/v1/customerService/getEncryptionKey")
    Call<String> getEncryptionKey(@Query("customer_id") String customerId,
                                  @Query("customer_city") String customer_city);

    /**
     * Selects level 2 categories for one business by business_city and business_id.
     * getLevel2CategoriesByCity instead selects by city and level1_category.
     */
    @GET("/v1/customerService/getLevel2Categories")
    Call<List<CategoryItemResponse>> getLevel2BusinessCategories(@Query("business_city") String businessCity,
                                                                 @Query("business_id") String businessId,
                                                                 @Query("customer_id") String customerId,
                                                                 @Query("customer_city") String customer_city);

    /**
     * The parent category goes under level1_category, a different key from the category key the
     * level 1 calls use.
     */
    @GET("/v1/customerService/getLevel2CategoriesByCity")
    Call<List<CategoryItemResponse>> getLevel2CategoriesByCity(@Query("city") String city,
                                                               @Query("level1_category") String level1Category,
                                                               @Query("customer_id") String customerId,
                                                               @Query("customer_city") String customer_city);

    /**
     * Same four keys as getLevel2CategoriesByCity but decodes CategoryLevel23Response items that
     * cover level 2 and level 3 together.
     */
    @GET("/v1/customerService/getLevel2Level3CategoriesByCity")
    Call<List<CategoryLevel23Response>> getLevel2Level3Categories(@Query("city") String city,
                                                                  @Query("level1_category") String level1Category,
                                                                  @Query("customer_id") String customerId,
                                                                  @Query("customer_city") String customer_city);

    /**
     * Posts the same ProductLikeRequest that postProductLike sends, so one request object can both
     * check and set the like.
     */
    @POST("/v1/customerService/isCustomerLikedThisProduct")
    Call<Boolean> isCustomerLikedThisProduct(@Body ProductLikeRequest productLikeRequest);

    /**
     * Mirrors the like check with ProductPinRequest, which postProductPin also posts.
     */
    @POST("/v1/customerService/isCustomerPinnedThisProduct")
    Call<Boolean> isCustomerPinnedThisProduct(@Body ProductPinRequest productPinRequest);

    @POST("/v1/customerService/productLikeRequest")
    Call<ApplicationResponse> postProductLike(@Body ProductLikeRequest productLikeRequest);

    @POST("/v1/customerService/productPinRequest")
    Call<ApplicationResponse> postProductPin(@Body ProductPinRequest productPinRequest);

    /**
     * With Call<Void> Retrofit discards the response body, so only the HTTP status tells success.
     * The increment is still sent only when the caller executes or enqueues the Call.
     */
    @POST("/v1/customerService/incrementClicksForBusiness")
    Call<Void> incrementClicksForBusiness(@Body IncrementBusinessClicksRequest incrementBusinessClicksRequest);

    /**
     * Same Void pattern as the business counter: nothing is decoded from the reply.
     */
    @POST("/v1/customerService/incrementClicksForProduct")
    Call<Void> incrementClicksForProduct(@Body IncrementProductClicksRequest incrementProductClicksRequest);

    /**
     * Reuses BusinessSubscriptionInfoRequest from subscribeBusiness as its body, so changing that
     * class changes what this call sends too.
     */
    @POST("/v1/customerService/saveLastVisitedBusiness")
    Call<ApplicationResponse> saveLastVisitedBusiness(@Body BusinessSubscriptionInfoRequest subscriptionInfoRequest);

    /**
     * Returns Call<Void>, unlike saveLastVisitedBusiness, which decodes an ApplicationResponse.
     */
    @POST("/v1/customerService/saveLastVisitedProduct")
    Call<Void> saveLastVisitedProduct(@Body SaveLastVisitedProduct saveLastVisitedProduct);

    /**
     * Reads data through a POST whose CustomerKey body carries the identifiers instead of query
     * parameters.
     */
    @POST("/v1/customerService/getLastVisitedProducts")
    Call<HomeProductAdResponseListing> getLastVisitedProducts(@Body CustomerKey customerKey);

    /**
     * Both deal enquiries share the enquiry/deal path prefix but post different body classes for a
     * business and a product.
     */
    @POST("/v1/customerService/enquiry/deal/getBusinessDeal")
    Call<ApplicationResponse> getBusinessDeal(@Body BusinessDealEnquiryRequest businessDealEnquiryRequest);

    @POST("/v1/customerService/enquiry/deal/getProductDeal")
    Call<ApplicationResponse> getProductDeal(@Body DealEnquiryRequest dealEnquiryRequest);

    /**
     * The enquiry tracking calls below each post their own request class and all decode the
     * generic ApplicationResponse.
     */
    @POST("/v1/customerService/enquiry/trackBusinessEnquiry")
    Call<ApplicationResponse> trackBusinessEnquiryByPhone(@Body BusinessEnquiryRequest businessEnquiryRequest);

    /**
     * Help enquiries use HelpEnquiryRequest under the same enquiry path prefix.
     */
    @POST("/v1/customerService/enquiry/trackCustomerEnquiryFromHelp")
    Call<ApplicationResponse> trackCustomerEnquiryFromHelp(@Body HelpEnquiryRequest helpEnquiryRequest);

    /**
     * The real estate request class is imported from an activities package rather than
     * rest.request, unlike the other bodies.
     */
    @POST("/v1/customerService/enquiry/realEstate/trackRealEstateEnquiry")
    Call<ApplicationResponse> trackRealEstateEnquiryByPhone(@Body RealEstateEnquiryRequest realEstateEnquiryRequest);

    /**
     * Event enquiries post EventEnquiryRequest under enquiry/event.
     */
    @POST("/v1/customerService/enquiry/event/trackEventEnquiry")
    Call<ApplicationResponse> trackEventEnquiryByPhone(@Body EventEnquiryRequest eventEnquiryRequest);

    /**
     * Eight query keys, the most of any method here. The int next_token and boolean is_home_page
     * are primitives and always sent, for example next_token=0&is_home_page=true.
     */
    @GET("/v1/customerService/getTrendingProductsInBusiness")
    Call<HomeProductAdResponseListing> getBusinessTrendingProducts(@Query("business_city") String businessCity,
                                                                   @Query("business_id") String businessId,
                                                                   @Query("next_token") int nextToken,
                                                                   @Query("is_home_page") boolean isHomePage,
                                                                   @Query("customer_id") String customerId,
                                                                   @Query("customer_city") String customer_city,
                                                                   @Query("area") String area,
                                                                   @Query("customer_name") String customerName);

    /**
     * Selects one banner by banner_id together with target_audience_city, which the city offer,
     * event and activity calls also use.
     */
    @GET("/v1/customerService/getBannerAdv")
    Call<SliderAdResponse> getSliderAd(@Query("banner_id") String bannerId,
                                       @Query("target_audience_city") String targetAudienceCity,
                                       @Query("customer_id") String customerId,
                                       @Query("area") String area,
                                       @Query("customer_name") String customerName,
                                       @Query("customer_city") String customer_city);

    /**
     * Posts a BusinessCallEnquiryRequest under enquiry/call and decodes an ApplicationResponse.
     */
    @POST("/v1/customerService/enquiry/call/getCallFromBusiness")
    Call<ApplicationResponse> getCallFromBusiness(@Body BusinessCallEnquiryRequest enquiryRequest);

    /**
     * Subscribe and unsubscribe post the same CustomerCategorySubscriptionRequest, so only the
     * path decides the action.
     */
    @POST("/v1/customerService/subscribeCategory")
    Call<ApplicationResponse> subscribeCategory(@Body CustomerCategorySubscriptionRequest categorySubscriptionRequest);

    @POST("/v1/customerService/unSubscribeCategory")
    Call<ApplicationResponse> unsubscribeCategory(@Body CustomerCategorySubscriptionRequest categorySubscriptionRequest);

    /**
     * Returns CategorySubscriptionItem from the model package rather than a rest.response type.
     */
    @GET("/v1/customerService/getSubscriptionCategories")
    Call<List<CategorySubscriptionItem>> getSubscriptionCategories(@Query("customer_id") String customerId,
                                                                    @Query("customer_city") String customer_city);


    /**
     * Keys by target_audience_city, the same key getCityOffersCount sends.
     */
    @GET("/v1/customerService/cityOffers/getCityOfferCategories")
    Call<List<CityCategoryFilterResponse>> getCityOfferCategoryFilter(@Query("target_audience_city") String targetAudienceCity,
                                                                      @Query("customer_id") String customerId,
                                                                      @Query("customer_city") String customer_city);

    /**
     * Posts the listing filters in a CityOfferRequest body and decodes a
     * CityOffersResponseListing.
     */
    @POST("/v1/customerService/cityOffers/getCityOffers")
    Call<CityOffersResponseListing> getCityOffers(@Body CityOfferRequest cityOfferRequest);

    /**
     * Lists reviews with the same request type used to read a customer's own review.
     */
    @POST("/v1/customer/getAllBusinessReviews")
    Call<CustomerReviewResponseListing> getBusinessCustomerReviews(@Body CustomerBusinessRatingRequest customerBusinessRatingRequest);

    /**
     * Posts PostHelpfulRequest under the review path and decodes ApplicationResponse.
     */
    @POST("/v1/customer/review/helpfulReview")
    Call<ApplicationResponse> postHelpfulReview(@Body PostHelpfulRequest request);

    /**
     * No parameters at all, so the request carries no customer identifiers.
     */
    @GET("/v1/customerService/getAllCitiesDump")
    Call<CitiesDumpResponse> getCitiesDump();


    /**
     * The count comes back as a bare Integer, so the converter must support Integer bodies, as
     * with the Boolean and String replies elsewhere.
     */
    @GET("/v1/customerService/cityOffers/getCityOffersCount")
    Call<Integer> getCityOffersCount(@Query("target_audience_city") String targetAudienceCity,
                                     @Query("customer_id") String customerId,
                                     @Query("customer_city") String customer_city);

    /**
     * Posts a CollectOfferRequest and decodes an ApplicationResponse.
     */
    @POST("/v1/customerService/cityOffers/collectOffer")
    Call<ApplicationResponse> collectOffer(@Body CollectOfferRequest collectOfferRequest);

    /**
     * Decodes a List of CustomerActivityResponse using only the two customer keys.
     */
    @GET("/v1/customer/events/getCustomerActivityDetails")
    Call<List<CustomerActivityResponse>> getCustomerActivityDetails(@Query("customer_id") String customerId,
                                                                    @Query("customer_city") String customer_city);


    /**
     * Event categories are chosen by target_audience_city, like the city offer categories.
     */
    @GET("/v1/customer/events/getEventCategories")
    Call<List<EventCategoryItemResponse>> getEventCategories(@Query("target_audience_city") String targetAudienceCity,
                                                             @Query("customer_id") String customerId,
                                                             @Query("customer_city") String customer_city);

    /**
     * getEventsByCity and getHealthEventsByCity post the same EventRequest but hit different paths
     * and decode different listing types.
     */
    @POST("/v1/customer/events/getEvents")
    Call<EventResponseListing> getEventsByCity(@Body EventRequest eventRequest);

    /**
     * This path sits under /v1/customer directly, not under the customer/events prefix the other
     * event calls use.
     */
    @POST("/v1/customer/getHealthEvents")
    Call<HealthResponseListing> getHealthEventsByCity(@Body EventRequest eventRequest);

    /**
     * Event details are fetched with a body built from a banner, EventFromBannerRequest, rather
     * than by query keys.
     */
    @POST("/v1/customer/events/getEventDetails")
    Call<EventResponse> getEventDetails(@Body EventFromBannerRequest eventFromBannerRequest);


    /**
     * Attendance is checked through query keys and set through postEventAttendance with a
     * PeoplePresenceEventRequest body.
     */
    @GET("/v1/customer/events/getEventAttendance")
    Call<Boolean> getEventAttendance(@Query("customer_id") String customerId,
                                     @Query("customer_city") String customer_city,
                                     @Query("event_id") String eventId);

    /**
     * Decodes the generic ApplicationResponse for the attendance post.
     */
    @POST("/v1/customer/events/postEventAttendance")
    Call<ApplicationResponse> postEventAttendance(@Body PeoplePresenceEventRequest peopleAtEventRequest);


    //Banquet Hall APIs
    @POST("/v1/customer/banquetHalls/getHallBookedDetailsForMonthYear")
    Call<List<HallBookedDateResponse>> getHallBookedDatesForMonthYear(@Body HallBookingDatesRequest hallBookingDatesRequest);

    /**
     * Returns hall capacities as plain strings, keyed only by the customer.
     */
    @GET("/v1/customer/banquetHalls/getHallCapacity")
    Call<List<String>> getHallCapacities(@Query("customer_id") String customerId,
                                         @Query("customer_city") String customer_city);

    /**
     * Returns movie languages as plain strings using only the customer keys.
     */
    @GET("/v1/customerService/movies/getMovieLanguages")
    Call<List<String>> getMovieLanguages(@Query("customer_id") String customerId,
                                         @Query("customer_city") String customer_city);

    /**
     * Posts MovieRequest and decodes a MovieResponseListing.
     */
    @POST("/v1/customerService/movies/getMoviesByCity")
    Call<MovieResponseListing> getMovies(@Body MovieRequest movieRequest);

    /**
     * The movie name is sent as a query value and percent-encoded by Retrofit, so titles with
     * spaces or symbols stay intact.
     */
    @GET("/v1/customerService/movies/getTheatersByMovie")
    Call<List<MovieTheatreResponse>> getTheatersByMovie(@Query("city") String city,
                                                        @Query("movie_name") String movieName,
                                                        @Query("customer_id") String customerId,
                                                        @Query("customer_city") String customer_city);

    /**
     * getHalls and getHallsBySearch post the same HallListingRequest and decode the same
     * BusinessListingResponse; only the path differs.
     */
    @POST("/v1/customer/banquetHalls/getHalls")
    Call<BusinessListingResponse> getHalls(@Body HallListingRequest hallListingRequest);

    /**
     * Shares its body and result type with getHalls above.
     */
    @POST("/v1/customer/banquetHalls/getBanquetHallsListBySearch")
    Call<BusinessListingResponse> getHallsBySearch(@Body HallListingRequest hallListingRequest);

    /**
     * size is a primitive int and always sent. A request for five suggestions sends size=5 next to
     * the keyword and other keys.
     */
    @GET("/v1/customer/banquetHalls/getStrings")
    Call<List<HallSearchAutoCompleteResponse>> getHallsStrings(@Query("keyword") String keyword,
                                                               @Query("city") String city,
                                                               @Query("size") int size,
                                                               @Query("category") String category,
                                                               @Query("customer_id") String customerId,
                                                               @Query("customer_name") String customerName,
                                                               @Query("customer_city") String customer_city);

    /**
     * Posts HallEnquiryRequest and decodes ApplicationResponse.
     */
    @POST("/v1/customer/banquetHalls/postHallEnquiryRequest")
    Call<ApplicationResponse> postHallEnquiryRequest(@Body HallEnquiryRequest hallEnquiryRequest);

    /**
     * The premium product, premium business and banner counters below all return Call<Void> and
     * discard the body, like the plain click counters.
     */
    @POST("/v1/customerService/incrementClicksForPremiumProduct")
    Call<Void> incrementClicksForPremiumProduct(@Body IncrementPremiumProductClicksRequest incrementPremiumProductClicksRequest);

    @POST("/v1/customerService/incrementClicksForPremiumBusiness")
    Call<Void> incrementClicksForPremiumBusiness(@Body IncrementPremiumBusinessClicksRequest incrementPremiumBusinessClicksRequest);

    @POST("/v1/customerService/incrementClicksForPremiumBanner")
    Call<Void> incrementClicksForPremiumBanner(@Body BannerAdvClickRequest bannerAdvClickRequest);

    @GET("/v1/customerService/downloadInvoice")
    Call<ResponseBody> downloadInvoiceFile(@Query("business_id") String businessId,
                                           @Query("business_city") String businessCity,
                                           @Query("invoice_id") String invoiceId,
                                           @Query("customer_id") String customerId,
                                           @Query("customer_city") String customer_city);

    /**
     * Posts NotifyCustomerRequest and decodes ApplicationResponse.
     */
    @POST("/v1/customerService/notifyCustomer")
    Call<ApplicationResponse> notifyCustomer(@Body NotifyCustomerRequest notifyCustomerRequest);

    /**
     * Returns a List of CourseResponse. The customer name travels under customer_name.
     */
    @GET("/v1/customerService/getBusinessCourses")
    Call<List<CourseResponse>> getCourses(@Query("business_id") String businessId,
                                          @Query("business_city") String businessCity,
                                          @Query("customer_id") String customerId,
                                          @Query("customer_name") String customer_name,
                                          @Query("customer_city") String customer_city);

    /**
     * Returns a Boolean telling whether a spam report already exists; the report itself is sent
     * through reportBusinessSpam.
     */
    @GET("/v1/customer/spamRequest/alreadyReportedSpamBusiness")
    Call<Boolean> alreadyReportedSpamBusiness(@Query("customer_id") String customerId,
                                              @Query("business_id") String businessId,
                                              @Query("business_city") String businessCity,
                                              @Query("customer_city") String customer_city);

    /**
     * Adds category and product_id to the business keys, so six keys identify the product being
     * checked.
     */
    @GET("/v1/customer/spamRequest/alreadyReportedSpamProduct")
    Call<Boolean> alreadyReportedSpamProduct(@Query("customer_id") String customerId,
                                             @Query("business_id") String businessId,
                                             @Query("business_city") String businessCity,
                                             @Query("category") String category,
                                             @Query("product_id") String productId,
                                             @Query("customer_city") String customer_city);

    /**
     * Business and product spam reports post different request classes and both decode
     * ApplicationResponse.
     */
    @POST("/v1/customer/spamRequest/reportBusiness")
    Call<ApplicationResponse> reportBusinessSpam(@Body ReportBusinessSpamRequest reportBusinessSpamRequest);

    @POST("/v1/customer/spamRequest/reportProduct")
    Call<ApplicationResponse> postProductSpam(@Body ProductSpamRequest productSpamRequest);

    /**
     * Save, edit and delete all post the same ManageAddressRequest. Only the path selects the
     * action, so the body must carry what each one needs.
     */
    @POST("/v1/customer/address/save")
    Call<ApplicationResponse> saveAddress(@Body ManageAddressRequest address);

    @POST("/v1/customer/address/edit")
    Call<ApplicationResponse> editAddress(@Body ManageAddressRequest address);

    /**
     * Reading addresses uses GET with the two customer keys and decodes a List of Address.
     */
    @GET("/v1/customer/address/get")
    Call<List<Address>> getAddresses(@Query("customer_id") String customerId,
                                     @Query("customer_city") String customer_city);

    @POST("/v1/customer/address/delete")
    Call<ApplicationResponse> deleteAddress(@Body ManageAddressRequest address);

    /**
     * Removes by business with RemovePinnedProductPerBusinessRequest, while
     * removePinnedProductsList takes a separate list request class.
     */
    @POST("/v1/customerService/removePinnedProductByBusiness")
    Call<ApplicationResponse> removePinnedProductByBusiness(@Body RemovePinnedProductPerBusinessRequest removePinnedProducts);

    @POST("/v1/customerService/removePinnedProductsList")
    Call<ApplicationResponse> removePinnedProductsList(@Body RemovePinnedProductsListRequest pinnedProducts);

    /**
     * Posts CustomerAdditionalDataRequest under the general path, alongside the update dialog
     * calls.
     */
    @POST("/v1/general/postCustomerVersionDetails")
    Call<ApplicationResponse> postCustomerVersionDetails(@Body CustomerAdditionalDataRequest additionalDataRequest);

    /**
     * The phone number is a long and becomes its decimal digits, so 9876543210 is sent as
     * phone_number=9876543210.
     */
    @GET("/v1/customer/getCustomerProfileByPhoneNumber")
    Call<RestoreUserData> getCustomerByPhoneNumber(@Query("phone_number") long phoneNumber);

    /**
     * Posts PremiumProductsByCategoryInput and decodes the shared ProductsListingResponse.
     */
    @POST("/v1/customerService/searchPremiumProductsByCategoryInCity")
    Call<ProductsListingResponse> getPremiumProductsByCategoryInCity(@Body PremiumProductsByCategoryInput premiumProductsByCategoryInput);

    /**
     * order_amount is a double rendered with Double.toString under Retrofit's default string
     * conversion, so 250 goes out as order_amount=250.0 and large values can take exponent form,
     * such as 1.0E7.
     */
    @GET("/v1/customer/payment/getToken")
    Call<PaymentTokenResponse> getToken(@Query("customer_id") String customerId,
                                        @Query("city") String city,
                                        @Query("order_amount") double orderAmount,
                                        @Query("business_id") String businessId,
                                        @Query("business_city") String businessCity);

    /**
     * The only endpoint under /v2; every other path here starts with /v1.
     */
    @GET("/v2/homePage/getFeaturesByCity")
    Call<List<HomeFeaturesResponse>> getHomeFeaturesByCity(@Query("city") String city,
                                                           @Query("customer_id") String customerId,
                                                           @Query("customer_city") String customer_city);

    /**
     * Activity categories are keyed by city plus the customer keys and returned as
     * ActivityCategoryItemResponse items.
     */
    @GET("/v1/customer/activities/getActivityCategories")
    Call<List<ActivityCategoryItemResponse>> getCityActivitiesCategories(@Query("city") String city,
                                                                         @Query("customer_id") String customerId,
                                                                         @Query("customer_city") String customer_city);

    /**
     * Posts an ActivityRequest and decodes an ActivityResponseListing.
     */
    @POST("/v1/customer/activities/getActivities")
    Call<ActivityResponseListing> getCityActivities(@Body ActivityRequest activityRequest);

    /**
     * Six query keys select one activity by activity_id and activity_type within a
     * target_audience_city.
     */
    @GET("/v1/customer/activities/getActivityDetails")
    Call<ActivityResponse> getCityActivityDetails(@Query("activity_id") String activityId,
                                                  @Query("activity_type") String activityType,
                                                  @Query("target_audience_city") String targetAudienceCity,
                                                  @Query("customer_id") String customerId,
                                                  @Query("customer_name") String customerName,
                                                  @Query("customer_city") String customer_city);

    /**
     * The rating comes back as a bare Integer decoded from the body, from the same request type
     * used by getReview.
     */
    @POST("/v1/customerService/getRatingsForBusiness")
    Call<Integer> getBusinessRatingByCustomer(@Body CustomerBusinessRatingRequest ratingsForBusiness);

    /**
     * Same body as getRestaurantProductsInBusinessByCategory, but decodes a whole List of
     * RestaurantMenuObject.
     */
    @POST("/v1/customerService/getAllRestaurantProductsInBusiness")
    Call<List<RestaurantMenuObject>> getAllRestaurantProductsInBusiness(@Body RestaurantMenuObjectRequest body);
}
