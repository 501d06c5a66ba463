package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不允许输入表情符号的EditText：输入或粘贴的表情会被去掉并提示。
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        initFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFilter();
    }

    private void initFilter() {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!containsEmoji(source, start, end)) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                int i = start;
                while (i < end) {
                    int cp = Character.codePointAt(source, i);
                    if (!isEmoji(cp)) {
                        sb.appendCodePoint(cp);
                    }
                    i += Character.charCount(cp);
                }
                Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
                return sb.toString();
            }
        };
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = emojiFilter;
        setFilters(filters);
    }

    private static boolean containsEmoji(CharSequence s, int start, int end) {
        int i = start;
        while (i < end) {
            int cp = Character.codePointAt(s, i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000 && cp <= 0x1FAFF // 表情、符号、图形
                || cp >= 0x2600 && cp <= 0x27BF  // 杂项符号、装饰符号
                || cp >= 0x2B00 && cp <= 0x2BFF
                || cp == 0xFE0F || cp == 0x200D || cp == 0x20E3
                || cp >= 0xE0000 && cp <= 0xE007F;
    }
}
