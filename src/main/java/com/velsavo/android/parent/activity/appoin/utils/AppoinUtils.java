/*
 * Gathers the shared constants for appointment screens: date patterns, status codes with labels,
 * and cancel types. It also holds two static filter caches, one for the outbox and one for the
 * inbox, which are process-wide mutable state shared by every caller.
 */
package com.velsavo.android.parent.activity.appoin.utils;

import com.velsavo.android.parent.activity.appoin.model.AppoinFilterCache;

/**
 * 预约工具类
 */

public class AppoinUtils {
    /**
     * Each DATEPICK_ pattern has an OUTPUT_ counterpart with the same fields, with and without
     * hour and minute.
     */
    public static final String DATEPICK_TIMEFORMAT = "yyyy年MM月dd日";
    public static final String DATEPICK_TIMEFORMAT_WITHTIME = "yyyy年MM月dd日HH时mm分";
    public static final String OUTPUT_TIMEFORMAT = "yyyy-MM-dd";
    public static final String OUTPUT_TIMEFORMAT_WITHTIME = "yyyy-MM-dd HH:mm";

    /**
     * Each label's index equals its APPOIN_STATUS_* value below, so adding a status means adding
     * both the label and the constant in the same position.
     */
    public static final String[] APPOIN_STATUS = {"未发布", "待接受", "预约中", "预约成功", "预约失败","已拒绝","已取消"};

    /**
     * 预约状态 枚举
     */
    public static final int APPOIN_STATUS_DRAFT = 0;
    public static final int APPOIN_STATUS_WAIT_ACCEPT = 1;
    public static final int APPOIN_STATUS_ING = 2;
    public static final int APPOIN_STATUS_SUCCESS = 3;
    public static final int APPOIN_STATUS_FAIL = 4;
    public static final int APPOIN_STATUS_REFUSE = 5;
    public static final int APPOIN_STATUS_CANCEL = 6;
    /**
     * 取消预约的用户类型
     */
    public static final String APPOIN_CANCEL_USER_TYPE_SYSTEM = "0";
    public static final String APPOIN_CANCEL_USER_TYPE_SEND = "1";
    public static final String APPOIN_CANCEL_USER_TYPE_RECV = "2";
    /**
     * 取消预约是 个人取消还是班级接受之后的取消
     */
    public static final String APPOIN_CANCEL_TYPE_SEND = "1";
    public static final String APPOIN_CANCEL_TYPE_RECV = "2";

    /**
     * Mutable static flag; nothing in this class reads it.
     */
    public static boolean isMajorParent = false;
    /**
     * 预约的界面的 缓存，发件箱
     */
    private static AppoinFilterCache mSendFilterCache;
    /**
     * 预约的界面的 缓存,收件箱
     */
    private static AppoinFilterCache mRecvFilterCache;

    /**
     * Out-of-range codes fall back to the draft label, for example -1 or 7 gives "未发布", while 4
     * gives "预约失败".
     */
    public static String getAppoinStatus(int status) {
        if (status < 0 || status >= APPOIN_STATUS.length) {
            return APPOIN_STATUS[0];
        }
        return APPOIN_STATUS[status];
    }

    public static AppoinFilterCache getSendFilterCache() {
        // When nothing is stored, this returns a new empty cache on each call without saving it,
        // so changes are lost unless they are passed to setSendFilterCache.
        return mSendFilterCache == null ? new AppoinFilterCache() : mSendFilterCache;
    }

    public static void setSendFilterCache(AppoinFilterCache sendFilterCache) {
        AppoinUtils.mSendFilterCache = sendFilterCache;
    }

    public static AppoinFilterCache getRecvFilterCache() {
        return mRecvFilterCache == null ? new AppoinFilterCache() : mRecvFilterCache;
    }

    public static void setRecvFilterCache(AppoinFilterCache recvFilterCache) {
        AppoinUtils.mRecvFilterCache = recvFilterCache;
    }

    /**
     * Resets both caches to empty instances rather than null, so the getters then return these
     * stored objects.
     */
    public static void clearFilterCache() {
        mSendFilterCache = new AppoinFilterCache();
        mRecvFilterCache = new AppoinFilterCache();
    }
}
