package com.ixdarel.mall.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期格式
 */
public class TimeUtils {

	/** yyyy-MM-dd */
	public static final SimpleDateFormat YEARMONTHDAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
