/*
 * Keeps one shared manager that owns at most one active location client. Each request stops the
 * previous client, builds and starts a new one, and its listener detaches and stops the client
 * after the first callback. Only results of an accepted fix type are copied into a plain Location
 * object.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixdarel.mall.MyApplication;

/**
 * 定位管理：通过百度定位取一次位置，结果存入 MyApplication.mLocation（下单时上送经纬度），
 * 再回调 onLocated；没有定位结果时不回调，调用方保持原有的地址显示。
 */
public class LocationManager {

	private static LocationManager mInstance;

	private LocationClient mLocationClient;

	public static LocationManager getInstance() {
		if (mInstance == null) {
			mInstance = new LocationManager();
		}
		return mInstance;
	}

	/**
	 * 是否为有效定位结果（GPS、网络、离线或缓存定位）；定位失败时百度返回的是错误类型和占位坐标
	 */
	public static boolean isFix(BDLocation bdLocation) {
		// A null result is given type 0 instead of being dereferenced.
		int locType = bdLocation == null ? 0 : bdLocation.getLocType();
		return locType == BDLocation.TypeGpsLocation
				|| locType == BDLocation.TypeNetWorkLocation
				|| locType == BDLocation.TypeOffLineLocation
				|| locType == BDLocation.TypeOffLineLocationNetworkFail
				|| locType == BDLocation.TypeCacheLocation;
	}

	/**
	 * 请求定位；定位成功时回调 listener
	 */
	public void startRequestLocate(Context context, final OnLocatedListener listener) {
		// A pending client is stopped and dropped before a new one is made, so only one request is
		// live at a time.
		stopRequestLocate();
		// The application context is used so the client does not hold on to the caller's activity.
		final LocationClient client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// Unregistering and stopping on the first callback makes every request one-shot,
				// whatever the result.
				client.unRegisterLocationListener(this);
				client.stop();
				if (bdLocation == null) {
					return;
				}
				if (!isFix(bdLocation)) {
					return;
				}
				Location location = new Location();
				location.setLatitude(bdLocation.getLatitude());
				location.setLongitude(bdLocation.getLongitude());
				location.setProvince(bdLocation.getProvince());
				location.setCity(bdLocation.getCity());
				location.setDistrict(bdLocation.getDistrict());
				// The shared field is set before the listener runs. A failed result returns
				// earlier and leaves the previous value in place.
				MyApplication.mLocation = location;
				if (listener != null) {
					listener.onLocated(location);
				}
			}
		});
		// Kept so stopRequestLocate can cancel it. After a callback the field still refers to the
		// stopped client until the next stop or request.
		mLocationClient = client;
		client.start();
		client.requestLocation();
	}

	/**
	 * 停止定位（页面 onStop 时调用）
	 */
	public void stopRequestLocate() {
		// A second call does nothing, since the field is cleared on the first.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	public interface OnLocatedListener {
		void onLocated(Location location);
	}

	/**
	 * 定位结果：经纬度与省市区
	 */
	public static class Location {
		private double latitude;
		private double longitude;
		private String province;
		private String city;
		private String district;

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}
	}
}
