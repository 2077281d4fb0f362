/*
 * Holds two string-keyed maps parsed by Gson: lists of CouponItemResponse under
 * "customer_coupons", and string pairs under "business_id_name_mapping". Neither map is
 * initialised, so each stays null when its key is absent.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class CustomerCouponsResponse {
    @SerializedName("customer_coupons")
    private HashMap<String, List<CouponItemResponse>> couponsMap;

    @SerializedName("business_id_name_mapping")
    private HashMap<String, String> business_id_name_mapping;

    /**
     * getBrandsMap/setBrandsMap and getCouponsMap/setCouponsMap read and write the same couponsMap
     * field.
     */
    public HashMap<String, List<CouponItemResponse>> getBrandsMap() {
        return couponsMap;
    }

    public HashMap<String, String> getBusiness_id_name_mapping() {
        return business_id_name_mapping;
    }

    public HashMap<String, List<CouponItemResponse>> getCouponsMap() {
        return couponsMap;
    }

    public void setBrandsMap(HashMap<String, List<CouponItemResponse>> couponsMap) {
        this.couponsMap = couponsMap;
    }

    public void setBusiness_id_name_mapping(HashMap<String, String> business_id_name_mapping) {
        this.business_id_name_mapping = business_id_name_mapping;
    }

    public void setCouponsMap(HashMap<String, List<CouponItemResponse>> couponsMap) {
        this.couponsMap = couponsMap;
    }
}
