/*
 * Application singleton. onCreate stores the instance behind three static accessors and runs the
 * one-time global setup in order. The class also holds the shared current location and the product
 * picture-text details.
 */
package com.ixdarel.mall;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.ixdarel.mall.log.EtCloseHandler;
import com.ixdarel.mall.manager.LocationManager;
import com.ixdarel.mall.receivers.SignInvalidReceiver;
import com.ixdarel.wujixian.modle.Propic;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.plugin.frameworklib.base.BaseApplication;

import in.srain.cube.request.RequestCacheManager;

/**
 * 应用类：保存实例，并在启动时做一次全局初始化（请求缓存、图片加载、签名失效广播）
 */
public class MyApplication extends BaseApplication {

	/**
	 * Set only in onCreate, so every static accessor returns null before the application has been
	 * created.
	 */
	private static MyApplication instance;

	/** 当前位置；还没有定位结果时经纬度为0、省市区为空 */
	public static LocationManager.Location mLocation = new LocationManager.Location();

	/** 商品图文详情，在详情页与图文详情页之间共享 */
	private final Propic propic = new Propic();

	public static MyApplication getInstance() {
		return instance;
	}

	public static MyApplication getInstance_2() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the remaining setup, so getInstance and getContext already work while
		// that setup runs.
		instance = this;
		// 未捕获异常时保存崩溃信息并打开 CrashShowActivity
		EtCloseHandler.getInstance().init(this);
		// cube-sdk 请求缓存：缓存目录名，内存 1M，文件 10M（单位KB）
		RequestCacheManager.init(this, "request-cache", 1024, 1024 * 10);
		// Uses the default configuration; ImageLoader must be initialised once before any display
		// call.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 接口返回签名/令牌失效时，响应处理器发出此本地广播，收到后退出登录
		LocalBroadcastManager.getInstance(this).registerReceiver(new SignInvalidReceiver(),
				new IntentFilter(SignInvalidReceiver.SIGN_INVALID_BROADCAST));
	}

	/**
	 * 应用的versionCode，取不到时为0
	 */
	public int getVersionCode() {
		// Reads the versionCode of this app's own package; NameNotFoundException is caught and
		// mapped to 0, so 0 means unknown.
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public Propic getPropic() {
		return propic;
	}
}
