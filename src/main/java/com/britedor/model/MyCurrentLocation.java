/*
 * Current location with city, locality, coordinates, a city type and a browsable flag. Equality
 * and hashing use only city and locality, compared without regard to case, so two fixes at
 * different coordinates in the same area count as equal.
 */
package com.britedor.model;

import com.britedor.utils.CommonUtils;

public class MyCurrentLocation {

    /**
     * "Locating" is the city until one is set, and locality starts empty. Both start non-null, so
     * equals can call equalsIgnoreCase on them.
     */
    private String city = "Locating";
    private String locality = "";
    private double longitude;
    private double latitude;
    private String cityType;
    private boolean isAreaBrowsable;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        MyCurrentLocation myCurrentLocation = (MyCurrentLocation) obj;
        // For example, city "Mumbai" with locality "Andheri" equals "MUMBAI" with "andheri" even
        // when latitude and longitude differ.
        return this.city.equalsIgnoreCase(myCurrentLocation.getCity()) && this.locality.equalsIgnoreCase(myCurrentLocation.getLocality());
    }

    public String getCity() {
        return city;
    }

    public String getCityType() {
        return cityType;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, through ignoreCaseHash, so equal
        // locations get equal hashes. The 31*a+b form means that swapping city and locality
        // usually changes the hash.
        return 31 * CommonUtils.ignoreCaseHash(city) + CommonUtils.ignoreCaseHash(locality);
    }

    public boolean isAreaBrowsable() {
        return isAreaBrowsable;
    }

    public void setAreaBrowsable(boolean areaBrowsable) {
        isAreaBrowsable = areaBrowsable;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
