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

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getLastWeekRank() {
        return lastWeekRank;
    }

    public void setLastWeekRank(int lastWeekRank) {
        this.lastWeekRank = lastWeekRank;
    }

    public int getPublishTimes() {
        return publishTimes;
    }

    public void setPublishTimes(int publishTimes) {
        this.publishTimes = publishTimes;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
