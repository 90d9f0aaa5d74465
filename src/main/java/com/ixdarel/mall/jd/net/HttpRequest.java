/*
 * Wraps one HttpURLConnection exchange. The static factories fix the URL and the method, and the
 * builder calls record the timeout, headers, body and gzip handling. execute() is synchronized and
 * runs at most once per object, so repeated or concurrent code() and body() calls share a single
 * status and a single set of bytes.
 */
package com.ixdarel.mall.jd.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 基于 HttpURLConnection 的简单请求：链式设置超时和请求头，code()/body() 时才真正发出请求，
 * 结果只读取一次并缓存。
 */
public class HttpRequest {

	private final URL url;
	private final String method;
	/**
	 * LinkedHashMap keeps headers in the order they were set; setting the same name again replaces
	 * the earlier value.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private int connectTimeout;
	private boolean uncompress;
	private String sendData;

	private boolean done;
	/**
	 * Stays -1 until a status has been read.
	 */
	private int code = -1;
	private byte[] responseBytes;

	private HttpRequest(String url, String method) {
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			// A malformed URL surfaces at construction as an unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
		this.method = method;
	}

	/**
	 * GET，params 拼成查询串（encode 为 true 时按 UTF-8 编码）
	 */
	public static HttpRequest get(String baseUrl, Map<?, ?> params, boolean encode) {
		return new HttpRequest(append(baseUrl, params, encode), "GET");
	}

	/**
	 * POST，params 拼成查询串（encode 为 true 时按 UTF-8 编码）
	 */
	public static HttpRequest post(String baseUrl, Map<?, ?> params, boolean encode) {
		return new HttpRequest(append(baseUrl, params, encode), "POST");
	}

	public static HttpRequest post(String url) {
		return new HttpRequest(url, "POST");
	}

	private static String append(String baseUrl, Map<?, ?> params, boolean encode) {
		if (params == null || params.isEmpty()) {
			return baseUrl;
		}
		StringBuilder sb = new StringBuilder(baseUrl);
		// Chooses '?' or '&' by whether the base already has a query. Example: base "x?a=1" with
		// {b=2} gives "x?a=1&b=2".
		sb.append(baseUrl.indexOf('?') < 0 ? '?' : '&');
		boolean first = true;
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			// A null value becomes an empty string, giving "key=" rather than "key=null".
			String value = entry.getValue() == null ? "" : entry.getValue().toString();
			sb.append(encode ? encode(String.valueOf(entry.getKey())) : String.valueOf(entry.getKey()));
			sb.append('=');
			sb.append(encode ? encode(value) : value);
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw text; UTF-8 is always available, so this branch is not
			// expected to run.
			return s;
		}
	}

	public HttpRequest connectTimeout(int timeout) {
		this.connectTimeout = timeout;
		return this;
	}

	public HttpRequest accept(String accept) {
		headers.put("Accept", accept);
		return this;
	}

	public HttpRequest acceptGzipEncoding() {
		headers.put("Accept-Encoding", "gzip");
		return this;
	}

	/**
	 * 为 true 时 gzip 压缩的响应在读取时解压
	 */
	public HttpRequest uncompress(boolean uncompress) {
		this.uncompress = uncompress;
		return this;
	}

	public HttpRequest contentType(String contentType) {
		headers.put("Content-Type", contentType);
		return this;
	}

	/**
	 * 请求体（UTF-8），请求发出时写入
	 */
	public HttpRequest send(String data) {
		this.sendData = data;
		return this;
	}

	public URL url() {
		return url;
	}

	/**
	 * 发出请求（只发一次）并返回 HTTP 状态码
	 */
	public int code() throws IOException {
		execute();
		return code;
	}

	/**
	 * 响应内容；状态码为错误时是错误页内容
	 */
	public String body(String charset) throws IOException {
		execute();
		return responseBytes == null ? null : new String(responseBytes, charset);
	}

	private synchronized void execute() throws IOException {
		if (done) {
			return;
		}
		// Marked done before any I/O, so if the request throws, later code() calls return -1 and
		// body() returns null instead of retrying.
		done = true;
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod(method);
			// Zero or a negative value keeps the connection's default connect timeout; no read
			// timeout is set here.
			if (connectTimeout > 0) {
				connection.setConnectTimeout(connectTimeout);
			}
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (sendData != null) {
				// setDoOutput must come before getOutputStream. The body goes out as UTF-8 bytes,
				// and Content-Type is set only if contentType() was called.
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(sendData.getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
			code = connection.getResponseCode();
			// For status 400 and above the error stream is read. It can be null when there is no
			// body, in which case responseBytes stays null and body() returns null.
			InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				return;
			}
			// Decompresses only when the caller asked for it and the response declares gzip;
			// otherwise the bytes are kept as received.
			if (uncompress && "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, read);
				}
				responseBytes = bytes.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			// Disconnect runs even after a failure, so the connection is released whether or not
			// reading succeeded.
			connection.disconnect();
		}
	}
}
