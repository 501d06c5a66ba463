/*
 * Holds the list of ScoreSchoolCalendar entries that SchoolCalendarResult returns from getResult,
 * with a plain getter and setter and no other logic.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

import java.util.List;

/**
 * Describe:学期对象
 */
public class SchoolCalendarBean {
    private List<ScoreSchoolCalendar> schoolCalendarList;
    public List<ScoreSchoolCalendar> getSchoolCalendarList() {
        return schoolCalendarList;
    }

    public void setSchoolCalendarList(List<ScoreSchoolCalendar> schoolCalendarList) {
        this.schoolCalendarList = schoolCalendarList;
    }
}
