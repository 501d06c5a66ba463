package com.velsavo.android.parent.activity.homeperformance.model;

import java.util.List;

/**
 * One page of the child's daily home performance (the reply's result).
 */
public class PerformanceBean {

    private int pageCount;
    private List<PerformanceListInfo> data;

    public int getPageCount() {
        return pageCount;
    }

    public List<PerformanceListInfo> getData() {
        return data;
    }
}
