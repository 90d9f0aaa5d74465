/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends one request and reads the whole reply. Failures never throw: they come back in the
 * Response as an HttpException.
 */
public class LiteHttpClient {
	private static final int TIMEOUT = 20 * 1000;

	private LiteHttpClient() {
	}

	/**
	 * The context is ignored here, so a missing network shows up as UnReachable or NetworkError,
	 * never as NetworkDisabled.
	 */
	public static LiteHttpClient newApacheHttpClient(Context context) {
		return new LiteHttpClient();
	}

	public Response execute(Request request) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getFullUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(request.getMethod() == HttpMethod.Post ? "POST" : "GET");
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			HttpBody body = request.getHttpBody();
			if (body != null && request.getMethod() == HttpMethod.Post) {
				byte[] bytes = body.getBytes();
				// 调用方已设 Content-Type 时以调用方为准
				if (!request.getHeaders().containsKey("Content-Type")) {
					conn.setRequestProperty("Content-Type", body.getContentType());
				}
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			HttpStatus status = new HttpStatus(conn.getResponseCode(), conn.getResponseMessage());
			List<NameValuePair> headers = new ArrayList<NameValuePair>();
			for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
				if (field.getKey() == null) {
					continue;
				}
				for (String value : field.getValue()) {
					headers.add(new NameValuePair(field.getKey(), value));
				}
			}
			boolean ok = status.getCode() >= 200 && status.getCode() < 300;
			String text = readText(ok ? conn.getInputStream() : conn.getErrorStream(), conn.getContentType());
			HttpException exception = ok ? null : new HttpServerException(status);
			return new Response(status, headers.toArray(new NameValuePair[headers.size()]), text, exception);
		} catch (MalformedURLException e) {
			return failed(new HttpClientException(HttpClientException.ClientException.IllegalUrl, e));
		} catch (IllegalArgumentException e) {
			return failed(new HttpClientException(HttpClientException.ClientException.IllegalUrl, e));
		} catch (UnknownHostException e) {
			return failed(new HttpNetException(HttpNetException.NetException.UnReachable, e));
		} catch (ConnectException e) {
			return failed(new HttpNetException(HttpNetException.NetException.UnReachable, e));
		} catch (IOException e) {
			return failed(new HttpNetException(HttpNetException.NetException.NetworkError, e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static Response failed(HttpException e) {
		return new Response(null, new NameValuePair[0], null, e);
	}

	private static String readText(InputStream in, String contentType) throws IOException {
		if (in == null) {
			return null;
		}
		String charset = "UTF-8";
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					charset = part.substring(8).replace("\"", "");
				}
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return new String(bytes.toByteArray(), charset);
	}
}
