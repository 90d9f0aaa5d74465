/*
 * Extends the library request so its body is a JSON post and an optional pre-handler runs right
 * after the base class finishes preparing the request.
 */
package com.ixdarel.mall.client;

import in.srain.cube.request.RequestData;
import in.srain.cube.request.RequestHandler;
import in.srain.cube.request.RequestPreHandler;

/**
 * cube-sdk 1.0.44 的 SimpleRequest 没有预处理回调，这里补上 (RequestPreHandler, RequestHandler) 构造：
 * send() 时先执行 preHandler.prepareRequest(this)（如显示加载框），再发出请求。
 * 与库中的类同名，CubeRestHttpClient 直接使用本包的这个子类。
 */
public class SimpleRequest<T> extends in.srain.cube.request.SimpleRequest<T> {

	private final RequestPreHandler mPreHandler;
	/**
	 * Created once per request, and getRequestData returns this same instance on every call, so
	 * all callers fill one shared body.
	 */
	private final RequestData mRequestData = new JsonPostRequestData();

	public SimpleRequest(RequestPreHandler preHandler, RequestHandler<T> requestHandler) {
		super(requestHandler);
		mPreHandler = preHandler;
	}

	@Override
	public RequestData getRequestData() {
		return mRequestData;
	}

	@Override
	protected void prepareRequest() {
		super.prepareRequest();
		if (mPreHandler != null) {
			mPreHandler.prepareRequest(this);
		}
	}
}
