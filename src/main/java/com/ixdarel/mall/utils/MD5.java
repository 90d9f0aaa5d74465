/*
 * Hashes the string by delegating to DigestUtils.md5Hex.
 */
package com.ixdarel.mall.utils;

import com.ixdarel.pay.security.DigestUtils;

/**
 * MD5：32 位小写十六进制
 */
public class MD5 {

	public static String getMD5(String str) {
		return DigestUtils.md5Hex(str);
	}
}
