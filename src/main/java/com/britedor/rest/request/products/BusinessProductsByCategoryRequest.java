/*
 * Describes a request for a business's products by category. It carries customer and business
 * identity, the category selection, a sort type, an int next_token and an optional
 * BusinessProductFilters object. Callers fill it through setters, and Gson writes each field under
 * its @SerializedName key. When set, the filters object is nested under the camelCase key
 * businessProductFilters, while every other key is snake_case.
 */
package com.britedor.rest.request.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessProductsByCategoryRequest {

  @Expose
  @SerializedName("customer_id")
  private String customerId;

  @Expose
  @SerializedName("customer_city")
  private String customerCity;

  @Expose
  @SerializedName("customer_name")
  private String customerName;

  @Expose
  @SerializedName("business_id")
  private String businessId;

  @Expose
  @SerializedName("business_city")
  private String businessCity;

  /**
   * isHomePage can only be set, through setHomePage, because the class has no getter for it. Gson
   * reads the field directly and always writes it, as false by default.
   */
  @Expose
  @SerializedName("is_home_page")
  private boolean isHomePage;

  @Expose
  @SerializedName("table_no")
  private String tableNo;

  @Expose
  @SerializedName("category_level")
  private String categoryLevel;

  /**
   * level1OrLevel2 is sent under level1_or_level2_category alongside category_level, and this
   * class does not check that the two agree.
   */
  @Expose
  @SerializedName("level1_or_level2_category")
  private String level1OrLevel2;

  /**
   * If never set, this stays null and is dropped from default Gson output. When set, the same
   * instance is held, so later changes to its lists show up in the serialized request.
   */
  @Expose
  @SerializedName("businessProductFilters")
  private BusinessProductFilters businessProductFilters;

  @Expose
  @SerializedName("sort_type")
  private String sortType;

  /**
   * nextToken is an int, so it goes out as 0 when the caller never sets it.
   */
  @Expose
  @SerializedName("next_token")
  private int nextToken;

  public String getBusinessCity() {
    return businessCity;
  }

  public String getBusinessId() {
    return businessId;
  }

  public BusinessProductFilters getBusinessProductFilters() {
    return businessProductFilters;
  }

  public String getCategoryLevel() {
    return categoryLevel;
  }

  public String getCustomerCity() {
    return customerCity;
  }

  public String getCustomerId() {
    return customerId;
  }

  public String getCustomerName() {
    return customerName;
  }

  public String getLevel1OrLevel2() {
    return level1OrLevel2;
  }

  public int getNextToken() {
    return nextToken;
  }

  public String getSortType() {
    return sortType;
  }

  public String getTableNo() {
    return tableNo;
  }

  public void setBusinessCity(String businessCity) {
    this.businessCity = businessCity;
  }

  public void setBusinessId(String businessId) {
    this.businessId = businessId;
  }

  public void setBusinessProductFilters(BusinessProductFilters businessProductFilters) {
    this.businessProductFilters = businessProductFilters;
  }

  public void setCategoryLevel(String categoryLevel) {
    this.categoryLevel = categoryLevel;
  }

  public void setCustomerCity(String customerCity) {
    this.customerCity = customerCity;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public void setHomePage(boolean isHomePage) {
    this.isHomePage = isHomePage;
  }

  public void setLevel1OrLevel2(String level1OrLevel2) {
    this.level1OrLevel2 = level1OrLevel2;
  }

  public void setNextToken(int nextToken) {
    this.nextToken = nextToken;
  }

  public void setSortType(String sortType) {
    this.sortType = sortType;
  }

  public void setTableNo(String tableNo) {
    this.tableNo = tableNo;
  }
}
