package com.velsavo.jujianglibs.util;

import android.text.TextUtils;

import com.velsavo.jujianglibs.Common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Addresses of the server.
 */
public class UrlTools {

    /**
     * The full address of a file on the server: a path ("/files/a.jpg") gets
     * {@link Common#REAL_IP} in front; a full address (http, https, file) or an empty one comes
     * back as it is.
     */
    public static String getCommpleteAddress(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file://")) {
            return url;
        }
        String host = Common.REAL_IP;
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return url.startsWith("/") ? host + url : host + "/" + url;
    }

    /** Sets a static field (of String type) to the value, also when it is final. */
    public static void setFinalStatic(Field field, String value) throws Exception {
        field.setAccessible(true);
        if (Modifier.isFinal(field.getModifiers())) {
            Field modifiers;
            try {
                modifiers = Field.class.getDeclaredField("modifiers");
            } catch (NoSuchFieldException e) {
                modifiers = Field.class.getDeclaredField("accessFlags");
            }
            modifiers.setAccessible(true);
            modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        }
        field.set(null, value);
    }
}
