/*
 * Checks LunarCalendar's day and month names, its leap months, year names and the month-boundary
 * handling. Also checks SpecialCalendar's leap years, month lengths and first weekdays. All checks
 * use fixed, known dates.
 */
package com.velsavo.android.parent.view.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The lunar and Gregorian month facts the calendar grid is built from.
 */
public class LunarCalendarTest {

    @Test
    public void firstDayOfALunarMonthGivesTheMonthsName() {
        LunarCalendar lc = new LunarCalendar();
        // With the last argument false, the first day of a lunar month gives the month's name;
        // with true, it gives the day's name.
        assertEquals("正月", lc.getLunarDate(2024, 2, 10, false));
        assertEquals("初一", lc.getLunarDate(2024, 2, 10, true));
        assertEquals("初二", lc.getLunarDate(2024, 2, 11, false));
        assertEquals("正月", lc.getLunarDate(2025, 1, 29, false));
    }

    @Test
    public void otherDaysGiveTheDayInChinese() {
        LunarCalendar lc = new LunarCalendar();
        // 2024-02-19 is 初十, 2024-02-29 二十, 2024-03-01 廿一, 2024-02-24 十五.
        assertEquals("初十", lc.getLunarDate(2024, 2, 19, false));
        assertEquals("二十", lc.getLunarDate(2024, 2, 29, false));
        assertEquals("廿一", lc.getLunarDate(2024, 3, 1, false));
        assertEquals("十五", lc.getLunarDate(2024, 2, 24, false));
    }

    @Test
    public void leapMonthsAreNamedAndRemembered() {
        LunarCalendar lc = new LunarCalendar();
        assertEquals("闰四月", lc.getLunarDate(2020, 5, 23, false));
        // leapMonth is set by each getLunarDate call to the leap month of that date's lunar year,
        // and to 0 when the year has none. It holds only the latest call's value.
        assertEquals(4, lc.leapMonth);
        assertEquals("闰二月", lc.getLunarDate(2023, 3, 22, false));
        assertEquals(2, lc.leapMonth);
        lc.getLunarDate(2024, 6, 1, false);
        assertEquals(0, lc.leapMonth);
    }

    @Test
    public void neighbouringMonthsZeroAndThirteenRollOver() {
        LunarCalendar lc = new LunarCalendar();
        // Month 0 of 2024 is December 2023, month 13 of 2023 is January 2024.
        assertEquals(lc.getLunarDate(2023, 12, 15, false), lc.getLunarDate(2024, 0, 15, false));
        assertEquals(lc.getLunarDate(2024, 1, 15, false), lc.getLunarDate(2023, 13, 15, false));
        // A date in 1899 gives an empty string.
        assertEquals("", lc.getLunarDate(1899, 5, 1, false));
    }

    @Test
    public void yearNames() {
        LunarCalendar lc = new LunarCalendar();
        assertEquals("龙", lc.animalsYear(2024));
        assertEquals("鼠", lc.animalsYear(2020));
        // The sixty-year cycle: 1984 starts it at 甲子, and 2024, forty years on, is 甲辰.
        assertEquals("甲辰", lc.cyclical(2024));
        assertEquals("甲子", lc.cyclical(1984));
        assertEquals("乙巳", lc.cyclical(2025));
    }

    @Test
    public void specialCalendarMonthFacts() {
        SpecialCalendar sc = new SpecialCalendar();
        assertTrue(sc.isLeapYear(2024));
        assertTrue(sc.isLeapYear(2000));
        assertFalse(sc.isLeapYear(1900));
        assertFalse(sc.isLeapYear(2025));
        assertEquals(29, sc.getDaysOfMonth(true, 2));
        assertEquals(28, sc.getDaysOfMonth(false, 2));
        assertEquals(30, sc.getDaysOfMonth(false, 4));
        // Months 0 and 13 stand for December and January of the neighbouring years, so both give
        // 31.
        assertEquals(31, sc.getDaysOfMonth(false, 0));
        assertEquals(31, sc.getDaysOfMonth(false, 13));
        // 2025-06-01 is a Sunday, 2025-05-01 a Thursday.
        assertEquals(0, sc.getWeekdayOfMonth(2025, 6));
        assertEquals(4, sc.getWeekdayOfMonth(2025, 5));
    }
}
