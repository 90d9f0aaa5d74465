package com.ixdarel.mall.client;

import in.srain.cube.request.RequestData;

/**
 * cube-sdk 的 CacheAbleRequest，请求数据换成能发送空 key JSON 的 JsonPostRequestData。
 * 与库中的类同名，CubeRestHttpClient 直接使用本包的这个子类。
 */
public class CacheAbleRequest<T> extends in.srain.cube.request.CacheAbleRequest<T> {

	/**
	 * Created once and returned on every call, so post data added through getRequestData stays on
	 * this one object until the request is sent.
	 */
	private final RequestData mRequestData = new JsonPostRequestData();

	@Override
	public RequestData getRequestData() {
		return mRequestData;
	}
}
