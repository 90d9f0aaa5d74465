/*
 * A serializable hotel list entry: code, name, star rating, address, minimum price and image.
 */
package com.ixdarel.mall.response.hotelbook;

import java.io.Serializable;

/**
 * 酒店列表项
 */
public class HotelInfoAO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every value, including star rating and minimum price, is kept as a String. Callers parse
	 * them for numeric sorting or comparison.
	 */
	private String HotelCode;
	private String HotelName;
	private String StarRate;
	private String Address;
	private String MinPrice;
	private String HotelImage;

	public String getHotelCode() {
		return HotelCode;
	}

	public void setHotelCode(String HotelCode) {
		this.HotelCode = HotelCode;
	}

	public String getHotelName() {
		return HotelName;
	}

	public void setHotelName(String HotelName) {
		this.HotelName = HotelName;
	}

	public String getStarRate() {
		return StarRate;
	}

	public void setStarRate(String StarRate) {
		this.StarRate = StarRate;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getMinPrice() {
		return MinPrice;
	}

	public void setMinPrice(String MinPrice) {
		this.MinPrice = MinPrice;
	}

	public String getHotelImage() {
		return HotelImage;
	}

	public void setHotelImage(String HotelImage) {
		this.HotelImage = HotelImage;
	}
}
