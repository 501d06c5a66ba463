package com.velsavo.jujianglibs.util;

/**
 * Writes numbers in Chinese numerals (1 一, 10 十, 12 十二, 20 二十, 105 一百零五, 10000 一万).
 */
public class ChineseChangeToNumber {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static ChineseChangeToNumber sInstance;

    public static synchronized ChineseChangeToNumber getInstance() {
        if (sInstance == null) {
            sInstance = new ChineseChangeToNumber();
        }
        return sInstance;
    }

    /**
     * The number in Chinese numerals, for 0 up to 99999999. Negative numbers get 负 before them.
     * 10 to 19 are written without the leading 一 (十, 十二).
     */
    public String numberToChinese(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        if (number < 0) {
            return "负" + numberToChinese(-number);
        }
        StringBuilder sb = new StringBuilder();
        int high = number / 10000;
        int low = number % 10000;
        if (high > 0) {
            sb.append(section(high)).append("万");
            if (low > 0 && low < 1000) {
                sb.append(DIGITS[0]);
            }
        }
        if (low > 0) {
            sb.append(section(low));
        }
        String result = sb.toString();
        if (result.startsWith("一十")) {
            result = result.substring(1);
        }
        return result;
    }

    /** 1 to 9999 in numerals, with 零 for the gaps inside (1005 一千零五). */
    private String section(int n) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 3; i >= 0; i--) {
            int pow = (int) Math.pow(10, i);
            int d = n / pow % 10;
            if (d == 0) {
                zero = sb.length() > 0;
                continue;
            }
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            sb.append(DIGITS[d]).append(UNITS[i]);
        }
        return sb.toString();
    }
}
