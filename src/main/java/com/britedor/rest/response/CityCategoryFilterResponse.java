/*
 * Holds one offer category filter, a name plus a display name, parsed by Gson. Identity comes from
 * the name alone, so filters whose names differ only in case count as one in sets and lists.
 */
package com.britedor.rest.response;

import com.britedor.utils.CommonUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityCategoryFilterResponse implements Serializable {

    /**
     * Two filters are equal when their category names match, ignoring case.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            CityCategoryFilterResponse categoryResponse = (CityCategoryFilterResponse) obj;
            // A null name equals only another null name; otherwise equalsIgnoreCase decides, so
            // "Food" matches "FOOD".
            if (this.offerCategoryName == null ? categoryResponse.offerCategoryName == null
                    : this.offerCategoryName.equalsIgnoreCase(categoryResponse.offerCategoryName)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Must agree with equals, hence the case-insensitive hash of that same name.
        return CommonUtils.ignoreCaseHash(offerCategoryName);
    }

    public String getOfferCategoryName() {
        return offerCategoryName;
    }

    public void setOfferCategoryName(String offerCategoryName) {
        this.offerCategoryName = offerCategoryName;
    }
    public String getOfferDisplayName() {
        return offerDisplayName;
    }

    public void setOfferDisplayName(String offerDisplayName) {
        this.offerDisplayName = offerDisplayName;
    }
    @SerializedName("offer_category_name")
    @Expose
    private String offerCategoryName;
    @SerializedName("offer_display_name")
    @Expose
    private String offerDisplayName;

}
