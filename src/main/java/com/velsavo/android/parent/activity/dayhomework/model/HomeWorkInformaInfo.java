/*
 * Holds one homework of the child, with the parent's feedback (appraisal, remark, images, sound,
 * time, progress) and the teacher's evaluation (appraisal, remark, sound, time). Only id and
 * status have setters. Every other field keeps whatever was filled from outside these methods.
 */
package com.velsavo.android.parent.activity.dayhomework.model;

import java.util.List;

/**
 * A homework of the child with the parent's feedback and the teacher's evaluation.
 * status 0/1 no feedback yet, 2 fed back, other evaluated; appraise 1 优 2 良 3 一般 4 差.
 */
public class HomeWorkInformaInfo {

    private long id;
    /**
     * An absent status reads as 0, which falls in the no-feedback-yet group together with 1.
     * setStatus can change it after the object is built.
     */
    private int status;
    private InformationBookInfo work;
    private int process;
    /**
     * A 1 to 4 scale per the class rule; 0, the default when the value is absent, matches none of
     * the grades.
     */
    private int parentsAppraise;
    private String parentsName;
    private String parentsImg;
    private String parentsRemark;
    private String feedbackTime;
    private List<String> images;
    /**
     * Kept as a string; both sound fields are only read back here.
     */
    private String parentSound;
    /**
     * The same 1 to 4 scale as parentsAppraise; 0 matches no grade.
     */
    private int teacherAppraise;
    private String teacherRemark;
    private String appraiseTime;
    private String teacherSound;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public InformationBookInfo getWork() {
        return work;
    }

    public int getProcess() {
        return process;
    }

    public int getParentsAppraise() {
        return parentsAppraise;
    }

    public String getParentsName() {
        return parentsName;
    }

    public String getParentsImg() {
        return parentsImg;
    }

    public String getParentsRemark() {
        return parentsRemark;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public List<String> getImages() {
        return images;
    }

    public String getParentSound() {
        return parentSound;
    }

    public int getTeacherAppraise() {
        return teacherAppraise;
    }

    public String getTeacherRemark() {
        return teacherRemark;
    }

    public String getAppraiseTime() {
        return appraiseTime;
    }

    public String getTeacherSound() {
        return teacherSound;
    }
}
