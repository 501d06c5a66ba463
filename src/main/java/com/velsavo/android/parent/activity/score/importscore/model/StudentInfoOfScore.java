/*
 * Read-only student header of a score sheet, with name, class and operImg; it is Serializable, so
 * it can travel in an Intent or a Bundle.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

import java.io.Serializable;

/**
 * Describe:成绩单上的学生。
 */
public class StudentInfoOfScore implements Serializable {
    private String stuName;
    private String stuClass;
    private String operImg;

    public String getStuName() {
        return stuName;
    }

    public String getStuClass() {
        return stuClass;
    }

    public String getOperImg() {
        return operImg;
    }
}
