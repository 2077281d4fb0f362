package com.britedor.rest.request;

/**
 * Body of isCustomerLikedThisProduct and postProductLike. No caller builds one, so it carries no
 * fields.
 */
public class ProductLikeRequest {
}
