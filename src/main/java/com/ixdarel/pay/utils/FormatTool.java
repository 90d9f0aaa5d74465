/*
 * Formats money amounts as plain two-decimal text. The String overload parses first and falls back
 * to 0, so bad input prints as "0.00".
 */
package com.ixdarel.pay.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额格式化：保留两位小数（四舍五入），无千分位
 */
public class FormatTool {

	public static String formatPriceStr(double price) {
		// Locale.US symbols keep the decimal separator a dot on any device locale.
		DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		// Converting through String.valueOf makes HALF_UP round the shortest decimal text of the
		// double, so 2.675 becomes "2.68".
		return format.format(new BigDecimal(String.valueOf(price)));
	}

	/**
	 * 字符串金额；空或非数字按 0 处理
	 */
	public static String formatPriceStr(String price) {
		return formatPriceStr(parseToDouble(price));
	}

	/**
	 * 空或非数字返回 0
	 */
	public static double parseToDouble(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
