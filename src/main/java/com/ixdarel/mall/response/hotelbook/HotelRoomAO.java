/*
 * Carries one room offer: city and hotel identifiers, room type and image, bed type as a code plus
 * a display name, breakfast, market code, status, guest count, pre-tax amount, total price, room
 * id and amenities. Every value, including prices and guest count, is held as a String. Any
 * arithmetic or sorting therefore needs the caller to parse the text and handle null or malformed
 * values first. The room list response returns a list of these.
 */
package com.ixdarel.mall.response.hotelbook;

import java.io.Serializable;

public class HotelRoomAO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CityCode;
	private String RoomTypeName;
	private String ImgUrl;
	private String HotelInfoId;
	/**
	 * The bed type code and name are set separately, and nothing here keeps them consistent with
	 * each other.
	 */
	private String BedTypeCode;
	private String BedTypeName;
	private String Breakfast;
	private String MarketCode;
	private String Status;
	/**
	 * AmountBeforeTax and TotalPrice are independent strings; this class never derives the total
	 * from the pre-tax amount.
	 */
	private String AmountBeforeTax;
	private String NumberOfGuests;
	private String TotalPrice;
	private String RoomId;
	private String RoomAmenity;
	
	
	
	public String getCityCode() {
		return CityCode;
	}
	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}
	public String getRoomTypeName() {
		return RoomTypeName;
	}
	public void setRoomTypeName(String roomTypeName) {
		RoomTypeName = roomTypeName;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getHotelInfoId() {
		return HotelInfoId;
	}
	public void setHotelInfoId(String hotelInfoId) {
		HotelInfoId = hotelInfoId;
	}
	public String getBedTypeCode() {
		return BedTypeCode;
	}
	public void setBedTypeCode(String bedTypeCode) {
		BedTypeCode = bedTypeCode;
	}
	public String getBedTypeName() {
		return BedTypeName;
	}
	public void setBedTypeName(String bedTypeName) {
		BedTypeName = bedTypeName;
	}
	public String getBreakfast() {
		return Breakfast;
	}
	public void setBreakfast(String breakfast) {
		Breakfast = breakfast;
	}
	public String getMarketCode() {
		return MarketCode;
	}
	public void setMarketCode(String marketCode) {
		MarketCode = marketCode;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getAmountBeforeTax() {
		return AmountBeforeTax;
	}
	public void setAmountBeforeTax(String amountBeforeTax) {
		AmountBeforeTax = amountBeforeTax;
	}
	public String getNumberOfGuests() {
		return NumberOfGuests;
	}
	public void setNumberOfGuests(String numberOfGuests) {
		NumberOfGuests = numberOfGuests;
	}
	public String getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}
	public String getRoomId() {
		return RoomId;
	}
	public void setRoomId(String roomId) {
		RoomId = roomId;
	}
	public String getRoomAmenity() {
		return RoomAmenity;
	}
	public void setRoomAmenity(String roomAmenity) {
		RoomAmenity = roomAmenity;
	}
	
	
	
	
	
}
