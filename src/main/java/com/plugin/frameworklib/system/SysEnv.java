/*
 * Reads the app's versionName through the application instance and the package manager. It yields
 * "" when the instance is missing, the package is not found, or no versionName is set.
 */
package com.plugin.frameworklib.system;

import android.content.Context;
import android.content.pm.PackageManager;

import com.plugin.frameworklib.base.BaseApplication;

/**
 * 运行环境信息
 */
public class SysEnv {

	/** 应用版本名（versionName），类加载时从应用包信息读取 */
	public static final String APP_VERSION = getVersion();

	/**
	 * 应用版本名（versionName），读取失败返回""
	 */
	public static String getVersion() {
		// The instance is null before BaseApplication.onCreate. If APP_VERSION is initialized
		// then, the constant stays "" for the whole process.
		Context context = BaseApplication.getInstance();
		if (context == null) {
			return "";
		}
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
