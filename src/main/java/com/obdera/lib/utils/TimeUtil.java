/*
 * Converts colon-separated time text into a total number of seconds.
 */
package com.obdera.lib.utils;

/**
 * 时间换算
 */
public class TimeUtil {

	/**
	 * "hh:mm:ss"、"mm:ss"或"ss"换算成秒
	 */
	public static int getSecond(String time) {
		int second = 0;
		for (String part : time.trim().split(":")) {
			// "01:02:03" gives 1, then 62, then 3723. A non-numeric or empty part throws
			// NumberFormatException.
			second = second * 60 + Integer.parseInt(part.trim());
		}
		return second;
	}
}
