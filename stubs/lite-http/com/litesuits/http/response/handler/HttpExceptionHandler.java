/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.response.handler;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;

/**
 * Sends an HttpException to the callback for its kind.
 */
public abstract class HttpExceptionHandler {

	public void handleException(HttpException e) {
		if (e instanceof HttpClientException) {
			HttpClientException ce = (HttpClientException) e;
			onClientException(ce, ce.getExceptionType());
		} else if (e instanceof HttpNetException) {
			HttpNetException ne = (HttpNetException) e;
			onNetException(ne, ne.getExceptionType());
		} else if (e instanceof HttpServerException) {
			HttpServerException se = (HttpServerException) e;
			onServerException(se, se.getExceptionType(), se.getHttpStatus());
		}
	}

	protected abstract void onClientException(HttpClientException e, HttpClientException.ClientException type);

	protected abstract void onNetException(HttpNetException e, HttpNetException.NetException type);

	protected abstract void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status);
}
