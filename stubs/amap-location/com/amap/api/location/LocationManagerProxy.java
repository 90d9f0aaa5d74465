/* Stand-in for the AMap location SDK 1.x: a proxy that delivers no fix, written from this app's callers. */
package com.amap.api.location;

import android.content.Context;

/**
 * No location provider here: requests are accepted and no fix is ever delivered.
 */
public class LocationManagerProxy {

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	/**
	 * All arguments are ignored; unlike AMap's proxy, the listener is never called.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
	}

	public void removeUpdates(AMapLocationListener listener) {
	}

	public void destory() {
	}
}
