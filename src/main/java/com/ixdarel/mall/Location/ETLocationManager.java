/*
 * Wraps one shared Baidu LocationClient, set up for high-accuracy mode with GPS on, addresses, a
 * 30 s scan span and a 30 s timeout, and turns its results into ETLocationModle objects.
 * requestLocation may first hand the caller the cached fix. It then starts the client and
 * registers a callback that parses the next result, stamps systemTime, caches the fix in memModle,
 * delivers it and stops the client. The static distanceTo measures between two points given as
 * strings.
 */
package com.ixdarel.mall.Location;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.manager.LocationManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ETLocationManager {

	public LocationClient mLocationClient = null;

	private static String TAG = "ETLocationManager";

	/**
	 * Wall-clock millis when a location callback was last parsed; it starts at 0, so the first
	 * request never counts as recent.
	 */
	private long systemTime;

	/**
	 * Last fix built from a located result; it is kept across requests and handed out while
	 * younger than SCAN_PAN.
	 */
	private ETLocationModle memModle;

	public interface ETLocationListener {
		public void locationReady(ETLocationModle location);
	}

	private static ETLocationManager instanceManager;

	private ETLocationManager() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(MyApplication.getInstance());
		}
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(SCAN_PAN);

		option.setIsNeedAddress(true);

		option.setNeedDeviceDirect(true);

		option.setTimeOut(TIME_OUT);

		mLocationClient.setLocOption(option);

	}

	/**
	 * Instance field initializers run before the constructor body, so both fields already hold
	 * 30000 ms when the constructor reads them.
	 */
	private final int TIME_OUT = 30 * 1000;
	private final int SCAN_PAN = 30 * 1000;

	/**
	 * Builds the instance on the first call and returns the same one afterwards, so the client,
	 * systemTime and memModle persist between requests.
	 */
	public static ETLocationManager getInstacne() {

		if (instanceManager == null) {
			instanceManager = new ETLocationManager();
		}

		return instanceManager;
	}

	public void requestLocation(final ETLocationListener listener) {

		// A fix accepted at t=100 s is reused for a call at t=120 s (20 s < 30 s): the listener
		// gets it at once, and the fresh request below still runs.
		if (System.currentTimeMillis() - systemTime < SCAN_PAN && memModle != null) {

			listener.locationReady(memModle);

		}

		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}

		// The callback stops the client and removes itself only once it has delivered a parsed fix
		// or a cached one.
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {

				// Callbacks within 10 s of the last accepted fix are not parsed again; a listener
				// still waiting is given that fix, e.g. a callback at t=8 s after a fix at t=5 s.
				if (System.currentTimeMillis() - systemTime < 10 * 1000) {
					if (listener != null && memModle != null) {
						listener.locationReady(memModle);
						mLocationClient.stop();
						mLocationClient.unRegisterLocationListener(this);
					}
					return;
				}

				// Stamped before the fix check, so a result without a fix also opens the 10 s
				// window.
				systemTime = System.currentTimeMillis();

				if (listener == null) {
					return;
				}

				// An unfixed result gives the listener null and returns before stop, leaving the
				// client started and this callback registered.
				if (!LocationManager.isFix(location)) {
					listener.locationReady(null);
					return;
				}

				memModle = new ETLocationModle();
				memModle.setAddress(location.getAddrStr());
				memModle.setLatitude(location.getLatitude());
				memModle.setLongitude(location.getLongitude());
				memModle.setProvince(location.getProvince());
				memModle.setCity(location.getCity());
				memModle.setDistrict(location.getDistrict());

				// 解析定位时间，解析失败时使用当前系统时间
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = df.parse(location.getTime());
					memModle.setCurrentTime(date.getTime());
				} catch (ParseException e) {
					memModle.setCurrentTime(System.currentTimeMillis());
					e.printStackTrace();
				}

				listener.locationReady(memModle);

				mLocationClient.stop();

				mLocationClient.unRegisterLocationListener(this);

			}
		});
		mLocationClient.requestLocation();
	}

	/**
	 * Parses the four strings as doubles and measures with DistanceUtil. Null or unparseable input
	 * is logged and returns 0, the same value that two identical points such as ("39.9", "116.4")
	 * give.
	 */
	public static double distanceTo(final String startLatitude,
			final String startLongitude, final String endLatitude,
			final String endLongitude) {

		double distance = 0;
		double startLat = 0;
		double startLon = 0;
		double endLat = 0;
		double endLon = 0;

		if (startLatitude == null || startLongitude == null
				|| endLatitude == null || endLongitude == null) {
			Log.e(TAG, "Illeagal arguments in position point");
			return 0;
		}

		try {
			startLat = Double.parseDouble(startLatitude);
			startLon = Double.parseDouble(startLongitude);
			endLat = Double.parseDouble(endLatitude);
			endLon = Double.parseDouble(endLongitude);
		} catch (NumberFormatException e) {
			Log.e(TAG, "Arguments format error.");
			return 0;
		}

		LatLng latLngStart = new LatLng(startLat, startLon);
		LatLng latLngEnd = new LatLng(endLat, endLon);

		distance = DistanceUtil.getDistance(latLngStart, latLngEnd);

		return distance;
	}
}
