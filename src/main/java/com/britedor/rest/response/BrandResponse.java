/*
 * Reads the "brands" JSON object into a map from each key to its string array; with no
 * initializer, the map is null when the key is missing.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandResponse {

    @SerializedName("brands")
    private HashMap<String, ArrayList<String>> brandsMap;

    public HashMap<String, ArrayList<String>> getBrandsMap() {
        return brandsMap;
    }

    public void setBrandsMap(HashMap<String, ArrayList<String>> brandsMap) {
        this.brandsMap = brandsMap;
    }
}
