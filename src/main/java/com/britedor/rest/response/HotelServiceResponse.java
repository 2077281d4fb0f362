package com.britedor.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One service a hotel offers. Serializable for the Serializable business page that holds it, and
 * Parcelable because the service list is passed as a Parcelable list extra.
 */
public class HotelServiceResponse implements Serializable, Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    public HotelServiceResponse() {
    }

    /**
     * Reads in the order writeToParcel writes: name, then imageUrl.
     */
    protected HotelServiceResponse(Parcel in) {
        name = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<HotelServiceResponse> CREATOR = new Creator<HotelServiceResponse>() {
        @Override
        public HotelServiceResponse createFromParcel(Parcel in) {
            return new HotelServiceResponse(in);
        }

        @Override
        public HotelServiceResponse[] newArray(int size) {
            return new HotelServiceResponse[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imageUrl);
    }
}
