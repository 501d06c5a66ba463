package com.velsavo.jujianglibs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as texts: formatting, parsing and converting between patterns. Parsing is strict (no
 * 2月30日, no 25时).
 */
public class DateUtil {

    private static SimpleDateFormat pattern(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        return format;
    }

    /** The time (milliseconds) written with the pattern. */
    public static String format(String pattern, long millis) {
        return pattern(pattern).format(new Date(millis));
    }

    /** Now, written with the pattern. */
    public static String getCurrentDate(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    /** The date of the text written with the pattern; ParseException when it is not such a text. */
    public static Date stringToDate(String text, String pattern) throws ParseException {
        if (text == null) {
            throw new ParseException("null", 0);
        }
        return pattern(pattern).parse(text.trim());
    }

    /** The milliseconds of the text written with the pattern; ParseException when it is not such a text. */
    public static long transferStringDateToLong(String pattern, String text) throws ParseException {
        return stringToDate(text, pattern).getTime();
    }

    /**
     * The text written with the pattern from, written again with the pattern to; the text as
     * it is when it does not fit the pattern from.
     */
    public static String stringToString(String text, String from, String to) {
        try {
            return pattern(to).format(stringToDate(text, from));
        } catch (ParseException e) {
            return text;
        }
    }

    /**
     * Whether the day of time lies between start and stop, both included, all three written
     * with the pattern; false when one of them does not fit.
     */
    public static boolean withInTimeRange(String start, String stop, String time, String pattern) {
        try {
            long t = transferStringDateToLong(pattern, time);
            return t >= transferStringDateToLong(pattern, start) && t <= transferStringDateToLong(pattern, stop);
        } catch (ParseException e) {
            return false;
        }
    }
}
