/*
 * Single static check that a string is a real date in a given SimpleDateFormat pattern.
 */
package com.ixdarel.mall.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期格式判断
 */
public class JudgeDate {

	/**
	 * date 是否是 pattern 格式的合法日期，例如 isDate("2015-02-30", "yyyy-MM-dd") 为 false
	 */
	public static boolean isDate(String date, String pattern) {
		if (date == null || pattern == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Without strict mode, out-of-range fields would roll over into the next month and pass.
		format.setLenient(false);
		try {
			// Parses from the start of the text only, so trailing text after a valid date still
			// returns true.
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
