/*
 * Getter-only record of one learning-guide entry. It holds the teacher's side (course, teacher,
 * creation time, class date, text and attachments split into images, documents and audio) and the
 * parent's feedback (status, text, time, image and audio attachments). Values are filled from
 * outside, and the class only exposes them.
 */
package com.velsavo.android.parent.activity.learnguide.bean;

import com.velsavo.jujianglibs.model.FileInfo;

import java.io.Serializable;
import java.util.List;

/**
 * <p>功能描述：一条学习指导（预习）：科目、上课日期、内容、附件，以及家长的反馈（feedbackStatus 1 为已反馈）</p>
 */
public class PreviewListBean implements Serializable {

    private String guidStuId;
    private String courseName;
    private String teacherName;
    private String createTime;
    private String classDate;
    private String classDateStr;
    private String content;
    /**
     * A stored number, not computed from the attachment lists below, so it can differ from their
     * combined sizes.
     */
    private int attachmentSize;
    /**
     * An int, so it stays 0 if never filled, which reads as "no feedback yet".
     */
    private int feedbackStatus;
    private String feedback;
    private String feedbackTime;
    /**
     * Each attachment list stays null when not filled, since no empty default is created; callers
     * check before iterating.
     */
    private List<FileInfo> guidImgAttachments;
    private List<FileInfo> guidDocAttachments;
    private List<FileInfo> guidAudioAttachments;
    /**
     * Feedback carries only images and audio; there is no feedback document list.
     */
    private List<FileInfo> feedbackImgAttachments;
    private List<FileInfo> feedbackAudioAttachments;

    public String getGuidStuId() {
        return guidStuId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getClassDate() {
        return classDate;
    }

    public String getClassDateStr() {
        return classDateStr;
    }

    public String getContent() {
        return content;
    }

    public int getAttachmentSize() {
        return attachmentSize;
    }

    public int getFeedbackStatus() {
        return feedbackStatus;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public List<FileInfo> getGuidImgAttachments() {
        return guidImgAttachments;
    }

    public List<FileInfo> getGuidDocAttachments() {
        return guidDocAttachments;
    }

    public List<FileInfo> getGuidAudioAttachments() {
        return guidAudioAttachments;
    }

    public List<FileInfo> getFeedbackImgAttachments() {
        return feedbackImgAttachments;
    }

    public List<FileInfo> getFeedbackAudioAttachments() {
        return feedbackAudioAttachments;
    }
}
