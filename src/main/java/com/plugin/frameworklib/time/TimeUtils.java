package com.plugin.frameworklib.time;

import java.text.SimpleDateFormat;

/**
 * 时间格式
 */
public class TimeUtils {

	/** 日期格式 yyyy-MM-dd（SimpleDateFormat非线程安全，只在主线程使用） */
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
}
