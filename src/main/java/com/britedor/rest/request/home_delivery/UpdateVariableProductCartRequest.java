package com.britedor.rest.request.home_delivery;

/**
 * Body of updateCart. No caller builds one, so it carries no fields.
 */
public class UpdateVariableProductCartRequest {
}
