/* Stand-in for the Baidu location SDK: a client that reports no fix unless a test sets one, written from this app's caller. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * No location provider here: each requestLocation() on a started client answers every
 * registered listener, on the main thread, with the test location (null, no fix, unless one is set).
 */
public class LocationClient {
	private static BDLocation testLocation;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	/** The fix every client reports from now on; null for none. */
	public static void setTestLocation(BDLocation location) {
		testLocation = location;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Unlike Baidu's client, starting delivers nothing by itself; only requestLocation() answers
	 * listeners.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(testLocation);
				}
			}
		});
	}
}
