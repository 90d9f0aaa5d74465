/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.request.content;

/**
 * A request body: its bytes and content type.
 */
public abstract class HttpBody {

	public abstract String getContentType();

	public abstract byte[] getBytes();
}
