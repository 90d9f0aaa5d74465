/* Stand-in for the Baidu location SDK: a client that reports no fix, written from this app's caller. */
package com.baidu.location;

/**
 * A fix: coordinates, address parts and time ("yyyy-MM-dd HH:mm:ss"). The stand-in client never makes one.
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
}
