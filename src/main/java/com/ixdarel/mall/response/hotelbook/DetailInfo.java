/*
 * Holds one hotel's descriptive detail as plain mutable properties: city code, name, address, star
 * rating, icon URL, description and award text as strings, plus lists of images, reference points
 * and services. Each setter stores the exact reference it is given and each getter returns that
 * reference. Lists are therefore shared with the caller rather than copied, and every property
 * stays null until it is set.
 */
package com.ixdarel.mall.response.hotelbook;

import java.io.Serializable;
import java.util.List;

public class DetailInfo implements Serializable{

	/**
	 * Java serialization checks this value when reading a serialized DetailInfo back, so changing
	 * it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 12L;

	private String CityCode;
	private String Name;
	private String AddressLine;
	/**
	 * The rating is kept as text, so any numeric comparison needs the caller to parse it and
	 * handle null first.
	 */
	private String StarRate;
	private String IconUrl;
	private String HotelDescription;
	private String UserHotelAward;
	private List<HotelImageAo> HotelImage;
	private List<HotelRefPointsAo> HotelRefPoints;
	private List<HotelServicesAo> HotelServices;
	
	public String getCityCode() {
		return CityCode;
	}
	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAddressLine() {
		return AddressLine;
	}
	public void setAddressLine(String addressLine) {
		AddressLine = addressLine;
	}
	public String getStarRate() {
		return StarRate;
	}
	public void setStarRate(String starRate) {
		StarRate = starRate;
	}
	public String getIconUrl() {
		return IconUrl;
	}
	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}
	public String getHotelDescription() {
		return HotelDescription;
	}
	public void setHotelDescription(String hotelDescription) {
		HotelDescription = hotelDescription;
	}
	public String getUserHotelAward() {
		return UserHotelAward;
	}
	public void setUserHotelAward(String userHotelAward) {
		UserHotelAward = userHotelAward;
	}
	public List<HotelImageAo> getHotelImage() {
		return HotelImage;
	}
	public void setHotelImage(List<HotelImageAo> hotelImage) {
		HotelImage = hotelImage;
	}
	public List<HotelRefPointsAo> getHotelRefPoints() {
		return HotelRefPoints;
	}
	public void setHotelRefPoints(List<HotelRefPointsAo> hotelRefPoints) {
		HotelRefPoints = hotelRefPoints;
	}
	public List<HotelServicesAo> getHotelServices() {
		return HotelServices;
	}
	public void setHotelServices(List<HotelServicesAo> hotelServices) {
		HotelServices = hotelServices;
	}

	
}
