/*
 * Carries one received appointment as the detail screen reads it: status, owner, time, place,
 * content and reason. Only id, createTime and carNumber have setters; carNumber and ownerUserId
 * have no getters.
 */
package com.velsavo.android.parent.activity.appoin.model;

/**
 * 老师发给家长的一条预约（收件箱）：curStatus 是本接收人的状态，取值同 AppoinUtils.APPOIN_STATUS_*；auId 是接收记录的 id
 */
public class AppoinReceiveInfo {
    private String id;
    private String appointmentId;
    private String auId;
    private String toUserId;
    /**
     * An int, so a record that was never filled reads 0 here rather than null.
     */
    private int curStatus;
    private String ownerUserId;
    private String ownerUserName;
    private String photo;
    private String apppointTime;
    private String place;
    private String content;
    private String createTime;
    /**
     * The detail screen shows this one field for refused and for cancelled appointments alike.
     */
    private String reason;
    private String causeFailedUser;
    private String carNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getAuId() {
        return auId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public int getCurStatus() {
        return curStatus;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getApppointTime() {
        return apppointTime;
    }

    public String getPlace() {
        return place;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReason() {
        return reason;
    }

    public String getCauseFailedUser() {
        return causeFailedUser;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }
}
