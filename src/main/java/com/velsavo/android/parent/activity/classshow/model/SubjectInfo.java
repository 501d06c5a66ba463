/*
 * Describes one subject entry: its id, subject id and name, plus an operator's image, name and
 * post, all stored as Strings without checks. Unlike the two record classes beside it, it does not
 * implement Serializable, so it cannot be passed where a Serializable value is required.
 */
package com.velsavo.android.parent.activity.classshow.model;

/******************************
 * 课堂表现评价科目实体类
 ******************************/
public class SubjectInfo {

    /**
     * id and subjectId are separate fields; nothing here links or checks one against the other.
     */
    public String id;
    public String operImg;
    public String operName;
    public String subject;
    public String subjectId;
    // 职业
    public String teacherPost;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOperImg() {
        return operImg;
    }

    public void setOperImg(String operImg) {
        this.operImg = operImg;
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }


    public String getTeacherPost() {
        return teacherPost;
    }

    public void setTeacherPost(String teacherPost) {
        this.teacherPost = teacherPost;
    }
}
