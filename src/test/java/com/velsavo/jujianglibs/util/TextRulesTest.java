/*
 * Checks StringUtil's mobile, email, empty and integer helpers, RegexChkUtils' URL check, and
 * ChineseChangeToNumber's numerals. Each is checked against edge cases such as null, padding and
 * wrong lengths.
 */
package com.velsavo.jujianglibs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The checks of typed texts (StringUtil, RegexChkUtils) and the Chinese numerals of
 * ChineseChangeToNumber.
 */
public class TextRulesTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertFalse(StringUtil.isNotMobile("13800000001"));
        // Surrounding spaces are ignored, so the number is trimmed before it is checked.
        assertFalse(StringUtil.isNotMobile(" 19912345678 "));
        assertTrue(StringUtil.isNotMobile("12800000001"));
        assertTrue(StringUtil.isNotMobile("1380000000"));
        assertTrue(StringUtil.isNotMobile("138000000012"));
        assertTrue(StringUtil.isNotMobile("1380000000a"));
        // null counts as not a mobile number instead of throwing.
        assertTrue(StringUtil.isNotMobile(null));
    }

    @Test
    public void emailsAndEmptyTexts() {
        assertTrue(StringUtil.emailFormat("li.ming@school.edu.cn"));
        assertFalse(StringUtil.emailFormat("li.ming@school"));
        assertFalse(StringUtil.emailFormat("@school.cn"));
        assertFalse(StringUtil.emailFormat(null));
        assertTrue(StringUtil.isEmpty(null));
        // Whitespace-only text counts as empty; a letter with spaces around it does not.
        assertTrue(StringUtil.isEmpty("  "));
        assertFalse(StringUtil.isEmpty(" a "));
        assertEquals(12, StringUtil.parseInt(" 12 "));
        // Text that is not wholly numeric after trimming gives 0 instead of throwing.
        assertEquals(0, StringUtil.parseInt("12日"));
    }

    @Test
    public void urlsNeedHttpAndAHost() {
        assertTrue(RegexChkUtils.checkUrl("http://127.0.0.1:8080/a?b=1"));
        // The scheme match ignores case.
        assertTrue(RegexChkUtils.checkUrl("HTTPS://www.school.cn"));
        assertFalse(RegexChkUtils.checkUrl("ftp://www.school.cn"));
        assertFalse(RegexChkUtils.checkUrl("www.school.cn"));
        assertFalse(RegexChkUtils.checkUrl("http://"));
        assertFalse(RegexChkUtils.checkUrl("http://a b.cn"));
    }

    @Test
    public void numbersInChineseNumerals() {
        ChineseChangeToNumber c = ChineseChangeToNumber.getInstance();
        assertEquals("零", c.numberToChinese(0));
        assertEquals("七", c.numberToChinese(7));
        // Ten and the teens drop the leading 一, so 10 is 十 and 12 is 十二.
        assertEquals("十", c.numberToChinese(10));
        assertEquals("十二", c.numberToChinese(12));
        assertEquals("二十", c.numberToChinese(20));
        // A run of zero digits inside the number becomes one 零: 10005 has three zeros but only one
        // 零. Above the teens the 一 before 十 is kept, as in 1010.
        assertEquals("一百零五", c.numberToChinese(105));
        assertEquals("一千零一十", c.numberToChinese(1010));
        assertEquals("一万零五", c.numberToChinese(10005));
        assertEquals("十万", c.numberToChinese(100000));
        assertEquals("负三", c.numberToChinese(-3));
    }
}
