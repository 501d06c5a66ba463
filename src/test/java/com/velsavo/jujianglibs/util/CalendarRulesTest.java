/*
 * Checks DateUtil's parsing and formatting of date texts with explicit patterns, and its range
 * test, which includes both ends. Also checks LunarCalendarUtil's lunar day names on known
 * new-year, festival and month-start dates. Parsing must be strict: an impossible date or a text
 * of another shape throws ParseException.
 */
package com.velsavo.jujianglibs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Dates as texts (DateUtil) and the lunar day of the calendar (LunarCalendarUtil).
 */
public class CalendarRulesTest {

    @Test
    public void textsAreParsedStrictlyAndConverted() throws Exception {
        // The readback uses the default time zone and gets 9, so the parse and Calendar agree on
        // the zone.
        long t = DateUtil.transferStringDateToLong("yyyy-MM-dd HH:mm", "2025-03-04 09:30");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        assertEquals(2025, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
        assertEquals("2025-03-04 09:30", DateUtil.format("yyyy-MM-dd HH:mm", t));
        assertEquals(t, DateUtil.stringToDate("2025年03月04日09时30分", "yyyy年MM月dd日HH时mm分").getTime());
        try {
            // A lenient parser would roll 2025-02-30 over into March; the expected exception rules
            // that out.
            DateUtil.transferStringDateToLong("yyyy-MM-dd", "2025-02-30");
            fail("2月30日 is no date");
        } catch (ParseException expected) {
        }
        try {
            DateUtil.stringToDate("2025/03/04", "yyyy-MM-dd");
            fail("wrong shape");
        } catch (ParseException expected) {
        }
        assertEquals("2025-03-04", DateUtil.stringToString("2025-03-04 09:30:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        // A text that does not fit comes back as it is.
        assertEquals("昨天", DateUtil.stringToString("昨天", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
    }

    @Test
    public void dayRangesIncludeBothEnds() {
        assertTrue(DateUtil.withInTimeRange("2025-03-01", "2025-03-05", "2025-03-01", "yyyy-MM-dd"));
        assertTrue(DateUtil.withInTimeRange("2025-03-01", "2025-03-05", "2025-03-05", "yyyy-MM-dd"));
        assertFalse(DateUtil.withInTimeRange("2025-03-01", "2025-03-05", "2025-03-06", "yyyy-MM-dd"));
        // A missing end date gives false instead of throwing.
        assertFalse(DateUtil.withInTimeRange("2025-03-01", null, "2025-03-02", "yyyy-MM-dd"));
    }

    @Test
    public void lunarDays() {
        LunarCalendarUtil lunar = new LunarCalendarUtil();
        // New year's days (正月初一).
        assertEquals("初一", lunar.getChineseDay(2024, 2, 10));
        assertEquals("初一", lunar.getChineseDay(2025, 1, 29));
        assertEquals("初一", lunar.getChineseDay(2000, 2, 5));
        assertEquals("初一", lunar.getChineseDay(2023, 1, 22));
        // Mid-autumn (八月十五) and days of each kind.
        assertEquals("十五", lunar.getChineseDay(2024, 9, 17));
        assertEquals("初十", lunar.getChineseDay(2024, 2, 19));
        assertEquals("二十", lunar.getChineseDay(2024, 2, 29));
        assertEquals("廿一", lunar.getChineseDay(2024, 3, 1));
        // 2023 had a leap second month: 闰二月初一 was 2023-03-22, 三月初一 2023-04-20.
        assertEquals("初一", lunar.getChineseDay(2023, 3, 22));
        assertEquals("初一", lunar.getChineseDay(2023, 4, 20));
        // The last day of lunar 2024 (除夕, 腊月廿九).
        assertEquals("廿九", lunar.getChineseDay(2025, 1, 28));
        // A date in 1899 gives an empty string.
        assertEquals("", lunar.getChineseDay(1899, 12, 31));
    }
}
