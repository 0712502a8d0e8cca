package com.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期计算 (yyyy-MM-dd). getPreviousday/getNextDay step from the day last returned (today at first).
 */
public class CalendarUtil {
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private Calendar day = Calendar.getInstance();

	/** 返回date之后第days天 */
	public String getDte(String date, int days) {
		try {
			day.setTime(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return add(days);
	}
	public String getPreviousday() {
		return add(-1);
	}
	public String getNextDay() {
		return add(1);
	}
	private String add(int days) {
		day.add(Calendar.DATE, days);
		return format.format(day.getTime());
	}
}
