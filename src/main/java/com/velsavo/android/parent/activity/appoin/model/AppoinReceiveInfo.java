package com.velsavo.android.parent.activity.appoin.model;

/**
 * 老师发给家长的一条预约（收件箱）：curStatus 是本接收人的状态，取值同 AppoinUtils.APPOIN_STATUS_*；auId 是接收记录的 id
 */
public class AppoinReceiveInfo {
    private String id;
    private String appointmentId;
    private String auId;
    private String toUserId;
    private int curStatus;
    private String ownerUserId;
    private String ownerUserName;
    private String photo;
    private String apppointTime;
    private String place;
    private String content;
    private String createTime;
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

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getAuId() {
        return auId;
    }

    public void setAuId(String auId) {
        this.auId = auId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public void setOwnerUserName(String ownerUserName) {
        this.ownerUserName = ownerUserName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getApppointTime() {
        return apppointTime;
    }

    public void setApppointTime(String apppointTime) {
        this.apppointTime = apppointTime;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCauseFailedUser() {
        return causeFailedUser;
    }

    public void setCauseFailedUser(String causeFailedUser) {
        this.causeFailedUser = causeFailedUser;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }
}
