/* Stand-in for the Baidu map utils: LatLng and a great-circle DistanceUtil, written from this app's caller. */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
