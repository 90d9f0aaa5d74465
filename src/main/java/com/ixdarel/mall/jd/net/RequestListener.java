/*
 * Receives RequestTask outcomes on the main thread: the parsed result on status 200, otherwise the
 * status.
 */
package com.ixdarel.mall.jd.net;

/**
 * 接口请求监听器
 * 
 */
public interface RequestListener {
	public void onRequestSuccess(Api.Action action, Object result);

	public void onRequestError(Api.Action action, int status);
}
