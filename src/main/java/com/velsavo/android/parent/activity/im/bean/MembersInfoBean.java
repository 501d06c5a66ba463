/*
 * Describes one member as a set of string fields plus the int isOwner, each with a plain getter
 * and setter; getFirstLetter derives a one-character key from simpleSpelling and falls back to "#"
 * when that is missing.
 */
package com.velsavo.android.parent.activity.im.bean;

import java.io.Serializable;

public class MembersInfoBean implements Serializable {
    private String course;
    private String relation;
    private String classMaster;
    private String stuName;
    private String imid;
    /**
     * Kept as an int rather than a boolean, so it defaults to 0 when never set; no code here maps
     * its values to meanings.
     */
    private int isOwner;
    private String operImg;
    private String phone;
    private String userId;
    private String userName;
    private String userType;
    /**
     * Source for getFirstLetter, which uses only its first character.
     */
    private String simpleSpelling;

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }


    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getClassMaster() {
        return classMaster;
    }

    public void setClassMaster(String classMaster) {
        this.classMaster = classMaster;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getOperImg() {
        return operImg;
    }

    public void setOperImg(String operImg) {
        this.operImg = operImg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setSimpleSpelling(String simpleSpelling) {
        this.simpleSpelling = simpleSpelling;
    }

    public String getSimpleSpelling() {
        return simpleSpelling;
    }

    /**
     * Returns the first character of simpleSpelling as a string with its case unchanged, so
     * "Zhang" gives "Z" and "abc" gives "a".
     */
    public String getFirstLetter() {
        // Null and empty spelling both fall back to "#", so callers get a one-character string and
        // charAt is never called on an empty value.
        if (simpleSpelling == null || simpleSpelling.length() <= 0) return "#";
        return String.valueOf(simpleSpelling.charAt(0));
    }
}
