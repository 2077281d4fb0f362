/*
 * Describes one cart line for the server: the business and customer it belongs to, the product's
 * display data and prices, the quantity before and after the change, the chosen variant and add-on
 * lists, and the self-order table. The caller sets what a given update needs and Gson writes the
 * object out. String fields left unset are dropped by Gson's default. The int, double, long and
 * boolean fields are always written, so an unset quantity goes out as 0 and an unset flag as
 * false.
 */
package com.britedor.rest.request.home_delivery;

import com.britedor.rest.response.home_delivery.CartesianProperty;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the cart updates (add, change quantity, self order at a table). The product keys are the
 * ones the cart item responses use.
 */
public class UpdateProductCartRequest {

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("business_city")
    private String businessCity;

    @Expose
    @SerializedName("business_name")
    private String businessName;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    @Expose
    @SerializedName("customer_name")
    private String customerName;

    @Expose
    @SerializedName("product_id")
    private String productId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("brand_name")
    private String brandName;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("photo_image_url")
    private String photoImageUrl;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Sent under the key "quantity" although the field is named qtyChosen. It holds the quantity
     * after the change, and oldQuantity holds the one before it. Example: raising a line from 2 to
     * 3 sets qtyChosen to 3 and oldQuantity to 2.
     */
    @Expose
    @SerializedName("quantity")
    private int qtyChosen;

    /**
     * The quantity in the cart before this change.
     */
    @Expose
    @SerializedName("old_quantity")
    private int oldQuantity;

    /**
     * Both prices go out as doubles under the *_double keys, while actualDiscount below is an int.
     * The class does not work out the discount from the two prices, so the caller supplies all
     * three values.
     */
    @Expose
    @SerializedName("actual_price_double")
    private double doubleActualPrice;

    @Expose
    @SerializedName("offer_price_double")
    private double doubleOfferPrice;

    @Expose
    @SerializedName("actual_discount")
    private int actualDiscount;

    /**
     * The four flags are primitives and default to false, so a flag the caller never sets is still
     * sent, as false.
     */
    @Expose
    @SerializedName("is_out_of_stock")
    private boolean outOfStock;

    @Expose
    @SerializedName("britedor_home_delivery")
    private boolean britedorHomeDelivery;

    @Expose
    @SerializedName("is_main_properties_available")
    private boolean mainPropertiesAvailable;

    @Expose
    @SerializedName("additional_properties_available")
    private boolean additionalPropertiesAvailable;

    /**
     * propertyIdentifier and variableProductId are null unless set, and are then left out of the
     * JSON.
     */
    @Expose
    @SerializedName("property_identifier")
    private String propertyIdentifier;

    @Expose
    @SerializedName("variable_product_id")
    private String variableProductId;

    /**
     * Starts as an empty list, so an untouched request writes "chosen_properties" as [] instead of
     * leaving the key out. addVariableProperty appends to whatever list this field holds at that
     * moment.
     */
    @Expose
    @SerializedName("chosen_properties")
    private List<CartesianProperty> variableProperties = new ArrayList<>();

    /**
     * Also starts empty and is written as [] unless replaced. Setting it to null makes Gson drop
     * the key.
     */
    @Expose
    @SerializedName("additional_property_list")
    private List<AdditionalProperty> additionalProperties = new ArrayList<>();

    /**
     * A long count of milliseconds. As a primitive it is written even when never set, and then
     * goes out as 0.
     */
    @Expose
    @SerializedName("created_time_milli_sec")
    private long createdTimeMilliSec;

    /**
     * selfOrder and tableNo describe an order placed at a table. On a plain home-delivery update
     * selfOrder stays false and tableNo stays null, so the "table_no" key is omitted.
     */
    @Expose
    @SerializedName("self_order")
    private boolean selfOrder;

    @Expose
    @SerializedName("table_no")
    private String tableNo;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQtyChosen(int qtyChosen) {
        this.qtyChosen = qtyChosen;
    }

    public void setOldQuantity(int oldQuantity) {
        this.oldQuantity = oldQuantity;
    }

    public void setDoubleActualPrice(double doubleActualPrice) {
        this.doubleActualPrice = doubleActualPrice;
    }

    public void setDoubleOfferPrice(double doubleOfferPrice) {
        this.doubleOfferPrice = doubleOfferPrice;
    }

    public void setActualDiscount(int actualDiscount) {
        this.actualDiscount = actualDiscount;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    public void setMainPropertiesAvailable(boolean mainPropertiesAvailable) {
        this.mainPropertiesAvailable = mainPropertiesAvailable;
    }

    public void setAdditionalPropertiesAvailable(boolean additionalPropertiesAvailable) {
        this.additionalPropertiesAvailable = additionalPropertiesAvailable;
    }

    public void setPropertyIdentifier(String propertyIdentifier) {
        this.propertyIdentifier = propertyIdentifier;
    }

    public void setVariableProductId(String variableProductId) {
        this.variableProductId = variableProductId;
    }

    /**
     * Stores the caller's list itself, not a copy. Later addVariableProperty calls and later
     * changes made by the caller act on the same list.
     */
    public void setVariableProperties(List<CartesianProperty> variableProperties) {
        this.variableProperties = variableProperties;
    }

    /**
     * Stores the caller's list itself, so changes the caller makes to it afterwards show up in the
     * serialized request.
     */
    public void setAdditionalProperties(List<AdditionalProperty> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public void setCreatedTimeMilliSec(long createdTimeMilliSec) {
        this.createdTimeMilliSec = createdTimeMilliSec;
    }

    public void setSelfOrder(boolean selfOrder) {
        this.selfOrder = selfOrder;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    /**
     * Appends one chosen property to the end of the current list, and Gson writes the list in that
     * order. Duplicates are not checked, so adding the same property twice sends it twice.
     */
    public void addVariableProperty(CartesianProperty cartesianProperty) {
        this.variableProperties.add(cartesianProperty);
    }
}
