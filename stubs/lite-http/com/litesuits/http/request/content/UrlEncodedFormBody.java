/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.request.content;

import com.litesuits.http.data.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * application/x-www-form-urlencoded body, fields in list order.
 */
public class UrlEncodedFormBody extends HttpBody {
	private final String charset;
	private final byte[] bytes;

	public UrlEncodedFormBody(List<NameValuePair> list, String charset) throws UnsupportedEncodingException {
		this.charset = charset;
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : list) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), charset)).append('=')
					.append(URLEncoder.encode(pair.getValue(), charset));
		}
		this.bytes = sb.toString().getBytes(charset);
	}

	@Override
	public String getContentType() {
		return "application/x-www-form-urlencoded; charset=" + charset;
	}

	@Override
	public byte[] getBytes() {
		return bytes;
	}
}
