package com.velsavo.android.parent.activity.homeperformance.model;

import java.util.List;

/**
 * A recorded day of home performance: who recorded it and when, the overall grade and the
 * level of each item.
 */
public class PerformanceDetailBean {

    private String id;
    private String stuName;
    private String parentName;
    private String relation;
    private String monthDay;
    private String hourMinute;
    private String performanceDay;
    private String overallPerformance;
    private String comment;
    private List<PerformanceFormBean> performanceDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getParentName() {
        return parentName;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getMonthDay() {
        return monthDay;
    }

    public String getHourMinute() {
        return hourMinute;
    }

    public String getPerformanceDay() {
        return performanceDay;
    }

    public String getOverallPerformance() {
        return overallPerformance;
    }

    public String getComment() {
        return comment;
    }

    public List<PerformanceFormBean> getPerformanceDetail() {
        return performanceDetail;
    }
}
