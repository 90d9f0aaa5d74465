/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.exception;

import com.litesuits.http.data.HttpStatus;

/**
 * The server answered with a status outside 2xx.
 */
public class HttpServerException extends HttpException {

	public enum ServerException {
		/** 5xx */
		InnerError,
		/** any other status outside 2xx */
		Rejected
	}

	private final HttpStatus status;

	public HttpServerException(HttpStatus status) {
		super("服务器错误(" + status + ")", null);
		this.status = status;
	}

	public ServerException getExceptionType() {
		return status.getCode() >= 500 ? ServerException.InnerError : ServerException.Rejected;
	}

	public HttpStatus getHttpStatus() {
		return status;
	}
}
