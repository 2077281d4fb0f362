package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One add-on of a product (a topping, an extra), read from the server inside an additional
 * property group, a product or a cart item, and sent back with the cart. Serializable because the
 * products that hold it travel in Bundles.
 */
public class AdditionalProperty implements Serializable {

    @Expose
    @SerializedName("group_name")
    private String groupName;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("price")
    private double price;

    /**
     * "veg" or "non_veg".
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("is_offline")
    private boolean offline;

    /**
     * When set, the name of a chosen variable property whose value is the quantity this add-on is
     * multiplied by.
     */
    @Expose
    @SerializedName("status_property_name")
    private String statusPropertyName;

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public boolean isOffline() {
        return offline;
    }

    public String getStatusPropertyName() {
        return statusPropertyName;
    }
}
