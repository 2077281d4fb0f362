/*
 * Retrofit endpoints that resolve a deep link to full details. Each POST sends the same
 * DeepLinkBusinessPageRequest body and returns a response type specific to a business, event,
 * activity, product, real estate listing or invoice. Paths start with "/", so Retrofit resolves
 * them from the root of the base URL host.
 */
package com.britedor.rest;

import com.britedor.rest.request.deep_link.DeepLinkBusinessPageRequest;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.activities.ActivityResponse;
import com.britedor.rest.response.events.EventResponse;
import com.britedor.rest.response.invoice.InvoiceDetailsResponse;
import com.britedor.rest.response.real_estate.RealEstateDetailsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeepLinkInterface {

    @POST("/dl/getBusinessDetails")
    Call<BusinessDetailsPageResponse> getBusinessDetails(@Body DeepLinkBusinessPageRequest request);

    @POST("/dl/getEventDetails")
    Call<EventResponse> getEventDetails(@Body DeepLinkBusinessPageRequest request);

    @POST("/dl/getActivityDetails")
    Call<ActivityResponse> getActivityDetails(@Body DeepLinkBusinessPageRequest request);

    @POST("/dl/getProductDetails")
    Call<BusinessProdOrServiceResponse> getProductDetails(@Body DeepLinkBusinessPageRequest request);

    @POST("/dl/getRealEstateDetails")
    Call<RealEstateDetailsResponse> getRealEstateDetails(@Body DeepLinkBusinessPageRequest request);

    /**
     * Unlike the others, this path is not under /dl, though it takes the same request body.
     */
    @POST("/v1/business/bills/getInvoiceDetails")
    Call<InvoiceDetailsResponse> getInvoiceDetails(@Body DeepLinkBusinessPageRequest request);

}
