/*
 * Holds one cart line item as Gson reads it from JSON, with each annotated field taking the value
 * of the key named in its @SerializedName. The getters and setters only read and replace those
 * fields, without checks. Four fields carry no key and get their values through their setters.
 * Identity rests on the creation timestamp alone: equals and hashCode both use
 * createdTimeMilliSec, so two items with the same timestamp count as the same item in lists, sets
 * and maps, whatever their other values. createItems builds blank instances that all share a
 * timestamp of 0.
 */
package com.britedor.rest.response.home_delivery;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.response.ProductPropertyCategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class BusinessProductCartItemResponse {

    /**
     * Starts as an empty list, so an item built with the no-argument constructor, or read from
     * JSON without this key, returns an empty list rather than null. A setter can still replace it
     * with null.
     */
    @SerializedName("additional_property_list")
    private List<AdditionalProperty> additionalProperties = new ArrayList<>();
    @SerializedName("created_time_milli_sec")
    private long createdTimeMilliSec;
    @SerializedName("property_identifier")
    private String identifier;
    /**
     * The product_id key fills a field named productString. The annotation, not the field name,
     * fixes the JSON key, so renaming the field leaves the wire format unchanged.
     */
    @SerializedName("product_id")
    private String productString;
    @SerializedName("chosen_properties")
    private List<CartesianProperty> variableProperties = new ArrayList<>();
    @SerializedName("variable_product_id")
    private String variableProductId;
    @SerializedName("properties")
    private List<ProductPropertyCategoryResponse> productProperties = new ArrayList<>();
    @SerializedName("name")
    private String productName;
    @SerializedName("brand_name")
    private String brandName;
    @SerializedName("description")
    private String description;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("photo_image_url")
    private String photoImageUrl;
    /**
     * Read from the quantity key. No bounds are checked here, so a zero or negative count passes
     * through as given.
     */
    @SerializedName("quantity")
    private int qtyChosen;
    /**
     * Both prices are doubles taken straight from actual_price_double and offer_price_double.
     * Nothing in this class relates the offer price to the MRP price or to actualDiscount.
     */
    @SerializedName("actual_price_double")
    private double doubleMrpPrice;
    @SerializedName("offer_price_double")
    private double doubleOfferPrice;
    @SerializedName("message")
    private String message;
    @SerializedName("self_order_quantity")
    private int selfOrderQuantity;
    @SerializedName("bargain_allowed")
    private boolean isBargainAllowed;
    @SerializedName("actual_discount")
    private int actualDiscount;
    @SerializedName("is_out_of_stock")
    private boolean isOutOfStock;
    /**
     * is_price_freezed and is_out_of_stock are read as given. This class does not stop
     * setQtyChosen or the price setters when either flag is true.
     */
    @SerializedName("is_price_freezed")
    private boolean isPriceFreezed;
    @SerializedName("category")
    private String category;
    @SerializedName("is_main_properties_available")
    private boolean isMainPropertiesAvailable;
    @SerializedName("britedor_home_delivery")
    private boolean britedorHomeDelivery;
    private boolean isProductEditable;
    private double originalDoubleMrpPrice;
    private double originalDoubleOfferPrice;
    private boolean shouldBlockMinusPlusButton;
    @SerializedName("table_no")
    private String tableNo;

    /**
     * Returns a new list of three items made with the no-argument constructor, so every field is
     * at its default and every timestamp is 0. Under equals they are all equal to one another, so
     * contains, indexOf and remove treat them as one item, and a HashSet keeps only one.
     */
    public static List<BusinessProductCartItemResponse> createItems() {
        List<BusinessProductCartItemResponse> businessProductCartItemResponses = new ArrayList<>();
        for(int i = 0 ;i < 3;i++) {
            businessProductCartItemResponses.add(new BusinessProductCartItemResponse());
        }
        return businessProductCartItemResponses;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // null or any argument that is not a cart item gives false.
        if (!(obj instanceof BusinessProductCartItemResponse)) return false;
        BusinessProductCartItemResponse businessProductCartItemResponse = ((BusinessProductCartItemResponse) obj);
        // Only the timestamp is compared. Items with different products, quantities or prices but
        // the same createdTimeMilliSec are equal, and two items never given a timestamp both hold
        // 0 and are equal.
        return  this.createdTimeMilliSec == businessProductCartItemResponse.getCreatedTimeMilliSec();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into 32 bits by XOR-ing the high half into the low half, the
        // same formula as Long.hashCode, so equal timestamps give equal hashes. For example,
        // 0x100000002 ^ 0x1 = 0x100000003, which the int cast cuts to 3.
        return (int) (createdTimeMilliSec ^ (createdTimeMilliSec >>> 32));
    }

    public int getActualDiscount() {
        return actualDiscount;
    }

    public List<AdditionalProperty> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategory() {
        return category;
    }

    public long getCreatedTimeMilliSec() {
        return createdTimeMilliSec;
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

    public String getIdentifier() {
        return identifier;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public double getOriginalDoubleMrpPrice() {
        return originalDoubleMrpPrice;
    }

    public double getOriginalDoubleOfferPrice() {
        return originalDoubleOfferPrice;
    }

    public String getPhotoImageUrl() {
        return photoImageUrl;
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

    public int getSelfOrderQuantity() {
        return selfOrderQuantity;
    }

    public String getTableNo() {
        return tableNo;
    }

    public String getVariableProductId() {
        return variableProductId;
    }

    /**
     * Returns the field itself, not a copy, so callers that add or remove entries change this
     * item's chosen properties directly.
     */
    public List<CartesianProperty> getVariableProperties() {
        return variableProperties;
    }

    public boolean isBargainAllowed() {
        return isBargainAllowed;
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

    public boolean isPriceFreezed() {
        return isPriceFreezed;
    }

    public boolean isProductEditable() {
        return isProductEditable;
    }

    public boolean isShouldBlockMinusPlusButton() {
        return shouldBlockMinusPlusButton;
    }

    public void setActualDiscount(int actualDiscount) {
        this.actualDiscount = actualDiscount;
    }

    /**
     * Stores the passed reference, so later changes to the caller's list show up in this item.
     */
    public void setAdditionalProperties(List<AdditionalProperty> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public void setBargainAllowed(boolean bargainAllowed) {
        isBargainAllowed = bargainAllowed;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Changing the timestamp changes both equals and hashCode. An item already stored in a
     * HashSet, or used as a HashMap key, can no longer be found after this call.
     */
    public void setCreatedTimeMilliSec(long createdTimeMilliSec) {
        this.createdTimeMilliSec = createdTimeMilliSec;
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

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMainPropertiesAvailable(boolean mainPropertiesAvailable) {
        isMainPropertiesAvailable = mainPropertiesAvailable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    /**
     * No code here copies doubleMrpPrice or doubleOfferPrice into the two original price fields.
     * They hold whatever was last passed to these setters.
     */
    public void setOriginalDoubleMrpPrice(double originalDoubleMrpPrice) {
        this.originalDoubleMrpPrice = originalDoubleMrpPrice;
    }

    public void setOriginalDoubleOfferPrice(double originalDoubleOfferPrice) {
        this.originalDoubleOfferPrice = originalDoubleOfferPrice;
    }

    public void setOutOfStock(boolean outOfStock) {
        isOutOfStock = outOfStock;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public void setPriceFreezed(boolean priceFreezed) {
        isPriceFreezed = priceFreezed;
    }

    public void setProductEditable(boolean productEditable) {
        isProductEditable = productEditable;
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

    public void setQtyChosen(int qtyChosen) {
        this.qtyChosen = qtyChosen;
    }

    public void setSelfOrderQuantity(int selfOrderQuantity) {
        this.selfOrderQuantity = selfOrderQuantity;
    }

    public void setShouldBlockMinusPlusButton(boolean shouldBlockMinusPlusButton) {
        this.shouldBlockMinusPlusButton = shouldBlockMinusPlusButton;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public void setVariableProductId(String variableProductId) {
        this.variableProductId = variableProductId;
    }

    public void setVariableProperties(List<CartesianProperty> variableProperties) {
        this.variableProperties = variableProperties;
    }
}
