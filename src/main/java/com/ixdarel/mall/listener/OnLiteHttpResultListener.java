/*
 * Callback pair for LiteHttp model requests; each method receives the raw Response along with
 * either the exception or the parsed model of type T.
 */
package com.ixdarel.mall.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public interface OnLiteHttpResultListener<T> {
	public void onFailure(HttpException e, Response res);
	public void onSuccess(T data, Response res);
}
