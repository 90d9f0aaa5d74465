/* Stand-in for the Baidu location SDK: a client that reports no fix unless a test sets one, written from this app's caller. */
package com.baidu.location;

/**
 * Request options; the stand-in client has no provider to pass them to.
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setTimeOut(int timeOut) {
	}
}
