package com.velsavo.android.parent.view.calendar;

import com.velsavo.jujianglibs.util.LunarCalendarUtil;

/**
 * The Chinese lunar date of a Gregorian day (1900-01-31 to 2049) for the calendar grid: the day
 * in Chinese, or the month's name on its first day; also the year's animal and its stem-branch
 * name. After getLunarDate, leapMonth holds the leap month of that lunar year (0 none).
 */
public class LunarCalendar {

	private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

	/** The leap month of the lunar year of the last date asked for, 0 when it has none. */
	public int leapMonth = 0;

	/**
	 * The lunar date of the Gregorian day; month may be 0 (December before) or 13 (January
	 * after). On the first day of a lunar month the month's name ("正月", "闰四月") is given,
	 * on other days the day ("初二", "十五", "廿一"). isday true always gives the day. Dates out
	 * of range give "".
	 */
	public String getLunarDate(int year, int month, int day, boolean isday) {
		int[] lunar = LunarCalendarUtil.toLunar(year, month, day);
		if (lunar == null) {
			return "";
		}
		leapMonth = LunarCalendarUtil.leapMonth(lunar[0]);
		if (lunar[2] == 1 && !isday) {
			return (lunar[3] == 1 ? "闰" : "") + MONTH_NAMES[lunar[1] - 1] + "月";
		}
		return LunarCalendarUtil.dayName(lunar[2]);
	}

	/** The animal of the year, e.g. 2024 "龙". */
	public String animalsYear(int year) {
		return ANIMALS[((year - 4) % 12 + 12) % 12];
	}

	/** The stem-branch name of the year, e.g. 1984 "甲子", 2024 "甲辰". */
	public String cyclical(int year) {
		int n = year - 4;
		return STEMS[(n % 10 + 10) % 10] + BRANCHES[(n % 12 + 12) % 12];
	}
}
