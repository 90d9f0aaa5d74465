/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.response.handler;

import com.alibaba.fastjson.JSON;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

/**
 * Reads the reply body into a T with fastjson; an empty body gives null.
 */
public abstract class HttpModelHandler<T> {

	protected abstract void onSuccess(T data, Response res);

	protected abstract void onFailure(HttpException e, Response res);

	/** Called on the main thread by HttpAsyncExecutor. */
	public void handleResponse(Response res, Class<T> claxx) {
		if (res.getException() != null) {
			onFailure(res.getException(), res);
			return;
		}
		T data;
		try {
			data = JSON.parseObject(res.getString(), claxx);
		} catch (RuntimeException e) {
			onFailure(new HttpClientException(HttpClientException.ClientException.ParseError, e), res);
			return;
		}
		onSuccess(data, res);
	}
}
