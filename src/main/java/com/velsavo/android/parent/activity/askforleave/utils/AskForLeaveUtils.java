/*
 * Shared constants and small string helpers for the leave and make-up lesson screens. Status codes
 * are strings from "0" to "4", and null means no filter ("全部"). Each label array puts that "all"
 * entry at index 0, so the label for status code n is at index n + 1. The date pattern strings and
 * the helpers that trim seconds and trailing zeros format values for display.
 */
package com.velsavo.android.parent.activity.askforleave.utils;

import android.text.TextUtils;

import com.tools.component.httpclient.HttpConfig;

public class AskForLeaveUtils {

    /**
     * Static and not final, so one shared instance is seen by every caller in the process.
     */
    public static HttpConfig mHttpConfig;
    /**
     * Static and mutable, like mHttpConfig: one value is shared across the process.
     */
    public static String userId;
    /* 消息跳转请假状态：
    * appVacationStudent：家长
    * substituteParent：老师
    */
    public static final String MSG_VACATION_MYSELF = "appVacationStudent";
    /**
     * Paired with MSG_VACATION_MYSELF; the existing comment maps this value to the teacher side.
     */
    public static final String MSG_VACATION_SUSTITUTE_PARENT = "substituteParent";
    // 请假状态：0-待审批，1-审批中，2-审批成功，3-审批失败,4-已撤消
    public static final String LEAVE_STATUS_WAIT_APPROVE = "0";// 待审批
    public static final String LEAVE_STATUS_APPROVING = "1";// 审批中
    public static final String LEAVE_STATUS_APPROVE_SUCCESS = "2";// 审批通过
    public static final String LEAVE_STATUS_APPROVE_FAIL = "3";// 审批失败
    public static final String LEAVE_STATUS_CANCEL = "4";// 已撤销
    /**
     * Null rather than a code, so a filter built from it carries no status restriction; its label
     * is LEAVE_STATUS[0].
     */
    public static final String LEAVE_STATUS_ALL = null;// 全部
    public static final String[] LEAVE_STATUS = {"全部", "待审批", "审批中", "审批成功", "审批失败", "已撤销"};
    // 补课通知状态：0表示未通知，1表示通知
    public static final String COURSE_ADJUST_NOTIFY_STATUS_ALL = null;//全部
    public static final String COURSE_ADJUST_NOTIFY_STATUS_UNNOTIFY = "0";
    public static final String COURSE_ADJUST_NOTIFY_STATUS_NOTIFY = "1";
    public static final String[] COURSE_ADJUST_NOTIFY_STATUS = {"全部", "未通知", "已通知"};
    /**
     * The int form of the notify status, turned into a label by getNotifyStatus.
     */
    public static final int ADJUST_NOTIFY_STATUS_UNNOTIFY = 0;
    public static final int ADJUST_NOTIFY_STATUS_NOTIFY = 1;

    /* 请假类型：VacationTypeS：学生请假 VacationTypeT：老师请假 */
    public static final String LEAVE_REQUEST_TYPE_STUDENT = "VacationTypeS";
    public static final String LEAVE_REQUEST_TYPE_TEACHER = "VacationTypeT";

    /* 请假操作类型：4：撤销标识 */
    public static final String LEAVE_OPERA_TYPE_CANCEL = "4";

    public static final String DATEPICK_TIMEFORMAT = "yyyy年MM月dd日";
    // 输出时间格式
    public static final String OUTPUT_TIMEFORMAT = "yyyy-MM-dd";
    public static final String OUTPUT_TIMEFORMAT_WITH_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String OUTPUT_TIMEFORMAT_WITH_TIME = "yyyy-MM-dd HH:mm";
    public static final String LEAVE_TYPE_WAIT_APPROVE = "1";
    public static final String LEAVE_TYPE_LEAVE_LIST = "2";
    public static final String LEAVE_TYPE_LEAVE_MINE_LIST = "3";

    // 去掉秒，精确到分
    public static String wipeSecond(String time) {
        // Null or empty input is returned unchanged.
        String temp = time;
        if (TextUtils.isEmpty(time)) {
            return temp;
        } else {
            // Only strings longer than 16 characters are cut, at the last ':'. A value in the
            // "yyyy-MM-dd HH:mm:ss" form (19 characters) becomes "yyyy-MM-dd HH:mm" (16). A value
            // already in that 16-character form is returned as is.
            if (temp.length() > 16) {
                temp = temp.substring(0, temp.lastIndexOf(":"));
            } else {
                temp = time;
            }
            return temp;
        }
    }

    /*
     * 去掉小数末尾多余的零和后面紧跟的小数点
     */
    public static String subZeroAndDot(String s) {
        try {
            // Trims only when a dot exists past the first character. "12.500" becomes "12.5", and
            // "3.0" becomes "3." and then "3". ".50" is left alone. A null s throws inside the try
            // and is returned as null.
            if (s.indexOf(".") > 0) {
                s = s.replaceAll("0+?$", "");// 去掉多余的0
                s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
            }
        } catch (Exception e) {
            ;
        }
        return s;
    }

    /**
     * Formats through String.valueOf, so 2.0f gives "2.0" and then "2".
     */
    public static String subZeroAndDot(float f) {
        String sf = String.valueOf(f);
        return subZeroAndDot(sf);
    }

    /**
     * 转换通知状态
     */
    public static String getNotifyStatus(int status) {
        // Any status other than 0 or 1 yields an empty string.
        String result = "";
        if(status == ADJUST_NOTIFY_STATUS_UNNOTIFY) {
            result = COURSE_ADJUST_NOTIFY_STATUS[1];
        } else if(status == ADJUST_NOTIFY_STATUS_NOTIFY) {
            result = COURSE_ADJUST_NOTIFY_STATUS[2];
        }
        return result;
    }

}
