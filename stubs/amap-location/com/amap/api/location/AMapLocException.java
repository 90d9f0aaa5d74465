/* Stand-in for the AMap location SDK 1.x: a proxy that delivers no fix, written from this app's callers. */
package com.amap.api.location;

/**
 * Outcome of a location request: error code 0 means a good fix.
 */
public class AMapLocException {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
