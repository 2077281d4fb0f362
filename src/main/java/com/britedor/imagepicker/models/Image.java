package com.britedor.imagepicker.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image chosen in the album picker, returned in the result's "images" list: its file path,
 * and a status the screen sets (e.g. "IMAGE_TO_ADD" for a photo still to upload).
 */
public class Image implements Parcelable {

    public String path;
    public String status;

    public Image() {
    }

    protected Image(Parcel in) {
        path = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
