package com.velsavo.android.parent.activity.learnguide.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <p>功能描述：日期工具</p>
 */
public class SysTimeUtils {

    /**
     * The time in milliseconds of a "yyyy-MM-dd" date; 0 when the text is no such date.
     */
    public static long dateToLong(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        } catch (NullPointerException e) {
            return 0;
        }
    }
}
