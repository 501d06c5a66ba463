/*
 * Holds one attendance record: a status, a weekday number, whether it is the current date, and the
 * user's id, name and photo path. ClassAttendantFragment groups these records by weekNum from 1 to
 * 7. For the current week it keeps status 1, otherwise status 0. The accessors read and write the
 * fields directly.
 */
package com.velsavo.android.parent.activity.classlist.model;

public class ClassAttendantInfo {

    private boolean isCurDate;
    private int status;
    private int weekNum;
    private String userId;
    private String userName;
    private String photoImg;

    public boolean isIsCurDate() {
        return isCurDate;
    }

    public void setIsCurDate(boolean IsCurDate) {
        this.isCurDate = IsCurDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int Status) {
        this.status = Status;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int WeekNum) {
        this.weekNum = WeekNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String UserId) {
        this.userId = UserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String UserName) {
        this.userName = UserName;
    }

    public String getPhotoImg() {
        return photoImg;
    }

    public void setPhotoImg(String PhotoImg) {
        this.photoImg = PhotoImg;
    }
}
