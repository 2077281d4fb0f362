/*
 * Asks about one product of a business for one customer, tagged with the order type and, for a
 * table order, the table number. It has no business city field, unlike most requests in this
 * package. The fields are filled by setters and serialized by Gson.
 */
package com.britedor.rest.request.home_delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of isVariationPropertiesAvailable and getRecentlyAddedProperties.
 */
public class VariationPropertiesAvailableRequest {

    @Expose
    @SerializedName("business_id")
    private String businessId;

    @Expose
    @SerializedName("product_id")
    private String productId;

    /**
     * "home_delivery" or "self_order".
     */
    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Set only for a self order at a table.
     */
    @Expose
    @SerializedName("table_no")
    private String tableNo;

    /**
     * The customer fields, like the others here, are null until set and are then omitted from the
     * JSON.
     */
    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("customer_city")
    private String customerCity;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }
}
