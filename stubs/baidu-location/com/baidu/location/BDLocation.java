/* Stand-in for the Baidu location SDK: a client that reports no fix unless a test sets one, written from this app's caller. */
package com.baidu.location;

/**
 * A fix: coordinates, address parts and time ("yyyy-MM-dd HH:mm:ss"). The stand-in client reports the one a test sets.
 */
public class BDLocation {
	private double latitude;
	private double longitude;
	private String addrStr;
	private String province;
	private String city;
	private String district;
	private String time;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Always null here; the SDK fills it when addresses are requested.
	 */
	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getTime() {
		return time;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
