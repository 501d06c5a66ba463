package com.velsavo.android.parent.activity.develop.bean;

import java.util.List;

/**
 * One page of shared homework.
 */
public class ShareList {

    private int pageCount;
    private List<ShareBean> data;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<ShareBean> getData() {
        return data;
    }

    public void setData(List<ShareBean> data) {
        this.data = data;
    }
}
