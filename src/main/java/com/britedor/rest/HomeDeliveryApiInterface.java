/*
 * Declares the Retrofit endpoints the customer app uses for home delivery and table self-ordering.
 * It covers per-business carts, product variations and extra properties, coupons, checkout
 * verification, order placement and cancellation, and payment details. Each method only builds a
 * Call; nothing is sent until the caller executes or enqueues it. Reads mostly identify the
 * customer by id and city as query parameters, while cart, checkout and order calls post a request
 * object as the body. Counts, subtotals, flags and ids come back as bare Integer, Double, Boolean
 * or String bodies, while listings and profiles are objects or lists.
 */
package com.britedor.rest;

import com.britedor.rest.request.home_delivery.AcceptOrCancelOrderRequest;
import com.britedor.rest.request.home_delivery.AdditionalPropertiesRequest;
import com.britedor.rest.request.home_delivery.CartImageMsgProductDetails;
import com.britedor.rest.request.home_delivery.CartProductRequest;
import com.britedor.rest.request.home_delivery.CheckoutRequest;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.request.home_delivery.DeleteOrderRequest;
import com.britedor.rest.request.home_delivery.HomeDeliveryOrderRequest;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.request.home_delivery.UpdateVariableProductCartRequest;
import com.britedor.rest.request.home_delivery.VariablePropertyPriceRequest;
import com.britedor.rest.request.home_delivery.VariablePropertyRequest;
import com.britedor.rest.request.home_delivery.VariationPropertiesAvailableRequest;
import com.britedor.rest.request.self_order.RestaurantPlaceOrderRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.hall_booking.HallSearchAutoCompleteResponse;
import com.britedor.rest.response.home_delivery.AdditionalPropertyGroup;
import com.britedor.rest.response.home_delivery.BusinessProductCartItemResponse;
import com.britedor.rest.response.home_delivery.BusinessesCartItemResponse;
import com.britedor.rest.response.home_delivery.CheckoutResponse;
import com.britedor.rest.response.home_delivery.CheckoutStockResponse;
import com.britedor.rest.response.home_delivery.CouponOfferResponse;
import com.britedor.rest.response.home_delivery.HomeDeliveryCategory;
import com.britedor.rest.response.home_delivery.HomeDeliveryProfileResponse;
import com.britedor.rest.response.home_delivery.PaymentTransactionDetailsResponse;
import com.britedor.rest.response.home_delivery.PlaceOrderResponse;
import com.britedor.rest.response.home_delivery.PriceResponse;
import com.britedor.rest.response.home_delivery.ProductPropertyObject;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;
import com.britedor.rest.response.self_order.BillSummaryDetailsResponse;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from a Retrofit instance's create method. The leading slash
 * in every path makes it resolve from the root of the base URL, replacing any path the base URL
 * itself carries.
 */
public interface HomeDeliveryApiInterface {

    /**
     * Query values are appended in declaration order, and Retrofit leaves out any parameter passed
     * as null, so a null city sends the request without that key.
     */
    @GET("/v1/customer/cart/getBusinessCartCount")
    Call<Integer> getCartCount(@Query("business_id") String businessId, @Query("business_city") String businessCity,
                               @Query("customer_id") String customerId, @Query("customer_city") String customerCity);

    /**
     * Counts the cart across all businesses, unlike getCartCount, so only the customer id and city
     * are sent.
     */
    @GET("/v1/customer/cart/getCompleteCartCount")
    Call<Integer> getBusinessesCartCount(@Query("customer_id") String customerId, @Query("customer_city") String customerCity);

    @GET("/v1/customer/cart/getBusinessPhoneNumbers")
    Call<List<String>> getBusinessPhoneNumbers(@Query("business_city") String businessCity, @Query("business_id") String businessId,
                                               @Query("customer_id") String customerId, @Query("customer_city") String customerCity);

    /**
     * Returns one entry per business in the customer's whole cart, the listing that pairs with
     * getBusinessesCartCount.
     */
    @GET("/v1/customer/cart/getCompleteCart")
    Call<List<BusinessesCartItemResponse>> getCartBusinesses(@Query("customer_id") String customerId, @Query("customer_city") String customerCity);

    /**
     * DataRequest is also the body for subtotals, coupons, checkout verification, the prescription
     * check and several self-order calls, so changing its fields changes all of those requests.
     */
    @POST("/v1/customer/cart/getBusinessCartProducts")
    Call<List<BusinessProductCartItemResponse>> getBusinessProductsCart(@Body DataRequest request);

    /**
     * The subtotal arrives as a bare number, so the Double is produced by a converter for plain
     * values rather than from a JSON object.
     */
    @POST("/v1/customer/cart/getBusinessCartSubTotal")
    Call<Double> getProductsCartSubTotal(@Body DataRequest request);

    /**
     * The status is read as a raw String body, not as a wrapped response object.
     */
    @GET("/v1/customer/homeDelivery/getOrderStatus")
    Call<String> getOrderStatus(@Query("order_id") String orderId, @Query("customer_id") String customerId,
                                @Query("customer_city") String customerCity);

    @POST("/v1/customer/homeDelivery/cancelOrderRequest")
    Call<ApplicationResponse> cancelOrderRequest(@Body AcceptOrCancelOrderRequest request);

    /**
     * Takes the same CartProductRequest body as deleteSelfOrderCartProduct below; only the path
     * differs, and the path decides which cart the product is removed from.
     */
    @POST("/v1/customer/cart/deleteCartProduct")
    Call<ApplicationResponse> deleteCartProduct(@Body CartProductRequest request);

    @POST("/v1/customer/selfOrder/deleteCartProduct")
    Call<ApplicationResponse> deleteSelfOrderCartProduct(@Body CartProductRequest request);

    /**
     * Shares its path and body type with updateRestaurantProductQuantity, so both methods send
     * identical requests to the same endpoint.
     */
    @POST("/v1/customer/cart/updateProductQuantity")
    Call<UpdateProductQuantityResponse> updateStoreProductQuantity(@Body UpdateProductCartRequest request);

    /**
     * Changes server state through a GET, and the new delivery type travels in the query string
     * instead of a body.
     */
    @GET("/v1/customer/cart/updateDeliveryType")
    Call<ApplicationResponse> updateDeliveryType(@Query("business_id") String businessId, @Query("customer_id") String customerId,
                                                 @Query("delivery_type") String deliveryType, @Query("customer_city") String customerCity);

    @GET("/v1/customer/cart/getDeliveryType")
    Call<String> getDeliveryType(@Query("business_id") String businessId, @Query("customer_id") String customerId,
                                 @Query("customer_city") String customerCity);

    /**
     * Returns a plain list of doubles; this declaration does not fix how many entries come back or
     * which one is lower.
     */
    @POST("/v1/customer/cart/getProductPriceRange")
    Call<List<Double>> getProductPriceRange(@Body VariablePropertyRequest request);

    /**
     * Takes the same VariationPropertiesAvailableRequest body as isVariationPropertiesAvailable
     * below.
     */
    @POST("/v1/customer/cart/getRecentlyAddedProperties")
    Call<RecentlyAddedPropertiesResponse> getRecentlyAddedProperties(@Body VariationPropertiesAvailableRequest request);

    @POST("/v1/customer/cart/isVariationPropertiesAvailable")
    Call<Boolean> isVariationPropertiesAvailable(@Body VariationPropertiesAvailableRequest request);

    @POST("/v1/customer/cart/getProductProperties")
    Call<List<ProductPropertyObject>> getProductProperties(@Body VariablePropertyRequest request);

    @POST("/v1/customer/cart/getVariableProductPrice")
    Call<PriceResponse> getVariableProductPrice(@Body VariablePropertyPriceRequest request);

    @POST("/v1/customer/cart/getProductAdditionalProperties")
    Call<List<AdditionalPropertyGroup>> getProductAdditionalProperties(@Body AdditionalPropertiesRequest request);

    /**
     * The method name differs from its path; this posts the custom-requested details that
     * getVariableProductCartDetails reads back.
     */
    @POST("/v1/customer/cart/updateCustomRequestedCartProductDetails")
    Call<ApplicationResponse> updateCart(@Body UpdateVariableProductCartRequest request);

    /**
     * The long creation time is sent as its decimal text alongside the product and variable
     * product ids.
     */
    @GET("/v1/customer/cart/getCustomRequestedCartProductDetails")
    Call<CartImageMsgProductDetails> getVariableProductCartDetails(@Query("business_id") String businessId, @Query("customer_id") String customerId,
                                                                   @Query("product_id") String productId, @Query("variable_product_id") String variableProductId,
                                                                   @Query("created_time_milli_sec") long createdTimeMilliSec, @Query("customer_city") String customerCity);

    /**
     * Posts to the customer-coupons path even though the method name refers to order placement.
     */
    @POST("/v1/customer/cart/getCustomerCoupons")
    Call<List<CouponOfferResponse>> getPlaceOrderCoupons(@Body DataRequest request);

    /**
     * Maps to the per-business checkout path and returns a list of stock responses rather than a
     * pass or fail flag.
     */
    @POST("/v1/customer/cart/checkoutPerBusiness")
    Call<List<CheckoutStockResponse>> verifyCheckout(@Body DataRequest request);

    @POST("/v1/customer/cart/placeOrder")
    Call<PlaceOrderResponse> placeOrder(@Body HomeDeliveryOrderRequest orderRequest);

    /**
     * The method name differs from its path: the server call removes products from a business
     * cart.
     */
    @POST("/v1/customer/cart/removeProductsFromBusinessCart")
    Call<ApplicationResponse> deleteOrder(@Body DeleteOrderRequest deleteOrderRequest);

    /**
     * Sends both a listing city and the customer's own city as separate parameters.
     */
    @GET("/v1/customer/homeDelivery/getHomeDeliveryCategories")
    Call<List<HomeDeliveryCategory>> getHomeDeliveryCategories(@Query("city") String city, @Query("customer_id") String customerId,
                                                               @Query("customer_city") String customerCity);

    /**
     * Reuses the hall-booking autocomplete response type for home-delivery search strings, and
     * size is sent as an integer query value.
     */
    @GET("/v1/customer/homeDelivery/getStrings")
    Call<List<HallSearchAutoCompleteResponse>> getHomeDeliveryStrings(@Query("keyword") String keyword, @Query("city") String city,
                                                                      @Query("size") int size, @Query("customer_id") String customerId,
                                                                      @Query("customer_city") String customerCity);

    @GET("/v1/customer/cart/getBusinessDeliveryProfile")
    Call<HomeDeliveryProfileResponse> getHomeDeliveryProfile(@Query("business_id") String businessId, @Query("business_city") String businessCity,
                                                             @Query("customer_id") String customerId, @Query("customer_city") String customerCity);

    @POST("/v1/customer/cart/isPrescriptionRequired")
    Call<Boolean> isPrescriptionRequired(@Body DataRequest request);

    /**
     * Self-order calls sit under their own path prefix but reuse DataRequest as the body.
     */
    @POST("/v1/customer/selfOrder/getBillSummaryDetails")
    Call<BillSummaryDetailsResponse> getRestaurantBillSummaryDetails(@Body DataRequest orderRequest);

    @POST("/v1/customer/selfOrder/getPlacedProducts")
    Call<List<BusinessProdOrServiceResponse>> getOrderPlacedItems(@Body DataRequest request);

    /**
     * Both self-order placement calls post the same RestaurantPlaceOrderRequest and differ only by
     * path and response type.
     */
    @POST("/v1/customer/selfOrder/completedOrder")
    Call<ApplicationResponse> placeRestaurantCompletedOrder(@Body RestaurantPlaceOrderRequest placeOrderRequest);

    @POST("/v1/customer/selfOrder/placeOrder")
    Call<PlaceOrderResponse> placeRestaurantOrder(@Body RestaurantPlaceOrderRequest placeOrderRequest);

    @POST("/v1/customer/selfOrder/getBusinessCartProducts")
    Call<List<BusinessProductCartItemResponse>> getSelfOrderProductsCart(@Body DataRequest businessProductCartItemRequest);

    @POST("/v1/customer/selfOrder/getOrderId")
    Call<String> getCurrentOrderId(@Body DataRequest request);

    /**
     * Adds the table number to the usual business and customer keys, which getCartCount does not
     * send.
     */
    @GET("/v1/customer/selfOrder/getBusinessCartCount")
    Call<Integer> getSelfOrderCartCount(@Query("business_id") String businessId, @Query("business_city") String businessCity,
                                        @Query("table_no") String tableNo, @Query("customer_id") String customerId,
                                        @Query("customer_city") String customerCity);

    @POST("/v1/customer/selfOrder/getBusinessCartSubTotal")
    Call<Double> getSelfOrderProductsCartSubTotal(@Body DataRequest request);

    /**
     * Uses the cart quantity path, not a self-order one, although the other restaurant calls here
     * use self-order paths.
     */
    @POST("/v1/customer/cart/updateProductQuantity")
    Call<UpdateProductQuantityResponse> updateRestaurantProductQuantity(@Body UpdateProductCartRequest productCartRequest);

    /**
     * Posts a CheckoutRequest rather than a DataRequest and returns a single CheckoutResponse.
     */
    @POST("/v1/customer/cart/getCheckoutResponse")
    Call<CheckoutResponse> getHomeDeliveryCheckoutResponse(@Body CheckoutRequest checkoutRequest);

    /**
     * Identifies the customer only by id and city, with no business or order key.
     */
    @GET("/v1/customer/cart/getPaymentTransactionDetails")
    Call<PaymentTransactionDetailsResponse> getPaymentTransactionDetails(@Query("customer_id") String customerId, @Query("customer_city") String customerCity);
}
