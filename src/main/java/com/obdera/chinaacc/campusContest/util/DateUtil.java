/*
 * Static helpers that format, parse and compare dates using SimpleDateFormat and Calendar in the
 * device's default time zone and locale. Each method builds its own formatter or Calendar, so
 * calls share no state. The PATTERN_ constants are format strings for getString, parse and
 * getCurrentDate. timeToString and isTheSameDay instead fix the year-month-day hour:minute:second
 * pattern in their own code.
 */
package com.obdera.chinaacc.campusContest.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static final String PATTERN_YMD = "yyyy-MM-dd";
	public static final String PATTERN_HM = "HH:mm";
	public static final String PATTERN_MD = "MM-dd";
	public static final String PATTERN_YMDHMS = "yyyy-MM-dd HH:mm:ss";
	public static final String PATTERN_MDYHMS = "MM/dd/yyyy HH:mm:ss";
	public static final String PATTERN_MDY = "MM/dd/yyyy";
	public static final String PATTERN_HMS = "HH:mm:ss";
	/**
	 * Quoted characters are literal text, and MMM prints the month as text in the default locale,
	 * so the output changes with the device locale.
	 */
	public static final String PATTERN_DISPMDY = "yy'年'MMMd'日'";
	public static final String PATTERN_DISPMDYHM = "yy'年'MMMd'日' HH'时'mm'分'";
	/**
	 * Holds only year/month/day separated by slashes, with no time-of-day fields.
	 */
	public static final String PATTERN_FYMDHMS = "yyyy/MM/dd";

	/**
	 * 功能描述：将时间转换为距今的描述（如：刚刚、3小时前、2天前）
	 * 
	 * @param dateStr
	 *            String yyyy-MM-dd HH:mm:ss格式的时间
	 * @return 距今时间描述
	 */
	public static String timeToString(String dateStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date now = new Date();
		// Elapsed milliseconds from the parsed time to now, so a past time gives a positive value.
		long l = now.getTime() - date.getTime();
		// Integer division truncates toward zero, so whole days count: 50 hours elapsed gives day
		// 2 and the text "2天前".
		int day = (int) (l / 1000 / 60 / 60 / 24);
		String timeStr = "";
		if (day == 0) {
			// Reached only for under 24 hours elapsed: 90 minutes gives hour 1 and "1小时前", and
			// anything under an hour gives "刚刚".
			int hour = (int) (l / 1000 / 60 / 60);
			if (hour == 0) {
				timeStr = "刚刚";
			} else {
				timeStr = hour + "小时前";
			}

		} else if (day < 30 && day > 0) {
			timeStr = day + "天前";
		} else if (day >= 30 && day < 365) {
			// Months are plain 30-day blocks, so 45 days gives 1 and 59 days still gives 1.
			int month = (int) (l / 1000 / 60 / 60 / 24 / 30);
			timeStr = month + "月前";
		} else if (day >= 365) {
			// Years are plain 365-day blocks with no leap days, so 800 days gives 2.
			int years = (int) (l / 1000 / 60 / 60 / 24 / 365);
			timeStr = years + "年前";
		}
		// A time more than a day in the future gives a negative day that no branch matches, so the
		// empty string comes back.
		return timeStr;
	}
	
	/**
	 * 返回两个日期之间间隔的天数
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int intervalDay(Date startDate, Date endDate) {
		// Both calendars are cut to midnight so only calendar dates count: 23:00 to 01:00 the next
		// day gives 1, and 00:01 to 23:59 on one day gives 0.
		Calendar calendarfrom = Calendar.getInstance();
		calendarfrom.setTime(startDate);
		calendarfrom.set(Calendar.HOUR_OF_DAY, 0);
	    calendarfrom.set(Calendar.MINUTE, 0);
	    calendarfrom.set(Calendar.SECOND, 0);
	    calendarfrom.set(Calendar.MILLISECOND, 0);
		
		Calendar calendarEnd = Calendar.getInstance();    
		calendarEnd.setTime(endDate);
		calendarEnd.set(Calendar.HOUR_OF_DAY, 0);
		calendarEnd.set(Calendar.MINUTE, 0);
		calendarEnd.set(Calendar.SECOND, 0);
		calendarEnd.set(Calendar.MILLISECOND, 0);
		
		long intervalMilli = calendarEnd.getTime().getTime() - calendarfrom.getTime().getTime();
		// Divides by a fixed 24-hour day. The result is negative when endDate is before startDate.
		int xcts = (int) (intervalMilli / (24 * 60 * 60 * 1000));
		return xcts;		
	}

	/**
	 * 是否同一天
	 */
	public static boolean isTheSameDay(String dateStr) {
		// Null or empty input, like any string that fails to parse below, returns false instead of
		// throwing.
		if (dateStr == null || "".equals(dateStr)) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = new Date();
		Date date2 = null;
		try {
			date2 = format.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		boolean isTheSame = true;
		Calendar c1 = Calendar.getInstance(); // 取当前日期。
		Calendar c2 = Calendar.getInstance(); // 取当前日期。

		c1.setTime(date1);
		c2.setTime(date2);
		// Compares year, month and day of month of the current time with the parsed time, so the
		// time of day plays no part.
		if ((c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR))
				|| (c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH))
				|| (c1.get(Calendar.DAY_OF_MONTH) != c2.get(Calendar.DAY_OF_MONTH))) {
			isTheSame = false;
		}
		return isTheSame;

	}

	/**
	 * Calendar.add carries across month and year ends, e.g. the 31st of January plus 1 gives the
	 * 1st of February, and a negative num moves backwards.
	 */
	public static Date addDay(Date date, int num) {
		Calendar startDT = Calendar.getInstance();
		startDT.setTime(date);
		startDT.add(Calendar.DAY_OF_MONTH, num);
		return startDT.getTime();
	}

	@SuppressLint("SimpleDateFormat")
	public static String getString(Date date, String formatStr) {
		// With a null date the pattern string itself is returned, not a formatted value.
		String str = formatStr;
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat(formatStr);
			str = df.format(date);
		}
		return str;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date parse(String sdate, String formatPattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(formatPattern);
		Date date;
		try {
			date = dateFormat.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
			// A string that does not match falls back to the current time, not null, so a failed
			// parse looks like a valid result.
			date = new Date();
		}
		return date;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date getCurrentDate(String formatPattern) {
		Date date;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(formatPattern);
			// Formatting now and parsing it back drops every field the pattern lacks. PATTERN_YMD
			// gives today at midnight, and PATTERN_HM gives the current hour and minute on 1
			// January 1970.
			String dateStr = dateFormat.format(new Date());
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	/**
	 * 功能描述：判断输入年份是否为闰年<br>
	 * 
	 * @param year
	 *            int 四位数字的年份
	 * @return 是：true/否：false
	 * */
	public static boolean isLeapyear(int year) {
		boolean leap;
		// Divisible by 4, except centuries, which must also divide by 400: 400 gives true, 100
		// false, 8 true and 7 false.
		if (year % 4 == 0)
			if (year % 100 == 0)
				if (year % 400 == 0)
					leap = true;
				else
					leap = false;
			else
				leap = true;
		else
			leap = false;
		return leap;
	}
}
