/*
 * Maps each char to one letter: ASCII chars are lowercased, and other chars are encoded to GB2312
 * and their two-byte code is looked up among sorted range starts.
 */
package com.ixdarel.mall.utils;

import java.io.UnsupportedEncodingException;

/**
 * 拼音工具（不依赖拼音库）：按 GB2312 一级汉字的拼音分区得到每个字的拼音首字母。
 * 调用方只取结果首字母做排序/索引，所以 getPingYin 返回的是各字首字母组成的小写串，
 * 例如 "工商银行" 得到 "gsyx"（多音字按 GB2312 的排序读音）；非汉字原样保留（字母转小写），二级汉字等查不到的字用 '#'。
 */
public class PingYinUtil {

	// GB2312 一级汉字按拼音排序，各首字母区的起始区位码（高字节*256+低字节）；最后一项为一级字的结束位置
	private static final int[] AREA_START = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	/**
	 * AREA_LETTER has one entry fewer than AREA_START, because the final start only closes the
	 * last range.
	 */
	private static final char[] AREA_LETTER = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
			'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	public static String getPingYin(String inputString) {
		if (inputString == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < inputString.length(); i++) {
			sb.append(firstLetter(inputString.charAt(i)));
		}
		return sb.toString();
	}

	private static char firstLetter(char c) {
		if (c < 0x80) {
			return Character.toLowerCase(c);
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return '#';
		}
		// Results that are not two bytes long, such as unmappable characters, become '#'.
		if (bytes.length != 2) {
			return '#';
		}
		// Each byte is masked with 0xff to undo sign extension before the high and low bytes are
		// combined into one code.
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		if (code < AREA_START[0] || code >= AREA_START[AREA_START.length - 1]) {
			return '#';
		}
		// Scanning from the end returns the letter of the last range whose start is at or below
		// code. For example, a code equal to AREA_START[1] gives AREA_LETTER[1].
		for (int i = AREA_LETTER.length - 1; i >= 0; i--) {
			if (code >= AREA_START[i]) {
				return AREA_LETTER[i];
			}
		}
		return '#';
	}
}
