/*
 * Holds one offer of a business, filled by Gson from the SerializedName keys, and implements
 * Parcelable so it can be passed between Android components. writeToParcel and the protected
 * constructor must handle the same fields in the same order, and CREATOR links the two for the
 * framework. Only ten of the thirteen fields take part: businessId, city and offerId are not
 * written, so an object rebuilt from a parcel has them null.
 */
package com.britedor.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BusinessOfferResponse implements Parcelable {
    @SerializedName("business_id")
    private String businessId;
    @SerializedName("business_city")
    private String city;
    @SerializedName("expiry_date")
    private String endDate;
    @SerializedName("image_url")
    private String image;
    @SerializedName("description")
    private String information;
    @SerializedName("actual_price")
    private int mrpPrice;
    @SerializedName("offer_id")
    private String offerId;
    @SerializedName("offer_price")
    private int offerPrice;
    @SerializedName("payment_link")
    private String paymentLink;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("terms_and_conditions")
    private String termsAndConditions;
    @SerializedName("name")
    private String title;
    @SerializedName("is_no_expiry")
    private boolean isAllDaysValid;

    /**
     * No-argument constructor for Gson and for code that builds an offer through the setters;
     * CREATOR uses the Parcel constructor instead.
     */
    public BusinessOfferResponse() {}

    public String getBusinessId() {
        return businessId;
    }

    public String getCity() {
        return city;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getImage() {
        return image;
    }

    public String getInformation() {
        return information;
    }

    public int getMrpPrice() {
        return mrpPrice;
    }

    public String getOfferId() {
        return offerId;
    }

    public int getOfferPrice() {
        return offerPrice;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAllDaysValid() {
        return isAllDaysValid;
    }

    public void setAllDaysValid(boolean allDaysValid) {
        isAllDaysValid = allDaysValid;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setMrpPrice(int mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setOfferPrice(int offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back. The boolean goes
     * out as one byte, 1 for true and 0 for false, and the flags argument is not used. Adding a
     * field means adding it at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(image);
        parcel.writeString(title);
        parcel.writeString(information);
        parcel.writeString(termsAndConditions);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeInt(mrpPrice);
        parcel.writeInt(offerPrice);
        parcel.writeByte((byte) (isAllDaysValid ? 1 : 0));
        parcel.writeString(paymentLink);
    }

    /**
     * Android calls this to rebuild offers: createFromParcel passes the parcel to the protected
     * constructor, and newArray sizes arrays of offers.
     */
    public static final Creator<BusinessOfferResponse> CREATOR = new Creator<BusinessOfferResponse>() {
        @Override
        public BusinessOfferResponse createFromParcel(Parcel in) {
            return new BusinessOfferResponse(in);
        }

        @Override
        public BusinessOfferResponse[] newArray(int size) {
            return new BusinessOfferResponse[size];
        }
    };

    /**
     * Reads the values in exactly the order writeToParcel wrote them; any mismatch shifts every
     * later read onto the wrong field. A nonzero byte becomes true for isAllDaysValid.
     */
    protected BusinessOfferResponse(Parcel parcel) {
        image = parcel.readString();
        title = parcel.readString();
        information = parcel.readString();
        termsAndConditions = parcel.readString();
        startDate = parcel.readString();
        endDate = parcel.readString();
        mrpPrice = parcel.readInt();
        offerPrice = parcel.readInt();
        isAllDaysValid = parcel.readByte() != 0;
        paymentLink = parcel.readString();
    }
}
