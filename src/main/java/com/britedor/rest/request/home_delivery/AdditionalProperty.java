package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One add-on of a product, as listed by the server and sent back with a cart item. Serializable
 * because the Serializable product response holds a list of them.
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
     * When set, the name of the variable property whose chosen value multiplies the price.
     */
    @Expose
    @SerializedName("status_property_name")
    private String statusPropertyName;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("is_offline")
    private boolean offline;

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getStatusPropertyName() {
        return statusPropertyName;
    }

    public String getType() {
        return type;
    }

    public boolean isOffline() {
        return offline;
    }
}
