/*
 * Keeps a static list of live activities. Activities register in onCreate and unregister in
 * onDestroy, so the list can be finished in one call.
 */
package com.ixdarel.mall.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录已创建的界面，以便统一finish
 * */
public class MallActivityFlowControlUtil {
	private static List<Activity> penddingFinishPool = new LinkedList<Activity>();

	/**
	 * 由后往前finish池中所有未结束的界面，并清空池
	 */
	public static void finishPenddingFinishActivities() {
		// Walks backwards, finishing the newest activity first, and skips any that are already
		// finishing.
		for (int i = penddingFinishPool.size() - 1; i >= 0; i--) {
			Activity acitivity = penddingFinishPool.get(i);
			if (!acitivity.isFinishing()) {
				acitivity.finish();
			}
		}
		// Cleared here because the onDestroy callbacks that remove entries arrive later.
		penddingFinishPool.clear();
	}

	public static void onCreate(Activity activity) {
		penddingFinishPool.add(activity);
	}

	public static void onDestroy(Activity activity) {
		penddingFinishPool.remove(activity);
	}

}
