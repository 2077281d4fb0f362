/*
 * Pairs one category with its product list, as parsed by Gson from category_response and
 * product_list. The category stays null when its key is absent, while the product list starts
 * empty and is returned and replaced by reference.
 */
package com.britedor.rest.response.home_delivery.restaurant;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.CategoryItemResponse;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMenuObject {

    @SerializedName("category_response")
    private CategoryItemResponse categoryItemResponse;
    /**
     * Starts empty so callers can iterate without a null check unless the JSON sends an explicit
     * null or setProductResponses is given null.
     */
    @SerializedName("product_list")
    private List<BusinessProdOrServiceResponse> productResponses = new ArrayList<>();

    public CategoryItemResponse getCategoryItemResponse() {
        return categoryItemResponse;
    }

    public List<BusinessProdOrServiceResponse> getProductResponses() {
        return productResponses;
    }

    public void setCategoryItemResponse(CategoryItemResponse categoryItemResponse) {
        this.categoryItemResponse = categoryItemResponse;
    }

    public void setProductResponses(List<BusinessProdOrServiceResponse> productResponses) {
        this.productResponses = productResponses;
    }
}
