/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.exception;

/**
 * The request could not be built or the reply could not be read into the model.
 */
public class HttpClientException extends HttpException {

	public enum ClientException {
		IllegalUrl("请求地址错误"),
		ParseError("数据解析错误");

		private final String message;

		ClientException(String message) {
			this.message = message;
		}
	}

	private final ClientException type;

	public HttpClientException(ClientException type, Throwable cause) {
		super(type.message, cause);
		this.type = type;
	}

	public ClientException getExceptionType() {
		return type;
	}
}
