package com.velsavo.jujianglibs;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Shared state of the library: the server address, the session token and paths.
 */
public class Common {

    /**
     * The server address that every request goes to. It comes from the setting school.server (a
     * system property; the start command and the tests point it at this machine), and
     * SharedPreUtil.saveDebugIp changes it at run time. It is not final, so it is never inlined.
     */
    public static String REAL_IP = System.getProperty("school.server", "http://127.0.0.1:8080");
    public static String TOKEN = "";
    public static String IMEI = "";
    public static boolean isDEBUG = false;
    public static boolean ZHUGE_IO_ENABLE = false;
    public static final String CACHEPATH = Environment.getExternalStorageDirectory() + "/ebm/cache/";
    public static final String IMAGEPATH = Environment.getExternalStorageDirectory() + "/ebm/images/";
    public static Bitmap MYBIT = null;
    /** 默认的资讯栏目 */
    public static final String[] NEWSITEMS = {"学校新闻", "教育资讯", "家教园地"};
    public static String schoolId;
    public static String classId;
    public static String childId;
    public static String childUserId;

    public static void setToken(String token) {
        TOKEN = token == null ? "" : token;
    }

    /**
     * The address of the large picture: "-raw" before the last dot ("a/b.jpg" gives "a/b-raw.jpg");
     * an address that holds "-raw." already, or has no dot, comes back as it is.
     */
    public static String getBigPic(String smallPic) {
        if (smallPic == null || smallPic.contains("-raw.") || smallPic.lastIndexOf('.') < 0) {
            return smallPic;
        }
        int dot = smallPic.lastIndexOf('.');
        return smallPic.substring(0, dot) + "-raw" + smallPic.substring(dot);
    }
}
