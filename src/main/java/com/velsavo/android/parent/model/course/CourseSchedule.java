package com.velsavo.android.parent.model.course;

import java.io.Serializable;

/**
 * How many lessons a class day has in each section: morning reading, morning, afternoon, evening.
 */
public class CourseSchedule implements Serializable {
    private int morningNum;
    private int amNum;
    private int pmNum;
    private int nightNum;

    public int getMorningNum() {
        return morningNum;
    }

    public int getAmNum() {
        return amNum;
    }

    public int getPmNum() {
        return pmNum;
    }

    public int getNightNum() {
        return nightNum;
    }
}
