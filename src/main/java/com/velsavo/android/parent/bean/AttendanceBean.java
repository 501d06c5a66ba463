/*
 * Holds one attendance record as plain data: three strings and seven lists, each with a getter and
 * setter. Nothing sets defaults, checks values or converts them, so every field reads null until
 * its setter runs. The getters return the very objects that were stored, so a caller that edits a
 * returned list also changes this bean. Java serialization of the bean needs the elements of its
 * lists to be serializable too.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.android.parent.activity.attendance.model.AttendanceListBean;
import com.velsavo.android.parent.model.AttendanceUseInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;
import java.util.List;

public class AttendanceBean extends EmptyBean implements Serializable {
    /**
     * The three string fields are kept exactly as given, with no parsing or format check, even
     * where the content may be numeric.
     */
    private  String operImg;

    private  String attendanceTime;

    private  String totalSection;

    /**
     * The six AttendanceUseInfo lists are independent, and nothing keeps them disjoint, sorted or
     * consistent with one another.
     */
    private  List<AttendanceUseInfo> normalList;

    private  List<AttendanceUseInfo> earlyList;

    private  List<AttendanceUseInfo> lateList;

    private  List<AttendanceUseInfo> leaveList;

    private  List<AttendanceUseInfo> sickLeaveList;

    private  List<AttendanceUseInfo> absentList;

    /**
     * Unlike the six lists above, this list holds AttendanceListBean elements.
     */
    private  List<AttendanceListBean> attendanceList;

    public String getOperImg() {
        return operImg;
    }

    public void setOperImg(String operImg) {
        this.operImg = operImg;
    }

    public String getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public String getTotalSection() {
        return totalSection;
    }

    public void setTotalSection(String totalSection) {
        this.totalSection = totalSection;
    }

    public List<AttendanceUseInfo> getNormalList() {
        return normalList;
    }

    public void setNormalList(List<AttendanceUseInfo> normalList) {
        this.normalList = normalList;
    }

    public List<AttendanceUseInfo> getEarlyList() {
        return earlyList;
    }

    public void setEarlyList(List<AttendanceUseInfo> earlyList) {
        this.earlyList = earlyList;
    }

    public List<AttendanceUseInfo> getLateList() {
        return lateList;
    }

    public void setLateList(List<AttendanceUseInfo> lateList) {
        this.lateList = lateList;
    }

    public List<AttendanceUseInfo> getLeaveList() {
        return leaveList;
    }

    public void setLeaveList(List<AttendanceUseInfo> leaveList) {
        this.leaveList = leaveList;
    }

    public List<AttendanceUseInfo> getSickLeaveList() {
        return sickLeaveList;
    }

    public void setSickLeaveList(List<AttendanceUseInfo> sickLeaveList) {
        this.sickLeaveList = sickLeaveList;
    }

    public List<AttendanceListBean> getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(List<AttendanceListBean> attendanceList) {
        this.attendanceList = attendanceList;
    }

    public List<AttendanceUseInfo> getAbsentList() {
        return absentList;
    }

    public void setAbsentList(List<AttendanceUseInfo> absentList) {
        this.absentList = absentList;
    }
}
