/*
 * Holds the data for one appointment sent by a teacher, as either a student appointment or a class
 * appointment, with a getter and setter for each field and no other logic. Aggregate tallies
 * (countNum, acceptNum, failedNum, waitAccept) sit next to a per-recipient list, appointmentUsers,
 * and the class does not keep the two in step. The status field is a plain int that
 * AppoinUtils.getAppoinStatus can turn into a display label.
 */
package com.velsavo.android.parent.activity.appoin.model;

import java.util.ArrayList;

/**
 * 学生预约或者班级预约 信息封装(老师已发送的)
 */
public class AppoinSendInfo {

    private String id;
    private String place;
    private String content;
    /**
     * Status code whose values match the AppoinUtils.APPOIN_STATUS_* constants, for example 3
     * shows as "预约成功"; nothing here checks the range.
     */
    private int status;
    private String causeFailedByUser;
    private String createTime;
    private String ownerUserId;
    private int accept;
    /**
     * Total count beside the accept, failed and waiting counts below; nothing here checks that
     * they add up.
     */
    private int countNum;
    private int fromType;
    private int acceptNum;
    private int failedNum;
    private int waitAccept;

    private String reasonContent;

    private String calendarId;
    private String subjectId;
    /**
     * The triple-p spelling is repeated in getApppointTime and setApppointTime, so the field and
     * both accessors must be renamed together.
     */
    private String apppointTime;
    /**
     * An int, unlike the String time fields above.
     */
    private int expireAppointTime;
    /**
     * Stays null until setAppointmentUsers is called.
     */
    private ArrayList<SendInfo> appointmentUsers;

    public String getCauseFailedByUser() {
        return causeFailedByUser;
    }

    public void setCauseFailedByUser(String causeFailedByUser) {
        this.causeFailedByUser = causeFailedByUser;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApppointTime() {
        return apppointTime;
    }

    public void setApppointTime(String apppointTime) {
        this.apppointTime = apppointTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public int getAccept() {
        return accept;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getExpireAppointTime() {
        return expireAppointTime;
    }

    public int getAcceptNum() {
        return acceptNum;
    }

    public void setAcceptNum(int acceptNum) {
        this.acceptNum = acceptNum;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public int getWaitAccept() {
        return waitAccept;
    }

    public void setWaitAccept(int waitAccept) {
        this.waitAccept = waitAccept;
    }

    /**
     * Setter for expireAppointTime, placed apart from its getter.
     */
    public void setExpireAppointTime(int expireAppointTime) {
        this.expireAppointTime = expireAppointTime;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this object;
     * returns null if the list was never set.
     */
    public ArrayList<SendInfo> getAppointmentUsers() {
        return appointmentUsers;
    }

    /**
     * Keeps the caller's list reference, so later changes made through that reference are seen
     * here.
     */
    public void setAppointmentUsers(ArrayList<SendInfo> appointmentUsers) {
        this.appointmentUsers = appointmentUsers;
    }

}
