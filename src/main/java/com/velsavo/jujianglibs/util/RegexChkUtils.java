package com.velsavo.jujianglibs.util;

import java.util.regex.Pattern;

/**
 * Checks of scanned or typed texts.
 */
public class RegexChkUtils {

    /** http or https, a host (name, or IPv4 address) with an optional port, then anything. */
    private static final Pattern URL = Pattern.compile(
            "^(?i)https?://([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)*[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?"
                    + "(:\\d{1,5})?([/?#]\\S*)?$");

    /** True when the text is a web address (http or https). */
    public static boolean checkUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }
}
