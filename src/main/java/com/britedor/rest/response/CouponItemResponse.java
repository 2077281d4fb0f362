/*
 * Holds one coupon, filled by Gson from the JSON keys given in @SerializedName, and can be passed
 * between Android components as a Parcelable. writeToParcel writes the eight strings and then the
 * two ints in a fixed order, and the Parcel constructor reads them back in that same order. The
 * two must change together: a Parcel carries no field names, so a mismatch shifts values into the
 * wrong fields. CREATOR is what Android uses to rebuild instances.
 */
package com.britedor.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CouponItemResponse implements Parcelable {
    @SerializedName("business_id")
    private String businessId;
    @SerializedName("business_city")
    private String businessCity;
    private String businessName;
    @SerializedName("description")
    private String description;
    @SerializedName("coupon_code")
    private String couponCode;
    @SerializedName("title")
    private String title;

    @SerializedName("terms_and_conditions")
    private String termsAndConditions;
    @SerializedName("validity")
    private String validity;
    /**
     * Both counts default to 0 when their keys are absent.
     */
    @SerializedName("coupon_usage_limit")
    private int couponUsageLimit;
    @SerializedName("redeem_count")
    private int redeemCount;

    /**
     * No-arg constructor used by Gson and by createItems; all fields start null or 0.
     */
    public CouponItemResponse() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: eight strings, then
     * couponUsageLimit and redeemCount.
     */
    protected CouponItemResponse(Parcel in) {
        businessId = in.readString();
        businessCity = in.readString();
        businessName = in.readString();
        description = in.readString();
        couponCode = in.readString();
        title = in.readString();
        termsAndConditions = in.readString();
        validity = in.readString();
        couponUsageLimit = in.readInt();
        redeemCount = in.readInt();
    }

    /**
     * Android finds this field by name when unmarshalling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<CouponItemResponse> CREATOR = new Creator<CouponItemResponse>() {
        @Override
        public CouponItemResponse createFromParcel(Parcel in) {
            return new CouponItemResponse(in);
        }

        @Override
        public CouponItemResponse[] newArray(int size) {
            return new CouponItemResponse[size];
        }
    };

    // Creates empty placeholder items.
    public static List<CouponItemResponse> createItems() {
        List<CouponItemResponse> couponItemResponses = new ArrayList<>();
        // Five blank coupons, each a separate instance.
        int numberOfCouponItemResponses = 5;
        for (int i = 0; i < numberOfCouponItemResponses; i++) {
            couponItemResponses.add(new CouponItemResponse());
        }
        return couponItemResponses;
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

    public String getCouponCode() {
        return couponCode;
    }

    public int getCouponUsageLimit() {
        return couponUsageLimit;
    }

    public String getDescription() {
        return description;
    }

    public int getRedeemCount() {
        return redeemCount;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getTitle() {
        return title;
    }

    public String getValidity() {
        return validity;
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

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponUsageLimit(int couponUsageLimit) {
        this.couponUsageLimit = couponUsageLimit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRedeemCount(int redeemCount) {
        this.redeemCount = redeemCount;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessId);
        dest.writeString(businessCity);
        dest.writeString(businessName);
        dest.writeString(description);
        dest.writeString(couponCode);
        dest.writeString(title);
        dest.writeString(termsAndConditions);
        dest.writeString(validity);
        dest.writeInt(couponUsageLimit);
        dest.writeInt(redeemCount);
    }
}
