/*
 * Read-only rank entry of one child; only studentId has a setter.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.bean;

/**
 * A child's place in the class rank of outside-school performance. lastWeekRank 0 means no
 * place last week.
 */
public class StudentRank {

    private String studentId;
    private String studentName;
    private String headImage;
    private int rank;
    /**
     * The int fields default to 0 when the source leaves them out, so a missing lastWeekRank reads
     * the same as no place last week.
     */
    private int lastWeekRank;
    private int publishTimes;
    private int shareTimes;
    private String dateline;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getRank() {
        return rank;
    }

    public int getLastWeekRank() {
        return lastWeekRank;
    }

    public int getPublishTimes() {
        return publishTimes;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public String getDateline() {
        return dateline;
    }
}
