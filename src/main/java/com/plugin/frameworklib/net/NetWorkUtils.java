/*
 * Reports the active network's type. It returns -1 when there is no connectivity service, no
 * active network, or a network that is not yet connected.
 */
package com.plugin.frameworklib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

	/**
	 * 当前连接的网络类型（ConnectivityManager.TYPE_*，如TYPE_WIFI=1），未连接返回-1
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}
}
