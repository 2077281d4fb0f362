/*
 * Holds one entry of a business listing as Gson maps it from JSON through the SerializedName keys,
 * and serves as a map cluster item through getPosition, getTitle and getSnippet. Two entries are
 * equal when their business ids match ignoring case, and hashCode must follow the same rule so
 * that sets and map keys treat them as one. getRating recomputes the average from totalRating and
 * noOfFeedbacks and stores it in rating, which getSnippet then reads, so the snippet shows
 * whatever value was stored last. createItems builds a fixed sample list without any JSON.
 */
package com.britedor.rest.response;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;
import com.britedor.constants.Constants;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessListItemResponse implements ClusterItem{
    @SerializedName("approx_delivery_time")
    private String approxDeliveryTime;
    @SerializedName("business_area")
    private String area;
    @SerializedName("business_city")
    private String businessCity;
    @SerializedName("business_id")
    private String businessId;
    @SerializedName("business_name")
    private String businessName;
    /**
     * There is no SerializedName here, so Gson matches this field by its own name, distance, and
     * keeps it as text.
     */
    private String distance;
    @SerializedName("hall_capacity")
    private int hallCapacity;
    @SerializedName("holidays")
    private HashMap<String, Integer> holidays;
    @SerializedName("primary_image_url")
    private String imageUrl;
    @SerializedName("is_ac_hall")
    private boolean isAcHall;
    @SerializedName("home_delivery")
    private boolean isHomeDeliveryAvailable;
    @SerializedName("is_new_business")
    private boolean isNewBusiness;
    @SerializedName("is_offline")
    private boolean isOffline;
    @SerializedName("is_self_order_enabled")
    private boolean isSelfOrderEnabled;
    @SerializedName("is_verified")
    private boolean isVerified;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("ac_rooms_count")
    private int noOfACRooms;
    @SerializedName("number_of_feedbacks")
    private int noOfFeedbacks;
    @SerializedName("non_ac_rooms_count")
    private int noOfNonACRooms;
    @SerializedName("number_of_offers")
    private int noOfOffers;
    @SerializedName("number_of_products")
    private int noOfProducts;
    @SerializedName("number_of_services")
    private int noOfServices;
    @SerializedName("number_of_subscribers")
    private int noOfSubscribers;
    @SerializedName("britedor_home_delivery")
    private boolean britedorHomeDelivery;
    /**
     * Works as a cache for getRating: a JSON key named rating or a call to setRating can fill it,
     * but the next getRating call replaces it with the computed average.
     */
    private int rating;
    @SerializedName("share_link")
    private String shareLink;
    @SerializedName("business_timings")
    private HashMap<String, Timing> timingHashMap;
    @SerializedName("total_ratings")
    private int totalRating;
    @SerializedName("business_or_adv")
    private String type;
    @SerializedName("upcoming_holidays")
    private HashMap<String, Boolean> upcomingHolidaysMap = new HashMap<String, Boolean>();
    @SerializedName("food_types")
    private List<String> foodTypes = new ArrayList<String>();
    @SerializedName("level1_categories")
    private List<String> level1Categories = new ArrayList<String>();
    @SerializedName("serving_timings")
    private List<Timing> servingTimings = new ArrayList<Timing>();


    /**
     * The loop bound is 1, so only the i == 0 branch runs, and the returned list holds a single
     * item with the first image URL and the AD constant's name as its type; all other fields keep
     * their defaults.
     */
    public static List<BusinessListItemResponse> createItems() {
        List<BusinessListItemResponse> businessListItemResponse = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            BusinessListItemResponse response = new BusinessListItemResponse();

            if (i == 0) {
                response.setImageUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/business_images%2F1521107432109.jpg?alt=media&token=YOUR_TOKEN");
                response.setType(Constants.Type.AD.name());
            } else if (i == 1) {
                response.setImageUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/business_images%2F1521107431944.jpg?alt=media&token=YOUR_TOKEN");
                response.setType(Constants.Type.BUSINESS.name());
            } else if (i == 2) {
                response.setImageUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/business_images%2F1521107432247.jpg?alt=media&token=YOUR_TOKEN");
                response.setType(Constants.Type.BUSINESS.name());
            } else {
                response.setImageUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/business_images%2F1521107432431.jpg?alt=media&token=YOUR_TOKEN");
                response.setType(Constants.Type.BUSINESS.name());
            }
            businessListItemResponse.add(response);
        }
        return businessListItemResponse;
    }

    /**
     * The instanceof test also turns null into false. A match needs either the same object or a
     * non-null businessId equal to the other's ignoring case, so ids "b17" and "B17" are equal;
     * two entries whose ids are both null are equal only to themselves.
     */
    @Override
    public boolean equals(Object view) {
        if (!(view instanceof BusinessListItemResponse)) {
            return false;
        } else if (view == this || (businessId != null && businessId.equalsIgnoreCase(((BusinessListItemResponse)view).businessId))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must give the same value for any ids that equals treats as equal, that is ids differing only
     * in case, or hash-based collections would keep two copies of one business.
     */
    @Override
    public int hashCode() {
        return CommonUtils.ignoreCaseHash(businessId);
    }

    public String getApproxDeliveryTime() {
        return approxDeliveryTime;
    }

    public String getArea() {
        return area;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Returns the stored list itself, so any change a caller makes shows up in this object.
     */
    public List<String> getFoodTypes() {
        return foodTypes;
    }

    public int getHallCapacity() {
        return hallCapacity;
    }

    public HashMap<String, Integer> getHolidays() {
        return holidays;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public List<String> getLevel1Categories() {
        return level1Categories;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getNoOfACRooms() {
        return noOfACRooms;
    }

    public int getNoOfFeedbacks() {
        return noOfFeedbacks;
    }

    public int getNoOfNonACRooms() {
        return noOfNonACRooms;
    }

    public int getNoOfOffers() {
        return noOfOffers;
    }

    public int getNoOfProducts() {
        return noOfProducts;
    }

    public int getNoOfServices() {
        return noOfServices;
    }

    public int getNoOfSubscribers() {
        return noOfSubscribers;
    }

    /**
     * Builds a new LatLng on every call from the stored coordinates; the clustering library calls
     * it to place the marker.
     */
    @Override
    public LatLng getPosition() {
       return new LatLng(latitude, longitude);
    }

    /**
     * Recomputes on every call. Integer division truncates, so a totalRating of 23 over 5
     * feedbacks gives 4, and zero feedbacks gives 0 instead of dividing by zero. The result also
     * overwrites the rating field that getSnippet reads.
     */
    public int getRating() {
        rating = 0;
        if (noOfFeedbacks != 0) {
            rating = totalRating / noOfFeedbacks;
        }
        return rating;
    }

    public List<Timing> getServingTimings() {
        return servingTimings;
    }

    public String getShareLink() {
        return shareLink;
    }

    /**
     * Reads the rating field directly rather than calling getRating, so it shows the last stored
     * value: 0 by default, or whatever getRating, setRating or a JSON rating key stored, such as
     * "4 Rating" after getRating returned 4.
     */
    @Override
    public String getSnippet() {
        return rating+" Rating";
    }

    public HashMap<String, Timing> getTimingHashMap() {
        return timingHashMap;
    }

    /**
     * A null or empty name comes back unchanged; otherwise only the first character is upper-cased
     * with the default locale, so "green leaf" becomes "Green leaf".
     */
    @Override
    public String getTitle() {
        if (businessName == null || businessName.isEmpty()) {
            return businessName;
        }
        return businessName.substring(0, 1).toUpperCase()+businessName.substring(1);
    }

    public int getTotalRating() {
        return totalRating;
    }

    public String getType() {
        return type;
    }

    public HashMap<String, Boolean> getUpcomingHolidaysMap() {
        return upcomingHolidaysMap;
    }

    public boolean isAcHall() {
        return isAcHall;
    }

    public boolean isHomeDeliveryAvailable() {
        return isHomeDeliveryAvailable;
    }

    public boolean isNewBusiness() {
        return isNewBusiness;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isBritedorHomeDelivery() {
        return britedorHomeDelivery;
    }

    public boolean isSelfOrderEnabled() {
        return isSelfOrderEnabled;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setAcHall(boolean acHall) {
        isAcHall = acHall;
    }

    public void setApproxDeliveryTime(String approxDeliveryTime) {
        this.approxDeliveryTime = approxDeliveryTime;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFoodTypes(List<String> foodTypes) {
        this.foodTypes = foodTypes;
    }

    public void setHallCapacity(int hallCapacity) {
        this.hallCapacity = hallCapacity;
    }

    public void setHolidays(HashMap<String, Integer> holidays) {
        this.holidays = holidays;
    }

    public void setHomeDeliveryAvailable(boolean homeDeliveryAvailable) {
        isHomeDeliveryAvailable = homeDeliveryAvailable;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * This int overload widens its argument to double, so it can set only whole-degree values; the
     * double overload further down keeps fractions. Java picks this overload when the argument is
     * an int.
     */
    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public void setLevel1Categories(List<String> level1Categories) {
        this.level1Categories = level1Categories;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public void setNewBusiness(boolean newBusiness) {
        isNewBusiness = newBusiness;
    }

    public void setNoOfACRooms(int noOfACRooms) {
        this.noOfACRooms = noOfACRooms;
    }

    public void setNoOfFeedbacks(int noOfFeedbacks) {
        this.noOfFeedbacks = noOfFeedbacks;
    }

    public void setNoOfNonACRooms(int noOfNonACRooms) {
        this.noOfNonACRooms = noOfNonACRooms;
    }

    public void setNoOfOffers(int noOfOffers) {
        this.noOfOffers = noOfOffers;
    }

    public void setNoOfProducts(int noOfProducts) {
        this.noOfProducts = noOfProducts;
    }

    public void setNoOfServices(int noOfServices) {
        this.noOfServices = noOfServices;
    }

    public void setNoOfSubscribers(int noOfSubscribers) {
        this.noOfSubscribers = noOfSubscribers;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
        this.britedorHomeDelivery = britedorHomeDelivery;
    }

    /**
     * The value holds only until the next getRating call, which recomputes the field from
     * totalRating and noOfFeedbacks.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setSelfOrderEnabled(boolean selfOrderEnabled) {
        isSelfOrderEnabled = selfOrderEnabled;
    }

    public void setServingTimings(List<Timing> servingTimings) {
        this.servingTimings = servingTimings;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setTimingHashMap(HashMap<String, Timing> timingHashMap) {
        this.timingHashMap = timingHashMap;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpcomingHolidaysMap(HashMap<String, Boolean> upcomingHolidaysMap) {
        this.upcomingHolidaysMap = upcomingHolidaysMap;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    /**
     * When called with a double argument, this overload stores a fractional latitude exactly as
     * given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
