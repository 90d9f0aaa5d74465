/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.data;

/**
 * Status line of a reply: code and reason phrase.
 */
public class HttpStatus {
	private final int code;
	private final String descr;

	public HttpStatus(int code, String descr) {
		this.code = code;
		this.descr = descr;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return code + (descr == null ? "" : " " + descr);
	}
}
