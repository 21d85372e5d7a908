/*
 * Builds the start and end instants of today, this week and this month in the device's default
 * time zone, for use as report query ranges. The week and month starts are derived from
 * getDayBegin, so they always fall at midnight.
 */
package com.britelio.mtmc.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 报表查询用的起止时间
 */
public class DateUtils {

	/**
	 * 今天 00:00:00
	 */
	public static Date getDayBegin() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * 今天 23:59:59
	 */
	public static Date getDayEnd() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTime();
	}

	/**
	 * 本周一 00:00:00
	 */
	public static Date getBeginDayOfWeek() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getDayBegin());
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		// 周日算作一周的最后一天
		if (dayOfWeek == Calendar.SUNDAY) {
			dayOfWeek += 7;
		}
		// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. Sunday is raised to 8, so MONDAY (2) minus
		// it moves back 6 days to the Monday before; a Wednesday (4) moves back 2 days.
		cal.add(Calendar.DATE, Calendar.MONDAY - dayOfWeek);
		return cal.getTime();
	}

	/**
	 * 本月1号 00:00:00
	 */
	public static Date getBeginDayOfMonth() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getDayBegin());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}
}
