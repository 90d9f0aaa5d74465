/*
 * Null-tolerant string checks in two tiers. isEmpty only tests length, while isBlank also treats
 * all-whitespace text as empty. The Not and None variants are negations and all-of checks built on
 * those.
 */
package com.plugin.frameworklib.data;

/**
 * 字符串判断与处理（null安全）
 */
public class StringUtils {

	/** null或长度为0 */
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence cs) {
		return !isEmpty(cs);
	}

	/** null、长度为0或只含空白字符 */
	public static boolean isBlank(CharSequence cs) {
		if (cs == null) {
			return true;
		}
		// An empty string skips the loop and counts as blank.
		for (int i = 0; i < cs.length(); i++) {
			if (!Character.isWhitespace(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence cs) {
		return !isBlank(cs);
	}

	/** 所有参数都不为blank时返回true */
	public static boolean isNoneBlank(CharSequence... css) {
		// A null array gives false. Calling with no arguments passes an empty array and returns
		// true.
		if (css == null) {
			return false;
		}
		for (CharSequence cs : css) {
			if (isBlank(cs)) {
				return false;
			}
		}
		return true;
	}

	/** 去掉首尾空白，null返回null */
	public static String trim(String str) {
		// String.trim removes characters up to U+0020, while isBlank uses Character.isWhitespace.
		// Text that isBlank calls blank, such as a lone U+3000, is therefore kept by trim.
		return str == null ? null : str.trim();
	}

	/** 去掉首尾空白，null返回"" */
	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}
}
