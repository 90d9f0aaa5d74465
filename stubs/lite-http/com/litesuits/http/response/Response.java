/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.response;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;

/**
 * What came back: status, headers and body text, or the failure (status null when nothing came).
 */
public class Response {
	private final HttpStatus httpStatus;
	private final NameValuePair[] headers;
	private final String string;
	private final HttpException exception;

	public Response(HttpStatus httpStatus, NameValuePair[] headers, String string, HttpException exception) {
		this.httpStatus = httpStatus;
		this.headers = headers;
		this.string = string;
		this.exception = exception;
	}

	public HttpStatus getHttpStatus() {
		return httpStatus;
	}

	public NameValuePair[] getHeaders() {
		return headers;
	}

	public String getString() {
		return string;
	}

	public HttpException getException() {
		return exception;
	}
}
