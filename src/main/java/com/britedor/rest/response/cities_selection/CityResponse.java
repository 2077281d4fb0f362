/*
 * Describes a selectable city decoded by Gson from city_name, type, image_url, selected_image_url
 * and is_locations_enabled. createItems builds a fixed list of six sample cities without touching
 * the network. equals and hashCode both look only at the name, ignoring case, so collections treat
 * two entries with the same city name as one whatever their other fields.
 */
package com.britedor.rest.response.cities_selection;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CityResponse {
    @SerializedName("city_name")
    private String name;

    @SerializedName("type")
    private String cityType;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("selected_image_url")
    private String selectedImageUrl;

    /**
     * Decoded from is_locations_enabled. In createItems it is true exactly for the entries typed
     * popular and false for those typed other.
     */
    @SerializedName("is_locations_enabled")
    private boolean isAreaBrowsable;

    public CityResponse() {

    }

    /**
     * Builds six cities in order, choosing each one's values by loop index 0 to 5. Index 5 falls
     * to the final else branch. Four entries come out typed popular with area browsing on, and two
     * typed other with it off. Image URLs stay null.
     */
    public static List<CityResponse> createItems() {
        List<CityResponse> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            CityResponse response = new CityResponse();
            if (i == 0) {
                response.setName("Pune");
                response.setCityType("popular");
                response.setAreaBrowsable(true);
            } else if (i == 1) {
                response.setName("Hyderabad");
                response.setCityType("popular");
                response.setAreaBrowsable(true);
            } else if (i == 2) {
                response.setName("Ballari");
                response.setCityType("other");
                response.setAreaBrowsable(false);
            } else if (i == 3) {
                response.setName("Chennai");
                response.setCityType("popular");
                response.setAreaBrowsable(true);
            } else if (i == 4) {
                response.setName("Cochin");
                response.setCityType("popular");
                response.setAreaBrowsable(true);
            } else {
                response.setName("Hospet");
                response.setCityType("other");
                response.setAreaBrowsable(false);
            }
            items.add(response);
        }
        return items;
    }

    /**
     * Compares names only, ignoring case, so Pune and PUNE are equal even when their type, images
     * or browsable flag differ.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null)
            return false;
        CityResponse response = (CityResponse) obj;
        if (name.equalsIgnoreCase(response.getName())) {
            return true;
        }
        return false;
    }

    /**
     * Consistent with equals: depends only on the name, ignoring case.
     */
    @Override
    public int hashCode() {
        return CommonUtils.ignoreCaseHash(name);
    }

    public String getCityType() {
        return cityType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public boolean isAreaBrowsable() {
        return isAreaBrowsable;
    }

    public void setAreaBrowsable(boolean areaBrowsable) {
        isAreaBrowsable = areaBrowsable;
    }

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }
}
