/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.exception;

/**
 * The server could not be reached or the connection broke.
 */
public class HttpNetException extends HttpException {

	public enum NetException {
		NetworkError("网络错误"),
		UnReachable("无法连接服务器"),
		NetworkDisabled("网络不可用");

		private final String message;

		NetException(String message) {
			this.message = message;
		}
	}

	private final NetException type;

	public HttpNetException(NetException type, Throwable cause) {
		super(type.message, cause);
		this.type = type;
	}

	public NetException getExceptionType() {
		return type;
	}
}
