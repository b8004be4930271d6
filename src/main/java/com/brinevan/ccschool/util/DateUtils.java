/*
 * Static helpers that format and compare clock times and durations as short strings, each building
 * a fresh SimpleDateFormat per call.
 */
package com.brinevan.ccschool.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	public static String currentYearMonth() {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");

		return formatter.format(System.currentTimeMillis());

	}

	public static String formatTime(Date time) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

		return formatter.format(time);

	}

	/**
	 * 比较两个 HH:mm 时间：time2 早于 time1 返回 1，相等返回 2，晚于返回 3，解析失败返回 0
	 */
	public static int compareTimes(String time1, String time2) {
		// Both strings parse onto the same epoch day in the default zone, so only hour and minute
		// decide; e.g. ("08:30", "09:00") gives 3.
		int res = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		try {
			Date date1 = formatter.parse(time1);
			Date date2 = formatter.parse(time2);
			if (date2.getTime() < date1.getTime()) {
				res = 1;
			} else if (date2.getTime() == date1.getTime()) {
				res = 2;
			} else if (date2.getTime() > date1.getTime()) {
				res = 3;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int getCurrentWeekDay() {
		Calendar calendar = Calendar.getInstance();
		// The weekday is read in GMT+8 whatever the device zone, as Calendar's 1 for Sunday
		// through 7 for Saturday.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public static String formatDuration(long milliseconds) {
		// Truncates to whole seconds, and milliseconds beyond the int range wrap; minutes are not
		// capped at 59, so 125000 gives "02:05" and 3600000 gives "60:00".
		int t = (int) milliseconds;
		t = t / 1000;
		int minutes = t / 60;
		int second = t % 60;
		if (minutes <= 0) {
			if (second < 10) {
				return "00:0" + second;
			} else {
				return "00:" + second;
			}
		}
		if (minutes < 10) {
			if (second < 10) {
				return "0" + minutes + ":0" + second;
			} else {
				return "0" + minutes + ":" + second;
			}
		} else {
			if (second < 10) {
				return minutes + ":0" + second;
			} else {
				return minutes + ":" + second;
			}
		}

	}
}
