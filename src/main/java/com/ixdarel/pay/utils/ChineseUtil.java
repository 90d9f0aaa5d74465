/*
 * Passes only the first char of str to PingYinUtil.getPingYin and returns that result in the
 * requested case, using the default locale's case rules.
 */
package com.ixdarel.pay.utils;

import com.ixdarel.mall.utils.PingYinUtil;

/**
 * 汉字拼音首字母
 */
public class ChineseUtil {

	/**
	 * 取字符串第一个字的拼音首字母（非汉字取字符本身）；空串返回 ""
	 *
	 * @param upperCase true 返回大写字母
	 */
	public static String getPYFirstChar(String str, boolean upperCase) {
		if (str == null || str.length() == 0) {
			return "";
		}
		String first = PingYinUtil.getPingYin(str.substring(0, 1));
		return upperCase ? first.toUpperCase() : first.toLowerCase();
	}
}
