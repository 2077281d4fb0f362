/*
 * Describes one site record with its number, dimension, facing, price, area and booking flag, plus
 * a customer name and phone number, each bound by Gson to a snake_case key. createItems builds a
 * fixed list of thirty entries in code, without any JSON.
 */
package com.britedor.rest.response.real_estate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SiteResponse {

    @SerializedName("additional_description")
    private String additionalDescription;

    @SerializedName("area")
    private String area;

    @SerializedName("customer_name")
    private String customerName;

    @SerializedName("customer_phone_number")
    private String customerPhoneNumber;

    @SerializedName("dimension")
    private String dimension;

    @SerializedName("facing")
    private String facing;

    /**
     * A primitive boolean, so a missing is_booked reads as false; it is read with isBooked() and
     * written with setBooked().
     */
    @SerializedName("is_booked")
    private boolean isBooked;

    @SerializedName("price")
    private String price;

    @SerializedName("site_id")
    private String siteId;

    /**
     * siteNumber and siteId come from separate keys; createItems sets only the number and leaves
     * siteId null.
     */
    @SerializedName("site_number")
    private String siteNumber;

    /**
     * Builds thirty entries numbered "1" to "30". The parity test books every even number, so i=2
     * gives site "2" booked and i=3 gives site "3" free, which makes fifteen of each. All other
     * fields stay null.
     */
    public static List<SiteResponse> createItems(){
        List<SiteResponse> list = new ArrayList<>();
        for(int i=1; i<=30; i++){
            SiteResponse item = new SiteResponse();
            // String.valueOf turns the loop counter into text because siteNumber is a String
            // field.
            item.setSiteNumber(String.valueOf(i));
            if(i%2 == 0){
                item.setBooked(true);
            }else{
                item.setBooked(false);
            }
            list.add(item);
        }
        return list;
    }

    public String getAdditionalDescription() {
        return additionalDescription;
    }

    public String getArea() {
        return area;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public String getDimension() {
        return dimension;
    }

    public String getFacing() {
        return facing;
    }

    public String getPrice() {
        return price;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteNumber() {
        return siteNumber;
    }

    public boolean isBooked() {
        return isBooked;
    }

    public void setAdditionalDescription(String additionalDescription) {
        this.additionalDescription = additionalDescription;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * The parameter is named booked, so the assignment to isBooked needs no this qualifier.
     */
    public void setBooked(boolean booked) {
        isBooked = booked;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setFacing(String facing) {
        this.facing = facing;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteNumber(String siteNumber) {
        this.siteNumber = siteNumber;
    }
}
