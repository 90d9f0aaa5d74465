/*
 * Response of the hotel detail query, whose dataMap payload becomes a nested HotelDetailInfo.
 * HotelDetailInfo declares the same properties as DetailInfo but is a separate type, so the two
 * are not interchangeable. A change to one must be repeated in the other if both are to stay
 * alike. Lists of images, reference points and services are stored and returned by reference.
 */
package com.ixdarel.mall.response.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaHotelQueryDetailRespense extends JavaAbstractResponse implements Serializable{

	private static final long serialVersionUID = 1L;	
	
	/**
	 * The JSON key dataMap is bound here explicitly because the Java field is named mHotelDetai,
	 * and the accessors getmHotelDetai and setmHotelDetai keep that spelling.
	 */
	@JSONField(name = "dataMap")
	private HotelDetailInfo mHotelDetai;

	public HotelDetailInfo getmHotelDetai()
	{
		return mHotelDetai;
	}

	public void setmHotelDetai(HotelDetailInfo mHotelDetai)
	{
		this.mHotelDetai = mHotelDetai;
	}

	/**
	 * Static so it can be created without an enclosing response; every property, including
	 * StarRate, is a nullable string or list that stays null until set.
	 */
	public static class HotelDetailInfo implements Serializable{

		private static final long serialVersionUID = 11L;

		private String CityCode;
		private String Name;
		private String AddressLine;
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

}
