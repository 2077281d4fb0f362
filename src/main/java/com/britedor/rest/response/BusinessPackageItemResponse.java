/*
 * Holds one package of a business, made of a name, two int prices and a list of product strings.
 * Gson fills it, and it is passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the four fields in the same order, and CREATOR connects that
 * constructor to the framework. createItems builds sample objects without JSON.
 */
package com.britedor.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusinessPackageItemResponse implements Parcelable {
    @SerializedName("products")
    private List<String> items = new ArrayList<>();
    @SerializedName("actual_price")
    private int mrpPrice;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("offer_price")
    private int offerPrice;

    public BusinessPackageItemResponse() {}

    /**
     * Returns three items with default values: a null name, zero prices and an empty product list.
     */
    public static List<BusinessPackageItemResponse> createItems() {
        List<BusinessPackageItemResponse> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BusinessPackageItemResponse item = new BusinessPackageItemResponse();
            items.add(item);
        }
        return items;
    }

    public List<String> getItems() {
        return items;
    }

    public int getMrpPrice() {
        return mrpPrice;
    }

    public int getOfferPrice() {
        return offerPrice;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setMrpPrice(int mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public void setOfferPrice(int offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The order here, name, actual price, offer price and then the product list, must match the
     * reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(packageName);
        parcel.writeInt(mrpPrice);
        parcel.writeInt(offerPrice);
        parcel.writeStringList(items);
    }
    public static final Creator<BusinessPackageItemResponse> CREATOR = new Creator<BusinessPackageItemResponse>() {
        @Override
        public BusinessPackageItemResponse createFromParcel(Parcel in) {
            return new BusinessPackageItemResponse(in);
        }

        @Override
        public BusinessPackageItemResponse[] newArray(int size) {
            return new BusinessPackageItemResponse[size];
        }
    };

    /**
     * Field initializers run before this body, so items is already an empty ArrayList when
     * readStringList fills it in place with the strings that writeStringList wrote.
     */
    public BusinessPackageItemResponse(Parcel parcel) {
        packageName = parcel.readString();
        mrpPrice = parcel.readInt();
        offerPrice = parcel.readInt();
        parcel.readStringList(items);
    }
}
