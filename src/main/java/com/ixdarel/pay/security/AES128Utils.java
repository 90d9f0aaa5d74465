/*
 * Encrypts a string with AES and returns it as Base64 with no line breaks. A key that is not 16,
 * 24 or 32 UTF-8 bytes makes init throw, and every failure reaches the caller as Exception.
 */
package com.ixdarel.pay.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 加密：ECB/PKCS5Padding，密钥为 16 个字符的 UTF-8 字节，结果 Base64 编码
 */
public class AES128Utils {

	public static String encrypt(String content, String key) throws Exception {
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
