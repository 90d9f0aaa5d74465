/*
 * Formats and parses dates with SimpleDateFormat in the device's default locale and time zone, and
 * maps a date to a Chinese weekday label.
 */
package com.plugin.frameworklib.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间格式化、解析
 */
public class DateTimeUtils {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String formatDateTime(Date date, String pattern) {
		// A new formatter per call keeps callers from sharing SimpleDateFormat state across
		// threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 毫秒时间按 yyyy-MM-dd HH:mm:ss 格式化 */
	public static String formatDateTime(long millis) {
		return formatDateTime(new Date(millis), DEFAULT_PATTERN);
	}

	/** 按 yyyy-MM-dd HH:mm:ss 解析（月、日可为一位），失败返回null */
	public static Date parseDate(String text) {
		try {
			// text must not be null. Parsing needs only a leading match, so characters after the
			// seconds are ignored.
			return new SimpleDateFormat(DEFAULT_PATTERN).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 星期显示，如"周一" */
	public static String getPRCOfWeekDispLayV2(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Monday gives index 1.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
