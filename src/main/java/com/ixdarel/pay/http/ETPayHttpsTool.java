/*
 * Performs blocking HTTP(S) requests for the wallet client. Each entry method only picks the
 * method, content type and body, then funnels into send. send rewrites the URL through local and
 * asciiUrl, applies timeouts, writes the body and reads the whole response into a string. The
 * app.server system property, when set, redirects every request to that server.
 */
package com.ixdarel.pay.http;

import com.ixdarel.mall.http.HttpTool;
import com.ixdarel.mall.old.pay.http.MyHostnameVerifier;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 同步 HTTP(S) 请求（在调用线程上执行，须在后台线程调用）。返回响应体文本；
 * 非 2xx 状态或网络错误抛出 IOException。charset 既用于请求体也用于解码响应，
 * "utf_8" 这类写法按 "utf-8" 处理。
 */
public class ETPayHttpsTool {

	/**
	 * Milliseconds: 15 s to connect and 30 s per read; a timeout surfaces from send as an
	 * IOException.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * GET，map 作为查询参数拼在 url 后（可为 null）
	 */
	public static String SynGetrequestData(String url, Map<String, String> map, String charset) throws IOException {
		return send("GET", url + HttpTool.getParamStr(map), null, null, charset);
	}

	/**
	 * POST，请求体为 map 的 JSON 对象
	 */
	public static String SynPostrequestJsonData(String url, Map<String, String> map, String charset) throws IOException {
		return send("POST", url, "application/json", toJson(map), charset);
	}

	/**
	 * POST，请求体为 map 的 JSON 对象；值可以是 JSONArray、JSONObject、Map、List 等嵌套内容
	 */
	public static String SynPostrequestJsonDataObject(String url, Map<String, Object> map, String charset) throws IOException {
		return send("POST", url, "application/json", toJson(map), charset);
	}

	/**
	 * POST，表单编码（k1=v1&k2=v2）
	 */
	public static String SynPostrequestParamData(String url, Map<String, String> map, String charset) throws IOException {
		String query = HttpTool.getParamStr(map);
		// getParamStr may return a string that starts with "?"; that character is dropped so the
		// body is plain k1=v1&k2=v2.
		return send("POST", url, "application/x-www-form-urlencoded",
				query.startsWith("?") ? query.substring(1) : query, charset);
	}

	/**
	 * POST，请求体为已拼好的 JSON 文本
	 */
	static String postJson(String url, String json, String charset) throws IOException {
		return send("POST", url, "application/json", json, charset);
	}

	/**
	 * 与 common/EtConfig 相同: -Dapp.server 时 scheme://host/path 改为 <server>/host/path（已指向它的不变）
	 */
	private static String local(String url) {
		String server = System.getProperty("app.server");
		// The property is read on every call, so it can change at run time; a URL that already
		// starts with the server prefix is left alone, which makes rewriting twice harmless.
		return server == null || url.startsWith(server) ? url : server + "/" + url.substring(url.indexOf("://") + 3);
	}

	private static String toJson(Map<String, ?> map) {
		// A null map sends "{}" rather than no body; JSONObject(Map) wraps nested Map and List
		// values into JSON objects and arrays.
		return map == null ? "{}" : new JSONObject(map).toString();
	}

	/**
	 * 发送请求并读出响应体；contentType 为 null 时不写请求体
	 */
	private static String send(String method, String url, String contentType, String body, String charset) throws IOException {
		// The charset is normalized once, so the body bytes, the Content-Type header and the
		// response decoding all use the same name.
		String cs = normalizeCharset(charset);
		// local runs before asciiUrl, so the server prefix is percent-encoded along with the rest
		// of the address.
		HttpURLConnection conn = (HttpURLConnection) new URL(asciiUrl(local(url))).openConnection();
		if (conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setHostnameVerifier(new MyHostnameVerifier());
		}
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(method);
			conn.setUseCaches(false);
			// GET passes a null contentType and sends no body; a POST with a null body still sends
			// an empty one.
			if (contentType != null) {
				byte[] data = (body == null ? "" : body).getBytes(cs);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType + ";charset=" + cs);
				// The length is the encoded byte count, not the character count: two Chinese
				// characters in UTF-8 count as 6 bytes.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
			// getResponseCode sends the request and waits for the reply. Only 2xx goes on, so a
			// 3xx or 404 becomes an IOException naming the code and the url as passed in, before
			// rewriting; the error body is not read.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int len;
				while ((len = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, len);
				}
				// The bytes are collected first and decoded once, so a multibyte character split
				// across two 4096-byte chunks still decodes correctly.
				return buffer.toString(cs);
			} finally {
				in.close();
			}
		} finally {
			// Runs even when an exception is thrown, so the connection is released on every path.
			conn.disconnect();
		}
	}

	/**
	 * 地址里的空格、URI 不允许的字符（如拼在查询串里的 JSON 的引号和括号）和非 ASCII 字符（如中文姓名）按 UTF-8 百分号编码，
	 * 与 Android 的 HttpURLConnection 一样
	 */
	private static String asciiUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); ) {
			// Walks the string by code point, so a surrogate pair is encoded as one four-byte
			// UTF-8 sequence rather than two broken halves.
			int cp = url.codePointAt(i);
			i += Character.charCount(cp);
			// Keeps printable ASCII from '!' to '~' except the listed characters; a space becomes
			// %20 and 'é' becomes %C3%A9. '%' is kept, so input that is already encoded is not
			// encoded again.
			if (cp > 0x20 && cp < 0x7f && "\"<>{}|\\^`".indexOf(cp) < 0) {
				sb.append((char) cp);
			} else {
				for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			}
		}
		return sb.toString();
	}

	private static String normalizeCharset(String charset) {
		if (charset == null || charset.trim().length() == 0) {
			return "UTF-8";
		}
		// For example " utf_8 " becomes "utf-8"; null or blank gives "UTF-8".
		return charset.trim().replace('_', '-');
	}
}
