/*
 * Summarises one business's pinned products. Gson parses it from snake_case JSON keys, and it can
 * be sent through Java serialization. The constructor starts both lists empty, so absent list keys
 * give empty lists instead of null. createItems builds four sample entries with fixed names,
 * pinned counts and image URLs, and leaves business_id, business_city, the categories and both
 * flags at their defaults.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.wish_list.ProductShortDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerPinnedProductsCount implements Serializable {
    @SerializedName("business_id")
    private String business_id;
    @SerializedName("primary_image_url")
    private String primary_image_url;
    @SerializedName("business_name")
    private String business_name;
    @SerializedName("business_city")
    private String business_city;
    /**
     * Defaults to 0 when the key is absent; a value beyond the int range fails the parse.
     */
    @SerializedName("pinned_count")
    private int pinned_count;
    @SerializedName("level1_categories")
    private List<String> level1Categories;
    @SerializedName("is_self_order_enabled")
    private boolean isSelfOrderEnabled;
    /**
     * Both flags default to false when their keys are absent. The getter for this one is still
     * isBritedorHomeDelivery.
     */
    @SerializedName("britedor_home_delivery")
    private boolean britedorHomeDelivery;

    /**
     * For Java serialization to succeed on a non-empty list, ProductShortDetails must itself be
     * Serializable; otherwise writeObject throws NotSerializableException.
     */
    @SerializedName("product_details")
    private List<ProductShortDetails> productDetails;

    /**
     * Gson calls this no-arg constructor first and then overwrites only the fields present in the
     * JSON, so a missing "level1_categories" or "product_details" key leaves these empty lists in
     * place.
     */
    public CustomerPinnedProductsCount() {
        this.level1Categories = new ArrayList<>();
        this.productDetails = new ArrayList<>();
    }

    public static List<CustomerPinnedProductsCount> createItems() {
        List<CustomerPinnedProductsCount> customerPinnedProductsCounts = new ArrayList<>();
        // Makes four passes. i = 0, 1 and 2 each hit their own branch, and i = 3 falls to the
        // else. Raising this count would give every extra item the same values as the else branch.
        int numberOfItemsToBeCreated = 4;
        for (int i = 0; i < numberOfItemsToBeCreated; i++) {
            CustomerPinnedProductsCount customerPinnedProductsCount = new CustomerPinnedProductsCount();
            // For example, i = 0 yields "Grocery Store 1" with pinned_count 20, and i = 1 yields
            // "Grocery Store 2" with 8.
            if (i == 0) {
                customerPinnedProductsCount.setPrimary_image_url(
                        "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/sample%2FSSP_5439.JPG?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                customerPinnedProductsCount.setBusiness_name("Grocery Store 1");
                customerPinnedProductsCount.setPinned_count(20);
            } else if (i == 1) {
                customerPinnedProductsCount.setPrimary_image_url(
                        "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/sample%2FSSP_5543.JPG?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                customerPinnedProductsCount.setBusiness_name("Grocery Store 2");
                customerPinnedProductsCount.setPinned_count(8);
            } else if (i == 2) {
                customerPinnedProductsCount.setPrimary_image_url(
                        "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/sample%2FSSP_5573.JPG?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                customerPinnedProductsCount.setBusiness_name("Apparel Store 1");
                customerPinnedProductsCount.setPinned_count(10);
            } else {
                customerPinnedProductsCount.setPrimary_image_url(
                        "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/sample%2Fshopping-892811_1920.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                customerPinnedProductsCount.setBusiness_name("Apparel Store 2");
                customerPinnedProductsCount.setPinned_count(15);
            }

            customerPinnedProductsCounts.add(customerPinnedProductsCount);
        }
        return customerPinnedProductsCounts;
    }

    public String getBusiness_city() {
        return business_city;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public List<String> getLevel1Categories() {
        return level1Categories;
    }

    public int getPinned_count() {
        return pinned_count;
    }

    public String getPrimary_image_url() {
        return primary_image_url;
    }

    public List<ProductShortDetails> getProductDetails() {
        return productDetails;
    }

    public boolean isBritedorHomeDelivery() {
        return britedorHomeDelivery;
    }

    public boolean isSelfOrderEnabled() {
        return isSelfOrderEnabled;
    }

    public void setBusiness_city(String business_city) {
        this.business_city = business_city;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    /**
     * Replaces the list reference; passing null undoes the empty-list default set by the
     * constructor.
     */
    public void setLevel1Categories(List<String> level1Categories) {
        this.level1Categories = level1Categories;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    public void setPinned_count(int pinned_count) {
        this.pinned_count = pinned_count;
    }

    public void setPrimary_image_url(String primary_image_url) {
        this.primary_image_url = primary_image_url;
    }

    public void setProductDetails(List<ProductShortDetails> productDetails) {
        this.productDetails = productDetails;
    }

    public void setSelfOrderEnabled(boolean selfOrderEnabled) {
        isSelfOrderEnabled = selfOrderEnabled;
    }
}
