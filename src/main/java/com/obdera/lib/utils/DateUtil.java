/*
 * Formats a Date as "yyyy-MM-dd HH:mm:ss" in the default time zone.
 */
package com.obdera.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接口请求用的时间串
 */
public class DateUtil {

	public static final String PATTERN_YMDHMS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String getString(Date date) {
		// A new SimpleDateFormat on each call keeps this usable from any thread, since instances
		// are not thread-safe.
		return new SimpleDateFormat(PATTERN_YMDHMS).format(date);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateString(Date date) {
		return getString(date);
	}
}
