/*
 * One page of learning-guide entries, the total page count and the seven dates of this week.
 */
package com.velsavo.android.parent.activity.learnguide.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>功能描述：学习指导的一页，以及本周七天的日期（选中的是今天）</p>
 */
public class PreviewResponse implements Serializable {

    /**
     * The total number of pages, which is separate from data's size; data holds only this page.
     */
    private int pageCount;
    private List<PreviewListBean> data;
    private List<ThisWeekStr> thisWeek;

    public int getPageCount() {
        return pageCount;
    }

    public List<PreviewListBean> getData() {
        return data;
    }

    public List<ThisWeekStr> getThisWeek() {
        return thisWeek;
    }
}
