/*
 * Plain data holder for one shared homework entry with seven String fields: parentRemark,
 * publishTime, operImg, operName, stuName, homeworkStuId and feedbackImg. Each has a getter and
 * setter with no validation or defaults, so every value stays null until set.
 */
package com.velsavo.android.parent.activity.develop.bean;

public class ShareBean {

    private String parentRemark;
    private String publishTime;
    private String operImg;
    private String operName;
    private String stuName;
    /**
     * Kept as a String here, while ShareHomeworkBean holds the same-named value as an int, so
     * values moved between the two types need conversion.
     */
    private String homeworkStuId;
    private String feedbackImg;


    public String getOperImg() {
        return operImg;
    }

    public void setOperImg(String operImg) {
        this.operImg = operImg;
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


    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }


    public String getHomeworkStuId() {
        return homeworkStuId;
    }

    public void setHomeworkStuId(String homeworkStuId) {
        this.homeworkStuId = homeworkStuId;
    }


    public String getFeedbackImg() {
        return feedbackImg;
    }

    public void setFeedbackImg(String feedbackImg) {
        this.feedbackImg = feedbackImg;
    }


}
