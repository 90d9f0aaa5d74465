/*
 * Checked exception thrown when a response string cannot be parsed into JSON.
 */
package com.ixdarel.wujixian.http;

public class ResponseException extends Exception {
	private static final long serialVersionUID = -743258353610766722L;

	public ResponseException() {
		super();
	}

	public ResponseException(String detailMessage) {
		super(detailMessage);
	}
}
