/*
 * Two static helpers that mask values for display. Both turn null into an empty string.
 */
package com.ixdarel.mall.wallet;

/**
 * 钱包显示用的脱敏方法
 */
public class WalletUtil {

	/**
	 * 银行卡号只显示前4位和后4位，例如 "6222021234567890" 显示为 "6222 **** **** 7890"
	 */
	public static String maskBankCardNum(String cardNum) {
		if (cardNum == null) {
			return "";
		}
		String num = cardNum.replaceAll(" ", "");
		// Eight digits or fewer come back unmasked, with spaces removed, because there are no
		// middle digits to hide.
		if (num.length() <= 8) {
			return num;
		}
		return num.substring(0, 4) + " **** **** " + num.substring(num.length() - 4);
	}

	/**
	 * 姓名只显示最后一个字，例如 "张三丰" 显示为 "**丰"
	 */
	public static String maskName(String name) {
		// A name of zero or one characters comes back as it is.
		if (name == null || name.length() < 2) {
			return name == null ? "" : name;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length() - 1; i++) {
			sb.append('*');
		}
		return sb.append(name.charAt(name.length() - 1)).toString();
	}
}
