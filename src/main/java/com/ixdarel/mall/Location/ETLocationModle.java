/*
 * Plain holder for one location fix, filled through setters. In this class only latitude,
 * longitude and city can be read back; the other fields are write-only here.
 */
package com.ixdarel.mall.Location;

/**
 * 一次定位结果：地址、经纬度(bd09ll)、省市区及定位时间(毫秒)。
 */
public class ETLocationModle {

	private String address;
	/**
	 * Like longitude, this stays 0.0 until its setter is called, so an unset fix reads as
	 * coordinates 0,0.
	 */
	private double latitude;
	private double longitude;
	private String province;
	private String city;
	private String district;
	private long currentTime;

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
}
