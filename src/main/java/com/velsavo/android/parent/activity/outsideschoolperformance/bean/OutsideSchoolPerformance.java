/*
 * One performance record, or one teacher comment, in a single shape. Most fields are read-only
 * strings, with setters only for the ones the app changes itself. Being Serializable, an instance
 * can go into an Intent extra or a Bundle whole, so every field, including the two arrays, must
 * stay serializable for that to keep working.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.bean;

import java.io.Serializable;

/**
 * One outside-school performance record: the child, the type (typeid 1 德 2 智 3 体 4 美 5 劳,
 * other 其他), the text, pictures and sounds, and how often teachers shared it. In the
 * teacher-comment list the same shape carries teacherName, remark and sharedTime.
 */
public class OutsideSchoolPerformance implements Serializable {

    private String id;
    private String studentId;
    private String studentName;
    private String relation;
    private String className;
    private String headImage;
    private String typeid;
    private String comment;
    private String appraiseTime;
    /**
     * images and sounds hold one string per picture or per sound. They stay null when nothing
     * fills them, so check them for null before reading their length.
     */
    private String[] images;
    private String[] sounds;
    /**
     * An int, so a missing count reads as 0.
     */
    private int shareTimes;
    private String teacherName;
    /**
     * shareTime and sharedTime are separate fields with separate getters, and they are filled
     * independently; reading the wrong one gives null.
     */
    private String shareTime;
    private String remark;
    private String sharedTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getComment() {
        return comment;
    }

    public String getAppraiseTime() {
        return appraiseTime;
    }

    public String[] getImages() {
        return images;
    }

    public String[] getSounds() {
        return sounds;
    }

    public void setSounds(String[] sounds) {
        this.sounds = sounds;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getShareTime() {
        return shareTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSharedTime() {
        return sharedTime;
    }
}
