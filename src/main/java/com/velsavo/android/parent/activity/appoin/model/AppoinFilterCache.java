/*
 * Holds the appointment list filter, two dates, a teacher name and a theme, each a plain string
 * that stays null until its setter runs.
 */
package com.velsavo.android.parent.activity.appoin.model;

/**
 * 预约列表的筛选条件（开始、结束日期 yyyy-MM-dd，老师名字，主题），发件箱和收件箱各一份
 */
public class AppoinFilterCache {
    /**
     * Nothing is checked here, so the date fields keep whatever text the caller stores.
     */
    private String startTime;
    private String endTime;
    private String teacherName;
    private String theme;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
