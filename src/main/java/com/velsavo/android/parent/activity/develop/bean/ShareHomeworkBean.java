/*
 * Plain data holder for one shared homework record and the payload type that InforResult carries.
 * It groups class, subject, student and content text, the String fields image, feedbackImg,
 * attachs, sound and parentSound, and the parent-side fields parentsAppraise, parentsAppraiseName
 * and parentRemark. Every field has a simple getter and setter with no checks, so the Strings stay
 * null and the two int fields stay 0 until they are set.
 */
package com.velsavo.android.parent.activity.develop.bean;

public class ShareHomeworkBean {


    private String className;
    private String feedbackImg;
    private String image;
    private String stuName;
    /**
     * Held as a single String rather than a list; nothing in this class splits or parses it.
     */
    private String attachs;
    /**
     * A primitive int, so it reads as 0 when never set, and an explicit 0 looks the same;
     * parentsAppraiseName is a separate String kept alongside it.
     */
    private int parentsAppraise;
    private String parentRemark;
    private String parentsAppraiseName;
    private String publishTime;
    private String content;
    private String subjectName;
    /**
     * An int here, unlike the String homeworkStuId in ShareBean; it defaults to 0 when unset.
     */
    private int homeworkStuId;
    /**
     * sound and parentSound are stored exactly as given, with no parsing here.
     */
    private String sound;
    private String parentSound;


    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getParentSound() {
        return parentSound;
    }

    public void setParentSound(String parentSound) {
        this.parentSound = parentSound;
    }

    public String getParentsAppraiseName() {
        return parentsAppraiseName;
    }

    public void setParentsAppraiseName(String parentsAppraiseName) {
        this.parentsAppraiseName = parentsAppraiseName;
    }


    public String getAttachs() {
        return attachs;
    }

    public void setAttachs(String attachs) {
        this.attachs = attachs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getParentRemark() {
        return parentRemark;
    }

    public void setParentRemark(String parentRemark) {
        this.parentRemark = parentRemark;
    }


    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getParentsAppraise() {
        return parentsAppraise;
    }

    public void setParentsAppraise(int parentsAppraise) {
        this.parentsAppraise = parentsAppraise;
    }


    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }


    public int getHomeworkStuId() {
        return homeworkStuId;
    }

    public void setHomeworkStuId(int homeworkStuId) {
        this.homeworkStuId = homeworkStuId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public String getFeedbackImg() {
        return feedbackImg;
    }

    public void setFeedbackImg(String feedbackImg) {
        this.feedbackImg = feedbackImg;
    }
}
