package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A store's special item: a name, an image and the actual and offer prices.
 */
public class BusinessSpecialItemResponse implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("actual_price")
    private int mrpPrice;

    @SerializedName("offer_price")
    private int offerPrice;

    /**
     * Returns three empty items. Each has a null name and image and prices of 0.
     */
    public static List<BusinessSpecialItemResponse> createItems() {
        List<BusinessSpecialItemResponse> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add(new BusinessSpecialItemResponse());
        }
        return items;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMrpPrice() {
        return mrpPrice;
    }

    public String getName() {
        return name;
    }

    public int getOfferPrice() {
        return offerPrice;
    }
}
