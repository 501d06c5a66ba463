package com.velsavo.android.parent.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts: from one format to another, the weekday of a date, a time as text or as millis.
 */
public class DateUtil {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * The date text rewritten from one format into another; a text that does not parse comes back
     * as it is.
     */
    public static String changeDateFormat(String date, String fromFormat, String toFormat) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        try {
            Date d = new SimpleDateFormat(fromFormat, Locale.CHINA).parse(date);
            return new SimpleDateFormat(toFormat, Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 星期几 of a date "yyyy-MM-dd" (a longer text is read from its start); "" when unreadable. */
    public static String getWeek(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim());
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The time in millis of a date text in the given format; 0 for an empty text. A text that does
     * not parse throws ParseException: both callers (DateTimePickActivity, FilterTimeActivity)
     * catch it and show "时间格式异常".
     */
    public static long transferStringDateToLong(String format, String date) throws ParseException {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
    }
}
