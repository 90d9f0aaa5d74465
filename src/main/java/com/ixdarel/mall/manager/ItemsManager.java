/*
 * Fetches item-related data from three base URLs. Fee lookups go as signed JSON to
 * EtConfig.WUXIANJI_URL. Banner and single-item index data go as cached GET requests to fixed JSON
 * paths under EtConfig.FOMER_DNET_URL. Each call builds its own CubeRestHttpClient from the
 * caller's Context, and only the lazily created singleton is shared.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.items.JavaApiQueryFeeRequest;
import com.ixdarel.mall.response.items.JavaQueryBannerDataResponse;
import com.ixdarel.mall.response.items.JavaQueryDanPinResponse;
import com.ixdarel.mall.response.items.JavaQueryFeeResponse;

import java.util.List;

public class ItemsManager {

	/**
	 * Null until the first getInstance() call creates the shared manager.
	 */
	private static ItemsManager mItemsManager;

	private ItemsManager() {

	}

	public static ItemsManager getInstance() {
		if (mItemsManager == null) {
			mItemsManager = new ItemsManager();
		}
		return mItemsManager;
	}

	public void batchQueryFee(
			Context mContext,
			String isNewLocation,
			String provinceId,
			List<JavaApiQueryFeeRequest.FeeVo> qFeeList,
			AsyncJavaCubeHttpModelResponseHandler<JavaQueryFeeResponse> asyncJavaCubeHttpModelResponseHandler) {
		// Unlike the other managers, this request takes its fields directly rather than through a
		// nested parameter object. It is also sent to WUXIANJI_URL instead of JAVA_API_BASE_URL.
		JavaApiQueryFeeRequest javaApiQueryFeeRequest = new JavaApiQueryFeeRequest();
		javaApiQueryFeeRequest.setIsNewLocation(isNewLocation);
		javaApiQueryFeeRequest.setProvinceId(provinceId);
		// The fee list is built by the caller from JavaApiQueryFeeRequest.FeeVo entries and is set
		// as given.
		javaApiQueryFeeRequest.setqFeeList(qFeeList);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.WUXIANJI_URL
				+ javaApiQueryFeeRequest.getApiMethod(), null,
				javaApiQueryFeeRequest, JavaQueryFeeResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	public void queryIndexBannerData(
			Context mContext,
			AsyncJavaCubeHttpModelResponseHandler<JavaQueryBannerDataResponse> asyncJavaCubeHttpModelResponseHandler) {

		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		// No request object is built. The URL is a fixed path, the method is GET through
		// executeWithCache, and the two trailing flags are false and true, the same as in
		// queryIndexDanpin.
		cubeRestHttpClient.executeWithCache(EtConfig.FOMER_DNET_URL
				+ "/views/shop/banner.json", null, null,
				Eenum.MyHttpMethod.Get, JavaQueryBannerDataResponse.class,
				asyncJavaCubeHttpModelResponseHandler, false, true);
	}

	public void queryIndexDanpin(
			Context mContext,
			AsyncJavaCubeHttpModelResponseHandler<JavaQueryDanPinResponse> asyncJavaCubeHttpModelResponseHandler) {

		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		// Matches the banner call except for the path and the response class.
		cubeRestHttpClient.executeWithCache(EtConfig.FOMER_DNET_URL
				+ "/views/shop/danpin.json", null, null,
				Eenum.MyHttpMethod.Get, JavaQueryDanPinResponse.class,
				asyncJavaCubeHttpModelResponseHandler, false, true);
	}

}
