package com.velsavo.android.parent.activity.homeperformance.model;

/**
 * A day with a record: its id and the day ("yyyy-MM-dd HH:mm:ss").
 */
public class PerformanceDayInfo {

    private String performanceId;
    private String day;

    public String getPerformanceId() {
        return performanceId;
    }

    public String getDay() {
        return day;
    }
}
