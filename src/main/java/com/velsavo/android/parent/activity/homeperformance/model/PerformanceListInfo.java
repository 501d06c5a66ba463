package com.velsavo.android.parent.activity.homeperformance.model;

/**
 * One school day of the performance list. id is empty when nothing was recorded; operFlag
 * tells that the day may still be recorded (补评).
 */
public class PerformanceListInfo {

    private String id;
    private String performanceDay;
    private String overPerformanceName;
    private String comment;
    private boolean operFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPerformanceDay() {
        return performanceDay;
    }

    public String getOverPerformanceName() {
        return overPerformanceName;
    }

    public String getComment() {
        return comment;
    }

    public boolean isOperFlag() {
        return operFlag;
    }

    /**
     * The day of performanceDay ("2017-03-08" gives "08"), or "" when there is none.
     */
    public String getDay(String separator) {
        String[] parts = splitDay(separator);
        return parts.length >= 3 ? parts[2] : "";
    }

    /**
     * Year and month of performanceDay joined by the separator ("2017-03-08" gives "2017-03").
     */
    public String getYearMonth(String separator) {
        String[] parts = splitDay(separator);
        return parts.length >= 2 ? parts[0] + separator + parts[1] : "";
    }

    private String[] splitDay(String separator) {
        if (performanceDay == null || performanceDay.length() == 0) {
            return new String[0];
        }
        String day = performanceDay.trim();
        int space = day.indexOf(' ');
        if (space > 0) {
            day = day.substring(0, space);
        }
        return day.split(java.util.regex.Pattern.quote(separator));
    }
}
