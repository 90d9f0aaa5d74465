/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.response.handler;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

/**
 * Hands over the raw reply.
 */
public abstract class HttpResponseHandler {

	protected abstract void onSuccess(Response res, HttpStatus status, NameValuePair[] headers);

	protected abstract void onFailure(Response res, HttpException e);

	/** Called on the main thread by HttpAsyncExecutor. */
	public void handleResponse(Response res) {
		if (res.getException() != null) {
			onFailure(res, res.getException());
		} else {
			onSuccess(res, res.getHttpStatus(), res.getHeaders());
		}
	}
}
