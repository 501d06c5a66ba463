/*
 * Read-only term entry; state is a string, so compare it with "2" using equals, not by identity.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

/**
 * Describe:成绩单的学期，state 为 "2" 的是当前学期。
 */
public class ScoreSchoolCalendar {
    private String calendarId;
    private String calendarName;
    private String state;

    public String getCalendarId() {
        return calendarId;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public String getState() {
        return state;
    }
}
