/*
 * Same shape for sent appointments: data stays null and pageCount 0 until filled, and neither
 * field has a setter.
 */
package com.velsavo.android.parent.activity.appoin.model;

import java.util.ArrayList;

/**
 * 我发出的预约的一页：data 是这一页的预约，pageCount 是总页数
 */
public class AppoinSendPageInfo {
    private int pageCount;
    private ArrayList<AppoinSendInfo> data;

    public int getPageCount() {
        return pageCount;
    }

    public ArrayList<AppoinSendInfo> getData() {
        return data;
    }
}
