/*
 * Date helpers: one formats today's date as year-month-day text, the other parses two such strings
 * and returns the number of days from the second to the first.
 */
package com.zalvafen.sc.housekeeper.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ContactBackUpUtil {
	/**
	 * 获取当前时间 - 年月日
	 */
	public static String getNowTime() {
		long currentTime = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(currentTime);
		String newTime = "";
		int mYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added; March yields 3.
		int mMonth = mCalendar.get(Calendar.MONTH) + 1;
		int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		String year = String.valueOf(mYear);
		String month = String.valueOf(mMonth);
		String day = String.valueOf(mDay);
		// Parts are joined without zero padding, so March 5 gives year-3-5, not year-03-05.
		newTime = new StringBuilder(year).append("-").append(month).append("-")
				.append(day).toString();
		return newTime;
	}

	/**
	 * 获取两个时间的‘天’的差
	 */
	public static int getDayBack(String nowTime, String upTime) {
		int back = 0;
		SimpleDateFormat sdf1 = new SimpleDateFormat("yy-MM-dd");
		try {
			Date d1 = sdf1.parse(nowTime);
			Calendar d1Calendar = Calendar.getInstance();
			d1Calendar.setTimeInMillis(d1.getTime());
			int nowYear = d1Calendar.get(Calendar.YEAR);
			int nowMonth = d1Calendar.get(Calendar.MONTH);
			int nowDay = d1Calendar.get(Calendar.DAY_OF_YEAR);

			Date d2 = sdf1.parse(upTime);
			Calendar d2Calendar = Calendar.getInstance();
			d2Calendar.setTimeInMillis(d2.getTime());

			int upYear = d2Calendar.get(Calendar.YEAR);
			int upMonth = d2Calendar.get(Calendar.MONTH);
			int upDay = d2Calendar.get(Calendar.DAY_OF_YEAR);
			// Same year: the plain day-of-year difference. Otherwise the length of each year from
			// upYear up to nowYear (exclusive) is added, e.g. upDay 360, nowDay 5 → 5 - 360 + 365 = 10. An earlier nowTime
			// year or a parse failure gives 0.
			if (nowYear == upYear) {
				// Not clamped: a nowTime earlier in the same year gives a negative result, e.g.
				// nowDay 10, upDay 40 gives -30.
				back = nowDay - upDay;
			} else if (nowYear > upYear) {
				back = nowDay - upDay;
				for (int y = upYear; y < nowYear; y++) {
					// 闰年按366天计算
					if ((y % 4 == 0 && y % 100 != 0)
							|| y % 400 == 0) {
						back += 366;
					} else {
						back += 365;
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return back;
	}
}
