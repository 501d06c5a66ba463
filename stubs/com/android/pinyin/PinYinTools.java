// Stand-in for the com.android.pinyin.PinYinTools helper: initials of Chinese names, worked out
// by pinyin4j.
package com.android.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinTools {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** The upper-case pinyin of a Chinese character (first reading), or null if it has none. */
    private static String getPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pinyin of every character joined (other characters kept, letters upper-cased). */
    public static String getFullSpelling(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                String pinyin = getPinyin(c);
                sb.append(pinyin != null ? pinyin : String.valueOf(Character.toUpperCase(c)));
            }
        }
        return sb.toString();
    }

    /**
     * The upper-case initials: "张三" gives "ZS", "李a1" gives "LA1". Latin letters and digits are
     * kept, other characters dropped.
     */
    public static String getSimpleChar(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String pinyin = getPinyin(c);
            if (pinyin != null) {
                sb.append(pinyin.charAt(0));
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(Character.toUpperCase(c));
            } else if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The upper-case letter that the text sorts under, or "#" when it starts with no letter. */
    public static String getFirstChar(String text) {
        if (text == null || text.length() == 0) {
            return "#";
        }
        char c = text.charAt(0);
        String pinyin = getPinyin(c);
        if (pinyin != null) {
            return pinyin.substring(0, 1);
        }
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        return "#";
    }
}
