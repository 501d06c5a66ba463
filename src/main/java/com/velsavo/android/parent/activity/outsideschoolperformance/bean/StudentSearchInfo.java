/*
 * A search result for one student, with the ids, name, initials, photo, class and grade.
 * getFirstLetter derives one index character from the initials.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.bean;

/**
 * A student found by name: ids, name, initials for the search, photo, class and grade.
 */
public class StudentSearchInfo {

    private String id;
    private String userId;
    private String stuName;
    private String simpleSpelling;
    private String operImg;
    private String classId;
    private String stuClass;
    private String gradeId;
    private String stuGrade;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getSimpleSpelling() {
        return simpleSpelling;
    }

    public void setSimpleSpelling(String simpleSpelling) {
        this.simpleSpelling = simpleSpelling;
    }

    public String getFirstLetter() {
        // Returns "#" for null or empty initials, otherwise the first character as it stands, with
        // no case change: "zs" gives "z" and "Zs" gives "Z".
        if (simpleSpelling == null || simpleSpelling.length() <= 0) return "#";
        return String.valueOf(simpleSpelling.charAt(0));
    }

    public String getOperImg() {
        return operImg;
    }

    public void setOperImg(String operImg) {
        this.operImg = operImg;
    }

    public String getClassId() {
        return classId;
    }

    public String getStuClass() {
        return stuClass;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getStuGrade() {
        return stuGrade;
    }
}
