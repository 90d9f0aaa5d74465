/* Stand-in for the AMap location SDK 1.x: a proxy that delivers no fix, written from this app's callers. */
package com.amap.api.location;

import android.location.Location;

/**
 * A fix with its province and city, and the request's outcome. The stand-in proxy never makes one.
 */
public class AMapLocation extends Location {
	private final AMapLocException exception;
	private final String province;
	private final String city;

	public AMapLocation(String provider, AMapLocException exception, String province, String city) {
		super(provider);
		this.exception = exception;
		this.province = province;
		this.city = city;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
