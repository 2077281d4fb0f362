/*
 * Serializable wrapper around a list of coupon offer responses. The list starts empty, and
 * serializing the wrapper also serializes each response in it.
 */
package com.britedor.model;

import com.britedor.rest.response.home_delivery.CouponOfferResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponOfferModel implements Serializable {

    private List<CouponOfferResponse> couponOfferResponseList = new ArrayList<>();

    public List<CouponOfferResponse> getCouponOfferResponseList() {
        return couponOfferResponseList;
    }

    public void setCouponOfferResponseList(List<CouponOfferResponse> couponOfferResponseList) {
        this.couponOfferResponseList = couponOfferResponseList;
    }
}
