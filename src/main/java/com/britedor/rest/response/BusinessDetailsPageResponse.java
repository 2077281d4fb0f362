/*
 * Holds the JSON payload for one business's details page as a Gson-mapped bean. Each field names
 * the JSON key it is read from and written to, and plain getters and setters expose it. Collection
 * fields that start as empty lists or maps keep that value when their key is missing, while fields
 * without an initializer stay null, zero or false. Two static factories build sample data in
 * memory: createDummyItem fills one instance through the setters, and createItems returns ten
 * blank ones. The only derived value is getTotalCustomerCount, which sums the five star-rating
 * buckets.
 */
package com.britedor.rest.response;

import com.google.gson.annotations.SerializedName;
import com.britedor.rest.response.achievements.AchievementResponse;
import com.britedor.rest.response.hall_booking.HallProfileResponse;
import com.britedor.rest.response.work_history.ProjectWorkResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Java object serialization of an instance also writes every object it references, so the nested
 * response lists, Address and Timing values are part of its serialized form.
 */
public class BusinessDetailsPageResponse implements Serializable {
	@SerializedName("category_level1")
	private String categoryLevel1;

	/**
	 * Starts as an empty list, so a payload without market_type still gives callers a list to
	 * iterate. The same holds for every collection field here that has an initializer.
	 */
	@SerializedName("market_type")
	private List<String> marketType = new ArrayList<>();;
	/**
	 * The Java field names differ from the JSON keys. Renaming a field leaves parsing intact as
	 * long as its annotation stays, but editing an annotation string changes which key fills the
	 * field.
	 */
	@SerializedName("business_name")
	private String name;

	@SerializedName("business_desc")
	private String information;

	/**
	 * Primitive double: a missing key leaves 0.0 here and in longitude.
	 */
	@SerializedName("latitude")
	private double latitude;

	@SerializedName("longitude")
	private double longitude;

	@SerializedName("business_id")
	private String businessId;

	@SerializedName("partner_profile_id")
	private String partnerProfileId;

	/**
	 * No initializer, so this is null whenever business_address is absent, and getAddress returns
	 * that null.
	 */
	@SerializedName("business_address")
	private Address address;

	@SerializedName("phone_number")
	private String phoneNumber;

	@SerializedName("alternate_phone_number")
	private String alternate_phone_number;

	/**
	 * Unlike displayImageUrls, this has no initializer and is null when business_image_urls is
	 * absent. The same is true of menuItemUrls and banquetMenuItemUrls.
	 */
	@SerializedName("business_image_urls")
	private List<String> imageUrl;

	@SerializedName("primary_image_url")
	private String primaryImageUrl;

	@SerializedName("share_link")
	private String shareImageUrl;

	/**
	 * Primitive booleans read as false when their key is missing, so an absent flag and an
	 * explicit false look the same to callers.
	 */
	@SerializedName("is_verified")
	private boolean isVerified;

	@SerializedName("home_delivery")
	private boolean isHomeDeliveryAvailable;

	@SerializedName("is_home_service_enabled")
	private boolean isHomeServiceEnabled;

	@SerializedName("is_new_business")
	private boolean isNewStore;

	/**
	 * Declared as ArrayList rather than List, so getOfferItems and one of the two setOfferItems
	 * overloads use the concrete type. addOffer appends to whichever list is currently held here.
	 */
	@SerializedName("offers")
	private ArrayList<BusinessOfferResponse> offerItems = new ArrayList<>();

	/**
	 * Read and written by two accessor pairs, getNoOfSubscribers/setNoOfSubscribers and
	 * getSubscribers/setSubscribers. The last write through either pair wins.
	 */
	@SerializedName("number_of_subscribers")
	private int noOfSubscribers;

	@SerializedName("is_subscribed")
	private boolean isSubscribed;

	/**
	 * Keyed by string. The sample data uses lowercase day names from monday to sunday. The field
	 * is null when business_timings is absent.
	 */
	@SerializedName("business_timings")
	private HashMap<String, Timing> timingHashMap;

	@SerializedName("services")
	private List<BusinessProdOrServiceResponse> services = new ArrayList<>();

	@SerializedName("payment_methods")
	private List<PaymentTypeResponse> paymentModes = new ArrayList<>();

	@SerializedName("specialist")
	private List<SpecialistResponse> specialistResponses = new ArrayList<>();

	@SerializedName("professionals")
	private List<ProfessionalResponse> professionalResponses = new ArrayList<>();

	@SerializedName("specials")
	private List<BusinessSpecialItemResponse> specialItems = new ArrayList<>();

	@SerializedName("packages")
	private List<BusinessPackageItemResponse> packageItems = new ArrayList<>();

	@SerializedName("britedor_home_delivery")
	private boolean britedorHomeDelivery;

	/**
	 * The value= form is the same as the one-argument form. With no alternate names given, only
	 * the menucard_images key fills this field.
	 */
	@SerializedName(value = "menucard_images")
	private List<String> menuItemUrls;

	@SerializedName("banquet_menu_card_image_urls")
	private List<String> banquetMenuItemUrls;

	@SerializedName("display_image_urls")
	private List<String> displayImageUrls = new ArrayList<>();

	/**
	 * These counts come straight from JSON and are never recomputed from list sizes. For example,
	 * noOfOffers stays 0 in createDummyItem even though two offers are added.
	 */
	@SerializedName("number_of_offers")
	private int noOfOffers;

	@SerializedName("number_of_products")
	private int noOfProducts;

	@SerializedName("number_of_services")
	private int noOfServices;

	@SerializedName("number_of_feedbacks")
	private int noOfFeedbacks;

	/**
	 * The five rating buckets feed getTotalCustomerCount. Nothing here checks that they agree with
	 * totalRating or noOfFeedbacks.
	 */
	@SerializedName("one_star_ratings")
	private int oneStarCustomersCount;

	@SerializedName("two_star_ratings")
	private int twoStarCustomersCount;

	@SerializedName("three_star_ratings")
	private int threeStarCustomersCount;

	@SerializedName("four_star_ratings")
	private int fourStarCustomersCount;

	@SerializedName("five_star_ratings")
	private int fiveStarCustomersCount;

	@SerializedName("total_ratings")
	private int totalRating;

	@SerializedName("website_link")
	private String externalLink;

	@SerializedName("email_id")
	private String emailId;

	@SerializedName("year_of_establishment")
	private String establishedYear;

	@SerializedName("fb_link")
	private String facebookLink;

	/**
	 * No initializer, so this is null when holidays is absent, while upcomingHolidaysMap below
	 * starts as an empty map.
	 */
	@SerializedName("holidays")
	private HashMap<String, Integer> holidays;

	@SerializedName("upcoming_holidays")
	private HashMap<String, Boolean> upcomingHolidaysMap = new HashMap<>();

	@SerializedName("business_area")
	private String businessArea;

	@SerializedName("business_city")
	private String businessCity;

	/**
	 * A float that reads as 0.0f when response_rate is missing.
	 */
	@SerializedName("response_rate")
	private float responseRate;

	@SerializedName("partner_city")
	private String partnerCity;

	@SerializedName("business_or_adv")
	private String type;

	@SerializedName("is_call_enabled")
	private boolean isCallEnabled;

	@SerializedName("is_chat_enabled")
	private boolean isChatEnabled;

	@SerializedName("self_pick_up_enabled")
	private boolean isSelfPickUpEnabled;

	/**
	 * Three separate lists share the CategoryItemResponse element type, each filled from its own
	 * key.
	 */
	@SerializedName("level1_categories")
	private List<CategoryItemResponse> level1Categories = new ArrayList<>();

	@SerializedName("browse_category_response")
	private List<CategoryItemResponse> browseCategoryResponses = new ArrayList<>();

	@SerializedName("services_list")
	private List<CategoryItemResponse> services_list = new ArrayList<>();

	@SerializedName("achievement_response")
	private List<AchievementResponse> achievementResponses = new ArrayList<>();

	@SerializedName("work_history_response")
	private List<ProjectWorkResponse> projectWorkResponses = new ArrayList<>();

	/**
	 * Null when hall_profile is absent.
	 */
	@SerializedName("hall_profile")
	private HallProfileResponse hallProfileResponse;

	/**
	 * Package-private, so other classes in this package can read or replace the list directly
	 * without going through setHotelServiceList.
	 */
	@SerializedName("hotel_service_list")
	ArrayList<HotelServiceResponse> hotelServiceList = new ArrayList<>();


	/**
	 * Gson calls this no-arg constructor when it is present, so the field initializers run first.
	 * JSON values then overwrite only the fields whose keys appear in the payload.
	 */
	public BusinessDetailsPageResponse() {
	}

	/**
	 * Builds one populated sample in memory through the public setters. Fields it never sets keep
	 * their defaults: businessId is null and every rating count is 0, so getTotalCustomerCount
	 * returns 0 for this item.
	 */
	public static BusinessDetailsPageResponse createDummyItem() {
		BusinessDetailsPageResponse response = new BusinessDetailsPageResponse();
		response.setName("Demo Grocery Store");
		response.setInformation("Store with diverse varieties of products. Good offers available");
		response.setLatitude(13.016474);
		response.setLongitude(77.709885);
		// A default Address, so getAddress is non-null here, unlike a parsed payload that has no
		// business_address.
		response.setAddress(new Address());
		response.setPhoneNumber("5550100001");
		response.setAlternate_phone_number("5550100002");
		List<String> urls = new ArrayList<>();
		urls.add("https://images.example/business_images/1521107432109.jpg");
		urls.add("https://images.example/business_images/1521107431944.jpg");
		urls.add("https://images.example/business_images/1521107432247.jpg");
		urls.add("https://images.example/business_images/1521107432431.jpg");
		response.setImageUrl(urls);
		response.setHomeDeliveryAvailable(false);
		response.setVerified(true);
		List<String> categories = new ArrayList<>();
		categories.add("Retail");
		categories.add("Bakery");
		// Writes noOfSubscribers, the same field that getNoOfSubscribers reads.
		response.setSubscribers(1000);
		BusinessOfferResponse offerResponse1 = new BusinessOfferResponse();
		offerResponse1.setTitle("25% off on MTR brand");
		// Appends to the empty list made by the field initializer. After the second call below,
		// offerItems holds 2 entries.
		response.addOffer(offerResponse1);
		BusinessOfferResponse offerResponse2 = new BusinessOfferResponse();
		offerResponse2.setTitle("10% off on all Knorr Products");
		response.addOffer(offerResponse2);
		// Seven distinct Timing objects, one per day, so changing one day leaves the others
		// unchanged.
		HashMap<String, Timing> timingResponseHashMap = new HashMap<>();
		timingResponseHashMap.put("monday",new Timing());
		timingResponseHashMap.put("tuesday",new Timing());
		timingResponseHashMap.put("wednesday",new Timing());
		timingResponseHashMap.put("thursday",new Timing());
		timingResponseHashMap.put("friday",new Timing());
		timingResponseHashMap.put("saturday",new Timing());
		timingResponseHashMap.put("sunday",new Timing());
		response.setTimingHashMap(timingResponseHashMap);


		// Five services in insertion order. The prices are ints passed to setMrpPrice.
		ArrayList<BusinessProdOrServiceResponse> serviceResponses = new ArrayList<>();
		BusinessProdOrServiceResponse serviceItem1 = new BusinessProdOrServiceResponse();
		serviceItem1.setName("CT Scan");
		serviceItem1.setMrpPrice(500);
		BusinessProdOrServiceResponse serviceItem2 = new BusinessProdOrServiceResponse();
		serviceItem2.setName("Ultra Sound");
		serviceItem2.setMrpPrice(400);

		BusinessProdOrServiceResponse serviceItem3 = new BusinessProdOrServiceResponse();
		serviceItem3.setName("MRI Scan");
		serviceItem3.setMrpPrice(300);
		BusinessProdOrServiceResponse serviceItem4 = new BusinessProdOrServiceResponse();
		serviceItem4.setName("Blood Test");
		serviceItem4.setMrpPrice(500);

		BusinessProdOrServiceResponse serviceItem5 = new BusinessProdOrServiceResponse();
		serviceItem5.setName("PET Scan");
		serviceItem5.setMrpPrice(500);

		serviceResponses.add(serviceItem1);
		serviceResponses.add(serviceItem2);
		serviceResponses.add(serviceItem3);
		serviceResponses.add(serviceItem4);
		serviceResponses.add(serviceItem5);
		response.setServices(serviceResponses);


		// Only the first payment type gets an offer string. The other four keep whatever default
		// PaymentTypeResponse has.
		PaymentTypeResponse paymentType1 = new PaymentTypeResponse();
		paymentType1.setPaymentType("Paytm");
		paymentType1.setOffer("10% off");
		PaymentTypeResponse paymentType2 = new PaymentTypeResponse();
		paymentType2.setPaymentType("Credit / Debit Cards");
		PaymentTypeResponse paymentType3 = new PaymentTypeResponse();
		paymentType3.setPaymentType("Sudexo");
		PaymentTypeResponse paymentType4 = new PaymentTypeResponse();
		paymentType4.setPaymentType("MobiKwick");
		PaymentTypeResponse paymentType5 = new PaymentTypeResponse();
		paymentType5.setPaymentType("COD");
		List<PaymentTypeResponse> paymentTypeResponses = new ArrayList<>();
		paymentTypeResponses.add(paymentType1);
		paymentTypeResponses.add(paymentType2);
		paymentTypeResponses.add(paymentType3);
		paymentTypeResponses.add(paymentType4);
		paymentTypeResponses.add(paymentType5);
		response.setPaymentModes(paymentTypeResponses);


		SpecialistResponse specialistResponse = new SpecialistResponse();

		specialistResponse.setName("Dr Example");
		specialistResponse.setQualification("MBBS, MD");

		specialistResponse.setServiceCharge(1000);
		specialistResponse.setYrsOfExp(8);
		specialistResponse.setSpecialization("Anesthetist, Internal Medicine");

		// One timingList is stored under all seven day keys, so adding a Timing to monday's list
		// also shows up under every other day.
		HashMap<String, List<Timing>> timingHashMaps = new HashMap<>();
		List<Timing> timingList = new ArrayList<>();
		timingList.add(new Timing());
		timingList.add(new Timing());
		timingHashMaps.put("monday", timingList);
		timingHashMaps.put("tuesday", timingList);
		timingHashMaps.put("wednesday", timingList);
		timingHashMaps.put("thursday", timingList);
		timingHashMaps.put("friday", timingList);
		timingHashMaps.put("saturday", timingList);
		timingHashMaps.put("sunday", timingList);
		specialistResponse.setTimingHashMap(timingHashMaps);

		// The same specialist object is added six times. The list size is 6, but a change to one
		// entry appears in all six.
		List<SpecialistResponse> specialistResponses = new ArrayList<>();
		specialistResponses.add(specialistResponse);
		specialistResponses.add(specialistResponse);
		specialistResponses.add(specialistResponse);
		specialistResponses.add(specialistResponse);
		specialistResponses.add(specialistResponse);
		specialistResponses.add(specialistResponse);

		response.setSpecialistResponses(specialistResponses);


		// Six entries built from three distinct URLs, each appearing twice in the same order.
		List<String> menuUrls = new ArrayList<>();
		menuUrls.add("https://images.example/business_images/1521110424498.jpg");
		menuUrls.add("https://images.example/business_images/1521110424339.jpg");
		menuUrls.add("https://images.example/business_images/1521110424662.jpg");
		menuUrls.add("https://images.example/business_images/1521110424498.jpg");
		menuUrls.add("https://images.example/business_images/1521110424339.jpg");
		menuUrls.add("https://images.example/business_images/1521110424662.jpg");

		response.setMenuItemUrls(menuUrls);
		// The special items and package items come from the createItems factories of their own
		// element types.
		response.setSpecialItems(BusinessSpecialItemResponse.createItems());
		HashMap<String, List<String>> timings = new HashMap<>();
		List<String> specials = new ArrayList<>();
		specials.add("Shirts");
		specials.add("Trousers");
		timings.put("Van Heusen", specials);
		timings.put("Peter England", specials);
		timings.put("Polo", specials);
		timings.put("Pepe", specials);
		timings.put("Zovi", specials);
		timings.put("Indian Terrain", specials);

		response.setPackageItems(BusinessPackageItemResponse.createItems());

		return response;
	}

	/**
	 * Returns ten distinct blank instances. Each one has its initialized lists and maps empty, its
	 * other reference fields null, and its numbers and flags at zero or false.
	 */
	public static List<BusinessDetailsPageResponse> createItems() {
		List<BusinessDetailsPageResponse> items = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			items.add(new BusinessDetailsPageResponse());
		}
		return items;
	}

	/**
	 * Appends without a duplicate check, so adding the same offer twice yields two entries. The
	 * call throws NullPointerException if offerItems was set to null through the ArrayList
	 * overload of setOfferItems.
	 */
	public void addOffer(BusinessOfferResponse businessOfferResponse) {
		offerItems.add(businessOfferResponse);
	}

	/**
	 * Like the other collection getters, this returns the stored reference, not a copy, so a
	 * caller that edits the returned list changes this object.
	 */
	public List<AchievementResponse> getAchievementResponses() {
		return achievementResponses;
	}

	public Address getAddress() {
		return this.address;
	}

	public String getAlternate_phone_number() {
		return alternate_phone_number;
	}

	public List<String> getBanquetMenuItemUrls() {
		return banquetMenuItemUrls;
	}

	public List<CategoryItemResponse> getBrowseCategoryResponses() {
		return browseCategoryResponses;
	}

	public String getBusinessArea() {
		return businessArea;
	}

	public String getBusinessCity() {
		return businessCity;
	}

	public String getBusinessId() {
		return businessId;
	}

	public String getCategoryLevel1() {
		return categoryLevel1;
	}

	public List<String> getDisplayImageUrls() {
		return displayImageUrls;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getEstablishedYear() {
		return establishedYear;
	}

	public String getExternalLink() {
		return externalLink;
	}

	public String getFacebookLink() {
		return facebookLink;
	}

	public int getFiveStarCustomersCount() {
		return fiveStarCustomersCount;
	}

	public int getFourStarCustomersCount() {
		return fourStarCustomersCount;
	}

	public HallProfileResponse getHallProfileResponse() {
		return hallProfileResponse;
	}

	/**
	 * May be null, since the field has no initializer.
	 */
	public HashMap<String, Integer> getHolidays() {
		return holidays;
	}

	public ArrayList<HotelServiceResponse> getHotelServiceList() {
		return hotelServiceList;
	}

	public List<String> getImageUrl() {
		return this.imageUrl;
	}

	public String getInformation() {
		return this.information;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public List<CategoryItemResponse> getLevel1Categories() {
		return level1Categories;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public List<String> getMarketType() {
		return marketType;
	}

	public List<String> getMenuItemUrls() {
		return menuItemUrls;
	}

	public String getName() {
		return name;
	}

	public int getNoOfFeedbacks() {
		return noOfFeedbacks;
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
	 * The same ArrayList that addOffer appends to. An offer added after this call is visible
	 * through the returned reference.
	 */
	public ArrayList<BusinessOfferResponse>  getOfferItems() {
		return offerItems;
	}

	public int getOneStarCustomersCount() {
		return oneStarCustomersCount;
	}

	public List<BusinessPackageItemResponse> getPackageItems() {
		return packageItems;
	}

	public String getPartnerCity() {
		return partnerCity;
	}

	public String getPartnerProfileId() {
		return partnerProfileId;
	}

	public List<PaymentTypeResponse> getPaymentModes() {
		return paymentModes;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPrimaryImageUrl() {
		return primaryImageUrl;
	}

	public List<ProfessionalResponse> getProfessionalResponses() {
		return professionalResponses;
	}

	public List<ProjectWorkResponse> getProjectWorkResponses() {
		return projectWorkResponses;
	}

	public float getResponseRate() {
		return responseRate;
	}

	public List<BusinessProdOrServiceResponse> getServices() {
		return services;
	}

	public List<CategoryItemResponse> getServices_list() {
		return services_list;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public List<BusinessSpecialItemResponse> getSpecialItems() {
		return specialItems;
	}

	public List<SpecialistResponse> getSpecialistResponses() {
		return specialistResponses;
	}

	/**
	 * Reads noOfSubscribers, so it always returns the same value as getNoOfSubscribers.
	 */
	public int getSubscribers() {
		return noOfSubscribers;
	}

	public int getThreeStarCustomersCount() {
		return threeStarCustomersCount;
	}

	public HashMap<String, Timing> getTimingHashMap() {
		return this.timingHashMap;
	}

	/**
	 * Sums the five buckets with plain int addition. For example, 2 + 3 + 5 + 10 + 30 gives 50. A
	 * sum above Integer.MAX_VALUE wraps to a negative number. The result does not read totalRating
	 * or noOfFeedbacks.
	 */
	public int getTotalCustomerCount() {
		return oneStarCustomersCount + twoStarCustomersCount + threeStarCustomersCount + fourStarCustomersCount + fiveStarCustomersCount;
	}

	/**
	 * Returns the total_ratings value as parsed, not a value computed from the buckets.
	 */
	public int getTotalRating() {
		return totalRating;
	}

	public int getTwoStarCustomersCount() {
		return twoStarCustomersCount;
	}

	public String getType() {
		return type;
	}

	public HashMap<String, Boolean> getUpcomingHolidaysMap() {
		return upcomingHolidaysMap;
	}

	public boolean isCallEnabled() {
		return isCallEnabled;
	}

	public boolean isChatEnabled() {
		return isChatEnabled;
	}

	public boolean isHomeDeliveryAvailable() {
		return this.isHomeDeliveryAvailable;
	}

	public boolean isHomeServiceEnabled() {
		return isHomeServiceEnabled;
	}

	public boolean isNewStore() {
		return isNewStore;
	}

	public boolean isBritedorHomeDelivery() {
		return britedorHomeDelivery;
	}

	public boolean isSelfPickUpEnabled() {
		return isSelfPickUpEnabled;
	}

	public boolean isSubscribed() {
		return isSubscribed;
	}

	public boolean isVerified() {
		return isVerified;
	}

	/**
	 * Like most setters here, this stores the caller's list reference, so later edits to that list
	 * show through this object. The List overload of setOfferItems is the exception, because it
	 * copies.
	 */
	public void setAchievementResponses(List<AchievementResponse> achievementResponses) {
		this.achievementResponses = achievementResponses;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public void setAlternate_phone_number(String alternate_phone_number) {
		this.alternate_phone_number = alternate_phone_number;
	}

	public void setBanquetMenuItemUrls(List<String> banquetMenuItemUrls) {
		this.banquetMenuItemUrls = banquetMenuItemUrls;
	}

	public void setBrowseCategoryResponses(List<CategoryItemResponse> browseCategoryResponses) {
		this.browseCategoryResponses = browseCategoryResponses;
	}

	public void setBusinessArea(String businessArea) {
		this.businessArea = businessArea;
	}

	public void setBusinessCity(String businessCity) {
		this.businessCity = businessCity;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	/**
	 * The boolean setters for is-prefixed fields drop the prefix, so setCallEnabled pairs with
	 * isCallEnabled in bean naming.
	 */
	public void setCallEnabled(boolean callEnabled) {
		isCallEnabled = callEnabled;
	}

	public void setCategoryLevel1(String categoryLevel1) {
		this.categoryLevel1 = categoryLevel1;
	}

	public void setChatEnabled(boolean chatEnabled) {
		isChatEnabled = chatEnabled;
	}

	public void setDisplayImageUrls(List<String> displayImageUrls) {
		this.displayImageUrls = displayImageUrls;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setEstablishedYear(String establishedYear) {
		this.establishedYear = establishedYear;
	}

	public void setExternalLink(String externalLink) {
		this.externalLink = externalLink;
	}

	public void setFacebookLink(String facebookLink) {
		this.facebookLink = facebookLink;
	}

	public void setFiveStarCustomersCount(int fiveStarCustomersCount) {
		this.fiveStarCustomersCount = fiveStarCustomersCount;
	}

	public void setFourStarCustomersCount(int fourStarCustomersCount) {
		this.fourStarCustomersCount = fourStarCustomersCount;
	}

	public void setHallProfileResponse(HallProfileResponse hallProfileResponse) {
		this.hallProfileResponse = hallProfileResponse;
	}

	public void setHolidays(HashMap<String, Integer> holidays) {
		this.holidays = holidays;
	}

	public void setHomeDeliveryAvailable(boolean homeDeliveryAvailable) {
		this.isHomeDeliveryAvailable = homeDeliveryAvailable;
	}

	public void setHomeServiceEnabled(boolean homeServiceEnabled) {
		isHomeServiceEnabled = homeServiceEnabled;
	}

	public void setHotelServiceList(ArrayList<HotelServiceResponse> hotelServiceList) {
		this.hotelServiceList = hotelServiceList;
	}

	public void setImageUrl(List<String> imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLevel1Categories(List<CategoryItemResponse> level1Categories) {
		this.level1Categories = level1Categories;
	}

	/**
	 * Takes an int that widens to double on assignment, so an argument passed here can only be a
	 * whole number. A call with an int literal such as 77 resolves to this overload and stores
	 * 77.0, while a double argument such as the one in createDummyItem resolves to the double
	 * overload below.
	 */
	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public void setMarketType(List<String> marketType) {
		this.marketType = marketType;
	}

	public void setMenuItemUrls(List<String> menuItemUrls) {
		this.menuItemUrls = menuItemUrls;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewStore(boolean newStore) {
		isNewStore = newStore;
	}

	public void setNoOfFeedbacks(int noOfFeedbacks) {
		this.noOfFeedbacks = noOfFeedbacks;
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

	/**
	 * Writes the same field as setSubscribers.
	 */
	public void setNoOfSubscribers(int noOfSubscribers) {
		this.noOfSubscribers = noOfSubscribers;
	}

	/**
	 * Replaces the current list with a copy of the given one, unlike the ArrayList overload at the
	 * end of the class, which keeps the caller's instance. Java picks between the two by the
	 * argument's static type: a variable declared as List lands here, one declared as ArrayList is
	 * stored as is. Calling this twice with the same two offers leaves two entries.
	 */
	public void setOfferItems(List<BusinessOfferResponse> offerItems) {
		// A null argument throws NullPointerException from the ArrayList copy constructor, so this
		// overload never leaves offerItems null.
		this.offerItems = new ArrayList<>(offerItems);
	}

	public void setOneStarCustomersCount(int oneStarCustomersCount) {
		this.oneStarCustomersCount = oneStarCustomersCount;
	}

	public void setBritedorHomeDelivery(boolean britedorHomeDelivery) {
		this.britedorHomeDelivery = britedorHomeDelivery;
	}

	public void setPackageItems(List<BusinessPackageItemResponse> packageItems) {
		this.packageItems = packageItems;
	}

	public void setPartnerCity(String partnerCity) {
		this.partnerCity = partnerCity;
	}

	public void setPartnerProfileId(String partnerProfileId) {
		this.partnerProfileId = partnerProfileId;
	}

	public void setPaymentModes(List<PaymentTypeResponse> paymentModes) {
		this.paymentModes = paymentModes;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPrimaryImageUrl(String primaryImageUrl) {
		this.primaryImageUrl = primaryImageUrl;
	}

	public void setProfessionalResponses(
			List<ProfessionalResponse> professionalResponses) {
		this.professionalResponses = professionalResponses;
	}

	public void setProjectWorkResponses(List<ProjectWorkResponse> projectWorkResponses) {
		this.projectWorkResponses = projectWorkResponses;
	}

	public void setResponseRate(float responseRate) {
		this.responseRate = responseRate;
	}

	public void setSelfPickUpEnabled(boolean selfPickUpEnabled) {
		isSelfPickUpEnabled = selfPickUpEnabled;
	}

	public void setServices(List<BusinessProdOrServiceResponse> services) {
		this.services = services;
	}

	public void setServices_list(List<CategoryItemResponse> services_list) {
		this.services_list = services_list;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public void setSpecialItems(List<BusinessSpecialItemResponse> specialItems) {
		this.specialItems = specialItems;
	}

	public void setSpecialistResponses(List<SpecialistResponse> specialistResponses) {
		this.specialistResponses = specialistResponses;
	}

	public void setSubscribed(boolean subscribed) {
		isSubscribed = subscribed;
	}

	/**
	 * Alias of setNoOfSubscribers for noOfSubscribers.
	 */
	public void setSubscribers(int subscribers) {
		this.noOfSubscribers = subscribers;
	}

	public void setThreeStarCustomersCount(int threeStarCustomersCount) {
		this.threeStarCustomersCount = threeStarCustomersCount;
	}

	/**
	 * Stores the caller's map as is, so any entries the caller adds later also appear through
	 * getTimingHashMap.
	 */
	public void setTimingHashMap(HashMap<String, Timing> timingHashMap) {
		this.timingHashMap = timingHashMap;
	}

	public void setTotalRating(int totalRating) {
		this.totalRating = totalRating;
	}

	public void setTwoStarCustomersCount(int twoStarCustomersCount) {
		this.twoStarCustomersCount = twoStarCustomersCount;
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
	 * Chosen for any double argument, so fractional coordinates are stored as given.
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Keeps the caller's ArrayList itself, so later addOffer calls also grow the caller's list.
	 * Passing null here makes the next addOffer throw NullPointerException.
	 */
	public void setOfferItems(ArrayList<BusinessOfferResponse> offerItems) {
		this.offerItems = offerItems;
	}
}
