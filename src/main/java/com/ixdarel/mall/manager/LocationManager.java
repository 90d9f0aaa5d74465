package com.ixdarel.mall.manager;

import android.content.Context;

/**
 * 定位管理。本构建没有接入定位服务：startRequestLocate 不会得到定位结果，
 * 也就不回调 onLocated，调用方保持原有的地址显示。
 */
public class LocationManager {

	private static LocationManager mInstance;

	public static LocationManager getInstance() {
		if (mInstance == null) {
			mInstance = new LocationManager();
		}
		return mInstance;
	}

	/**
	 * 请求定位；定位成功时回调 listener（本构建没有定位服务，不回调）
	 */
	public void startRequestLocate(Context context, OnLocatedListener listener) {
	}

	/**
	 * 停止定位（页面 onStop 时调用）
	 */
	public void stopRequestLocate() {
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
