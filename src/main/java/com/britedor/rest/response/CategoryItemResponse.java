/*
 * Represents one category node, filled either by Gson from JSON or rebuilt from an Android Parcel,
 * with nested sub-categories forming a tree. writeToParcel and the Parcel constructor mirror each
 * other field for field. CREATOR hands that constructor both to the framework and to
 * createTypedArrayList for each child, so a whole tree is flattened and rebuilt recursively.
 * Equality and hashing use only the name, ignoring case.
 */
package com.britedor.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.britedor.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryItemResponse implements Serializable, Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("level")
    private String level;
    private List<CategoryItemResponse> subCategories = new ArrayList<CategoryItemResponse>();

    @SerializedName("count")
    private int count;

    @SerializedName("photo_image_url")
    private String photoImageUrl;

    public CategoryItemResponse() {
    }

    public CategoryItemResponse(String name, String displayName, String imageUrl) {
        this.name = name;
        this.displayName = displayName;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            CategoryItemResponse categoryItemResponse = (CategoryItemResponse) obj;
            // Compares only the name, ignoring case, so "Food" and "food" are the same category;
            // displayName, level, count and children play no part.
            if (this.name.equalsIgnoreCase(categoryItemResponse.name)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same name that equals compares, through CommonUtils.ignoreCaseHash, so that
        // categories equal under equals land in the same hash bucket.
        return CommonUtils.ignoreCaseHash(name);
    }

    /**
     * Reads must follow exactly the order and types written in writeToParcel: four strings, one
     * int, one string, then the sub-category list. Any change to one side must be made on the other.
     */
    protected CategoryItemResponse(Parcel in) {
        name = in.readString();
        displayName = in.readString();
        imageUrl = in.readString();
        level = in.readString();
        count = in.readInt();
        photoImageUrl = in.readString();
        // Passing CREATOR makes this recursive: each child is rebuilt by this same constructor, in
        // the order the children were written. writeTypedList writes a null list as a marker that
        // comes back as null, not as an empty list.
        subCategories = in.createTypedArrayList(CREATOR);
    }

    /**
     * Parcelable requires this public static field named CREATOR; the framework looks it up by
     * that name when unparcelling.
     */
    public static final Creator<CategoryItemResponse> CREATOR = new Creator<CategoryItemResponse>() {
        @Override
        public CategoryItemResponse createFromParcel(Parcel in) {
            return new CategoryItemResponse(in);
        }

        @Override
        public CategoryItemResponse[] newArray(int size) {
            return new CategoryItemResponse[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPhotoImageUrl() {
        return photoImageUrl;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // Zero declares no file descriptors among the parcelled values, which holds because they
        // are strings, an int and nested instances of this class.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(imageUrl);
        dest.writeString(level);
        dest.writeInt(count);
        dest.writeString(photoImageUrl);
        // For example, a parent with two childless children writes its six values, then the list
        // size 2, then each child's six values followed by that child's own empty list.
        dest.writeTypedList(subCategories);
    }

    public List<CategoryItemResponse> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<CategoryItemResponse> subCategories) {
        this.subCategories = subCategories;
    }
}
