/*
 * Carries one class-performance history record. Every field is kept as a plain String exactly as
 * set, with no parsing or validation. It has the same fields as TodayShowInfo plus isView, and
 * implements Serializable so a whole record can be written to a stream.
 */
package com.velsavo.android.parent.activity.classshow.model;

import java.io.Serializable;

/******************************
 * 课堂表现评价历史实体类
 ******************************/
public class HistoryShowInfo implements Serializable {

    /**
     * A fixed UID keeps previously serialized records readable after rebuilding, as long as field
     * names and types stay compatible; renaming or retyping a field breaks that.
     */
    private static final long serialVersionUID = 3723310756436567222L;

    /**
     * Fields are public and also wrapped by getters and setters, so code may read them either way;
     * any logic added to an accessor is bypassed by direct field access.
     */
    public String courseName;
    public String createTime;
    public String classroomTime;
    public String lesson;
    public String overallMerit;
    public String classroomDiscipline;
    public String speakInclass;
    public String classroomHomework;
    public String apprariseId;
    public String commentContent;
    /**
     * Stored as a String rather than a boolean, so any flag value it holds must be compared as
     * text.
     */
    public String isView;
    public String sound;//是否具有 音频评语

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getClassroomTime() {
        return classroomTime;
    }

    public void setClassroomTime(String classroomTime) {
        this.classroomTime = classroomTime;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getOverallMerit() {
        return overallMerit;
    }

    public void setOverallMerit(String overallMerit) {
        this.overallMerit = overallMerit;
    }

    public String getClassroomDiscipline() {
        return classroomDiscipline;
    }

    public void setClassroomDiscipline(String classroomDiscipline) {
        this.classroomDiscipline = classroomDiscipline;
    }

    public String getSpeakInclass() {
        return speakInclass;
    }

    public void setSpeakInclass(String speakInclass) {
        this.speakInclass = speakInclass;
    }

    public String getClassroomHomework() {
        return classroomHomework;
    }

    public void setClassroomHomework(String classroomHomework) {
        this.classroomHomework = classroomHomework;
    }

    public String getApprariseId() {
        return apprariseId;
    }

    public void setApprariseId(String apprariseId) {
        this.apprariseId = apprariseId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getIsView() {
        return isView;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }
}
