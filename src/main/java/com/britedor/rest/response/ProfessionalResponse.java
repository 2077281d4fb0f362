/*
 * Carries a professional's profile from JSON, including a holidays map and an availability map of
 * timing lists, and lets it pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must read and write the same values in the same order. Only eight
 * values go through a parcel, so id, holidays, timingHashMap and isProfessionalAvailable come back
 * null or false. The add and remove helpers change the two maps in place and need them set first.
 */
package com.britedor.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This Response has the details of a professional.
 */
public class ProfessionalResponse implements Parcelable {

	@SerializedName("professional_id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("qualification")
	private String qualification;

	@SerializedName("experience")
	private int yrsOfExp;

	@SerializedName("specialization")
	private String specialization;

	@SerializedName("service_charge")
	private int serviceCharge;

	@SerializedName("description")
	private String description;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("holidays")
	private HashMap<String, Integer> holidays;

	@SerializedName("availability")
	private HashMap<String, List<Timing>> timingHashMap;

	/**
	 * Has no SerializedName, so Gson fills it only from a key spelled formattedTimings. Its
	 * initial empty list is the one the Parcel constructor reads into.
	 */
	private List<String> formattedTimings = new ArrayList<>();

	/**
	 * Has no SerializedName either, and it defaults to false. Its accessors are
	 * isProfessionalAvailable and setProfessionalAvailable.
	 */
	private boolean isProfessionalAvailable;
	
	public ProfessionalResponse() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes: image URL, name, qualification, years,
	 * specialization, charge, description, then the timing strings. Reordering one side without
	 * the other mixes up the values. readStringList appends into formattedTimings, which field
	 * initialization has already created before this body runs.
	 */
	public ProfessionalResponse(Parcel p) {
		imageUrl = p.readString();
		name = p.readString();
		qualification = p.readString();
		yrsOfExp = p.readInt();
		specialization = p.readString();
		serviceCharge = p.readInt();
		description = p.readString();

		p.readStringList(formattedTimings);
	}

	/**
	 * Returns ten blank instances with every field at its default and formattedTimings empty.
	 */
	public static List<ProfessionalResponse> createItems() {

		List<ProfessionalResponse> professionalResponses = new ArrayList<ProfessionalResponse>();

		for (int i = 0; i < 10; i++) {

			ProfessionalResponse professionalResponse = new ProfessionalResponse();

			professionalResponses.add(professionalResponse);
		}
		return professionalResponses;
	}

	/**
	 * Looks up key in the given map, not in this instance's map. It hands the matching list, or
	 * null when the key is absent, to CommonUtils for formatting.
	 */
	public static String getTiming(HashMap<String, List<Timing>> timingHashMap,
			String key) {
		return CommonUtils.getFormattedTimingString(timingHashMap.get((key)));
	}

	/**
	 * Requires holidays to be non-null, set by Gson or setHolidays. Calling again with the same
	 * day replaces the earlier date.
	 */
	public void addHoliday(String dayOfWeek, int dateOfMonth) {
		this.holidays.put(dayOfWeek, dateOfMonth);
	}

	/**
	 * Requires timingHashMap to be non-null. A repeated period replaces its earlier list.
	 */
	public void addTiming(String period, List<Timing> timings) {
		this.timingHashMap.put(period, timings);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * getFees and setFees read and write serviceCharge, the same value that getServiceCharge and
	 * setServiceCharge use.
	 */
	public int getFees() {
		return serviceCharge;
	}

	public List<String> getFormattedTimings() {
		return formattedTimings;
	}

	public HashMap<String, Integer> getHolidays() {
		return holidays;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getQualification() {
		return qualification;
	}

	public int getServiceCharge() {
		return serviceCharge;
	}

	public String getSpecialization() {
		return specialization;
	}

	public HashMap<String, List<Timing>> getTimingHashMap() {
		return timingHashMap;
	}

	public int getYrsOfExp() {
		return yrsOfExp;
	}

	public boolean isProfessionalAvailable() {
		return isProfessionalAvailable;
	}

	/**
	 * A day that is absent leaves the map unchanged, but holidays itself must be non-null.
	 */
	public void removeHoliday(String dayOfWeek) {
		this.holidays.remove(dayOfWeek);
	}

	public void removeTiming(String period) {
		this.timingHashMap.remove(period);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFees(int fees) {
		this.serviceCharge = fees;
	}

	public void setFormattedTimings(List<String> formattedTimings) {
		this.formattedTimings = formattedTimings;
	}

	public void setHolidays(HashMap<String, Integer> holidays) {
		this.holidays = holidays;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProfessionalAvailable(boolean isProfessionalAvailable) {
		this.isProfessionalAvailable = isProfessionalAvailable;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public void setServiceCharge(int serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public void setSpecialization(String specialization) {
		this.specialization = specialization;
	}

	public void setTimingHashMap(HashMap<String, List<Timing>> timingHashMap) {
		this.timingHashMap = timingHashMap;
	}

	public void setYrsOfExp(int yrsOfExp) {
		this.yrsOfExp = yrsOfExp;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order here is the read order in the Parcel constructor; keep them in step.
		dest.writeString(imageUrl);
		dest.writeString(name);
		dest.writeString(qualification);
		dest.writeInt(yrsOfExp);
		dest.writeString(specialization);
		dest.writeInt(serviceCharge);
		dest.writeString(description);
		dest.writeStringList(formattedTimings);
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances; createFromParcel delegates to the
	 * Parcel constructor, and newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<ProfessionalResponse> CREATOR = new Parcelable.Creator<ProfessionalResponse>() {
		@Override
		public ProfessionalResponse createFromParcel(Parcel in) {
			return new ProfessionalResponse(in);
		}

		@Override
		public ProfessionalResponse[] newArray(int size) {
			return new ProfessionalResponse[size];
		}
	};

}
