/*
 * Delegates phone number cleanup entirely to Utils.numberInputFilterV2 and adds no checks of its
 * own.
 */
package com.ixdarel.pay.utils;

import com.ixdarel.mall.utils.Utils;

/**
 * 通讯录号码整理
 */
public class FilterStr {

	/**
	 * 只留数字并去掉 +86 / 0086 国家码，见 Utils.numberInputFilterV2
	 */
	public static String filterPhoneNumber(String phoneNumber) {
		return Utils.numberInputFilterV2(phoneNumber);
	}
}
