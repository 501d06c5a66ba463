package com.velsavo.android.parent.view.calendar;

import java.util.Calendar;

/**
 * Gregorian month facts for the calendar grid. Months run 1 to 12; 0 stands for the December
 * before and 13 for the January after, as the grid asks for the neighbouring months.
 */
public class SpecialCalendar {

	/** Leap year: divisible by 4 and not by 100, or divisible by 400. */
	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/** The number of days of the month in a leap or common year. */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
			case 0:
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
			case 13:
				return 31;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			case 2:
				return isLeapyear ? 29 : 28;
			default:
				return 0;
		}
	}

	/** The weekday of the first day of the month: 0 Sunday to 6 Saturday. */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
