/*
 * Static configuration: service addresses copied from EtConfig, the local file directory,
 * crash-log switches, and two native lookups that return addresses by configuration set and key.
 */
package com.ixdarel.mall;

import android.os.Environment;

import com.ixdarel.mall.common.EtConfig;

/**
 * 旧版配置（已由 common.EtConfig 取代）：服务地址取自 EtConfig；
 * 旧接口地址由本地库按配置集查出，不写在Java代码里。
 */
public class Config {

	/** 查询地址所用的配置集，即 EtConfig 的环境类型 */
	public static int configure_set = EtConfig.ENV_TYPE;

	/**
	 * These three are copied from EtConfig once, when Config is first initialised.
	 */
	public static String FOMER_DNET_URL = EtConfig.FOMER_DNET_URL;
	public static String ORDERAPI = EtConfig.ORDERAPI;
	public static String ETMAPI = EtConfig.ETMAPI;

	/** 图片、安装包等文件的本地目录，以"/"结尾 */
	public static String IMAGE_CACHE_DIRPATH = Environment.getExternalStorageDirectory().getPath() + "/etongmall/";

	/** 崩溃信息是否写入本地文件 */
	public static boolean LOG_ERR_SAVE = true;
	/** 崩溃信息是否上传服务器 */
	public static boolean LOG_ERR_UPLOAD = true;

	static {
		// Loading happens in the static initialiser, so the library is in place before either
		// native method can be called.
		try {
			System.loadLibrary("config");
		} catch (UnsatisfiedLinkError e) {
			// 没有本地库时类照常可用，调用下面两个方法才会出错
			e.printStackTrace();
		}
	}

	/** 按 key 取接口地址，如 "get_cars"、"tra_qur" */
	public static native String getServiceFromJNI(int configureSet, String key);

	/** 按 key 取网页地址，如 "web_pre" */
	public static native String getWebFromJNI(int configureSet, String key);
}
