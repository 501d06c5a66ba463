/*
 * Serializable holder for one day entry: a date string, a selection flag and a day-of-week number,
 * each behind plain getters and setters. No value is checked, so week accepts any int and dateStr
 * may be null.
 */
package com.velsavo.android.parent.activity.learnguide.bean;

import java.io.Serializable;

/**
 * <p>功能描述：保存本周开始和结束时间</p>
 */
public class ThisWeekStr implements Serializable {

    private static final long serialVersionUID = -3668125153940879259L;

    private String dateStr; // 时间
    private boolean selected; // 是否选择
    private int week; // 星期几

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

}
