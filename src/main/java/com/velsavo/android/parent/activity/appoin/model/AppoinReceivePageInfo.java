/*
 * Wraps one page of received appointments for paging; with no initial values, data stays null and
 * pageCount 0 until filled.
 */
package com.velsavo.android.parent.activity.appoin.model;

import java.util.ArrayList;

/**
 * 我收到的预约的一页：data 是这一页的预约，pageCount 是总页数
 */
public class AppoinReceivePageInfo {
    private int pageCount;
    private ArrayList<AppoinReceiveInfo> data;

    public int getPageCount() {
        return pageCount;
    }

    public ArrayList<AppoinReceiveInfo> getData() {
        return data;
    }
}
