/*
 * Describes one teacher who can be booked; every field but leftTimes has a setter, and
 * getFirstLetter derives a grouping key from simpleSpelling.
 */
package com.velsavo.android.parent.activity.appoin.model;

/**
 * 可预约的老师：leftTimes 是本学期还能向他预约的次数，simpleSpelling 是名字拼音首字母（列表里算出）
 */
public class AppoinTeacher {
    private String userId;
    private String operName;
    private String operImg;
    private String subject;
    private int leftTimes;
    private String simpleSpelling;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public String getOperImg() {
        return operImg;
    }

    public void setOperImg(String operImg) {
        this.operImg = operImg;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public String getSimpleSpelling() {
        return simpleSpelling;
    }

    public void setSimpleSpelling(String simpleSpelling) {
        this.simpleSpelling = simpleSpelling;
    }

    /**
     * First char of simpleSpelling upper-cased when it is a letter, else "#"; never null, so the
     * pinyin comparators can sort on it.
     */
    public String getFirstLetter() {
        // A null or empty spelling goes under "#" before charAt(0) could throw.
        if (simpleSpelling == null || simpleSpelling.length() == 0) {
            return "#";
        }
        // Only the first character counts: "zs" gives 'Z' and so "Z".
        char c = Character.toUpperCase(simpleSpelling.charAt(0));
        // The A to Z test keeps every other character out: "3a" gives '3' and an accented initial
        // upper-cases to a non-ASCII letter, so both land in "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
