/*
 * Escapes a Java string character by character so it can sit between JSON double quotes; null in
 * gives null out.
 */
package com.ixdarel.mall.utils.jsonescape;

/**
 * JSON 字符串转义
 */
public class JsonEscape {

	/**
	 * 只转义 JSON 规定必须转义的字符：双引号、反斜杠和 U+0000..U+001F 控制字符
	 * （\b \t \n \f \r 用简写，其余用 \\uXXXX）
	 */
	public static String escapeJsonMinimal(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < 0x20) {
					// Other controls use four lowercase hex digits, so 0x1f becomes a
					// six-character escape ending in 001f. Characters from 0x20 upward, '/' and
					// non-ASCII included, are copied unchanged.
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
