/*
 * Getter-only profile of one contact: identity, gender, phone, picture, relation and album, plus a
 * detail list. How detail is read depends on userType. Each DetailBean row carries a student name,
 * a class name and a course name, and the contact's kind decides which of these are meaningful.
 */
package com.velsavo.android.parent.activity.im.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One contact's details (getMemberDetail). userType "1" is a teacher, whose detail lists the
 * classes taught with their courses; for a parent, detail lists the children with their classes.
 */
public class MemberDetailInfoBean implements Serializable {
    private String userId;
    private String userName;
    /**
     * A string, so callers compare it as text ("1") and not as a number.
     */
    private String userType;
    private String imid;
    private String gender;
    private String phone;
    private String operImg;
    private String relation;
    private String album;
    /**
     * No empty default is created, so this is null unless the reply filled it.
     */
    private List<DetailBean> detail;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getImid() {
        return imid;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getOperImg() {
        return operImg;
    }

    public String getRelation() {
        return relation;
    }

    public String getAlbum() {
        return album;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    /**
     * Static, so rows can exist and be serialized without an enclosing bean. It must stay
     * Serializable: serializing the outer bean with a non-empty detail list needs every element to
     * be serializable, or a NotSerializableException is thrown.
     */
    public static class DetailBean implements Serializable {
        private String stuName;
        private String className;
        private String courseName;

        public String getStuName() {
            return stuName;
        }

        public String getClassName() {
            return className;
        }

        public String getCourseName() {
            return courseName;
        }
    }
}
