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

    public List<ShareBean> getData() {
        return data;
    }
}
