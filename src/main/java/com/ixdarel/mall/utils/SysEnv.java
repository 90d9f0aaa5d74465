/*
 * Reads the app's versionName from PackageManager through MyApplication's Context, returning ""
 * when the package lookup fails or no version name is set.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixdarel.mall.MyApplication;

/**
 * 系统/应用环境信息
 */
public class SysEnv {

	/**
	 * 应用版本名（versionName），取不到返回 ""
	 */
	public static String getVersion() {
		Context context = MyApplication.getContext();
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
