/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.request.param;

/**
 * Only two methods here; lite-http also offers Put, Delete, Head and others.
 */
public enum HttpMethod {
	Get,
	Post
}
