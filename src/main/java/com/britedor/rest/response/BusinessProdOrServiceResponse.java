/*
 * Holds one product or service listing as Gson parses it from the JSON keys named in each
 * @SerializedName, and exposes every value through plain getters and setters with no checks
 * between fields. A few flags carry no annotation, and the two adapter references are transient,
 * so neither Gson's defaults nor Java serialization carries those adapters. Identity is the
 * product ID alone, compared without regard to case, so listings with the same ID count as one in
 * lists and hash collections, whatever their other fields hold. Every setter writes its own field
 * and never touches a related one.
 */
package com.britedor.rest.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.britedor.adapters.home_delivery.RestaurantProductsAdapter;
import com.britedor.adapters.restaurant.category_items.RestaurantMenuProductsAdapter;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.response.home_delivery.CartesianProperty;
import com.britedor.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so a whole listing can go through Java serialization, for example as a
 * Bundle extra. That succeeds only if every non-transient field value is itself serializable, as
 * CategoryItemResponse is.
 */
public class BusinessProdOrServiceResponse implements Serializable {

    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("additional_properties_available")
    private boolean isAdditionalPropertiesAvailable;
    @SerializedName("is_main_properties_available")
    private boolean isMainPropertiesAvailable;
    @SerializedName("actual_discount")
    private int actualDiscount;
    @SerializedName("show_add_to_cart_button")
    private boolean showAddToCartButton;
    @SerializedName("photo_image_url")
    private String photoImageUrl;
    /**
     * Starts as an empty list, so a listing built by the implicit no-arg constructor reads as
     * having no additional properties rather than null. Gson builds instances this way, so the
     * default also holds when the JSON lacks the key. setAdditionalProperties can still replace
     * the list with null.
     */
    @SerializedName("additional_property_list")
    private List<AdditionalProperty> additionalProperties = new ArrayList<>();

    /**
     * Transient, so neither Java serialization nor Gson's default settings carry these adapter
     * references. After a round trip through either, both adapter getters return null until they
     * are set again.
     */
    private transient RestaurantProductsAdapter restaurantProductsAdapter;
    private transient RestaurantMenuProductsAdapter restaurantMenuProductsAdapter;

    public boolean isSelfOrderEnabled() {
        return isSelfOrderEnabled;
    }

    public void setSelfOrderEnabled(boolean selfOrderEnabled) {
        isSelfOrderEnabled = selfOrderEnabled;
    }

    public double getAddon_self_order_price() {
        return addon_self_order_price;
    }

    public void setAddon_self_order_price(double addon_self_order_price) {
        this.addon_self_order_price = addon_self_order_price;
    }

    /**
     * Kept apart from addonPrice, which is read from addon_price. Neither value is derived from
     * the other, so each must come from its own JSON key or setter.
     */
    @SerializedName("addon_self_order_price")
    private double addon_self_order_price;

    public int getMinQty() {
        return minQty;
    }

    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }

    public String getVariableProductId() {
        return variableProductId;
    }

    public void setVariableProductId(String variableProductId) {
        this.variableProductId = variableProductId;
    }

    public List<CartesianProperty> getVariableProperties() {
        return variableProperties;
    }

    public void setVariableProperties(List<CartesianProperty> variableProperties) {
        this.variableProperties = variableProperties;
    }

    public boolean isSelfPickUpEnabled() {
        return isSelfPickUpEnabled;
    }


    public int getSelfOrderQuantity() {
        return selfOrderQuantity;
    }

    public void setSelfOrderQuantity(int selfOrderQuantity) {
        this.selfOrderQuantity = selfOrderQuantity;
    }

    @SerializedName("self_order_quantity")
    private int selfOrderQuantity;

    public boolean isShowAddToCartButton() {
        return showAddToCartButton;
    }

    public void setShowAddToCartButton(boolean showAddToCartButton) {
        this.showAddToCartButton = showAddToCartButton;
    }


    public String getPropertyIdentifier() {
        return propertyIdentifier;
    }

    public void setPropertyIdentifier(String propertyIdentifier) {
        this.propertyIdentifier = propertyIdentifier;
    }

    public List<AdditionalProperty> getAdditionalProperties() {
        return additionalProperties;
    }

    public void setAdditionalProperties(List<AdditionalProperty> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    @SerializedName("property_identifier")
    private String propertyIdentifier;

    public String getPhotoImageUrl() {
        return photoImageUrl;
    }

    @SerializedName("britedor_home_delivery")
    private boolean britedorHomeDelivery;

    @SerializedName("variable_product_id")
    private String variableProductId;

    /**
     * Filled from the JSON key chosen_properties, although the accessors call it
     * variableProperties. The annotation fixes the key, so renaming the field or its accessors
     * does not change what Gson reads.
     */
    @SerializedName("chosen_properties")
    private List<CartesianProperty> variableProperties = new ArrayList<>();



    @SerializedName("addon_price")
    private double addonPrice;

    public double getAddonPrice() {
        return addonPrice;
    }

    public void setAddonPrice(double addonPrice) {
        this.addonPrice = addonPrice;
    }


    public double getStartsFromPrice() {
        return startsFromPrice;
    }

    public void setStartsFromPrice(double startsFromPrice) {
        this.startsFromPrice = startsFromPrice;
    }

    @SerializedName("starts_from")
    private double startsFromPrice;

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    @SerializedName("share_link")
    private String shareLink;

    public double getDoubleMrpPrice() {
        return doubleMrpPrice;
    }

    public void setDoubleMrpPrice(double doubleMrpPrice) {
        this.doubleMrpPrice = doubleMrpPrice;
    }

    public double getDoubleOfferPrice() {
        return doubleOfferPrice;
    }

    public void setDoubleOfferPrice(double doubleOfferPrice) {
        this.doubleOfferPrice = doubleOfferPrice;
    }

    /**
     * These prices are read from the *_double keys and sit beside the int mrpPrice and offerPrice,
     * which come from actual_price and offer_price. Nothing here keeps the two pairs in step, so
     * setting one leaves the other unchanged.
     */
    @SerializedName("actual_price_double")
    private double doubleMrpPrice;

    @SerializedName("offer_price_double")
    private double doubleOfferPrice;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @SerializedName("brand_name")
    private String brandName;


    public boolean isBritedorHomeDelivery() {
        return britedorHomeDelivery;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }


    @SerializedName("is_self_order_enabled")
    private boolean isSelfOrderEnabled;

    public int getActualDiscount() {
        return actualDiscount;
    }

    public CategoryItemResponse getCategoryLevel3() {
        return categoryLevel3;
    }

    public void setCategoryLevel3(CategoryItemResponse categoryLevel3) {
        this.categoryLevel3 = categoryLevel3;
    }

    @SerializedName("category_level3")
    private CategoryItemResponse categoryLevel3;

    public void setActualDiscount(int actualDiscount) {
        this.actualDiscount = actualDiscount;
    }




    /**
     * Returns a new list of ten instances made with the implicit no-arg constructor. In each one,
     * strings are null, numbers are zero, flags are false and the initialized lists are empty.
     */
    public static List<BusinessProdOrServiceResponse> createItems(){
        List<BusinessProdOrServiceResponse> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new BusinessProdOrServiceResponse());
        }
        return list;
    }

    public boolean isAdditionalPropertiesAvailable() {
        return isAdditionalPropertiesAvailable;
    }

    public void setAdditionalPropertiesAvailable(boolean additionalPropertiesAvailable) {
        isAdditionalPropertiesAvailable = additionalPropertiesAvailable;
    }

    public void setSelfPickUpEnabled(boolean selfPickUpEnabled) {
        this.isSelfPickUpEnabled = selfPickUpEnabled;
    }

    @SerializedName("self_pick_up_enabled")
    private boolean isSelfPickUpEnabled;

    public boolean isMainPropertiesAvailable() {
        return isMainPropertiesAvailable;
    }

    public void setMainPropertiesAvailable(boolean mainPropertiesAvailable) {
        isMainPropertiesAvailable = mainPropertiesAvailable;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    @SerializedName("business_id")
    private String businessId;

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("business_or_adv")
    private String businessOrAdv;

    public String getBusinessOrAdv() {
        return businessOrAdv;
    }

    public void setBusinessOrAdv(String businessOrAdv) {
        this.businessOrAdv = businessOrAdv;
    }

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private boolean isOffline;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("name")
    private String name;

    @SerializedName("minimum_quantity")
    private int minQty;


    public List<ProductPropertyCategoryResponse> getProductProperties() {
        return productProperties;
    }

    public void setProductProperties(List<ProductPropertyCategoryResponse> productProperties) {
        this.productProperties = productProperties;
    }

    /**
     * Starts empty like the other list fields, so callers iterating it need no null check. That
     * holds unless a setter or an explicit JSON null puts null here.
     */
    @SerializedName("properties")
    private List<ProductPropertyCategoryResponse> productProperties = new ArrayList<>();

    @SerializedName("secondary_image_urls")
    private List<String> additinalImageUrls = new ArrayList<>();

    @SerializedName("property_image_urls")
    private List<String> propertyImageUrls = new ArrayList<>();

    public List<String> getAdditinalImageUrls() {
        return additinalImageUrls;
    }

    public void setAdditinalImageUrls(List<String> additinalImageUrls) {
        this.additinalImageUrls = additinalImageUrls;
    }

    public List<String> getPropertyImageUrls() {
        return propertyImageUrls;
    }

    public void setPropertyImageUrls(List<String> propertyImageUrls) {
        this.propertyImageUrls = propertyImageUrls;
    }


    @SerializedName("number_of_likes")
    private int noOfLikes;
    @SerializedName("description")
    private String description;
    @SerializedName("business_city")
    private String businessCity;
    /**
     * A whole-number price: Gson's int reading rejects a fractional value such as 199.5 for
     * actual_price.
     */
    @SerializedName("actual_price")
    private int mrpPrice;

    public boolean isSelfOrderAvailable() {
        return isSelfOrderAvailable;
    }

    public void setSelfOrderAvailable(boolean selfOrderAvailable) {
        isSelfOrderAvailable = selfOrderAvailable;
    }

    /**
     * Distinct from isSelfOrderEnabled, which Gson fills from is_self_order_enabled; the two flags
     * are read and written independently.
     */
    private boolean isSelfOrderAvailable;
    public boolean isShouldShowOptions() {
        return shouldShowOptions;
    }

    public void setShouldShowOptions(boolean shouldShowOptions) {
        this.shouldShowOptions = shouldShowOptions;
    }

    private boolean shouldShowOptions;
    public boolean isShouldBlockMinusPlusButton() {
        return shouldBlockMinusPlusButton;
    }

    public void setShouldBlockMinusPlusButton(boolean shouldBlockMinusPlusButton) {
        this.shouldBlockMinusPlusButton = shouldBlockMinusPlusButton;
    }

    private boolean shouldBlockMinusPlusButton;

    @SerializedName("offer_price")
    private int offerPrice;

    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        isOutOfStock = outOfStock;
    }

    @SerializedName("is_out_of_stock")
    private boolean isOutOfStock;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public boolean isProductWished() {
        return isProductWished;
    }

    public void setProductWished(boolean productWished) {
        isProductWished = productWished;
    }

    @SerializedName("is_product_wished")
    private boolean isProductWished;



    public String getBusinessCity() {
        return businessCity;
    }
    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }
    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getNoOfLikes() {
        return noOfLikes;
    }

    public void setNoOfLikes(int noOfLikes) {
        this.noOfLikes = noOfLikes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMrpPrice() {
        return mrpPrice;
    }

    public void setMrpPrice(int mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public int getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(int offerPrice) {
        this.offerPrice = offerPrice;
    }

    /**
     * The JSON key is quantity, while the accessors call it qtyChosen. It is separate from minQty,
     * read from minimum_quantity, and from selfOrderQuantity, read from self_order_quantity.
     */
    @SerializedName("quantity")
    private int qtyChosen;


    public void setQtyChosen(int qtyChosen) {
        this.qtyChosen = qtyChosen;
    }

    public int getQtyChosen() {
        return qtyChosen;
    }

    /**
     * Two listings are equal when their product IDs match ignoring case, or when both IDs are
     * null; every other field is ignored. For example, IDs "P12" and "p12" compare equal, so
     * List.contains or remove with either one finds the other.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        } else {
            BusinessProdOrServiceResponse businessProdOrServiceResponse = (BusinessProdOrServiceResponse) obj;
            if (this.productId == null ? businessProdOrServiceResponse.getProductId() == null
                    : this.productId.equalsIgnoreCase(businessProdOrServiceResponse.getProductId())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Hashes only productId, through CommonUtils.ignoreCaseHash, to follow equals. That helper
     * must give IDs that differ only in case the same hash, or HashSet and HashMap lookups would
     * miss listings that equals treats as the same.
     */
    @Override
    public int hashCode() {
        return CommonUtils.ignoreCaseHash(productId);
    }

    /**
     * Returns whichever adapter was last set on this instance; nothing in this class sets it on
     * its own.
     */
    public RestaurantProductsAdapter getRestaurantProductsAdapter() {
        return restaurantProductsAdapter;
    }

    public void setRestaurantProductsAdapter(RestaurantProductsAdapter adapter) {
        restaurantProductsAdapter = adapter;
    }

    public RestaurantMenuProductsAdapter getRestaurantMenuProductsAdapter() {
        return restaurantMenuProductsAdapter;
    }


    public void setRestaurantMenuProductsAdapter(RestaurantMenuProductsAdapter restaurantMenuProductsAdapter) {
        this.restaurantMenuProductsAdapter = restaurantMenuProductsAdapter;
    }
}
