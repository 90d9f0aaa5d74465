/*
 * Three encrypt overloads chain downward: a Date is formatted to a time string, that string plus
 * accountId yields the key, and the key-based overload does the cipher and the digest.
 */
package com.ixdarel.pay.security;

import com.ixdarel.mall.utils.LogUtil;

import java.sql.Date;

public class PasswordSecurityUtils {
	/**
	 * 密码生成规则：密钥为accountId+txnTime的md5大写，取前16位，
	 * 先用AES128加密原文密码，然后再md5加密并转大写
	 * 
	 * @param password
	 * @param accountId
	 * @param txnTime
	 * @return
	 */
	public static String encrypt(String password, String accountId,
			Date txnTime) {
		String txnTimeStr = CustomDateUtils.formatDate(txnTime,
				CustomDateUtils.DATE_FORMAT_YYYYMMDDHHMMSS);
		return encrypt(password, accountId, txnTimeStr);
	}

	public static String encrypt(String password, String accountId,
			String txnTime) {
		// The concatenation has no separator, so the key depends only on the joined text of
		// accountId and txnTime.
		String aes128KeyOri = DigestUtils.md5Hex(accountId + txnTime);
		String aes128Key = aes128KeyOri.toUpperCase();
		return encrypt(password, aes128Key.substring(0, 16));
	}

	public static String encrypt(String password, String aes128Key) {
		String result = null;
		try {
			// 16位 aes128加密 在md5加密
			String aesPassword = AES128Utils.encrypt(password, aes128Key);
			String md5Password = DigestUtils.md5Hex(aesPassword.trim());
			result = md5Password.toUpperCase();
		} catch (Exception e) {
			// Any failure is only logged, so callers get null instead of an exception.
			LogUtil.d("md5", e.getMessage());
		}
		return result;
	}
}
