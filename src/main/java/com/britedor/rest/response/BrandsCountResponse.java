/*
 * Pairs a brand name with an integer count read from the "brand_name" and "count" keys; count
 * reads as 0 if the key is absent.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

public class BrandsCountResponse {

    @SerializedName("brand_name")
    private String brandName;

    @SerializedName("count")
    private int count;

    public String getBrandName() {
        return brandName;
    }

    public int getCount() {
        return count;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
