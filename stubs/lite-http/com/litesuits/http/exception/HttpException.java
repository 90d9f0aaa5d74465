/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.exception;

/**
 * Base of the three failure kinds: client (bad request or unreadable reply), network and server.
 */
public abstract class HttpException extends Exception {

	protected HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
