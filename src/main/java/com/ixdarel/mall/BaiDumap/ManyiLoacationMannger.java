/*
 * Requests one position fix through the ETLocationManager singleton and hands it to the listener
 * as a ManyiLocation that keeps only the city. The listener field is read when the fix arrives,
 * not when start is called. With no listener set at that moment the fix is dropped, and a failed
 * fix reaches the listener as null.
 */
package com.ixdarel.mall.BaiDumap;

import android.content.Context;

import com.ixdarel.mall.Location.ETLocationManager;
import com.ixdarel.mall.Location.ETLocationModle;

/**
 * 单次定位：start 后通过 ETLocationManager 取一次位置，结果以 ManyiLocation 回调；定位失败时回调 null。
 */
public class ManyiLoacationMannger {

	public interface OnLocationReceivedListener {
		void onReceiveLocation(ManyiLocation location);
	}

	private OnLocationReceivedListener listener;

	/**
	 * scanSpan 为定位间隔，调用方只用 0(定位一次)，ETLocationManager 取到一次结果即停止。
	 */
	public ManyiLoacationMannger(Context context, int scanSpan) {
	}

	public void setOnLocationReceivedListener(OnLocationReceivedListener listener) {
		this.listener = listener;
	}

	public void start() {
		ETLocationManager.getInstacne().requestLocation(new ETLocationManager.ETLocationListener() {
			@Override
			public void locationReady(ETLocationModle location) {
				if (listener != null) {
					listener.onReceiveLocation(location == null ? null : new ManyiLocation(location.getCity()));
				}
			}
		});
	}
}
