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

    public void setParentName(String parentName) {
        this.parentName = parentName;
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

    public void setMonthDay(String monthDay) {
        this.monthDay = monthDay;
    }

    public String getHourMinute() {
        return hourMinute;
    }

    public void setHourMinute(String hourMinute) {
        this.hourMinute = hourMinute;
    }

    public String getPerformanceDay() {
        return performanceDay;
    }

    public void setPerformanceDay(String performanceDay) {
        this.performanceDay = performanceDay;
    }

    public String getOverallPerformance() {
        return overallPerformance;
    }

    public void setOverallPerformance(String overallPerformance) {
        this.overallPerformance = overallPerformance;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<PerformanceFormBean> getPerformanceDetail() {
        return performanceDetail;
    }

    public void setPerformanceDetail(List<PerformanceFormBean> performanceDetail) {
        this.performanceDetail = performanceDetail;
    }
}
