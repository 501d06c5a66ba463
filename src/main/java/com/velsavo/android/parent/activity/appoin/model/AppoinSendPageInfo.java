package com.velsavo.android.parent.activity.appoin.model;

import java.util.ArrayList;

/**
 * 我发出的预约的一页：data 是这一页的预约，pageCount 是总页数
 */
public class AppoinSendPageInfo {
    private int pageNo;
    private int pageSize;
    private int pageCount;
    private int totalCount;
    private ArrayList<AppoinSendInfo> data;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<AppoinSendInfo> getData() {
        return data;
    }

    public void setData(ArrayList<AppoinSendInfo> data) {
        this.data = data;
    }
}
