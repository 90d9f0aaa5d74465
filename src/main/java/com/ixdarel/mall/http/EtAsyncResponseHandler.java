/*
 * Turns loopj's byte-array callbacks into string callbacks. On success the body is decoded as
 * UTF-8 and passed to responseFilter, then to onSuccessFilter. If either of them throws, the call
 * is rerouted into the failure path with the original status code. On failure,
 * onFailure(Throwable, boolean) receives the toast flag first, and then onFailureFilter runs.
 */
package com.ixdarel.mall.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 实现异步请求
 */
public abstract class EtAsyncResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * Passed as the second argument to onFailure(Throwable, boolean). The no-argument constructor
	 * leaves it true.
	 */
	private boolean mIsShowToast = true;

	public EtAsyncResponseHandler() {
		this.mIsShowToast = true;
	}

	public EtAsyncResponseHandler(boolean isFalseByState) {
		this.mIsShowToast = isFalseByState;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(error, mIsShowToast);
		onFailureFilter(error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String responseString = new String(responseBody, "UTF-8");
			responseFilter(responseString);
			onSuccessFilter(responseString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			// response数据转换时发生异常，即访问失败
			onFailure(statusCode, headers, responseBody, e);
		}
	}

	/**
	 * 对response进行检查验证，在onSuccessFilter之前
	 */
	public abstract void responseFilter(String responseString) throws Exception;

	/**
	 * 请求响应过滤器
	 */
	public abstract void onSuccessFilter(String responseString);

	/**
	 * 请求失败过滤器
	 */
	public abstract void onFailureFilter(Throwable error);

	/**
	 * 用于覆写onFailure
	 */
	public abstract void onFailure(Throwable error, boolean isFalseByState);
}
