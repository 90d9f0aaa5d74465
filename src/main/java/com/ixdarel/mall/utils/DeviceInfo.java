/*
 * Returns the ANDROID_ID secure setting, read through the application context, and maps a null
 * result to an empty string.
 */
package com.ixdarel.mall.utils;

import android.provider.Settings;

import com.ixdarel.mall.MyApplication;

/**
 * 设备信息
 */
public class DeviceInfo {

	/**
	 * 设备标识（ANDROID_ID），取不到返回 ""
	 */
	public static String getDeviceId() {
		String id = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
