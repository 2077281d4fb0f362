/*
 * Holds one autocomplete suggestion that Gson decodes from JSON. Each field is bound to its JSON
 * key through @SerializedName, so renaming a Java field does not change which key it reads. The
 * public no-argument constructor lets Gson create the object before it fills the fields. The
 * getters and setters only read and write those fields.
 */
package com.britedor.rest.response.autocomplete;

import com.google.gson.annotations.SerializedName;

public class AutoCompleteResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("keyword")
    private String keyword;

    @SerializedName("category_type")
    private String categoryType;

    /**
     * Reads the JSON key attribute1, so the numbered key name must stay in the annotation even
     * though the field drops the digit.
     */
    @SerializedName("attribute1")
    private String attribute;

    /**
     * Primitive int, so a suggestion whose JSON has no weight key decodes with weight 0 rather
     * than null.
     */
    @SerializedName("weight")
    private int weight;

    public AutoCompleteResponse() {
    }

    public String getAttribute() {
        return attribute;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getWeight() {
        return weight;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
