/*
 * Static helpers that shift the current time by whole days or by calendar fields and return a
 * Date, epoch milliseconds or a formatted string. They also measure the gap between two instants
 * in whole days or whole hours. Each call builds its own SimpleDateFormat, so no formatter state
 * is shared between calls or threads. formatTxnTime and formatTxnDate only pass fixed patterns to
 * formatDate(Date, String).
 */
package com.ixdarel.pay.security;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomDateUtils {
	// yyyymmdd
	public static final String DATE_FORMAT_YYYMMDD = "yyyyMMdd";
	// yyyymmddhhmmss
	public static final String DATE_FORMAT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

	/**
	 * 获取相隔日期的date
	 * 
	 * @param x
	 *            1表示明天，-1表示昨天
	 * @return 获取相隔日期的date
	 */
	public static Date getDate(int x) {
		Date date = new Date();
		// The shift is plain millisecond arithmetic, and the 24L factor keeps it in long so x *
		// 86,400,000 can't overflow int. x = -1 gives exactly 24 hours before now, not the
		// previous calendar midnight.
		return new Date(date.getTime() + x * 24L * 60 * 60 * 1000);
	}

	public static String getDateString(int x, String formatString) {
		Date date = new Date();
		Date date1 = new Date(date.getTime() + x * 24L * 60 * 60 * 1000);
		SimpleDateFormat df = new SimpleDateFormat(formatString);
		return df.format(date1);
	}

	public static long getDateTime(int x) {
		Date date = new Date();
		Date date1 = new Date(date.getTime() + x * 24L * 60 * 60 * 1000);
		return date1.getTime();
	}

	/**
	 * 计算时间
	 * 
	 * @param day
	 *            是恢复多少天前的时间
	 * @return yyyy-MM-dd的日期格式
	 */
	public static String getBeforeDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		calendar.setTime(new Date());

		// Fields are subtracted in this order, and Calendar clamps the day after each step. Taking
		// 1 month from 31 March gives the last day of February.
		calendar.add(Calendar.YEAR, -year);// 在当前时间上 加或减值.
		calendar.add(Calendar.MONTH, -month);
		calendar.add(Calendar.DAY_OF_MONTH, -day);
		return df.format(calendar.getTime());
	}

	/**
	 * 直接设置时间
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 * @return yyyy-MM-dd的日期格式
	 */
	public static String setCurrentDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		calendar.setTime(new Date());
		// set() keeps the current time of day and uses month - 1 because Calendar months count
		// from 0. A lenient calendar rolls overflow forward, so day 32 lands in the next month.
		calendar.set(calendar.get(Calendar.YEAR) - year, month - 1, day);
		return df.format(calendar.getTime());
	}

	/**
	 * 日期转换成字符串
	 * 
	 * @param date
	 * @return str
	 */
	public static String formatDate(Date date) {
		if (date == null)
			return "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * 日期转换成字符串
	 * 
	 * @param date
	 * @return str
	 */
	public static String formatDate(Date date, String format) {
		if (date == null)
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 时间日期格式化到年月日时分秒
	 * 
	 * @param txnTime
	 * @return
	 */
	public static String formatTxnTime(Date txnTime) {
		return formatDate(txnTime, DATE_FORMAT_YYYYMMDDHHMMSS);
	}

	/**
	 * 时间日期格式化到年月日
	 * 
	 * @param txnDate
	 * @return
	 */
	public static String formatTxnDate(Date txnDate) {
		return formatDate(txnDate, DATE_FORMAT_YYYMMDD);
	}

	/**
	 * 计算日期天数差
	 * 
	 * @param s_date_string
	 *            e_date_string yyyy-MM-dd HH:mm:ss
	 * @return date differ
	 */
	public static long getDateDIF(String s_date_string, String e_date_string)
			throws Exception {
		long day;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = df.parse(s_date_string);
		Date date = df.parse(e_date_string);
		// The first date minus the second is divided with integer truncation toward zero. A
		// 36-hour gap gives 1, and a negative result means the first date is earlier.
		day = (now.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
		return day;
	}

	/**
	 * 计算时间小时差
	 * 
	 * @param s_date
	 *            e_date
	 * @return hour differ
	 */
	public static long getTimeDIF(java.util.Date s_date, java.util.Date e_date)
			throws Exception {
		long hour;
		// The same truncation applies, so a 90-minute gap gives 1 hour.
		hour = (s_date.getTime() - e_date.getTime()) / (60 * 60 * 1000);
		return hour;
	}
}
