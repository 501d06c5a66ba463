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

    public void setMorningNum(int morningNum) {
        this.morningNum = morningNum;
    }

    public int getAmNum() {
        return amNum;
    }

    public void setAmNum(int amNum) {
        this.amNum = amNum;
    }

    public int getPmNum() {
        return pmNum;
    }

    public void setPmNum(int pmNum) {
        this.pmNum = pmNum;
    }

    public int getNightNum() {
        return nightNum;
    }

    public void setNightNum(int nightNum) {
        this.nightNum = nightNum;
    }
}
