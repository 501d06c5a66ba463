/*
 * Holds app-wide constants and mutable static state: integer message codes, SharedPreferences file
 * and key names, broadcast action strings, and session values such as TOKEN, IMEI and the selected
 * school, class and student ids. The non-final static fields are shared by every class that reads
 * them, so a value written in one place is seen everywhere until it is reassigned. Two helpers
 * convert an image URL between variants by putting a suffix in front of the last dot.
 */
package com.velsavo.android.parent;

import android.graphics.Bitmap;
import android.os.Environment;

public class Common {

    public static String MSG_FLAG = "msgFlag";
    /**
     * These ids default to null until some other code assigns them, so readers must handle the
     * unset case.
     */
    public static String schoolId;
    public static String classId;
    public static String studentId;

    /**
     * * 手机客户端平台1，2代表老师、家长
     */
    public static int           TEACHER_TYPE                       = 1;
    public static int           PARENT_TYPE                        = 2;
    /**
     * Copies PARENT_TYPE once, when the class initializes. Static initializers run in order, so it
     * gets 2, and a later change to PARENT_TYPE does not update it.
     */
    public static int           CLIENT_TYPE                        = Common.PARENT_TYPE;
    public static final String  URL_ABOUT                          = "/about.html";
    public static final String  URL_HELP                           = "/helpCenter_index.action?type=2";
    /**
     * The MSG_ codes are distinct values from 0 to 11, so a switch over them can tell each outcome
     * apart.
     */
    public static final int     MSG_SUCCESS                        = 0;
    public static final int     MSG_FAILURE                        = 1;
    public static final int     MSG_WRONG_INFO                     = 2;
    public static final int     MSG_GET_REWARD                     = 3;
    public static final int     MSG_SEND_FEED                      = 4;
    public static final int     MSG_SEND_FEEDF                     = 5;
    public static final int     MSG_FORGET_SUCCEED                 = 6;
    public static final int     MSG_FORGET_FAILURE                 = 7;
    public static final int     MSG_NOTICE_SUCCEED                 = 8;
    public static final int     MSG_NOTICE_FAILURE                 = 9;
    public static final int     MSG_NO_NETWORK                     = 10;
    public static final int     MSG_MSG_NODATA                     = 11;
    public static final long    ADTIME                             = 3000L;

    /**
     * A mutable counter that starts at 0 and is shared through this static field.
     */
    public static int           NO_READNUM                         = 0;       // 未讀消息數目
    public static final String  SP_DB                              = "iwl_loginvalue";
    public final static String  BGPATH                               = "bgpath";
    public static final String  LOGIN_USERNAME                     = "username";
    public static final String  LOGIN_PWD                          = "pwd";
    public static final String  LOGIN_TYPE                         = "logintype";
    public static final String  CURRENT_CHILD_INDEX                = "current_child_index";
    public static final String  NEW_STUDENT_LOGIN_USERNAME         = "new_student_username";
    public static final String  NEW_STUDENT_LOGIN_PWD              = "new_student_pwd";
    public static final String  PROVINCE_LOGIN_USERNAME            = "province_username";
    public static final String  PROVINCE_LOGIN_PWD                 = "province_pwd";
    public static final String  SETTINGS_VIBRATE                   = "settings_vibrate";
    public static final String  SETTINGS_SOUND                     = "settings_sound";
    public static final String  SETTINGS_HARAS                     = "settings_haras";
    public static final String  SETTINGS_MESSAGE                   = "settings_message";
    public static final String  SETTINGS_FLAG_LOGOUT               = "flag_logout";
    public static final String  MSG_RECEIVE_FILTER                 = "com.velsavo.parent.android.jpush";
    /** 小学的 id */
    public static String        childId;
    /** 幼教的id **/
    public static String        childUserId;

    /**
     * Computed once, when the class loads, from the external storage root. It ends with a slash so
     * that a file name can be appended directly.
     */
    public static final String  IMAGEPATH  = Environment.getExternalStorageDirectory() + "/ebm/images/";
    public static final String  LOGINKEY                             = "logininfo_db";
    public static final String  NEWSTUDENT_LOGINKEY                  = "new_student_logininfo_db";
    public static final String  USERINFODBKEY                      = "userinfo_db";
    public static final String  CHILDRENINFODBKEY                 = "childList_db";
    public static final String  AUTHKEY                            = "auth_db";
    public static final String  NEW_STUDENT_SP_DB                  = "new_student_iwl_loginvalue";
    public static final String  TEST_IP_LIST                       = "server_ip";
    public static String        VER                                = "1.0";
    public static String        TOKEN                              = "";
    public static String        IMEI                               = "";
    public static String        KEY                                = "123456";
    /**
     * A shared bitmap that stays null until something assigns it.
     */
    public static Bitmap        MYBIT                              = null;
    public static final String  NEW_MYSELF_ICON                    = "com.emb.android.myself.icon";
    // 作业拒绝接收
    public static final String  HOMEWORK_REFUSE                    = "com.emb.android.homeworkrefuse";
    public static final String  MSGNOTICE                          = "msgNotice";
    public static final String  MSGCLASS                          = "msgClass";
    public static final String  MSGAPP                          = "msgApp";
    public static final String  MSGDELETEBEAN                         = "com.velsavo.parent.deleteBean";
    public static final String PUSH_KEY = "frompush";
    public static final String MSGATT = "msgAtt";
    /**
     * 设置大图
     * @param smallpicString
     * @return
     */
    public static String setBigPic(String smallpicString) {
        // Example: "a/b.jpg" splits at the last dot into "a/b" and ".jpg", giving "a/b-raw.jpg". A
        // URL that already contains "-raw." is returned unchanged, so repeated calls do not stack
        // suffixes.
        String bigpicString = smallpicString;
        try {
            if (smallpicString.contains("-raw.")) {
                return smallpicString;
            }
            // If there is no dot, lastIndexOf gives -1 and substring throws. A null input throws
            // at contains(). Both cases are caught below, and the input is returned as it came.
            int startPic = smallpicString.lastIndexOf(".");
            String startString = smallpicString.substring(0, startPic);
            String endString = smallpicString.substring(startPic);
            bigpicString = startString + "-raw" + endString;
        } catch (Exception e) {
            bigpicString = smallpicString;
        }
        return bigpicString;
    }

    /**
     * 设置小图
     * @param photoUrl
     * @return
     */
    public static String setSmallPic(String photoUrl) {
        // Same scheme as setBigPic with "-s150". For example, "p/x.png" becomes "p/x-s150.png",
        // and a URL already containing "-s150." comes back unchanged.
        String smallPhotoUrl = photoUrl;
        try {
            if (photoUrl.contains("-s150.")) {
                return photoUrl;
            }
            int startPic = photoUrl.lastIndexOf(".");
            String startString = photoUrl.substring(0, startPic);
            String endString = photoUrl.substring(startPic);
            smallPhotoUrl = startString + "-s150" + endString;
        } catch (Exception e) {
            smallPhotoUrl = photoUrl;
        }
        return smallPhotoUrl;
    }
}
