/*
 * Describes one recipient of a sent appointment, with the same getFirstLetter grouping key as
 * AppoinTeacher. status has a setter, so a caller can change one recipient's state in place;
 * reason and causeFailedUser can only be read.
 */
package com.velsavo.android.parent.activity.appoin.model;

/**
 * 一条预约的一个接收人：status 是该接收人的状态（同 AppoinUtils.APPOIN_STATUS_*），reason 是拒绝或取消的原因，causeFailedUser 为 "2" 表示对方取消
 */
public class SendInfo {
    private String id;
    private String toUserId;
    private String toName;
    private String photo;
    /**
     * An int, so a status that was never filled reads 0.
     */
    private int status;
    private String reason;
    private String causeFailedUser;
    private String simpleSpelling;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToName() {
        return toName;
    }

    public String getPhoto() {
        return photo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public String getCauseFailedUser() {
        return causeFailedUser;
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
        char c = Character.toUpperCase(simpleSpelling.charAt(0));
        // "ls" gives "L", while "9x" or an initial outside A to Z gives "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
