/* Stand-in for the Baidu location SDK: a client that reports no fix unless a test sets one, written from this app's caller. */
package com.baidu.location;

public interface BDLocationListener {

	/** location is null when there is no fix. */
	void onReceiveLocation(BDLocation location);
}
