/*
 * Describes one product as Gson reads it from JSON, with price, quantity, image, business,
 * property and stock data. The actual and offer prices each arrive twice, as an int and as a
 * double under separate keys, and the class never converts or reconciles them, so each getter
 * returns exactly what its own key held. Two booleans carry no SerializedName, so unlike the rest
 * they are not tied to a snake_case key. The class is Serializable, so Java serialization of an
 * instance throws NotSerializableException unless the non-null nested property and category
 * objects are serializable too. createDummyItems yields blank instances.
 */
package com.britedor.rest.response.home;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeProductAdResponse implements Serializable {

    /**
     * product_id is stored as productString, so getProductString returns the product id.
     */
    @SerializedName("product_id")
    private String productString;

    @SerializedName("name")
    private String productName;

    @SerializedName("description")
    private String description;

    /**
     * quantity is held as qtyChosen, and a missing key leaves 0.
     */
    @SerializedName("quantity")
    private int qtyChosen;

    /**
     * actual_price_double and offer_price_double are read independently of actual_price and
     * offer_price below. For example, a response with actual_price 99 and actual_price_double 99.5
     * keeps both, with 99 in mrpPrice and 99.5 in doubleMrpPrice.
     */
    @SerializedName("actual_price_double")
    private double doubleMrpPrice;

    @SerializedName("offer_price_double")
    private double doubleOfferPrice;

    /**
     * Gson reads this as an int, so a fractional value such as 99.5 under actual_price makes
     * parsing fail rather than being rounded.
     */
    @SerializedName("actual_price")
    private int mrpPrice;

    @SerializedName("offer_price")
    private int offerPrice;

    /**
     * No relation to qtyChosen is enforced here, and a missing minimum_quantity gives 0.
     */
    @SerializedName("minimum_quantity")
    private int minQty;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Starts empty, so a missing secondary_image_urls key gives an empty list, while a JSON null
     * replaces it with null.
     */
    @SerializedName("secondary_image_urls")
    private List<String> additinalImageUrls = new ArrayList<>();

    @SerializedName("business_id")
    private String businessId;

    /**
     * actual_discount is taken as sent, and the class does not compute it from the prices.
     */
    @SerializedName("actual_discount")
    private int actualDiscount;

    @SerializedName("number_of_likes")
    private int noOfLikes;

    @SerializedName("share_link")
    private String shareLink;

    /**
     * starts_from is a double read as sent, separate from the four price fields.
     */
    @SerializedName("starts_from")
    private double startsFromPrice;

    @SerializedName("brand_name")
    private String brandName;

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("business_city")
    private String businessCity;

    @SerializedName("business_or_adv")
    private String businessOrAdv;

    /**
     * is_home_delivery and the other home-delivery flag below are separate fields mapped from
     * different keys, and neither implies the other here.
     */
    @SerializedName("is_home_delivery")
    private boolean isHomeDelivery;

    @SerializedName("is_main_properties_available")
    private boolean isMainPropertiesAvailable;

    /**
     * The key is additional_properties_available, without the is_ prefix that
     * is_main_properties_available has.
     */
    @SerializedName("additional_properties_available")
    private boolean isAdditionalPropertiesAvailable;

    /**
     * Initialized empty for a missing properties key, while a JSON null replaces it with null.
     * When the list is non-empty, its ProductPropertyCategoryResponse elements must be
     * serializable for Java serialization of this product to succeed.
     */
    @SerializedName("properties")
    private List<ProductPropertyCategoryResponse> productProperties = new ArrayList<>();

    /**
     * Null when category_level3 is absent; when present, it too must be serializable for Java
     * serialization of this object to work.
     */
    @SerializedName("category_level3")
    private CategoryItemResponse categoryLevel3;

    /**
     * Like the other boolean flags in this class, this is false when its key is missing or null.
     */
    @SerializedName("is_out_of_stock")
    private boolean isOutOfStock;


    @SerializedName("show_add_to_cart_button")
    private boolean showAddToCartButton;

    @SerializedName("is_self_order_enabled")
    private boolean isSelfOrderEnabled;

    @SerializedName("britedor_home_delivery")
    private boolean britedorHomeDelivery;

    /**
     * These two fields have no SerializedName, so they are not bound to a snake_case key like the
     * other fields, and both start false.
     */
    private boolean shouldBlockMinusPlusButton;
    private boolean shouldShowOptions;


    /**
     * Returns count new instances with all fields at their defaults: null strings, zero numbers,
     * false flags and empty image and property lists. A count of zero or less gives an empty list.
     */
    public static List<HomeProductAdResponse> createDummyItems(int count) {
        List<HomeProductAdResponse> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            HomeProductAdResponse homeProductAd =  new HomeProductAdResponse();
            ads.add(homeProductAd);
        }
        return ads;
    }

    public int getActualDiscount() {
        return actualDiscount;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this object.
     */
    public List<String> getAdditinalImageUrls() {
        return additinalImageUrls;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessOrAdv() {
        return businessOrAdv;
    }

    public CategoryItemResponse getCategoryLevel3() {
        return categoryLevel3;
    }

    public String getDescription() {
        return description;
    }

    public double getDoubleMrpPrice() {
        return doubleMrpPrice;
    }

    public double getDoubleOfferPrice() {
        return doubleOfferPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMinQty() {
        return minQty;
    }

    public int getMrpPrice() {
        return mrpPrice;
    }

    public int getNoOfLikes() {
        return noOfLikes;
    }

    public int getOfferPrice() {
        return offerPrice;
    }

    public String getProductName() {
        return productName;
    }

    public List<ProductPropertyCategoryResponse> getProductProperties() {
        return productProperties;
    }

    public String getProductString() {
        return productString;
    }

    public int getQtyChosen() {
        return qtyChosen;
    }

    public String getShareLink() {
        return shareLink;
    }

    public double getStartsFromPrice() {
        return startsFromPrice;
    }


    public boolean isAdditionalPropertiesAvailable() {
        return isAdditionalPropertiesAvailable;
    }

    public boolean isHomeDelivery() {
        return isHomeDelivery;
    }

    public boolean isMainPropertiesAvailable() {
        return isMainPropertiesAvailable;
    }

    public boolean isBritedorHomeDelivery() {
        return britedorHomeDelivery;
    }

    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    public boolean isSelfOrderEnabled() {
        return isSelfOrderEnabled;
    }

    public boolean isShouldBlockMinusPlusButton() {
        return shouldBlockMinusPlusButton;
    }

    public boolean isShouldShowOptions() {
        return shouldShowOptions;
    }

    public boolean isShowAddToCartButton() {
        return showAddToCartButton;
    }

    public void setActualDiscount(int actualDiscount) {
        this.actualDiscount = actualDiscount;
    }

    public void setAdditinalImageUrls(List<String> additinalImageUrls) {
        this.additinalImageUrls = additinalImageUrls;
    }

    public void setAdditionalPropertiesAvailable(boolean additionalPropertiesAvailable) {
        isAdditionalPropertiesAvailable = additionalPropertiesAvailable;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessOrAdv(String businessOrAdv) {
        this.businessOrAdv = businessOrAdv;
    }

    public void setCategoryLevel3(CategoryItemResponse categoryLevel3) {
        this.categoryLevel3 = categoryLevel3;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoubleMrpPrice(double doubleMrpPrice) {
        this.doubleMrpPrice = doubleMrpPrice;
    }

    public void setDoubleOfferPrice(double doubleOfferPrice) {
        this.doubleOfferPrice = doubleOfferPrice;
    }

    public void setHomeDelivery(boolean homeDelivery) {
        isHomeDelivery = homeDelivery;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMainPropertiesAvailable(boolean mainPropertiesAvailable) {
        isMainPropertiesAvailable = mainPropertiesAvailable;
    }

    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }

    public void setMrpPrice(int mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public void setNoOfLikes(int noOfLikes) {
        this.noOfLikes = noOfLikes;
    }

    public void setOfferPrice(int offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    public void setOutOfStock(boolean outOfStock) {
        isOutOfStock = outOfStock;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductProperties(List<ProductPropertyCategoryResponse> productProperties) {
        this.productProperties = productProperties;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    /**
     * Accepts any int, including negatives or values below minQty, and no check happens here.
     */
    public void setQtyChosen(int qtyChosen) {
        this.qtyChosen = qtyChosen;
    }

    public void setSelfOrderEnabled(boolean selfOrderEnabled) {
        isSelfOrderEnabled = selfOrderEnabled;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShouldBlockMinusPlusButton(boolean shouldBlockMinusPlusButton) {
        this.shouldBlockMinusPlusButton = shouldBlockMinusPlusButton;
    }

    public void setShouldShowOptions(boolean shouldShowOptions) {
        this.shouldShowOptions = shouldShowOptions;
    }

    public void setShowAddToCartButton(boolean showAddToCartButton) {
        this.showAddToCartButton = showAddToCartButton;
    }

    public void setStartsFromPrice(double startsFromPrice) {
        this.startsFromPrice = startsFromPrice;
    }
}
