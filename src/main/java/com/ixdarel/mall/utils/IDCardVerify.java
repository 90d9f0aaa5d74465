/*
 * Validates a Chinese resident ID number in stages: length and character format, province prefix,
 * birth date, and finally, for 18-digit numbers, the weighted check character. It stops at the
 * first failure and stores a message for it. verify clears codeError first, so getCodeError
 * describes only the latest call on this instance.
 */
package com.ixdarel.mall.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验：18 位（前 17 位数字，末位数字或 X，校验码按 GB 11643 计算）
 * 或旧的 15 位数字；检查省份代码和出生日期。校验失败后 getCodeError() 给出原因。
 */
public class IDCardVerify {

	/**
	 * Per-position weights for the first 17 digits. CHECK_CODE is indexed by the weighted sum
	 * modulo 11.
	 */
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	private static final String[] PROVINCE_CODES = { "11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
			"52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };

	private String codeError = "";

	public boolean verify(String idCard) {
		codeError = "";
		if (idCard == null || idCard.length() == 0) {
			codeError = "请输入身份证号码";
			return false;
		}
		// Trimming and upper-casing let input with surrounding spaces or a lower-case final x pass
		// the format checks.
		String id = idCard.trim().toUpperCase(Locale.US);
		String birthday;
		if (id.length() == 18) {
			if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
				codeError = "身份证号码格式错误，前17位应为数字，最后一位为数字或X";
				return false;
			}
			// In the 18-digit form, positions 6 to 13 hold yyyyMMdd. The 15-digit form stores only
			// yyMMdd at positions 6 to 11, which gets a 19 prefix below.
			birthday = id.substring(6, 14);
		} else if (id.length() == 15) {
			if (!id.matches("\\d{15}")) {
				codeError = "15位身份证号码应全部为数字";
				return false;
			}
			birthday = "19" + id.substring(6, 12);
		} else {
			codeError = "身份证号码长度应为15位或18位";
			return false;
		}
		if (!isProvinceCode(id.substring(0, 2))) {
			codeError = "身份证号码地区编码错误";
			return false;
		}
		if (!isBirthday(birthday)) {
			codeError = "身份证号码出生日期无效";
			return false;
		}
		// Only 18-digit numbers carry a check character. The earlier regex guarantees that
		// checkCode sees 17 digits.
		if (id.length() == 18 && id.charAt(17) != checkCode(id)) {
			codeError = "身份证号码校验位错误，不是合法的身份证号码";
			return false;
		}
		return true;
	}

	public String getCodeError() {
		return codeError;
	}

	private static boolean isProvinceCode(String code) {
		for (String province : PROVINCE_CODES) {
			if (province.equals(code)) {
				return true;
			}
		}
		return false;
	}

	// 日期须真实存在，不晚于今天，且不早于 1900 年
	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects impossible days, such as a 30th of February, instead of
		// rolling them into the next month.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	private static char checkCode(String id) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHT[i];
		}
		// For example, a sum of 12 gives 12 % 11 = 1 and expects '0', while a remainder of 2
		// expects 'X'.
		return CHECK_CODE[sum % 11];
	}
}
