/*
 * An EditText input filter that keeps a field to a non-negative decimal number. Each edit is
 * checked in turn: pattern, upper bound, then decimal places. Returning null accepts the edit.
 * Returning the replaced part of dest rejects it, because the field keeps its old text.
 */
package com.velsavo.android.parent.activity.askforleave.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {

    /**
     * Upper bound for the typed value; the check appends the new text to the end of the old text.
     */
    public static final int MAX_VALUE = 999;

    /**
     * Limit on digits after the dot, measured from the dot to the edit position.
     */
    public static final int PONTINT_LENGTH = 3; // 小数点后的数字的位数

    Pattern p = Pattern.compile("[0-9]*\\.?[0-9]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String oldStr = dest.toString();
        if ("".equals(source.toString())) {
            // Deletions arrive with an empty source and are always accepted.
            return null;
        }
        // The text as it would be after the edit must stay digits with at most one dot.
        Matcher m = p.matcher(oldStr.substring(0, dstart) + source + oldStr.substring(dend));
        if (!m.matches()) {
            return dest.subSequence(dstart, dend);
        }

        try {
            if (!TextUtils.isEmpty(source.toString())) {
                // Text that does not parse, such as a lone ".", throws and is passed on to the
                // precision check.
                double sumText = Double.parseDouble(oldStr + source.toString());
                if (sumText > MAX_VALUE)
                    return dest.subSequence(dstart, dend);
                else if (sumText == MAX_VALUE) {
                    // At exactly 999, a dot is refused: "999" + "." parses to 999.0, and any
                    // digits after it would exceed the bound.
                    if (source.toString().equals("."))
                        return dest.subSequence(dstart, dend);
                }
            }
        } catch (Exception e) {
        }

        // 验证小数位精度是否正确
        if (oldStr.contains(".")) {
            int index = oldStr.indexOf(".");
            // With old text "1.234" and the cursor at the end, dend is 5 and the dot is at 1, so
            // len is 4 and the input is refused. Edits before the dot give a negative len and
            // pass.
            int len = dend - index;
            if (len > PONTINT_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        }
        return null;
    }
}
